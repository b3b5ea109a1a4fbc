package com.dortefen.dynamic.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dortefen.dynamic.permission.dialog.DefaultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/** The runtime-permission helper as the app's Permission asks it: the system is asked, the answer comes back. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPermissionManagerTest {

    @Test
    public void theSystemIsAskedAndADenialReachesTheDeniedCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> denied = new ArrayList<>();
        boolean[] granted = {false};

        DynamicPermissionManager.from(activity).request(Permission.from(Manifest.permission.CAMERA))
                .denied(list -> {
                    denied.addAll(list);
                    return Unit.INSTANCE;
                })
                .granted(all -> {
                    granted[0] = true;
                    return Unit.INSTANCE;
                })
                .checkPermission();
        shadowOf(Looper.getMainLooper()).idle();

        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, names);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));

        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), denied);
        assertFalse(granted[0]);
    }

    @Test
    public void theDeniedDialogDoesNotComeBackWithoutItsButtonsWhenTheScreenTurns() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        new DefaultDialog()
                .setMessage("需要相机权限")
                .setTitle("提示")
                .setPositiveButton("去设置", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .show(controller.get().getFragmentManager(), "denied");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getFragmentManager().findFragmentByTag("denied"));
    }
}
