package app.http;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;

import com.dortefen.house.unify.App;
import com.rentafen.android.decorate.common.http.BaseResult;
import com.rentafen.android.decorate.common.http.ErrorInfo;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import app.http3.BackendHost;
import app.http3.HttpManager;
import app.util.TokenStore;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

/** A request whose access token has run out refreshes it and is sent again. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizedSubscriberTest {
    interface OrderApi {
        @GET("jiazhuang/v1/orders")
        Observable<BaseResult> orders();
    }

    private HttpServer server;
    private final Deque<String> orderReplies = new ArrayDeque<>();
    private String refreshReply;

    @Before
    public void setUp() throws Exception {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
        AccountManager.getUserInfo();
        // The server's answers: the orders in turn, and the token refresh.
        server = BackendHost.serve(address -> address.getPath().endsWith("user/refreshToken") ? refreshReply : orderReplies.poll());
        TokenStore.saveAccessToken("old-token");
    }

    @After
    public void tearDown() {
        BackendHost.stop(server);
    }

    /** What reaches the subscriber: "ok" for a success, the message of an error. */
    private List<String> fetchOrders() throws InterruptedException {
        List<String> seen = new ArrayList<>();
        AuthorizedSubscriber<BaseResult> subscriber = new AuthorizedSubscriber<BaseResult>() {
            @Override
            public void showError(@NonNull ErrorInfo errorInfo) {
                seen.add(errorInfo.getErrorMsg());
            }

            @Override
            public void onSuccess(@NonNull BaseResult data) {
                seen.add("ok");
            }
        };
        subscriber.setCall(HttpManager.getService(OrderApi.class).orders());
        HttpManager.subscribeSimple(subscriber.getCall(), subscriber);
        for (int i = 0; i < 250 && seen.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return seen;
    }

    @Test
    public void aRefusedRefreshShowsItsErrorAndKeepsTheToken() throws Exception {
        orderReplies.add("{\"code\":401,\"message\":\"token expired\"}");
        refreshReply = "{\"code\":401,\"message\":\"refresh token expired\"}";

        assertEquals(Arrays.asList("refresh token expired"), fetchOrders());
        assertEquals("old-token", TokenStore.getAccessToken());
    }

    @Test
    public void aRetryThatFailsShowsItsError() throws Exception {
        orderReplies.addAll(Arrays.asList("{\"code\":401,\"message\":\"token expired\"}", "{\"code\":500,\"message\":\"busy\"}"));
        refreshReply = "{\"code\":0,\"message\":\"ok\",\"data\":{\"acces_token\":\"new-token\",\"expire\":\"7200\"}}";

        assertEquals(Arrays.asList("busy"), fetchOrders());
    }
}
