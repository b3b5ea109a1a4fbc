package com.rentafen.android.decorate.ui.privacy;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;

import com.rentafen.android.decorate.common.privacy.PrivacyPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyInstrumentationTest {

    private ActivityThread thread;
    private Instrumentation own;

    @Before
    public void remember() {
        thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
        own = thread.getInstrumentation();
    }

    @After
    public void restore() {
        new ActivityHookManager().attachHooks(own);
    }

    private Activity launch(String className) throws Exception {
        return thread.getInstrumentation().newActivity(getClass().getClassLoader(), className, new Intent());
    }

    @Test
    public void newInstallIsSentToTheConsentUntilItIsAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyInstrumentation.install(app);
        Instrumentation hook = thread.getInstrumentation();
        assertTrue(hook instanceof PrivacyInstrumentation);
        hook.callApplicationOnCreate(app);

        assertTrue(launch("com.rentafen.android.decorate.ui.SplashActivity") instanceof PrivacyActivity);
        assertTrue(launch(WebViewActivity.class.getName()) instanceof WebViewActivity);

        PrivacyPolicy.accept(app);
        assertTrue(launch(WebViewActivity.class.getName()) instanceof WebViewActivity);
        assertSame(own, thread.getInstrumentation());
    }

    @Test
    public void acceptedInstallIsNotHooked() {
        PrivacyPolicy.accept(RuntimeEnvironment.getApplication());
        PrivacyInstrumentation.install(RuntimeEnvironment.getApplication());
        assertSame(own, thread.getInstrumentation());
    }
}
