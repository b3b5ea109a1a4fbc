package app.wos;

import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.WosBean;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.wos.WError;
import com.dortefen.wos.WUploadManager;

import app.passport.BeanParser;
import app.passport.RequestCallback;
import app.thread.ThreadUtils2;
import login2.LoginSettings;

import java.io.File;
import java.util.HashMap;

/**
 * Singleton. The holder class is first loaded inside getInstance, so the instance is created
 * lazily, and class initialization makes that thread-safe.
 */
public class WosManager {

    public static WosManager getInstance() {
        return InstanceHolder.get();
    }

    private static class InstanceHolder {
        private static WosManager instance = new WosManager();

        public static WosManager get() {
            return instance;
        }
    }

    private final String tag = "WOSManager";
    private volatile String lastToken;
    /**
     * Holds only the most recent token request; every requestToken call replaces it.
     */
    private WuBaRequest<String> request;

    public interface ResultCallback {
        void onResult(WosBean wosBean);
    }

    /**
     * 上传图片
     */
    public void uploadImage(Uri imageUri, final String appId, final String wosTokenUrl, String serviceName, String fileName, ResultCallback resultCallback) {
        final ResultCallback callback = resultCallback;
        final String appIdFinal = appId;
        final Uri imageUriFinal = imageUri;
        final String bucketFinal = fileName;
        requestToken(wosTokenUrl, serviceName, fileName, new ResultCallback() {
            @Override
            public void onResult(WosBean wosBean) {
                // Code 0 means a token was granted. Any other bean reaches the caller unchanged
                // and is not posted through ThreadUtils2.
                if (wosBean.getCode() == 0) {
                    try {
                        LOGGER.d(tag, "uploadImageToWos:requestWosToken:call  filedId", wosBean.getFileId());
                        // Null or empty when the uri cannot be resolved to an existing file.
                        String path = compressImage(imageUriFinal, wosBean);
                        if (!TextUtils.isEmpty(path)) {
                            //上传
                            WosUploadInfo wosUploadInfo = new WosUploadInfo(path, wosBean.getWosToken(), wosBean.getFileId(), 0);
                            wosUploadInfo.setAppId(appIdFinal);
                            wosUploadInfo.setBucket(bucketFinal);
                            wosUploadInfo.setApiHost("https://wos.58.com/");
                            uploadFile(wosUploadInfo, callback);
                        } else {
                            LOGGER.d(tag, "requestWosToken:文件路径不存在");
                            postResult(-1, "文件路径不存在", callback);
                        }
                    } catch (Exception e) {
                        LOGGER.d(tag, "requestWosToken:call:", e);
                        postResult(-1, "上传失败", callback);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(wosBean);
                    }
                }
            }
        });
    }

