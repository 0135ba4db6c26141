/*
 * Draws a horizontal divider under rows of a RecyclerView, reading each row's data type and parent
 * id from view tags. A row whose parent id is not -1 has its divider shifted right by
 * parentIndent. Rows of data type 2 and the last attached child get no divider.
 */
package app.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.mobile.ricedoctor_assam.R;


import views.DatabaseHolder;

public class EntityListDivider extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int startPadding;
    public final int parentIndent;
    public final int endPadding;

    public EntityListDivider(Context context, int startPadding, int parentIndent, int endPadding) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.entity_list_divider);
        this.startPadding = startPadding;
        this.parentIndent = parentIndent;
        this.endPadding = endPadding;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // With no parent padding, width 1080, startPadding 16 and endPadding 16, the line spans 16
        // to 1064. For an indented row with parentIndent 32 it spans 48 to 1064.
        int startX = parent.getPaddingLeft() + startPadding;
        int endX = parent.getWidth() - parent.getPaddingRight() - endPadding;
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++) {
            android.view.View view = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);

            // Data type of the view item.
            int dataType = DatabaseHolder.getIntTag(holder.itemView, R.id.data_type);
            // The last-row check counts attached children, so it skips the bottom visible row, not
            // necessarily the adapter's last item.
            if ((2 != dataType) && (i + 1 != count)) {
                // The divider sits inside the row's bottom edge and is one intrinsic height tall.
                int top = view.getBottom() - divider.getIntrinsicHeight();
                int bottom = view.getBottom();

                // Determine if the view is a child or has no parent.
                int indent = 0;
                if (DatabaseHolder.getIntTag(holder.itemView, R.id.parent_id) != -1) {
                    // The view should be indented for a child.
                    indent = parentIndent;
                }

                // Draw the divider below the view item.
                divider.setBounds(startX + indent, top, endX, bottom);
                divider.draw(canvas);
            }
        }
    }
}
