/*
 * Single-method listener that receives a BaseRequest through onRequest.
 */
package app.download;

/**
 * 请求队列添加监听
 */
public interface RequestListener {

    void onRequest(BaseRequest request);
}
