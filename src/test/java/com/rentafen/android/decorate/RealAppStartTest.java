package com.rentafen.android.decorate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dortefen.wblog.WLog;
import com.rentafen.android.decorate.host.AppHost;
import com.rentafen.android.decorate.host.HostInstrumentation;
import com.rentafen.android.decorate.host.HostMediaPlayer;
import com.rentafen.android.decorate.ui.SplashActivity;
import com.rentafen.android.decorate.ui.privacy.PrivacyActivity;
import com.rentafen.broker.widget.BrokerDialog;

import androidx.test.platform.app.InstrumentationRegistry;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import app.push.PushReceiver2;
import report.ServerConfig;

/**
 * The app's start in its host (AppHost's): a new install's launch shows the privacy consent and
 * RealApp's start (router, IM, push, notifications) waits for it; after 同意, RealApp starts once and
 * the launcher, the splash, runs the signature check first; this host's build is not the official
 * one, so the splash shows the check's dialog and goes no further. Its own sandbox: RealApp's
 * start-up is once a process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RealApp.class, shadows = {HostMediaPlayer.class, HostInstrumentation.class},
        instrumentedPackages = "com.rentafen.android.decorate.ui.privacy")
public class RealAppStartTest {

    @Test
    public void theConsentHoldsTheStartBackThenTheLauncherBootsTheAppOnceAndStopsAtTheSignatureCheckAndTheImKickOutLogsOut() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RealApp);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<Activity> consent = AppHost.open(launcher);
        assertTrue(consent.get() instanceof PrivacyActivity);
        assertEquals(0, pushReceivers());

        SplashActivity splash = (SplashActivity) AppHost.agree(consent).get();
        // RealApp's start has run, once: its push start registers the receiver of push data.
        assertEquals(1, pushReceivers());
        BrokerDialog dialog = (BrokerDialog) splash.getFragmentManager().findFragmentByTag("");
        assertTrue(dialog != null && dialog.getDialog().isShowing());
        TextView message = dialog.getDialog().findViewById(R.id.broker_dialog_message);
        assertTrue(message.getText().toString().contains("非官方app"));
        dialog.getDialog().findViewById(R.id.broker_dialog_primary).performClick();
        assertTrue(splash.isFinishing());

        // BaseApp's Rx error hook takes an error that no observer handled into the log.
        RxJavaPlugins.onError(new IllegalStateException("no observer"));
        WLog.flush();
        try (Stream<Path> logs = Files.walk(new File(RuntimeEnvironment.getApplication().getFilesDir(), "wlog").toPath())) {
            assertTrue(logs.filter(Files::isRegularFile).anyMatch(log -> read(log).contains("RxJavaPlugins.onError: no observer")));
        }

        // RealApp's start hands the IM layer its logout hook (ServerConfig), which the kick-out
        // dialog's confirm calls.
        ServerConfig.callback.onLogout("您的账号在其他设备登录");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().startsWith("com.dortefen.loginsdk.activity.account."));
    }

    private static long pushReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof PushReceiver2).count();
    }

    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * RealApp's privacy hook took the process's Instrumentation; the host's goes back for its
     * tear-down. Its crash reporter took the JVM's default handler, which ends the process after a
     * report: the host had none, and later test classes run without it.
     */
    @After
    public void restoreTheHostInstrumentation() {
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
