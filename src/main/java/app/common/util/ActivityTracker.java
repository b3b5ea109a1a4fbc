/*
 * Counts the app's started activities through lifecycle callbacks on the Application and tells
 * each registered listener when that count leaves zero (foregrounded) or returns to zero
 * (backgrounded). register installs the callbacks, and the count only changes after it has been
 * called. The count and the listener set are static, so every caller shares them.
 */
package app.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;

public class ActivityTracker
{
    /**
     * Number of activities that have passed onActivityStarted without yet passing
     * onActivityStopped; zero means no activity is visible.
     */
    public static int startedCount = 0;
    /**
     * A HashSet, so adding the same listener twice keeps a single entry. Listeners must not add or
     * remove listeners from inside a callback, because the set is being iterated at that moment
     * and HashSet iteration fails on concurrent modification.
     */
    public static HashSet<ForegroundListener> listeners = new HashSet<>();
    public static int getStartedCount()
    {
        return startedCount;
    }
    
    /**
     * Post-increment returns the count from before the change; the callbacks below ignore the
     * return value.
     */
    public static int incrementStartedCount()
    {
        return startedCount++;
    }
    
    public static int decrementStartedCount()
    {
        return startedCount--;
    }
    
    public static HashSet<ForegroundListener> getListeners()
    {
        return listeners;
    }
    
    /**
     * Any Context works, since the callbacks are always registered on its application context.
     */
    public static void register(Context context)
    {
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
            {
            
            }
    
            @Override
            public void onActivityStarted(@NonNull Activity activity)
            {
                // The zero check runs before the increment, so only the first start out of the
                // background fires onForegrounded.
                if ((getStartedCount() == 0))
                {
                    for (ForegroundListener l : getListeners())
                    {
                        l.onForegrounded(activity);
                    }
                }
                incrementStartedCount();
            }
            @Override
            public void onActivityResumed(@NonNull Activity activity)
            {
            
            }
            
            @Override
            public void onActivityPaused(@NonNull Activity activity)
            {
            
            }
    
            @Override
            public void onActivityStopped(@NonNull Activity activity)
            {
                // The decrement runs first so the last stop sees zero. For example, A starts (1),
                // B starts (2), A stops (1, no event), then B stops (0) and onBackgrounded
                // receives B.
                decrementStartedCount();
                if ((getStartedCount() == 0))
                {
                    for (ForegroundListener l : getListeners())
                    {
                        l.onBackgrounded(activity);
                    }
                }
            }
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
            {
            
            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity)
            {
            
            }
        });
    }
    
    public interface ForegroundListener
    {
        void onBackgrounded(Activity activity);
        void onForegrounded(Activity activity);
    }
    
    public static void addListener(ForegroundListener listener)
    {
        listeners.add(listener);
    }
    
    public static void removeListener(ForegroundListener listener)
    {
        listeners.remove(listener);
    }
}
