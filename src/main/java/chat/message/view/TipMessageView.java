/*
 * Renders a tip message as one TextView whose text may carry Format spans that become colored,
 * bold, tappable links. setMessage builds the styled text once, caches it on the message's
 * spannableString field and sets it on rootView, so createView must have run before it.
 */
package chat.message.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.msg.format.Format;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;

public class TipMessageView extends IMMessageView {

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMTipMsg imTipMsg = (IMTipMsg) this.message;
        // Styling runs only on the first bind of a message object; later binds reuse the cached
        // builder.
        if (imTipMsg.spannableString == null) {
            CharSequence cs = imTipMsg.mText;
            // A SpannableStringBuilder is styled in place; any other text is copied as is and not
            // scanned for Format spans.
            if (cs instanceof SpannableStringBuilder) {
                imTipMsg.spannableString = (SpannableStringBuilder) cs;
                applyFormatSpans(imTipMsg.spannableString);
            } else {
                imTipMsg.spannableString = new SpannableStringBuilder(imTipMsg.mText);
            }
        }
        ((TextView) rootView).setText(imTipMsg.spannableString);
    }

    /**
     * Same conversion as in TextMessageView but with TipLinkSpan: for each Format span, a color
     * from # plus its color field, bold when isBold, and a link to its url over the same range.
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
                spannable.setSpan(new TipLinkSpan(span.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Opens the span's url through ChatIntentFactory; drawing without calling super keeps the text
     * color and drops the underline.
     */
    public static class TipLinkSpan extends ClickableSpan {
        public String url;

        public TipLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WmdaAgent.onViewClick(widget);
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", url);
            bundle.putString("extra_title",widget.getResources()
                    .getString(R.string.webview_title));
            ChatIntentFactory.startWebActivity(widget.getContext(), bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int maxMessageWidth) {
        // The layout's root is the TextView itself, and LinkMovementMethod lets its TipLinkSpans
        // receive taps.
        rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_tip, parent, false);
        ((TextView) rootView).setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }
}
