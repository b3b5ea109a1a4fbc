/*
 * Keeps a process-wide list of open activities so they can all be finished at once. The list is
 * created only inside getInstance, so push, remove and finishAll need getInstance to have run
 * first.
 */
package app.im;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStack {
    public static volatile ActivityStack instance = null;
    public static ArrayList<Activity> activities;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                    activities = new ArrayList<>(4);
                }
            }
        }
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * The list is cleared only after the loop, because removing entries while iterating over them
     * would break the iteration.
     */
    public void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