    /**
     * Builds a failure bean and delivers it through ThreadUtils2. Does nothing when callback is
     * null.
     */
    private void postResult(final int code, final String msg, final ResultCallback callback) {
        final WosBean wosBean = new WosBean();
        wosBean.setCode(code);
        wosBean.setMsg(msg);
        if (callback != null) {
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(wosBean);
                }
            });
        }
    }

    /**
     * Target size defaults to 960x1280 unless the server sends both dimensions non-zero. For
     * example, width 720 with height 0 still uses 960x1280.
     */
    private String compressImage(Uri imageUri, WosBean wosBean) {
        String fullImagePath = null;
        float fullImageWidth = 960f;
        float fullImageHeight = 1280f;
        if (wosBean.getImageHeight() != 0 && wosBean.getImageWidth() != 0) {
            fullImageWidth = wosBean.getImageWidth();
            fullImageHeight = wosBean.getImageHeight();
        }
        File imageFile = FileUtils.p(LoginSettings.appContext, imageUri);
        if (imageFile != null && imageFile.exists()) {
            LOGGER.d(tag, "doCompressStrategy: 进入压缩：" + "AbsolutePath：" + imageFile.getAbsolutePath()
                    + "  fileId:" + wosBean.getFileId() + "  w:" + fullImageWidth
                    + "h:" + fullImageHeight);
            fullImagePath = com.dortefen.loginsdk.utils.d_2.c(imageFile.getAbsolutePath(), wosBean.getFileId(), fullImageWidth, fullImageHeight);
            // The comparison ignores case; an equal path means the source path came back
            // unchanged.
            if(imageFile.getAbsolutePath().equalsIgnoreCase(fullImagePath)){
                //不能被压缩 直接copy到缓存目录
                fullImagePath = FileUtils.e(imageFile.getAbsolutePath(), wosBean.getFileId(), FileUtils.CACHE_TYPE.CACHE_TYPE_IMG);
            }
        }
        LOGGER.d(tag, "doCompressStrategy返回路径：" + fullImagePath);
        return fullImagePath;
    }

    private void uploadFile(WosUploadInfo filePathInfo, ResultCallback callback) {
        // checkValid comes from the WFilePathInfo superclass.
        if (filePathInfo != null && filePathInfo.checkValid()) {
            try {
                UploadListener2 uploadListener = new UploadListener2(callback, filePathInfo.getFilePath(), filePathInfo.getFileId());
                String taskId = WUploadManager.get().uploadAsync(filePathInfo, uploadListener, uploadListener);
                // An empty taskId means no task was started, so the prepared file is removed here.
                if (TextUtils.isEmpty(taskId)) {
                    LOGGER.d(tag, "uploadFile:上传任务无效，因为taskId 为 空");
                    deleteFileIfMatch(filePathInfo.getFilePath(), filePathInfo.getFileId());
                    postResult(-1, "上传任务失败", callback);
                }
            } catch (Exception e) {
                LOGGER.d(tag, "uploadFile:exception", e);
                postResult(-1, "上传任务失败", callback);
            }
        } else {
            LOGGER.d(tag, "uploadFile: filePathInfo is null or checkValid() is false");
            postResult(-1, "文件信息无效", callback);
        }
    }

    /**
     * Inner class, so it uses the outer tag and deleteFileIfMatch. Both outcomes are posted
     * through ThreadUtils2, and the callback runs before the file is deleted.
     */
    class UploadListener2 implements WUploadManager.OnUploadProgressListener,
            WUploadManager.OnUploadListener {
        private ResultCallback callback;
        private String fileId;
        private String filePath;

        public UploadListener2(ResultCallback callback, String filePath, String fileId) {
            this.callback = callback;
            this.fileId = fileId;
            this.filePath = filePath;
        }

        public void onUploadSuccess(String uploadTaskId, final WUploadManager.WosUrl wosUrl) {
            LOGGER.d(tag, "onUploadSuccess: uploadTaskId=" + uploadTaskId + "   WosUrl=" + wosUrl.toString());
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        WosBean wosBean = new WosBean();
                        wosBean.setCode(0);
                        wosBean.setMsg("上传成功");
                        wosBean.setWosAccessUrl(wosUrl.getAccessUrl());
                        wosBean.setWosUrl(wosUrl.getUrl());
                        wosBean.setFileId(fileId);
                        // If the callback throws, the exception is logged and deleteFileIfMatch is
                        // skipped.
                        if (callback != null) {
                            callback.onResult(wosBean);
                        }
                        deleteFileIfMatch(filePath, fileId);
                    } catch (Exception e) {
                        LOGGER.d(tag, "onUploadSuccess:", e);
                    }
                }
            });
        }

        /**
         * Progress is only logged and never reaches the callback.
         */
        public void onUploadProgress(String uploadTaskId, long curSize, long totalSize) {
            LOGGER.d(tag, "onUploadProgress: uploadTaskId=" + uploadTaskId + "   curSize=" + curSize + "    totalSize=" + totalSize);
        }

        public void onUploadFailed(String uploadTaskId, final WError error) {
            LOGGER.d(tag, "onUploadFailed: uploadTaskId=" + uploadTaskId + "   WError=" + error.toString());
            ThreadUtils2.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        WosBean wosBean = new WosBean();
                        // The WError code and message pass through as they are; no url or fileId
                        // is set.
                        wosBean.setCode(error.getErrorCode());
                        wosBean.setMsg(error.getErrorMsg());
                        if (callback != null) {
                            callback.onResult(wosBean);
                        }
                        deleteFileIfMatch(filePath, fileId);
                    } catch (Exception e) {
                        LOGGER.d(tag, "onUploadFailed:", e);
                    }
                }
            });
        }
    }


    /**
     * Deletes a file only when its path contains fileId. Does nothing if either value is empty.
     */
    private void deleteFileIfMatch(String filePath, String fileId) {
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileId)) {
            if (filePath.contains(fileId)) {
                // 是缓存文件
                FileUtils.j(filePath);
            }
        }
    }

    /**
     * Sends token and bucket as POST form fields. Success delivers the parsed bean directly; an
     * error is posted as code -1.
     */
    public void requestToken(String wosUrlApi, String token, String bucket, final ResultCallback callback) {
        LOGGER.d(tag, "requestToken :url==" + wosUrlApi + "   bucket===" + bucket);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("bucket", bucket);
        request = com.dortefen.loginsdk.network.b_2.y(wosUrlApi, "POST", null, params, new RequestCallback<String>() {

            @Override
            public void onSuccess(String callBack) {
                LOGGER.d(tag, "requestToken:onSuccess: result == " + callBack);
                WosBean wosBean = BeanParser.parseWos(callBack);
                if (callback != null) {
                    callback.onResult(wosBean);
                }
            }

            @Override
            public void onError(Exception e) {
                LOGGER.d(tag, "requestToken:onError:", e);
                postResult(-1, "换取WosToken失败", callback);
            }
        }).p();
    }
}
