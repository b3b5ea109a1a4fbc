/*
 * Renders a ghost trail into its own framebuffer by keeping a rolling set of snapshots of earlier
 * input frames. Snapshot textures come from a cache pool set up in initOutputTextureBundle and
 * move between a free list and a busy list. beforeRender has to run before onRender so that the
 * pool, FBO ids and lists exist. The first onRender after creation or removal fills every snapshot
 * slot with the current frame. After that, each frame may capture a new snapshot, draws all
 * snapshots with a fixed alpha, and then draws the current frame on top.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;

import com.zenvelor.action.OpenGLAction;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import java.util.LinkedList;

import org.json.JSONObject;

// 残影
public class TimeSpaceAction extends OpenGLAction {
    public static final String NAME = "TimeSpaceAction";

    private static final String KEY_UNIFORM_TEXTURE_ALPHA = "uTextureAlpha";

    // 灵敏度，每前进多少帧，保存一个残影
    private int mPastFrameInterval = 5;

    // 需要绘制的历史纹理数量
    private int mPastFrameCount = 5;
    /**
     * Snapshot textures in capture order, oldest at the head, because getRecordTexture removes
     * from the head and appends at the tail; together with the free list it holds the textures of
     * pool slots 1 onward.
     */
    private LinkedList<Integer> busyTextureBuffers; // 正在使用的离屏纹理
    private LinkedList<Integer> freeTextureBuffers; // 空闲的离屏纹理

    // 透明度
    private float alpha = 0.6f;

    //用于绘制上一帧
    private TextureBundle mOutputsTextureBundle = new TextureBundle(-1, 0, 0, 0);
    private TextureBundle mFirstOutputsTextureBundle = new TextureBundle(-1, 0, 0, 0);
    private TextureBundle mSecondOutputsTextureBundle = new TextureBundle(-1, 0, 0, 0);

    /**
     * FBO of pool slot 0, bound as the drawing target in doRenderOperate and returned by
     * getSelfFbo.
     */
    private int mOutputFboId;
    private int mSwitchFboId; // 用于缓存当前帧，保存缓存的残影

    private int glHTexAlpha;

    /**
     * Counts drawn frames since the last onRemoved; a snapshot is taken whenever it is a multiple
     * of mPastFrameInterval.
     */
    private int addBufferStepCounter = 0;

    private boolean needResetTexture = true; // 需要冲满残影纹理队列

    private static final String PARAM_PHANTOM_INTERVAL = "past_frame_interval"; // 残影间隔
    private static final String PARAM_PHANTOM_COUNT = "past_frame_count";   // 残影最大值
    private static final String PARAM_PHANTOM_ALPHA = "alpha";

    private TimeSpaceAction(JSONObject jsonObject) throws Exception{
        super(jsonObject, true);

        // Must not be zero, since doRenderOperate takes the frame counter modulo this value and
        // would throw ArithmeticException.
        mPastFrameInterval = JsonUtil.getParameterFromJson(jsonObject, PARAM_PHANTOM_INTERVAL, 5);
        // The JSON default is 8, not the field's initial 5; this count also sizes the cache pool
        // at count + 1 textures.
        mPastFrameCount = JsonUtil.getParameterFromJson(jsonObject, PARAM_PHANTOM_COUNT, 8);
        alpha = JsonUtil.getParameterFromJson(jsonObject, PARAM_PHANTOM_ALPHA, 0.6f);
    }

    @Override
    public boolean isFrameBufferSelf() {
        return true;
    }

    @Override
    public TextureBundle getFrameBufferTextureBundle() {
        return mOutputsTextureBundle;
    }

    @Override
    public int getSelfFbo() {
        return mOutputFboId;
    }

    @Override
    public void initShaderProgram() {
        if (mProgram <= 0){
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_vertex_shader, R.raw.zenvelor_layout_fragment_shader);
        }
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        glHTexAlpha = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_TEXTURE_ALPHA);
    }

    @Override
    public void onReleased() {
        super.onReleased();
        release();
    }

    @Override
    public void beforeRender(RenderContext context) {
        super.beforeRender(context);
        // Runs every frame, so the output bundle, FBO ids and pool are refreshed from the current
        // input size each time, while the snapshot lists are created only on the first call.
        initOutputTextureBundle(mFirstOutputsTextureBundle, "");
    }

    @Override
    public void afterRender(RenderContext context) {
        super.afterRender(context);
    }

    @Override
    public void onRender(RenderContext context) {
        // Set at construction and again by onRemoved, so a fresh trail starts with every slot
        // filled rather than drawing fewer snapshots than mPastFrameCount.
        if (needResetTexture) {
            needResetTexture = false;
            // 冲满队列
            preparePhantomFull();
        }

        doRenderOperate();
    }

    private void doRenderOperate() {

        // With no input bundle nothing is drawn and the frame counter does not advance.
        if (mTextureBundle == null) {
            return;
        }

        int textureId = mTextureBundle.textureId;
        int width = mTextureBundle.width;
        int height = mTextureBundle.height;

        // With an interval of 5, frames 0, 5, 10 and so on are captured; the frames between them
        // reuse the existing snapshots.
        boolean isAddBuffers = addBufferStepCounter % mPastFrameInterval == 0;

        if (isAddBuffers) {
            // 取出一个纹理
            int recordTexture = getRecordTexture();
            // 当前帧绘制到这个纹理,切换纹理
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mSwitchFboId);
            // Attaching the input texture to the switch FBO makes it the read source for the copy
            // below.
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

            // 用copy方式写入到离屏纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, recordTexture);
            // Copies width by height pixels from the bound read framebuffer into the snapshot
            // texture, which the pool allocated at the input size.
            GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);


        updateMatrix();

        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, bPos);
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 0, bCoord);

        //启动混合
        GLES20.glEnable(GLES20.GL_BLEND);
        // 3155 为 GL_POLYGON_SMOOTH_HINT
        GLES20.glHint(3155, GLES20.GL_NICEST);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // 这里要切换回来输出的纹理
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFboId);

        // Snapshots are blended with source alpha from the uTextureAlpha uniform, and they are
        // drawn oldest first so newer ones land over older ones.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // 依次绘制残影
        if (busyTextureBuffers.size() >= 1) {
            // Draws at most mPastFrameCount snapshots and stops early when the busy list is
            // shorter; with a count of 8 and 3 busy entries, 3 are drawn.
            for (int i = 0; i < mPastFrameCount; i ++) {
                if (i >= busyTextureBuffers.size()) {
                    break;
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, busyTextureBuffers.get(i));
                GLES20.glUniform1i(glHTexture, 0);
                GLES20.glUniform1f(glHTexAlpha, alpha);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
        }

        // 绘制当前帧
        GLES20.glBlendFunc(GLES20.GL_ONE_MINUS_DST_ALPHA, GLES20.GL_DST_ALPHA);
        // The current frame is drawn last, at uniform alpha 1.0 and with destination-alpha blend
        // factors, so it is layered after every snapshot.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(glHTexture, 0);
        GLES20.glUniform1f(glHTexAlpha, 1.0f);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        //禁用混合
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        //解绑FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Incremented only after a full draw, so the capture schedule counts drawn frames.
        addBufferStepCounter ++;
    }

    private void initOutputTextureBundle(TextureBundle outputTextureBundle, String index) {
        // The bundle initialised last is the one getFrameBufferTextureBundle reports.
        mOutputsTextureBundle = outputTextureBundle;

        TextureBundle inputTextureBundle = mTextureBundle;
        int outputTextureWidth = mTextureBundle.width;
        int outputTextureHeight = mTextureBundle.height;
        // A zero input width or height leaves the output bundle's earlier size and orientation
        // unchanged.
        if (outputTextureWidth != 0 && outputTextureHeight != 0) {
            outputTextureBundle.width = outputTextureWidth;
            outputTextureBundle.height = outputTextureHeight;
            outputTextureBundle.orientation = inputTextureBundle.orientation;
        }

        // One texture more than the trail length: slot 0 serves output and slots 1 to
        // mPastFrameCount hold snapshots, so 8 snapshots need 9 textures.
        initCachePool(mPastFrameCount + 1, inputTextureBundle.width, inputTextureBundle.height, index);
        GLCachePoolsManager.CachePool cachePool = getCachePool(index);
        // FBO 0 is the render target, and FBO 1 is reused as the read framebuffer for snapshot
        // copies.
        mOutputFboId = cachePool.getFboId(0);
        mSwitchFboId = cachePool.getFboId(1);

        // The output bundle exposes the slot 0 texture.
        outputTextureBundle.textureId = cachePool.getTextureId(0); // 用第一个

        // The lists are built only while the free list is null, so their texture ids come from the
        // pool handed back on that first call.
        if (freeTextureBuffers == null) {
            busyTextureBuffers = new LinkedList<>();
            freeTextureBuffers = new LinkedList<>();

            for (int i = 0; i < mPastFrameCount; i ++) {
                freeTextureBuffers.add(cachePool.getTextureId(i + 1));
            }
        }
    }

    /**
     * 往残影队列填充一帧画面
     * 1. 从空闲队列中弹出一个纹理
     * 2. 切换到出入fbo
     * 3. 将输入纹理绑定到fbo的附件上
     * 4. 将其copy到情况队列中
     * 5. 解绑fbo
     */
    private void preparePhantomFull() {
        int textureId = mTextureBundle.textureId;
        int width = mTextureBundle.width;
        int height = mTextureBundle.height;

        // Each getRecordTexture call grows the busy list by one while it is below mPastFrameCount,
        // so the loop ends, and every slot receives a copy of the same current frame.
        while (true) {
            if (busyTextureBuffers.size() >= mPastFrameCount) {
                break;
            }

            // 取出一个纹理
            int recordTexture = getRecordTexture();
            // 后面的是要放置到busy里面后续再使用
            // 当前帧绘制到这个纹理,切换纹理
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mSwitchFboId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

            // 用copy方式写入到离屏纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, recordTexture);
            GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, width, height);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Returns the texture for the next snapshot and appends it as the newest busy entry. When the
     * busy list is full, its oldest entries return to the free list first. With a count of 5 and 5
     * busy, for example, the oldest texture is popped, freed and then reused at the tail.
     */
    private int getRecordTexture() {
        // 把用不到的纹理弹出去
        while (true) {
            if (busyTextureBuffers.size() < mPastFrameCount) {
                break;
            }

            int pop = busyTextureBuffers.pop();
            freeTextureBuffers.add(pop);
        }

        // 取空闲纹理
        int recordTexture = freeTextureBuffers.pop();

        // 把这个纹理放入使用队列中
        busyTextureBuffers.add(recordTexture);
        // The caller writes the snapshot into this texture only after it is already listed as
        // busy.
        return recordTexture;
    }

    private void release() {
        if (busyTextureBuffers != null) {
            busyTextureBuffers.clear();
        }

        if (freeTextureBuffers != null) {
            freeTextureBuffers.clear();
        }
    }

    private void reset() {
        if (busyTextureBuffers != null && freeTextureBuffers != null) {
            // Puts every busy texture back on the free list, so the refill on the next render has
            // the full set available.
            freeTextureBuffers.addAll(busyTextureBuffers);
            busyTextureBuffers.clear();
        }
    }

    @Override
    public void onRemoved(RenderContext context) {
        super.onRemoved(context);
        // Restarting at 0 means the first frame after the action is re-added gets captured.
        addBufferStepCounter = 0;
        needResetTexture = true;

        reset();
    }

    @Override
    public void beforeRender(RenderContext context, String index) {
        super.beforeRender(context, index);
        // Same setup as the one-argument overload, but with the second bundle and the caller's
        // pool index.
        initOutputTextureBundle(mSecondOutputsTextureBundle, index);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // params[0] must be the JSON config; the constructor reads the interval, count and
            // alpha from it.
            return (ENTITY) new TimeSpaceAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            // No static methods are exposed; every name yields null.
            return null;
        }
    }
}
