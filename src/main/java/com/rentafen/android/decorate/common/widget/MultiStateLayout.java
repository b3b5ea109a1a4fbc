/*
 * Wraps one content view and several placeholder views (no network, error, empty, loading, plus
 * any custom named states) in a full-size FrameLayout, and shows one of them at a time. The views
 * live in a map keyed by state name, and the setters replace entries in that map. attachTo adds
 * every mapped view to the container hidden, reveals the current state's view, installs the retry
 * listener on the failure views, and sets the container as an Activity's content. The show methods
 * then go through switchState, which swaps visibility and records the new state. Every view must
 * be registered before attachTo, because entries added later are never put into the container.
 */
package com.rentafen.android.decorate.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentafen.android.decorate.common.R;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Android 通用多状态布局组件
 */
public class MultiStateLayout {

    /**
     * Key of the content view. The other state keys are instance fields, but they are used the
     * same way, as keys into stateViews.
     */
    public static final String CONTENT_STATE = "content";
    public final String noNetState = "nonet";
    public final String errorState = "error";
    public final String emptyState = "empty";
    public final String loadingState = "loading";

    /**
     * Maps each state name to its view. A later put under the same name replaces the earlier view,
     * and only the entries present when attachTo runs are added to the container.
     */
    public HashMap<String, View> stateViews = new HashMap<>();

    /**
     * Name of the visible state. attachTo and switchState both look its view up in stateViews, so
     * it must name a registered state before either one runs.
     */
    public String currentState;

    public ViewGroup container;

    public Context context;

    /**
     * Read only inside attachTo, so setting it after attachTo leaves the views without this
     * listener.
     */
    public View.OnClickListener retryListener;

    public MultiStateLayout(Context context, int normalId) {

        this.context = context;

        container = new FrameLayout(context);
        container.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        // Inflated with a null parent, so the XML root's layout params are dropped; attachTo later
        // gives each state view MATCH_PARENT params.
        View view = View.inflate(this.context, normalId, null);
        currentState = CONTENT_STATE;
        stateViews.put(CONTENT_STATE, view);

        setNoNetLayout(R.layout.view_comm_no_network);
        setErrorLayout(R.layout.view_comm_error);
        setEmptyLayout(R.layout.view_comm_empty);
        setLoadingLayout(R.layout.view_comm_loading);

    }

    /**
     * Registers no content view and leaves currentState null, so setContentView2 must run before
     * attachTo or switchState.
     */
    public MultiStateLayout(Context context) {
        this.context = context;

        container = new FrameLayout(context);
        container.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        setNoNetLayout(R.layout.view_comm_no_network);
        setErrorLayout(R.layout.view_comm_error);
        setEmptyLayout(R.layout.view_comm_empty);
        setLoadingLayout(R.layout.view_comm_loading);
    }

    /**
     * Takes a ready-made content view instead of inflating one. Like any state view, it must have
     * no parent when attachTo adds it to the container.
     */
    public MultiStateLayout(Context context, View view) {

        this.context = context;

        container = new FrameLayout(context);
        container.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        currentState = CONTENT_STATE;
        stateViews.put(CONTENT_STATE, view);

        setNoNetLayout(R.layout.view_comm_no_network);
        setErrorLayout(R.layout.view_comm_error);
        setEmptyLayout(R.layout.view_comm_empty);
        setLoadingLayout(R.layout.view_comm_loading);

    }

    public MultiStateLayout setNoNetLayout(int layout) {
        View view = View.inflate(context, layout, null);

        stateViews.put(noNetState, view);
        return this;
    }

    public MultiStateLayout setLoadingLayout(int layout) {
        View view = View.inflate(context, layout, null);

        stateViews.put(loadingState, view);
        return this;
    }

    public MultiStateLayout setErrorLayout(int layout) {
        View view = View.inflate(context, layout, null);

        stateViews.put(errorState, view);
        return this;
    }

