/*
 * Reads video and audio frames and stream facts from one media file through native code, behind
 * the IGrabber interface; most getters and setters are native methods acting on the state
 * nativeAllocate creates for the path. Callers start it with init, pull frames with one of the
 * grabFrame overloads, which record whether the end was reached and the last frame's timestamp,
 * may restart at a time, and finish with release. grabFrame, restart and release are synchronized
 * on the instance, so a release cannot run during a grab or a restart.
 */
package com.zenvelor.codec.ffmpeg;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IGrabber;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.util.LogUtils;

public class FFmpegGrabber implements IGrabber {

    private static final String TAG = "FFmpegGrabber";
    static {
        // Loads the native library once at class initialization, before any native method here can
        // run.
        Frame.loadLibrary();
    }

    private String mFilePath;
    private long mLastFrameAt;
    /**
     * -1 means no native allocation; Java code here only compares it with -1 and resets it to -1.
     */
    private int nativeId = -1;
    /**
     * True once a grab returns false; restart clears it.
     */
    private boolean isAlreadReachEnd = false;
    private boolean useTextureMode = true;
    /**
     * volatile so isReleased sees the latest value from threads that do not hold the instance
     * lock.
     */
    private volatile boolean isReleased;

    /**
     * Registry factory: args[0] must be the file path String, and invokeStaticMethod answers no
     * method names.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        public <T> T generateEntity(Object... args) throws Exception {
            return (T) new FFmpegGrabber((String)args[0]);
        }

        @Override
        public <T> T invokeStaticMethod(String methodName, Object... args) throws Exception {
            return null;
        }
    }

    @Deprecated
    public static FFmpegGrabber createDefault(String fileName){
        return new FFmpegGrabber(fileName);
    }

    /**
     * Private, so instances come from the factory or createDefault; native state for the path is
     * allocated at once.
     */
    private FFmpegGrabber(String fileName){
        mFilePath = fileName;
        nativeAllocate(fileName);
    }

    private native boolean nativeAllocate(String filePath);

    private native boolean nativeDeallocate();

    private synchronized boolean hasNativeAllocation() {
        return nativeId != -1;
    }

    @Override
    public void updateSeekToTime(long timeMs) {
    }

    @Override
    public void exitGrabFrame(String reason) {
    }

    public native int getSelfSampleRate();

    /**
     * Delegates to the native getSelfSampleRate, a separate call from getSampleRate.
     */
    public int getAudioSample() {
        return getSelfSampleRate();
    }

    @Override
    public native int getSampleRate();

    @Override
    public native int getAudioChannels();

    public native long getAudioDuration();

    public native long getAudioStartTime();

    @Override
    public native double getFrameRate();

    public native int getOrientation();

    @Override
    public native int getImageWidth();

    @Override
    public native int getImageHeight();

    @Override
    public native int getPixelFormat();

    @Override
    public native int getAudioBitrate();

    @Override
    public native int getSampleFormat();

    @Override
    public native int getImageMode();

    @Override
    public native int getVideoBitrate();

    public native String getVideoRotate();

    public native int getVideoCodec();

    public native int getAudioCodec();

    @Override
    public native boolean hasAudioStream();

    @Override
    public native boolean hasVideoStream();

    public native boolean grabFrame(Frame frame) throws FFmpegException;

    private native boolean grabFrame1(Frame frame,boolean doVideo, boolean doAudio) throws FFmpegException;

    public native void grabEnable(boolean doVideo, boolean doAudio);

    public boolean isAlreadyAtEnd(){
        return isAlreadReachEnd;
    }

