/*
 * Runs a full-screen portrait camera screen that records a short video or takes a photo through
 * RecordController2, then shows the result and hands it back to the caller with setResult.
 * FullCameraView reports user actions to recordListener, which drives the controller; the
 * controller reports back through the RecordView callbacks, which post view updates to the UI
 * thread. A composed video is played on a loop on the camera's own SurfaceView, so playback has to
 * follow the surface lifecycle: surfaceState and pendingPlay defer playback until the surface
 * exists. isProcessing blocks returning a result while a stop or pause is still being handled, and
 * mediaType chooses whether a VideoModel or a photo path is returned.
 */
package com.android.gmacs.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.gmacs.R;
import com.android.gmacs.record.widget.FullCameraView;
import com.common.gmacs.utils.CloseUtil;
import com.zenvelor.recorder.RecorderCodecManager;
import com.zenvelor.recorder.RecorderParameters;
import com.zenvelor.recorder.video.Clip;

import recorder.RecordController2;
import recorder.RecordView;

import listener.RecordListener;

import display.DisplayUtils;

import app.media.ChatIntentFactory;
import app.media.ImageCompressor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The type Recorder activity.
 */
public class RecordAndCaptureActivity extends FragmentActivity implements RecordView, SurfaceHolder.Callback {

    private static final String TAG = RecordAndCaptureActivity.class.getSimpleName();

    /**
     * Fixed video height in pixels; the width is scaled from the screen's aspect ratio so the
     * recording matches the screen's shape.
     */
    private static final int VIDEO_HEIGHT = 960;

    private RecordController2 recorder;
    private FullCameraView mCameraView;
    private static final int STATUS_IDLE=0;
    private static final int STATUS_PREPARED=1;
    private static final int STATUS_BUSY=2;
    private static final int STATUS_DONE=3;
    /**
     * Set to IDLE in onCreate, PREPARED in surfaceCreated and DONE in surfaceDestroyed; onResume
     * starts playback at once only when it is PREPARED.
     */
    private int surfaceState;
    private String mediaPath;//录制地址缓存
    /**
     * Set to true when a stop or pause is requested, and cleared by onVideoComposed or
     * onPhotoCaptured; while it is true, onNext refuses to return a result.
     */
    private boolean isProcessing = false;
    public boolean reopened;
    private String recorderName;

    private int recordWidth;
    private int recordHeight;

    /**
     * Plays the composed video on the camera surface; it is reused across playVideo calls and
     * released by stopPlayback or onDestroy.
     */
    private MediaPlayer player;
    /**
     * Records that playback was asked for before the surface existed; surfaceCreated consumes it.
     */
    private boolean pendingPlay;

