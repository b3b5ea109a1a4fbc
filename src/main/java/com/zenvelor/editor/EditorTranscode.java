/*
 * Decides whether a source video needs re-encoding for an export template and, if so, asks an
 * Editor to compress it at a scaled size and bit rate. Editor callbacks arrive through the
 * IEditorListener methods and, like this class's own decisions, are wrapped as messages for a
 * handler on the main looper, so EditorTranscodeListener methods run on the main thread. The
 * handler reaches the transcoder through mOperatedEntityReference and drops messages when that
 * yields null or no listener is set. Call setExportParTemplate before transcode if needed, and
 * release when done.
 */
package com.zenvelor.editor;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenvelor.core.other.MemorySafetyHandler;
import com.zenvelor.core.struct.ErrorStruct;

import org.json.JSONObject;

/**
 * 
 * @ClassName: EditorTranscode
 * @Description: 编辑器转码操作类
 */

public class EditorTranscode implements IEditorListener {

    private static final String TAG = "EditorTranscode";

    /**
     * Upper bound for the iframeInterval argument; the two-argument transcode passes 0, so there
     * the interval never forces re-encoding by itself.
     */
    public static final long NEED_TRANS_CODE_KEYINTERVAL = 2000000L;

    /**
     * Message codes that TranscodeStateHandler dispatches, each with its payload in Message.obj.
     */
    private static final int MSG_ON_ERROR = 0;

    private static final int MSG_ON_EXPORTCONFIG = 1;

    private static final int MSG_ON_WITHOUT_COMPRESS = 2;

    private static final int MSG_ON_COMPRESS_STARTED = 3;

    private static final int MSG_ON_COMPRESSING = 4;

    private static final int MSG_ON_COMPRESS_STOPPED = 5;

    private static final int MSG_ON_COMPRESS_CANCEL = 6;

    private Editor mEditor;

    private ExportParTemplate mExportParTemplate;

    private TranscodeStateHandler mStateHandler;

    private EditorTranscodeListener mListener;

    public EditorTranscode(EditorTranscodeListener listener) {
        // The Editor gets this object as its listener, so its export callbacks come back through
        // the methods below into the handler.
        mEditor = new Editor(null, null, null, this);
        mStateHandler = new TranscodeStateHandler(this, Looper.getMainLooper());
        setListener(listener);
    }

    private void sendErrorMessage(int code, String msg) {
        ErrorStruct errorStruct = new ErrorStruct();
        errorStruct.code = code;
        errorStruct.msg = msg;
        sendOperateStep(MSG_ON_ERROR, errorStruct);
    }

    /**
     * sendMessage queues rather than calls, so the listener runs later on the main thread even
     * when the sender is already on it.
     */
    private void sendOperateStep(int what, Object data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        mStateHandler.sendMessage(msg);
    }

    /**
     * 取消导出视频
     */
    public void cancelTranscode() {
        if (mEditor != null) {
            mEditor.cancelExport();
        }
    }

    /**
     * 检查模版设置（分辨率必须大于0，码率不能小于0）
     */
    public boolean checkTemplate(ExportParTemplate template) {
        // Stops at the first broken rule, returning false at once while the error reaches
        // onExportError later; a bit rate of 0 passes and is replaced in transcode.
        if (template.getRangeResolution() <= 0) {
            sendErrorMessage(8520960, "模版必须要设置分辨率且分辨率必须大于0");
            return false;
        }
        if (template.getBitRate() <= -1) {
            sendErrorMessage(8520961, "模版设置的码率必须大于0,"
                    + "不设置或者设置为0表示使用该分辨率的默认码率");
            return false;
        }
        return true;
    }

    /**
     * This and the other empty callbacks below ignore playback and parsing events; only errors and
     * export events are forwarded.
     */
    @Override
    public void onAudioTrackStarted() {

    }

    @Override
    public void onError(int code, String message) {
        sendErrorMessage(code, message);
    }

    @Override
    public void onExportCanceled() {
        sendOperateStep(MSG_ON_COMPRESS_CANCEL, null);
    }

