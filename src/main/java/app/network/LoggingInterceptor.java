/*
 * Logs OkHttp traffic through a pluggable Logger, which defaults to LogUtil2. intercept logs each
 * request as a curl command plus a shortened line with its query or body, then proceeds down the
 * chain. It then logs status, elapsed time and size, and the response text when that text is plain
 * and not content-encoded. isPlaintext and isBodyEncoded decide when bodies are skipped.
 */
package app.network;

import android.text.TextUtils;

import com.rentafen.android.decorate.common.http.curl.CurlGenerator;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class LoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    public interface Logger {

        Logger DEFAULT = LogUtil2::logInfo;

        void log(String message);

    }

    public final Logger delegate;

    public LoggingInterceptor() {
        this(Logger.DEFAULT);
    }
    public LoggingInterceptor(Logger delegate) {
        this.delegate = delegate;
    }


    /**
     * Checks at most the first 16 code points of at most 64 bytes, copied so the caller's buffer
     * is not consumed. A non-whitespace control character or a cut-off UTF-8 sequence means
     * binary, and an empty buffer counts as text. For example, JSON text passes while a NUL byte
     * fails.
     */
    public static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }


    /**
     * Any Content-Encoding other than identity, compared case-insensitively, counts as encoded.
     * For example, gzip does, and a missing header does not.
     */
    public final boolean isBodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String curlCmd = CurlGenerator.Companion.generateCurl(request);
        delegate.log("▬▬▬▬▶ curl = " + curlCmd);
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        String url = request.url().toString();
        // Shortens the url for log lines by dropping the scheme, a fixed host prefix and, when a
        // '?' follows at least one character, the query. This short form is reused in the response
        // body line.
        url = url.replace("http://", "").replace("https://", "").replace("api.service.example/", "");
        int tempIndex = url.indexOf("?");
        if (tempIndex > 0) {
            url = url.substring(0, tempIndex);
        }
        String loggerText = "▬▬▬▬▶" + url + "▬▬▬▬ " + request.method();
        if (!hasRequestBody) {
            // 只记录 "&_broker_id" 之前的参数，没有该参数时不记录
            String encodedParameters = request.url().encodedQuery();
            if (encodedParameters != null) {
                // An index of 0, where the query begins with the marker, also drops the whole
                // query. For example, "a=1&_broker_id=9" logs "a=1".
                tempIndex = encodedParameters.indexOf("&_broker_id");
                if (tempIndex > 0) {
                    encodedParameters = encodedParameters.substring(0, tempIndex);
                } else {
                    encodedParameters = null;
                }
            }

            if (!TextUtils.isEmpty(encodedParameters)) {
                loggerText += " 参数：" + encodedParameters;
            }
            delegate.log(loggerText);
        } else if (isBodyEncoded(request.headers())) {
            delegate.log("--> END " + request.method() + " (encoded body omitted)");
        } else {
            // The body is serialized into a separate buffer just for logging. Once the prefix
            // check passes, the whole buffer is read as UTF-8.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            if (isPlaintext(buffer)) {
                loggerText += " 参数：" + buffer.readUtf8();
                delegate.log(loggerText);
            } else {
                delegate.log(
                        "--> END "
                                + request.method()
                                + " (binary "
                                + requestBody.contentLength()
                                + "-byte body omitted)");
            }
        }

        long startNs = System.nanoTime();
        Response response;
        try {
            // Failures are logged and rethrown unchanged, so callers still see the exception.
            response = chain.proceed(request);
        } catch (Exception e) {
            delegate.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // A content length of -1 means OkHttp does not know the size, and it is logged as
        // unknown-length.
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        delegate.log(
                "◀▬▬▬▬ "
                        + response.code()
                        + ' '
                        + response.message()
                        + ' '
                        + response.request().url()
                        + " ("
                        + tookMs
                        + "ms"
                        + ", "
                        + bodySize
                        + " body"
                        + ')'
        );

        if (isBodyEncoded(response.headers())) {
            delegate.log("<-- END HTTP (encoded body omitted)");
        } else {
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes pulls the whole body into the source's buffer.
            // Reading a clone below leaves that buffer intact for whoever consumes the response.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    // Uses the content type's charset, defaulting to UTF-8 when it names none. An
                    // unsupported charset ends logging and returns the response without printing
                    // the body.
                    charset = contentType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    delegate.log("");
                    delegate.log("Couldn't decode the response body; charset is likely malformed.");
                    delegate.log("<-- END HTTP");

                    return response;
                }
            }

            if (!isPlaintext(buffer)) {
                delegate.log("");
                delegate.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                return response;
            }

            delegate.log(
                    "◀▬▬▬▬"
                            + url
                            + "▬▬▬▬ "
                            + "结果："
                            + buffer.clone().readString(charset)
            );
        }

        return response;
    }

}
