/*
 * Shows a fixed warning whose body comes entirely from the dialog_warning layout, and reports the
 * OK press to a target fragment or DataCallback listener. Only the request code is read from the
 * arguments; the title, content and button all come from resources.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.listeners.DataCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public class WarningDialogFragment extends DialogFragment {

    public static final int DEFAULT_CODE = 0;

    public DataCallback listener;
    public int requestCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            requestCode = getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = requireActivity();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        // Never cancelable, whatever the arguments say, so the user can close it only with OK, and
        // that press is the only event reported.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.title(R.string.dialog_warning);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null);
        builder.customView(view, true);
        builder.positiveText(R.string.button_ok);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Reports BUTTON_POSITIVE with no data. The target fragment is used when its
                // request code equals requestCode, which is -1 if none was given; otherwise the
                // listener, if set, is called.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the host activity is checked for DataCallback, not a parent fragment.
        if (context instanceof DataCallback) {
            listener = (DataCallback) context;
        }
    }

}
