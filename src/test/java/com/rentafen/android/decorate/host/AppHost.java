package com.rentafen.android.decorate.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.privacy.PrivacyActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's host, used by the README's start command (./start), not by the test run: like a
 * phone's launcher or `am start`, it boots the manifest's Application, opens the launcher
 * activity (or the activity named in -Dapp.activity, with extras from -Dapp.extras in am's
 * style: "--es key value --ei key 1 --ez key true --el key 1"), lets the main looper run,
 * then prints the texts of the visible views of every window and writes a PNG screenshot of
 * each window to target/screens where the machine draws one. With -Dapp.agree=true it taps
 * 同意 on the privacy consent that a new install opens with, as the user does, and the launch
 * the consent restarts opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.rentafen.android.decorate.RealApp.class,
        shadows = {HostMediaPlayer.class, HostInstrumentation.class})
public class AppHost {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = intent(context, System.getProperty("app.activity", ""));
        addExtras(intent, System.getProperty("app.extras", "").trim());
        System.out.println("== app: " + context.getApplicationContext().getClass().getName());
        System.out.println("== opening " + intent);
        ActivityController<Activity> controller = open(intent);
        if (Boolean.getBoolean("app.agree") && controller.get() instanceof PrivacyActivity) {
            System.out.println("== tapping 同意");
            controller = agree(controller);
        }
        Activity activity = controller.get();
        int index = 0;
        for (View root : rootViews()) {
            System.out.println("== window " + index + ": " + root.getClass().getSimpleName()
                    + " " + root.getWidth() + "x" + root.getHeight());
            printTexts(root, "  ");
            screenshot(root, activity.getClass().getSimpleName() + "-" + index);
            index++;
        }
        // The host's own Instrumentation goes back in place for its tear-down.
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation",
                InstrumentationRegistry.getInstrumentation());
    }

    /**
     * Opens an activity as the system does: created through the process's Instrumentation, so that
     * one the app put in place (the privacy consent's) decides which activity opens; then the main
     * looper runs.
     */
    public static ActivityController<Activity> open(Intent intent) throws Exception {
        Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        Activity activity = instrumentation.newActivity(AppHost.class.getClassLoader(),
                intent.getComponent().getClassName(), intent);
        ActivityController<Activity> controller = ActivityController.of(activity, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Taps 同意 on the consent's dialog; the consent closes and the launch it restarts opens. */
    public static ActivityController<Activity> agree(ActivityController<Activity> consent) throws Exception {
        ((DialogFragment) ((PrivacyActivity) consent.get()).getSupportFragmentManager().findFragmentByTag("privacy-dialog"))
                .requireView().findViewById(R.id.accept).performClick();
        Intent restarted = shadowOf(consent.get()).getNextStartedActivity();
        consent.pause().stop().destroy();
        return open(restarted);
    }

    private static Intent intent(Context context, String activity) {
        if (!activity.isEmpty()) {
            return new Intent().setClassName(context, activity);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("The manifest has no launcher activity: name one with -Dapp.activity");
        }
        return main.setClassName(context, launchers.get(0).activityInfo.name);
    }

    private static void addExtras(Intent intent, String extras) {
        if (extras.isEmpty()) {
            return;
        }
        String[] words = extras.split("\\s+");
        for (int i = 0; i + 2 < words.length; i += 3) {
            String type = words[i];
            String key = words[i + 1];
            String value = words[i + 2];
            switch (type) {
                case "--ei": intent.putExtra(key, Integer.parseInt(value)); break;
                case "--el": intent.putExtra(key, Long.parseLong(value)); break;
                case "--ez": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                case "--es": intent.putExtra(key, value); break;
                default: throw new IllegalArgumentException("Unknown extra type " + type);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Method getInstance = global.getMethod("getInstance");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(getInstance.invoke(null)));
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void screenshot(View root, String name) {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))
                || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File file = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + file.getPath());
        } catch (Throwable e) {
            System.out.println("== no screenshot: " + e);
        }
    }
}
