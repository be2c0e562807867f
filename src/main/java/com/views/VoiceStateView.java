package com.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows whether voice input is listening: a green dot while it listens, a grey one otherwise.
 */
public class VoiceStateView extends View {
    public boolean listening;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceStateView(Context context) {
        this(context, null);
    }

    public VoiceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListening(boolean listening) {
        this.listening = listening;
        setActivated(listening);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(listening ? 0xFF43A047 : 0xFF9E9E9E);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
