package app.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.dialog.ErrorDialogFragment;
import app.dialog.InfoDialogFragment;
import app.dialog.ProgressDialogFragment;
import captions.CaptionFormatter;
import logging.Logger;

import com.belbeza.mobile.ricedoctor_assam.R;

public abstract class BaseFragment extends Fragment implements MvpView {

    /**
     * Shows a progress dialog with the given message.
     */
    public void showProgressDialog(String message) {
        Logger.debug("showProgressDialog, message: %s", message);
        Bundle params = new Bundle();
        params.putString("_message", message);

        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        progressDialog.setArguments(params);
        // The title always comes from dialog_please_wait; callers supply only the message.
        progressDialog.getArguments().putString("_title",
            getString(R.string.dialog_please_wait));
        // One at a time, in the child manager where the submissions screens look for it and dismiss
        // it, added at once so that their checks see it.
        CaptionFormatter.dismissDialog(getChildFragmentManager(), "_progress_dialog");
        progressDialog.showNow(getChildFragmentManager(), "_progress_dialog");
    }

    /**
     * The names this class shows dialogs under are "_progress_dialog" and "_error_dialog".
     */
    public boolean isDialogShown(String dialogName) {
        return getChildFragmentManager().findFragmentByTag(dialogName) != null;
    }

    public boolean hasProgressDialog(String dialogName) {
        return isDialogShown(dialogName);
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
        errorDialog.setArguments(args);
        errorDialog.show(getParentFragmentManager(), "_error_dialog");
    }

    /**
     * Shows a titled message in a one-button dialog.
     */
    public void showMessage(String title, String message) {
        InfoDialogFragment.show(getParentFragmentManager(), title, message);
    }

    @Override
    public void showMessage(String message) {
        showMessage(null, message);
    }

    @Override
    public void setLoading(boolean active) {
        // No loading state of its own; the pages show progress dialogs instead.
    }
}
