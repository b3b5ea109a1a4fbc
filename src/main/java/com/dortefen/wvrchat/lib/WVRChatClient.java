package com.dortefen.wvrchat.lib;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.kit.WVRChatActivity;

/** Opens the VR chat page: the host app's page class when it registered one. */
public class WVRChatClient {
    public static final String EXTRA_ROOM_ID = "wvr_room_id";

    public static Class<? extends WVRChatActivity> pageClass = WVRChatActivity.class;

    /** The current call's page; command only names its room. */
    public static Intent getReceiveCallLanneTecIntent(Context context, WVRCallCommand command) {
        Intent intent = new Intent(context, pageClass);
        if (command != null) {
            intent.putExtra(EXTRA_ROOM_ID, command.getRoomId());
        }
        return intent;
    }

    /** The screen a dialog of the VR chat (the captcha) shows over. */
    public interface ActivityProvider {
        AppCompatActivity getActivity();
    }
}
