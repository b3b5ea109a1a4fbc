package com.dortefen.loginsdk.mvp;

import android.app.Activity;
import android.util.SparseArray;

/**
 * A presenter of a login page: the page attaches, registers its UIActions by key, and the
 * presenter calls them with results while the page's activity is alive.
 */
public class BasePresenter {

    protected Activity activity;
    protected Object page;
    private final SparseArray<UIAction> actions = new SparseArray<>();

    public BasePresenter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void attach(Object page) {
        this.page = page;
    }

    public void detach() {
        page = null;
        actions.clear();
    }

    public void addActionWith(int key, UIAction action) {
        actions.put(key, action);
    }

    @SuppressWarnings("unchecked")
    public void callActionWith(int key, Object data) {
        UIAction action = actions.get(key);
        if (action != null) {
            action.onUpdateUIElements(data);
        }
    }

    public boolean activityValid() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
