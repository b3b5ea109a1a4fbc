/*
 * Chains an ordered list of sub-effects: each one renders into its own framebuffer from a cache
 * pool, and the next one reads the previous output. Cache-pool use is always enabled. A
 * beforeRender call (one or two arguments) must come before onRender: it chooses the stage
 * postfix, fetches the input texture from the render context and sizes the pool to one slot per
 * sub-effect. The second stage has its own output bundle and pool key. Add, remove and release
 * calls are forwarded to each sub-effect in list order.
 */
package com.zenvelor.action;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.zenvelor.action.effect.sub.SubEffect;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 子特效处理器基类
 */
public abstract class BaseSubEffectsAction extends BaseAction {

    protected TextureBundle mDefaultTextureBundle;

    /**
     * The first and second bundles belong to the two stages. This field points at whichever bundle
     * was written last, and all three start with texture id -1.
     */
    protected TextureBundle mOutputsTextureBundle = new TextureBundle(-1, 0, 0, 0);

    protected TextureBundle mFirstOutputsTextureBundle = new TextureBundle(-1, 0, 0, 0);

    protected TextureBundle mSecondOutputsTextureBundle = new TextureBundle(-1, 0, 0, 0);


    /**
     * List order is render order, and each position is also the sub-effect's slot index in the
     * pool.
     */
    protected final LinkedList<SubEffect> mFilters = new LinkedList<>();


    public BaseSubEffectsAction(JSONObject jsonObject) throws Exception {
        super(jsonObject, true);
    }

    /**
     * "" for the first stage, otherwise the secondAttr passed to the two-argument beforeRender. It
     * is also the suffix of the pool key.
     */
    private String mSecondStageType = "";

    @Override
    public void onAdded(RenderContext renderContext) {
        super.onAdded(renderContext);
        final int N = mFilters.size();
        if (N > 0) {
            for (int index = 0; index < N; index++) {
                final SubEffect subEffect = mFilters.get(index);
                subEffect.onAdded();
            }
        }
    }

    @Override
    public void onInitialized() {

    }

    public void addFilter(SubEffect filter) {
        mFilters.add(filter);
    }

    @Override
    public void onRemoved(RenderContext renderContext) {
        final int N = mFilters.size();
        for (int index = 0; index < N; index++) {
            final SubEffect subEffect = mFilters.get(index);
            subEffect.onRemoved();
        }
    }

    @Override
    public void onReleased() {
        // Resets only the bundle that mOutputsTextureBundle currently points to. Each sub-effect
        // gets onRemoved before onReleased, and clearing the list makes later renders do nothing.
        mOutputsTextureBundle.textureId = -1;
        mOutputsTextureBundle.width = 0;
        mOutputsTextureBundle.height = 0;
        mOutputsTextureBundle.orientation = 0;
        final int N = mFilters.size();
        for (int index = 0; index < N; index++) {
            final SubEffect subEffect = mFilters.get(index);
            subEffect.onRemoved();
            //移除
            subEffect.onReleased();
        }
        mFilters.clear();
    }

    /**
     * 每次渲染时需绘制所有的剪辑子特效
     */
    @Override
    public void onRender(RenderContext renderContext) {
        // With no manager attached there is no pool, so nothing is drawn.
        GLCachePoolsManager.CachePool pool = getCachePool(mSecondStageType);

        if (pool == null) {
            return;
        }

        final int N = mFilters.size();
        if (N > 0) {
            // Sub-effect 0 reads the input texture, and each later one reads the previous slot.
            // With three sub-effects: input to slot 0, slot 0 to slot 1, slot 1 to slot 2. The
            // output is slot 2, which is the same slot getSelfFbo finds.
            TextureBundle textureBundle = mDefaultTextureBundle;
            for (int index = 0; index < N; index++) {
                final SubEffect subEffect = mFilters.get(index);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, pool.getFboId(index));
                GLES20.glClearColor(0, 0, 0, 0);
                subEffect.render(renderContext, textureBundle);

                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                // Only textureId is written here. Width, height and orientation were copied
                // earlier by initOutputTextureBundle.
                if (TextUtils.isEmpty(mSecondStageType)) {
                    mFirstOutputsTextureBundle.textureId = pool.getTextureId(index);
                    mOutputsTextureBundle = mFirstOutputsTextureBundle;
                } else {
                    mSecondOutputsTextureBundle.textureId = pool.getTextureId(index);
                    mOutputsTextureBundle = mSecondOutputsTextureBundle;
                }

                textureBundle = mOutputsTextureBundle;
            }
        }
    }


    private void initOutputTextureBundle(RenderContext renderContext, TextureBundle tmpTextureBundle, String postfix) {
        final int N = mFilters.size();
        // With no sub-effects, neither the default nor the output bundle is changed.
        if (N == 0) {
            return;
        }
        mOutputsTextureBundle = tmpTextureBundle;
        // The texture is looked up by inputType and the postfix: inputId for the first stage,
        // secondAttr for the second.
        TextureBundle tmpDefaTextureBundle = renderContext.getTexture(inputType, postfix);
        mDefaultTextureBundle = tmpDefaTextureBundle;
        //设置渲染缓存,长和宽有变化时才初始化
        if (tmpTextureBundle.orientation != tmpDefaTextureBundle.orientation || tmpTextureBundle.width != tmpDefaTextureBundle.width || tmpTextureBundle.height != tmpDefaTextureBundle.height) {
            tmpTextureBundle.width = tmpDefaTextureBundle.width;
            tmpTextureBundle.height = tmpDefaTextureBundle.height;
            tmpTextureBundle.orientation = tmpDefaTextureBundle.orientation;
        }
    }

    @Override
    public void beforeRender(RenderContext renderContext) {
        mSecondStageType = "";
        initOutputTextureBundle(renderContext, mFirstOutputsTextureBundle, inputId);
        // The pool key is actionName with no postfix, and it has one slot per sub-effect at the
        // input texture's size.
        initCachePool(mFilters.size(), mDefaultTextureBundle.width, mDefaultTextureBundle.height);
    }

    @Override
    public int getSelfFbo() {
        // Returns the last slot of the current stage's pool, which holds the final sub-effect's
        // output.
        return getLastCacheFbo(mSecondStageType);
    }

    @Override
    public TextureBundle getFrameBufferTextureBundle() {
        return mOutputsTextureBundle;
    }

    @Override
    public void beforeRender(RenderContext renderContext, String secondAttr) {
        mSecondStageType = secondAttr;
        initOutputTextureBundle(renderContext, mSecondOutputsTextureBundle, secondAttr);
        // The pool key is actionName + secondAttr, so it is kept apart from the first stage's
        // pool.
        initCachePool(mFilters.size(), mDefaultTextureBundle.width, mDefaultTextureBundle.height, mSecondStageType);
    }
}
