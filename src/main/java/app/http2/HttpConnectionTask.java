/*
 * Runs one HTTP request over HttpURLConnection and reports the outcome on the main thread. Called
 * from the main thread, execute hands the work to a shared cached thread pool; called from any
 * other thread, it runs it in place. executeSync checks the network and the cancelled flag,
 * connects, writes the body, checks the status and streams the response into the ResponseHandler.
 * Failures become HttpResult errors that handleError retries until retryCount runs out;
 * deliverResult then posts either that error, or the handler's error and data on success, to
 * callback. Cancellation ends an attempt without delivering anything.
 */
package app.http2;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import app.net.HttpResult;
import app.net.LogUtil2;
import app.net.NetworkUtil2;

public class HttpConnectionTask {
	private static final String TAG = "ADHttpConnection";
	public HttpRequest request;
	/**
	 * Not set by the constructor; assign it before execute, otherwise deliverResult only logs the
	 * outcome.
	 */
	public HttpCallback callback;
	public ResponseHandler responseHandler;

	/**
	 * Used for both the connect and the read timeout, in milliseconds.
	 */
	public int connectTimeout = 15000;
	/**
	 * One budget for all attempts: shouldRetry decrements it and this class never resets it, so a
	 * value of 3 allows at most three tries.
	 */
	public int retryCount = 3;
	public int retryDelay = 3000;

	/**
	 * Static, so every task shares one cached thread pool.
	 */
	public static ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Checked before connecting, after the status check and after each read chunk.
	 */
	public AtomicBoolean cancelled = new AtomicBoolean(false);

	public SSLSocketFactory sslSocketFactory;

	public HttpConnectionTask(HttpRequest request, ResponseHandler responseHandler) {
		this.request = request;
		this.responseHandler = responseHandler;
	}

	public void onSuccess() {
		finishHandler();
		deliverResult(responseHandler.getError(), responseHandler.getData());
	}

	public void execute() {
		prepare();
		dispatchExecution();
	}

