package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a list: the vertical spacing below each row, the horizontal spacing at both
 * sides.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int verticalSpacing;
    public final int horizontalSpacing;

    /**
     * The spacings are used as pixels exactly as given; nothing converts them from dp.
     */
    public SpacingItemDecoration(Context context, int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every row gets the same offsets, the last one included, so the list ends with one
        // vertical gap.
        outRect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
    }
}
