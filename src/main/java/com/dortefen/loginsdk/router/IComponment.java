/*
 * Component lifecycle: onCreate with the activity, attach with data, then detach.
 */
package com.dortefen.loginsdk.router;

import android.app.Activity;

/**
 * Component基类
 */
public interface IComponment {

    public void onCreate(Activity activity);

    public void attach(Object data);

    public void detach();
}
