/*
 * Encodes video frames and audio samples into an output file through native FFmpeg code, exposed
 * as a BaseRecorder and as the editor and recorder muxer APIs. The full constructor allocates
 * native state, keeps the encoding settings in fields and registers the native PTS callback;
 * initialize pushes those settings to native setters, startRecording starts native encoding,
 * frames and samples are recorded, and stopRecording stops and releases. encoderPtsCallback
 * forwards encoder timestamps to any registered IEncoderPtsCallback. nativeId tells whether the
 * native allocation still exists, and release, reached from stopRecording, a failed start or
 * finalize, frees it.
 */
package com.zenvelor.codec.ffmpeg;

import android.hardware.Camera;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IEncoderPtsCallback;
import com.zenvelor.core.IGrabber;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.recorder.BaseRecorder;
import com.zenvelor.core.recorder.IEditorMuxerApi;
import com.zenvelor.core.recorder.IRecorderMuxerApi;
import com.zenvelor.core.util.LogUtils;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * The {@code Recorder} class can be used to record {@link Frame} into a FFmpeg supported format.
 */
public class FFmpegRecorder extends BaseRecorder implements  IEditorMuxerApi, IRecorderMuxerApi {

    public static final int DEFAULT_FRAME_RATE = 24;
    /**
     * Mode values for setAudioMixMode, named by which audio sources are kept.
     */
    public static final int AUDIO_MIX_MODE_ALL = 0;
    public static final int AUDIO_MIX_MODE_ONLY_MUSIC = 1;
    public static final int AUDIO_MIX_MODE_ONLY_OWNER = 2;
    public static final int AUDIO_MIX_MODE_MUTE = 3;

    private static final String TAG = "FFmpegRecorder";

    /**
     * Also reachable through the factory's invokeStaticMethod by this name.
     */
    public static int getSupportAudioType() {
        return 1;
    }

    static {
        // Loads the shared native library through Frame before any native call.
        Frame.loadLibrary();
    }

    /**
     * Set only by the full constructor and applied to native code only in initialize; the
     * four-argument constructor leaves them at 0.
     */
    private int audioChannels;
    private int frameRate;
    private int videoBitrate;
    private int videoQuality;
    private int videoCodec;
    private int audioCodec;
    private int sampleAudioRateInHz;

    /**
     * -1 means no native allocation; releaseNativeAllocation resets it, and release checks it
     * before freeing.
     */
    private int nativeId = -1;

