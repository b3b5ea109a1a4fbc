/*
 * Holds the context later used to reach the PackageManager; a null context is logged and leaves
 * the field null.
 */
package push.huawei;

import android.content.Context;

import com.dortefen.wbpush.PLog;

public final class HuaweiPushHolder {

    public Context context;
    public HuaweiPushHolder(Context context) {
        if (context == null) {
            PLog.e("Supplier-Huawei", "context is null");
            return;
        }
        this.context = context;
        PLog.d("Supplier-Huawei", "init push ");
    }



}