    /**
     * Holds TYPE_VIDEO or TYPE_PHOTO according to the last result received; it is sent as the
     * "type" extra.
     */
    private int mediaType;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_PHOTO = 2;
    private String coverPath;
    /**
     * Forwards FullCameraView actions to the recorder and the player.
     */
    private RecordListener recordListener = new RecordListener() {
        @Override
        public void onRecordResume() {
            Log.d(TAG,"record onResumed");
        }

        @Override
        public void onQuit() {//退出
            finish();
        }

        @Override
        public void onStopRecord() {//停止录制
            // Set before stopping, so that onNext is refused until onVideoComposed arrives.
            isProcessing = true;
            Log.d(TAG, "停止录制");
            recorder.stopRecord();
        }

        @Override
        public void onStartRecord(boolean photo, boolean append, long time) {//开始录制
            Log.d(TAG, "开始录制" );
            recorder.startRecord(photo,append,time);
        }

        @Override
        public void onNext() throws Exception{//下一步
            Log.d(TAG, "下一步");
            // Throws so the caller sees the step did not complete, and the activity stays open.
            if (isProcessing) {
                Log.w(TAG,"正在录制处理中，请稍后");
                Toast.makeText(RecordAndCaptureActivity.this,"正在录制处理中，请稍后",Toast.LENGTH_SHORT).show();
                throw new Exception("状态异常，正在录制处理中，请稍后");
            }
            // Playback is stopped before finishing, so the player does not keep running on a
            // closing surface.
            stopPlayback();//当前若在播放，停止并释放播放器。
            Intent intent=new Intent();
            intent.putExtra("type",mediaType);
            if(mediaType==TYPE_VIDEO){
                VideoModel videoModel=new VideoModel();
                videoModel.path=mediaPath;
                videoModel.width=recordWidth;
                videoModel.height=recordHeight;
                // The video's first frame is its cover in the chat, as for a video picked from the album.
                videoModel.cover=ImageCompressor.createVideoThumbnail(mediaPath, 0)[0];
                intent.putExtra("mediaObject",videoModel);
            }else {
                // For a photo the extra is the saved JPEG path, which is "" if saving failed.
                intent.putExtra("mediaObject",coverPath);
            }
            setResult(RESULT_OK,intent);
            finish();
        }

        @Override
        public void onPauseRecord() {//暂停录制
            Log.d(TAG, "暂停录制" );
            isProcessing = true;
            recorder.pauseRecord();
        }

        @Override
        public void onFocus(Rect rect) {//设置聚焦
            Log.d(TAG,"touchFocus="+rect);
            recorder.focus(rect);
        }

        @Override
        public void onZoom(float scale, int action) {//设置缩放
            Log.d(TAG,"scale="+scale);
        }

        @Override
        public boolean onSwitchCamera(boolean cameraChange) {//删除或切换摄像头
            // When cameraChange is true, startRecord(false, false, -1) is called before the
            // switch; the method returns whatever switchCamera reports.
            if(cameraChange){
                recorder.startRecord(false,false,-1);
            }
            return recorder.switchCamera();
        }

        @Override
        public void onReopen() throws Exception {
            reopened=true;
            // Clearing mediaPath makes onResume resume the recorder instead of replaying the old
            // video.
            mediaPath=null;
            Log.d(TAG,"reopen record");
            // The player is stopped because it draws on the same SurfaceView that the camera
            // preview uses.
            stopPlayback();//当前若在播放，停止并释放播放器。
            recorder.reopen();
            recorder.onResume();
        }
    };
    
    @Override
    public void onVideoComposed(String path) {
        Log.d(TAG, "onComposeFinish result=" + path);
        isProcessing = false;
        // An empty path only clears isProcessing; the earlier result and mediaType stay as they
        // were.
        if (!TextUtils.isEmpty(path)) {
            mediaType=TYPE_VIDEO;
            mediaPath = path;
            // Playback starts on the calling thread; playVideo is synchronized with stopPlayback
            // and with the lifecycle blocks.
            playVideo(path);
        }
    }

    @Override
    public void onPhotoCaptured(Bitmap bitmap, boolean isVertical) {
        isProcessing =false;
        Log.d(TAG, "onCaptureResult" + " isVertical = " + isVertical );
        mediaType=TYPE_PHOTO;
        mCameraView.showPhoto(bitmap, isVertical);
        // coverPath is "" if the JPEG could not be written.
        coverPath=saveCoverImage(bitmap);
    }

