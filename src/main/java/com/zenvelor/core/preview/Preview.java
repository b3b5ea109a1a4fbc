/*
 * Draws one 2D texture as a full-viewport quad with a pass-through shader. The target is either
 * the default framebuffer (the screen) or an offscreen FBO whose color texture is exposed through
 * getTextureBundle. The constructor fills the vertex and texture-coordinate buffers and needs no
 * GL context. onAdded must run on a thread with a current GL context: it compiles the program,
 * looks up shader handles and allocates the FBO and its texture at the frame size. onRender draws
 * each frame, and release deletes the GL objects and frees the native buffers on the same GL
 * thread.
 */
package com.zenvelor.core.preview;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenvelor.core.NativeBuffer;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Preview {

    private static final String KEY_ATTR_POSITION = "aPosition";
    private static final String KEY_ATTR_TEX_COORD = "aTextureCoord";
    private static final String KEY_UNIFORM_POS_MATRIX = "uPositionMatrix";
    private static final String KEY_UNIFORM_TEXTURE = "uTexture";

    private static final String DEFAULT_VERTEX_SHADER = "" +
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoord;\n" +
            "uniform mat4 uPositionMatrix;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main(){\n" +
            "    gl_Position=uPositionMatrix*aPosition;\n" +
            "    vTextureCoord=aTextureCoord;\n" +
            "}";

    private static final String DEFAULT_FRAGMENT_SHADER = "" +
            "varying highp vec2 vTextureCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "void main(){\n" +
            "    gl_FragColor=texture2D(uTexture,vTextureCoord);\n" +
            "}\n";

    /**
     * 离屏渲染的FBO ID
     */
    private int[] mFbo = new int[]{0};
    /**
     * 离屏渲染内容的纹理
     */
    private int[] mFboTexture = new int[]{0};
    /**
     * 离屏渲染纹理的句柄
     */
    private final TextureBundle mFboTextureBundle = new TextureBundle(
            -1,
            0, 0, 0
    );

    /**
     * This flag chooses the render target in onRender and the vertex order in the constructor.
     * Nothing changes it after construction.
     */
    private boolean mIsOutputFbo = false;

    private float mSourceW, mSourceH; //原始视频的宽高

    private int glHPosition;
    private int glHCoordinate;
    private int glHTexture;
    private int glHProjectMatrix;


    //model转换矩阵，放到顶点着色器里。
    private float modelMatrix[] = new float[16];
    // view转移矩阵，放到顶点着色器里。
    private float viewMatrix[] = new float[16];
    // 视椎体透视矩阵，放到顶点着色器里。
    private float projectMatrix[] = new float[16];
    //view*project，整个视椎体的属性矩阵。
    private float viewProjectMatrix[] = new float[16];
    //model*view*project，传给顶点着色器的最终变换矩阵。
    private float modelViewProjectMatrix[] = new float[16];

    /**
     * This stays -1 until onAdded loads the program.
     */
    private int mProgram = -1;
    private ByteBuffer posByteBuffer;
    private FloatBuffer bPos;
    //四个顶点形成两个三角形
    private float[] sPos = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    private final float[] sCoord = new float[]{0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    private FloatBuffer bCoord;
    private ByteBuffer coordByteBuffer;

    public Preview(boolean isOutputFbo) {
        this.mIsOutputFbo = isOutputFbo;
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(viewProjectMatrix, 0);
        Matrix.setIdentityM(modelViewProjectMatrix, 0);
        // The texture coordinates stay the same in both modes, and only the vertex order changes.
        // In screen mode, texture coordinate (0,0) lands on vertex (-1,1), the top left. In FBO
        // mode it lands on (-1,-1), the bottom left. The image stored in the FBO is therefore
        // flipped vertically relative to the screen output.
        if (mIsOutputFbo) {
            sPos = new float[]{-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f};
        } else {
            sPos = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
        }
        initCoordBuffer();
    }

    /**
     * Keeps the field-initializer vertex order, which is the screen order, and leaves mIsOutputFbo
     * false.
     */
    public Preview() {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.setIdentityM(viewProjectMatrix, 0);
        Matrix.setIdentityM(modelViewProjectMatrix, 0);
        initCoordBuffer();
    }

    public void release() {
        doRelease();
    }

    /**
     * The FBO and its texture are created in both modes. Their storage size is fixed here from
     * frameWidth and frameHeight.
     */
    public void onAdded(int frameWidth, int frameHeight) {
        GLES20.glClearColor(0, 0, 0, 1);
        mProgram = OpenGlUtils.loadProgram(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
        glHPosition = GLES20.glGetAttribLocation(mProgram, KEY_ATTR_POSITION);
        glHCoordinate = GLES20.glGetAttribLocation(mProgram, KEY_ATTR_TEX_COORD);
        glHTexture = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_TEXTURE);
        glHProjectMatrix = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_POS_MATRIX);

        initFbo(frameWidth, frameHeight);
    }

    /**
     * 设置FBO
     */
    private void bindFbo(int width, int height) {
        // Only the recorded sizes change here. The texture storage keeps the size from onAdded, so
        // rendering at a different size does not resize it.
        mFboTextureBundle.width = width;
        mFboTextureBundle.height = height;
        // 设置离屏Id
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        // 设置纹理句柄 id
        mFboTextureBundle.textureId = mFboTexture[0];
    }

    /**
     * 绘制图像到buffer
     */
    public void onRender(TextureBundle textureBundle, int frameWidth, int frameHeight) {
        if (mIsOutputFbo) {
            //设置离屏Fbo，预览数据存在此
            bindFbo(frameWidth, frameHeight);
        } else {
            //默认FBO，预览数据直接输出给屏幕
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        }

        // The viewport follows the frame size passed in, so the quad fills exactly that area of
        // the current target.
        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        //目前仅支持单帧渲染
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The source texture goes on unit 0, matching the 0 given to the sampler uniform below.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureBundle.textureId);
        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHCoordinate);
        // modelViewProjectMatrix is only ever set to identity here, so vertex positions pass
        // straight through as clip coordinates.
        GLES20.glUniformMatrix4fv(glHProjectMatrix, 1, false, modelViewProjectMatrix, 0);
        GLES20.glUniform1i(glHTexture, 0);
        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, bPos);
        GLES20.glVertexAttribPointer(glHCoordinate, 2, GLES20.GL_FLOAT, false, 0, bCoord);
        // With TRIANGLE_STRIP, four vertices form two triangles (0,1,2 and 1,2,3) that cover the
        // quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (mIsOutputFbo) {
            // 解绑FBO
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }


    /**
     * 记录原始视频的宽高，宽高无效时忽略。
     */
    public void onRenderPrepare(RenderContext renderContext) {

        // All four sizes must be non-zero. The output size is only checked, and just the raw size
        // is stored.
        if (renderContext == null || renderContext.getOutputWidth() == 0 || renderContext.getOutputHeight() == 0
                || renderContext.getCurRawWidth() == 0 || renderContext.getCurRawHeight() == 0) {
            return;
        }

        mSourceW = (float) renderContext.getCurRawWidth();
        mSourceH = (float) renderContext.getCurRawHeight();

    }

    /**
     * 获取FBO ID
     */
    public int getFboId() {
        // This returns 0, the default framebuffer, before onAdded has generated the FBO.
        return mFbo[0];
    }

    /**
     * textureId stays -1 until the first onRender in FBO mode. Width and height hold the sizes
     * from the most recent such render.
     */
    public TextureBundle getTextureBundle() {
        return mFboTextureBundle;
    }

    /**
     * 初始化离屏渲染
     */
    private void initFbo(int width, int height) {
        //创建FBO 纹理
        GLES20.glGenTextures(1, mFboTexture, 0);
        // The glTexImage2D call below passes null data. It allocates width × height RGBA storage
        // (4 bytes per pixel, so 720 × 1280 gives 3,686,400 bytes) but leaves the contents
        // undefined.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        //绑定FBO纹理
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFboTexture[0]);
        //设置FBO 分辨率,设置颜色通道格式
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        //设置放大缩小滤波
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // No mipmaps are built, so the minification filter must not use mipmaps or the texture
        // would be incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，T
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // OpenGL ES 2 accepts non-power-of-two textures only with clamp-to-edge wrapping, and
        // frame sizes are usually not powers of two.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //生成FBO
        GLES20.glGenFramebuffers(1, mFbo, 0);
        //绑定FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        //把纹理绑定到FBO
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFboTexture[0], 0);
        //解绑FBO
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    private void initCoordBuffer() {
        // Eight floats at 4 bytes each need 32 bytes. Native byte order lets GL read the floats
        // correctly.
        posByteBuffer = (ByteBuffer) NativeBuffer.allocateNativeBuffer(sPos.length * 4);
        posByteBuffer.order(ByteOrder.nativeOrder());
        bPos = posByteBuffer.asFloatBuffer();
        bPos.put(sPos);
        // The position is reset after the put, so glVertexAttribPointer reads from the first
        // float.
        bPos.position(0);
        coordByteBuffer = (ByteBuffer) NativeBuffer.allocateNativeBuffer(sCoord.length * 4);
        coordByteBuffer.order(ByteOrder.nativeOrder());
        bCoord = coordByteBuffer.asFloatBuffer();
        bCoord.put(sCoord);
        bCoord.position(0);
        // This resets only the byte buffer. bCoord keeps its own position, which is already 0.
        coordByteBuffer.clear();
    }

    private void doRelease() {
        // Must run on the GL thread that created these objects.
        if (mFbo != null) {
            GLES20.glDeleteFramebuffers(1, mFbo, 0);
        }
        if (mFboTexture != null) {
            GLES20.glDeleteTextures(1, mFboTexture, 0);
        }
        GLES20.glDeleteProgram(mProgram);

        if (posByteBuffer != null) {
            NativeBuffer.freeNativeBuffer(posByteBuffer);
            posByteBuffer = null;
        }
        if (coordByteBuffer != null) {
            NativeBuffer.freeNativeBuffer(coordByteBuffer);
            coordByteBuffer = null;
        }
        // The float views are cleared after their backing buffers are freed, so onRender must not
        // be called after release.
        bCoord.clear();
        bPos.clear();
    }
}
