package com.zenvelor.wbrtckit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zenvelor.wbrtckit.dataInfo.RtcProInfo;
import com.zenvelor.wbrtckit.dataInfo.UpdateRtcToken;
import com.zenvelor.wbrtckit.report.BizReportBuilder;
import com.zenvelor.wbrtckit.report.ReportConfigManager;
import com.zenvelor.wbrtckit.report.client.ReportUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rtc.RtcStandIn;

/**
 * The RTC kit's server calls and reports, against the RTC stand-in: a pre-join gives the channel's
 * token, which refreshes, and the old token is refused; the device
 * report is posted with the common fields.
 */
@RunWith(RobolectricTestRunner.class)
public class RtcApiImplTest {
    private RtcStandIn server;

    @Before
    public void setUp() throws Exception {
        server = RtcStandIn.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        ReportUrls.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void preJoinGivesATokenThatRefreshesAndAnOldOneIsRefused() {
        RtcApi api = new RtcApiImpl();
        RtcProInfo info = api.getProInfo("app1", "room 7", "dev1", "", "im1");
        assertEquals(0, info.getCode());
        assertEquals("room 7", info.channelId);
        assertTrue(server.operations().contains("rtc:pre_join:room 7:dev1"));

        UpdateRtcToken fresh = api.refreshRtcToken("app1", "room 7", "dev1", info.rtcToken);
        assertEquals(0, fresh.getCode());
        assertNotEquals(info.rtcToken, fresh.rtcToken);
        assertEquals(401, api.refreshRtcToken("app1", "room 7", "dev1", info.rtcToken).getCode());
    }

    @Test
    public void aDeviceReportIsPostedWithTheCommonFields() throws Exception {
        ReportConfigManager.getInstance().init(RuntimeEnvironment.getApplication(), "app1", "u1", "decorate");
        BizReportBuilder builder = new BizReportBuilder();
        builder.init(RuntimeEnvironment.getApplication());
        builder.send();
        for (int i = 0; i < 100 && server.reports().isEmpty(); i++) {
            Thread.sleep(20);
        }
        String report = server.reports().get(0);
        assertTrue(report, report.startsWith("/report/rtc/biz "));
        JSONObject json = new JSONObject(report.substring(report.indexOf(' ') + 1));
        assertEquals("app1", json.getString("app_id"));
        assertEquals("u1", json.getString("user_id"));
        assertEquals("1009", json.getString("biz_code"));
    }
}
