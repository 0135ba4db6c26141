package menus;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

/**
 * The post screen's bottom bar: each item acts as the view of the same id would.
 */
public final class ConsumerAdapterB implements Toolbar.OnMenuItemClickListener {

    public final Object target;
    public final int kind;

    public ConsumerAdapterB(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The target must be a PostFragment; any other object fails this cast.
        PostFragment fragment = (PostFragment) target;
        // A throwaway view that only carries the item's id, so the click listener treats the item
        // as that view.
        View view = new View(fragment.requireContext());
        view.setId(item.getItemId());
        fragment.clickListener.onViewClicked(view);
        // Every item click counts as handled.
        return true;
    }
}
