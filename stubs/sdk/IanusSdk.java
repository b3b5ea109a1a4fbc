package sdk;

import android.content.Context;

import com.dortefen.xxzl.ianus.fastlogin.IanusV2;
import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;

/**
 * Stand-in for the carrier one-tap SDK's entry (a sign-in service that is not served): init
 * succeeds with no carrier service behind it, so the caller's operator detection decides.
 */
public final class IanusSdk {

    private static final IanusSdk INSTANCE = new IanusSdk();

    public static IanusSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, int type, IanusV2CallBack callBack) {
        callBack.onResult(IanusV2.ERR_SUCC, IanusV2.MSG_SUCC, null, null);
    }
}
