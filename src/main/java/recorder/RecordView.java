package recorder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.zenvelor.recorder.RecorderParameters;
import com.zenvelor.recorder.video.Clip;

/**
 * The screen that a RecordController2 records for: it gives the preview surface and the recorder's
 * parameters and hears of the camera, the clips, the composed video and the photo.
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
