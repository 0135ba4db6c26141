/*
 * Navigation directions for the list_to_view action with a single uid string argument. The uid is
 * checked for null and stored in the arguments map, and getArguments puts it into a fresh Bundle.
 * Two instances are equal when the uid key is present in both or in neither and the uids match.
 */
package app.submissions;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belbeza.mobile.ricedoctor_assam.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class ListToViewArgs implements NavDirections {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public ListToViewArgs(@NonNull String uid, @NonNull android.support.v4.media.a_2 marker) {
        if (uid == null) {
            throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("uid", uid);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("uid")) {
            String uid = (String) this.arguments.get("uid");
            __result.putString("uid", uid);
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.list_to_view;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUid() {
        return (String) arguments.get("uid");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ListToViewArgs that = (ListToViewArgs) object;
        // Key presence is compared before values, so a map holding uid differs from one without
        // it.
        if (arguments.containsKey("uid") != that.arguments.containsKey("uid")) {
            return false;
        }
        if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // The hash is 961 + 31 × the uid's hash + the action id; a null uid adds 0 for its part.
        result = 31 * result + (getUid() != null ? getUid().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as ListToView(actionId=N){uid=value}.
        StringBuilder stringBuilder = new StringBuilder("ListToView(actionId=").append(getActionId()).append("){");
        stringBuilder.append("uid=").append(getUid());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
