/*
 * Builds and keeps the layered background of a MaterialButton from plain public fields for shape,
 * tint, stroke, insets, ripple color and elevation. updateBackground creates new shape drawables
 * from those fields, stacks a transparent under layer with a fill layer, insets them and wraps
 * them in a RippleDrawable, then hands the result to the button and keeps it in layerDrawable.
 * getBackgroundDrawable, getStrokeDrawable and getShapeDrawable find layers in that stack by fixed
 * index, so setShapeAppearance and refreshColors can change the drawables in place without a
 * rebuild. Callers set fields first and then call one of these methods; setting a field alone
 * changes nothing on screen.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.compat.ViewCompat;
import app.shape.MaterialShapeDrawable;
import app.shape.ShapeAppearanceModel;
import app.shape.ShapeOutlineDrawable;
import app.tint.DrawableTintUtils;
import app.tint.TintableShapeDrawable;
import app.util.ListUtils;

public class MaterialButtonHelper {
    /**
     * True on API level 22 or below; there setShapeAppearance rebuilds the whole background
     * instead of editing the existing shapes.
     */
    public static final boolean IS_API_22_OR_LOWER;
    /**
     * Fixed to true, so updateBackground takes the RippleDrawable branch and getDrawableFromLayer
     * unwraps the inset at layer 0.
     */
    public static final boolean USE_RIPPLE_DRAWABLE;
    public final MaterialButton button;
    public boolean hasPendingInvalidate;
    /**
     * The four inset fields are read only when updateBackground wraps the shape layers in an
     * InsetDrawable; updateInsets is the path that also shifts padding to match.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public ShapeAppearanceModel shapeAppearance;
    public int cornerRadius;
    public int strokeWidth;
    /**
     * Tint and stroke values are copied into new drawables by updateBackground, and stroke values
     * also by refreshColors.
     */
    public PorterDuff.Mode tintMode;
    public ColorStateList tintList;
    public ColorStateList strokeTintList;
    public Drawable maskDrawable;
    public LayerDrawable layerDrawable;
    public int elevation;
    public boolean useSurfaceColor = false;
    public boolean skipBackgroundUpdate = false;
    public boolean pendingRefresh = false;
    public ColorStateList rippleColor;

    static {
        USE_RIPPLE_DRAWABLE = true;
        IS_API_22_OR_LOWER = Build.VERSION.SDK_INT <= 22;
    }

    public MaterialButtonHelper(MaterialButton button, ShapeAppearanceModel shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    public void setShapeAppearance(ShapeAppearanceModel shapeAppearance) {
        this.shapeAppearance = shapeAppearance;
        // Padding is captured before the rebuild and restored after it, because installing a new
        // background can change the view's padding.
        if (IS_API_22_OR_LOWER && !skipBackgroundUpdate) {
            int paddingStart = ViewCompat.PaddingHelper.getPaddingStart(this.button);
            int paddingTop = this.button.getPaddingTop();
            int paddingEnd = ViewCompat.PaddingHelper.getPaddingEnd(this.button);
            int paddingBottom = this.button.getPaddingBottom();
            this.updateBackground();
            ViewCompat.PaddingHelper.setPaddingRelative(this.button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Otherwise the existing fill and under layers get the new model directly and are
            // invalidated to redraw; before the first updateBackground every getter returns null,
            // so nothing changes.
            if (this.getBackgroundDrawable() != null) {
                MaterialShapeDrawable backgroundDrawable = this.getBackgroundDrawable();
                backgroundDrawable.drawableState.shapeAppearanceModel = shapeAppearance;
                backgroundDrawable.invalidateSelf();
            }

            if (this.getStrokeDrawable() != null) {
                MaterialShapeDrawable strokeDrawable = this.getStrokeDrawable();
                strokeDrawable.drawableState.shapeAppearanceModel = shapeAppearance;
                strokeDrawable.invalidateSelf();
            }

            if (this.getShapeDrawable() != null) {
                // The mask layer takes the new shape through its own setter.
                this.getShapeDrawable().setShapeAppearanceModel(shapeAppearance);
            }
        }

    }

    public final void updateInsets(int top, int bottom) {
        int paddingStart = ViewCompat.PaddingHelper.getPaddingStart(this.button);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = ViewCompat.PaddingHelper.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = bottom;
        this.insetTop = top;
        if (!this.skipBackgroundUpdate) {
            this.updateBackground();
        }

        // Top and bottom padding move by the inset change so content keeps its place inside the
        // inset background; e.g. padding top 10, old inset 4, new inset 6 gives padding 12. Start
        // and end padding go back unchanged.
        ViewCompat.PaddingHelper.setPaddingRelative(this.button, paddingStart, paddingTop + top - oldInsetTop, paddingEnd, paddingBottom + bottom - oldInsetBottom);
    }

    public final void updateBackground() {
        MaterialButton button = this.button;
        // Fill layer: the tint list, the optional tint mode and the stroke width and colors; it
        // also receives the elevation at the end.
        MaterialShapeDrawable fillMaterialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        fillMaterialShapeDrawable.initializeElevationOverlay(this.button.getContext());
        fillMaterialShapeDrawable.setTintList(this.tintList);
        PorterDuff.Mode tintMode = this.tintMode;
        if (tintMode != null) {
            fillMaterialShapeDrawable.setTintMode(tintMode);
        }

        fillMaterialShapeDrawable.setStroke(this.strokeWidth, this.strokeTintList);
        MaterialShapeDrawable maskMaterialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        // Under layer: tint 0 makes its fill transparent, so only its stroke can show, drawn in
        // colorSurface when useSurfaceColor is set and transparent otherwise.
        maskMaterialShapeDrawable.setTint(0);
        int strokeColor = this.useSurfaceColor ? ListUtils.resolveColor(this.button, R.attr.colorSurface) : 0;
        maskMaterialShapeDrawable.setStrokeColor(this.strokeWidth, strokeColor);
        Drawable background;
        if (USE_RIPPLE_DRAWABLE) {
            this.maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
            // Tint -1 is opaque white; a RippleDrawable mask uses only alpha, so the ripple is
            // clipped to the full shape.
            this.maskDrawable.setTint(-1);
            ColorStateList rippleColor = DrawableTintUtils.sanitizeRippleColor(this.rippleColor);
            // This order fixes the indices the getters rely on: under layer at 0 and fill at 1,
            // inside the inset that becomes ripple layer 0, with the mask at ripple layer 1.
            Drawable[] layers = new Drawable[] { maskMaterialShapeDrawable, fillMaterialShapeDrawable };
            LayerDrawable contentLayers = new LayerDrawable(layers);
            InsetDrawable insetDrawable = new InsetDrawable(contentLayers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColor, insetDrawable, this.maskDrawable);
            background = rippleDrawable;
            this.layerDrawable = rippleDrawable;
        } else {
            this.maskDrawable = new TintableShapeDrawable(this.shapeAppearance);
            this.maskDrawable.setTintList(DrawableTintUtils.sanitizeRippleColor(this.rippleColor));
            // Without ripple the mask carries the ripple colors itself as a third layer, and the
            // inset wraps the whole stack.
            LayerDrawable layers = this.layerDrawable = new LayerDrawable(new Drawable[] { maskMaterialShapeDrawable, fillMaterialShapeDrawable, this.maskDrawable });
            background = new InsetDrawable(layers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }

        button.setInternalBackground(background);
        // The fill is found again through the new layer layout and given the stored elevation.
        MaterialShapeDrawable backgroundDrawable = this.getBackgroundDrawable();
        if (backgroundDrawable != null) {
            backgroundDrawable.setElevation(this.elevation);
        }

    }

    public ShapeOutlineDrawable getShapeDrawable() {
        // Returns layer 2 when three layers exist, otherwise layer 1, the ripple mask; null before
        // any background is built.
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 1) {
            return (ShapeOutlineDrawable)(this.layerDrawable.getNumberOfLayers() > 2 ? this.layerDrawable.getDrawable(2) : this.layerDrawable.getDrawable(1));
        } else {
            return null;
        }
    }

    public MaterialShapeDrawable getBackgroundDrawable() {
        return this.getDrawableFromLayer(false);
    }

    public final MaterialShapeDrawable getDrawableFromLayer(boolean stroke) {
        if (this.layerDrawable != null && this.layerDrawable.getNumberOfLayers() > 0) {
            // with a ripple background the shape layers sit inside the inset at layer 0
            LayerDrawable layerDrawable = USE_RIPPLE_DRAWABLE ?
                    (LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()
                    : this.layerDrawable;
            // Index 1 is the fill and index 0 the transparent under layer, so stroke true returns
            // the layer holding the surface-colored stroke.
            return (MaterialShapeDrawable) layerDrawable.getDrawable(!stroke ? 1 : 0);
        } else {
            return null;
        }
    }

    public final MaterialShapeDrawable getStrokeDrawable() {
        return this.getDrawableFromLayer(true);
    }

    public final void refreshColors() {
        MaterialShapeDrawable backgroundDrawable = this.getBackgroundDrawable();
        MaterialShapeDrawable strokeDrawable = this.getStrokeDrawable();
        if (backgroundDrawable != null) {
            // Only stroke values are reapplied to existing layers; a new tint list still needs
            // updateBackground. The under layer is touched only when a fill exists.
            backgroundDrawable.setStroke(this.strokeWidth, this.strokeTintList);
            if (strokeDrawable != null) {
                int color = useSurfaceColor ? ListUtils.resolveColor(this.button, R.attr.colorSurface) : 0;
                strokeDrawable.setStrokeColor(this.strokeWidth, color);
            }
        }

    }
}
