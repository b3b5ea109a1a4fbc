package com.dortefen.loginsdk.qr;

/**
 * The host's view of a scan-to-authorize run: each step (0 init .. 6) and its end.
 */
public interface IQRCallback {

    void onQRProcessUpdate(int step, QRAuthBean bean);

    void onQRProcessFinished(int code, String msg);
}
