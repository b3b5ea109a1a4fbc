/*
 * Draws the scanner overlay on top of the camera preview, using CameraManager's framing rectangle
 * as the scan window. Each onDraw paints everything outside the window first. It then either shows
 * a result bitmap, or draws corner marks, a border, a moving scan-line bitmap, a tip and candidate
 * points. In the second case it posts a delayed repaint of the window, which keeps the scan line
 * moving. Other threads add points through addPossibleResultPoint, and setResultBitmap and
 * clearResultBitmap switch between the two modes.
 */
package com.android.gmacs.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.android.gmacs.R;
import com.android.gmacs.record.util.SystemParams;
import com.android.gmacs.zxing.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It draws the mask around the viewfinder
 * rectangle, the corner marks, the scan line animation and the possible result points.
 */
public final class ViewfinderView extends View {
    /**
     * Static, so all instances share it; each constructor overwrites it from the current display
     * metrics.
     */
    private static float density;

    private final Paint paint;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultPointColor;
    private VerticalSeekBar zoomSeekBar;
    private Button topButton;
    private Button bottomButton;

    /**
     * Holds the points gathered since the last draw. onDraw swaps in a fresh set and keeps this
     * one as lastPossibleResultPoints, which is drawn faded for one more frame.
     */
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;
    private int cornerInset = SystemParams.dpToPxBase(10.0F);

    private Bitmap scanLineBitmap;
    /**
     * Length in px of each corner-mark bar, 20 dp by density; for example, density 2 gives 40.
     */
    private final int cornerLength;
    private final int whiteColor;
    private static int scanLineHeight = SystemParams.dpToPxBase(55.0F);
    /**
     * Top of the scan-line bitmap, which moves 5 px per draw up to scanLineMaxY.
     * offsetsInitialized makes both get set only once, from the first non-null frame, so a later
     * change of the frame does not move these bounds.
     */
    private int scanLineY;
    private int scanLineMaxY;
    boolean offsetsInitialized;
    boolean pendingFlag = false;


    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;

