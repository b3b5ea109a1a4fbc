/*
 * Builds a configurable alert dialog as a fragment. Chained setters store title, message, image,
 * input and button settings in public fields, and each returns the same instance. onCreateView
 * reads those fields once: it inflates the layout, binds the views, applies the settings, and
 * hides parts that are unset. Settings must therefore be made before the view is created. Clicks
 * pass through onClick, which maps the button id to a ButtonActions constant, notifies the
 * listener, and by default dismisses the dialog. show adds the fragment, or re-shows it if it is
 * already added, through a state-loss-tolerant commit.
 */
package com.rentafen.broker.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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

import androidx.annotation.Nullable;

import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Activity页面中展示的Dialog：最多三个按钮，可定制布局
 */
public class BrokerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * View references are assigned only in onCreateView and stay null until then, so any method
     * that touches them needs the view to exist.
     */
    public TextView mTitleTv;
    public TextView mMessageTv;
    public ImageView mImageView;
    public EditText mEdit;
    public View mDivider;
    public ViewGroup mLayoutTwo;
    public Button mBtnSecondary;
    public Button mBtnPrimary;
    public ViewGroup mLayoutThree;
    public Button mBtnUpper;
    public Button mBtnMiddle;
    public Button mBtnLower;
    /**
     * Text settings: a null or empty value hides the matching view, or for the primary and upper
     * buttons keeps the layout's own text.
     */
    public CharSequence mTitle;
    public CharSequence mMessage;
    public CharSequence mImage;
    public CharSequence mTextHint;
    public CharSequence mSecondaryText;
    public CharSequence mPrimaryText;
    public CharSequence mUpperText;
    public CharSequence mMiddleText;
    public CharSequence mLowerText;

    public ButtonActions.OnButtonClickListener mListener;

    /**
     * Color ints passed to setTextColor; 0 means "not set" and leaves the layout color in place.
     */
    public int mTitleColor;
    public int mMessageColor;
    public int mSecondaryColor;
    public int mPrimaryColor;
    public int mUpperColor;
    public int mMiddleColor;
    public int mLowerColor;

    /**
     * MODE_SINGLE shows the two-button row; any other value shows the three-button column.
     */
    public int mLayoutType = 0;
    /**
     * Only values above zero are applied to the input, so both the default -1 and 0 keep the
     * layout's input type.
     */
    public int mTextType = -1;
    public int mResId;
    /**
     * Width and height for the image, applied only when an image resource id is set.
     */
    public int mWidth = WindowManager.LayoutParams.WRAP_CONTENT, mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
    public int mMessageGravity = Gravity.LEFT;

    public boolean mShowEditText = false;

    public boolean mAutoDismiss = true;

    /**
     * Values of zero or less skip setMaxLines and keep the layout's limit.
     */
    public int mMaxLines = 3;

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    // core
    public static BrokerDialog newInstance() {
        return new BrokerDialog();
    }

    public BrokerDialog setInputVisible(boolean visible) {
        mShowEditText = visible;
        return this;
    }
    /**
     * 按钮text颜色
     */
    public final void applyTextColor(TextView btn, int resId) {
        // A color of 0 is skipped, so fully transparent black cannot be chosen through this path.
        if (resId != 0) {
            btn.setTextColor(resId);
        }
    }

    public String getInputText() {
        // Needs onCreateView to have run, because mEdit is null before that; the listener's
        // onButtonClick is a point where it is already set.
        return mEdit.getText().toString();
    }

    // setter
    public BrokerDialog setAutoDismiss(boolean dismiss) {
        mAutoDismiss = dismiss;
        return this;
    }

    public BrokerDialog setLowerText(CharSequence text) {
        mLowerText = text;
        return this;
    }

    public BrokerDialog setLowerTextWithColor(CharSequence text, int color) {
        mLowerText = text;
        mLowerColor = color;
        return this;
    }

    public BrokerDialog enableImage() {
        // Any non-empty value makes onCreateView show the image view with a plain gray drawable.
        mImage = "test";
        return this;
    }

    public BrokerDialog setImageResource(int resId) {
        // Delegates with WRAP_CONTENT for both sides, so the drawable's own size is used.
        return setImageResourceWithSize(resId, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public BrokerDialog setImageResourceWithSize(int resId, int width, int height) {
        mResId = resId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public BrokerDialog setInputHint(CharSequence hint) {
        mTextHint = hint;
        return this;
    }

    public BrokerDialog setInputType(int type) {
        mTextType = type;
        return this;
    }

    public BrokerDialog setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public BrokerDialog setMessageWithColor(CharSequence message, int color) {
        mMessage = message;
        mMessageColor = color;
        return this;
    }

    public BrokerDialog setMiddleText(CharSequence text) {
        mMiddleText = text;
        return this;
    }

    public BrokerDialog setMiddleTextWithColor(CharSequence text, int color) {
        mMiddleText = text;
        mMiddleColor = color;
        return this;
    }

    public BrokerDialog setMessageGravity(int gravity) {
        mMessageGravity = gravity;
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        DisplayMetrics display = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(display);
        // Fixed 280dp width converted to pixels from the real display density; for example,
        // density 3.0 gives 840 px.
        layoutParams.width = (int) (280 * display.density);//宽度为280dp

        // OR-ing the flag keeps the other window flags, and dimAmount 0.7 darkens the activity
        // behind the dialog.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.7f;

        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Stays NONE for any view that is not one of the five buttons, so the listener is not
        // called for it.
        int type = ButtonActions.NONE;
        if (v.getId() == R.id.broker_dialog_secondary) {
            type = ButtonActions.SECONDARY;
        } else if (v.getId() == R.id.broker_dialog_primary) {
            type = ButtonActions.PRIMARY;
        } else if (v.getId() == R.id.broker_dialog_upper) {
            type = ButtonActions.UPPER;
        } else if (v.getId() == R.id.broker_dialog_middle) {
            type = ButtonActions.MIDDLE;
        } else if (v.getId() == R.id.broker_dialog_down) {
            type = ButtonActions.LOWER;
        }

        if (type != ButtonActions.NONE && mListener != null) {
            mListener.onButtonClick(this, type);
        }

        // Runs after the listener and even when no listener is set; with auto-dismiss off, the
        // caller must close the dialog itself.
        if (mAutoDismiss) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content is set, and the
        // transparent background lets the inflated layout draw its own frame.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_layout_broker, container, false);

        mTitleTv = rootView.findViewById(R.id.broker_dialog_title);
        mMessageTv = rootView.findViewById(R.id.broker_dialog_message);
        mImageView = rootView.findViewById(R.id.broker_dialog_image);
        mEdit = rootView.findViewById(R.id.broker_dialog_edit);
        mDivider = rootView.findViewById(R.id.broker_dialog_divider);

        mLayoutTwo = rootView.findViewById(R.id.lay_two);
        mBtnSecondary = rootView.findViewById(R.id.broker_dialog_secondary);
        mBtnPrimary = rootView.findViewById(R.id.broker_dialog_primary);

        mBtnSecondary.setOnClickListener(this);
        mBtnPrimary.setOnClickListener(this);

        mLayoutThree = rootView.findViewById(R.id.lay_three);
        mBtnUpper = rootView.findViewById(R.id.broker_dialog_upper);
        mBtnMiddle = rootView.findViewById(R.id.broker_dialog_middle);
        mBtnLower = rootView.findViewById(R.id.broker_dialog_down);

        mBtnUpper.setOnClickListener(this);
        mBtnMiddle.setOnClickListener(this);
        mBtnLower.setOnClickListener(this);

        // The max-lines value is applied before the text is set, so long messages are cut at that
        // count; the default is 3 lines.
        if (mMaxLines > 0) {
            mMessageTv.setMaxLines(mMaxLines);
        }


        // With no title, the message takes the heading role: 18sp, dark black, with extra line
        // spacing. With a title, the message is 16sp dark gray.
        if (TextUtils.isEmpty(mTitle)) {
            mTitleTv.setVisibility(View.GONE);
            mMessageTv.setTextColor(getActivity().getResources().getColor(R.color.brokerDarkBlackColor));
            mMessageTv.setTextSize(18.00f);
            mMessageTv.setLineSpacing(8.00f, 1.00f);
        } else {
            mTitleTv.setText(mTitle);
            mTitleTv.setGravity(Gravity.CENTER);
            mMessageTv.setTextColor(getActivity().getResources().getColor(R.color.brokerDarkGrayColor));
            mMessageTv.setTextSize(16.00f);
            applyTextColor(mTitleTv, mTitleColor);
        }

        // This block runs after the title block, so a custom message color overrides the default
        // gray or black set there.
        if (TextUtils.isEmpty(mMessage)) {
            mMessageTv.setVisibility(View.GONE);
        } else {
            mMessageTv.setText(mMessage);
            mMessageTv.setGravity(mMessageGravity);
            applyTextColor(mMessageTv, mMessageColor);
        }


        // The placeholder gray drawable is set here, and the resource block further down replaces
        // it when mResId is non-zero.
        if (TextUtils.isEmpty(mImage)) {
            mImageView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageDrawable(new ColorDrawable(Color.GRAY));
        }

        // The hint is applied even while the input is hidden, so it is already in place if the
        // input is shown later.
        mEdit.setVisibility(mShowEditText ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(mTextHint)) {
            mEdit.setHint(mTextHint);
        }

        if (mTextType > 0) {
            mEdit.setInputType(mTextType);
        }

        // An empty secondary text also hides the divider, leaving the primary button alone in the
        // two-button row.
        if (TextUtils.isEmpty(mSecondaryText)) {
            mBtnSecondary.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mBtnSecondary.setText(mSecondaryText);
            applyTextColor(mBtnSecondary, mSecondaryColor);
        }

        // The primary button never hides: without text it keeps the layout's label. The upper
        // button below behaves the same way.
        if (!TextUtils.isEmpty(mPrimaryText)) {
            mBtnPrimary.setText(mPrimaryText);
            applyTextColor(mBtnPrimary, mPrimaryColor);
        }

        if (!TextUtils.isEmpty(mUpperText)) {
            mBtnUpper.setText(mUpperText);
            applyTextColor(mBtnUpper, mUpperColor);
        }

        // An empty middle or lower text hides both the button and its companion view
        // (broker_dialog_12 or broker_dialog_1222).
        if (!TextUtils.isEmpty(mMiddleText)) {
            mBtnMiddle.setText(mMiddleText);
            applyTextColor(mBtnMiddle, mMiddleColor);
        } else {
            mBtnMiddle.setVisibility(View.GONE);
            rootView.findViewById(R.id.broker_dialog_12).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mLowerText)) {
            mBtnLower.setText(mLowerText);
            applyTextColor(mBtnLower, mLowerColor);
        } else {
            mBtnLower.setVisibility(View.GONE);
            rootView.findViewById(R.id.broker_dialog_1222).setVisibility(View.GONE);
        }

        // A resource id makes the image visible even if enableImage was not called. The layout
        // params are changed in place before the view is measured.
        if (mResId != 0) {
            mImageView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            params.width = mWidth;
            params.height = mHeight;
            mImageView.setImageResource(mResId);
        }

        // Both button groups are inflated and wired, and only this switch decides which one is
        // visible.
        if (mLayoutType == MODE_SINGLE) {
            mLayoutTwo.setVisibility(View.VISIBLE);
            mLayoutThree.setVisibility(View.GONE);
        } else {
            mLayoutTwo.setVisibility(View.GONE);
            mLayoutThree.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    public BrokerDialog setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        return this;
    }

    public BrokerDialog setListener(ButtonActions.OnButtonClickListener listener) {
        mListener = listener;
        return this;
    }

    public BrokerDialog setPrimaryText(CharSequence primaryText) {
        mPrimaryText = primaryText;
        return this;
    }

    public BrokerDialog setPrimaryTextWithColor(CharSequence primaryText, int color) {
        mPrimaryText = primaryText;
        mPrimaryColor = color;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        // If the fragment is already added, it is shown rather than added a second time under the
        // tag. commitAllowingStateLoss lets this run after the activity has saved its state,
        // though the transaction may then be lost.
        if (isAdded()) {
            transaction.show(this);
        } else {
            transaction.add(this, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public BrokerDialog setSecondaryText(CharSequence text) {
        mSecondaryText = text;
        return this;
    }

    public BrokerDialog setSecondaryTextWithColor(CharSequence text, int color) {
        mSecondaryText = text;
        mSecondaryColor = color;
        return this;
    }

    public BrokerDialog setLayoutMode(int mode) {
        mLayoutType = mode;
        return this;
    }

    public BrokerDialog setTitle(CharSequence title) {
        mTitle = title;
        return this;
    }

    public BrokerDialog setTitleWithColor(CharSequence title, int color) {
        mTitle = title;
        mTitleColor = color;
        return this;
    }

    public BrokerDialog setUpperText(CharSequence text) {
        mUpperText = text;
        return this;
    }

    public BrokerDialog setUpperTextWithColor(CharSequence text, int color) {
        mUpperText = text;
        mUpperColor = color;
        return this;
    }

    public interface ButtonActions {
        /**
         * Negative codes passed to onButtonClick as the type argument; NONE marks a click on a
         * view that is not a dialog button.
         */
        public static final int NONE = -1;
        public static final int SECONDARY = -2;
        public static final int PRIMARY = -3;
        public static final int UPPER = -4;
        public static final int MIDDLE = -5;
        public static final int LOWER = -6;

        public void cancel();

        public void dismiss();

        public interface OnButtonClickListener {
            /**
             * Receives the dialog itself so the handler can read getInputText or dismiss it, plus
             * one of the non-NONE constants above.
             */
            public void onButtonClick(BrokerDialog dialog, int type);
        }
    }
}
