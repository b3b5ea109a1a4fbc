package enterprise;

import com.dortefen.loginsdk.enterprise.IEnterpriseService;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.RequestManager;

import app.passport.ResultCallback;

/** The enterprise-account calls: list, agree to join (and log in), refuse. */
public final class EnterpriseLoginManager implements IEnterpriseService {

    private static final EnterpriseLoginManager INSTANCE = new EnterpriseLoginManager();

    public static EnterpriseLoginManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void getEnterpriseList(String token, ILoginCallback<PassportCommonBean> callback) {
        RequestManager.loadEnterpriseList(token, toCallback(callback)).execute();
    }

    @Override
    public void authorize(String accountToken, ILoginCallback<PassportCommonBean> callback) {
        RequestManager.agreeJoinEnterprise(accountToken, toCallback(callback)).execute();
    }

    @Override
    public void refuse(String accountToken, ILoginCallback<PassportCommonBean> callback) {
        RequestManager.refuseJoinEnterprise(accountToken, toCallback(callback)).execute();
    }

    private static ResultCallback<PassportCommonBean> toCallback(final ILoginCallback<PassportCommonBean> callback) {
        return new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                if (callback != null) {
                    callback.onResult(bean);
                }
            }

            @Override
            public void onError(Exception error) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        };
    }
}
