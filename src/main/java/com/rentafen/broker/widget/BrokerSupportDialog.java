/*
 * Builds a configurable alert dialog: setters store title, message, image, input box and button
 * texts and colours in fields and return this for chaining, and onCreateView reads those fields
 * once to fill the inflated layout. The setters therefore have to be called before the view is
 * created, because later changes do not reach the screen. layoutMode picks either the two-button
 * row or the three-button layout, and every button routes through onClick, which reports a button
 * code to the listener and then, by default, dismisses. The window is made transparent and
 * title-less, and its width is set to 280dp.
 */
package com.rentafen.broker.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortefen.wmda.autobury.WmdaAgent;

public class BrokerSupportDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Button codes are negative and distinct; BUTTON_NONE marks a click on a view that is not one
     * of the five buttons, and such clicks never reach the listener.
     */
    public interface DialogCallback {

        int BUTTON_NONE   = -1;
        int BUTTON_SECONDARY = -2;
        int BUTTON_PRIMARY   = -3;
        int BUTTON_UPPER = -4;
        int BUTTON_MIDDLE = -5;
        int BUTTON_DOWN = -6;

        interface ButtonClickListener {
            void onButtonClick(BrokerSupportDialog dialog, int which);
        }

        void cancel();

        void dismiss();
    }

    /**
     * Values for layoutMode: STYLE_DEFAULT shows the two-button layout, and STYLE_ALTERNATE, like
     * any other non-zero value, shows the three-button layout.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ALTERNATE = 1;

    public static BrokerSupportDialog newInstance() {
        return new BrokerSupportDialog();
    }

    public CharSequence title;
    public CharSequence message;
    public CharSequence secondaryText;
    public CharSequence primaryText;
    public CharSequence imageDescription;
    public CharSequence editHint;
    /**
     * A colour field left at 0 keeps the layout's colour, because applyTextColor skips zero; a
     * fully transparent colour therefore cannot be set this way.
     */
    public int titleColor;
    public int messageColor;
    public int secondaryTextColor;
    public int primaryTextColor;

    public int messageGravity = Gravity.LEFT;
    public boolean editVisible = false;
    public ImageView imageView;
    public TextView titleView;
    public TextView messageView;
    public View dividerView;
    public Button secondaryButton;
    public Button primaryButton;
    public EditText editText;
    public boolean dismissOnClick = true;

    public DialogCallback.ButtonClickListener clickListener;

    /**
     * 0 means no resource image; width and height are layout-param sizes, so WRAP_CONTENT,
     * MATCH_PARENT or pixel values.
     */
    public int imageResId;
    public int imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Reads the live input box, so it needs the view to have been created; it returns the text
     * even when the box is hidden.
     */
    public String getInputText() {
        return editText.getText().toString();
    }

    public BrokerSupportDialog setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    /**
     * Any non-empty imageDescription makes onCreateView show the image view with a plain grey
     * drawable; an image resource id, if set, replaces that drawable.
     */
    public BrokerSupportDialog setTestImageText() {
        this.imageDescription = "test";
        return this;
    }

    public BrokerSupportDialog setImageResId(int imageResId) {
        return setImageResIdAndSize(imageResId,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public BrokerSupportDialog setImageResIdAndSize(int imageResId, int imageWidth, int imageHeight) {
        this.imageResId = imageResId;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        return this;
    }

    public BrokerSupportDialog setMessage(final CharSequence message) {
        this.message = message;
        return this;
    }

    public BrokerSupportDialog setMessage(final CharSequence message, int color) {
        this.message = message;
        this.messageColor = color;
        return this;
    }

    public BrokerSupportDialog setMessageGravity(int gravity) {
        this.messageGravity = gravity;
        return this;
    }

    public BrokerSupportDialog setOnDialogClickListener(final DialogCallback.ButtonClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the dialog window exists. The width is 280 density-independent pixels
        // converted to pixels, e.g. density 2.0 gives 560 px and 3.0 gives 840 px; the height
        // keeps whatever the window attributes held.
        WindowManager.LayoutParams windowLayout = getDialog().getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        windowLayout.width = (int) (280 * metrics.density);
        getDialog().getWindow().setAttributes(windowLayout);
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the analytics agent before deciding which button it was.
        WmdaAgent.onViewClick(view);
        int which = DialogCallback.BUTTON_NONE;
        if (view.getId() == R.id.broker_dialog_secondary) {
            which = DialogCallback.BUTTON_SECONDARY;
        } else if (view.getId() == R.id.broker_dialog_primary) {
            which = DialogCallback.BUTTON_PRIMARY;
        } else if (view.getId() == R.id.broker_dialog_upper) {
            which = DialogCallback.BUTTON_UPPER;
        } else if (view.getId() == R.id.broker_dialog_middle) {
            which = DialogCallback.BUTTON_MIDDLE;
        } else if (view.getId() == R.id.broker_dialog_down) {
            which = DialogCallback.BUTTON_DOWN;
        }

        // The listener runs before dismiss, so it can still read getInputText or other views; with
        // no listener the notification is simply skipped.
        if (which != DialogCallback.BUTTON_NONE && clickListener != null) {
            clickListener.onButtonClick(this, which);
        }
        // Dismissal also happens for unrecognised views and does not depend on the listener;
        // setDismissOnClick(false) keeps the dialog open so the caller can dismiss later, for
        // example after checking the input.
        if (dismissOnClick) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The feature request has to come before the dialog's content is set, which is why it is
        // done on the freshly created dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public int layoutMode = 0;
    public ViewGroup twoButtonLayout;
    public ViewGroup threeButtonLayout;
    public int downTextColor;
    public Button downButton;
    public Button middleButton;
    public Button upperButton;
    public int upperTextColor;
    public int middleTextColor;
    public CharSequence upperText;
    public CharSequence middleText;
    public CharSequence downText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout_broker, container, false);

        titleView = (TextView) view.findViewById(R.id.broker_dialog_title);
        messageView = (TextView) view.findViewById(R.id.broker_dialog_message);
        imageView = (ImageView) view.findViewById(R.id.broker_dialog_image);
        editText = (EditText) view.findViewById(R.id.broker_dialog_edit);
        dividerView = view.findViewById(R.id.broker_dialog_divider);
        // 二个button的布局
        twoButtonLayout = (ViewGroup) view.findViewById(R.id.lay_two);
        secondaryButton = (Button) view.findViewById(R.id.broker_dialog_secondary);
        primaryButton = (Button) view.findViewById(R.id.broker_dialog_primary);
        secondaryButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        //3个button的布局
        threeButtonLayout = (ViewGroup) view.findViewById(R.id.lay_three);
        upperButton = (Button) view.findViewById(R.id.broker_dialog_upper);
        middleButton = (Button) view.findViewById(R.id.broker_dialog_middle);
        downButton = (Button) view.findViewById(R.id.broker_dialog_down);
        upperButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        downButton.setOnClickListener(this);

        // Without a title the message becomes the main text, with the black colour, 16sp size and
        // 8px extra line spacing. A message colour passed through setMessage(message, color) is
        // applied afterwards and overrides the black.
        if(TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);

            messageView.setTextColor(getActivity().getResources().getColor(R.color.brokerBlackColor));
            messageView.setTextSize(16f);
            messageView.setLineSpacing(8, 1);
        } else {
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            applyTextColor(titleView, titleColor);
        }

        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setGravity(messageGravity);
            applyTextColor(messageView, messageColor);
        }

        // The image view is hidden unless a description or a resource id is set; either check can
        // make it visible.
        if (TextUtils.isEmpty(imageDescription)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
        editText.setVisibility(editVisible ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(editHint)) {
            editText.setHint(editHint);
        }

        // Hiding the secondary button also hides the divider, so the primary button stands alone
        // in the two-button row.
        if (TextUtils.isEmpty(secondaryText)) {
            secondaryButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            secondaryButton.setText(secondaryText);
            applyTextColor(secondaryButton, secondaryTextColor);
        }

        // An empty text for the primary button or any of the three stacked buttons keeps the text
        // and colour from the layout; these buttons are never hidden here.
        if (!TextUtils.isEmpty(primaryText)) {
            primaryButton.setText(primaryText);
            applyTextColor(primaryButton, primaryTextColor);
        }
        if (!TextUtils.isEmpty(upperText)) {
            upperButton.setText(upperText);
            applyTextColor(upperButton, upperTextColor);
        }
        if (!TextUtils.isEmpty(middleText)) {
            middleButton.setText(middleText);
            applyTextColor(middleButton, middleTextColor);
        }
        if (!TextUtils.isEmpty(downText)) {
            downButton.setText(downText);
            applyTextColor(downButton, downTextColor);
        }

        // Runs after the description check, so a real resource replaces the grey placeholder.
        // Changing the existing params in place works because the view has not been laid out yet.
        if (imageResId != 0) {
            imageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;
            imageView.setImageResource(imageResId);
        }

        /**
         * 如果二个button的话显示二个button，三个button的话就只显示三个
         */
        if(layoutMode == STYLE_DEFAULT){
            twoButtonLayout.setVisibility(View.VISIBLE);
            threeButtonLayout.setVisibility(View.GONE);
        }  else {
            twoButtonLayout.setVisibility(View.GONE);
            threeButtonLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public BrokerSupportDialog setDownText(final CharSequence downText) {
        this.downText = downText;
        return this;
    }

    public BrokerSupportDialog setDownText(final CharSequence downText, int color) {
        this.downText = downText;
        this.downTextColor = color;
        return this;
    }

    public BrokerSupportDialog setPrimaryText(final CharSequence primaryText) {
        this.primaryText = primaryText;
        return this;
    }

    public BrokerSupportDialog setPrimaryText(final CharSequence primaryText, int color) {
        this.primaryText = primaryText;
        this.primaryTextColor = color;
        return this;
    }

    public BrokerSupportDialog setSecondaryText(final CharSequence secondaryText) {
        this.secondaryText = secondaryText;
        return this;
    }

    public BrokerSupportDialog setSecondaryText(final CharSequence secondaryText, int color) {
        this.secondaryText = secondaryText;
        this.secondaryTextColor = color;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Uses commitAllowingStateLoss so showing does not throw when the host has already saved
        // state, though the dialog may not survive a restore in that case.
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public BrokerSupportDialog setTitle(final CharSequence title) {
        this.title = title;
        return this;
    }

    public BrokerSupportDialog setTitle(final CharSequence title, int color) {
        this.title = title;
        this.titleColor = color;
        return this;
    }

    public BrokerSupportDialog setUpperText(final CharSequence upperText){
        this.upperText = upperText;
        return this;
    }

    public BrokerSupportDialog setUpperText(final CharSequence upperText, int color){
        this.upperText = upperText;
        this.upperTextColor = color;
        return this;
    }

    public BrokerSupportDialog setMiddleText(final CharSequence midderText){
        this.middleText = midderText;
        return this;
    }

    public BrokerSupportDialog setMiddleText(final CharSequence midderText, int color){
        this.middleText = midderText;
        this.middleTextColor = color;
        return this;
    }

    public BrokerSupportDialog setEditVisible(boolean editVisible) {
        this.editVisible = editVisible;
        return this;
    }

    public BrokerSupportDialog setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    /**
     * A colour of 0 counts as unset and leaves the view's current colour unchanged.
     */
    public final void applyTextColor(final TextView textView, int color) {
        if (color != 0) {
            textView.setTextColor(color);
        }
    }
}
