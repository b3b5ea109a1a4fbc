package com.dortefen.wsrtc.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.wrtm.bean.WRTMConnectState;
import com.dortefen.wrtm.listener.WRTMEventListener;
import com.dortefen.wsrtc.network.callback.SignalMessageCallback;
import com.dortefen.wsrtc.network.http.ApiRequest;
import com.dortefen.wsrtc.util.UrlUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rtc.RtcStandIn;

/**
 * The caller's side of the signalling: a meeting created on the stand-in, the RTM channel
 * connected, the other party's accept arriving as "fulled" 101, and the caller's hang-up
 * reaching the meeting server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalRequestManagerTest {
    private static RtcStandIn server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = RtcStandIn.start(0);
        System.setProperty("wsrtc.host", server.baseUrl());
        // A call made earlier in this process leaves its meeting domain set; the meeting requests
        // here go to this stand-in, as wsrtc.host gives.
        UrlUtils.setDomain(null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty("wsrtc.host");
    }

    @Test
    public void peerAcceptReachesCallerAndHangUpReachesServer() throws Exception {
        CommonBean bean = new CommonBean();
        bean.setUserId("caller1");
        bean.setRole("0");
        bean.setRoomExt("audio");
        BlockingQueue<CreateMeetingBean> created = new ArrayBlockingQueue<>(1);
        new CreateMeetingRequest(bean).postData(new ApiRequest.MeetingCreateCallback<CreateMeetingBean>() {
            @Override
            public void onSuccess(int code, String message, CreateMeetingBean response) {
                created.add(response);
            }
        });
        CreateMeetingBean meeting = created.poll(5, TimeUnit.SECONDS);
        assertEquals(0, meeting.getCode());
        String roomId = meeting.getData().getRoomId();
        bean.setRoomId(roomId);
        bean.setRtcToken(meeting.getData().getRtcToken());

        CountDownLatch connected = new CountDownLatch(1);
        BlockingQueue<ParseRequestBean> fulled = new ArrayBlockingQueue<>(4);
        SignalRequestManager manager = new SignalRequestManager();
        manager.setConfiguration(UrlUtils.getWssDomain(), UrlUtils.getDomain());
        manager.init(bean, new WRTMEventListener() {
            @Override
            public void onWRTMChannelChangeState(WRTMConnectState state) {
                if (state == WRTMConnectState.CONNECTED) {
                    connected.countDown();
                }
            }
        }, new SignalMessageCallback() {
            public void onByeMessage(ParseRequestBean bean) {
            }

            public void onFulledMessage(ParseRequestBean bean) {
                fulled.add(bean);
            }

            public void onToAudioMessage(ParseRequestBean bean) {
            }

            public void onToVideoMessage(ParseRequestBean bean) {
            }

            public void onExtendMessage(ParseRequestBean bean) {
            }

            public void onServerInfoMessage(ParseRequestBean bean) {
            }

            public void onTransmitMessage(ParseRequestBean bean) {
            }
        });
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 5000;
        while (!server.peer(roomId, "accept") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        ParseRequestBean accepted = fulled.poll(5, TimeUnit.SECONDS);
        assertEquals(101, accepted.getMsgCode());

        manager.sendHangUpRequest();
        end = System.currentTimeMillis() + 5000;
        while (!server.operations().contains(roomId + ":5:caller1") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("closed", server.roomState(roomId));
        manager.release();
    }
}
