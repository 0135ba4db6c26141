package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.di.AppConfig;

import u2.g_2;

/**
 * Progress dialog with no callbacks.
 */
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
            totalSteps = getArguments().getInt("_total_steps", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        g_2.a_2 builder = new g_2.a_2(requireActivity());
        builder.v = AppConfig.isDarkTheme() ? 2 : 1;
        builder.w = cancelable;
        builder.x = cancelable;
        // The message is passed even when null, because there is no hasText check here.
        builder.a(message);
        // A non-null empty title is still applied, unlike the hasText checks in the other dialogs.
        if (title != null) builder.b = title;

        // Determinate only when totalSteps is at least 1. Zero or -1 (unset) gives an
        // indeterminate spinner.
        if (totalSteps > 0) {
            builder.I = true;
            builder.d(false, totalSteps);
        } else {
            builder.d(true, 0);
        }

        return new g_2(builder);
    }

}
