/*
 * Holds the paints, path and color values used to draw a shadow, with all colors derived from one
 * base color. The constructor builds the paints and applies black through setBaseColor, which
 * derives three colors from the base and puts the first one on shadowPaint.
 */
package app.ui.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import colors.ColorUtils;

public class ShadowPainter {

    private static final int COLOR = Color.BLACK;

    /**
     * Starts all zero; its three entries pair one-to-one with the three SHADOW_STOPS positions, so
     * the two arrays must keep the same length.
     */
    public static final int[] SHADOW_COLORS = new int[3];

    public static final float[] SHADOW_STOPS = {0.0f, 0.5f, 1.0f};

    public static final int[] KEY_COLORS = new int[4];

    /**
     * Four positions matching KEY_COLORS' four entries; the first two both sit at 0.0.
     */
    public static final float[] KEY_STOPS = {0.0f, 0.0f, 0.5f, 1.0f};


    public final Path outlinePath;


    public int shadowColor;


    public int ambientColor;


    public int spotColor;

    public final Paint fillPaint;
    public final Paint shadowPaint;

    public Paint outlinePaint;

    public final Paint copyPaint;

    public ShadowPainter() {
        this.outlinePath = new Path();
        outlinePaint = new Paint();

        shadowPaint = new Paint();

        // Must run after shadowPaint is created, since setBaseColor writes to it.
        setBaseColor(COLOR);
        // An ARGB value of all zeros is fully transparent.
        outlinePaint.setColor(0x00000000);

        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copies fillPaint's flags and style as they are now; later changes to fillPaint don't
        // carry over.
        copyPaint = new Paint(fillPaint);
    }

    public void setBaseColor(int color) {
        // Each color is derived from the base with a fixed value: 68, 20, then 0. Only shadowColor
        // is applied to a paint here; the other two are just stored.
        shadowColor = ColorUtils.withAlpha(color, 68);
        ambientColor = ColorUtils.withAlpha(color, 20);
        spotColor = ColorUtils.withAlpha(color, 0);
        shadowPaint.setColor(shadowColor);
    }
}
