/*
 * Bottom sheet item listener that passes the clicked view to the post fragment's click listener
 * and then closes the sheet.
 */
package app.post.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

public final class ViewClickAndDismissListener implements View.OnClickListener {
    public final PostFragment fragment;
    public final BottomSheetDialog dialog;

    public ViewClickAndDismissListener(PostFragment fragment,
                                      BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismiss runs after forwarding, so if the fragment's listener throws, the sheet stays
        // open.
        fragment.clickListener.onViewClicked(view);
        dialog.dismiss();
    }
}
