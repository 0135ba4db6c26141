/*
 * Same behavior as the non-copy listener: it forwards the clicked view to the post fragment's
 * click listener, then dismisses the given bottom sheet.
 */
package app.post.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbeza.lucid.mobile.app.views.submissions.ui.post.PostFragment;

public final class ViewClickAndDismissListenerCopy implements View.OnClickListener {
    public final PostFragment fragment;
    public final BottomSheetDialog dialog;

    public ViewClickAndDismissListenerCopy(PostFragment fragment,
                                      BottomSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The sheet closes only after the listener returns; an exception thrown there leaves the
        // sheet showing.
        fragment.clickListener.onViewClicked(view);
        dialog.dismiss();
    }
}
