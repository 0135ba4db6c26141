/*
 * Static helpers for a float rescale, appending to a builder and naming decode stages 1 to 6, with
 * "null" text for others.
 */
package app.camera;

import androidx.recyclerview.widget.RecyclerView;

public final class DecodeStages {

    /**
     * Example: value 10, base 4, factor 2, offset 1 gives (6 / 2) + 1 = 4; a zero factor yields an
     * infinite or NaN result, not an exception.
     */
    public static float normalize(float value, float baseValue, float factor, float offset) {
        return ((value - baseValue) / factor) + offset;
    }

    public static String appendViewDescription(RecyclerView recyclerView, StringBuilder stringBuilder) {
      stringBuilder.append(recyclerView.A());
      return stringBuilder.toString();
    }

    public static String describeDecodeStage(int stage) {
        switch (stage) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

}
