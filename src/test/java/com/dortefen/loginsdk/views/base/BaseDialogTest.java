package com.dortefen.loginsdk.views.base;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog whose back key a page handles, built as CommonDialog2's builder builds its own. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    @Test
    public void aPanelOfTheCallersOwnIsTheDialogsContent() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TextView panel = new TextView(page);

        BaseDialog dialog = (BaseDialog) new BaseDialog.DialogBuilder(page).setView(panel).create();
        dialog.show();

        assertSame(dialog.getWindow().getDecorView(), panel.getRootView());
    }
}
