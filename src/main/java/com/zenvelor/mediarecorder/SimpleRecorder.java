/*
 * Records camera video into an MPEG-4 file through Android's MediaRecorder, adding microphone
 * audio when audio permission is granted. The constructor creates the recorder and stores the
 * settings. setCamera must then supply the camera and preview rotation, and initialize configures
 * the recorder from both. startRecording prepares and starts it, and stopRecording or the
 * max-duration callback stops and releases it. Failures go to ErrorEvents with fixed codes, and
 * the max-duration stop goes to InfoEvents. After a release the recorder field is null, so another
 * recording needs a new instance. The nested EntityGenerator lets the generator registry build
 * instances from an Object array.
 */
package com.zenvelor.mediarecorder;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.recorder.BaseRecorder;
import com.zenvelor.core.recorder.IRecorderMuxerApi;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.WBPermissionUtil;

import java.io.IOException;

/**
 * 简单录制器
 */

public class SimpleRecorder extends BaseRecorder implements IRecorderMuxerApi {

    private static final String TAG = SimpleRecorder.class.getSimpleName();
    /**
     * Orientation hint computed in initialize from device orientation, camera facing and preview
     * degree.
     */
    private int mVideoRotation;


    //录制过程中出现的事件
    private InfoEvents mInfoEvents;
    //录制过程中出现的错误
    private ErrorEvents mErrorEvents;
    //mMediaRecorder录制器
    private MediaRecorder mMediaRecorder;
    private Camera mCamera;

    private String mSavePath;
    private int mRecordWidth;
    private int mRecordHeight;
    private int mFrameRate;
    private int mVideoBitrate;
    private int mVideoCodec;
    private int mAudioCodec;
    private int mDeviceOrient;//当前系统的传感器方向
    private int mMaxRecordDur;
    private boolean mIsFront;//前置摄像头
    private int mPreviewDegree;

    /**
     * Delegates to the settings constructor first; the error listener created there reads
     * mErrorEvents only when a callback fires, so assigning it afterwards still takes effect.
     */
    public SimpleRecorder(InfoEvents infoEvents, ErrorEvents errorEvents,
                          String savePath, int recordWidth, int recordHeight, int frameRate, int videoBitrate, int videoCodec,
                          int audioCodec, int deviceOrient, int maxRecordDur) {
        this(savePath, recordWidth, recordHeight, frameRate, videoBitrate, videoCodec, audioCodec,
                deviceOrient, maxRecordDur);
        mInfoEvents = infoEvents;
        mErrorEvents = errorEvents;
    }

