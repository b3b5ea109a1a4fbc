/*
 * Sends HTTP requests over HttpURLConnection and turns each outcome into an integer result code,
 * with one shared instance handed out by getInstance. The synchronous path (execute) returns an
 * HttpResponse that carries the request, the code and the body text. The queued path (process)
 * also runs the request's own parser and reports through onResult. Both follow the same fixed
 * order: open the connection, apply timeouts, set headers, write the body, read the status, then
 * read and possibly gunzip the body. A code of 1 means success, negative codes name the failure,
 * and -13 marks a request for retry with canDirectIp cleared.
 */
package com.zenvelor.wbrtckit.http;

import android.text.TextUtils;

import com.zenvelor.wbrtckit.WLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.zip.GZIPInputStream;

public class PrivacyApiDispatcher extends BaseHttpHandler {

    private Object lock = new Object();
    private static final String TAG = "HttpEngineHurl";
    private static volatile PrivacyApiDispatcher instance = null;
    private Random random = null;
    private static long seed = 889032704;

    /**
     * Lazily creates the single instance with double-checked locking; the volatile field makes a
     * fully built instance visible to threads that skip the synchronized block.
     */
    public static PrivacyApiDispatcher getInstance() {
        if (instance == null) {
            synchronized (PrivacyApiDispatcher.class) {
                if (instance == null) {
                    instance = new PrivacyApiDispatcher();
                }
            }
        }

        return instance;
    }


    /**
     * Returns null for a null request; otherwise the HttpResponse built by executeSyncInternal,
     * whose code follows the same numbering as process.
     */
    @Override
    public HttpResponse execute(SyncRequest request) {
        if (request != null) {
            return executeSyncInternal(request);
        } else {
            return null;
        }
    }

    /**
     * Returns -1 for a null request without calling onResult; otherwise the code from
     * executeInternal, such as 1 on success or -5 on a socket timeout.
     */
    @Override
    public int process(NetRequest request) {
        if (request != null) {
            return executeInternal(request);
        } else {
            return -1;
        }
    }

