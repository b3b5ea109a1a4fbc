package recorder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.zenvelor.recorder.RecorderParameters;

import java.util.Collections;

/**
 * Drives the capture screen with the device camera: the preview on the view's surface, a photo
 * (takePhoto), or a video clip of at most maxDuration ms recorded with the platform MediaRecorder
 * to videoPath. A clip shorter than minDuration ms is dropped; a stopped clip is handed back as
 * composed.
 */
@SuppressWarnings("deprecation")
public class RecordController2 {
    private final int minDuration;
    private final int maxDuration;
    private final String videoPath;
    private RecordView view;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private boolean front;
    private long recordStart;

    public RecordController2(int minDuration, int maxDuration, String videoPath, String imagePath) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.videoPath = videoPath;
    }

    public void attachView(RecordView view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        view.onRecordIdle();
    }

    /**
     * Opens the camera and starts the preview when it is closed; the view hears onRecordPrepared
     * once per opening.
     */
    public void onResume() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setPreviewDisplay(view.getSurfaceView().getHolder());
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                view.onCameraPreviewSize(size.width, size.height);
            }
            camera.startPreview();
            view.setPreviewVisible(true);
        } catch (Exception e) {
            releaseCamera();
            view.onError(1, e.getMessage());
            return;
        }
        view.onRecordPrepared();
    }

    public void onPause() {
        stopRecorder(false);
        if (camera != null) {
            releaseCamera();
            view.onCameraClosed();
        }
    }

    public void onDestroy() {
        stopRecorder(false);
        releaseCamera();
    }

    /**
     * takePhoto true captures a picture; otherwise a clip starts, limited to maxDuration (or the
     * given limit when it is above 0).
     */
    public void startRecord(boolean takePhoto, boolean resume, long limit) {
        if (camera == null) {
            return;
        }
        if (takePhoto) {
            camera.takePicture(null, null, (data, cam) -> {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    view.onError(3, null);
                } else {
                    view.onPhotoCaptured(bitmap, bitmap.getHeight() >= bitmap.getWidth());
                }
            });
            return;
        }
        try {
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            RecorderParameters parameters = view.getRecorderParameters();
            if (parameters != null && parameters.getWidth() > 0 && parameters.getHeight() > 0) {
                mediaRecorder.setVideoSize(parameters.getWidth(), parameters.getHeight());
            }
            mediaRecorder.setMaxDuration((int) (limit > 0 ? limit : maxDuration));
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecord();
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            recordStart = System.currentTimeMillis();
            view.onRecordStarted();
        } catch (Exception e) {
            stopRecorder(false);
            view.onError(2, e.getMessage());
        }
    }

    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        boolean longEnough = System.currentTimeMillis() - recordStart >= minDuration;
        boolean saved = stopRecorder(longEnough);
        view.onRecordStopped();
        view.onVideoComposed(saved ? videoPath : null);
    }

    public void pauseRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.pause();
        }
    }

    public void focus(Rect rect) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
            camera.setParameters(parameters);
        }
        camera.autoFocus(null);
    }

    public boolean switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return false;
        }
        front = !front;
        reopen();
        onResume();
        view.onCameraSwitched(front);
        return true;
    }

    public void reopen() {
        stopRecorder(false);
        releaseCamera();
    }

    private boolean stopRecorder(boolean keep) {
        if (mediaRecorder == null) {
            return false;
        }
        boolean stopped;
        try {
            mediaRecorder.stop();
            stopped = true;
        } catch (RuntimeException e) {
            stopped = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        if (camera != null) {
            camera.lock();
        }
        if (!(keep && stopped)) {
            new java.io.File(videoPath).delete();
        }
        return keep && stopped;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