        cornerLength = (int)(20 * density);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint();
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        whiteColor = resources.getColor(R.color.white);
        resultPointColor = resources.getColor(R.color.possible_result_points);
        possibleResultPoints = new HashSet<ResultPoint>(5);
        scanLineBitmap = ((BitmapDrawable) resources.getDrawable(R.drawable.wchat_decode_scan_line))
                .getBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager cameraManager = CameraManager.getInstance();
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }

        if (!offsetsInitialized) {
            offsetsInitialized = true;
            // Starting a full line height above the window lets the line slide in from the top
            // edge.
            scanLineY = frame.top - scanLineHeight;
            scanLineMaxY = frame.bottom - scanLineHeight;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // t is 25 dp and is used only to place the tip text.
        int t = SystemParams.dpToPxBase(25.0F);
        // These four rectangles cover everything outside the window plus a 1 px gap, so none of
        // them paints over the window itself.
        paint.setColor(whiteColor);
        canvas.drawRect(new RectF(0, 0, width + 1, frame.top - 1), paint);
        canvas.drawRect(new RectF(0, frame.top - 1, frame.left - 1, frame.bottom + 1), paint);
        canvas.drawRect(new RectF(frame.right + 1, frame.top - 1, width + 1, frame.bottom + 1), paint);
        canvas.drawRect(new RectF(0, frame.bottom + 1, width, height), paint);

        // setTop, setBottom and setX need API 11. Only the seek bar is null-checked, so
        // setControls must supply both buttons along with it. Example: a seek bar 40 wide with
        // frame.right 600 puts all three at x 620, and the bottom button's top at frame.bottom -
        // 60.
        if (zoomSeekBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            zoomSeekBar.setTop(frame.top);
            zoomSeekBar.setBottom(frame.bottom);
            zoomSeekBar.setX(frame.right + zoomSeekBar.getWidth() / 2);

            topButton.setTop(frame.top);
            topButton.setX(frame.right + zoomSeekBar.getWidth() / 2);
            bottomButton.setTop(frame.bottom - zoomSeekBar.getWidth() * 3 / 2);
            bottomButton.setX(frame.right + zoomSeekBar.getWidth() / 2);
        }

        // In result mode the bitmap is drawn at full alpha and no repaint is posted, so the scan
        // animation stops until clearResultBitmap calls invalidate.
        paint.setColor(resultBitmap != null ? whiteColor : maskColor);
        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(CURRENT_POINT_OPACITY);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            paint.setColor(Color.parseColor("#222222"));
            // Each corner is two 4 px bars of cornerLength, set 25 px outside the window. Example:
            // frame.left 100, frame.top 200 and cornerLength 40 give the bars (75,175)-(115,179)
            // and (75,175)-(79,215).
            canvas.drawRect(frame.left - 25, frame.top - 25, frame.left - 25 + cornerLength, frame.top - 25 + 4, paint);
            canvas.drawRect(frame.left - 25, frame.top - 25, frame.left - 25 + 4, frame.top - 25 + cornerLength, paint);
            canvas.drawRect(frame.right + 25 - cornerLength, frame.top - 25, frame.right + 25, frame.top - 25 + 4, paint);
            canvas.drawRect(frame.right + 25 - 4, frame.top - 25, frame.right + 25, frame.top - 25 + cornerLength, paint);

            canvas.drawRect(frame.left - 25, frame.bottom + 25 - 4, frame.left - 25 + cornerLength, frame.bottom + 25, paint);
            canvas.drawRect(frame.left - 25, frame.bottom + 25 - cornerLength, frame.left - 25 + 4, frame.bottom + 25, paint);
            canvas.drawRect(frame.right + 25 - cornerLength, frame.bottom + 25 - 4, frame.right + 25, frame.bottom + 25, paint);
            canvas.drawRect(frame.right + 25 - 4, frame.bottom + 25 - cornerLength, frame.right + 25, frame.bottom + 25, paint);


            paint.setColor(0x7fe6e6e6);
            // The border sits 1 px outside the window, on the edge where the mask rectangles stop.
            canvas.drawLine(frame.left - 1, frame.top - 1, frame.right + 1, frame.top - 1, paint);
            canvas.drawLine(frame.left - 1, frame.top - 1, frame.left - 1, frame.bottom + 1, paint);
            canvas.drawLine(frame.left - 1, frame.bottom + 1, frame.right + 1, frame.bottom + 1, paint);
            canvas.drawLine(frame.right + 1, frame.top - 1, frame.right + 1, frame.bottom + 1 + 1, paint);

            Bitmap lineBitmap = scanLineBitmap;
            // Example: frame.top 200, frame.bottom 600 and scanLineHeight 110 give a start of 90
            // and a maximum of 490. After 80 steps of 5 the line reaches 490 and jumps back to 90,
            // so its bottom edge never passes frame.bottom.
            scanLineY += 5;
            if (scanLineY >= scanLineMaxY) {
                scanLineY = frame.top - scanLineHeight;
            }

            // Clamping the top keeps the line inside the window. The whole bitmap is still scaled
            // into the shorter rect, so it grows in as it enters; for example, scanLineY 95 gives
            // a strip from 200 to 205.
            int actualScanTop = (scanLineY < frame.top ? frame.top : scanLineY);
            // 扫描线真实位置
            Rect scannerRect = new Rect(frame.left, actualScanTop, frame.right, scanLineY + scanLineHeight);
            // Drawing a recycled bitmap throws, so a recycled one is skipped.
            if (lineBitmap != null && !lineBitmap.isRecycled()) {

                canvas.drawBitmap(lineBitmap, new Rect(0, 0, lineBitmap.getWidth(), lineBitmap.getHeight()), scannerRect, paint);
            }

            paint.setColor(Color.WHITE);
            paint.setTextSize(16 * density);

            String tip = getResources().getString(R.string.capture_tip);
            float tipWidth = paint.measureText(tip);
            // The tip is centred on the window's horizontal middle, with its baseline 2t above
            // frame.top and then moved down by 30 * density.
            canvas.drawText(tip, (int) ((frame.left + frame.right) / 2 - tipWidth / 2), frame.top - t * 2 + 30 * density, paint);

            Collection<ResultPoint> currentPossible = possibleResultPoints;
            Collection<ResultPoint> currentLast = lastPossibleResultPoints;
            // An empty set clears lastPossibleResultPoints, so faded points last exactly one frame
            // after new points stop arriving.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null;
            } else {
                // The field gets a fresh set before the old one is drawn, so points added from
                // here on go to the new set. The old set becomes lastPossibleResultPoints for the
                // next frame.
                possibleResultPoints = new HashSet<ResultPoint>(5);
                synchronized (currentPossible) {
                    lastPossibleResultPoints = currentPossible;
                    paint.setAlpha(255);
                    paint.setColor(resultPointColor);

                    // If the set is modified during the loop, drawing stops for the remaining
                    // points of this frame instead of failing the whole draw.
                    try {
                        for (ResultPoint point : currentPossible) {
                            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_SIZE, paint);
                        }
                    } catch (ConcurrentModificationException e) {
                        e.printStackTrace();
                    }
                }
            }

            // currentLast was read before the swap, so it is the set from the previous draw, drawn
            // at half alpha and half radius.
            if (currentLast != null) {
                synchronized (currentLast) {
                    paint.setAlpha(LAST_POINT_OPACITY);
                    paint.setColor(resultPointColor);
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), POINT_SIZE / 2.0f, paint);

                    }
                }
            }

            // Request another update at the animation interval, but only repaint the framing rect.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);

        }
    }

    /**
     * Returns to scan mode; invalidate restarts the repaint loop, which is stopped while a result
     * bitmap is shown.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Stores the seek bar and the buttons that onDraw repositions beside the window on every draw.
     */
    public void setControls(VerticalSeekBar seekBar, Button topButton, Button bottomButton) {
        zoomSeekBar = seekBar;

        this.topButton = topButton;

        this.bottomButton = bottomButton;
    }

    /**
     * Delay in ms between repaints of the window; together with the 5 px step it sets the
     * scan-line speed.
     */
    private static final long ANIMATION_DELAY = 3L;
    private static final int CURRENT_POINT_OPACITY = 255;
    private static final int LAST_POINT_OPACITY = 127;
    /**
     * Radius in px of current points; points from the previous frame use half of it.
     */
    private static final int POINT_SIZE = 6;

    /**
     * Draw a bitmap instead of the live scanning display.
     *
     * @param barcode An image of the decoded barcode.
     */
    public void setResultBitmap(Bitmap barcode) {
        this.resultBitmap = barcode;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // Locks whichever set the field holds now, the same object onDraw locks before drawing it;
        // points wait there until the next draw swaps the set.
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }

}
