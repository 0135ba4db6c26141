/*
 * Shows a themed progress dialog with a message and an optional title, configured from the
 * argument bundle; it has no buttons or result callbacks.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.di.AppConfig;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class ProgressDialogFragment extends DialogFragment {

    public String title;
    public String message;
    public boolean cancelable = false;
    public int totalSteps = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString("_title");
            message = getArguments().getString("_message");
            cancelable = getArguments().getBoolean("_cancelable", false);
            // A missing key gives -1, which selects the spinner below.
            totalSteps = getArguments().getInt("_total_steps", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireActivity());
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);
        builder.canceledOnTouchOutside(cancelable);
        builder.content(message);
        // Only null is checked here, unlike the hasText checks in the other dialogs.
        if (title != null) builder.title(title);

        // A positive step count gives a determinate bar from 0 up to totalSteps with min and max
        // shown; for example, totalSteps 10 makes 10 the bar's maximum. Zero or a negative count
        // gives an indeterminate spinner.
        if (totalSteps > 0) {
            builder.progress(false, totalSteps, true);
        } else {
            builder.progress(true, 0);
        }

        return builder.build();
    }

}
