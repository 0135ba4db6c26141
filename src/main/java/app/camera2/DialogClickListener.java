/*
 * A toolbar menu listener for the submission view fragment that handles only the delete item;
 * other items return false, so they are not reported as handled. Delete does not act right away:
 * it opens a confirmation dialog with custom button labels.
 */
package app.camera2;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.dialog.ConfirmDialogFragment;

import com.belbeza.lucid.mobile.app.views.submissions.ui.view.ViewFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * The submission screen's menu: delete asks first (request 3001).
 */
public final class DialogClickListener implements Toolbar.OnMenuItemClickListener {

    public final ViewFragment fragment;
    public final int kind;

    public DialogClickListener(ViewFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() != R.id.action_delete) {
            return false;
        }
        // The confirmation is created with request code 3001 and the confirmation text as its
        // message.
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(3001,
                fragment.getString(R.string.submissions_confirm_delete));
        // The labels go into the arguments newInstance created; requireArguments throws if
        // newInstance set none.
        dialog.requireArguments().putString("_positive_text", fragment.getString(R.string.submissions_delete));
        dialog.requireArguments().putString("_negative_text", fragment.getString(R.string.button_cancel));
        // Shown on the child fragment manager, so the dialog belongs to this fragment and not to
        // the activity.
        dialog.show(fragment.getChildFragmentManager(), "_confirm_dialog");
        return true;
    }
}
