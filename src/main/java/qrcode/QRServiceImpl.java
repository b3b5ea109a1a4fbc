package qrcode;

import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.loginsdk.qr.IQRCallback;
import com.dortefen.loginsdk.qr.IQRService;
import com.dortefen.loginsdk.qr.ui.QRAuthActivity;

import lib.login.core.app.AppContextHolder;
import login2.LoginPrefs;

/**
 * Reads a passport QR code ({@code passportsdk://qrauth?token=...}) and opens the authorization
 * page for the logged-in user.
 */
public class QRServiceImpl implements IQRService {

    private static final String SCHEME = "passportsdk";

    @Override
    public boolean isSupportProtocol(String protocol) {
        if (TextUtils.isEmpty(protocol)) {
            return false;
        }
        Uri uri = Uri.parse(protocol);
        return SCHEME.equals(uri.getScheme()) && !TextUtils.isEmpty(uri.getQueryParameter("token"));
    }

    @Override
    public void handleProtocol(String structuredUri, IQRCallback callback) {
        if (!isSupportProtocol(structuredUri)) {
            if (callback != null) {
                callback.onQRProcessFinished(-1, "不支持的二维码");
            }
            return;
        }
        String qrToken = Uri.parse(structuredUri).getQueryParameter("token");
        QRAuthActivity.start(AppContextHolder.application, LoginPrefs.getPpu(), qrToken, callback);
    }
}