    @Override
    public void onExportStarted() {
        sendOperateStep(MSG_ON_COMPRESS_STARTED, null);
    }

    @Override
    public void onExportStopped(JSONObject jsonObject) {
        sendOperateStep(MSG_ON_COMPRESS_STOPPED, jsonObject);
    }

    @Override
    public void onExporting(int progress) {
        sendOperateStep(MSG_ON_COMPRESSING, progress);
    }

    @Override
    public void onJsonParsed(JSONObject jsonObject) {

    }

    @Override
    public void onPlayFinished() {

    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayPrepared() {

    }

    @Override
    public void onPlayResumed() {

    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onPlaying(long currentPlayTimeUs) {

    }

    /**
     * Releases the Editor but keeps the handler, so messages already queued still reach the
     * listener.
     */
    public void release() {
        if (mEditor != null) {
            mEditor.release();
        }
    }

    /**
     * 设置导出模版，传入null时保留原模版
     */
    public void setExportParTemplate(ExportParTemplate template) {
        // Because null is ignored, a template once set can't be cleared back to the 720 default.
        if (template != null) {
            this.mExportParTemplate = template;
        }
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setListener(EditorTranscodeListener listener) {
        mListener = listener;
    }

    /**
     * @param srcVideoPath 视频源地址
     * @param outPathDir   输出文件夹
     */
    public boolean transcode(String srcVideoPath, String outPathDir) {
        return transcode(srcVideoPath, outPathDir, 0);
    }

    /**
     * 转码操作
     * 不设置模版使用默认720的模版参数
     * 原视频I帧间隔不超过2s和分辨率码率都满足条件，则不做转码操作
     * 根据模版判定是否需要转码
     *
     * @param srcVideoPath 视频源地址
     * @param outPathDir   输出文件夹
     * @param iframeInterval 关键帧间隔，|I|P|P|...|I|P|P|... 这种结构,关键帧I帧间隔超出则需要转码以降低关键帧间隔
     */
    public boolean transcode(String srcVideoPath, String outPathDir, long iframeInterval) {
        int scaledWidth;
        int scaledHeight;
        int scaledBitRate;
        // A zero bit rate template is swapped for the stock template of its resolution, and a
        // missing one for the 720 template; the swap is stored in mExportParTemplate and reused by
        // later calls.
        if (mExportParTemplate != null) {
            if (!checkTemplate(mExportParTemplate)) {
                Log.e(TAG, "transcode: 参数检查未通过，请查看错误回调");
                return false;
            } else if (mExportParTemplate.getBitRate() == 0) {
                mExportParTemplate = EditorUtils.getExportParTemplate(mExportParTemplate.getRangeResolution());
            }
        } else {
            mExportParTemplate = EditorUtils.getExportParTemplate(720);
        }
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        int videoWidth;
        int videoHeight;
        int bitrate;
        int rotation;
        try {
            // A missing metadata key gives null, and Integer.valueOf(null) throws
            // NumberFormatException, which is caught to return false; other exceptions, such as
            // one from setDataSource, propagate after the finally block releases the retriever.
            media.setDataSource((srcVideoPath));
            videoWidth = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            bitrate = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            rotation = Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (NumberFormatException e) {
            Log.e(TAG, "transcode: 无法读取视频元数据", e);
            return false;
        } finally {
            try { media.release(); } catch (java.io.IOException ignored) { }
        }
        // Swaps the sides for 90 or 270 degree rotation so the checks use display orientation;
        // e.g. a 1920x1080 stream rotated 90 becomes 1080 wide and 1920 tall.
        if (rotation == 90 || rotation == 270) {
            int temp = videoWidth;
            videoWidth = videoHeight;
            videoHeight = temp;
        }
        int orignResolution = Math.min(videoWidth, videoHeight);
        // Skipping needs all three: shorter side within the range, bit rate no higher than the
        // template's, and interval within the threshold; the source path then goes to
        // onWithoutExport and the Editor is not used.
        if (orignResolution <= mExportParTemplate.getRangeResolution()
                && bitrate <= mExportParTemplate.getBitRate()
                && iframeInterval <= NEED_TRANS_CODE_KEYINTERVAL) {
            sendOperateStep(MSG_ON_WITHOUT_COMPRESS, srcVideoPath);
            return true;
        }

        // Takes the smaller of template and source bit rate, so the output never asks for more
        // than the source has.
        scaledBitRate = mExportParTemplate.getBitRate() >= bitrate ? bitrate : mExportParTemplate.getBitRate();
        // Only a source whose shorter side exceeds the range is scaled: that side becomes the
        // range and the other keeps the aspect ratio, rounded down to even; e.g. 1080x1920 with
        // range 720 gives 720 by 720*1920/1080 = 1280.
        if (orignResolution > mExportParTemplate.getRangeResolution()) {
            if (videoWidth <= videoHeight) {
                scaledWidth = mExportParTemplate.getRangeResolution();
                scaledHeight = scaledWidth * videoHeight / videoWidth;
                scaledHeight = (scaledHeight / 2) * 2;
            } else {
                scaledHeight = mExportParTemplate.getRangeResolution();
                scaledWidth = scaledHeight * videoWidth / videoHeight;
                scaledWidth = (scaledWidth / 2) * 2;
            }
        } else {
            // A source within range that fails only on bit rate or interval keeps its size and is
            // just re-encoded.
            scaledWidth = videoWidth;
            scaledHeight = videoHeight;
        }
        ExportConfig config = new ExportConfig.Builder()
                .setWidth(scaledWidth)
                .setHeight(scaledHeight)
                .setBitRate(scaledBitRate)
                .setVideoSavePath(outPathDir)
                .build();
        // Queued before compress starts, so the listener receives the chosen config ahead of the
        // export events that follow.
        sendOperateStep(MSG_ON_EXPORTCONFIG, config);
        return mEditor.compress(srcVideoPath, config);
    }

    public static class TranscodeStateHandler extends MemorySafetyHandler<EditorTranscode> {

        public TranscodeStateHandler(EditorTranscode transcode, Looper looper) {
            super(transcode, looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener is read at delivery time, so a setListener call after queuing still
            // affects pending messages, and a null listener drops them.
            super.handleMessage(msg);
            EditorTranscode editorTranscode = mOperatedEntityReference.get();
            if (editorTranscode != null) {
                EditorTranscodeListener listener = editorTranscode.mListener;
                if (null == listener) {
                    return;
                }
                switch (msg.what) {
                    case MSG_ON_ERROR:
                        ErrorStruct error = (ErrorStruct) msg.obj;
                        listener.onExportError(error.code, error.msg);
                        break;
                    case MSG_ON_EXPORTCONFIG:
                        ExportConfig config = (ExportConfig) msg.obj;
                        listener.onExportConfig(config);
                        break;
                    case MSG_ON_WITHOUT_COMPRESS:
                        String outPath = (String) msg.obj;
                        listener.onWithoutExport(outPath);
                        break;
                    case MSG_ON_COMPRESS_STARTED:
                        listener.onExportStart();
                        break;
                    case MSG_ON_COMPRESSING:
                        int progress = (int) msg.obj;
                        listener.onExporting(progress);
                        break;
                    case MSG_ON_COMPRESS_STOPPED:
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        listener.onExportStopped(jsonObject);
                        break;
                    case MSG_ON_COMPRESS_CANCEL:
                        listener.onExportCancel();
                        break;
                }
            }
        }
    }

    /**
     * Each transcode call that reads the source metadata queues either onWithoutExport or
     * onExportConfig, never both; the outcome of compression comes later through the other
     * callbacks.
     */
    public interface EditorTranscodeListener {

        void onExportCancel();

        /**
         * 压缩之前回调
         */
        void onExportConfig(ExportConfig exportConfig);

        void onExportError(int code, String msg);

        /**
         * @param outPath 无需转码时的源视频路径
         */
        void onWithoutExport(String outPath);

        void onExportStart();

        /**
         * @param progress 压缩进度
         */
        void onExporting(int progress);

        /**
         * @param jsonObject 压缩结束回调结果
         */
        void onExportStopped(JSONObject jsonObject);
    }
}
