package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view it is set on with one finger; two fingers zoom it by the change of their
 * distance and rotate it by the change of their angle.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * First two pointers of the last event, in the parent's coordinates, so the view's own
     * moves don't feed back into the next step.
     */
    private float[] mLast = new float[4];
    private int mLastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] now = new float[4];
        int count = event.getPointerCount();
        for (int i = 0; i < Math.min(count, 2); i++) {
            now[2 * i] = event.getX(i);
            now[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(now);

        // A step is taken only when the same number of fingers was down before, so a finger
        // that lands or lifts makes no jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == mLastCount) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + now[0] - mLast[0]);
                view.setTranslationY(view.getTranslationY() + now[1] - mLast[1]);
            } else {
                float last = distance(mLast);
                if (last > 0) {
                    float scale = distance(now) / last;
                    view.setScaleX(view.getScaleX() * scale);
                    view.setScaleY(view.getScaleY() * scale);
                }
                view.setRotation(view.getRotation() + angle(now) - angle(mLast));
            }
        }
        mLast = now;
        mLastCount = count;
        return true;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
