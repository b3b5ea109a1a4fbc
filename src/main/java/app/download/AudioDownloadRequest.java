package app.download;

import com.android.gmacs.downloader.oneshot.DisplayUtils;
import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.Response;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.common.gmacs.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.net.NetworkResponse;

/**
 * Fetches a voice message's audio file (GET) and saves it in the given folder, named by its URL's MD5
 * (one URL keeps one file); the success callback gets the file's path.
 */
public class AudioDownloadRequest extends Request<String> {
    private final File targetFile;
    private final DisplayUtils.SuccessCallback<String> successCallback;

    public AudioDownloadRequest(String url, File targetDir, DisplayUtils.ErrorCallback errorCallback,
                                DisplayUtils.SuccessCallback<String> successCallback) {
        super(0, url, errorCallback::onError);
        this.targetFile = new File(targetDir, StringUtil.MD5(url));
        this.successCallback = successCallback;
        setShouldCache(false);
    }

    @Override
    public Response<String> parseResponse(String response) {
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        File parent = targetFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(targetFile)) {
            out.write(response.data);
            return Response.success(targetFile.getPath(), null);
        } catch (IOException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    public void deliverResponse(String response) {
        successCallback.onSuccess(response);
    }
}
