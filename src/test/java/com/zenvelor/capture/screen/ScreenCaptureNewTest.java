package com.zenvelor.capture.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zenvelor.capture.IRendererListener;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.struct.TextureBundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen capture through the bound capture service: the service takes the client, the user is
 * asked for consent, and a refusal is told to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureNewTest {

    @Test
    public void asksConsentThroughTheServiceAndTellsARefusal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidGlobalResource.registerApplication(activity);

        final List<String> events = new ArrayList<>();
        IRendererListener renderer = new IRendererListener() {
            @Override public void onError(int code, String message) { events.add("error " + code); }
            @Override public void onRendering(int fbo, TextureBundle bundle) { }
            @Override public void onJsonLoaded(JSONObject json) { }
        };
        IScreenCaptureListener states = new IScreenCaptureListener() {
            @Override public void onScreenCapturePreOpen() { events.add("preOpen"); }
            @Override public void onScreenCaptureRefused() { events.add("refused"); }
            @Override public void onScreenCaptureOpened() { events.add("opened"); }
            @Override public void onScreenCaptureClosed() { events.add("closed"); }
        };
        ScreenCaptureNew capture = new ScreenCaptureNew(720, 1280, 320, renderer, states);
        int requestCode = capture.requestScreenPermissions(activity);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(consent);
        assertEquals(requestCode, consent.requestCode);

        capture.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("preOpen", "refused"), events);
    }

    @Test
    public void askingAgainAfterAStopKeepsOneBindingToTheService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidGlobalResource.registerApplication(activity);
        ScreenCaptureNew capture = new ScreenCaptureNew(720, 1280, 320, null, null);
        capture.requestScreenPermissions(activity);
        ShadowLooper.idleMainLooper();
        capture.stopScreenCapture();
        capture.requestScreenPermissions(activity);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(activity.getApplication()).getBoundServiceConnections().size());
    }
}
