/*
 * Shows its image clipped to the largest circle centred in the view. On every draw it rebuilds one
 * circular path, clips the canvas to it and then lets ImageView draw. The Paint set up in init is
 * not used when drawing.
 */
package com.music.star.tag.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    private Paint paint = null;
    private Path mPath;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6.0F);
        paint.setTextSize(16.0F);
        paint.setTextAlign(Paint.Align.RIGHT);
        mPath = new Path();
        // Path clipping is done on a software layer, so the circular clip also applies where
        // hardware drawing would not support it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clears the last frame's circle so that circles do not pile up in the path after a
        // resize.
        mPath.reset();
        // The largest circle at the centre: a 200x300 view gets radius 100 at (100,150).
        mPath.addCircle((float) (getWidth() / 2), (float) (getHeight() / 2), (float) (Math.min(getWidth(), getHeight()) / 2), Path.Direction.CCW);
        // The clip has to be set before super.onDraw, or the image would draw unclipped.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
