/*
 * Navigation arguments for the post screen, holding one required string, speciesName, in a map.
 * fromBundle is the only method that fills the map: it reads the key from a Bundle and rejects a
 * missing key or a null value with IllegalArgumentException. equals, hashCode and toString all go
 * through getSpeciesName.
 */
package app.post.ui;

import android.os.Bundle;

import java.util.HashMap;

public class PostFragmentArgs {
  public final HashMap arguments = new HashMap();

  public static PostFragmentArgs fromBundle(Bundle bundle) {
    PostFragmentArgs __result = new PostFragmentArgs();
    // The class loader is set before any read so the bundle can unparcel its values with this
    // class's loader.
    bundle.setClassLoader(PostFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("speciesName")) {
      String speciesName;
      speciesName = bundle.getString("speciesName");
      // A key that is present but holds null, as from putString("speciesName", null), is rejected
      // just like a missing key.
      if (speciesName == null) {
        throw new IllegalArgumentException("Argument \"speciesName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("speciesName", speciesName);
    } else {
      throw new IllegalArgumentException("Required argument \"speciesName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public String getSpeciesName() {
    return (String) arguments.get("speciesName");
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Requires the exact same class, so a subclass instance never equals this one.
    if (object == null || PostFragmentArgs.class != object.getClass()) {
        return false;
    }
    PostFragmentArgs that = (PostFragmentArgs) object;
    // Key presence is compared first, so an empty instance and a filled one differ before any
    // value is read.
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
    // The hash is 31 * 1 + the name's hash, or 31 when the name is null, consistent with equals
    // comparing only this value.
    result = 31 * result + (getSpeciesName() != null ? getSpeciesName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PostFragmentArgs{"
        + "speciesName=" + getSpeciesName()
        + "}";
  }
}