    public MultiStateLayout setEmptyLayout(int layout) {
        View view = View.inflate(context, layout, null);
        stateViews.put(emptyState, view);
        return this;
    }

    public MultiStateLayout setErrorView(View view) {
        stateViews.put(errorState, view);
        return this;
    }

    public MultiStateLayout setEmptyView(View view) {
        stateViews.put(emptyState, view);
        return this;
    }

    /**
     * Replaces the content view and makes content the current state, but changes the visibility of
     * no view already in the container.
     */
    public void setContentView2(View view) {
        currentState = CONTENT_STATE;
        stateViews.put(CONTENT_STATE, view);
    }

    /**
     * Any name can be used here. After attachTo has placed the view, showState with the same name
     * switches to it.
     */
    public MultiStateLayout addStateView(String stateName, View view) {
        stateViews.put(stateName, view);
        return this;
    }

    public MultiStateLayout addStateLayout(String stateName, int layout) {
        stateViews.put(stateName, View.inflate(context, layout, null));
        return this;
    }

    public MultiStateLayout setRetryListener(View.OnClickListener l) {
        this.retryListener = l;
        return this;
    }

    /**
     * Call this once, after all views are registered: each call adds the mapped views to the
     * container, and an Android view can have only one parent. The container is returned so that a
     * fragment or other caller can place it; only an Activity gets it set as its content view.
     */
    public View attachTo(Object activityOrFragment) {
        for (Iterator<View> it = stateViews.values().iterator(); it.hasNext(); ) {
            View stateView = it.next();
            // Everything starts hidden, so the next step leaves only the current state's view
            // showing.
            stateView.setVisibility(View.GONE);
            container.addView(stateView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        stateViews.get(currentState).setVisibility(View.VISIBLE);

        if (activityOrFragment instanceof Activity) {
            ((Activity) activityOrFragment).setContentView(container);
        }

        // Only the no-network, error and empty views get the listener; the loading, content and
        // custom state views stay without a click listener.
        if (retryListener != null) {
            stateViews.get(noNetState).setOnClickListener(retryListener);
            stateViews.get(errorState).setOnClickListener(retryListener);
            stateViews.get(emptyState).setOnClickListener(retryListener);
        }

        return container;
    }

    public String getCurrentState() {
        return currentState;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public View getStateView(String stateName) {
        return stateViews.get(stateName);
    }

    public void clearRetryListeners() {
        stateViews.get(noNetState).setOnClickListener(null);
        stateViews.get(errorState).setOnClickListener(null);
        stateViews.get(emptyState).setOnClickListener(null);
    }

    public void clearEmptyListener() {
        stateViews.get(emptyState).setOnClickListener(null);
    }

    public void clearErrorListener() {
        stateViews.get(errorState).setOnClickListener(null);
    }

    public void clearNoNetListener() {
        stateViews.get(noNetState).setOnClickListener(null);
    }

    /**
     * Hides the old view first and then shows the new one, so a switch to the current state keeps
     * that view visible. Example: from "loading", showContent hides the loading view, shows the
     * content view and stores "content". Both names must have views, or the map returns null and
     * the visibility call throws.
     */
    public final void switchState(String state) {
        View curStateView = stateViews.get(currentState);
        View newStateView = stateViews.get(state);

        curStateView.setVisibility(View.GONE);
        newStateView.setVisibility(View.VISIBLE);

        currentState = state;
    }

    public void showContent() {
        switchState(CONTENT_STATE);
    }

    public void showNoNet() {
        switchState(noNetState);
    }

    public void showLoading() {
        switchState(loadingState);
    }

    public void showEmpty() {
        switchState(emptyState);
    }

    public void showError() {
        switchState(errorState);
    }

    /**
     * Entry point for custom names added through addStateView or addStateLayout.
     */
    public void showState(String stateName) {
        switchState(stateName);
    }

}
