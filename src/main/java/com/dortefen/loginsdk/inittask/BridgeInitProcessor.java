/*
 * Wires the SDK's base-layer hooks to this module's implementations, synchronously on the calling
 * thread. process() injects three bridges. Logging goes to LOGGER. User ID, PPU, encryption,
 * fingerprint and app-source lookups go to LoginClient, RsaCryptService, FingerPrintProvider and
 * LoginSettings. Network requests described by a RequestBuilder are executed through WuBaRequest.
 * Once they are injected, calls into SLog, SLoginClient and NetBridge are served by these
 * implementations.
 */
package com.dortefen.loginsdk.inittask;

import android.content.Context;

import app.passport.ResultCallback;
import app.passport.StringParser;

import com.dortefen.loginsdk.base.external.SLoginClient;
import com.dortefen.loginsdk.base.log.SLog;
import com.dortefen.loginsdk.base.net.NetBridge;
import com.dortefen.loginsdk.base.net.RequestBuilder;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.uc.RsaCryptService;

import fingerprint.FingerPrintProvider;
import login2.LoginSettings;

public class BridgeInitProcessor extends AbsInitProcessor {

    public BridgeInitProcessor(LoginSdk.LoginConfig config) {
        super(config,false);
    }

    @Override
    public void process() {
        SLog.inject(new SLog.SLogBridge() {
            @Override
            public void d(String tag, String msg) {
                LOGGER.d(tag, msg);
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                LOGGER.d(tag, msg, tr);
            }
        });
        SLoginClient.inject(new SLoginClient.LoginClientBridge() {
            @Override
            public String getUserID(Context context) {
                // The Context argument is not used; the user ID comes from LoginClient's own
                // state.
                return LoginClient.getUserID();
            }

            @Override
            public String getPPU(Context context,String userId) {
                return LoginClient.getPPU(userId);
            }

            @Override
            public String getEncryptStr(String origin) {
                return RsaCryptService.doEncrypt(origin);
            }

            @Override
            public String getFingerpoint() {
                return FingerPrintProvider.getFingerprint();
            }

            @Override
            public String getAPPSource() {
                // This is read at each call, so it reflects later changes to
                // LoginSettings.appSource, such as the productId-based value that
                // SetValueProcessor assigns.
                return LoginSettings.appSource;
            }

        });

        NetBridge.injectNetImpl(new NetBridge.INetRequestBridge() {
            @Override
            public void onRequest(final RequestBuilder builder) {
                // Chooses POST or GET from the builder, then copies its URL, headers, body and URL
                // parameters onto a WuBaRequest. That request's parser returns the raw response
                // text unchanged, so the builder's callback receives the body as a String.
                SLog.d(TAG,"requestbridge准备请求");
                (builder.isPost() ? new WuBaRequest.PostRequest<String>(builder.url())
                        : new WuBaRequest.GetRequest<String>(builder.url()))
                        .addHeaders(builder.getHeaderParams())
                        .setBody(builder.getBodyParams())
                        .setUrlParams(builder.getUrlParams())
                        .setParser(new StringParser<String>() {
                            @Override
                            public String parse(String result) throws Exception {
                                return result;
                            }
                        })
                        .setCallback(new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The builder's callback is optional; when none is set, a
                                // successful result is dropped.
                                if (builder.getCallback() != null) {
                                    builder.getCallback().onSuccess(result);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                if (builder.getCallback() != null) {
                                    builder.getCallback().onError(e);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancellation is reported to the builder's callback through
                                // onError with a new Exception, so callers see it as a failed
                                // request.
                                SLog.d("SdkInitProcessor","NetBridge网络请求被取消！");
                                if (builder.getCallback() != null) {
                                    builder.getCallback().onError(new Exception("NetBridge网络请求被取消！"));
                                }
                            }
                        })
                .build().execute();

            }
        });

        LOGGER.d(TAG, "InitBaseBridge init success");
    }
}
