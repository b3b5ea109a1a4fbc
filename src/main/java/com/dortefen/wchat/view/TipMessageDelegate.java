/*
 * Renders system tip messages as a single text view whose formatted ranges are colored, optionally
 * bold and clickable. setMessage builds the styled text once per message and caches it on the
 * IMTipMsg, so rebinding the message reuses it. A click on a link path for an appeal or a report
 * goes to the hosting activity through TipActionListener; any other click opens the link in an
 * in-app web view. createView enables link taps and picks up the listener from the parent's
 * context.
 */
package com.dortefen.wchat.view;

import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.TextView;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.msg.format.Format;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;
import chat.message.view.IMMessageView;

public class TipMessageDelegate extends IMMessageView {

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMTipMsg tip = (IMTipMsg) this.message;
        // Formats are applied only when the cached text is first built. Text that is not a
        // SpannableStringBuilder is copied with no styling added.
        if (tip.spannableString == null) {
            if (tip.mText instanceof SpannableStringBuilder) {
                // The message's own builder is styled in place, so mText itself gains the added
                // spans.
                tip.spannableString = (SpannableStringBuilder) tip.mText;
                applyFormats(tip.spannableString);
            } else {
                tip.spannableString = new SpannableStringBuilder(tip.mText);
            }
        }
        ((TextView) rootView).setText(tip.spannableString);
    }

    public final void applyFormats(Spannable spannableString) {
        int len = spannableString.length();
        // Each Format span marks a range, and three spans are added over it. The first is a color
        // parsed from f.color with a leading # (FF5500 becomes #FF5500; parseColor throws if the
        // value is malformed). The second is bold, added only when isBold is set. The third is a
        // TipLinkSpan for its url.
        Format[] formats = spannableString.getSpans(0, len, Format.class);
        if (formats == null) {
            return;
        }
        int start;
        int end;
        for (Format f : formats) {
            start = spannableString.getSpanStart(f);
            end = spannableString.getSpanEnd(f);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + f.color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (f.isBold) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(new TipLinkSpan(this, f.url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static class TipLinkSpan extends ClickableSpan {

        public TipMessageDelegate host;
        public String url;

        public TipLinkSpan(TipMessageDelegate host, String url) {
            this.host = host;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            WmdaAgent.onViewClick(widget);
            // Appeal and report links are handed to the host with a label, and handling stops
            // there. Any other url, including an empty one, opens the web view below.
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("about.service.example/appeal/chat/app")) {
                        host.reportTipLink(url,"申诉");
                        return;
                    }
                    if (url.contains("about.service.example/vote/chat/app")) {
                        host.reportTipLink(url,"举报");
                        return;
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("extra_url", url);
            bundle.putString("extra_title", widget.getResources().getString(R.string.webview_title));
            ChatIntentFactory.openWebView(widget.getContext(), bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so no link color or underline is applied and the
            // ForegroundColorSpan color shows.
            ds.setUnderlineText(false);
        }
    }

    public interface TipActionListener {
        void onTipLinkClicked(IMMessage message,String url,String tipString);
    }

    public void reportTipLink(String url, String tipString) {
        if (actionListener != null) {
            actionListener.onTipLinkClicked(message,url,tipString);
        }
    }

    public TipActionListener actionListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_tip, parent, false);
        ((TextView) rootView).setMovementMethod(LinkMovementMethod.getInstance());
        try {
            // The listener is set only when the parent's context implements TipActionListener;
            // otherwise it stays null and reportTipLink does nothing.
            actionListener = (TipActionListener) parent.getContext();
        } catch (ClassCastException ignore) {

        }
        return rootView;
    }
}
