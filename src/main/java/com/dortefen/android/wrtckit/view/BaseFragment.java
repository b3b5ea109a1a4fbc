/*
 * Base for the call-screen fragments: it holds the status view, pending status text and call
 * command that subclasses fill and read, and declares the setters the call screens implement. Each
 * lifecycle and visibility callback reports to WmdaAgent before calling super.
 */
package com.dortefen.android.wrtckit.view;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import com.dortefen.wmda.autobury.WmdaAgent;

import command.CallCommand;

public abstract class BaseFragment extends Fragment {

    public TextView statusView;
    /**
     * Keeps the latest status text so it can be shown once statusView exists.
     */
    public String status;
    public CallCommand callCommand;

    /**
     * Default no-op; subclasses that show a subtitle override it.
     */
    public void setSubtitle(String text) {

    }

    public abstract void setStatus(String status);

    public abstract void onCallState(int state);

    public abstract void setName(String name);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WmdaAgent.onFragmentCreated(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onFragmentDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
