/*
 * Renders a text message bubble with clickable links and phone numbers, emoji, @mentions and an
 * optional quote line above the text. setMessage turns the message text into a
 * SpannableStringBuilder once and caches it on the message's spannableString field, so later binds
 * of the same message reuse the styled text instead of processing it again. The static helpers and
 * nested ClickableSpan classes do the styling and handle taps, which reach the spans because
 * createView installs LinkMovementMethod. Long-press offers copy, the shared menu items and, for
 * sent messages, quote, which hands an ImQuoteContent to the listener.
 */
package chat.message.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.CustomTextView;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.ImQuoteContent;
import com.common.gmacs.msg.format.Format;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.StringUtil;
import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.ToastUtil;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;

import app.lanvatix.GroupMemberLookup;

import com.android.gmacs.emoji.EmojiManager;
import com.android.gmacs.emoji.EmojiSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;

public class TextMessageView extends IMMessageView {
    public TextView quoteText;
    public View quoteDashLine;
    public CustomTextView messageText;
    public static final String copyAction = "复制";
    /**
     * Adapts the chat session to GroupMemberLookup for applyAtMentions; chatSession is read at
     * each lookup, not when this field is created.
     */
    public GroupMemberLookup groupMemberProvider = new GroupMemberLookup() {
        @Override
        public GroupMember findGroupMember(String wchatId, int groupId) {
            return chatSession.getGroupMember(wchatId, groupId);
        }
    };

