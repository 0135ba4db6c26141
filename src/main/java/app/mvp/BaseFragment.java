package app.mvp;

import android.os.Bundle;

import androidx.fragment.app.n_2;

import app.dialog.ErrorDialogFragment;
import app.dialog.ProgressDialogFragment;
import logging.Logger;

import com.belbeza.mobile.ricedoctor_assam.R;

public abstract class BaseFragment extends n_2 implements MvpView {

    /**
     * Shows a progress dialog with the given message.
     */
    public void showProgressDialog(String message) {
        Logger.debug("showProgressDialog, message: %s", message);
        Bundle params = new Bundle();
        params.putString("_message", message);

        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.h1(params);
        // The title always comes from dialog_please_wait; callers supply only the message.
        progressDialog.n.putString("_title",
            p0(R.string.dialog_please_wait));
        progressDialog.w1(l0(), "_progress_dialog");
    }

    /**
     * The names this class shows dialogs under are "_progress_dialog" and "_error_dialog".
     */
    public boolean isDialogShown(String dialogName) {
        return l0().G(dialogName) != null;
    }

    @Override
    public void showError(String message, Throwable t) {
        // Only logs; unlike showErrorDialog, nothing is displayed.
        Logger.error(t, "Error: %s", message);
    }

    public void showErrorDialog(String title, String message) {
        Logger.debug("showErrorDialog:%s, message: %s", title, message);
        Bundle args = new Bundle();
        args.putString("_title", title);
        args.putString("_message", message);
        // Error dialogs shown from here are always marked non-cancelable.
        args.putBoolean("_cancelable", false);

        ErrorDialogFragment errorDialog = new ErrorDialogFragment();
        errorDialog.h1(args);
        errorDialog.w1(l0(), "_error_dialog");
    }
}
