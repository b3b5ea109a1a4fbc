/*
 * Renders a modification tip as one line of text and acts only on IMModifyMsg items. setMessage
 * resolves a display name for the sender and substitutes it into the tip text. On the first bind
 * it caches a SpannableStringBuilder on the message, which appendTipSpan may end with a clickable
 * suffix. Tapping that suffix hands the replaced message text and its mention data back to the
 * chat callback. setMessage casts rootView, which createView inflates, to TextView.
 */
package chat.message.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMModifyMsg;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.TalkType;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.ChatActionCallback;

import java.lang.ref.WeakReference;

/**
 *  提示消息的布局控制和点击事件处理。
 */
public class TipMessageContent extends IMMessageView {

    @Override
    public void setMessage(IMMessage imMsg) {
        super.setMessage(imMsg);
        // Binding does nothing when the message, its wrapped Message or the chat session is
        // missing, because the session is needed for the name lookups below.
        if (imMsg != null && imMsg.message != null && chatSession != null) {
            if (imMsg instanceof IMModifyMsg) {
                final IMModifyMsg modifyMsg = ((IMModifyMsg) this.message);
                boolean isGroupMessage = TalkType.isGroupTalk(modifyMsg.message);
                String name = "";
                boolean sentBySelf = imMsg.message.isSentBySelf;
                // The sender sees the fixed first-person word. For others, a group chat looks the
                // member up by sender id and source, and a one-to-one chat uses the contact's
                // name. A failed lookup leaves name empty, which the replacement step handles.
                if (sentBySelf) {
                    name = "你";
                } else {
                    if (isGroupMessage) {
                        Message.MessageUserInfo otherUserInfo = imMsg.message.mSenderInfo;
                        GroupMember member = chatSession.getGroupMember(otherUserInfo.mUserId, otherUserInfo.mUserSource);
                        if (member != null) {
                            name = member.getNameToShow();
                        }
                    } else {
                        if (chatSession.getContact() != null) {
                            name = chatSession.getContact().getNameToShow();
                        }
                    }
                }
                String plainText = modifyMsg.getPlainText();
                // replaceStart and replaceEnd mark the placeholder inside the plain text. Example:
                // the text "Bob edited a message" with range 0..3 gives "Bob", and for another
                // sender named Ann the result is "\"Ann\" edited a message". With no name found,
                // the placeholder itself is reused, only quoted. String.replace swaps every
                // occurrence of the placeholder, not only the marked range.
                if (!TextUtils.isEmpty(plainText) && modifyMsg.canReplaceName()) {
                    String replacedText = plainText.substring(modifyMsg.replaceStart, modifyMsg.replaceEnd);
                    if (TextUtils.isEmpty(name)) {
                        name = replacedText;
                    }
                    if (!sentBySelf) {
                        name = '\"' + name + '\"';
                    }
                    plainText = plainText.replace(replacedText, name);
                }
                // The spannable is cached on the message object, so the substituted name and the
                // suffix are fixed at the first bind. Later binds reuse it even if the resolved
                // name has changed.
                if (modifyMsg.spannableString == null) {
                    modifyMsg.spannableString = new SpannableStringBuilder(plainText);
                    String mCustomText = "";
                    // The re-edit suffix is added only when isOriginMessageTextType holds and the
                    // current user sent the message; otherwise the suffix stays empty.
                    boolean isReedit = modifyMsg.isOriginMessageTextType() && sentBySelf;
                    if (isReedit) {
                        mCustomText = " 重新编辑";
                    }
                    appendTipSpan(modifyMsg.spannableString, mCustomText, modifyMsg.replacedMessageText,
                            message.message.atInfoArray);
                }
                ((TextView) rootView).setText(modifyMsg.spannableString);
            }
        }
    }

    /**
     * Appends suffix to spannable and marks exactly the appended characters with an AtMentionSpan
     * carrying content and atInfos. Nothing happens when content or spannable is null or empty.
     * With an empty suffix, start equals end, so the span covers no text.
     */
    public final void appendTipSpan(SpannableStringBuilder spannable,
                               String suffix,
                               CharSequence content,
                               Message.AtInfo[] atInfos) {
        if (content == null || content.length() == 0 ||
                spannable == null || spannable.length() == 0) {
            return;
        }
        int start = spannable.length();
        if (!TextUtils.isEmpty(suffix)) {
            spannable.append(suffix);
        }
        int end = spannable.length();
        AtMentionSpan span = new AtMentionSpan(content, atInfos, listener);
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int forWidth) {
        rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_tip, parent, false);
        ((TextView)rootView).setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

    /**
     * Clickable suffix span. The callback is held weakly, so the span does not keep the chat
     * screen reachable; once the callback is collected, a click does nothing.
     */
    public static class AtMentionSpan extends ClickableSpan {
        public WeakReference<ChatActionCallback> chatViewRef;
        public CharSequence text;
        public Message.AtInfo[] atInfos;

        public AtMentionSpan(CharSequence text, Message.AtInfo[] atInfos, ChatActionCallback chatView) {
            this.chatViewRef = new WeakReference<>(chatView);
            this.text = text;
            this.atInfos = atInfos;
        }

        @Override
        public void onClick(View widget) {
            WmdaAgent.onViewClick(widget);
            ChatActionCallback chatView = chatViewRef.get();
            if (chatView != null) {
                chatView.onAtInput(this.text, atInfos);
            }
        }

        /**
         * Replaces the default link look with a fixed color and no underline.
         */
        @Override
        public void updateDrawState(final TextPaint paint) {
            paint.setColor(Color.parseColor("#4C8ED8"));
            paint.setUnderlineText(false);
        }
    }
}
