/*
 * Handles the app's push broadcasts: any whose msgType is not the push type or whose body is empty
 * is ignored, and the body is parsed with fastjson before its type field is read and trimmed of
 * any query part.
 */
package app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dortefen.wblog.WLog;

//接收push消息广播
public class PushReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String msgType = intent.getStringExtra(PushConstants.EXTRA_MSG_TYPE);
        // The emptiness check runs first so equals is never called on a null msgType.
        if (TextUtils.isEmpty(msgType) || !msgType.equals(PushConstants.MSG_TYPE_PUSH)) {
            return;
        }

        String resultDesc = intent.getStringExtra(PushConstants.EXTRA_BODY);
        if (TextUtils.isEmpty(resultDesc)) {
            return;
        }
        WLog.d(PushReceiver2.class.getSimpleName(), "body: " + resultDesc);


        JSONObject messageBody;
        try {
            // The body extra is read again, so it equals resultDesc; a parse error or a null
            // result ends handling without any log.
            messageBody = JSON.parseObject(intent.getStringExtra(PushConstants.EXTRA_BODY));
        } catch (JSONException e) {
            return;
        }
        if (messageBody == null) {
            return;
        }
        String extraParams = messageBody.getString(PushConstants.EXTRA_TYPE);
        PushIntents.removeQueryString(extraParams);
    }

}
