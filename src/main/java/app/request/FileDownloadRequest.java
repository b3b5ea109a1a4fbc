package app.request;

import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.http3.HttpManager;
import app.net.NetworkResponse;

/**
 * Posts a form body and saves the reply's bytes as they came to a new file in the target folder;
 * the listener gets that file's path.
 */
public class FileDownloadRequest extends Request<String> {
    private final String body;
    private final File targetDir;
    private final TextResponseListener listener;

    public FileDownloadRequest(String url, String body, File targetDir, TextResponseListener listener) {
        super(1, HttpManager.resolveUrl(url), listener);
        this.body = body;
        this.targetDir = targetDir;
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return FormRequest.FORM_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Response<String> parseResponse(String response) {
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            targetDir.mkdirs();
            File file = File.createTempFile("download", null, targetDir);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(response.data);
            }
            return Response.success(file.getPath(), null);
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    public void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
