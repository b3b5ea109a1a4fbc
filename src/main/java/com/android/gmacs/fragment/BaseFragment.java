/*
 * Base fragment that inflates its layout once and reuses that view, runs the subclass's initView
 * and initData once, and reports lifecycle and visibility events to WmdaAgent. Subclasses set
 * layoutId in prepareLayout, which runs just before inflation.
 */
package com.android.gmacs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dortefen.wmda.autobury.WmdaAgent;

public abstract class BaseFragment extends Fragment {

	public int layoutId;
	public View rootView;
	/**
	 * Holds the concrete subclass's simple name, because getClass runs on the real instance.
	 */
	public String tag = getClass().getSimpleName();
	public boolean needsInit = true;

	/**
	 * Called before the root view is inflated; expected to set layoutId.
	 */
	public abstract void prepareLayout();

	public abstract void initView();

	public abstract void initData();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Once needsInit is false, later onActivityCreated calls skip initialisation, even when a
		// new view has been inflated.
		if (needsInit) {
			initView();
			initData();
			needsInit = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		WmdaAgent.onSupportFragmentCreated(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A cached rootView is returned as is, so prepareLayout and inflation run only while no
		// view is held.
		if (rootView == null) {
			prepareLayout();
			rootView = inflater.inflate(layoutId, container, false);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		WmdaAgent.onSupportFragmentDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the cached view makes the next attach inflate a new one.
		rootView = null;
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
		super.onHiddenChanged(hidden);
	}


	@Override
	public void onPause() {
		WmdaAgent.onSupportFragmentPaused(this);
		super.onPause();
	}


	@Override
	public void onResume() {
		WmdaAgent.onSupportFragmentResumed(this);
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}

}
