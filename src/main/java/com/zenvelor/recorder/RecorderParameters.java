/*
 * Holds the recording settings that RecorderForIM reads to build its encoder config and to decide
 * which generators must be registered. Instances can only come from Builder, whose fields start at
 * the DEFAULT_* constants. build() copies those fields into a new object and corrects the input
 * pixel format. The muxer and frame names are not stored; they are read from RecorderCodecManager.
 */
package com.zenvelor.recorder;

import com.zenvelor.core.constant.EncoderConstants;

public class RecorderParameters {
    public static final int DEFAULT_WIDTH = 360;
    public static final int DEFAULT_HEIGHT = 360;
    public static final int DEFAULT_FRAME_RATE = 24;
    /**
     * That is 800,000.
     */
    public static final int DEFAULT_BIT_RATE = 800 * 1000;
    public static final int DEFAULT_ENCODER_FORMAT = 1;
    public static final int DEFAULT_AUDIO_SOURCE = 1;
    /**
     * Used when effects are on, and as the fallback for any unsupported input pixel format.
     */
    public static final int DEFAULT_INPUT_PIXEL_FORMAT = 43;
    public static final boolean DEFAULT_USE_EFFECT = false;
    public static final boolean DEFAULT_USE_AUDIO_EFFECT = true;
    public static final boolean DEFAULT_USE_SOUND_TOUCH = false;
    public static final boolean DEFAULT_ENCODE_DEVICE_ORIENT = false;
    public static final boolean DEFAULT_USE_VIDEO_ENCRYPTION = false;
    @Deprecated
    public static final String DEFAULT_RECORDER = "FFmpegRecorder";
    @Deprecated
    public static final String DEFAULT_FRAME = "FFmpegFrame";

    private int width;
    private int height;
    private int frameRate;
    private int bitRate;
    private int encoderFormat;
    private int audioSource;

    private int inputPixelFormat;

    private boolean useEffect;

    private boolean useAudioEffect;
    private boolean useSoundTouch;
    private boolean encodeDeviceOrient;
    private boolean useVideoencryption;

    /**
     * Private so that instances can only be made through Builder.build().
     */
    private RecorderParameters() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getEncoderFormat() {
        return encoderFormat;
    }

    /**
     * @deprecated 返回RecorderCodecManager当前的混合器名称
     * @return recorderName
     */
    @Deprecated
    public String getRecorder() {
        // Reads the current value from RecorderCodecManager on each call, not a value stored in
        // the parameters.
        return RecorderCodecManager.getCurrentMuxerName();
    }

    /**
     * @deprecated 返回RecorderCodecManager当前的帧名称
     * @return frameName
     */
    @Deprecated
    public String getFrame() {
        return RecorderCodecManager.getCurrentFrameName();
    }

    public int getInputPixelFormat() {
        return inputPixelFormat;
    }

    /**
     * if use effect
     * @return useEffect
     */
    public boolean isUseEffect() {
        return useEffect;
    }

    /**
     * if use sound touch.
     *
     * @return useSoundTouch
     */
    public boolean isUseSoundTouch() {
        return useSoundTouch;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public boolean isUseAudioEffect() {
        return useAudioEffect;
    }

    public boolean isEncodeDeviceOrient(){
        return encodeDeviceOrient;
    }

    /**
     * Returns the flag set through Builder.setVideoEncryption, not the default constant.
     */
    public boolean isDefaultUseVideoEncryption() {
        return useVideoencryption;
    }

    /**
     * A builder can be reused: each build() creates a new RecorderParameters from the builder's
     * current fields.
     */
    public static class Builder {
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;
        private int bitRate = DEFAULT_BIT_RATE;
        private int frameRate = DEFAULT_FRAME_RATE;
        private int encoderFormat = DEFAULT_ENCODER_FORMAT;
        private int inputPixelFormat = DEFAULT_INPUT_PIXEL_FORMAT;

        private int audioSource = DEFAULT_AUDIO_SOURCE;
        private boolean useEffect = DEFAULT_USE_EFFECT;
        private boolean useAudioEffect = DEFAULT_USE_AUDIO_EFFECT;
        private boolean useSoundTouch = DEFAULT_USE_SOUND_TOUCH;

        private boolean encodeDeviceOrient = DEFAULT_ENCODE_DEVICE_ORIENT;
        private boolean useVideoEncryption = DEFAULT_USE_VIDEO_ENCRYPTION;

        public Builder() {
        }

        /**
         * Ignored; the muxer is taken from {@link RecorderCodecManager}.
         */
        @Deprecated
        public Builder setRecorder(String recorder) {
            return this;
        }

        /**
         * Ignored; the frame is taken from {@link RecorderCodecManager}.
         */
        @Deprecated
        public Builder setFrame(String frame) {
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        /**
         * Deprecated, but the value is still copied into the built parameters.
         */
        @Deprecated
        public Builder setEncoderFormat(int encoderFormat) {
            this.encoderFormat = encoderFormat;
            return this;
        }

        public Builder setInputPixelFormat(int inputPixelFormat) {
            this.inputPixelFormat = inputPixelFormat;
            return this;
        }

        public Builder setUseEffect(boolean useEffect) {
            this.useEffect = useEffect;
            return this;
        }

        public Builder setUseSoundTouch(boolean useSoundTouch) {
            this.useSoundTouch = useSoundTouch;
            return this;
        }

        public Builder setAudioSource(int audioSource) {
            this.audioSource = audioSource;
            return this;
        }

        public Builder setUseAudioEffect(boolean useAudioEffect) {
            this.useAudioEffect = useAudioEffect;
            return this;
        }

        /**
         * 是否让编码端处理录制视频的方向问题。
         */
        public Builder setEncodeDeviceOrient(boolean encodeDeviceOrient){
            this.encodeDeviceOrient = encodeDeviceOrient;
            return this;
        }

        public Builder setVideoEncryption(boolean useVideoEncryption){
            this.useVideoEncryption =useVideoEncryption;
            return this;
        }

        public RecorderParameters build() {
            RecorderParameters params = new RecorderParameters();
            params.width = this.width;
            params.height = this.height;
            params.frameRate = this.frameRate;
            params.bitRate = this.bitRate;
            params.useEffect = this.useEffect;
            params.useSoundTouch = this.useSoundTouch;
            params.encodeDeviceOrient = this.encodeDeviceOrient;

            // effects force the default input pixel format; only 43 and 21 are accepted
            if (this.useEffect) {
                // This changes the builder's own field, so later build() calls from the same
                // builder also get the default format even if useEffect is then turned off.
                this.inputPixelFormat = DEFAULT_INPUT_PIXEL_FORMAT;
            }
            // For example, with useEffect false, an input of 5 matches neither RGBA nor NV21 and
            // becomes DEFAULT_INPUT_PIXEL_FORMAT. A value equal to EncoderConstants.NV21 passes
            // through unchanged.
            if (this.inputPixelFormat != EncoderConstants.RGBA && this.inputPixelFormat != EncoderConstants.NV21) {
                this.inputPixelFormat = DEFAULT_INPUT_PIXEL_FORMAT;
            }
            params.inputPixelFormat = this.inputPixelFormat;
            params.encoderFormat = encoderFormat;
            params.audioSource = audioSource;
            params.useAudioEffect = useAudioEffect;
            // The remaining fields are copied as set, with no checks; width, height, frame rate
            // and bitrate above are not checked either.
            params.useVideoencryption = useVideoEncryption;

            return params;
        }


    }
}
