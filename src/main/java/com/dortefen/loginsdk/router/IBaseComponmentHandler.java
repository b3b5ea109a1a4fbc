/*
 * Page side of a component, which supplies its arguments and fragment manager.
 */
package com.dortefen.loginsdk.router;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Component Handler基类
 */
public interface IBaseComponmentHandler {

    public Bundle getArguments();

    public FragmentManager getFragmentManager();
}
