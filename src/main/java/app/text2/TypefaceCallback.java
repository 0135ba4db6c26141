/*
 * Hands a typeface to a target's state through applyTypeface. g passes the received typeface,
 * while f substitutes the fallback given at construction. target must be an n5.b_2 at runtime, or
 * the cast throws.
 */
package app.text2;

import android.graphics.Typeface;

public final class TypefaceCallback extends m8.a_2 {

    public final Target target;

    public final Typeface fallbackTypeface;

    public boolean applied;

    public interface Target {}

    public TypefaceCallback(Target target, Typeface fallbackTypeface) {
        this.fallbackTypeface = fallbackTypeface;
        this.target = target;
    }

    @Override
    public void f(int reason) {
        applyTypeface(fallbackTypeface);
    }

    @Override
    public void g(Typeface typeface, boolean fontWeightAdjustmentPossible) {
        applyTypeface(typeface);
    }

    public final void applyTypeface(Typeface typeface) {
        // Does nothing once applied is true. Otherwise it sets applied on the object in state.w,
        // if there is one, and calls j only when the typeface differs from state.t, so repeating
        // the same typeface triggers no j call.
        if (!applied) {
            n5.b_2 view = (n5.b_2) target;
            n5.c_2 state = view.a;
            if (state.w != null) {
                state.w.applied = true;
            }

            boolean changed = state.t != typeface;
            if (changed) {
                state.t = typeface;
            }

            if (changed) {
                state.j();
            }

        }
    }


}
