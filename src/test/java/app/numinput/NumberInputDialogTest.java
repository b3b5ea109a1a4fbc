package app.numinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rentafen.broker.widget.input.NumberDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NumberInputDialogTest {

    private NumberInputDialog open(String defaultValue) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NumberDataBean bean = new NumberDataBean();
        bean.setTitle("房屋面积");
        bean.setUnit("㎡");
        bean.setDefaultValue(defaultValue);
        NumberInputDialog dialog = new NumberInputDialog(activity, bean);
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void keysEditTheNumberAndConfirmHandsItBack() {
        NumberInputDialog dialog = open("05");
        final List<String> results = new ArrayList<>();
        dialog.setResultCallback(result -> results.add(result.getDefaultValue()));
        assertEquals("5㎡", dialog.inputEdit.getText().toString());

        dialog.keyboardHelper.keyListener.onKey('8', null);
        dialog.keyboardHelper.keyListener.onKey(KeyboardHelper.KEY_CONFIRM, null);

        assertEquals("[58]", results.toString());
        assertFalse(dialog.dialog.isShowing());
    }

    @Test
    public void aLoneDotBecomesZeroPointAndASecondDotIsDropped() {
        NumberInputDialog dialog = open(".");
        assertEquals("0.", dialog.currentValue);
        dialog.updateText("1.5.");
        assertEquals("1.5", dialog.currentValue);
        assertTrue(dialog.dialog.isShowing());
    }
}
