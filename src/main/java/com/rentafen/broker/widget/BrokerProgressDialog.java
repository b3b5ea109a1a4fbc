/*
 * Shows a borderless, undimmed progress dialog with an in-progress view and a finished view;
 * optional texts are set before the view is created, and showDone switches to the finished view
 * afterwards.
 */
package com.rentafen.broker.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class BrokerProgressDialog extends DialogFragment{

    public View doingView;
    public View doneView;
    public String doingText;
    public String doneText;

    public BrokerProgressDialog() {
    }

    /**
     * Works only after onCreateView has bound the two views, since both fields are null before
     * that.
     */
    public void showDone() {
        doingView.setVisibility(View.GONE);
        doneView.setVisibility(View.VISIBLE);
    }

    public void setDoingText(String doingText) {
        this.doingText = doingText;
    }

    public void setDoneText(String doneText) {
        this.doneText = doneText;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar, turns off dimming of the content behind and makes the window
        // background transparent, so only the layout's own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setDimAmount(0.0f);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_layout_progress, container, false);
        doingView = view.findViewById(R.id.dialog_doing);
        doneView = view.findViewById(R.id.dialog_done);

        // A null or empty text leaves the label with its layout-defined visibility; only non-empty
        // texts are written and forced visible.
        if (!TextUtils.isEmpty(doingText)) {
            TextView doingTextView = (TextView) view.findViewById(R.id.dialog_doing_text);
            doingTextView.setText(doingText);
            doingTextView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(doneText)) {
            TextView doneTextView = (TextView) view.findViewById(R.id.dialog_done_text);
            doneTextView.setText(doneText);
            doneTextView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved
        // its state does not throw, but the dialog may then be lost on restore.
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
