package app.http3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortefen.house.unify.App;
import com.dortefen.wsplatformsdk.WSPCaptchaClient;
import com.dortefen.wsplatformsdk.view.WSPChallengeActivity;
import com.rentafen.android.decorate.common.http.exception.ApiNotSuccessException;
import com.rentafen.android.decorate.common.http.response.QuickReply;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import api.AccountApi;
import app.http.SimpleSubscriber;

/** A call through the app's client reaches the backend set by the host setting and maps its reply. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        // As the app's start does: the account is first read on the main thread.
        AccountManager.getUserInfo();
        backend = BackendHost.start();
    }

    @After
    public void tearDown() {
        BackendHost.stop(backend);
    }

    private <T> List<Object> run(ApiCall<AccountApi, T> call) throws InterruptedException {
        List<Object> seen = new ArrayList<>();
        call.execute(new SimpleSubscriber<T>() {
            @Override
            public void onNext(T data) {
                seen.add(data);
            }

            @Override
            public void onError(Throwable e) {
                seen.add(e);
            }
        });
        for (int i = 0; i < 250 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return seen;
    }

    @Test
    public void dataOfASuccessAndCodeOfAnError() throws Exception {
        // A form post goes out signed as JSON; the reply's data reaches the observer.
        List<Object> added = run(ApiCall.create(AccountApi.class, api -> api.addQuickReply("您好")));
        assertEquals("您好", ((QuickReply) added.get(0)).getWord());

        List<Object> failed = run(ApiCall.create(AccountApi.class, api -> api.editQuickReply("no-such-id", "x")));
        assertTrue(failed.get(0) instanceof ApiNotSuccessException);
        assertEquals("404", ((ApiNotSuccessException) failed.get(0)).getResult().getErrorCode());
    }

    @Test
    public void anAnswerWithTheChallengeCodeOpensTheCaptcha() throws Exception {
        WSPCaptchaClient.Companion.initClient(RuntimeEnvironment.getApplication());
        // A server that meets every call with the anti-bot challenge.
        HttpServer guard = BackendHost.serve(address -> "{\"status\":\"error\",\"errorCode\":\"101\",\"msg\":\"\",\"errorData\":"
                + "{\"resultCode\":5,\"serialID\":\"s1\",\"namespace\":\"orders\"}}");
        try {
            List<Object> failed = run(ApiCall.create(AccountApi.class, AccountApi::getQuickReplies));
            assertEquals("101", ((ApiNotSuccessException) failed.get(0)).getResult().getErrorCode());
            ShadowLooper.idleMainLooper();
            Intent challenge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WSPChallengeActivity.class.getName(), challenge.getComponent().getClassName());
        } finally {
            guard.stop(0);
        }
    }
}
