package com.dortefen.loginsdk.base.net;

/**
 * The base library's way out to the network: the SDK injects the sender (BridgeInitProcessor).
 */
public class NetBridge {

    private static INetRequestBridge sNetImpl;

    public static void injectNetImpl(INetRequestBridge netImpl) {
        sNetImpl = netImpl;
    }

    public interface INetRequestBridge {
        void onRequest(RequestBuilder builder);
    }
}
