/*
 * Draws an RGBA texture onto a quad, turned by a rotation and scaled by an orthographic projection
 * chosen by display mode. The target is either framebuffer 0 or, in FBO mode, a texture of its own
 * whose id is handed back through the TextureBundle. mTextureIds holds that output texture at
 * index 0 and the input at index 1. The input comes from onTextureInput, or from bytes given to
 * setData and uploaded at the next render. onAdded runs with a current GL context before any
 * onRender, the setters flag matrix rebuilds for the next render, and release comes last.
 */
package com.zenvelor.core.codec;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenvelor.core.NativeBuffer;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PureSessiorTexture {
	private static final String TAG = "PureSessiorTexture";

	private static final String KEY_ATTR_POSITION = "aPosition";
	private static final String KEY_ATTR_TEX_COORD = "aTextureCoord";
	private static final String KEY_UNIFORM_POS_MATRIX = "uPositionMatrix";
	private static final String KEY_UNIFORM_TEXTURE = "uTexture";

	private static final String DEFAULT_VERTEX_SHADER ="attribute vec4 aPosition;\nattribute vec2 aTextureCoord;\nuniform mat4 uPositionMatrix;\nvarying vec2 vTextureCoord;\nvoid main(){\n    gl_Position=uPositionMatrix*aPosition;\n    vTextureCoord=aTextureCoord;\n}";
	private static final String DEFAULT_FRAGMENT_SHADER = "varying highp vec2 vTextureCoord;\nuniform sampler2D uTexture;\nvoid main(){\n    gl_FragColor=texture2D(uTexture,vTextureCoord);\n}\n";

	private int[] mFboIds = new int[]{0};
	/**
	 * -1 marks a slot with no texture yet, and onRender checks both slots against it.
	 */
	private int[] mTextureIds = new int[]{-1, -1};
	private boolean mIsOutputFbo = false;
	/**
	 * True when index 1 holds the texture made here for setData frames, which release deletes.
	 */
	private boolean mOwnsInputTexture = false;

	private float[] modelMatrix = new float[16];//模型矩阵
	private float[] viewMatrix = new float[16];//观察矩阵
	private float[] rotateMatrix = new float[16];//旋转矩阵
	private float[] projectMatrix = new float[16];//投影矩阵
	/**
	 * The viewport aspect ratio divided by the rotated source's ratio. A value of 1 means the
	 * frame fits the render area exactly, and applyDisplayMode scales the projection by it.
	 */
	private float curAspectRatio;
	private float[] viewProjectMatrix = new float[16];//投影矩阵中间矩阵
	private float[] modelViewProjectMatrix = new float[16];//最终mvp矩阵

	private int mProgram = -1;

	private int mSourceWidth;
	private int mSourceHeight;
	private int mViewportWidth;
	private int mViewportHeight;
	private int mDegree;
	private int mLastRenderWidth;
	private int mLastRenderHeight;

	private int glHPosition;
	private int glHCoordinate;
	private int glHTexture;
	private int glHProjectMatrix;
	private ByteBuffer bPosBuffer;
	private ByteBuffer bCoordBuffer;
	private FloatBuffer bPos;
	private FloatBuffer bCoord;
	/**
	 * Triangle-strip corners in the order top-left, bottom-left, top-right, bottom-right, paired
	 * with sCoord so texture row 0 sits at the top of the screen.
	 */
	private float[] sPos = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f,};
	private final float[] sCoord = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

	private byte[] mInputVideoData;
	private ByteBuffer mVideoDataBuffer;

	private int mDisplayMode = 1;
	private boolean changeDegree = true;
	private boolean changeDisplayMode = true;

	/**
	 * projectMatrix is not set here; changeDegree starts true, so the first onRender fills it
	 * through applyDisplayMode.
	 */
	public PureSessiorTexture() {
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.setIdentityM(rotateMatrix, 0);
		Matrix.setIdentityM(viewMatrix, 0);
		Matrix.setIdentityM(viewProjectMatrix, 0);
		Matrix.setIdentityM(modelViewProjectMatrix, 0);
		initCoordBuffer();
	}

	public PureSessiorTexture(boolean isOutputFbo) {
		mIsOutputFbo = isOutputFbo;
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.setIdentityM(viewMatrix, 0);
		Matrix.setIdentityM(rotateMatrix, 0);
		Matrix.setIdentityM(projectMatrix, 0);
		Matrix.setIdentityM(viewProjectMatrix, 0);
		Matrix.setIdentityM(modelViewProjectMatrix, 0);
		if (mIsOutputFbo) {
			// For an FBO the quad is flipped vertically, which puts texture row 0 at y=-1: the
			// FBO's bottom row and the first row in GL memory order, so the output keeps the
			// input's row order.
			sPos = new float[]{-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, -1.0f, 1.0f, 1.0f,};
		} else {
			sPos = new float[]{-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f,};
		}
		initCoordBuffer();
	}

	public int getFboId() {
		return mFboIds[0];
	}

	/**
	 * 源数据改变
	 *
	 */
	private void applaySourceChange() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[1]);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mSourceWidth, mSourceHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
	}

	/**
	 * 根据显示模式设置投影矩阵
	 *
	 * @param displayMode 显示模式
	 */
	private void applyDisplayMode(int displayMode) {
		// Mode 1 fits the frame inside the render area with black bars; mode 2 fills the area and
		// crops the centred overflow. Example: a 1280×720 view and a 720×1280 source at 0 degrees
		// give a ratio of 1.778/0.5625 ≈ 3.16. Mode 1 widens x to ±3.16, so the quad spans about a
		// third of the width. Mode 2 narrows y to ±0.316, cropping top and bottom.
		switch (displayMode) {
			case 1:
				if (curAspectRatio >= 1) {
					Matrix.orthoM(projectMatrix, 0, -curAspectRatio, curAspectRatio, -1, 1, -1, 1);
				} else {
					Matrix.orthoM(projectMatrix, 0, -1, 1, -1 / curAspectRatio, 1 / curAspectRatio, -1, 1);
				}
				break;
			case 2:
				if (curAspectRatio >= 1) {
					Matrix.orthoM(projectMatrix, 0, -1, 1, -1 / curAspectRatio, 1 / curAspectRatio, -1, 1);
				} else {
					Matrix.orthoM(projectMatrix, 0, -curAspectRatio, curAspectRatio, -1, 1, -1, 1);
				}
				break;
			case 3:
				// Mode 3 keeps the top edge at y=1; a ratio of 2 shows y from 0 to 1. Any other
				// mode leaves projectMatrix unchanged.
				if (curAspectRatio >= 1) {
					Matrix.orthoM(projectMatrix, 0, -1, 1, 1 - 2 / curAspectRatio, 1, -1, 1);
				} else {
					Matrix.orthoM(projectMatrix, 0, -curAspectRatio, curAspectRatio, -1, 1, -1, 1);
				}
		}
	}

	private void applyRotation(int viewportWidth, int viewportHeight, int sizeWdith, int sizeHeight, int rotate) {
		// Normalises the angle, so -90 becomes 270. At 90 and 270 degrees the source's width and
		// height swap before the ratio is taken; a 1280×720 source at 90 degrees counts as 0.5625
		// and matches a 720×1280 view for a ratio of 1.
		int degree = (360 + rotate) % 360;
		// Does nothing when either render size is 0 or less, so the previous ratio and viewMatrix
		// stay.
		if (viewportWidth > 0 && viewportHeight > 0) {
			float fViewRatio = 1f * viewportWidth / viewportHeight;
			float fSourceRatio;
			if (degree == 90 || degree == 270) {
				fSourceRatio = 1f * sizeHeight / sizeWdith;
			} else {
				fSourceRatio = 1f * sizeWdith / sizeHeight;
			}
			curAspectRatio = fViewRatio / fSourceRatio;//视图横纵比/纹理横纵比
			float angle = (float) (degree * Math.PI / 180f);
			float s = (float) Math.sin(angle);
			float c = (float) Math.cos(angle);
			// A column-major, counter-clockwise rotation about z; at 90 degrees the point (1,0)
			// goes to (0,1). rotateMatrix stays identity throughout, so viewMatrix becomes this
			// rotation.
			float[] zRotationMatrix = {c, s, 0, 0, -s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
			Matrix.multiplyMM(viewMatrix, 0, rotateMatrix, 0, zRotationMatrix, 0);
		}
	}

	private void doRelease() {
		// Each id array is set to null after deletion, so a second release repeats only
		// glDeleteProgram.
		if (mFboIds != null) {
			GLES20.glDeleteFramebuffers(mFboIds.length, mFboIds, 0);
			mFboIds = null;
		}
		if (mTextureIds != null && mTextureIds.length > 0) {
			// Index 0, the FBO texture, is deleted, and index 1 only when it was made here for
			// setData; an id from onTextureInput is left to its owner. The id arrays are null
			// after this, so onRender must not run again.
			GLES20.glDeleteTextures(mOwnsInputTexture ? 2 : 1, mTextureIds, 0);
			mTextureIds = null;
		}
		GLES20.glDeleteProgram(mProgram);
		if (mVideoDataBuffer != null) {
			NativeBuffer.freeNativeBuffer(mVideoDataBuffer);
			mVideoDataBuffer = null;
		}
		if (bPosBuffer != null) {
			NativeBuffer.freeNativeBuffer(bPosBuffer);
			bPosBuffer = null;
		}
		if (bCoordBuffer != null) {
			NativeBuffer.freeNativeBuffer(bCoordBuffer);
			bCoordBuffer = null;
		}

		bCoord.clear();
		bPos.clear();
	}

	/**
	 * Fills native-order direct buffers at 4 bytes per float. Each float view is rewound to
	 * position 0 because glVertexAttribPointer reads from the buffer's current position.
	 */
	private void initCoordBuffer() {
		bPosBuffer = (ByteBuffer) NativeBuffer.allocateNativeBuffer(sPos.length * 4);
		bPosBuffer.order(ByteOrder.nativeOrder());
		bPos = bPosBuffer.asFloatBuffer();
		bPos.put(sPos);
		bPos.position(0);

		bCoordBuffer = (ByteBuffer) NativeBuffer.allocateNativeBuffer(sCoord.length * 4);
		bCoordBuffer.order(ByteOrder.nativeOrder());
		bCoord = bCoordBuffer.asFloatBuffer();
		bCoord.put(sCoord);
		bCoord.position(0);
		bCoordBuffer.clear();
	}

	/**
	 * Creates the output texture at index 0 at the given size, with linear filtering and edge
	 * clamping. It attaches that texture as colour attachment 0 of a new framebuffer, then binds
	 * framebuffer 0 again so later draws do not go into it. The new texture stays bound on unit 0.
	 */
	private void initFbo(int width, int height) {
		GLES20.glGenTextures(1, mTextureIds, 0);
		if (mTextureIds[0] != -1) {
			GLES20.glGenFramebuffers(1, mFboIds, 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[0]);
			//将预览设计的纹理填充到GPU上
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			//配置边缘过滤方式及拉伸方式
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);//放大过滤
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);//缩小过滤
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);//水平填充方式
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);//垂直填充方式
			//配置帧缓冲 将纹理与fbo绑定
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFboIds[0]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
					mTextureIds[0], 0);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		} else {
			LogUtils.d(TAG, " initFbo failed ");
		}
	}

	/**
	 * Needs the input texture bound on unit 0, as onRender does just before the call. The direct
	 * buffer is reused while the byte count stays the same and reallocated when it changes. The
	 * upload reads mSourceWidth × mSourceHeight × 4 bytes, for example 3,686,400 for 720×1280.
	 * With no pending data, the texture keeps its last content.
	 */
	private void uploadTexture() {
		if (mInputVideoData != null) {
			if (mVideoDataBuffer != null && mVideoDataBuffer.capacity() != mInputVideoData.length) {
				NativeBuffer.freeNativeBuffer(mVideoDataBuffer);
				mVideoDataBuffer = null;
			}
			if (mVideoDataBuffer == null) {
				mVideoDataBuffer = (ByteBuffer) NativeBuffer.allocateNativeBuffer(mInputVideoData.length);
				mVideoDataBuffer.order(ByteOrder.nativeOrder());
			}
			mVideoDataBuffer.clear();
			mVideoDataBuffer.put(mInputVideoData);
			mVideoDataBuffer.position(0);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mSourceWidth, mSourceHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mVideoDataBuffer);
		}
	}

	/**
	 * Needs a current GL context. The output FBO is made here at texW×texH in both modes, so
	 * onRender only makes one later if this one was not made.
	 */
	public void onAdded(int texW, int texH) {
		GLES20.glClearColor(0, 0, 0, 1);
		mProgram = OpenGlUtils.loadProgram(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
		glHPosition = GLES20.glGetAttribLocation(mProgram, KEY_ATTR_POSITION);
		glHCoordinate = GLES20.glGetAttribLocation(mProgram, KEY_ATTR_TEX_COORD);
		glHTexture = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_TEXTURE);
		glHProjectMatrix = GLES20.glGetUniformLocation(mProgram, KEY_UNIFORM_POS_MATRIX);
		initFbo(texW, texH);
	}

	public void onRender(TextureBundle filterRect, int renderWidth, int renderHeight) {
		int cacheTextureId = mTextureIds[1];
		// Frames given only through setData get an input texture of their own at the first render.
		if (cacheTextureId == -1 && mInputVideoData != null) {
			GLES20.glGenTextures(1, mTextureIds, 1);
			cacheTextureId = mTextureIds[1];
			mOwnsInputTexture = true;
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cacheTextureId);
			// Without mipmaps and with CLAMP_TO_EDGE, GLES 2.0 samples a texture of any frame size.
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		// Nothing is drawn until an input texture id has been set or made.
		if (cacheTextureId == -1) {
			return;
		}

		// FBO mode draws into the texture at index 0; otherwise framebuffer 0 is the target.
		if (mIsOutputFbo) {
			if (mTextureIds[0] == -1) {
				initFbo(renderWidth, renderHeight);
				LogUtils.d(TAG, "onRender need gen fbo " + mTextureIds[0]);
			}
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFboIds[0]);
		} else {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		}

		// A degree, source size or render size change alters the aspect ratio, so the projection is rebuilt as well.
		if (changeDegree || renderWidth != mLastRenderWidth || renderHeight != mLastRenderHeight) {
			changeDegree = false;
			mLastRenderWidth = renderWidth;
			mLastRenderHeight = renderHeight;
			applyRotation(renderWidth, renderHeight, mSourceWidth, mSourceHeight, mDegree);
			applyDisplayMode(mDisplayMode);
		}

		// Runs on its own when only setDisplayMode changed. After the block above, it rebuilds the
		// same projection again.
		if (changeDisplayMode) {
			changeDisplayMode = false;
			applyDisplayMode(mDisplayMode);
		}
		updateMatrix();

		GLES20.glViewport(0, 0, renderWidth, renderHeight);
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glUseProgram(mProgram);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[1]);
		//将ByteBuffer内存中的内容上传到mTextureId[1]关联的GL_TEXTURE0上
		uploadTexture();

		//激活position的位置索引
		GLES20.glEnableVertexAttribArray(glHPosition);
		GLES20.glEnableVertexAttribArray(glHCoordinate);

		// Sampler unit 0 matches the glActiveTexture call above, where the input texture is bound.
		GLES20.glUniformMatrix4fv(glHProjectMatrix, 1, false, modelViewProjectMatrix, 0);
		GLES20.glUniform1i(glHTexture, 0);
		//传递顶点数组
		GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, bPos);
		//传递纹理坐标数据
		GLES20.glVertexAttribPointer(glHCoordinate, 2, GLES20.GL_FLOAT, false, 0, bCoord);
		//执行绘制命令
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		//禁用这两个Attribute index
		GLES20.glDisableVertexAttribArray(glHPosition);
		GLES20.glDisableVertexAttribArray(glHCoordinate);
		//解绑mTexture[1]
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

		// Only FBO mode reports a result, by putting the output texture id into filterRect; screen
		// output leaves filterRect untouched.
		if (mIsOutputFbo) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			if (mTextureIds != null) {
				filterRect.textureId = mTextureIds[0];
			}
		}
		// Clearing the bytes means each setData frame is uploaded once, and later renders redraw
		// the texture as it stands.
		mInputVideoData = null;
	}

	/**
	 * 缓存传入的纹理
	 */
	public void onTextureInput(int textureId) {
		// An outside texture id replaces slot 1 and clears ownership, so release leaves that
		// texture to its owner. Calls after release are ignored.
		if (mTextureIds != null && mTextureIds[1] != textureId) {
			mTextureIds[1] = textureId;
			mOwnsInputTexture = false;
		}
	}

	public void release() {
		doRelease();
	}


	/**
	 * The array is read at the next onRender and is expected to hold at least width × height × 4
	 * RGBA bytes for the current source size.
	 */
	public void setData(byte[] data) {
		mInputVideoData = data;
	}

	/**
	 * 配置渲染模式
	 *
	 * @param displayMode 显示模式
	 */
	public void setDisplayMode(int displayMode) {
		// Only a real change sets the flag, so repeated calls with the same mode cause no rebuild.
		if (mDisplayMode == displayMode) {
			return;
		}
		mDisplayMode = displayMode;
		changeDisplayMode = true;
	}

	/**
	 * 设置旋转角度
	 */
	public void setPreviewDegree(int degrees) {
		// Compares before normalising, so -90 after 270 still counts as a change and rebuilds the
		// same matrices.
		if (mDegree == degrees) {
			return;
		}
		mDegree = (degrees + 360) % 360;
		changeDegree = true;
	}

	/**
	 * Always flags a rebuild, because the source ratio feeds curAspectRatio.
	 */
	public void setSourceWidthAndHeight(int width, int height) {
		mSourceWidth = width;
		mSourceHeight = height;
		changeDegree = true;
	}

	public void setViewportWidthAndHeight(int width, int height) {
		mViewportWidth = width;
		mViewportHeight = height;
	}

	/**
	 * The model matrix stays identity, so the result equals projection × view. multiplyMM needs an
	 * output array separate from its inputs, so viewProjectMatrix holds the middle product.
	 */
	public void updateMatrix() {
		Matrix.multiplyMM(viewProjectMatrix, 0, projectMatrix, 0, viewMatrix, 0);
		Matrix.multiplyMM(modelViewProjectMatrix, 0, viewProjectMatrix, 0, modelMatrix, 0);
	}
}
