package com.dortefen.loginsdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import app.passport.BeanParser;
import app.passport.ResultCallback;
import passport.PassportStandIn;

/**
 * Passport calls as the SDK sends them: a form POST through WuBaRequest, parsed by BeanParser,
 * answered on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportCallTest {

    private PassportStandIn server;

    @Before
    public void setUp() throws Exception {
        server = PassportStandIn.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T> T await(WuBaRequest<T> request, AtomicReference<Object> out) throws InterruptedException {
        request.execute();
        for (int i = 0; i < 200 && out.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        @SuppressWarnings("unchecked") T result = (T) out.get();
        return result;
    }

    private <T> ResultCallback<T> into(final AtomicReference<Object> out) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                out.set(result);
            }

            @Override
            public void onError(Exception error) {
                out.set(error);
            }
        };
    }

    private VerifyMsgBean sendCode(String mobile) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        return await(new WuBaRequest.PostRequest<VerifyMsgBean>(server.baseUrl() + "58/mobile/getcode")
                .addCommonParam("mobile", mobile + "T0K")
                .addCommonParam("security", "T0K")
                .addCommonParam("codetype", "0")
                .setParser(BeanParser::parseVerifyMsg)
                .setCallback(into(out)).createRequest(), out);
    }

    private PassportCommonBean login(String mobile, String code, String token) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        return await(new WuBaRequest.PostRequest<PassportCommonBean>(server.baseUrl() + "jz/mobile/app/login")
                .addCommonParam("mobile", mobile)
                .addCommonParam("mobilecode", code)
                .addCommonParam("tokencode", token)
                .setParser(BeanParser::parsePassportCommon)
                .setCallback(into(out)).createRequest(), out);
    }

    @Test
    public void phoneCodeLoginGivesAnAccountOnlyForTheTextedCode() throws Exception {
        VerifyMsgBean sent = sendCode("13800000001");
        assertEquals(0, sent.getCode());
        assertEquals(6, sent.getSmsCodeLength());
        String code = server.lastCode("13800000001");

        String wrong = code.equals("000000") ? "111111" : "000000";
        PassportCommonBean refused = login("13800000001", wrong, sent.getTokenCode());
        assertEquals(1, refused.getCode());
        assertFalse(refused.isSucc());
        assertNull(refused.getActionBean());

        PassportCommonBean bean = login("13800000001", code, sent.getTokenCode());
        assertTrue(bean.isSucc());
        assertEquals("13800000001", bean.getMobile());
        assertFalse(bean.getUserId().isEmpty());
        assertFalse(bean.getPpu().isEmpty());
        // The business's tickets come in the answer's action, for the business path of the call.
        assertEquals("jz", bean.getActionBean().getAccounts().get(0).getBizpath());
        assertEquals("jzAuthTicket", bean.getActionBean().getAccounts().get(0).getTicket().get(1).getName());

        // A code logs in once.
        assertEquals(1, login("13800000001", code, sent.getTokenCode()).getCode());
    }

    @Test
    public void aCancelledCallReportsCancelOnly() throws Exception {
        final AtomicReference<Object> out = new AtomicReference<>();
        WuBaRequest<VerifyMsgBean> request = new WuBaRequest.PostRequest<VerifyMsgBean>(server.baseUrl() + "58/mobile/getcode")
                .addCommonParam("mobile", "13800000002")
                .setParser(BeanParser::parseVerifyMsg)
                .setCallback(new ResultCallback<VerifyMsgBean>() {
                    @Override
                    public void onSuccess(VerifyMsgBean result) {
                        out.set(result);
                    }

                    @Override
                    public void onError(Exception error) {
                        out.set(error);
                    }

                    @Override
                    public void onCancel() {
                        out.set("cancel");
                    }
                }).createRequest();
        request.execute();
        request.cancel();
        for (int i = 0; i < 100 && out.get() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("cancel", out.get());
    }

    @Test
    public void aRefusedConnectionReachesOnError() throws Exception {
        String url = server.baseUrl();
        server.stop();
        AtomicReference<Object> out = new AtomicReference<>();
        Object result = await(new WuBaRequest.GetRequest<PassportCommonBean>(url + "58/user/info")
                .setParser(BeanParser::parsePassportCommon)
                .setCallback(into(out)).createRequest(), out);
        assertTrue(result instanceof Exception);
        server = PassportStandIn.start(0);
    }
}
