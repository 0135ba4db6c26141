/*
 * Wraps another callback of the same base type so that a typeface delivered to g is first styled
 * onto the stored paint by TextAppearance.applyPaintStyle. updateDrawState uses it so the paint it
 * was given is restyled when fetchFont answers.
 */
package app.text2;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * decorator: applies the typeface to the paint before passing it on
 */
public class PaintFontCallback extends m8.a_2 {

    public final TextAppearance appearance;
    public final TextPaint paint;
    public final m8.a_2 callback;

    public PaintFontCallback(TextAppearance appearance, TextPaint paint, m8.a_2 callback) {
        this.appearance = appearance;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public void f(int reason) {
        // Failure codes pass straight through, leaving the paint with whatever typeface it already
        // had.
        callback.f(reason);
    }

    @Override
    public void g(Typeface typeface, boolean fallback) {
        appearance.applyPaintStyle(paint, typeface);
        callback.g(typeface, fallback);
    }
}
