/*
 * Declares the binding for an editable quick-reply row. It holds three final TextViews passed in
 * by a subclass constructor, plus two bindable variables: an int position and the QuickReply
 * shown. Static inflate and bindView methods tie the binding to the item_edit_quick_reply layout,
 * using DataBindingUtil's default component unless one is given. Getters return the protected
 * fields, and the setters are abstract so a subclass decides how changes reach the views.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.QuickReply;

public abstract class ItemEditQuickReplyBinding extends ViewDataBinding {

        @NonNull
        public final TextView replyTextView;
        @NonNull
        public final TextView editTextView;
        @NonNull
        public final TextView deleteTextView;

    // variables
    @Bindable
    protected int mReplyPosition;
    @Bindable
    protected QuickReply mQuickReply;

    /**
     * Stores the three views after super returns; they are final and never reassigned.
     */
    public ItemEditQuickReplyBinding(Object _bindingComponent, View _root, int _localFieldCount
                                        , TextView replyTextView, TextView editTextView, TextView deleteTextView) {
        super(_bindingComponent, _root, _localFieldCount);
            this.replyTextView = replyTextView;
            this.editTextView = editTextView;
            this.deleteTextView = deleteTextView;
    }
    //getters and abstract setters
    public abstract void setReplyPosition(int replyPosition);
    public int getReplyPosition() {
        return mReplyPosition;
    }

    public abstract void setQuickReply(@Nullable QuickReply quickReply);
    @Nullable
    public QuickReply getQuickReply() {
        return mQuickReply;
    }


    /**
     * Forwards with a null parent and attachToRoot false, using the default component.
     */
    @NonNull
    public static ItemEditQuickReplyBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemEditQuickReplyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemEditQuickReplyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast assumes inflateInternal returns this binding type for item_edit_quick_reply.
        return (ItemEditQuickReplyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_edit_quick_reply, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ItemEditQuickReplyBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemEditQuickReplyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_edit_quick_reply, null, false, bindingComponent);
    }

    /**
     * Binds an existing view from this layout instead of inflating a new one.
     */
    public static ItemEditQuickReplyBinding bindView(@NonNull android.view.View view) {
        return bindView(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemEditQuickReplyBinding bindView(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (ItemEditQuickReplyBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_edit_quick_reply);
    }
}
