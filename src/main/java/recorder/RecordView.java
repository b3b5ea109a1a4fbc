package recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.zenvelor.recorder.RecorderParameters;
import com.zenvelor.recorder.video.Clip;

/**
 * The screen a RecordController2 drives: where the preview goes, and what it is told about the
 * camera, the recording, the photo and errors.
 */
public interface RecordView {
    void onVideoComposed(String path);

    void onPhotoCaptured(Bitmap bitmap, boolean isVertical);

    void onRecordStarted();

    void onRecordPrepared();

    void onClipRecorded(Clip clip);

    void onRecordIdle();

    void onRecordStopped();

    void onCameraSwitched(boolean front);

    void onCameraClosed();

    void onCameraPreviewSize(int previewWidth, int previewHeight);

    void onError(int type, String msg);

    SurfaceView getSurfaceView();

    Activity getActivity();

    void setPreviewVisible(boolean visible);

    RecorderParameters getRecorderParameters();
}
