package recorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.recorder.IRecorderListener;
import com.zenvelor.recorder.RecorderForIM;
import com.zenvelor.recorder.video.Clip;
import com.zenvelor.recorder.video.VideoRecorder;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records for the chat's record screen through the media SDK's RecorderForIM: the camera previews
 * on the screen's surface, a photo is taken on request, and the clips of a recording are composed
 * into one video file in the video folder as each clip ends.
 */
public class RecordController2 implements IRecorderListener {
    private static final String TAG = "RecordController2";

    private final int minDuration;
    private final int maxDuration;
    private final String videoPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordView view;
    private RecorderForIM recorder;
    private boolean front;
    private boolean cameraOpen;

    public RecordController2(int minDuration, int maxDuration, String videoPath, String imagePath) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.videoPath = videoPath;
    }

    public void attachView(RecordView view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        recorder = new RecorderForIM(view.getActivity(), view.getSurfaceView(), view.getRecorderParameters(),
                maxDuration, this);
        if (recorder.initialize()) {
            view.onRecordPrepared();
        } else {
            view.onError(1, null);
        }
    }

    /**
     * Opens the camera unless it is open.
     */
    public synchronized void onResume() {
        if (!cameraOpen) {
            cameraOpen = recorder.openCamera(front);
        }
    }

    public void onPause() {
        stopRecord();
        closeCamera();
    }

    public void onDestroy() {
        recorder.release();
    }

    /**
     * @param photo  take a photo
     * @param append keep the clips recorded so far; false drops them first
     * @param time   when the press began, or -1 to record nothing
     */
    public void startRecord(boolean photo, boolean append, long time) {
        if (photo) {
            if (!recorder.takePhoto()) {
                view.onError(3, null);
            }
            return;
        }
        if (!append) {
            dropClips();
        }
        if (time < 0) {
            return;
        }
        if (recorder.startRecord()) {
            view.onRecordStarted();
        } else {
            view.onError(2, null);
        }
    }

    /**
     * Ends the clip being recorded; it is composed with those before it once it is written.
     */
    public void stopRecord() {
        if (recorder.getRecordState() == VideoRecorder.STATE_RECORDING) {
            recorder.stopRecord(true);
        }
    }

    public void pauseRecord() {
        stopRecord();
    }

    public boolean focus(Rect rect) {
        return recorder.focus(rect);
    }

    public boolean switchCamera() {
        return recorder.switchCamera();
    }

    /**
     * Drops the result (the clips, or the photo shown) and shows the preview again.
     */
    public void reopen() {
        dropClips();
        view.setPreviewVisible(true);
    }

    private void dropClips() {
        try {
            while (recorder.getClips() != null && !recorder.getClips().isEmpty()) {
                recorder.deleteClip();
            }
        } catch (Exception e) {
            Log.w(TAG, "drop clips: " + e.getMessage());
        }
        view.onRecordIdle();
    }

    private synchronized void closeCamera() {
        if (cameraOpen) {
            recorder.closeCamera();
            cameraOpen = false;
        }
    }

    private String newFile(String dir, String prefix, String suffix) {
        String name = new SimpleDateFormat("'" + prefix + "'_yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return dir + File.separator + name + suffix;
    }

    @Override
    public void onClipStateChanged(int index) {
        Clip clip = recorder.getClip(index);
        view.onClipRecorded(clip);
        if (clip != null && clip.getDuration() < minDuration) {
            // Too short to keep: dropped; the clips before it, if any, are composed.
            try {
                recorder.deleteClip();
            } catch (Exception e) {
                Log.w(TAG, "delete clip: " + e.getMessage());
            }
            if (recorder.getClips() == null || recorder.getClips().isEmpty()) {
                view.onRecordIdle();
                view.onVideoComposed("");
                return;
            }
        }
        recorder.compose(newFile(videoPath, "VIDEO", ".mp4"));
    }

    @Override
    public void onComposeFinished(String result) {
        String path = "";
        try {
            JSONObject json = new JSONObject(result);
            if (json.optBoolean("success")) {
                path = json.optString("out_path");
            }
        } catch (Exception e) {
            Log.w(TAG, "compose result " + result);
        }
        if (!path.isEmpty()) {
            // The composed video plays on the preview's surface.
            closeCamera();
        }
        view.onVideoComposed(path);
    }

    @Override
    public void onTakenPhoto(byte[] data, int cameraPreviewDegree, int deviceOrient) {
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null && cameraPreviewDegree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(cameraPreviewDegree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        final Bitmap photo = bitmap;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (photo == null) {
                    view.onError(3, null);
                    return;
                }
                view.setPreviewVisible(false);
                view.onPhotoCaptured(photo, deviceOrient == 0 || deviceOrient == 180);
            }
        });
    }

    @Override
    public void onRecordStopped(int clipIndex) {
        view.onRecordStopped();
    }

    @Override
    public void onCameraSwitched(boolean success) {
        front = recorder.isFrontCamera();
        view.onCameraSwitched(front);
    }

    @Override
    public void onCameraClosed(boolean success) {
        view.onCameraClosed();
    }

    @Override
    public void onCameraPreviewSize(int width, int height) {
        view.onCameraPreviewSize(width, height);
    }

    @Override
    public void onError(int code, String message) {
        view.onError(code, message);
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onCameraOpened(boolean success) {
    }

    @Override
    public void onCameraPreviewed(boolean success) {
    }

    @Override
    public void onFocused(boolean success) {
    }

    @Override
    public void onFlashOpened() {
    }

    @Override
    public void onFlashClosed() {
    }

    @Override
    public void onJsonLoaded(JSONObject json) {
    }

    @Override
    public void onRecordStarted(int clipIndex) {
    }

    @Override
    public void onRecording(int clipIndex, long recordedTime) {
    }

    @Override
    public void onRecordingFrame(BaseFrame frame) {
    }

    @Override
    public void onClipAdded(int index) {
    }

    @Override
    public void onClipDeleted(int index) {
    }

    @Override
    public void onClipMoved(int fromIndex, int toIndex) {
    }

    @Override
    public void onClipDataChanged(int index, String path) {
    }

    @Override
    public void onComposeBegin() {
    }

    @Override
    public void onComposing(int progress) {
    }
}
