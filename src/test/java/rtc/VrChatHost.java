package rtc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import app.media.DeviceUtil;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.MainLooperWait;
import com.common.gmacs.core.SDKOptions;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.server.ImServer;
import com.dortefen.house.unify.AppLifecycleOwner;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

/**
 * For the VR call tests: the IM service and the RTC stand-in on free ports, the app's settings
 * pointing at them, a broker logged in to the IM, and the app's lifecycle with no screen open yet.
 */
public final class VrChatHost {
    public final ImServer im;
    public final RtcStandIn rtc;
    public final WChatClient client;

    private VrChatHost(ImServer im, RtcStandIn rtc, WChatClient client) {
        this.im = im;
        this.rtc = rtc;
        this.client = client;
    }

    public static VrChatHost start(String brokerId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtil.init(app); // as the app's start (SdkInitializer) does
        ImServer im = ImServer.start(0);
        System.setProperty("gmacs.server", im.url());
        RtcStandIn rtc = RtcStandIn.start(0);
        System.setProperty("wvr.api.host", rtc.baseUrl());
        // Once per process, so as every test of the IM: two clients.
        WChatClient.initClients(app, Arrays.asList(new SDKOptions("app"), new SDKOptions("app")));
        WChatClient client = WChatClient.at(0);
        client.getClientManager().loginAsync(brokerId, 2, brokerId + "#dev", "token", null);
        MainLooperWait.await(() -> client.getClientManager().getConnectStatus() == ClientManager.CONNECT_STATUS_CONNECTED);
        AppLifecycleOwner owner = AppLifecycleOwner.INSTANCE;
        owner.startCount = 0;
        owner.resumeCount = 0;
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        owner.attachToApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return new VrChatHost(im, rtc, client);
    }

    public void stop() throws IOException {
        WChatClient.logoutBatch(WChatClient.getClients());
        shadowOf(Looper.getMainLooper()).idle();
        im.stop();
        rtc.stop();
        System.clearProperty("gmacs.server");
        System.clearProperty("wvr.api.host");
    }
}
