package com.rentafen.broker.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Activity页面中展示的Dialog：左右有留白，仅有一个关闭
 */
public class BrokerActivityDialog extends DialogFragment {

    /**
     * Held only in fields and never saved to the Bundle. A fragment recreated by the system has
     * null content and shows only the close button.
     */
    public View content;
    public int contentHeight;
    public int defaultHeight;

    public void setContent(View content) {
        this.content = content;
    }

    public void setContentWithHeight(View content, int height) {
        this.content = content;
        this.contentHeight = height;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        DisplayMetrics display = new DisplayMetrics();
        // Real metrics count the full display, including system bars.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(display);
        // Screen width minus 40dp on each side; e.g. 1080px at density 3 gives 1080 - 240 = 840px.
        layoutParams.width = (display.widthPixels - (int)(40 * display.density * 2));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        defaultHeight = (int) (390 * getResources().getDisplayMetrics().density);
        return dialog;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p/>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to. The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_layout_broker_activity, container, false);
        FrameLayout frameLayout = rootView.findViewById(R.id.content);
        if (content != null) {
            // A height of 0 means none was given. Any other value, pixels or WRAP_CONTENT, is
            // passed through as is.
            if (contentHeight == 0) {
                // defaultHeight (390dp) is set in onCreateDialog, which runs before onCreateView,
                // so it is already filled in here.
                contentHeight = defaultHeight;
            } else if (contentHeight == WindowManager.LayoutParams.WRAP_CONTENT) {
                contentHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            frameLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight));
        }
        rootView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                BrokerActivityDialog.this.dismissAllowingStateLoss();
            }
        });
        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Commits even after the activity saved its state; the add may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}
