/*
 * Adapts the registrar to the push supplier interface under the type "vivo". initPush builds a
 * registrar, which loads metadata and binds the service, but registration starts only when
 * onGetDeviceID calls doRegister. The privacy, service-connection and permission callbacks do
 * nothing, and intents are never claimed.
 */
package brinonor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.supplier.IPushSupplier;

public final class BrinoNorSupplier implements IPushSupplier {
    public BrinoNorRegistrar registrar;

    @Override
    public final String getPushType() {
        return "vivo";
    }

    @Override
    public final void onPrivacyGrant(Context context, boolean granted) {
    }

    @Override
    public final void initPush(Context context, PushConfig config) {
        // 初始化 BrinoNorRegistrar
        this.registrar = new BrinoNorRegistrar(context);
    }

    @Override
    public final void onConnectService(Activity activity) {
    }

    @Override
    public final void onPermissionsGranted(Context context) {
    }

    @Override
    public final void onGetDeviceID(Context context, PushConfig config) {
        // Covers onGetDeviceID arriving without a prior initPush by building the registrar lazily
        // before registering.
        if (registrar == null) {
            registrar = new BrinoNorRegistrar(context);
        }
        //开始注册
        PLog.d("Supplier-Vivo", "register brinonor ");
        registrar.doRegister();
    }

    @Override
    public final boolean onIntentArrived(Activity activity, Intent intent) {
        return false;
    }
}
