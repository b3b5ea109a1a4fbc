package com.dortefen.loginsdk.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortefen.loginsdk.external.LoginSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A custom dialog that a developer asks for with no page in hand: its relay page shows it, and the
 * button's answer reaches the caller once; the back key cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertBusinessManagerTest {

    private final StringBuilder answers = new StringBuilder();
    private final AlertCallback callback = new AlertCallback() {
        public void onPositive() {
            answers.append("positive;");
        }

        public void onNegative() {
            answers.append("negative;");
        }

        public void onCancel() {
            answers.append("cancel;");
        }
    };

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private AlertBusinessActivity ask() {
        new AlertBusinessManager().showSimpleDialog("提示", "确认操作?", "确定", "取消", callback);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(AlertBusinessActivity.class, page).setup().get();
    }

    @Test
    public void theRelayPageShowsTheDialogAndHandsTheAnswerBack() {
        LoginSdk.register(RuntimeEnvironment.getApplication(), new LoginSdk.LoginConfig(), null);
        AlertBusinessActivity page = ask();
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("positive;", answers.toString());
        assertTrue(page.isFinishing());

        page = ask();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertEquals("positive;cancel;", answers.toString());
        assertTrue(page.isFinishing());
    }
}
