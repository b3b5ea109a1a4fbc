package com.dortefen.wvrchat.lib;

import com.dortefen.wvrchat.api.ImageLoaderProvider;
import com.dortefen.wvrchat.api.VRStatusChangeListener;
import com.dortefen.wvrchat.vrwrtc.model.CallState;

import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the VR call under way, the image loader, and who follows the call's status. */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    private volatile CallState callState;
    private ImageLoaderProvider imageLoaderProvider;
    private final CopyOnWriteArrayList<VRStatusChangeListener> statusListeners = new CopyOnWriteArrayList<>();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public ImageLoaderProvider getImageLoaderProvider() {
        return imageLoaderProvider;
    }

    public void setImageLoaderProvider(ImageLoaderProvider imageLoaderProvider) {
        this.imageLoaderProvider = imageLoaderProvider;
    }

    public void addStatusListener(VRStatusChangeListener listener) {
        statusListeners.addIfAbsent(listener);
    }

    public void removeStatusListener(VRStatusChangeListener listener) {
        statusListeners.remove(listener);
    }

    /** Tells each listener the current call's new status (on the main thread). */
    public void notifyStatusChanged() {
        CallState state = callState;
        if (state == null) {
            return;
        }
        for (VRStatusChangeListener listener : statusListeners) {
            listener.onVRStatusChanged(state.callCommand);
        }
    }
}
