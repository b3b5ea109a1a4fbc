/*
 * Holds shared encoder settings behind IBaseCodec: audio channel count, sample rate and bitrate,
 * video frame rate, bitrate, GOP length, output size, colour format, orientation and a
 * presentation time. Every codec callback here has an empty body. Callers read and change the
 * settings through the getters and setters. calcFps counts video frames and logs the measured
 * frame rate once per GOP.
 */
package com.zenvelor.core.codec;

import android.content.res.Configuration;
import android.opengl.EGLContext;

import com.zenvelor.core.IEncoderPtsCallback;
import com.zenvelor.core.util.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class BaseEncoder implements IBaseCodec {
	private static final String TAG = "BaseEncoder";

	protected IEncoderCallBack mCallback;
	protected int mVideoColorFormat;
	protected int mAudioChannel;
	protected int mASampleRate = 44100;
	protected int mABitrate;
	protected int mVFps;
	protected int mVBitrate;
	protected int mVGop;
	protected int mHighestQuality = 800000;
	protected int mLowestQuality = 600000;
	protected int videoTrack = -1;
	protected int audioTrack = -1;
	private long lastTimeMillis;
	private int videoFrameCount = 0;
	protected int vOutWidth = 360;
	protected int vOutHeight = 640;

	protected volatile int mOrientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Handed out by reference through getYuvCacheNum, so an AtomicInteger lets other threads
	 * change the count in place.
	 */
	protected AtomicInteger yuvCacheNum = new AtomicInteger(0);
	protected long mPresentTimeUs;

	protected long totalBytes = 0;


	/**
	 * The frame rate starts at 30, so the GOP starts at 60 frames, two seconds' worth. The audio
	 * bitrate starts at 64000 until setABitrate changes it.
	 */
	public BaseEncoder(IEncoderCallBack callBack, int audioChannelNum, int videoFps, int videoBps, int audioSampleRate){
		mCallback = callBack;
		mAudioChannel = audioChannelNum;
		new StringBuilder().append("BaseEncoder mAudioChannel=").append(mAudioChannel).append(" vFps=").append(videoFps);
		mABitrate = 64000;
		mVFps = 30;
		mVBitrate = videoBps;
		mASampleRate = audioSampleRate;
		mVGop = mVFps * 2;
	}

	/**
	 * Counts one video frame per call and returns the count so far. The first call records the
	 * start time in milliseconds and returns 1. When the count reaches mVGop, it logs count × 1000
	 * / elapsed ms and returns 0, so the next call starts a new window. With mVGop 60, sixty calls
	 * over 2000 ms log fps 30.0.
	 */
	public int calcFps()
	{
		int curWidth = videoFrameCount;
		if (curWidth == 0) {
			lastTimeMillis = System.nanoTime() / 1000000;
			videoFrameCount++;
		} else {
			this.videoFrameCount = curWidth + 1;
			if (videoFrameCount >= mVGop) {
				long currentTimeMillis = System.nanoTime() / 1000000;
				LogUtils.d(TAG, "fps:" + (videoFrameCount * 1000.0) / (currentTimeMillis - lastTimeMillis));
				videoFrameCount = 0;
			}
		}
		return videoFrameCount;
	}

	public int getABitrate() {
		return this.mABitrate;
	}

	public int getBitrate() {
		return this.mVBitrate;
	}

	public int getFps() {
		return this.mVFps;
	}

	public int getGop() {
		return this.mVGop;
	}

	@Override
	public int getOutHeight() {
		return this.vOutHeight;
	}

	@Override
	public int getOutWidth() {
		return this.vOutWidth;
	}

	public long getPresentTimeUs() {
		return this.mPresentTimeUs;
	}

	public long getTotalBytes() {
		return this.totalBytes;
	}

	@Override
	public int getVideoColorFormat() {
		return this.mVideoColorFormat;
	}

	public AtomicInteger getYuvCacheNum() {
		return this.yuvCacheNum;
	}


	@Override
	public void initialize() {

	}

	@Override
	public void onChangeState(int status) {

	}

	@Override
	public void onGetPcmFrame(byte[] pcmBuffer, int pcmBufferSize) {

	}

	@Override
	public void onProcessedYuvFrame(int textureId, byte[] yuvBuffer, int colorFormat, boolean needMirror, int width, int height, int displayMode, long presentTime, EGLContext eglContext) {

	}

	public void setABitrate(int abitrate) {
		this.mABitrate = abitrate;
	}

	public void setBitrate(int bps) {
		this.mVBitrate = bps;
	}

	@Override
	public void setEncoderPtsCallback(IEncoderPtsCallback encoderPtsCallback){

	}

	/**
	 * Keeps the GOP at two seconds of frames, so 25 fps gives 50. calcFps uses the new mVGop as
	 * its window from its next call.
	 */
	public void setFrameRate(int fps) {
		mVFps = fps;
		mVGop = mVFps * 2;
	}

	@Override
	public void setOutHeight(int h) {
		this.vOutHeight = h;
	}

	@Override
	public void setOutWidth(int w) {
		this.vOutWidth = w;
	}

	public void setPresentTime(long paramLong) {
		this.mPresentTimeUs = paramLong;
	}

	@Override
	public void setPreviewSize(int width, int height){

	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public void setVideoColorFormat(int videoColorFormat) {
		this.mVideoColorFormat = videoColorFormat;
	}

	@Override
	public void start() {

	}

	/**
	 * True only for exactly two channels; mono or any other count is not stereo.
	 */
	public boolean stereo() {
		return this.mAudioChannel == 2;
	}

	@Override
	public void stop() {

	}

	@Override
	public void onProcessedYuvFrame(byte[] yuvLeftBuffer, int colorFormat, boolean paramBoolean, int paramInt2, int paramInt3, int paramInt4, long paramLong) {

	}
}
