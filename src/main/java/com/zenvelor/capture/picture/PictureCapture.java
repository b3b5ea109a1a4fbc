/*
 * Turns one still bitmap into a timed frame stream. A worker thread scales the bitmap to the
 * target size and uploads it as a GL texture attached to a framebuffer, inside an EGL environment
 * that shares the EGLShareContext context. It then hands the framebuffer and a timestamped
 * TextureBundle to the renderer listener each frame, along with a 2048-byte buffer for the audio
 * listener. start launches a new thread; stop sets a volatile flag that ends the loop, after which
 * the thread deletes its GL objects and gives up its EGL resources.
 */
package com.zenvelor.capture.picture;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zenvelor.capture.IRendererListener;
import com.zenvelor.core.IAudioListener;
import com.zenvelor.core.preview.gl.EGL10SurfaceEnv;
import com.zenvelor.core.preview.gl.EGLShareContext;
import com.zenvelor.core.struct.TextureBundle;

import javax.microedition.khronos.egl.EGLContext;

public class PictureCapture {
    private static final String TAG = "PictureCapture";
    private final Bitmap bitmap;
    private final int dstWidth;
    private final int dstHeight;
    private final int fps;
    /**
     * Volatile so the worker thread sees the value written by stop from another thread.
     */
    private volatile boolean stop;
    private IRendererListener rendererListener;
    private IAudioListener audioListener;

    public PictureCapture(Bitmap bitmap, int dstWidth, int dstHeight,
                          int fps,
                          IRendererListener rendererListener,
                          IAudioListener audioListener) {
        this.bitmap = bitmap;
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
        this.fps = fps;
        this.rendererListener = rendererListener;
        this.audioListener = audioListener;
    }

    public void start() {
        stop = false;
        new PictureCaptureThread().start();
    }

    public void stop() {
        stop = true;
    }

    public class PictureCaptureThread extends Thread {
        /**
         * Needs a current GL context on the calling thread; both arrays get new names, but only
         * index 0 is configured, and the framebuffer stays bound afterwards.
         */
        private void createTextureAndFbo(int[] textures, int[] framebuffers, Bitmap bitmap) {
            glActiveTexture(GLES20.GL_TEXTURE0);
            glGenTextures(textures.length, textures, 0);
            glGenFramebuffers(framebuffers.length, framebuffers, 0);

            //outTextureId
            glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
            glTexParameteri(GLES20.GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            glTexParameteri(GLES20.GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Uploads the bitmap at level 0, so the texture takes the bitmap's size, dstWidth by
            // dstHeight.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

            //outFboTextureId
            glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            // With the texture as colour attachment, drawing into framebuffers[0] draws onto the
            // picture texture itself.
            glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0);

        }

        @Override
        public void run() {
            long now;
            long diff;
            long time;
            // Scaled copy made without filtering; the caller's bitmap is left unchanged.
            Bitmap bitmap = Bitmap.createScaledBitmap(PictureCapture.this.bitmap, dstWidth, dstHeight, false);

            EGLShareContext eglShareContext = EGLShareContext.getInstance();
            EGLContext context = eglShareContext.getEGLContext();
            // Paired with deoccupyResource after the loop; the EGL environment must exist before
            // any GL call below.
            eglShareContext.occupyResource();
            EGL10SurfaceEnv env = new EGL10SurfaceEnv(null, context, 2);

            int[] textures = new int[1];
            int[] framebuffers = new int[1];
            createTextureAndFbo(textures, framebuffers, bitmap);
            // Never written, so every frame passes the same buffer of zero bytes.
            byte[] sampleData = new byte[2048];
            TextureBundle textureBundle = new TextureBundle(textures[0], dstWidth, dstHeight, 0);

            while (!stop) {
                now = System.currentTimeMillis();
                textureBundle.nanoTime = System.nanoTime();
                rendererListener.onRendering(framebuffers[0], textureBundle);
                try {
                    // Audio listener exceptions are caught so the loop keeps going; exceptions
                    // from onRendering are not caught and end the thread without cleanup.
                    audioListener.onAudioOutput(sampleData, 2048);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                diff = System.currentTimeMillis() - now;
                // Frame interval in ms by integer division, e.g. fps 25 gives 40; if the callbacks
                // took 15 ms, the thread sleeps 25. fps must be positive, since zero throws
                // ArithmeticException.
                int fps = 1000 / PictureCapture.this.fps;
                time = fps - diff;
                // When the callbacks take longer than the interval, the next frame starts at once.
                time = time < 0 ? 0 : time;
                try {
                    Thread.sleep(time);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Reached only after stop ends the loop; deletes the GL names on the thread that
            // created them.
            glDeleteTextures(1, textures, 0);
            glDeleteFramebuffers(1, framebuffers, 0);

            env.release();
            eglShareContext.deoccupyResource();
            eglShareContext.release();
        }
    }
}
