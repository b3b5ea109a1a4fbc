/*
 * Declares typed view handles for the permissions screen. It has a title bar with a close button,
 * and for each of location, camera, microphone and storage a container holding a title, an enable
 * text and a policy text. There are no bindable variables; ActivityPermissionsBindingImpl supplies
 * the resolved views and the rebind logic. Every inflate and bind factory resolves to
 * ViewDataBinding with the activity_permissions layout, and the shorter forms fill in
 * DataBindingUtil's default component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ActivityPermissionsBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout cameraLayout;

    @NonNull
    public final TextView enableCamera;

    @NonNull
    public final TextView enableLocation;

    @NonNull
    public final TextView enableMicrophone;

    @NonNull
    public final TextView enableStorage;

    @NonNull
    public final ConstraintLayout locationLayout;

    @NonNull
    public final ConstraintLayout microphoneLayout;

    @NonNull
    public final TextView showCameraPolicy;

    @NonNull
    public final TextView showLocationPolicy;

    @NonNull
    public final TextView showMicrophonePolicy;

    @NonNull
    public final TextView showStoragePolicy;

    @NonNull
    public final ConstraintLayout storageLayout;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final TextView titleCamera;

    @NonNull
    public final ImageView titleClose;

    @NonNull
    public final TextView titleLocation;

    @NonNull
    public final TextView titleMicrophone;

    @NonNull
    public final TextView titleStorage;

    /**
     * _localFieldCount is the number of observable fields the subclass watches. The views arrive
     * already resolved and are stored exactly as passed, so each field depends on the subclass
     * passing them in parameter order.
     */
    public ActivityPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout cameraLayout, TextView enableCamera, TextView enableLocation,
        TextView enableMicrophone, TextView enableStorage, ConstraintLayout locationLayout,
        ConstraintLayout microphoneLayout, TextView showCameraPolicy, TextView showLocationPolicy,
        TextView showMicrophonePolicy, TextView showStoragePolicy,
        ConstraintLayout storageLayout, RelativeLayout titleLayout, TextView titleCamera,
        ImageView titleClose, TextView titleLocation, TextView titleMicrophone,
        TextView titleStorage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraLayout = cameraLayout;
        this.enableCamera = enableCamera;
        this.enableLocation = enableLocation;
        this.enableMicrophone = enableMicrophone;
        this.enableStorage = enableStorage;
        this.locationLayout = locationLayout;
        this.microphoneLayout = microphoneLayout;
        this.showCameraPolicy = showCameraPolicy;
        this.showLocationPolicy = showLocationPolicy;
        this.showMicrophonePolicy = showMicrophonePolicy;
        this.showStoragePolicy = showStoragePolicy;
        this.storageLayout = storageLayout;
        this.titleLayout = titleLayout;
        this.titleCamera = titleCamera;
        this.titleClose = titleClose;
        this.titleLocation = titleLocation;
        this.titleMicrophone = titleMicrophone;
        this.titleStorage = titleStorage;
    }

    /**
     * Delegates to the four-argument form, using the default component.
     */
    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form, so the result is never attached to a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal picks the concrete binding from the layout id, so callers receive the
        // subclass typed as this class.
        return ViewDataBinding.<ActivityPermissionsBinding>inflateInternal(inflater, R.layout.activity_permissions, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes a null root with attachToRoot false, so the inflated tree stands alone.
        return ViewDataBinding.<ActivityPermissionsBinding>inflateInternal(inflater, R.layout.activity_permissions, null, false, component);
    }

    public static ActivityPermissionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the base lookup producing this layout's binding.
        return (ActivityPermissionsBinding)bind(component, view, R.layout.activity_permissions);
    }
}
