/*
 * Draws a wheel where angle gives hue and distance from the centre gives saturation; a touch
 * inside it sets mColor at full value and tells the listener, while a touch outside returns false.
 * onSizeChanged builds the wheel's shader, and onDraw rings the spot of mColor's hue and
 * saturation.
 */
package com.chiralcode.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour-picker library (stubs/): a wheel of hue (the angle) and saturation
 * (the distance from the centre); a touch picks the colour under it and reports it.
 */
public class ColorPicker extends View {
    private final Paint mWheel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener mListener;
    private int mColor;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarker.setStyle(Paint.Style.STROKE);
        mMarker.setStrokeWidth(3);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        mListener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f, cy = h / 2f;
        Shader hue = new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        Shader saturation = new RadialGradient(cx, cy, Math.max(radius(), 1), Color.WHITE,
                0x00FFFFFF, Shader.TileMode.CLAMP);
        mWheel.setShader(new ComposeShader(hue, saturation, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        canvas.drawCircle(cx, cy, r, mWheel);
        float[] hsv = new float[3];
        Color.colorToHSV(mColor, hsv);
        double angle = Math.toRadians(hsv[0]);
        mMarker.setColor(hsv[2] < 0.5f ? Color.WHITE : Color.BLACK);
        canvas.drawCircle(cx + (float) Math.cos(angle) * hsv[1] * r,
                cy + (float) Math.sin(angle) * hsv[1] * r, 8, mMarker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        float distance = (float) Math.hypot(dx, dy);
        if (distance > radius()) {
            return false;
        }
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        setColor(Color.HSVToColor(new float[]{hue, distance / radius(), 1f}));
        if (mListener != null) {
            mListener.onChangeColor(mColor);
        }
        return true;
    }
}