    /**
     * Debug-logs each cookie a CookieManager holds for the URL; handlers of any other type are
     * ignored, and any failure, such as a URL that cannot become a URI, is only logged.
     */
    private static void logCookies(URL url, CookieHandler cookieHandler) {

        try {
            if (cookieHandler != null && url != null) {
                if (cookieHandler instanceof CookieManager) {
                    CookieManager cookieManager = (CookieManager) cookieHandler;
                    CookieStore cookieStore = cookieManager.getCookieStore();
                    if (cookieStore != null) {
                        List<HttpCookie> cookies = cookieStore.get(url.toURI());
                        for (HttpCookie coo : cookies) {
                            WLogger.debug(TAG, "Key: " + coo.getName() + ", value: " + coo.getValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            WLogger.error(TAG, "exception: " + e);
        }
    }

    private HttpResponse executeSyncInternal(SyncRequest request) {
        WLogger.debug(TAG, "execute(NetRequestSync)   request = " + request);
        HttpURLConnection urlConnection = null;
        String response = null;
        int rc = -1;
        boolean isConnectException = false;
        try {

            if (request.needCookie) {
                prepareDirectIp();
            }

            // The host is only passed on to setRequestHeaders, which logs it; the connection
            // itself goes to the request's full URL.
            String host = ApiUrls.getHost();
            String httpUrl = request.getUrl();
            WLogger.debug(TAG, "execute(NetRequestSync) host=" + host + "   httpUrl=" + httpUrl);

            URL url = new URL(httpUrl);
            long time = System.currentTimeMillis();
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(true);
            // Setup order matters: timeouts, headers and the method must all be set before
            // sendRequestBody opens the output stream, since HttpURLConnection rejects such
            // changes once connected.
            applyTimeouts(urlConnection, request);
            setRequestHeaders(urlConnection, request, true, host);
            sendRequestBody(urlConnection, request);

            // getResponseCode connects and sends the request if that has not happened yet, as on
            // the GET path, blocking up to the connect and read timeouts.
            int code = urlConnection.getResponseCode();
            WLogger.debug(TAG, "execute(NetRequestSync)   responseCode = " + code);
            long con_time = System.currentTimeMillis();
            WLogger.debug(TAG, "execute(NetRequestSync)   connect time: " + (con_time - time));

            // Eight codes count as success: 200, 201, 202, 203, 204, 205, 206 and 302; a 302
            // reaches here only when the connection did not follow the redirect itself. For a 204
            // the body is empty, so rc becomes 1 here and then -9 below.
            if (code == HttpURLConnection.HTTP_OK ||
                    code == HttpURLConnection.HTTP_PARTIAL ||
                    code == HttpURLConnection.HTTP_ACCEPTED ||
                    code == HttpURLConnection.HTTP_CREATED ||
                    code == HttpURLConnection.HTTP_RESET ||
                    code == HttpURLConnection.HTTP_NOT_AUTHORITATIVE ||
                    code == HttpURLConnection.HTTP_MOVED_TEMP ||
                    code == HttpURLConnection.HTTP_NO_CONTENT) {

                // Headers are stored on the request before the body is read because readResponse
                // takes Content-Length from them to size its buffer.
                request.respHeaders = HttpUtils.extractHeaders(urlConnection.getHeaderFields(), null);

                rc = 1;
            } else {
                WLogger.error(TAG, "execute(NetRequestSync)   response status code: " + code);
                // shouldRetry chooses between -13, which the finally block turns into a retry, and
                // -8, a plain failure; the early return still runs finally, so the connection is
                // closed either way.
                if (shouldRetry(true, code)) {
                    rc = -13;
                } else {
                    rc = -8;
                }
                return new HttpResponse(request, rc, null);
            }

            response = readResponse(urlConnection, request, null);
            WLogger.debug(TAG, "execute(NetRequestSync)   transferTime: " + (System.currentTimeMillis() - con_time));

            // readResponse returns null for a zero-byte body, so both null and an empty string
            // land on -9.
            if (TextUtils.isEmpty(response)) {
                WLogger.debug(TAG, "execute(NetRequestSync)   response is empty...., API_ERROR");
                rc = -9; // some error code defined by self
            } else {
                try {
                    WLogger.debug(TAG, "execute(NetRequestSync)   response: " + response);
                    rc = 1;
                } catch (Exception e) {
                    WLogger.error(TAG, "execute(NetRequestSync)   Exception happen when parseData, exception=" + e + ", httpUrl=" + httpUrl);
                    rc = -12;
                }
            }
        } catch (SocketTimeoutException e) {
            // The specific IOException subclasses are caught before the general IOException and
            // Exception branches so each gets its own code: -5 timeout, -10 unknown host, -11 bad
            // URL, -13 refused connection.
            WLogger.error(TAG, "execute(NetRequestSync)   SocketTimeoutException: " + e);
            rc = -5;
            return new HttpResponse(request, rc, null);
        } catch (UnknownHostException e) {
            WLogger.error(TAG, "execute(NetRequestSync)   UnknownHostException: " + e);
            rc = -10;
            return new HttpResponse(request, rc, null);
        } catch (MalformedURLException e) {
            WLogger.error(TAG, "execute(NetRequestSync)   MalformedURLException: " + e);
            rc = -11;
            return new HttpResponse(request, rc, null);
        } catch (ConnectException e) {
            // Listed before the IOException branch because ConnectException is its subclass; a
            // refused connection yields -13, so the finally block re-queues the request.
            WLogger.error(TAG, "execute(NetRequestSync)   ConnectException: " + e);
            isConnectException = true;
            if (isConnectException) {
                rc = -13;
            } else {
                rc = -2;
            }

            return new HttpResponse(request, rc, null);
        } catch (IOException e) {
            WLogger.error(TAG, "execute(NetRequestSync)   IOException: " + e);
            // Any other IO failure, including one while writing or reading the body, gives -15; an
            // IllegalStateException from sendRequestBody for an unknown request type lands in the
            // Exception branch as -14.
            return new HttpResponse(request, -15, null);
        } catch (Exception e) {
            WLogger.error(TAG, "execute(NetRequestSync)   HttpEngineHurl.getData IOException " + e);
            return new HttpResponse(request, -14, null);
        } catch (Throwable e) {
            // Errors are not propagated; they are reported as -14 instead.
            return new HttpResponse(request, -14, null);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Because this sits in finally, both the status-code path and the ConnectException
            // path re-queue here after choosing their return value; the caller still gets an
            // HttpResponse with code -13 while the same request object is enqueued again with
            // canDirectIp set to false.
            if (rc == -13) {
                WLogger.debug(TAG, "execute(NetRequestSync)   now retry the request without direct ip ....");
                request.canDirectIp = false;
                RequestExecutor.getInstance().enqueue(request);
            }
        }

        // Reached only on the normal path, so rc is 1 with a non-empty body or -9 with a null or
        // empty one.
        return new HttpResponse(request, rc, response);
    }

    private int executeInternal(NetRequest request) {
        HttpURLConnection urlConnection = null;
        // Holds the parsed result handed to onResult; it stays null on every failure path.
        Object data = null;
        int rc = -1;
        boolean isConnectException = false;
        try {
            if (request.needCookie) {
                prepareDirectIp();
            }

            String host = ApiUrls.getHost();
            String httpUrl = request.getUrl();
            WLogger.debug(TAG, "execute(NetRequest) host=" + host + "   httpUrl=" + httpUrl);

            URL url = new URL(httpUrl);
            long time = System.currentTimeMillis();
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setInstanceFollowRedirects(true);
            applyTimeouts(urlConnection, request);
            setRequestHeaders(urlConnection, request, true, host);
            sendRequestBody(urlConnection, request);

            int code = urlConnection.getResponseCode();
            long con_time = System.currentTimeMillis();
            WLogger.debug(TAG, "execute(NetRequest)   connect time: " + (con_time - time));

            // Same eight accepted status codes as the synchronous path.
            if (code == HttpURLConnection.HTTP_OK ||
                    code == HttpURLConnection.HTTP_PARTIAL ||
                    code == HttpURLConnection.HTTP_ACCEPTED ||
                    code == HttpURLConnection.HTTP_CREATED ||
                    code == HttpURLConnection.HTTP_RESET ||
                    code == HttpURLConnection.HTTP_NOT_AUTHORITATIVE ||
                    code == HttpURLConnection.HTTP_MOVED_TEMP ||
                    code == HttpURLConnection.HTTP_NO_CONTENT) {

                request.respHeaders = HttpUtils.extractHeaders(urlConnection.getHeaderFields(), null);

                rc = 1;
            } else {
                WLogger.error(TAG, "execute(NetRequest)   response status code: " + code);
                if (shouldRetry(true, code)) {
                    rc = -13;
                } else {
                    rc = -8;
                }
                // Returning here still runs finally, which either clears canDirectIp for -13 or
                // reports -8 through onResult.
                return rc;
            }

            String response = readResponse(urlConnection, request, null);
            WLogger.debug(TAG, "execute(NetRequest)   transferTime: " + (System.currentTimeMillis() - con_time));
            if (TextUtils.isEmpty(response)) {
                WLogger.debug(TAG, "execute(NetRequest)   response is empty...., API_ERROR");
                rc = -9; // some error code defined by self
            } else {
                try {
                    WLogger.debug(TAG, "execute(NetRequest)   response: " + response);
                    // rc is set to 1 before parsing and overwritten with -12 if the parser returns
                    // null or throws, so a parser fault never escapes as an exception.
                    rc = 1;
                    data = request.parseResponse(response);
                    if (data == null) {
                        rc = -12;
                    }
                } catch (Exception e) {
                    rc = -12;
                    WLogger.error(TAG, "execute(NetRequest)   Exception happen when parseData, exception=" + e + ", httpUrl=" + httpUrl);
                }
            }

        } catch (SocketTimeoutException e) {
            WLogger.error(TAG, "execute(NetRequest)   SocketTimeoutException: " + e);

            rc = -5;
        } catch (UnknownHostException e) {
            WLogger.error(TAG, "execute(NetRequest)   UnknownHostException: " + e);
            rc = -10;
        } catch (MalformedURLException e) {
            WLogger.error(TAG, "execute(NetRequest)   MalformedURLException: " + e);
            rc = -11;
        } catch (ConnectException e) {
            WLogger.error(TAG, "execute(NetRequest)   ConnectException: " + e);
            isConnectException = true;
            if (isConnectException) {
                rc = -13;
            } else {
                rc = -2;
            }

        } catch (IOException e) {
            WLogger.error(TAG, "execute(NetRequest)   IOException: " + e);
            rc = -15;
        } catch (Exception e) {
            WLogger.error(TAG, "execute(NetRequest)   HttpEngineHurl.getData IOException " + e);
            rc = -14;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // A -13 result only clears canDirectIp and skips onResult; every other code, success
            // included, goes to onResult with the parsed data or null, and the same code is
            // returned.
            if (rc == -13 && request != null) {
                WLogger.debug(TAG, "execute(NetRequest)   now retry the request without direct ip ....");
                request.canDirectIp = false;
            } else {
                onResult(request, rc, data);
            }
        }

        return rc;
    }

    /**
     * Non-positive timeouts fall back to defaults: a timeoutConnection of 0 gives 15000 ms to
     * connect, and a timeoutSocket of -1 gives 30000 ms between reads. Caching is off and input is
     * on for every request.
     */
    private static void applyTimeouts(HttpURLConnection urlConnection, NetRequest request) throws IOException {
        int connectTimeout = request.timeoutConnection;
        if (connectTimeout <= 0) {
            connectTimeout = 15000;
        }
        urlConnection.setConnectTimeout(connectTimeout);
        int socketTimeout = request.timeoutSocket;
        if (socketTimeout <= 0) {
            socketTimeout = 30000;
        }
        urlConnection.setReadTimeout(socketTimeout);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
    }

    private void prepareDirectIp() {
    }

    private static void setRequestHeaders(HttpURLConnection urlConnection, NetRequest request, boolean needHost, String host) throws IOException {
        // Set any headers the server needs.
        Map<String, String> headers = request.getHeaders();
        // Request headers are applied first, so the Content-Type set next replaces any
        // Content-Type among them, because setRequestProperty overwrites a key already set.
        if (headers != null && headers.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        String contentType = request.getContentType();
        if (!TextUtils.isEmpty(contentType)) {
            urlConnection.setRequestProperty("Content-Type", contentType);
            WLogger.debug(TAG, "setRequestHeaders()   Content-Type=" + contentType);
        }

        // Asking for gzip decodes nothing here; readResponse unwraps the stream only when the
        // server's Content-Encoding says gzip.
        if (request.gzip) {
            // ask for gzipped output
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            WLogger.debug(TAG, "setRequestHeaders()   Accept-Encoding:gzip");
        }

        // The cookie string travels in a header named PPU and is left out when empty; the log
        // shows only whether it exists, never its value.
        if (needHost && request.needCookie) {
            String setCookie = HttpUtils.getCookieStr();
            if (!TextUtils.isEmpty(setCookie)) {
                urlConnection.setRequestProperty("PPU", setCookie);
            }
            WLogger.debug(TAG, "setRequestHeaders()   set host: " + host + ", setCookie: " + (TextUtils.isEmpty(setCookie) ? "" : "***"));
        }
    }

    private synchronized void syncCookies(URL url) throws URISyntaxException {
        if (url != null) {
            CookieHandler cookieHandler = CookieHandler.getDefault();
            if (cookieHandler != null) {
                if (cookieHandler instanceof CookieManager) {

                    CookieManager cookieManager = (CookieManager) cookieHandler;
                    CookieStore cookieStore = cookieManager.getCookieStore();
                }
            }
        }

    }

    /**
     * Reads the whole body into memory and decodes it to a String, or returns null when no bytes
     * arrived; sizeInfo, when given, receives the byte count under data_len, and both callers here
     * pass null.
     */
    private String readResponse(URLConnection connection, NetRequest request, Properties sizeInfo) throws IOException {
        // The starting buffer capacity comes from Content-Length, capped at 64 KiB: a header of
        // "500000" gives 65536, "1200" gives 1200, and a missing, zero or unparsable value leaves
        // 2048.
        int length = 2048;
        if (request != null) {
            if (request.respHeaders != null) {
                try {
                    String contentLen = request.respHeaders.get("Content-Length");
                    if (!TextUtils.isEmpty(contentLen)) {
                        int len = Integer.parseInt(contentLen.trim());
                        if (len > 0) {
                            // Content-Length is only a sizing hint; the stream grows as data arrives.
                            length = Math.min(len, 64 * 1024);
                        }
                    }
                } catch (Exception e) {
                    WLogger.error(TAG, "get content-length exception: " + e);
                }
            }
        }
        InputStream inputStream = null;
        String ret = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream(length);
            // getInputStream throws for error statuses, but both callers reach this only after an
            // accepted status code.
            inputStream = new BufferedInputStream(connection.getInputStream());
            Map<String, List<String>> headers = connection.getHeaderFields();
            // The gzip wrapper goes on top of the buffered stream, so closing it in finally also
            // closes the connection's stream.
            if (HttpUtils.hasHeaderValue(headers, "Content-Encoding", "gzip") == true) {
                // gzip decode
                inputStream = new GZIPInputStream(inputStream);
            }

            int len;
            byte[] buffer = new byte[2048];

            // Cancellation is checked after each read, so the chunk just read is dropped and the
            // bytes gathered so far are returned as a partial body.
            while ((len = inputStream.read(buffer)) != -1) {
                if (request != null && request.cancelled) {
                    WLogger.debug(TAG, "The netreqeust is canceled, url: " + request.url);
                    break;
                }
                baos.write(buffer, 0, len);
            }
            byte[] bytes = baos.toByteArray();

            if (sizeInfo != null) {
                sizeInfo.setProperty("data_len", "" + bytes.length);
            }
            if (bytes != null && bytes.length > 0) {
                // Decodes with the platform default charset, whatever charset the Content-Type
                // names.
                ret = new String(bytes);
            }

        } catch (IOException re) {
            WLogger.error(TAG, "ioexception response to bytes ...: " + re);
            // IO failures are logged and rethrown so the caller maps them to a code; the finally
            // block still closes both streams.
            throw re;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                WLogger.error(TAG, "responsetobytes exception: " + e);
                // A close failure is rethrown and replaces any value or exception coming from the
                // try block.
                throw e;
            }
        }

        return ret;
    }

    /**
     * Picks the HTTP method from the request's class and, for POST, streams the body; it must run
     * after the headers are set and before getResponseCode.
     */
    private static void sendRequestBody(HttpURLConnection connection, NetRequest request) throws IOException {
        // With a null request nothing is set and HttpURLConnection keeps its default method, GET.
        if (request == null) {
            return;
        }

        if (request instanceof GetRequest) {
            connection.setRequestMethod("GET");
            WLogger.debug(TAG, "sendReqBody()   requestMethod = GET ");
        } else if (request instanceof PostRequest) {
            PostRequest postRequest = (PostRequest) request;
            connection.setDoOutput(true);
            int len = postRequest.getContentLength();
            // A positive length sends a fixed Content-Length without buffering the whole body;
            // otherwise chunked transfer is used, where 0 lets HttpURLConnection pick its default
            // chunk size.
            if (len > 0) {
                connection.setFixedLengthStreamingMode(len);
            } else {
                connection.setChunkedStreamingMode(0);
            }
            connection.setRequestMethod("POST");
            WLogger.debug(TAG, "sendReqBody()   requestMethod = POST ");
            BufferedOutputStream out = null;
            try {
                // getOutputStream connects, so the method and headers must already be set by this
                // point.
                out = new BufferedOutputStream(connection.getOutputStream());
            } catch (IOException e) {
                throw e;
            }
            try {
                postRequest.writeTo(out);
                out.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                if (out != null) {
                    try {
                        // A close failure is only logged, so it cannot hide an exception already
                        // thrown by writeTo or flush.
                        out.close();
                    } catch (IOException e) {
                        WLogger.error(TAG, "close the stream exception ..., exception: " + e);
                    }
                }
            }
        } else {
            // Any request that is neither a GetRequest nor a PostRequest is rejected; this
            // unchecked exception reaches the callers' Exception branch and becomes -14.
            throw new IllegalStateException("Unknown method type.");
        }
    }
}
