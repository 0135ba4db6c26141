/*
 * Reads a text-appearance style once in the constructor and styles TextPaint objects from it.
 * Typeface choice runs through the shared font and fontResolved fields. When hasFontResource
 * reports the font resource available, loadTypeface loads it synchronously. Otherwise
 * resolveFallbackTypeface picks a typeface from the family name or typefaceIndex, and fetchFont
 * answers the caller's callback with g on success or f with an int code on failure.
 */
package app.text2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import y0.f_2;

public class TextAppearance {

    private static final String TAG = "TextAppearance";

    public final String fontFamily;

    public final float shadowDx;

    public final float shadowDy;

    public final float shadowRadius;

    public final ColorStateList shadowColor;

    public final int textStyle;

    public final int typefaceIndex;

    public ColorStateList textColor;

    public float textSize;

    public final float letterSpacing;
    public final boolean hasLetterSpacing;

    public Typeface font;

    public boolean fontResolved = false;

    public final int fontId;


    public TextAppearance(Context context, int id) {
        final TypedArray a = context.obtainStyledAttributes(id, l4.b_2.d0);
        textSize = a.getDimension(0, 0);

        textColor = AttrResources.getColorStateList(context, a, 3);
        AttrResources.getColorStateList(context, a, 4);
        AttrResources.getColorStateList(context, a, 5);

        textStyle = a.getInt(2, 0);

        // When unset, this defaults to 1, which resolveFallbackTypeface maps to sans-serif.
        typefaceIndex = a.getInt(1, 1);

        int ffid;
        // One index supplies both fontId and fontFamily. If it holds a plain family name,
        // getResourceId gives 0, so no resource is loaded and only the name is used.
        if (a.hasValue(12)) {
            ffid = 12;
        } else {
            ffid = 10;
        }
        fontId = a.getResourceId(ffid, 0);

        fontFamily = a.getString(ffid);
        a.getBoolean(14, false);

        shadowColor = AttrResources.getColorStateList(context, a, 6);
        shadowDx = a.getFloat(7, 0);
        shadowDy = a.getFloat(8, 0);
        shadowRadius = a.getFloat(9, 0);

        a.recycle();

        // hasLetterSpacing records whether the style sets spacing at all, so applyPaintStyle
        // otherwise leaves the paint's spacing untouched.
        TypedArray tmp = context.obtainStyledAttributes(id, l4.b_2.S);
        hasLetterSpacing = tmp.hasValue(0);


        letterSpacing = tmp.getFloat(0, 0);
        tmp.recycle();
    }

    /**
     * Trace: with a non-zero fontId whose resource is available, loadTypeface sets fontResolved
     * and g(font, true) is called at once. If the resource is not available, the fallback font is
     * set and the answer comes later from the manager below or from a catch block.
     */
    public void fetchFont(Context context, final m8.a_2 callback) {

        if (hasFontResource(context)) {
            loadTypeface(context); // set this.font
        } else {
            resolveFallbackTypeface();
        }

        if (fontId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            callback.g(font, true);
            return;
        }

        try {
            // d marks the font resolved and forwards its code to callback.f. e stores the typeface
            // with textStyle applied and calls g with false, where an immediate answer passes
            // true.
            f_2.c_2 manager = new f_2.c_2() {

                @Override
                public void d(int reason) {
                    fontResolved = true;
                    callback.f(reason);
                }

                @Override
                public void e(Typeface typeface) {
                    font = Typeface.create(typeface, textStyle);
                    fontResolved = true;
                    callback.g(font, false);
                }
            };

            if (context.isRestricted()) {
                manager.a(-4, null);
            } else {
                f_2.b(context, fontId, new TypedValue(), 0, manager, null, false, false);
            }
        } catch (Resources.NotFoundException ex) {
            // failed to load font
            fontResolved = true;
            // Every failure path marks the font resolved, so later loadTypeface calls return the
            // current font instead of retrying.
            callback.f(1);
        } catch (Exception ex) {
            Log.d(TAG, "Error loading font " + fontFamily, ex);
            fontResolved = true;
            callback.f(-3);
        }
    }

    /**
     * The checks short-circuit, so f_2.b is never called for fontId 0 or a restricted context.
     * Only a non-null result counts.
     */
    public final boolean hasFontResource(Context context) {
        return fontId != 0 && !context.isRestricted() && f_2.b(context, fontId, new TypedValue(), 0, null, null, false, true) != null;
    }

    /**
     * If fetchFont answers immediately, applyPaintStyle runs a second time with the same font
     * through PaintFontCallback.
     */
    public void updateDrawState(Context context, TextPaint drawState, final m8.a_2 callback) {
        if (hasFontResource(context)) {
            applyPaintStyle(drawState, loadTypeface(context));
        } else {
            resolveFallbackTypeface();
            applyPaintStyle(drawState, font);
            fetchFont(context, new PaintFontCallback(this, drawState, callback));
        }
    }

    /**
     * Fills font only when it is still null, so a loaded typeface is kept. Example: with no
     * family, typefaceIndex 3 and textStyle BOLD give Typeface.create(MONOSPACE, BOLD).
     */
    public final void resolveFallbackTypeface() {
        // 1. load via family
        if (font == null && fontFamily != null) {
            font = Typeface.create(fontFamily, textStyle);
        }

        // 2. load from style
        if (font == null) {
            switch (typefaceIndex) {
                case 1: // sans-serif
                    font = Typeface.SANS_SERIF;
                    break;
                case 2: // serif
                    font = Typeface.SERIF;
                    break;
                case 3: // monospace
                    font = Typeface.MONOSPACE;
                    break;
                default:
                    font = Typeface.DEFAULT;
                    break;
            }

            font = Typeface.create(font, textStyle);
        }
    }

    /**
     * f_2.a is tried at most once per instance, because every path sets fontResolved. A null
     * result leaves font null for resolveFallbackTypeface to fill.
     */
    public Typeface loadTypeface(Context context) {
        if (fontResolved) {
            return font;
        }

        if (!context.isRestricted()) {
            try {
                Typeface typeface = f_2.a(context, fontId);
                font = typeface;
                if (font != null) {
                    font = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ex) {
                // failed to load font
            } catch (Exception ex) {
                Log.d(TAG, "Error loading font " + fontFamily, ex);
            }
        }

        resolveFallbackTypeface();
        fontResolved = true;
        return font;
    }

    /**
     * Colours are taken for the paint's drawableState, falling back to each list's default.
     * Without textColor the text is black; without shadowColor the shadow is transparent.
     */
    public void updateMeasureState(Context context, TextPaint textPaint, final m8.a_2 callback) {

        updateDrawState(context, textPaint, callback);

        textPaint.setColor(textColor != null ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor()) : Color.BLACK);
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor != null ? shadowColor.getColorForState(textPaint.drawableState, shadowColor.getDefaultColor()) : Color.TRANSPARENT);

    }

    public void applyPaintStyle(TextPaint paint, Typeface tf) {
        paint.setTypeface(tf);

        int style = this.textStyle;
        // fake holds the requested style bits the typeface lacks. Example: textStyle BOLD_ITALIC
        // (3) with a BOLD (1) typeface gives 3 & ~1 = 2, so fake bold is off and the -0.25 skew is
        // applied.
        int fake = style & ~tf.getStyle();

        paint.setFakeBoldText((fake & Typeface.BOLD) != 0);
        paint.setTextSkewX((fake & Typeface.ITALIC) != 0 ? -0.25f : 0);

        paint.setTextSize(textSize);
        if (hasLetterSpacing) {
            paint.setLetterSpacing(letterSpacing);
        }
    }
}
