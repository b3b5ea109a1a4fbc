package com.dortefen.wvrchat.kit;

import android.os.Bundle;

import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.command.WVROrderCommand;

/** The invitation to a VR order: accepting grabs the order, which another broker may take first. */
public class BaseOrderInvitingFragment extends BaseVRInvitingFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /** Binds the views once they are made. */
    public void initView() {
    }

    public WVROrderCommand getCurrentOrder() {
        return WVRManager.getInstance().getCurrentOrder();
    }

    @Override
    public void doAccept() {
        onGrabStart();
        WVRManager.getInstance().grabOrder(getCurrentCommand(), (code, info) ->
                com.dortefen.wvrchat.util.ThreadUtil.runOnUiThread(() -> {
                    if (isAdded()) {
                        onGrabEnd(code == 0);
                    }
                }));
    }

    public void onGrabStart() {
    }

    public void onGrabEnd(boolean success) {
    }

    /** The order ended before this broker took it. */
    public void onOrderFinishAsInvitee(WVROrderCommand command) {
    }
}