    public SimpleRecorder(String savePath, int recordWidth, int recordHeight, int frameRate, int videoBitrate, int videoCodec,
                          int audioCodec, int deviceOrient, int maxRecordDur) {
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
            // Errors raised by MediaRecorder later are forwarded with the what value in the
            // message; nothing happens if no ErrorEvents was given.
            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    if (mErrorEvents != null) {
                        mErrorEvents.onError(327937, "MediaRecorder异常：" + what);
                    }
                }
            });
        }
        this.mSavePath = savePath;
        this.mRecordWidth = recordWidth;
        this.mRecordHeight = recordHeight;
        this.mFrameRate = frameRate;
        this.mVideoBitrate = videoBitrate;
        this.mVideoCodec = videoCodec;
        this.mAudioCodec = audioCodec;
        this.mDeviceOrient = deviceOrient;
        this.mMaxRecordDur = maxRecordDur;
    }

    @Override
    public void initialize() {
        // Does nothing until setCamera has supplied a camera, and nothing after releaseMediaRecord
        // has cleared the recorder.
        if (mMediaRecorder != null && mCamera != null) {
            mMediaRecorder.reset();
            // The preview callback is cleared and the camera unlocked before
            // MediaRecorder.setCamera, because MediaRecorder can only use an unlocked camera;
            // exceptions here are ignored so configuration continues.
            mCamera.setPreviewCallback(null);
            try {
                mCamera.stopPreview();
                mCamera.unlock();
            } catch (RuntimeException e) {
            }
            boolean isHaveAudio = WBPermissionUtil.getInstance().checkAudioPermissions();
            // MediaRecorder requires sources before the output format and encoders after it, so
            // these calls keep that order.
            mMediaRecorder.setCamera(mCamera);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            if (isHaveAudio) {
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (isHaveAudio) {
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // Zero or negative means no limit; the info listener sets -1 after a limit is hit, so
            // a later initialize records without one.
            if (mMaxRecordDur > 0) {
                mMediaRecorder.setMaxDuration(mMaxRecordDur);
            }
            mMediaRecorder.setOnInfoListener(mInfoListener);
            // A rotated preview swaps the sides, e.g. 1280x720 with preview degree 90 is set as
            // 720x1280.
            if(mPreviewDegree == 90 || mPreviewDegree == 270) {
                mMediaRecorder.setVideoSize(mRecordHeight, mRecordWidth);
            } else {
                mMediaRecorder.setVideoSize(mRecordWidth, mRecordHeight);
            }
            LogUtils.d(TAG," setVideoSize"+ mRecordWidth + " "+mRecordHeight + " "+mPreviewDegree);
            // Example: device orientation 0 gives orient 90; a back camera then gets hint 90, a
            // front camera whose preview degree is not 90 gets 270, and a front camera at preview
            // degree 90 keeps 90.
            int orient = (mDeviceOrient + 90) % 360;
            //现在的录制方向 = 系统的方向+摄像头的方向（生成视频方向/文件）
            //用orient当作系统方向，传入deviceOrient
            if(mIsFront) {
                if(mPreviewDegree == 90) {
                    if(android.os.Build.VERSION.SDK_INT >= 26) {
                        if(orient == 90) {
                            mVideoRotation = 90;
                        } else if(orient == 270) {
                            mVideoRotation = 270;
                        } else {
                            mVideoRotation = (orient + 180) % 360;
                        }
                    } else {
                        if(orient == 0) {
                            mVideoRotation = 180;
                        } else if(orient == 270) {
                            mVideoRotation = 270;
                        } else {
                            mVideoRotation = 90;
                        }
                    }
                } else {
                    // Front camera with any other preview degree: 90 and 270 are swapped, while 0
                    // and 180 pass through.
                    if(orient == 90) {
                        mVideoRotation = 270;
                    } else if(orient == 270) {
                        mVideoRotation = 90;
                    } else {
                        mVideoRotation = orient;
                    }
                }
            } else {
                // A back camera whose preview is at 270 on API 26 or later is turned a half turn,
                // e.g. orient 90 becomes 270; otherwise orient is used as is.
                if(mPreviewDegree == 270 && android.os.Build.VERSION.SDK_INT >= 26) {
                    mVideoRotation = (orient + 180) % 360;
                } else {
                    mVideoRotation = orient;
                }
            }
            LogUtils.d(TAG, "startRecord mediaRecorder setOrientHit orient = "+orient + " mVideoRotation = " + mVideoRotation
                    + " mDeviceOrient = "+mDeviceOrient +" mVideoBitrate=" + mVideoBitrate + " videoPath=" + mSavePath);
            mMediaRecorder.setOrientationHint(mVideoRotation);
            mMediaRecorder.setVideoEncodingBitRate(mVideoBitrate);
            mMediaRecorder.setOutputFile(mSavePath);
        }
    }

    @Override
    public void setCamera(Camera camera, int previewDegree, boolean isFront) {
        this.mCamera = camera;
        this.mPreviewDegree = previewDegree;
        this.mIsFront = isFront;
    }

    @Override
    public void setPreviewSize(int previewWidth, int previewHeight) {
        // 不使用预览宽高，空实现
    }

    @Override
    public void startRecording() {
        // Exceptions from prepare or start release the recorder and report a separate code per
        // exception type. IllegalStateException is caught before the broader RuntimeException. A
        // null recorder left by an earlier release also lands in the RuntimeException branch.
        try {
            //开始录制
            mMediaRecorder.prepare();
            //start方法意味着已经开始输入录制的视频流了。
            mMediaRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseMediaRecord();
            if (mErrorEvents != null) {
                mErrorEvents.onError(327938, e.getMessage());
            }
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaRecord();
            if (mErrorEvents != null) {
                mErrorEvents.onError(327939, e.getMessage());
            }
        }
        catch (RuntimeException e) {
            releaseMediaRecord();
            if (mErrorEvents != null) {
                mErrorEvents.onError(327940, e.getMessage());
            }
        }
    }

    /***
     *
     * 停止录制，释放资源
     */
    @Override
    public void stopRecording() {
        releaseMediaRecord();
    }

    /**
     * 释放录制的资源
     */
    public void releaseMediaRecord() {
        // Listeners are detached first so no info or error callbacks arrive while tearing down.
        if (mMediaRecorder != null) {
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                // stop throws a RuntimeException when nothing valid was recorded. Either catch
                // releases that recorder and puts a fresh one in its place, and finally then
                // releases that one too, so mMediaRecorder ends up null in every outcome.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
                mMediaRecorder = new MediaRecorder();
            } catch (Exception e) {
                e.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
                mMediaRecorder = new MediaRecorder();
            } finally {
                if (mMediaRecorder != null) {
                    mMediaRecorder.release();
                }
                mMediaRecorder = null;
            }
        }
    }

    /**
     * 最大录制时间
     */
    private MediaRecorder.OnInfoListener mInfoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            // On reaching the duration limit the recording is stopped and released before the
            // listener is notified.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                //如果为自动停止录制：停止录制，通知
                stopRecording();
                mMaxRecordDur = -1;
                if (mInfoEvents != null) {
                    mInfoEvents.onState(256);
                }
            }
        }
    };

    /**
     * Builds a SimpleRecorder from the array passed by the registry. Slots 0 to 4, 6, 7, 9, 10, 12
     * and 13 go to the constructor arguments in order, and the other slots are not read. The array
     * needs at least 14 entries, and the Integer slots must be non-null to unbox.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] parameter) throws Exception {
            return (ENTITY) new SimpleRecorder((InfoEvents) parameter[0], (ErrorEvents) parameter[1], (String) parameter[2],
                    (Integer) parameter[3], (Integer) parameter[4], (Integer) parameter[6], (Integer) parameter[7],
                    (Integer) parameter[9], (Integer) parameter[10], (Integer) parameter[12], (Integer) parameter[13]);
        }

        /**
         * No static methods are exposed, so every name yields null.
         */
        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] parameter) throws Exception {
            return null;
        }
    }
}
