package ui.dialog;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public class DialogWindowUtils {

    /**
     * 设置弹窗在父窗口中的位置
     *
     * @param dialog      弹窗
     * @param gravity     参考Gravity
     * @param xOffset     x偏移量
     * @param yOffset     y偏移量
     */
    public final static void setWindowPosition(Dialog dialog, int gravity, int xOffset, int yOffset) {
        // Offsets are measured from the edge or position chosen by gravity.
        Window window = dialog.getWindow();
        // Changes to params take effect only when written back with setAttributes below.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(gravity);
        params.x = xOffset;
        params.y = yOffset;
        window.setAttributes(params);
    }

    /**
     * 设置弹窗在父窗体上的位置和大小
     *
     * @param dialog      弹窗
     * @param gravity     参考Gravity
     * @param xOffset     x偏移量
     * @param yOffset     y偏移量
     * @param width     宽度
     * @param height    高度
     */
    public final static void setWindowPositionAndSize(Dialog dialog, int gravity, int xOffset, int yOffset
            , int width, int height) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        window.setGravity(gravity);
        localLayoutParams.x = xOffset;
        localLayoutParams.y = yOffset;
        // Dims what lies behind the dialog to 0.7. This takes effect only while the window has
        // FLAG_DIM_BEHIND set.
        localLayoutParams.dimAmount = 0.7F;
        // Width and height accept pixel values or MATCH_PARENT and WRAP_CONTENT.
        localLayoutParams.width = width;
        localLayoutParams.height = height;
        window.setAttributes(localLayoutParams);
    }

    /**
     * 设置弹窗的坐标、尺寸、透明度
     *
     * @param dialog      弹窗
     * @param gravity     参考Gravity
     * @param xOffset     x偏移量
     * @param yOffset     y偏移量
     * @param width     宽度
     * @param height    高度
     * @param alpha     透明度
     */
    public final static void setWindowPositionSizeAlpha(Dialog dialog, int gravity, int xOffset, int yOffset
            , int width, int height, float alpha) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        window.setGravity(gravity);
        localLayoutParams.x = xOffset;
        localLayoutParams.y = yOffset;
        localLayoutParams.width = width;
        localLayoutParams.height = height;
        // Alpha runs from 0 (fully transparent) to 1 (opaque) and applies to the whole window.
        // Unlike setWindowPositionAndSize, this method leaves dimAmount as it is.
        localLayoutParams.alpha = alpha;
        window.setAttributes(localLayoutParams);
    }

}
