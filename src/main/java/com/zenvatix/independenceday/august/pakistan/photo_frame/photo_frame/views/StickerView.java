/*
 * Draws one bitmap through a single matrix that holds its whole placement, so drawing, handle
 * positions and hit tests all read the same transform. setBitmap resets the matrix, onSizeChanged
 * centres the bitmap on the view's first sizing, and touch events then post translations, scales
 * and rotations onto it. A touch-down picks a mode from where it lands: delete handle first, then
 * the resize handle, then the bitmap body. Moves apply that mode using the previous touch point,
 * and up or cancel end it. The listener hears of deletes, is told when an accepted touch starts
 * editing, and is asked to raise the sticker on each accepted touch.
 */
package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap that the user moves, scales and rotates by touch. In edit mode it shows a border, a
 * delete handle at its first corner and a scale-and-rotate handle at the opposite corner.
 */
public class StickerView extends View {
    /**
     * Touch modes. While the mode is NONE, moves change nothing until the next accepted down.
     */
    private static final int NONE = 0, MOVE = 1, ZOOM = 2;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels, which is 12 dp. A touch within 1.5 times this radius counts as on a
     * handle, so at density 2 that is 24 px drawn and 36 px to hit.
     */
    private final float mHandleRadius;
    private boolean mInEdit;
    private OperationListener mOperationListener;
    private int mMode = NONE;
    /**
     * Previous touch point, stored after each handled event, so each move applies only the step
     * taken since the last one.
     */
    private float mLastX, mLastY;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        mHandleRadius = 12 * getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Without the reset, the new bitmap would be drawn at the old one's placement. It then
        // stays at the origin unless the view's first sizing still follows to centre it.
        mMatrix.reset();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new sticker starts in the middle of the view.
        if (oldw == 0 && oldh == 0 && mBitmap != null) {
            // Example: a 100 by 60 bitmap in a 300 by 200 view is shifted to (100, 70).
            mMatrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    /**
     * @return the bitmap's corners on the view: top left, top right, bottom right, bottom left
     */
    private float[] corners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        // Corners in bitmap space as x,y pairs in clockwise order, mapped in place to view space.
        // Pair 0/1 is the delete handle and pair 4/5 is the scale handle.
        float[] c = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(c);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (mInEdit) {
            float[] c = corners();
            mPaint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last edge from the bottom-left corner back to the top-left
                // corner.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mPaint);
            }
            mPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], mHandleRadius, mPaint);
            mPaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], mHandleRadius, mPaint);
        }
    }

    private boolean onHandle(float hx, float hy, float x, float y) {
        // Handles exist only in edit mode, so outside it a touch on a corner falls through to the
        // bitmap test.
        return mInEdit && Math.hypot(x - hx, y - hy) <= mHandleRadius * 1.5;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap space, so the hit test follows the bitmap's rotation and
        // scale rather than an axis-aligned box around it.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    /**
     * Touches away from the bitmap and its handles are not taken, so the views below get them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Corners are read before the matrix changes, so a zoom step uses the sticker's centre as
        // it was at the start of this event.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(c[0], c[1], x, y)) {
                    // A delete tap returns here without raising the sticker or updating the last
                    // point. Setting NONE keeps the moves that follow from acting.
                    mMode = NONE;
                    if (mOperationListener != null) {
                        mOperationListener.onDeleteClick();
                    }
                    return true;
                } else if (onHandle(c[4], c[5], x, y)) {
                    mMode = ZOOM;
                } else if (onBitmap(x, y)) {
                    mMode = MOVE;
                } else {
                    return false;
                }
                if (mOperationListener != null) {
                    // onEdit fires only if the sticker was not already in edit mode, while onTop
                    // fires on each move or zoom touch-down.
                    if (!mInEdit) {
                        mOperationListener.onEdit(this);
                    }
                    mOperationListener.onTop(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == ZOOM) {
                    // The handle's distance from the centre sets the size, its angle the rotation.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // A last touch exactly at the centre gives zero, and scaling is then skipped
                    // so nothing divides by it; rotation still applies.
                    float last = (float) Math.hypot(mLastX - cx, mLastY - cy);
                    if (last > 0) {
                        float scale = (float) Math.hypot(x - cx, y - cy) / last;
                        mMatrix.postScale(scale, scale, cx, cy);
                    }
                    mMatrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(mLastY - cy, mLastX - cx)), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting here stops a later gesture's moves from reusing the old mode.
                mMode = NONE;
                break;
        }
        // The point is stored for down events too, so the first move measures from the touch-down
        // point.
        mLastX = x;
        mLastY = y;
        return true;
    }
}
