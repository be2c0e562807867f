/*
 * Holds the paints, path and three alpha steps of one base colour used to draw a shadow or glow;
 * setBaseColor recomputes the steps and the stroke colour and can be called again to recolour.
 */
package ui.glow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    public static final int[] shadowColors = new int[3];
    public static final float[] shadowStops = {0.0f, 0.5f, 1.0f};
    public static final int[] glowColors = new int[4];
    public static final float[] glowStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public int colorEnd;
    public int colorMid;
    public int colorStart;
    public final Path path = new Path();
    public Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();
    public final Paint blurPaint;
    public final Paint maskPaint;

    /**
     * setBaseColor runs before blurPaint is assigned, which works because it only touches
     * strokePaint, already set by its field initializer.
     */
    public ShadowRenderer() {
        setBaseColor(Color.BLACK);
        this.fillPaint.setColor(Color.TRANSPARENT);
        this.blurPaint = new Paint(Paint.DITHER_FLAG);
        this.blurPaint.setStyle(Paint.Style.FILL);
        this.maskPaint = new Paint(this.blurPaint);
    }

    public final void setBaseColor(int color) {
        // Alpha falls from 68 to 20 to 0 out of 255 between the start, middle and end steps.
        this.colorStart = ColorUtils.setAlphaComponent(color, 68);
        this.colorMid = ColorUtils.setAlphaComponent(color, 20);
        this.colorEnd = ColorUtils.setAlphaComponent(color, 0);
        this.strokePaint.setColor(this.colorStart);
    }
}
