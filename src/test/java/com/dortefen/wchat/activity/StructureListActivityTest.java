package com.dortefen.wchat.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.server.ImServer;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.common.http.response.UserInfo;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.http3.BackendHost;
import app.im.InfoHelper;
import app.im.SyncEngine;
import app.media.DeviceUtil;

/**
 * The organisation synced from the IM demo server (stand-in) lists its departments; a department its people, a tap on
 * one opens the contact page. Before any sync the list asks the server for the department, and the
 * contact page for the person, whose name the IM service knows once the broker has logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class StructureListActivityTest {
    @Test
    public void syncedOrganisationListsDepartmentsAndPeople() throws Exception {
        BackendServer backend = BackendHost.start();
        try {
            DeviceUtil.init(RuntimeEnvironment.getApplication());
            WChatClient.initClients(RuntimeEnvironment.getApplication(), Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
            SyncEngine.getInstance().start(RuntimeEnvironment.getApplication());
            MainLooperWait.await(() -> InfoHelper.getInstance().isSyncFinished());

            Intent root = new Intent(RuntimeEnvironment.getApplication(), StructureListActivity.class)
                    .putExtra("id", "201103141117372668898e").putExtra("name", "组织");
            Intent sales = shadowOf(tapFirstRow(root, "销售部")).getNextStartedActivity();
            assertEquals("sales", sales.getStringExtra("id"));
            Intent contact = shadowOf(tapFirstRow(sales, "经纪人小王")).getNextStartedActivity();
            assertEquals(WChatContactDetailActivity.class.getName(), contact.getComponent().getClassName());
            assertEquals("10001", contact.getStringExtra("userId"));
            assertEquals(37, contact.getIntExtra("userSource", 0));
        } finally {
            BackendHost.stop(backend);
        }
    }

    @Test
    public void unsyncedListAsksTheServerForTheDepartment() throws Exception {
        BackendServer backend = ScreenHost.start();
        ImServer im = ImServer.start(0);
        System.setProperty("gmacs.server", im.url());
        try {
            DeviceUtil.init(RuntimeEnvironment.getApplication());
            // the broker's account and IM token, as the passport's login loads them, and the IM login with them
            UserInfo broker = AccountManager.fetchUserInfoAndImToken().blockingFirst();
            WChatClient.at(0).getClientManager().loginAsync(broker.getBizUserId(), 37, "dev", broker.getImToken(), null);
            MainLooperWait.await(WChatClient.at(0)::isLoggedIn);
            Intent design = new Intent(RuntimeEnvironment.getApplication(), StructureListActivity.class)
                    .putExtra("id", "design").putExtra("name", "设计部");
            Intent contact = shadowOf(tapFirstRow(design, "设计师老张")).getNextStartedActivity();
            assertEquals("10003", contact.getStringExtra("userId"));
            // the contact page asks the server for the person too: department, email and OA account; the IM its name
            WChatContactDetailActivity page = Robolectric.buildActivity(WChatContactDetailActivity.class, contact).setup().get();
            MainLooperWait.await(() -> "设计部".contentEquals(page.departmentView.getText()) && "设计师老张".contentEquals(page.nameView.getText()));
            assertEquals("designer01@decorapp.example", page.emailView.getText().toString());
            assertEquals("OA：designer01", page.oaView.getText().toString());
        } finally {
            System.clearProperty("gmacs.server");
            im.stop();
            BackendHost.stop(backend);
        }
    }

    private static StructureListActivity tapFirstRow(Intent open, String name) throws Exception {
        StructureListActivity screen = Robolectric.buildActivity(StructureListActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lv_structure);
        MainLooperWait.await(() -> list.getAdapter() != null);
        int row = list.getHeaderViewsCount();
        assertEquals(name, ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.name)).getText().toString());
        list.performItemClick(null, row, row);
        return screen;
    }
}
