/*
 * Singleton facade that handles each phone-number request in two stages: it first initialises
 * IanusSdk with the application context, then, inside the init callback, detects the operator and
 * hands the request to it. canQuickLogin, checkPhoneNumber and quickLogin share this flow and
 * differ only in the capability they check and the operator method they call. A nonzero init code,
 * a missing operator or an unsupported capability each end with one call to the caller's callback.
 */
package login;

import android.content.Context;
import android.os.Bundle;

import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;

import sdk.IanusSdk;
import com.dortefen.loginsdk.log.LOGGER;

import operator.OperatorBase;
import operator.OperatorManager;

public class IanusImplement {

    public static IanusImplement instance;
    /**
     * Application context saved by init; the init callbacks read it for operator detection, so it
     * is set before they run.
     */
    public Context context;

    /**
     * Creates the shared instance on first use; the lock on the class keeps two threads from each
     * building one.
     */
    public static IanusImplement getInstance() {
        synchronized (IanusImplement.class) {
            //单例模式，保证程序中只生成一个IanusImplement对象
            if (instance == null) {
                instance = new IanusImplement();
            }
        }
        return instance;
    }

    /**
     * sdk初始化接口
     *
     * @param context 上下文对象
     */
    public void init(final Context context, int type, IanusV2CallBack callBack) {
        // Keeps the application context, not the passed one, so the singleton does not hold on to
        // an Activity.
        this.context = context.getApplicationContext();
        try {
            IanusSdk.getInstance().init(this.context, type, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            // An init exception is reported as code 13 with its message; in the three request
            // methods this callback is a wrapper whose nonzero check forwards it to the caller.
            callBack.onResult(13, e.getMessage(), null, null);
        }
    }

    public void canQuickLogin(final Context context, final String businessId, final IanusV2CallBack callback, final int type) {
        // Real work runs only inside the init callback, and only when code is 0.
        init(context, type, new IanusV2CallBack() {
            @Override
            public void onResult(int code, String msg, String operator, Bundle bundle) {
                if (code != 0) {
                    callback.onResult(code, msg, operator, bundle);
                    return;
                }
                // Uses the context stored by init, not the context argument of this method.
                OperatorBase instance = OperatorManager.getInstance().detectOperator(IanusImplement.this.context);
                if (instance != null) {
                    // Capability 1 is needed before a token is requested; otherwise the caller
                    // gets -3, while a null operator gives -1.
                    if (instance.isSupported(1)) {
                        instance.requestToken(businessId, callback, type);
                    } else {
                        callback.onResult(-3, null, null, null);
                    }
                } else {
                    LOGGER.d("IanusImplement", "canQuikLogin: fail to get operator instance");
                    callback.onResult(-1, null, null, null);
                }
            }
        });
    }

    public void checkPhoneNumber(final Context context, final String businessId, final IanusV2CallBack callBack, final Bundle extraData, final int type) {
        init(context, type, new IanusV2CallBack() {
            @Override
            public void onResult(int code, String msg, String operator, Bundle bundle) {
                if (code != 0) {
                    callBack.onResult(code, msg, operator, bundle);
                    return;
                }
                OperatorBase instance = OperatorManager.getInstance().detectOperator(IanusImplement.this.context);
                if (instance != null) {
                    // Unlike the other two methods, this one checks capability 2.
                    if (instance.isSupported(2)) {
                        instance.requestAuth(businessId, callBack, extraData, type);
                    } else {
                        callBack.onResult(-3, null, null, null);
                    }
                } else {
                    LOGGER.d("IanusImplement", "checkPhoneNumber: fail to get operator instance");
                    callBack.onResult(-1, null, null, null);
                }
            }
        });
    }

    public void quickLogin(final Context context, final String businessId, final IanusV2CallBack callBack, final Bundle extraData, final int type) {
        init(context, type, new IanusV2CallBack() {
            @Override
            public void onResult(int code, String msg, String operator, Bundle bundle) {
                if (code != 0) {
                    callBack.onResult(code, msg, operator, bundle);
                    return;
                }
                OperatorBase instance = OperatorManager.getInstance().detectOperator(IanusImplement.this.context);
                if (instance != null) {
                    // Same flow as canQuickLogin, but calls requestLogin and also passes
                    // extraData.
                    if (instance.isSupported(1)) {
                        instance.requestLogin(businessId, callBack, extraData, type);
                    } else {
                        callBack.onResult(-3, null, null, null);
                    }
                } else {
                    LOGGER.d("IanusImplement", "quikLogin: fail to get operator instance");
                    callBack.onResult(-1, null, null, null);
                }
            }
        });
    }
}
