package com.dortefen.loginsdk.qr;

/** Scan-to-authorize: the host hands on a scanned code's text. */
public interface IQRService {

    boolean isSupportProtocol(String protocol);

    void handleProtocol(String structuredUri, IQRCallback callback);
}
