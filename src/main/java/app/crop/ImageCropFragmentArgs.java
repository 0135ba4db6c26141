/*
 * Holds the crop screen's single required argument, imagePath, read from a Bundle into a map.
 * fromBundle rejects a missing key and a null value with separate messages, so instances it builds
 * always hold a non-null path. Equality, hashing and toString all go through getImagePath.
 */
package app.crop;

import android.os.Bundle;

import java.util.HashMap;

public class ImageCropFragmentArgs {

    public final HashMap arguments = new HashMap();

    public static ImageCropFragmentArgs fromBundle(Bundle bundle) {
        ImageCropFragmentArgs imageCropFragmentArgs = new ImageCropFragmentArgs();
        // Set before any value is read so anything unparcelled from the bundle resolves classes
        // through this app's loader.
        bundle.setClassLoader(ImageCropFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("imagePath")) {
            throw new IllegalArgumentException("Required argument \"imagePath\" is missing and does not have an android:defaultValue");
        } else {
            String string = bundle.getString("imagePath");
            if (string == null) {
                throw new IllegalArgumentException("Argument \"imagePath\" is marked as non-null but was passed a null value.");
            } else {
                imageCropFragmentArgs.arguments.put("imagePath", string);
                return imageCropFragmentArgs;
            }
        }
    }

    public String getImagePath() {
        return (String) this.arguments.get("imagePath");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && ImageCropFragmentArgs.class == obj.getClass()) {
            ImageCropFragmentArgs imageCropFragmentValues = (ImageCropFragmentArgs) obj;
            // An instance built with new has an empty map, so it equals another such instance but
            // not one from fromBundle.
            if (this.arguments.containsKey("imagePath") != imageCropFragmentValues.arguments.containsKey("imagePath")) {
                return false;
            } else if (this.getImagePath() != null ? !this.getImagePath().equals(imageCropFragmentValues.getImagePath()) : imageCropFragmentValues.getImagePath() != null) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: path "a" has hash 97, giving 128; a null path gives 31.
        return 31 + (this.getImagePath() != null ? this.getImagePath().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ImageCropFragmentArgs{imagePath=" + this.getImagePath() + "}";
    }
}