    @Override
    public void onRecordStarted() {
        // The recorder may call back off the UI thread, so view changes are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraView.onRecordStarted();//开始录制
            }
        });
    }

    @Override
    public void onRecordPrepared() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraView.onRecordPrepared();
            }
        });
        // Called on the callback's thread right after posting, without waiting for the view
        // update.
        recorder.onResume();
    }

    @Override
    public void onClipRecorded(Clip clip) {

    }

    @Override
    public void onRecordIdle() {

    }

    @Override
    public void onRecordStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraView.setViewState(true);//暂停录制
                // A pause that the view held back while the recording was stopping is sent once
                // the stop has finished.
                if (mCameraView.isPausePending()) {
                    recorder.pauseRecord();
                }
            }
        });
    }

    @Override
    public void onCameraSwitched(boolean front) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The values 32 and 16 passed to setCameraState come from FullCameraView's own
                // state scheme.
                mCameraView.setCameraState(32);
            }
        });
    }

    @Override
    public void onCameraClosed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraView.setCameraState(16);
            }
        });
    }

    @Override
    public void onCameraPreviewSize(int previewWidth, int previewHeight) {

    }

    @Override
    public void onError(int type, String msg) {
        // Types 1 to 4 replace msg with fixed text; any other type shows the caller's msg
        // unchanged. Every error closes the screen.
        switch (type) {
            case 1:
                msg = "音视频初始化失败，请重试！";
                break;
            case 2:
                msg = "录制视频出错!";
                break;
            case 3:
                msg = "拍摄照片失败！";
                break;
            case 4:
                msg="照片保存出错！";
                break;
        }
        // A final copy of msg is needed so the anonymous Runnable can capture it.
        final String text = msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCameraView.onRecordError();
                Toast.makeText(RecordAndCaptureActivity.this, text, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }

    @Override
    public SurfaceView getSurfaceView() {
        return mCameraView.getSurfaceView();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPreviewVisible(boolean visible) {
        mCameraView.setPreviewVisible(visible);
    }

    public void hideSystemUi() {
        // Immersive flags hide the status bar and the navigation bar while the layout still
        // extends under them.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(flag);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Worked out once in onCreate; getRecorderParameters uses it to choose between the real screen
     * size and the usable screen size.
     */
    boolean hasNavigationBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The codec is registered and selected before the RecordController2 is created.
        RecorderCodecManager.register();
        RecorderCodecManager.setCurrentCodecType(RecorderCodecManager.CodecType.SIMPLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉Activity上面的状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_fullscreen_record);

        hasNavigationBar = hasNavigationBar(this);

        DisplayUtils.getRealScreenSize(this);
        recordHeight = VIDEO_HEIGHT;
        // Example: on a 1080x1920 screen this gives 960 * 1080 / 1920 = 540, so the recording is
        // 540x960.
        recordWidth = (int) (VIDEO_HEIGHT * DisplayUtils.getScreenWidth(RecordAndCaptureActivity.this) * 1.0f / DisplayUtils.getScreenHeight(RecordAndCaptureActivity.this));
        Log.d(TAG, "setRecordSize w = " + recordWidth + " h =" + recordHeight);

        surfaceState=STATUS_IDLE;
        mCameraView = (FullCameraView) findViewById(R.id.camera_view);
        mCameraView.setRecordListener(recordListener);
        // The same 1000 and 10000 limits are given to the view and to RecordController2, so both
        // use the same duration bounds.
        mCameraView.setRecordDuration(1000, 10000);
        SurfaceHolder holder = mCameraView.getSurfaceView().getHolder();
        // Surface callbacks update surfaceState and start any deferred playback.
        holder.addCallback(this);

        recorderName = "SimpleRecorder";

        String videoPath=ChatIntentFactory.getVideoDir(this);
        String imagePath=ChatIntentFactory.getImageDir(this);
        recorder=new RecordController2(1000, 10000,videoPath,imagePath);
        // attachView comes before onCreate, so the controller can already reach this view's
        // callbacks and parameters during its own onCreate.
        recorder.attachView(this); // 关联view，传递参数，接受各种回调
        recorder.onCreate(savedInstanceState);
        // The output directories are created if they are missing; the result of mkdirs is not
        // checked.
        File videoDir=new File(videoPath);
        if(!videoDir.exists()){
            videoDir.mkdirs();
        }
        File imageDir=new File(imagePath);
        if(!imageDir.exists()){
            imageDir.mkdirs();
        }
    }

    @Override
    public RecorderParameters getRecorderParameters(){

        // These 960 defaults are overwritten in every branch below.
        int width=960;
        int height=960;

        // With a navigation bar, the real screen size (bar included) sets the ratio; for example,
        // 1080x2340 gives (int) (960 * 1080 / 2340.0) = 443, so the size is 443x960.
        if(hasNavigationBar){
            int[] screenSize = DisplayUtils.getRealScreenSize(this);
            if(screenSize!=null){
                width = (int) (VIDEO_HEIGHT* screenSize[0] * 1.0f / screenSize[1]);
                height = VIDEO_HEIGHT;
                Log.d(TAG, "setRecordSize w = " + width + " h =" + height);
            }else{
                // If the real size is unavailable, a width and height of 0 are passed to the
                // builder.
                width = 0;
                height = 0;
            }
        }else{
            width = (int) (VIDEO_HEIGHT * DisplayUtils.getScreenWidth(RecordAndCaptureActivity.this) * 1.0f / DisplayUtils.getScreenHeight(RecordAndCaptureActivity.this));
            height = VIDEO_HEIGHT;
        }

        RecorderParameters parameters = new RecorderParameters.Builder().
                setWidth(width).setHeight(height)
                .setRecorder(recorderName)
                .setBitRate(2400000)
                .setUseEffect(false)
                .build();
        return parameters;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        recorder.onDestroy();
        // Locks the same monitor as the synchronized playVideo and stopPlayback methods.
        synchronized (this) {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        recorder.onPause();
        synchronized (this) {
            // The player is only paused, not released, so onResume can start the video again.
            if(player!=null&&player.isPlaying()){
                player.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a video already exists and is not playing, it is replayed instead of resuming the
        // recorder; the return skips recorder.onResume.
        if(mediaPath!=null&&!TextUtils.isEmpty(mediaPath)){//已经录制了视频
            if(player==null||!player.isPlaying()){//播放器未在播放
                if(surfaceState==STATUS_PREPARED){
                    // With the surface ready, playback runs on a new thread; the synchronized
                    // playVideo keeps it in order with the other player calls.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG,"start play"+mediaPath);
                            RecordAndCaptureActivity.this.playVideo(mediaPath);
                        }
                    }).start();
                }else{
                    // The surface is not ready yet, so surfaceCreated will start the playback.
                    pendingPlay=true;
                }
                return;
            }
        }
        recorder.onResume();//继续录制
    }

    private synchronized void playVideo(String path) {
        Log.d(TAG, "playVideo path=" + path);
        try {
            // An existing player is reset and reused rather than created again.
            if (player == null) {
                player = new MediaPlayer();
            } else {
                player.reset();
            }
            player.setDataSource(path);
            player.setSurface(mCameraView.getSurfaceView().getHolder().getSurface());
            player.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                    // Uses the player's own video size rather than the callback's arguments.
                    mCameraView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback begins from the prepared callback and loops because of setLooping.
                    player.start();
                }
            });
            player.setLooping(true);
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized void stopPlayback() {
        // Only a playing player is released here; a paused one is kept until it is reused or until
        // onDestroy.
        if(player!=null&&player.isPlaying()){
            player.stop();
            player.release();
            player=null;
        }
    }

    private String saveCoverImage(Bitmap bitmap) {
        Date date = new Date(System.currentTimeMillis());
        // The timestamp goes down to milliseconds, which keeps cover filenames apart between
        // captures.
        SimpleDateFormat format = new SimpleDateFormat("'COVER'_yyyyMMdd_HHmmssSSS");
        String filename=format.format(date);
        String coverPath = ChatIntentFactory.getImageDir(RecordAndCaptureActivity.this) + File.separator + filename+".jpeg";
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(coverPath));
            // The JPEG is written at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return coverPath;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(bos);
        }
        // "" means saving failed; onNext returns it as is.
        return "";
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface is ready; any playback that onResume deferred starts here.
        surfaceState=STATUS_PREPARED;
        if(pendingPlay){
            pendingPlay=false;
            if(mediaPath!=null&&!TextUtils.isEmpty(mediaPath)){
                Log.d(TAG,"start play"+mediaPath);
                playVideo(mediaPath);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceState=STATUS_DONE;
        if(player!=null){
            // The player is detached from the destroyed surface; the next playVideo attaches the
            // current one.
            player.setSurface(null);
        }
    }

    /**
     * Reads the system property qemu.hw.mainkeys through reflection; any failure gives null.
     */
    private static String readSystemProperty() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getProperty = systemProperties.getDeclaredMethod("get", String.class);
            getProperty.setAccessible(true);
            return (String) getProperty.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * 检查手机是否有虚拟按键
     *
     * @return 是否有虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = true;
        // An id of 0 means the framework resource is missing, so the check falls back to the
        // menu-key test below.
        if (id != 0) {
            boolean showNavigationBar = rs.getBoolean(id);
            String navBarOverride = readSystemProperty();
            // "1" means there is no navigation bar; "0" keeps the default of true; any other
            // value, including null, uses the framework setting.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if (!"0".equals(navBarOverride)) {
                hasNavigationBar = showNavigationBar;
            }
            return hasNavigationBar;
        }
        // A device without a permanent menu key is taken to have a navigation bar.
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }
}
