package com.dortefen.loginsdk.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.loginsdk.R;

/**
 * The voice-code hint under a code input ("收不到短信？获取语音验证码"): a tap asks for a voice
 * code; after one is sent, the hint counts down before it can be asked again.
 */
public class VoiceCountingLayoutInflater extends TimerPresenter {

    /** A tap on the hint; true when the request was not sent (the hint stays as it is). */
    public interface Listener {
        boolean onClick(View v);
    }

    private static final long VOICE_COUNTDOWN = 60 * 1000L;
    private TextView hint;

    public void inject(View root, int holderId, final Listener listener) {
        View holder = root != null ? root.findViewById(holderId) : null;
        if (!(holder instanceof ViewGroup) || hint != null) {
            return;
        }
        hint = new TextView(root.getContext());
        hint.setText(root.getContext().getString(R.string.loginsdk_voice_tip)
                + root.getContext().getString(R.string.loginsdk_voice_get));
        hint.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
        ((ViewGroup) holder).addView(hint);
        holder.setVisibility(View.VISIBLE);
        addTimerCountDownAction(seconds -> {
            if (hint == null) {
                return;
            }
            hint.setEnabled(seconds == 0);
            hint.setText(seconds == 0
                    ? hint.getContext().getString(R.string.loginsdk_voice_tip) + hint.getContext().getString(R.string.loginsdk_voice_get)
                    : hint.getContext().getString(R.string.sms_request_counting, seconds));
        });
    }

    public void startCounting() {
        startCounting(VOICE_COUNTDOWN);
    }

    @Override
    public void detach() {
        super.detach();
        hint = null;
    }
}
