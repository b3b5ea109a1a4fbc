package common;

import android.content.Context;
import android.os.Bundle;

import com.dortefen.xxzl.ianus.fastlogin.IanusV2;
import com.dortefen.xxzl.ianus.fastlogin.IanusV2CallBack;

import operator.OperatorBase;

/**
 * Stand-in for a carrier's one-tap login SDK (a sign-in service that is not served): it offers no
 * pre-login on this device, so each request answers that the method is not supported. The three
 * carriers' classes are this under their operator names.
 */
public abstract class CarrierOperatorStandIn extends OperatorBase {

    protected CarrierOperatorStandIn(String operatorName) {
        setOperatorName(operatorName);
    }

    @Override
    public void init(Context context) {
        setContext(context);
    }

    @Override
    public void requestAuth(String appId, IanusV2CallBack callBack, Bundle extras, int level) {
        callBack.onResult(IanusV2.ERR_UNSPORT_METHOD, IanusV2.MSG_ERR_UNSPORT_METHOD, null, null);
    }

    @Override
    public void requestLogin(String appId, IanusV2CallBack callBack, Bundle extras, int level) {
        callBack.onResult(IanusV2.ERR_UNSPORT_METHOD, IanusV2.MSG_ERR_UNSPORT_METHOD, null, null);
    }

    @Override
    public void requestToken(String appId, IanusV2CallBack callBack, int level) {
        callBack.onResult(IanusV2.ERR_UNSPORT_METHOD, IanusV2.MSG_ERR_UNSPORT_METHOD, null, null);
    }
}
