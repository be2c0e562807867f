/*
 * Paints the focus frame by stretching one drawable over the whole view, so the frame's size
 * follows whatever AbsFocusBorder.onFocus sets in the layout params.
 */
package com.models.vod.views.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Focus border drawn with a drawable that fills the border's bounds.
 */
public class DrawableFocusBorder extends AbsFocusBorder {
    public final Drawable borderDrawable;

    public DrawableFocusBorder(Context context, RectF paddingRect, Drawable borderDrawable) {
        super(context, paddingRect);
        this.borderDrawable = borderDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(borderDrawable != null) {
            // Bounds are set on every draw because the border is resized on each focus change; a
            // null drawable draws nothing.
            borderDrawable.setBounds(0, 0, getWidth(), getHeight());
            borderDrawable.draw(canvas);
        }
    }
}
