/*
 * Asks the user for a line of text in a themed dialog and returns the typed text with the result
 * code. onCreate copies labels, input type, length limit and flags from the argument bundle.
 * onCreateDialog inflates the input layout, applies the type and limit to the EditText, and wires
 * positive, negative and cancel to sendResult. sendResult reads the current text through
 * getInputText and sends it to a matching target fragment or to the listener found in onAttach.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class InputDialogFragment extends DialogFragment {

    public String title;
    public String message;
    public String secondaryMessage;
    public String positiveText;
    public String negativeText;
    /**
     * A value of -1 keeps the EditText's layout settings; onCreateDialog applies a type or length
     * limit only for other values.
     */
    public int inputType = -1;
    public int maxLength = -1;
    public boolean cancelable = true;
    public Serializable data;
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
            negativeText = getArguments().getString("_negative_text"
                    , getString(R.string.button_cancel));
            inputType = getArguments().getInt("_input_type", -1);
            maxLength = getArguments().getInt("_input_max_length", -1);
            cancelable = getArguments().getBoolean("_cancelable", true);

            if(getArguments().containsKey("_data")) {
                data = getArguments().getSerializable("_data");
            }

            requestCode = getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireActivity());
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(cancelable);
        builder.canceledOnTouchOutside(cancelable);

        if (StringUtils.hasText(title)) builder.title(title);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input, null);

        TextView textView1 = view.findViewById(R.id.text_view_1);
        textView1.setText(message);

        if (StringUtils.hasText(secondaryMessage)) {
            TextView textView2 = view.findViewById(R.id.text_view_2);
            textView2.setText(secondaryMessage);
        } else {
            view.findViewById(R.id.text_view_2).setVisibility(View.GONE);
        }

        EditText etName = view.findViewById(R.id.edit_text);

        if (inputType != -1) {
            etName.setInputType(inputType);
        }
        if (maxLength != -1) {
            // setFilters replaces any filters already on the view. Example: maxLength 8 makes the
            // field accept at most 8 characters and cuts longer pastes down to fit.
            etName.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
        }

        builder.customView(view, true);

        if (StringUtils.hasText(positiveText)) builder.positiveText(positiveText);

        if (StringUtils.hasText(negativeText)) builder.negativeText(negativeText);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                sendResult(InputDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        // Negative and cancel both report RESULT_CANCELED (0), but the text typed so far is still
        // sent, so receivers must check the code before using it.
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                sendResult(InputDialogFragment.this, Activity.RESULT_CANCELED);
            }
        });

        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendResult(InputDialogFragment.this, Activity.RESULT_CANCELED);
            }
        });

        return builder.build();
    }

    /**
     * Returns an empty string when no dialog is attached, otherwise the EditText's contents read
     * at call time, that is, what was typed when the button fired.
     */
    public final String getInputText() {
        String inputText = "";
        Dialog dialog = getDialog();

        if (dialog != null) {
            // This relies on the custom view set with builder.customView(view, true), which the
            // dialog keeps.
            View view = ((MaterialDialog) dialog).getCustomView();
            inputText = ((EditText) view.findViewById(R.id.edit_text)).getText().toString();
        }

        return inputText;
    }

    /**
     * On the target path the text goes in the intent under "_data" and is delivered when the
     * target's request code equals requestCode. Otherwise the listener gets the text directly, and
     * with neither the result is dropped.
     */
    public static void sendResult(InputDialogFragment fragment, int resultCode) {
        if (fragment.getTargetRequestCode() == fragment.requestCode
                && fragment.getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("_data", fragment.getInputText());
            fragment.getTargetFragment().onActivityResult(fragment.requestCode, resultCode, intent);
        } else {
            if (fragment.listener != null) {
                fragment.listener.onDataReady(fragment.requestCode, resultCode, fragment.getInputText());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked for DataCallback, not a parent fragment.
        if (context instanceof DataCallback) {
            listener = (DataCallback) context;
        }
    }

}