	/**
	 * Blocking attempt that must run off the main thread. handleError may re-enter this method for
	 * a retry, so the finally block of an outer attempt runs only after the nested retries return.
	 */
	public void executeSync() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new RuntimeException("This thread(ui) forbids invoke.");
		}
		if (!NetworkUtil2.isAvailable()) {
			onNoNetwork();
			return;
		}
		if(isCancelled()){
			onCancelled();
			return;
		}
		HttpURLConnection connection = null;
		try {

			connection = openConnection();
			applyHeaders(connection);
			writeBody(connection);

			LogUtil2.log(TAG, "------------------------ connection starting -- "
					+ LogUtil2.describe(request));

			// Anything outside 200-299 becomes an error, so a 304, for example, is retried like a
			// failed connection.
			int status = connection.getResponseCode();
			HttpResult errorResult = statusToError(status);
			if (errorResult != null) {
				LogUtil2.log(TAG, "error " + errorResult.message);
				closeConnection(connection);
				handleError(errorResult);
				return;
			}
			if(isCancelled()){
				onCancelled();
				return;
			}

			// False means the task was cancelled during the read, so neither onComplete nor a
			// callback follows.
			if (!readResponse(connection)) {
				return;
			}
			responseHandler.onComplete();
			onSuccess();
		} catch (IOException e) {
			LogUtil2.logError(e);
			closeConnection(connection);
			onSlowNetwork();
		} catch (Exception e) {
			LogUtil2.logError(e);
			closeConnection(connection);
			onServerError();
		} finally {
			closeConnection(connection);
			finishHandler();
		}
	}



	public final void prepare() {

	}

	/**
	 * handleError also uses this to start a retry, which then runs on the same worker thread.
	 */
	public final void dispatchExecution() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			executeAsync();
		} else {
			executeSync();
		}
	}

	public void executeAsync() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("This thread(non_ui) forbids invoke.");
		}
		submitToExecutor();
	}

	public boolean isCancelled() {
		return cancelled.get();
	}

	public void onCancelled() {
		finishHandler();
	}

	/**
	 * Decrements before testing. With retryCount 3, the first error leaves 2 (retry), the second
	 * leaves 1 (retry) and the third leaves 0 (give up and deliver).
	 */
	public boolean shouldRetry() {
		retryCount--;
		return retryCount > 0;
	}

	public void onSlowNetwork() {
		onNetworkError("网络慢的像蜗牛呢");
	}

	public void onServerError() {
		handleError(HttpResult.of(Integer.MIN_VALUE, "服务器说她有点累"));
	}

	/**
	 * The delay is slept on the current thread; an interrupt is only printed, and the retry still
	 * goes ahead.
	 */
	public void handleError(HttpResult error) {
		finishHandler();
		if (shouldRetry()) {
			LogUtil2.log(TAG, "should retry to execute");
			try {
				Thread.sleep(retryDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LogUtil2.log(TAG, "retry connection " + retryCount);
			dispatchExecution();
		} else {
			LogUtil2.log(TAG, "on call back error = " + error.toString());
			deliverResult(error, null);
		}
	}

	/**
	 * Uses addRequestProperty, so these headers add to any already set; a null value is sent as
	 * the text null through String.valueOf.
	 */
	public final void applyHeaders(HttpURLConnection connection) {
		HashMap<String, String> headers = request.getHeaders();
		if (headers != null) {
			Set<String> keys = headers.keySet();
			for (String key : keys) {
				connection.addRequestProperty(key, String.valueOf(headers.get(key)));
			}
		}
	}

	/**
	 * Getting the output stream opens the connection; failures are rethrown unchecked so that
	 * executeSync's IOException branch still catches them.
	 */
	public final void writeBody(HttpURLConnection connection) {
		if ("GET".equals(request.getMethod())) {
			return;
		}
		try {
			OutputStream outputStream = connection.getOutputStream();
			byte[] body = request.getBody();
			// The body is written for every method except GET, so getBody must return a non-null
			// array.
			outputStream.write(body);
			outputStream.flush();

		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public final void closeConnection(HttpURLConnection connection) {
		if (connection != null) {
			try {
				connection.disconnect();
			}catch (Exception e){
				LogUtil2.logError(e);
			}
		}
	}

	/**
	 * Streams the body in 512-byte chunks into one reused buffer, so onData must consume the first
	 * len bytes before it returns.
	 */
	public final boolean readResponse(HttpURLConnection connection) {
		try {
			LogUtil2.log(TAG, "executeThread read data in thread id "
					+ Thread.currentThread().getId());
			responseHandler.onStart();

			byte[] buffer = new byte[512];
			InputStream stream = connection.getInputStream();
			int len;
			while ((len = stream.read(buffer)) != -1) {
				responseHandler.onData(buffer, len);
				if (isCancelled()) {
					onCancelled();
					return false;
				}
			}
			responseHandler.onFinish();
			closeConnection(connection);
			return true;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * The optional socket factory is applied only when the connection is HTTPS.
	 */
	public final HttpURLConnection openConnection() {
		try {
			URL requestURL = new URL(request.getUrl());
			HttpURLConnection connection = (HttpURLConnection) NetworkUtil2.openConnection(requestURL);

			if (sslSocketFactory != null && connection instanceof HttpsURLConnection) {
				HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
				httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
			}
			connection.setRequestMethod(request.getMethod());
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(connectTimeout);
			connection.setUseCaches(false);
			connection.setDoInput(true);
			// Output is enabled to match writeBody, which writes a body on every request but GET.
			connection.setDoOutput(!"GET".equals(request.getMethod()));

			return connection;
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Exceptions that escape executeSync on the worker thread become a server error, which may
	 * start a retry.
	 */
	public final void submitToExecutor() {
		executor.submit(new Runnable() {
			@Override
			public void run() {
				try {
					executeSync();
				} catch (Exception e) {
					onServerError();
				}
			}
		});
	}

	public final HttpResult statusToError(int status) {
		boolean isSuccess = status >= 200 && status < 300;
		return isSuccess ? null : HttpResult.of(-2,
				"啊哦！似乎网络出问题了");
	}

	public void onNetworkError(String msg) {
		LogUtil2.log(TAG, "on net error");
		handleError(HttpResult.of(-2, msg));
	}

	/**
	 * Code -1 marks missing connectivity; it still goes through the same retry budget.
	 */
	public void onNoNetwork() {
		handleError(HttpResult.of(-1,
				"您的手机似乎断网了"));
	}

	public final void finishHandler() {
		if (responseHandler != null) {
			responseHandler.onFinish();
		}
	}

	/**
	 * The callback is copied to a local before posting, so a later change to the field does not
	 * redirect this result; the log line does not wait for the delivery on the main thread.
	 */
	public void deliverResult(final HttpResult error, final Object data) {
		if (callback != null) {
			final HttpCallback cb = callback;
			final Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					cb.onHttpFinished(HttpConnectionTask.this, error, data);
				}
			});
			LogUtil2.log(TAG, "------------ connection finished -- \n"
					+ LogUtil2.describe(request) + LogUtil2.describe(responseHandler));
		} else {
			LogUtil2.log(TAG, "------------ connection finished (no callback) -- \n"
					+ LogUtil2.describe(request) + LogUtil2.describe(responseHandler));
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		// The cast to T is erased, so the original checked exception escapes without a throws
		// clause; the RuntimeException return type only lets callers write throw rethrow(...).
		throw (T) throwable;
	}

}
