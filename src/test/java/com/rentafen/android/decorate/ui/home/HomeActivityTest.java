package com.rentafen.android.decorate.ui.home;

import static com.common.gmacs.core.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.TwoUsers;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMTextMsg;
import com.dortefen.house.unify.App;
import com.google.android.material.tabs.TabLayout;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.ui.home.chat.ChatTabFragment;
import com.rentafen.android.decorate.ui.home.home.HomeTabFragment;
import com.rentafen.android.decorate.ui.home.profile.ProfileFragment;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.http3.BackendHost;

/**
 * The home screen opens with its workbench, chat list and profile tabs, each with its page, its
 * icon and the chat tab's count of unread messages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final TwoUsers users = new TwoUsers();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        AccountManager.getUserInfo();
        // The IM clients, which the app's start makes before home opens.
        WChatClient.initClients(RuntimeEnvironment.getApplication(), List.of(new SDKOptions("app"), new SDKOptions("app")));
        backend = BackendHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    @Test
    public void opensWithItsThreeTabs() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        TabLayout tabs = home.findViewById(R.id.tabs);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_text)).getText());
        }
        assertEquals(List.of("工作台", "消息", "我的"), titles);

        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            assertTrue(page.isAdded() && page.getView() != null);
            pages.add(page.getClass());
        }
        assertEquals(List.of(HomeTabFragment.class, ChatTabFragment.class, ProfileFragment.class), pages);

        home.setRedDot(2, true);
        assertTrue(tabs.getTabAt(2).getCustomView().findViewById(R.id.iv_red_dot).isShown());
    }

    @Test
    public void eachTabHasItsIconAndTheChatTabCountsTheUnreadMessages() throws Exception {
        users.logIn();
        TwoUsers.send(WChatClient.at(1), users.selfId, new IMTextMsg("户型图发您了", ""));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        TextView count = tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab_count);
        await(() -> count.isShown());
        assertEquals("1", count.getText().toString());

        // The selected tab's icon in the selected colour, the others in the unselected one.
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ImageView icon = tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_tab_icon);
            assertTrue(icon.getDrawable() != null);
            colours.add(icon.getImageTintList().getColorForState(icon.getDrawableState(), 0));
        }
        assertEquals(colours.get(1), colours.get(2));
        assertNotEquals(colours.get(0), colours.get(1));
    }
}
