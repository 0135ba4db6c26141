/*
 * Shows a themed prompt with one or two lines of text, a checkbox and an optional positive button,
 * and reports the checkbox state when the dialog is confirmed or cancelled. onCreate copies
 * settings from the argument bundle, and onCreateDialog applies them to a MaterialDialog whose
 * button callback and cancel listener both call sendResult. sendResult reads the live checkbox
 * through getCheckedState. It delivers that state either to a target fragment through
 * onActivityResult or to the DataCallback picked up in onAttach.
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
import android.widget.CheckBox;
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

public class CheckBoxDialogFragment extends DialogFragment {

    public String title;
    public String message;
    public String secondaryMessage;
    public String positiveText;
    public String checkboxText;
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
            // The label falls back to the OK string only when a bundle exists; with no arguments
            // it stays null, and onCreateDialog then adds no positive button.
            positiveText = getArguments().getString("_positive_text"
                    , getString(R.string.button_ok));
            getArguments().getString("_negative_text"
                    , getString(R.string.button_cancel));
            checkboxText = getArguments().getString("_checkbox");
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

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_prompt, null);

        TextView textView1 = view.findViewById(R.id.text_view_1);
        textView1.setText(message);

        // With no secondary text the second TextView is set to GONE, so it takes no space in the
        // layout.
        if (StringUtils.hasText(secondaryMessage)) {
            TextView textView2 = view.findViewById(R.id.text_view_2);
            textView2.setText(secondaryMessage);
        } else {
            view.findViewById(R.id.text_view_2).setVisibility(View.GONE);
        }

        CheckBox checkBox = view.findViewById(R.id.check_box);
        checkBox.setText(checkboxText);

        // The true flag wraps the view in a scroll container; getCheckedState later finds the
        // checkbox again through getCustomView.
        builder.customView(view, true);

        if (StringUtils.hasText(positiveText)) builder.positiveText(positiveText);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                sendResult(CheckBoxDialogFragment.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        // A back press or outside tap, allowed only when cancelable, reports RESULT_CANCELED (0)
        // along with the checkbox state. The positive button reports BUTTON_POSITIVE (-1, the same
        // value as RESULT_OK).
        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendResult(CheckBoxDialogFragment.this, Activity.RESULT_CANCELED);
            }
        });

        return builder.build();
    }

    /**
     * Returns false while no dialog exists, otherwise the current isChecked of the checkbox in the
     * custom view.
     */
    public final Boolean getCheckedState() {
        Boolean checked = false;
        Dialog dialog = getDialog();

        if (dialog != null) {
            // This relies on the custom view set with builder.customView(view, true).
            View view = ((MaterialDialog) dialog).getCustomView();
            checked = ((CheckBox) view.findViewById(R.id.check_box)).isChecked();
        }

        return checked;
    }

    /**
     * When a target fragment is set and its request code equals requestCode, it gets the checked
     * state under "_data"; otherwise the listener, if any, receives it. Example: a target
     * registered with code 5 and "_request_code" 5 goes to the target; any mismatch falls through
     * to the listener, and with no listener the result is dropped.
     */
    public static void sendResult(CheckBoxDialogFragment fragment, int resultCode) {
        if (fragment.getTargetRequestCode() == fragment.requestCode
                && fragment.getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("_data", fragment.getCheckedState());
            fragment.getTargetFragment().onActivityResult(fragment.requestCode, resultCode, intent);
        } else {
            if (fragment.listener != null) {
                fragment.listener.onDataReady(fragment.requestCode, resultCode
                        , fragment.getCheckedState());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked, not a parent fragment, so a caller inside a fragment
        // must set listener or a target itself.
        if (context instanceof DataCallback) {
            listener = (DataCallback) context;
        }
    }

}