    private IEncoderPtsCallback mEncoderPtsCallback;

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (hasNativeAllocation()){
            LogUtils.d(TAG,"finalize release===3");
            release();
        }
    }

    /**
     * Drops the timestamp when no callback is registered.
     */
    public void encoderPtsCallback(long  encoderPtsUs) {
        if(mEncoderPtsCallback!=null){
            mEncoderPtsCallback.onEncoderPts(encoderPtsUs);
        }
    }

    public synchronized boolean hasNativeAllocation() {
        return nativeId != -1;
    }

    private synchronized void releaseNativeAllocation() {
        nativeDeallocate();
        nativeId = -1;
    }


    /**
     * Native state is allocated first, then the settings are stored and the native PTS callback
     * registered; settings reach native code only when initialize runs.
     */
    public FFmpegRecorder(String fileName, int imageWidth, int imageHeight, int audioChannels,
                          int frameRate, int videoBitrate, int videoQuality, int videoCodec,
                          int audioCodec, int audioSampleRate) {
        nativeAllocate(fileName, imageWidth, imageHeight, audioChannels);
        this.audioChannels = audioChannels;
        this.frameRate = frameRate;
        this.videoBitrate = videoBitrate;
        this.videoQuality = videoQuality;
        this.videoCodec = videoCodec;
        this.audioCodec = audioCodec;
        this.sampleAudioRateInHz = audioSampleRate;
        this.setEncoderPtsCallback();
    }

    /**
     * Allocates only: the encoding fields stay 0 and no PTS callback is registered, so initialize
     * would push zeros.
     */
    public FFmpegRecorder(String fileName, int imageWidth, int imageHeight, int audioChannels) {
        nativeAllocate(fileName, imageWidth, imageHeight, audioChannels);
    }

    private native boolean nativeAllocate(String filePath, int imageWidth, int imageHeight, int audioChannels);

    private native boolean nativeDeallocate();

    public native void nativeRelease();

    public native void setMusicMixGrabber(FFmpegGrabber grabber);

    @Override
    public native void setMusicMixVolumeRate(double musicVolumeRate,double ownVolumeRate);

    @Override
    public native void setAudioMixMode(int audioMixMode);

    @Override
    public native void setSourceHasAudioStream(boolean sourceHasAudioStream);

    public native boolean recordNioBufferMonoSamples(Buffer buffer, int offset, int sizeInBytes) throws FFmpegException ;

    public native void recordAndMixNioBufferMonoSamples(Buffer buffer, int offset, int sizeInBytes) throws FFmpegException;

    private native void recordFrame(Frame frame) throws FFmpegException;

    public native void recordEmptyFrame(long time);

    public native void mixAudios(Frame baseFrame ,Frame newframes[]);

    public native int mixAudio(Frame baseFrame ,Frame frame);

    public native long getTimestamp();

    public native void setTimestamp(long timeMs);

    @Override
    public native void setTimeTotal(long timeMs);

    public native double getFrameRate();

    public native int getImageWidth();

    public native int getImageHeight();

    public native int getVideoCodec();

    public native int getVideoBitrate();

    public native void setFrameRate(double frameRate);

    public native void setImageWidth(int imageWidth);

    public native void setImageHeight(int imageHeight);

    public native void setAudioChannels(int channelCount);

    public native void setAudioCodec(int codec);

    public native void setVideoCodec(int codec);

    public native void setVideoBitrate(int bitrate);

    public native int getSampleRate();

    public native void setSampleRate(int sampleRate);


    public native void start() throws FFmpegException;

    public native void stop() throws FFmpegException;

    public native int getAudioChannels();

    public native int getAudioCodec();

    private native boolean setEncoderPtsCallback();

    private native void setRotate(String rotate);


    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        public <T> T generateEntity(Object... args) throws Exception {
            // Reads indexes 2 to 11 as path, width, height, audio channels, frame rate, video
            // bitrate, quality, video codec, audio codec and sample rate; indexes 0 and 1 are
            // ignored, and a wrong type fails with ClassCastException.
            return (T) new FFmpegRecorder((String) args[2],(int)args[3],(int)args[4],(int)args[5],
                    (int)args[6],(int)args[7],(int)args[8],(int)args[9],(int)args[10],(int)args[11]);
        }

        @Override
        public <T> T invokeStaticMethod(String methodName, Object... args) throws Exception {
            // Only getSupportAudioType is answered; any other name returns null.
            if ("getSupportAudioType".equals(methodName)) {
                return (T) new Integer(getSupportAudioType());
            }
            return null;
        }
    }

    @Override
    public void initialize() {

        // Pushes the stored settings into native code in this order.
        setFrameRate(frameRate);
        setVideoBitrate(videoBitrate);
        setVideoCodec(videoCodec);
        setAudioChannels(audioChannels);
        setAudioCodec(audioCodec);
        setSampleRate(sampleAudioRateInHz);
    }

    @Override
    public void setCamera(Camera camera, int cameraDisplayOrientation, boolean mIsLandscape) {

    }

    @Override
    public void swapWAndH(int displayRotation) {
        // Only 90 or 270 swap the sides: 1280x720 at 90 becomes 720x1280, while 0 or 180 leaves it
        // unchanged.
        if (displayRotation == 90 || displayRotation == 270) {
            int mWidth= getImageWidth();
            setImageWidth(getImageHeight());
            setImageHeight(mWidth);
        }

    }

    @Override
    public void setRotate(int displayRotation) {
        // The native setter takes rotation as text, so 90 is sent as "90".
        setRotate(String.valueOf(displayRotation));
    }

    @Override
    public void startRecording() {

        try {
            // If start fails, native resources are released immediately and the caller is told.
            start();
        } catch (FFmpegException e) {
            LogUtils.e(TAG, "startRecording exception " + e.getMessage());
            release();
            // Rethrown unchecked, with the native exception as cause, after release has already
            // run.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public void stopRecording() {
        // A failing native stop is only logged; release runs either way.
        LogUtils.i(TAG, "stopRecording");
        try {
            stop();
        } catch (FFmpegException e) {
            LogUtils.e(TAG, "stopRecording error:" + e.getMessage());
            e.printStackTrace();
        }
        release();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release");
        nativeRelease();
        if (hasNativeAllocation()){
            LogUtils.i(TAG, "releaseNative");
            releaseNativeAllocation();
        }
    }

    @Override
    public void setPreviewSize(int width, int height) {

    }

    @Override
    public void recordVideoFrame(BaseFrame baseFrame) {
        recordFrameNoException(baseFrame);
    }

    @Override
    public void setEncoderPtsCallback(IEncoderPtsCallback callback) {
        mEncoderPtsCallback = callback;
    }

    @Override
    public void setMusicMixIGrabber(IGrabber iGrabber) {
        // Only an FFmpegGrabber is accepted; any other IGrabber throws ClassCastException.
        setMusicMixGrabber((FFmpegGrabber) iGrabber);

    }


    /****************************** BaseRecorder methods **********************************************************/

    @Override
    public void recordAudioSample(short[] shorts, int offset, int length) {
        // Wraps the array without copying, from index 0 up to length; the byte count is limit
        // times 2 since each short is two bytes, so length 1024 gives 2048, and offset goes to
        // native code unchanged.
        ShortBuffer shortBuffer = ShortBuffer.wrap(shorts,0,length);
        try {
            // Exceptions are logged and the samples dropped; nothing reaches the caller.
            recordNioBufferMonoSamples(shortBuffer, offset, shortBuffer.limit() * 2);
        } catch (Exception e) {
            LogUtils.e(TAG, "recordAudioSample error:" + e.getMessage());
            e.printStackTrace();
        }
        shortBuffer.clear();

    }

    @Override
    public void recordAndMixAudioSample(short[] shorts, int offset, int length){
        // Same sizing as recordAudioSample but calls the native record-and-mix variant; errors are
        // logged, not thrown.
        ShortBuffer shortBuffer = ShortBuffer.wrap(shorts,0,length);
        try {
            recordAndMixNioBufferMonoSamples(shortBuffer, offset, shortBuffer.limit() * 2);
        } catch (Exception e) {
            LogUtils.e(TAG, "recordAndMixAudioSample error:" + e.getMessage());
            e.printStackTrace();
        }
        shortBuffer.clear();

    }

    @Override
    public long getTimeStamp() {
        // Forwards the BaseRecorder name to the native timestamp getter.
        return getTimestamp();
    }

    @Override
    public long getTimeStampAudio(){
        return getTimestampAudio();
    }

    public native long getTimestampAudio();

    @Override
    public void setTimeStamp(long timeStamp) {
        setTimestamp(timeStamp);
    }

    @Override
    public int mixAudioWithBaseFrame(BaseFrame baseFrame, BaseFrame newBaseFrame) {
        // Both frames must be Frame instances; the native mix result is returned unchanged.
        return mixAudio((Frame) baseFrame,(Frame)newBaseFrame);
    }

    @Override
    public void recordFrameNoException(BaseFrame baseFrame) {
        try {
            recordFrame((Frame) baseFrame);
        } catch (FFmpegException e) {
            e.printStackTrace();
            LogUtils.e(TAG,"recordFrameNoException error:" + e.getMessage());
        }
    }
}