    @Override
    public boolean onPopItemSelected(String label) {
        if (!super.onPopItemSelected(label)) {
            switch (label) {
                case copyAction:
                    IMTextMsg textMsg = (IMTextMsg) message;
                    // Copies the styled text, so mention names replaced into it are included, and
                    // falls back to the plain text when the message was never styled.
                    String content = textMsg.spannableString != null ? textMsg.spannableString.toString() :
                            textMsg.getPlainText();
                    copyToClipboard(content);
                    ToastUtil.showToast(R.string.copied);
                    break;
                case "引用":
                    // The quote carries this whole message with the show type text, the same type
                    // string setMessage checks when rendering a quote.
                    ImQuoteContent imQuoteContent = new ImQuoteContent();
                    imQuoteContent.quotedContent = message;
                    imQuoteContent.quotedShowType = "text";
                    listener.onQuoteClick(imQuoteContent);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMTextMsg msg = (IMTextMsg) this.message;
        ImQuoteContent imQuoteContent = msg.imQuoteContent;

        // Styling runs once per message object; applyAtMentions rewrites the text, so running it
        // again on the cached builder would use offsets that no longer line up.
        if (msg.spannableString == null) {
            CharSequence cs = msg.mMsg;
            // A SpannableStringBuilder is styled in place, and its Format spans become color, bold
            // and link spans; other text is only copied.
            if (cs instanceof SpannableStringBuilder) {
                msg.spannableString = (SpannableStringBuilder) cs;
                applyFormatSpans(msg.spannableString);
            } else {
                msg.spannableString = new SpannableStringBuilder(msg.mMsg);
            }

            // Link offsets are found in mMsg, so links are set before applyAtMentions changes the
            // builder's text; later replacements move existing spans along with the text.
            linkifyUrlsAndPhones(msg.spannableString);
            applyEmojiSpans(msg.spannableString, 0, msg.spannableString.length(), 20);
            applyAtMentions(msg.spannableString, msg.message.atInfoArray, groupMemberProvider);
        }
        messageText.setText(msg.spannableString);
        
        // Without a quote both quote views are hidden, which also clears a quote left on a reused
        // view.
        if(imQuoteContent == null) {
            quoteText.setVisibility(View.GONE);
            quoteDashLine.setVisibility(View.GONE);
        } else {
            quoteText.setVisibility(View.VISIBLE);
            quoteDashLine.setVisibility(View.VISIBLE);
            // A quoted text message gets format and emoji styling, cached on the quoted message
            // like the main text, but no links or mentions; it is shown between corner brackets
            // after the quoted user's name.
            if ("text".equals(imQuoteContent.quotedShowType)) {
                IMTextMsg imTextMsg = (IMTextMsg) imQuoteContent.quotedContent;

                if (imTextMsg.spannableString == null) {
                    if (imTextMsg.mMsg instanceof SpannableStringBuilder) {
                        imTextMsg.spannableString = (SpannableStringBuilder) imTextMsg.mMsg;
                        applyFormatSpans(imTextMsg.spannableString);
                    } else {
                        imTextMsg.spannableString = new SpannableStringBuilder(imTextMsg.mMsg);
                    }
                    applyEmojiSpans(imTextMsg.spannableString, 0, imTextMsg.spannableString.length(), 20);
                }
                quoteText.setText(new SpannableStringBuilder("「" + imQuoteContent.quotedUserShowName + "：")
                        .append(imTextMsg.spannableString).append("」"));
            } else if ("image".equals(imQuoteContent.quotedShowType)) {
                IMImageMsg imImageMsg = (IMImageMsg) imQuoteContent.quotedContent;
                quoteText.setText("「" + imQuoteContent.quotedUserShowName + "：图片」");
            } else {
                quoteText.setVisibility(View.GONE);
                quoteDashLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Trims the text and puts it on the system clipboard through PrivacyApi under the label WChat;
     * rootView must already be inflated.
     */
    public final void copyToClipboard(String text) {
        ClipboardManager systemService = (ClipboardManager) rootView.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("WChat", text.trim());
        PrivacyApi.setPrimaryClip2(systemService, clip);
    }

    /**
     * For each Format span, adds a color built from a leading # and its color field, bold when
     * isBold, and a UrlLinkSpan to its url over the same range. Example: color 3478F6 becomes
     * #3478F6, and Color.parseColor throws IllegalArgumentException for a value it cannot parse.
     */
    public final void applyFormatSpans(Spannable spannable) {
        int length = spannable.length();
        Format[] formats = spannable.getSpans(0, length, Format.class);
        if (formats != null) {
            for (Format span : formats) {
                int start = spannable.getSpanStart(span);
                int end = spannable.getSpanEnd(span);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#" + span.color)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (span.isBold) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannable.setSpan(new UrlLinkSpan(span.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Only the first URL match gets a WebLinkSpan, while each phone-pattern match that also fully
     * matches the number pattern gets a PhoneLinkSpan. Matching runs on mMsg, so the offsets fit
     * the spannable only while its text equals mMsg.
     */
    public final void linkifyUrlsAndPhones(Spannable spannable) {
        IMTextMsg message = (IMTextMsg) this.message;
        Matcher urlMatcher = StringUtil.getUrlPattern().matcher(message.mMsg);
        if (urlMatcher.find()) {
            String url = message.mMsg.toString().substring(urlMatcher.start(), urlMatcher.end());
            spannable.setSpan(new WebLinkSpan(message, url, sentBySelf),
                    urlMatcher.start(), urlMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        Matcher phoneMatcher = StringUtil.getPhonePattern().matcher(message.mMsg);
        while (phoneMatcher.find()) {
            String phoneNo = phoneMatcher.group();
            Matcher numMatcher = StringUtil.getNumberPattern().matcher(phoneNo);
            if (numMatcher.matches()) {
                spannable.setSpan(new PhoneLinkSpan(message, phoneNo, sentBySelf),
                        phoneMatcher.start(), phoneMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        // Copy is always first; the quote item comes after the shared items and only when the
        // message, its inner message and a successful send are all present.
        ArrayList<LabelCount> arrayList = new ArrayList<>();
        arrayList.add(new LabelCount(copyAction, R.drawable.wchat_icon_msg_long_click_copy));
        arrayList.addAll(LongClickMenus.buildMenuItems(message));
        if(message != null && message.message != null && message.message.isMsgSendSuccess()){
            arrayList.add(new LabelCount("引用",R.drawable.wchat_icon_msg_long_click_quote));
        }
        return arrayList;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxMessageWidth) {
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_text, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_text, parent, false);
        }

        quoteDashLine = rootView.findViewById(R.id.msg_quote_dash_line);
        quoteText = (TextView) rootView.findViewById(R.id.tv_msg_quote_text);
        messageText = (CustomTextView) rootView.findViewById(R.id.text_message);
        // Both texts are capped at seven eighths of the bubble width, so 800 becomes 700.
        quoteText.setMaxWidth((int) (maxMessageWidth * 7f / 8f));
        messageText.setMaxWidth((int) (maxMessageWidth * 7f / 8f));
        // Long-click and touch listeners come from the base class; LinkMovementMethod is what lets
        // the ClickableSpans in the text receive taps.
        messageText.setOnLongClickListener(longClickListener);
        messageText.setOnTouchListener(touchListener);
        messageText.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }

    /**
     * Does nothing for null text or when EmojiManager has no emoji source; otherwise the source
     * parses emoji in the given range, with len passed through unchanged.
     */
    public static void applyEmojiSpans(Spannable spannable, int start, int end, int len) {
        if (spannable == null) {
            return;
        }
        EmojiSource emojiSource = EmojiManager.getInstance().getEmojiSource();
        if (emojiSource != null) {
            emojiSource.parseEmoji(spannable, start, end, len);
        }
    }

    /**
     * Rewrites mention ranges in place with names from lookup, passing each mention's userSource
     * as the group id argument; a range whose member is missing or has an empty display name keeps
     * its text. Example: ranges 6 to 8 and 0 to 3 are handled in that order, so a longer name put
     * at 6 leaves 0 to 3 where it was.
     */
    public static void applyAtMentions(SpannableStringBuilder ssb, Message.AtInfo[] atInfos, GroupMemberLookup lookup) {
        if (TextUtils.isEmpty(ssb) || atInfos == null || lookup == null) {
            return;
        }
        // a single mention with a source of 10000 or above is shown as a mention of everyone
        if (atInfos.length == 1 && atInfos[0].userSource >= 10000
                && atInfos[0].startPosition >= 0
                && atInfos[0].endPosition <= ssb.length()
                && atInfos[0].startPosition < atInfos[0].endPosition) {
            ssb.replace(atInfos[0].startPosition, atInfos[0].endPosition, "@所有人 ");
        }

        // Ranges are replaced from the last to the first, so earlier offsets stay valid. The
        // bounds check uses the current length, so an invalid range is skipped rather than throwing.
        Message.AtInfo[] sortedAtInfos = atInfos.clone();
        Arrays.sort(sortedAtInfos, new Comparator<Message.AtInfo>() {
            @Override
            public int compare(Message.AtInfo a, Message.AtInfo b) {
                return Integer.compare(b.startPosition, a.startPosition);
            }
        });
        for (Message.AtInfo atInfo : sortedAtInfos) {
            GroupMember groupMember = lookup.findGroupMember(atInfo.userId, atInfo.userSource);
            if (groupMember != null
                    && !TextUtils.isEmpty(groupMember.getNameToShow())
                    && atInfo.startPosition >= 0
                    && atInfo.endPosition <= ssb.length()
                    && atInfo.startPosition < atInfo.endPosition) {
                String spannableString = "@" + groupMember.getNameToShow() + " ";
                ssb.replace(atInfo.startPosition, atInfo.endPosition, spannableString);
            }
        }
    }

    /**
     * Opens a Format span's url by starting the web activity through ChatIntentFactory, with the
     * standard web view title.
     */
    public static class UrlLinkSpan extends ClickableSpan {
        public String url;

        public UrlLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WmdaAgent.onViewClick(widget);
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", url);
            bundle.putString("extra_title",
                    widget.getResources().getString(R.string.webview_title));
            ChatIntentFactory.startWebActivity(widget.getContext(), bundle);
        }

        /**
         * Overriding without calling super keeps the text's own color, which applyFormatSpans
         * sets, and removes the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Link for a URL found in message text; isRight, taken from sentBySelf, picks the link color
     * for own or other messages.
     */
    public static class WebLinkSpan extends ClickableSpan {
        public IMTextMsg message;
        public String url;
        public boolean isRight;

        public WebLinkSpan(String url, boolean sendDirect) {
            this(null, url, sendDirect);
        }

        public WebLinkSpan(IMTextMsg message, String url, boolean sendDirect) {
            this.message = message;
            this.url = url;
            this.isRight = sendDirect;
        }

        @Override
        public void onClick(View widget) {
            WmdaAgent.onViewClick(widget);
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", url);
            // The title is read through the application context held by DeviceUtil, while
            // UrlLinkSpan reads it from the widget's resources.
            bundle.putString("extra_title", DeviceUtil.appContext.getResources().getString(R.string.webview_title));
            ChatIntentFactory.startWebActivity(widget.getContext(), bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (isRight) {
                ds.setColor(DeviceUtil.appContext.getResources().getColor(R.color.chat_right_super_link));
            } else {
                ds.setColor(DeviceUtil.appContext.getResources().getColor(R.color.chat_left_super_link));
            }
            // Unlike the other link spans in this file, URL links keep the underline.
            ds.setUnderlineText(true);
        }
    }

    public static class PhoneLinkSpan extends ClickableSpan {
        public String phone;
        public IMTextMsg message;
        public boolean isRight;

        public PhoneLinkSpan(String phone, boolean sendDirect) {
            this(null, phone, sendDirect);
        }

        public PhoneLinkSpan(IMTextMsg message, String phone, boolean isRight) {
            this.message = message;
            this.phone = phone;
            this.isRight = isRight;
        }

        /**
         * Shows a two-item list dialog: position 0 opens the dialer with the number and position 1
         * copies the trimmed number to the clipboard; either choice then closes the dialog.
         */
        @Override
        public void onClick(final View widget) {
            WmdaAgent.onViewClick(widget);
            final GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(widget.getContext(), 1);
            builder.setListItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    WmdaAgent.onItemClick(parent, view, position, id);
                    switch (position) {
                        case 0:
                            widget.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                            break;
                        case 1:
                            ClipboardManager systemService = (ClipboardManager) widget.getContext()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("WChat", phone.trim());
                            PrivacyApi.setPrimaryClip2(systemService, clip);
                            ToastUtil.showToast(R.string.copied);
                            break;
                        default:
                            break;
                    }
                    builder.dismiss();
                }
            })
                    .setListTexts(new String[]{"呼叫", "复制"})
                    .create().show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (isRight) {
                ds.setColor(DeviceUtil.appContext.getResources().getColor(R.color.chat_right_super_link));
            } else {
                ds.setColor(DeviceUtil.appContext.getResources().getColor(R.color.chat_left_super_link));
            }
            // Phone links take the same side-based color as URL links but are drawn without an
            // underline.
            ds.setUnderlineText(false);
        }
    }

}
