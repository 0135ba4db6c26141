/*
 * Shows an informational message with a single button and notifies a target fragment or
 * DataCallback listener when it is pressed. onCreate takes fields from the argument bundle, and
 * onCreateDialog builds the themed MaterialDialog. The static show helper builds the bundle and
 * displays the dialog in one call.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.listeners.DataCallback;
import app.text.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class InfoDialogFragment extends DialogFragment {

    public static final int DEFAULT_CODE = 0;

    public String title;
    public String message;
    public String secondaryMessage;
    public String positiveText;
    /**
     * Not cancelable by default, both here and as the bundle fallback.
     */
    public boolean cancelable = false;
    public DataCallback listener;
    public int requestCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString("_title");
            message = getArguments().getString("_message");
            secondaryMessage = getArguments().getString("_message_2");
            positiveText = getArguments().getString("_positive_text"
                    , getString(R.string.button_ok));
            cancelable = getArguments().getBoolean("_cancelable", false);
            requestCode = getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);
        builder.canceledOnTouchOutside(cancelable);
        // The OK label is set first, so a button exists even without arguments, and a non-empty
        // positiveText replaces it. Unlike the error dialog, there is no default title.
        builder.positiveText(R.string.button_ok);

        if (StringUtils.hasText(title)) builder.title(title);
        if (StringUtils.hasText(positiveText)) builder.positiveText(positiveText);

        if (StringUtils.hasText(secondaryMessage)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_view, null);
            TextView textView1 = view.findViewById(R.id.text_view_1);
            textView1.setText(message);
            TextView textView2 = view.findViewById(R.id.text_view_2);
            textView2.setText(secondaryMessage);
            builder.customView(view, true);
        } else {
            builder.content(message);
        }

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Reports BUTTON_POSITIVE with a null intent or payload. Example: with no target
                // set, getTargetRequestCode is 0 and getTargetFragment is null, so the listener
                // path runs.
                if (getTargetRequestCode() == requestCode && getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(requestCode, DialogInterface.BUTTON_POSITIVE, null);
                } else {
                    if (listener != null) {
                        listener.onDataReady(requestCode, DialogInterface.BUTTON_POSITIVE, null);
                    }
                }
            }
        });

        return builder.build();
    }

    /** Shows a titled message under the tag "_info_dialog". */
    public static void show(FragmentManager manager, String title, String message) {
        // No "_request_code" is put, so onCreate leaves requestCode at -1 and, with no target
        // fragment set, the press reaches only the listener.
        Bundle args = new Bundle();
        args.putString("_title", title);
        args.putString("_message", message);
        InfoDialogFragment dialog = new InfoDialogFragment();
        dialog.setArguments(args);
        dialog.show(manager, "_info_dialog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A dialog shown from a fragment answers that fragment.
        if (getParentFragment() instanceof DataCallback) {
            listener = (DataCallback) getParentFragment();
        } else if (context instanceof DataCallback) {
            listener = (DataCallback) context;
        }
    }

}
