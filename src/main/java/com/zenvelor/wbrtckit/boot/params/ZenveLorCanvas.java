/*
 * Describes where and how one user's video is drawn: a SurfaceView or a TextureView, the user's
 * uid, an optional channel id, a render mode and a mirror mode. Constructors fill whichever of
 * these they take and leave the rest at defaults: null views, uid and channel id,
 * RENDER_MODE_HIDDEN and VIDEO_MIRROR_AUTO. The useTextureView flag records which view kind is
 * meant; only the TextureView constructors and setUseTextureView turn it on, and the view setters
 * never touch it. rendermode and mirrormode are public fields, so they can also be written without
 * their setters.
 */
package com.zenvelor.wbrtckit.boot.params;

import android.view.SurfaceView;
import android.view.TextureView;

/**
 * 本地用户和远端用户对应的支持渲染的container
 *
 */
public class ZenveLorCanvas {

    /**
     * @param view
     */
    public ZenveLorCanvas(SurfaceView view) {
        // uid stays null, the value getUid's doc reads as the local user; channelId stays null and
        // useTextureView stays false.
        this.view = view;
    }
    /**
     * @param uid 用户id
     * @param view 显示对应uid的视频
     */
    public ZenveLorCanvas(String uid, SurfaceView view, RENDERMODE rendermode) {
        // Neither channelId nor mirrormode is set here, so they keep null and VIDEO_MIRROR_AUTO.
        this.uid = uid;
        this.view = view;
        this.rendermode = rendermode;
    }

    public ZenveLorCanvas(String uid, SurfaceView view, String channelId, RENDERMODE rendermode) {
        this.uid = uid;
        this.view = view;
        this.channelId = channelId;
        this.rendermode = rendermode;
    }

    public ZenveLorCanvas(String uid, SurfaceView view, RENDERMODE rendermode, MIRRORMODE mirrormode) {
        this.uid = uid;
        this.view = view;
        this.rendermode = rendermode;
        this.mirrormode = mirrormode;
    }

    public ZenveLorCanvas(String uid, SurfaceView view, String channelId, RENDERMODE rendermode, MIRRORMODE mirrormode) {
        this.uid = uid;
        this.view = view;
        this.channelId = channelId;
        this.rendermode = rendermode;
        this.mirrormode = mirrormode;
    }

    /**
     * Sets the flag so isUseTextureView reports true; view stays null.
     */
    public ZenveLorCanvas(TextureView textureView) {
        this.textureView = textureView;
        this.useTextureView = true;
    }

    public ZenveLorCanvas(String uid, TextureView textureView, RENDERMODE rendermode) {
        this.uid = uid;
        this.textureView = textureView;
        this.rendermode = rendermode;
        this.useTextureView = true;
    }

    public ZenveLorCanvas(String uid, TextureView textureView, String channelId, RENDERMODE rendermode) {
        this.uid = uid;
        this.textureView = textureView;
        this.channelId = channelId;
        this.rendermode = rendermode;
        this.useTextureView = true;
    }

    public ZenveLorCanvas(String uid, TextureView textureView, RENDERMODE rendermode, MIRRORMODE mirrormode) {
        this.uid = uid;
        this.textureView = textureView;
        this.rendermode = rendermode;
        this.mirrormode = mirrormode;
        this.useTextureView = true;
    }

    public ZenveLorCanvas(String uid, TextureView textureView, String channelId, RENDERMODE rendermode, MIRRORMODE mirrormode) {
        this.uid = uid;
        this.textureView = textureView;
        this.channelId = channelId;
        this.rendermode = rendermode;
        this.mirrormode = mirrormode;
        this.useTextureView = true;
    }

    /**
     * Yields a canvas with both views null and useTextureView false until the setters fill them.
     */
    public ZenveLorCanvas() {
    }

    private String uid;

    private SurfaceView view;

    private TextureView textureView;

    private String channelId = null;

    /**
     * The flag is kept separately from the two view fields, so a canvas may hold both views, or
     * neither, whatever this says.
     */
    private boolean useTextureView;

