package com.rentafen.android.decorate.ui.privacy;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts a hook Instrumentation in the place of the process's own one (the activity thread's
 * mInstrumentation), creates activities through the original one, and puts the original back on
 * prepare().
 */
public class ActivityHookManager {

    /**
     * A further place, besides the activity thread, that is to hold the hook.
     */
    public interface HookSpec {
        void attach(Instrumentation hook);
    }

    public Instrumentation original;
    public Object activityThread;
    public Field instrumentationField;

    public void attachHooks(Instrumentation hook, HookSpec... specs) {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            activityThread = current.invoke(null);
            instrumentationField = threadClass.getDeclaredField("mInstrumentation");
            instrumentationField.setAccessible(true);
            original = (Instrumentation) instrumentationField.get(activityThread);
            instrumentationField.set(activityThread, hook);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot hook the instrumentation", e);
        }
        for (HookSpec spec : specs) {
            spec.attach(hook);
        }
    }

    public Activity createActivity(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return original.newActivity(cl, className, intent);
    }

    /**
     * Gives the process its own instrumentation back, once the hook has no more to hold back.
     */
    public void restoreInstrumentation() {
        try {
            if (instrumentationField.get(activityThread) != original) {
                instrumentationField.set(activityThread, original);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot unhook the instrumentation", e);
        }
    }
}
