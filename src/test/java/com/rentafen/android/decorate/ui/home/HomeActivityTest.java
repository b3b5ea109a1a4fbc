package com.rentafen.android.decorate.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.http3.BackendHost;

/** The home screen opens with its workbench, chat list and profile tabs, each with its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        AccountManager.getUserInfo();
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
}
