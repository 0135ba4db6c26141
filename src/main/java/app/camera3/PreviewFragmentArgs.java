/*
 * Reads a required image path out of a Bundle into a map and exposes it with value-based equality.
 * fromBundle is the only place the map is filled, so getImagePath returns null only for an
 * instance made with the plain constructor.
 */
package app.camera3;

import android.os.Bundle;

import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public class PreviewFragmentArgs  {
    public final HashMap arguments = new HashMap();

    public static PreviewFragmentArgs fromBundle(Bundle bundle) {
        PreviewFragmentArgs result = new PreviewFragmentArgs();
        // The class loader is set before any read so the bundle can unparcel its contents with
        // this app's classes.
        bundle.setClassLoader(PreviewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("imagePath")) {
            String imagePath;
            imagePath = bundle.getString("imagePath");
            // A present key holding null and a missing key both throw IllegalArgumentException,
            // with different messages, so no partly filled result is ever returned.
            if (imagePath == null) {
                throw new IllegalArgumentException("Argument \"imagePath\" is marked as non-null but was passed a null value.");
            }
            result.arguments.put("imagePath", imagePath);
        } else {
            throw new IllegalArgumentException("Required argument \"imagePath\" is missing and does not have an android:defaultValue");
        }
        return result;
    }

    @SuppressWarnings("unused")
    public String getImagePath() {
        return (String) arguments.get("imagePath");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || PreviewFragmentArgs.class != object.getClass()) {
            return false;
        }
        PreviewFragmentArgs that = (PreviewFragmentArgs) object;
        if (arguments.containsKey("imagePath") != that.arguments.containsKey("imagePath")) {
            return false;
        }
        return getImagePath() != null ? getImagePath().equals(that.getImagePath()) : that.getImagePath() == null;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Hashes only the path, matching equals: a path of "a.jpg" gives 31 + "a.jpg".hashCode(),
        // and a null path gives 31.
        result = 31 * result + (getImagePath() != null ? getImagePath().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PreviewFragmentArgs{"
                + "imagePath=" + getImagePath()
                + "}";
    }
}
