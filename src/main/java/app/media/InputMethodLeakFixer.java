/*
 * Clears the InputMethodManager's private mLastSrvView field through reflection so the manager
 * stops holding the last served view.
 */
package app.media;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {

    public static boolean enabled = true;
    public static Field lastSrvViewField;

    public static void fixInputMethodLeak(Context context) {
        if (!enabled) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        try {
            if (lastSrvViewField == null) {
                lastSrvViewField = imm.getClass().getDeclaredField("mLastSrvView");
            }
            lastSrvViewField.setAccessible(true);
            lastSrvViewField.set(imm, null);
        } catch (Throwable t) {
            // Any reflection failure turns the helper off for the rest of the process, so later
            // calls return at once.
            enabled = false;
        }
    }
}
