package ui.flip;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the Y axis through a pivot while the camera moves along Z. The matrix is
 * rebuilt every frame from interpolatedTime.
 */
public class Rotate3dAnimation extends Animation {
    // 动画开始时角度偏移
    public final float fromDegrees;
    //动画结束时候的角度便宜
    public final float toDegrees;

    //动画旋转的轴心
    public final float centerX;
    public final float centerY;

    //动画深度（效果类似于从3D模式离开距离）
    public final float depth;

    /**
     * If true, the Z offset grows from 0 to depth. If false, it shrinks from depth to 0.
     */
    public final boolean reverse;
    /**
     * Created in initialize(), so applyTransformation relies on the framework initializing the
     * animation first.
     */
    public Camera camera;

    /**
     * Creates a new 3D rotation on the Y axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, definied by a pair of
     * X and Y coordinates, called centerX and centerY. When the animation
     * starts, a translation on the Z axis (depth) is performed. The length of
     * the translation can be specified, as well as whether the translation
     * should be reversed in time.
     *
     * @param fromDegrees the start angle of the 3D rotation
     * @param toDegrees   the end angle of the 3D rotation
     * @param centerX     the X center of the 3D rotation
     * @param centerY     the Y center of the 3D rotation
     * @param depth       the depth of the 3D translation
     * @param reverse     true if the translation should be reversed, false otherwise
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depth,
                             boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 90 to 0 at interpolatedTime 0.25 gives 90 + (0 - 90) * 0.25 = 67.5
        // degrees.
        final float fromDeg = fromDegrees;
        //根据插值时间，计算当前的角度
        final float degrees = fromDeg + (toDegrees - fromDeg) * interpolatedTime;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save/restore keeps this frame's translate and rotate from piling up on the Camera across
        // frames.
        camera.save();
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        //设置旋转角度
        camera.rotateY(degrees);
        //取出变换矩阵
        camera.getMatrix(matrix);
        //旋转后从camera中恢复
        camera.restore();

        // Moves the pivot to the origin before the camera transform and back after it, so the turn
        // is about (centerX, centerY) and not the top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
