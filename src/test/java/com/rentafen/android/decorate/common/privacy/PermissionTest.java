package com.rentafen.android.decorate.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.ui.home.profile.BindWechatActivity;
import com.rentafen.backend.BackendServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.http3.BackendHost;
import app.media.DeviceUtil;

/**
 * The permission flow as a screen meets it (saving the WeChat QR code asks for storage): the
 * purpose shows while the system asks; a denial reaches the screen and is remembered, so the next
 * request is answered at once, without asking the system again.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the app's start sets up: the app holder, the IM layer's context, the stores.
        App.onAttachBaseContext(new App.DefaultProperties(app));
        DeviceUtil.init(app);
        MMKV.initialize(app);
        PrivacyApi.init(app);
        AccountManager.getUserInfo();
        backend = BackendHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    @Test
    public void aDenialReachesTheScreenAndIsRemembered() {
        BindWechatActivity screen = Robolectric.setupActivity(BindWechatActivity.class);
        ShadowActivity shadow = shadowOf(screen);
        String deniedTip = screen.getString(R.string.permission_storage_write, "二维码");

        screen.binding.btnSaveQrcode.performClick();
        ShadowLooper.idleMainLooper();
        // The system's permission dialog, asked for through the flow's fragment.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertTrue(Arrays.asList(names).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertNull(ShadowToast.getTextOfLatestToast());
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.getFragmentManager().findFragmentByTag("PERMISSION").onRequestPermissionsResult(asked.requestCode,
                names, denied);
        ShadowLooper.idleMainLooper();
        assertEquals(deniedTip, ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        screen.binding.btnSaveQrcode.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(deniedTip, ShadowToast.getTextOfLatestToast());
    }
}
