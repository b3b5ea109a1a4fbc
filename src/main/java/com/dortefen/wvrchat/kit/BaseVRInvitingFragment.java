package com.dortefen.wvrchat.kit;

import androidx.fragment.app.Fragment;

import com.dortefen.wvrchat.WVRManager;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;

/** The invitation shown over the VR chat page while a VR call rings on this side. */
public class BaseVRInvitingFragment extends Fragment {

    public WVRCallCommand getCurrentCommand() {
        return WVRManager.getInstance().getCurrentCommand();
    }

    public void doAccept() {
        if (getActivity() instanceof WVRChatActivity) {
            ((WVRChatActivity) getActivity()).acceptCall();
        }
    }

    public void doRefuse() {
        WVRManager.getInstance().refuse();
    }

    /** The room's page has loaded behind the invitation: it may show through. */
    public void onCubCoverViewShow() {
    }

    /** The host app filled in a party's name and avatar. */
    public void onUserInfoFilled(WVRUserInfo userInfo) {
    }
}
