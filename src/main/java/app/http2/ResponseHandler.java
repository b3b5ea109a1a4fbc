/*
 * Receives the response stream chunk by chunk, then yields an error and typed data.
 */
package app.http2;

import app.net.HttpResult;

public interface ResponseHandler<T> {
	void onStart();

	void onData(byte[] buffer, int len);

	void onFinish();

	void onComplete();

	HttpResult getError();

	/**
	 * @return type T
	 */
	T getData();
}
