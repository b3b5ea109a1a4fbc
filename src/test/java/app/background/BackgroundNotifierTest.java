package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.dortefen.house.unify.App;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** A login page left for the background is told with a toast; one that comes back within 500 ms is not. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNotifierTest {

    @Test
    public void aLoginPageLeftForTheBackgroundShowsTheToast() {
        Application app = RuntimeEnvironment.getApplication();
        App.onAttachBaseContext(new App.DefaultProperties(app));
        MMKV.initialize(app);
        BackgroundNotifier.instance = null;
        BackgroundNotifier.getInstance(app);
        // The login page's own start needs the login SDK; its pause and resume reach the app's
        // lifecycle callbacks as the system hands them on.
        Activity login = Robolectric.buildActivity(PhoneDynamicLoginActivity.class).get();

        dispatch(app, "dispatchActivityPaused", login);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        dispatch(app, "dispatchActivityResumed", login);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());

        dispatch(app, "dispatchActivityPaused", login);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(app.getString(com.dortefen.wmda.R.string.app_name) + "已退至后台运行", ShadowToast.getTextOfLatestToast());
    }

    private static void dispatch(Application app, String callback, Activity activity) {
        ReflectionHelpers.callInstanceMethod(Application.class, app, callback,
                ReflectionHelpers.ClassParameter.from(Activity.class, activity));
    }
}
