/*
 * Turns a round image into a jog knob. Finger movement around the view centre is turned into
 * angles, and each move changes the stored rotation by one 3-degree step. A registered listener
 * gets -1 or +1 for each step. onDraw rotates the canvas by that angle before drawing the image.
 */
package com.music.star.tag.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.music.star.startag.R;

public class EqKnobView extends ImageView {

    /**
     * Rotation in degrees applied in onDraw. It starts at 225 and is never wrapped, so it can grow
     * past 360 or drop below 0.
     */
    private float angle = 225f;
    /**
     * Angle of the previous touch point. A down event sets it so that the first move has a real
     * delta to compare against.
     */
    private float theta_old = 0f;
    private RotaryKnobListener listener;

    public EqKnobView(Context context) {
        super(context);
        initialize();
    }

    public EqKnobView(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
    }

    public EqKnobView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initialize();
    }

    // Angle in degrees (0-360) of the given point around the view centre
    private float getTheta(float x, float y) {
        x -= (float)getWidth() / 2.0F;
        y -= (float)getHeight() / 2.0F;
        float length = (float)Math.sqrt(x * x + y * y);
        // atan2 gives radians from -180 to 180 degrees, and 57.29578 is 180/π. Screen y grows
        // downward, so a point straight below the centre gives 90.
        y = (float)Math.atan2(y / length, x / length) * 57.29578F;
        x = y;
        // Shifts negative results into 0 to 360; for example -90, a point above the centre,
        // becomes 270.
        if (y < 0.0F)
        {
            x = y + 360F;
        }
        return x;
    }

    private void notifyListener(int direction) {
        if (listener != null)
        {
            listener.onKnobChanged(direction);
        }
    }

    public void initialize() {
        setImageResource(R.drawable.jog);
        setOnTouchListener(new android.view.View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX(0);
                float y = motionEvent.getY(0);
                float theta = getTheta(x, y);
                switch(motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    // Asks for a redraw so onDraw picks up the angle changed below.
                    invalidate();
                    float delta = theta - theta_old;
                    theta_old = theta;
                    // The shorter way round counts, so going from 359 to 1 is +2. Every move turns
                    // the knob exactly 3 degrees, whatever its size; a move without a turn does
                    // nothing.
                    if (delta > 180F) delta -= 360F;
                    else if (delta < -180F) delta += 360F;
                    if (delta == 0.0F) break;
                    // Only the sign of the movement is used, so a fast swipe and a slow one each
                    // give one step per event.
                    byte direction = ((byte)(delta < 0.0F ? -1 : 1));
                    angle = angle + direction * 3;
                    notifyListener(direction);
                    break;

                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Each new touch starts from its own angle, not the last gesture's.
                    theta_old = theta;
                    break;
                }
                // Consuming every event, including the down, keeps the following move events
                // coming to this listener.
                return true;
            }

        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotates about the view centre; the integer division drops half a pixel on odd sizes.
        canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }

    public void setKnobListener(RotaryKnobListener knobListener) {
        listener = knobListener;
    }

    /**
     * Called once per step with -1 for a counter-clockwise turn or +1 for a clockwise one.
     */
    public static interface RotaryKnobListener {

        public abstract void onKnobChanged(int direction);
    }
}
