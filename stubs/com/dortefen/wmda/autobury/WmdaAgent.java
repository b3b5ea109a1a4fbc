package com.dortefen.wmda.autobury;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the closed analytics SDK's automatic event hooks (WMDA auto-bury). The app calls
 * these from its click handlers and fragment lifecycles; this stand-in reports each event to
 * the log only and sends nothing anywhere.
 */
public final class WmdaAgent {
    private static final String TAG = "WmdaAgent";

    private WmdaAgent() {
    }

    private static void track(String event, Object target) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, event + ": " + target);
        }
    }

    public static void onViewClick(View view) {
        track("click", view);
    }

    public static void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        track("itemClick#" + position, view);
    }

    public static void onDialogClick(DialogInterface dialog, int which) {
        track("dialogClick#" + which, dialog);
    }

    public static void onFragmentCreated(android.app.Fragment fragment) {
        track("fragmentCreated", fragment);
    }

    public static void onFragmentResumed(android.app.Fragment fragment) {
        track("fragmentResumed", fragment);
    }

    public static void onFragmentPaused(android.app.Fragment fragment) {
        track("fragmentPaused", fragment);
    }

    public static void onFragmentDestroy(android.app.Fragment fragment) {
        track("fragmentDestroy", fragment);
    }

    public static void onFragmentHiddenChanged(android.app.Fragment fragment, boolean hidden) {
        track("fragmentHidden=" + hidden, fragment);
    }

    public static void setFragmentUserVisibleHint(android.app.Fragment fragment, boolean visible) {
        track("fragmentVisible=" + visible, fragment);
    }

    public static void onSupportFragmentCreated(androidx.fragment.app.Fragment fragment) {
        track("fragmentCreated", fragment);
    }

    public static void onSupportFragmentResumed(androidx.fragment.app.Fragment fragment) {
        track("fragmentResumed", fragment);
    }

    public static void onSupportFragmentPaused(androidx.fragment.app.Fragment fragment) {
        track("fragmentPaused", fragment);
    }

    public static void onSupportFragmentDestroy(androidx.fragment.app.Fragment fragment) {
        track("fragmentDestroy", fragment);
    }

    public static void onSupportFragmentHiddenChanged(androidx.fragment.app.Fragment fragment, boolean hidden) {
        track("fragmentHidden=" + hidden, fragment);
    }

    public static void setSupportFragmentUserVisibleHint(androidx.fragment.app.Fragment fragment, boolean visible) {
        track("fragmentVisible=" + visible, fragment);
    }
}
