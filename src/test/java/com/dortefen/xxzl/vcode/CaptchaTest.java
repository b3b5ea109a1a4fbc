package com.dortefen.xxzl.vcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import passport.PassportStandIn;

/**
 * The slide captcha as the IM and VR parts open it: Captcha.showCode, a drag over the picture,
 * and the listener's outcome with the token the caller's server checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {

    private PassportStandIn server;
    private Activity activity;
    private final AtomicReference<Object[]> outcome = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = PassportStandIn.start(0);
        System.setProperty("xxzl.captcha.url", server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Captcha.showCode(activity, "session-1", (status, message, result) ->
                outcome.set(new Object[]{status, message, result}), Captcha.LANG_ZH);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("xxzl.captcha.url");
    }

    private View waitForPicture(Dialog dialog) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            View image = dialog.findViewById(R.id.image);
            if (image != null) {
                return image;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no challenge shown");
    }

    private void drag(View image, int fromX, int toX) {
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        for (int i = 1; i <= 5; i++) {
            int x = fromX + (toX - fromX) * i / 5;
            image.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, x, 40, 0));
        }
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, 40, 0));
    }

    private void waitForOutcome() throws InterruptedException {
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aDragAcrossPassesAndGivesTheTokenThatTheServerKnows() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View image = waitForPicture(dialog);

        drag(image, 10, 40);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // A short drag is refused and the dialog stays with a new challenge.
        assertEquals(null, outcome.get());
        assertTrue(dialog.isShowing());

        drag(waitForPicture(dialog), 10, 250);
        waitForOutcome();
        Object[] result = outcome.get();
        assertEquals(Captcha.STATE_OK, result[0]);
        assertTrue(server.captchaPassed((String) result[2]));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void cancellingTheDialogTellsTheCaller() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitForPicture(dialog);
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(Captcha.STATE_CANCEL, outcome.get()[0]);
    }
}
