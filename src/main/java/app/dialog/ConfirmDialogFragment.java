/*
 * Shows a confirmation with a title, a message and an optional second line, and hands a
 * caller-supplied payload back with the chosen result. onCreate copies settings from the argument
 * bundle, and onCreateDialog builds the themed MaterialDialog. Its positive, negative and cancel
 * callbacks all call sendResult. sendResult echoes the "_data" payload unchanged to a matching
 * target fragment or to the listener resolved in onAttach. newInstance builds the smallest bundle
 * the dialog needs.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.listeners.DataCallback;
import app.text.StringUtils;

import java.io.Serializable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class ConfirmDialogFragment extends DialogFragment {

    public String title;
    public String message;
    public String secondaryMessage;
    public String positiveText;
    public String negativeText;
    public boolean cancelable = true;
    public Serializable data;
    public DataCallback listener;
    /**
     * No initializer, so it stays 0 when the fragment has no arguments; with a bundle the fallback
     * is -1.
     */
    public int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString("_title");
            message = getArguments().getString("_message");
            secondaryMessage = getArguments().getString("_message_2");
            // Both labels fall back to the OK and Cancel string resources, so each button appears
            // unless the caller passes an empty label.
            positiveText = getArguments().getString("_positive_text"
                    , getString(R.string.button_ok));
            negativeText = getArguments().getString("_negative_text"
                    , getString(R.string.button_cancel));
            cancelable = getArguments().getBoolean("_cancelable", true);

            if (getArguments().containsKey("_data")) {
                data = getArguments().getSerializable("_data");
            }

            requestCode = getArguments().getInt("_request_code", -1);
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireActivity());
        // The dark or light theme follows the app setting. The same mapping is used in every dialog
        // here.
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);
        builder.canceledOnTouchOutside(cancelable);

        if (StringUtils.hasText(title)) builder.title(title);

        // Two lines need the custom layout, while a single message uses the builder's plain
        // content area.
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

        if (StringUtils.hasText(positiveText)) builder.positiveText(positiveText);

        if (StringUtils.hasText(negativeText)) builder.negativeText(negativeText);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                sendResult(ConfirmDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        // Negative and cancel both report RESULT_CANCELED (0), so a receiver cannot tell them
        // apart. Positive reports BUTTON_POSITIVE (-1).
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                sendResult(ConfirmDialogFragment.this, Activity.RESULT_CANCELED);
            }
        });

        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendResult(ConfirmDialogFragment.this, Activity.RESULT_CANCELED);
            }
        });

        return builder.build();
    }

    /**
     * Example: with a target set under code 3 and "_request_code" 3, confirming calls the target's
     * onActivityResult with (3, -1, intent), and the intent has no "_data" extra when data is
     * null. A code mismatch or missing target sends (requestCode, resultCode, data) to listener
     * instead, and nothing is sent without one.
     */
    public static void sendResult(ConfirmDialogFragment fragment, int resultCode) {
        if (fragment.getTargetRequestCode() == fragment.requestCode
                && fragment.getTargetFragment() != null) {
            Intent intent = new Intent();
            if (fragment.data != null) {
                intent.putExtra("_data", fragment.data);
            }
            fragment.getTargetFragment().onActivityResult(fragment.requestCode, resultCode, intent);
        } else {
            if (fragment.listener != null) {
                fragment.listener.onDataReady(fragment.requestCode, resultCode, fragment.data);
            }
        }
    }

    /**
     * Only the request code and message are set, so the dialog has no title, uses the OK and
     * Cancel labels and is cancelable.
     */
    public static ConfirmDialogFragment newInstance(int requestCode, String message) {
        Bundle args = new Bundle();
        args.putInt("_request_code", requestCode);
        args.putString("_message", message);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is the parent fragment (a dialog shown from a fragment) or else the host,
        // whichever implements DataCallback. Callers can also assign the public field directly.
        if (getParentFragment() instanceof DataCallback) {
            listener = (DataCallback) getParentFragment();
        } else if (context instanceof DataCallback) {
            listener = (DataCallback) context;
        }
    }

}