    /**
     *  拉伸模式
     */
    public enum RENDERMODE {
        //视频大小等比缩放，优先适应窗口高度，缩放后的视频高度等于窗口高度。如果缩放后的视频宽度小于窗口宽度，
        // 视频两边被剪裁
        RENDER_MODE_HIDDEN,
        //视频大小等比缩放，优先适应窗口高度，缩放后的视频高度等于窗口高度。如果缩放后的视频宽度小于窗口宽度，
        // 视频两边被补充黑边
        RENDER_MODE_FIT,
        //视频画面拉伸充满窗口
        RENDER_MODE_FILL;
    }

    /**
     * 视频渲染时是否使用镜像
     */
    public enum MIRRORMODE {
        //sdk 根据情况决定
        VIDEO_MIRROR_AUTO,
        //使用镜像
        VIDEO_MIRROR_MODE_ENABLED,
        //不使用镜像
        VIDEO_MIRROR_MODE_DISABLED
    }

    /**
     * 不设置,默认SDK会决定
     */
    public RENDERMODE rendermode = RENDERMODE.RENDER_MODE_HIDDEN;

    /**
     * 默认 SDK 会决定
     */
    public MIRRORMODE mirrormode = MIRRORMODE.VIDEO_MIRROR_AUTO;

    /**
     * 用户uid 如果为null 代表本地用户
     * @return
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取 SurfaceView
     * @return
     */
    public SurfaceView getView() {
        return view;
    }

    /**
     * 获取 textureView
     * @return
     */
    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * 获取频道id
     * @return
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 是否使用textureView
     * @return
     */
    public boolean isUseTextureView() {
        // Returns the stored flag, not a check of which view field is non-null.
        return useTextureView;
    }

    /**
     * 获取拉伸模式
     * @return
     */
    public RENDERMODE getRendermode() {
        return rendermode;
    }

    /**
     * 设置拉伸模式
     * {@link RENDERMODE}
     * @param rendermode
     */
    public void setRendermode(RENDERMODE rendermode) {
        // Accepts null, which replaces the RENDER_MODE_HIDDEN default.
        this.rendermode = rendermode;
    }

    /**
     * 获取镜像模式
     * @return
     */
    public MIRRORMODE getMirrormode() {
        return mirrormode;
    }

    /**
     * 设置镜像模式
     * {@link MIRRORMODE}
     * @param mirrormode
     */
    public void setMirrormode(MIRRORMODE mirrormode) {
        // Accepts null, which replaces the VIDEO_MIRROR_AUTO default.
        this.mirrormode = mirrormode;
    }

    /**
     * 设置使用 {@link SurfaceView}
     * @param view
     */
    public void setView(SurfaceView view) {
        // Does not change useTextureView; moving a TextureView canvas to a SurfaceView also needs
        // setUseTextureView(false).
        this.view = view;
    }

    /**
     * 设置使用 {@link TextureView}
     * @param textureView
     */
    public void setTextureView(TextureView textureView) {
        // Does not set useTextureView; after new ZenveLorCanvas() plus this call, isUseTextureView
        // is still false until setUseTextureView(true).
        this.textureView = textureView;
    }

    /**
     * 设置频道id
     * @param channelId
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * 设置是否使用textureView
     * @param useTextureView
     */
    public void setUseTextureView(boolean useTextureView) {
        this.useTextureView = useTextureView;
    }

    /**
     * 设置uid
     * @param uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Only channelId is wrapped in quotes, and null values print as the word null: a canvas
        // built from a lone TextureView gives uid=null, view=null, channelId='null',
        // rendermode=RENDER_MODE_HIDDEN, mirrormode=VIDEO_MIRROR_AUTO, useTextureView=true.
        return "ZenveLorCanvas{" +
                "uid=" + uid +
                ", view=" + view +
                ", textureView=" + textureView +
                ", channelId='" + channelId + '\'' +
                ", rendermode=" + rendermode +
                ", mirrormode=" + mirrormode +
                ", useTextureView=" + useTextureView +
                '}';
    }
}
