package navigation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.android.wrtckit.model.State;

/**
 * Tells the user how a call ended, when the end was not their own doing: the error of the call,
 * or the other party's refusal, silence or busy line.
 */
public class CallEndNavigator {

    public static void navigate(Context context, State state) {
        if (context == null || state == null) {
            return;
        }
        String text = state.errorMessage;
        if (TextUtils.isEmpty(text) && !state.isSelfAction) {
            switch (state.status) {
                case State.STATUS_REFUSED:
                    text = "对方已拒绝";
                    break;
                case State.STATUS_INVITING_TIME_OUT:
                    text = "对方无应答";
                    break;
                case State.STATUS_BUSY:
                    text = "对方忙线中";
                    break;
                case State.STATUS_HANG_UP:
                    text = "通话已结束";
                    break;
                default:
                    break;
            }
        }
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