    /**
     * A non-Frame argument returns false without any native call; an FFmpegException is logged and
     * returns false, leaving the end flag and last timestamp as they were, since the assignments
     * never run.
     */
    @Override
    public synchronized boolean grabFrame(BaseFrame baseFrame, boolean doVideo, boolean doAudio) {
        if (baseFrame instanceof Frame) {
            Frame frame = (Frame) baseFrame;
            boolean result = false;
            try {
                isAlreadReachEnd = !grabFrame1(frame,doVideo, doAudio);
                result = !isAlreadReachEnd;
                // Read after the grab, so it holds the timestamp the native grab wrote into the
                // frame.
                mLastFrameAt = baseFrame.getTimeStamp();
            } catch (FFmpegException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "grabFrame error:" + e.getMessage());
            }
            return result;
        }
        return false;
    }

    @Override
    public synchronized boolean grabFrame(BaseFrame baseFrame,String where) {
        if (baseFrame instanceof Frame) {
            Frame frame = (Frame) baseFrame;
            boolean result = false;
            try {
                isAlreadReachEnd = !grabFrame(frame);
                result = !isAlreadReachEnd;
                mLastFrameAt = baseFrame.getTimeStamp();
            } catch (FFmpegException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "grabFrame error:" + e.getMessage());
            }
            return result;
        }
        return false;
    }

    public native void setFrameRate(double frameRate);

    public native long getTimestamp();

    public synchronized native void setTimestamp(long timeMs) throws FFmpegException;

    public synchronized native void setAudioTimestamp(long timeMs) throws FFmpegException;

    @Override
    public native void setAudioChannels(int channels);

    @Override
    public native void setSampleRate(int sampleRate);

    @Override
    public native void setSampleFormat(int fmt);

    @Override
    public void init() throws Exception {
        start();
    }

    public native void start() throws FFmpegException;

    public native void restart() throws FFmpegException;

    public synchronized native void stop();

    @Override
    public synchronized void restart(long timestampMilliSec,String where) throws Exception {
        if (isReleased){
            return;
        }
        restart();
        if (timestampMilliSec!=0){
            setTimestamp(timestampMilliSec);
            setAudioTimestamp(timestampMilliSec);
        }
        isAlreadReachEnd = false;
    }

    @Override
    public synchronized void release(String where) {
        if (isReleased) {
            return;
        }
        isReleased = true;
        nativeRelease();
        if (hasNativeAllocation()){
            releaseNativeAllocation();
        }
    }

    private native void nativeRelease();

    /**
     * Resets nativeId so hasNativeAllocation reports false afterwards.
     */
    private synchronized void releaseNativeAllocation() {
        nativeDeallocate();
        nativeId = -1;
    }

    @Override
    public native void setOrientation(int rotate);

    @Override
    public native void setImageMode(int mode);

    @Override
    public native void setImageWidth(int imageWidth);

    @Override
    public native void setImageHeight(int imageHeight);

    public native void setMirror(boolean mirror);

    @Override
    public String getVideoMime() {
        // FFmpeg codec ids
        switch (getVideoCodec()) {
            // Four codec ids map to Android MIME strings; any other id comes back as decimal text,
            // so 99 becomes "99".
            case 27:
                return "video/avc";
            case 141:
                return "video/x-vnd.on2.vp8";
            case 169:
                return "video/x-vnd.on2.vp9";
            case 12:
                return "video/mp4v-es";
        }
        return "" + getVideoCodec();
    }

    @Override
    public String getAudioMime() {
        // One audio id is mapped; any other falls back to the id as text, with getAudioCodec
        // called a second time.
        switch (getAudioCodec()){
            case 86018:
                return "audio/mp4a-latm";
        }
        return "" + getAudioCodec();
    }

    /**
     * Duration, key interval, last key frame and maximum interval are not tracked here and always
     * report 0.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getKeyInterval() {
        return 0;
    }

    @Override
    public long getLastNormFrameAt() {
        // The last grabbed timestamp is scaled by 1000, so a frame stamped 40 reports 40000.
        return mLastFrameAt * 1000;
    }

    @Override
    public long getLastKeyFrameAt() {
        return 0;
    }

    @Override
    public long getMaxFrameInterval() {
        return 0;
    }

    @Override
    public String getFilePath() {
        return mFilePath;
    }

    @Override
    public void useTextureMode(boolean use) {
        this.useTextureMode = use;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @Override
    public void setGrabEnable(boolean enableVideo, boolean enableAudio) {
        grabEnable(enableVideo,enableAudio);
    }
}
