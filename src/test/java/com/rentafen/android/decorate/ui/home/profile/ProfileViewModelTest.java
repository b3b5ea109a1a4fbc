package com.rentafen.android.decorate.ui.home.profile;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.databinding.FragmentProfileBinding;
import com.rentafen.android.decorate.databinding.FragmentProfileBindingImpl;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.http3.BackendHost;

/** The profile page, bound through the app's binding mapper, shows the synced account and settles. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewModelTest {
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
    public void profilePageShowsTheSyncedAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.syncUserInfo();
        for (int i = 0; i < 250 && AccountManager.getUserInfo() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentProfileBinding binding = DataBindingUtil.inflate(LayoutInflater.from(owner),
                R.layout.fragment_profile, null, false);
        binding.setLifecycleOwner(owner);
        binding.setViewModel(new ProfileViewModel(app));
        // The binding reads the red dot's LiveData on every rebind, so the looper must settle.
        binding.executePendingBindings();
        ShadowLooper.idleMainLooper();
        binding.executePendingBindings();

        assertEquals("用户名：broker01", binding.userNameTxt.getText().toString());
        assertEquals("经纪人小王", binding.modifyNickNameTxt.getText().toString());
        assertEquals("138****0001", ((FragmentProfileBindingImpl) binding).mboundView7.getText().toString());
    }
}
