/*
 * Receives the finished task with its error and data; HttpConnectionTask invokes it on the main
 * thread.
 */
package app.http2;

import app.net.HttpResult;

public interface HttpCallback {
	void onHttpFinished(HttpConnectionTask job, HttpResult error, Object data);
}
