/*
 * Keeps a normal Spinner but always measures its width from a fixed spec value instead of the spec
 * the parent passes in; the height spec goes through unchanged.
 */
package com.music.star.tag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class ActionBarSpinner extends Spinner {


    public ActionBarSpinner(Context context) {
        super(context);
    }

    public ActionBarSpinner(Context context, int mode) {
        super(context, mode);
    }

    public ActionBarSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActionBarSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read as a MeasureSpec, 100 has zero mode bits (UNSPECIFIED) and size 100, so the
        // parent's width limit is dropped and the spinner sizes its width freely.
        super.onMeasure(100, heightMeasureSpec);
    }

}
