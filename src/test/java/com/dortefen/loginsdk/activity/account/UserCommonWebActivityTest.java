package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dortefen.loginsdk.external.LoginClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK's web page as the app's profile opens it: "修改密码" (operate 37). */
@RunWith(RobolectricTestRunner.class)
public class UserCommonWebActivityTest {

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theProfilesChangePasswordOpensThePassportsPasswordPage() {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();

        LoginClient.launch(profile, 37);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserCommonWebActivity.class.getName(), next.getComponent().getClassName());
        UserCommonWebActivity page = Robolectric.buildActivity(UserCommonWebActivity.class, next).setup().get();

        String loaded = shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/envircheck/modifypwd/app/ui"));
    }
}
