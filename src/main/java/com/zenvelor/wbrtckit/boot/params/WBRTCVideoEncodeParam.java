/*
 * Holds the settings for encoding outgoing video: size, orientation, frame rate, bitrate and
 * mirror mode. Callers either pass them through a constructor or fill an empty instance with the
 * setters, then read them back with the getters; no method checks or converts a value. Fields left
 * unset keep Java defaults, so width, height and bitrate read 0 and orientation and fps read null,
 * while mirrormode starts disabled.
 */
package com.zenvelor.wbrtckit.boot.params;

/**
 *
 *########################发送编码 参数#############################
 *
 */
public class WBRTCVideoEncodeParam {

    /**
     * Bitrate is a plain int; an instance whose bitrate is never set reads 0, equal to
     * WBRTC_BITRATE_STANDARD, and WBRTC_BITRATE_COMPATIBLE is the one negative value named here.
     */
    public static final int WBRTC_BITRATE_STANDARD = 0;
    public static final int WBRTC_BITRATE_COMPATIBLE = -1;

    private int width;
    private int height;
    private OrientationMode orientation;
    private FrameRate fps;
    private int bitrate;
    /**
     * This is the encoder's own MIRRORMODE, a separate type from ZenveLorCanvas.MIRRORMODE, and the
     * two are not assignable to each other. It defaults to disabled, which the no-arg and
     * five-argument constructors keep.
     */
    private MIRRORMODE mirrormode = MIRRORMODE.VIDEO_MIRROR_MODE_DISABLED;


    public int getBitrate() {
        return bitrate;
    }

    /**
     * 设置视频编码码率
     * @param bitrate
     */
    public void setBitrate(int bitrate) {
        // Stored as given with no range check; 0 and -1 match the two constants above.
        this.bitrate = bitrate;
    }

    public FrameRate getFps() {
        return fps;
    }

    /**
     * 设置视频编码帧率
     * @param fps
     */
    public void setFps(FrameRate fps) {
        this.fps = fps;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 设置视频编码高度
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public MIRRORMODE getMirrormode() {
        return mirrormode;
    }

    /**
     * 设置编码输出镜像模式
     * @param mirrormode
     */
    public void setMirrormode(MIRRORMODE mirrormode) {
        this.mirrormode = mirrormode;
    }

    public OrientationMode getOrientation() {
        return orientation;
    }

    /**
     * 设置视频编码的旋转模式为自适应陀螺仪、左旋、右旋
     * @param orientation
     */
    public void setOrientation(OrientationMode orientation) {
        this.orientation = orientation;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 设置视频编码宽度
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // The text lists five fields; mirrormode is not part of it.
        return "WBRTCVideoEncodeParam{" +
                "width=" + width +
                ", height=" + height +
                ", orientation=" + orientation +
                ", fps=" + fps +
                ", bitrate=" + bitrate +
                '}';
    }

    /**
     * 帧率
     */
    public enum FrameRate {
        /**
         * Constants carry no numeric field; FRAME_RATE_FPS_1 has ordinal 0 and FRAME_RATE_FPS_30
         * has ordinal 5.
         */
        FRAME_RATE_FPS_1,
        FRAME_RATE_FPS_7,
        FRAME_RATE_FPS_10,
        FRAME_RATE_FPS_15,
        FRAME_RATE_FPS_24,
        FRAME_RATE_FPS_30,
    }

    /**
     * 编码配置方向模式
     */
    public enum OrientationMode {
        //自适应方向  陀螺仪
        ORIENTATION_MODE_ADAPTIVE,
        //水平 左旋
        ORIENTATION_MODE_FIXED_LANDSCAPE,
        //垂直 正向右旋
        ORIENTATION_MODE_FIXED_PORTRAIT,
    }

    /**
     * 镜像模式
     */
    public enum MIRRORMODE {
        //根据情况决定是否开启
        VIDEO_MIRROR_MODE_AUTO,
        //开启镜像
        VIDEO_MIRROR_MODE_ENABLED,
        //关闭镜像
        VIDEO_MIRROR_MODE_DISABLED
    }

    /**
     * Leaves mirrormode at its disabled default.
     */
    public WBRTCVideoEncodeParam(int width, int height, OrientationMode orientation, FrameRate fps, int bitrate) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.fps = fps;
        this.bitrate = bitrate;
    }

    /**
     * Passing null for mirrormode replaces the disabled default with null.
     */
    public WBRTCVideoEncodeParam(int width, int height, OrientationMode orientation, FrameRate fps, int bitrate, MIRRORMODE mirrormode) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.fps = fps;
        this.bitrate = bitrate;
        this.mirrormode = mirrormode;
    }

    public WBRTCVideoEncodeParam() {
    }
}
