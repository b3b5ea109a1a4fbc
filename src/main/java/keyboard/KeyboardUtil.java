package keyboard;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.house.unify.App;

/**
 * Soft keyboard helpers.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /** Hides the soft keyboard of the window that the token names. */
    public static void hideKeyboard(IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && windowToken != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
