package com.rentafen.android.decorate.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's Instrumentation: a phone's process hands the Application's onCreate to the
 * Instrumentation that the activity thread holds once the Application is attached, so one the app
 * put in place in attachBaseContext (the privacy consent's) decides when it runs. Robolectric's
 * set-up calls its own; here that call goes on to the activity thread's.
 */
@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {

    @Implementation
    protected void callApplicationOnCreate(Application application) {
        Instrumentation process = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        if (process != realObject) {
            process.callApplicationOnCreate(application);
        } else {
            reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(application);
        }
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application application);
    }
}
