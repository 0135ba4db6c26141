/*
 * Navigation directions for the list_to_post action, carrying one speciesName string. The
 * constructor stores the name in the arguments map, getArguments copies it into a Bundle under the
 * same key, and equals and hashCode compare by that name together with the action id.
 */
package app.submissions;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class ListToPostArgs implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ListToPostArgs(@NonNull String speciesName, @NonNull Object marker) {
        // @NonNull is only an annotation; this check rejects null at runtime with
        // IllegalArgumentException.
        if (speciesName == null) {
            throw new IllegalArgumentException("Argument \"speciesName\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("speciesName", speciesName);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        // When the key is absent from the map, the Bundle comes back empty instead of holding a
        // null string.
        if (this.arguments.containsKey("speciesName")) {
            String speciesName = (String) this.arguments.get("speciesName");
            __result.putString("speciesName", speciesName);
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.list_to_post;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSpeciesName() {
        return (String) arguments.get("speciesName");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ListToPostArgs that = (ListToPostArgs) object;
        if (arguments.containsKey("speciesName") != that.arguments.containsKey("speciesName")) {
            return false;
        }
        if (getSpeciesName() != null ? !getSpeciesName().equals(that.getSpeciesName()) : that.getSpeciesName() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With a name whose hash is h and action id a, the result is 31*(31+h)+a = 961+31h+a; a
        // null name gives 961+a.
        result = 31 * result + (getSpeciesName() != null ? getSpeciesName().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("ListToPost(actionId=").append(getActionId()).append("){");
        stringBuilder.append("speciesName=").append(getSpeciesName());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
