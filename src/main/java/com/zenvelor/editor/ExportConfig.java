/*
 * Holds the output settings for an export. Builder sets size, bitrate, encoder format and save
 * path once, at build time. Volumes, speed, rotation and display mode have public setters and can
 * be changed after build. build rounds width and height up to multiples of 16. It turns adaptive
 * resolution off unless both dimensions are 0.
 */
package com.zenvelor.editor;

/**
 * SDK输出配置参数
 */
public class ExportConfig {
    public final static int DEFAULT_ENCODER_FORMAT = 1;
    public final static float DEFAULT_VIDEO_SPEED = 1.0f;
    public final static float DEFAULT_VIDEO_VOLUME = 0.5f;
    public final static float DEFAULT_MUSIC_VOLUME = 0.5f;
    public final static int DEFATULT_VIDEO_DEGREE = 0;
    public final static int DEFATULT_DISPLAY_MODE = 1;
    public final static int DEFAULT_WIDTH = 540;
    public final static int DEFAULT_HEIGHT = 960;
    /**
     * Declared as Integer and unboxed when the Builder assigns it to its int field.
     */
    public final static Integer DEFAULT_BIT_RATE = 1200000;


    public int getBitRate() {
        return bitRate;
    }

    /**
     * 获取输出视频的存储路径
     *
     * @return 输出视频的存储路径
     */
    public String getVideoSavePath() {
        return videoSavePath;
    }


    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    /**
     * 获取渲染结果视频配乐和音频混合比例
     *
     * @return 渲染视频中音乐素材部分的音量占原始音量的比例
     */
    public float getMusicVolume() {
        return musicVolume;
    }


    public void setVideoSpeed(float videoSpeed) {
        this.videoSpeed = videoSpeed;
    }

    /**
     * 获取视频加速处理的速度
     *
     * @return 视频加速比例，1.0f表示正常速度
     */
    public float getSpeed() {
        return videoSpeed;
    }


    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    /**
     * 获取渲染视频当前音轨音量，默认值0.5f
     *
     * @return 渲染结果视频的录制音轨音频占原始值的比例。
     */
    public float getVideoVolume() {
        return videoVolume;
    }

    public int getDegree() {
        return videoDegree;
    }

    /**
     * 设置输出视频的旋转角度
     *
     * @param videoDegree 旋转角度，默认不旋转
     */
    public void setVideoDegree(int videoDegree) {
        this.videoDegree = videoDegree;
    }

    /**
     * 获取输出视频的宽度
     *
     * @return 输出视频的宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取输出视频的高度
     *
     * @return 输出视频的高度
     */
    public int getHeight() {
        return height;
    }


    /**
     * 获取编码格式
     *
     * @return 编码格式
     */
    public int getEncoderFormat() {
        return encoderFormat;
    }

    /**
     * 获取这个导出参数配置是否使用自适应分辨率
     *
     * @return 是否使用自适应分辨率
     */
    public boolean isAdaptiveResolution() {
        return isAdaptiveResolution;
    }

    private int encoderFormat;
    private int width;
    private int height;
    private int bitRate;
    private String videoSavePath;
    /**
     * These initial values match DEFAULT_VIDEO_VOLUME, DEFAULT_MUSIC_VOLUME and
     * DEFAULT_VIDEO_SPEED; Builder does not set them, so they only change through the setters.
     */
    private float videoVolume = 0.5f;
    private float musicVolume = 0.5f;
    private float videoSpeed = 1.0f;

    private int videoDegree = DEFATULT_VIDEO_DEGREE;
    /**
     * Starts at 0 until setDisplayMode is called; build does not assign it.
     */
    private int displayMode;
    /**
     * Stays true only when the Builder's width and height are both 0.
     */
    private boolean isAdaptiveResolution = true;

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * Private, so instances come only from Builder.build.
     */
    private ExportConfig() {
    }

    /**
     * Starts from 540x960, bitrate 1,200,000 and encoder format 1; each setter returns the builder
     * for chaining.
     */
    public static class Builder {
        private int encoderFormat = DEFAULT_ENCODER_FORMAT;
        private int width = DEFAULT_WIDTH;
        private int height = DEFAULT_HEIGHT;
        private int bitRate = DEFAULT_BIT_RATE;
        private String videoSavePath;

        public Builder() {
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder setEncoderFormat(int encoderFormat) {
            this.encoderFormat = encoderFormat;
            return this;
        }

        public Builder setVideoSavePath(String videoSavePath) {
            this.videoSavePath = videoSavePath;
            return this;
        }

        public ExportConfig build() {
            ExportConfig exportConfig = new ExportConfig();
            // If both are 0, width and height stay 0 and the size is adaptive. If either is
            // nonzero, both are rounded. For example, 540 becomes (555 / 16) * 16 = 544 and 960
            // stays 960, while a 0 paired with a nonzero value stays 0.
            if (width != 0 || height != 0) {
                exportConfig.isAdaptiveResolution = false;
                // 宽高向上对齐到16的倍数
                exportConfig.width = ((width + 15) / 16) * 16;
                exportConfig.height = ((height + 15) / 16) * 16;
            }
            exportConfig.bitRate = bitRate;
            exportConfig.encoderFormat = encoderFormat;
            exportConfig.videoSavePath = videoSavePath;
            return exportConfig;
        }

    }


}
