package com.rentafen.android.decorate.common.privacy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.dortefen.house.unify.App;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.DeviceInfo;

/** The app reads a device identifier (the device id at its start) from the system once, then keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyApiTest {

    @Test
    public void theAndroidIdIsAskedOfTheSystemOnce() {
        Application app = RuntimeEnvironment.getApplication();
        App.onAttachBaseContext(new App.DefaultProperties(app));
        MMKV.initialize(app);
        PrivacyApi.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        DeviceInfo.init(app, "a-ajlz");
        String first = DeviceInfo.androidId;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, first + "0");
        assertEquals(first, DeviceInfo.getAndroidId(app));
    }
}
