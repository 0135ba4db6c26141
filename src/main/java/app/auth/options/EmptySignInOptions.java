/*
 * Stateless options value with one shared instance. Both hashCode and equals are built only from
 * constants and a type test, so neither reads any per-instance data.
 */
package app.auth.options;

import api.ServiceApi;

import helpers.EqualityHelper;

import java.util.Arrays;
import java.util.Objects;

public final class EmptySignInOptions implements ServiceApi.OptionsMarker {
    public static final EmptySignInOptions INSTANCE = new EmptySignInOptions();

    @Override
    public final int hashCode() {
        // The array holds only constants, so every call on every instance returns the same hash.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof EmptySignInOptions)) {
            return false;
        }
        Objects.requireNonNull((EmptySignInOptions) object);
        // Past the type test, each check compares null with null, so the result takes nothing from
        // either instance.
        return EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null) && EqualityHelper.equal(null, null);
    }
}
