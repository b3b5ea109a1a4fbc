/*
 * Tracks every activity that uses swipe-back in a static stack, pushed when a helper is created
 * and removed by onActivityDestroy, and gives each activity a ParallaxBackLayout. The stack lets a
 * helper find the top activity or the one beneath itself, and lets all but the newest be finished.
 */
package com.android.gmacs.dragback;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * 返回手势帮助类
 * 
 */

public class SwipeBackHelper {
	private ParallaxBackLayout layout;
	private Activity activity;
	private static final ArrayDeque<SwipeBackHelper> stack = new ArrayDeque<SwipeBackHelper>();

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
		layout = new ParallaxBackLayout(this.activity);
		stack.push(this);
	}

	public static Activity getTopActivity() {
		if (!stack.isEmpty()) {
			return stack.peek().getActivity();
		}
		return null;
	}
	
	public static void finishPrevious() {
		// Walks from the oldest helper and finishes all but the newest; with three helpers it
		// finishes the two oldest.
		Iterator<SwipeBackHelper> it = stack.descendingIterator();
		int count = 0;
		while (it.hasNext()) {
			if (count < stack.size() - 1) {
				SwipeBackHelper helper = it.next();
				helper.getActivity().finish();
				count++;
			} else {
				break;
			}
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean hasPreviousActivity() {
		// Counts all registered helpers, not just those below this one.
		return stack.size() >= 2;
	}

	public void attachLayout() {
		layout.attach(this);
	}

	public void onActivityDestroy() {
		stack.remove(this);
	}

	public SwipeBackHelper getPreviousHelper() {
		// Walks from oldest to newest and returns the helper just before this one, or null if this
		// is the oldest or is not registered.
		Iterator<SwipeBackHelper> it = stack.descendingIterator();
		SwipeBackHelper preHelper = null;
		while (it.hasNext()) {
			SwipeBackHelper helper = it.next();
			if (helper.equals(this)) {
				return preHelper;
			}
			preHelper = helper;
		}
		return null;
	}

	public void drawContent(Canvas canvas) {
		getLayout().getContentView().draw(canvas);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewById(int id) {
		return layout != null ? (T) layout.findViewById(id) : null;
	}

	public void hideShadow() {
		getLayout().hideShadow();
	}

	public void setGestureEnabled(boolean isEnable) {
		getLayout().setEnableGesture(isEnable);
	}

	public ParallaxBackLayout getLayout() {
		return layout;
	}
}
