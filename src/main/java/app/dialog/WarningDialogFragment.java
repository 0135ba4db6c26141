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

import u2.b_2;
import u2.g_2;

/**
 * Fixed warning dialog whose content comes entirely from the dialog_warning layout. Only the
 * request code is configurable.
 */
public class WarningDialogFragment extends DialogFragment {

    public static final int DEFAULT_CODE = 0;

    public DataCallback listener;
    public int requestCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, requestCode stays -1.
        if (getArguments() != null) {
            requestCode = getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity context = requireActivity();
        g_2.a_2 builder = new g_2.a_2(context);
        builder.v = AppConfig.isDarkTheme() ? 2 : 1;
        // Never cancelable, so the only way to close it is the OK button, which always produces a
        // callback when a receiver exists.
        builder.w = false;
        builder.x = false;
        builder.e(R.string.dialog_warning);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_warning, null);
        builder.b(view, true);
        builder.c(R.string.button_ok);

        builder.t = new g_2.c_2() {
            @Override
            public void c(g_2 dialog, b_2 which) {
                // Routing matches the other dialogs: the target fragment when the request codes
                // match, otherwise the DataCallback host, with a null Intent.
                if (getTargetRequestCode() == requestCode && getTargetFragment() != null) {
                    getTargetFragment().onActivityResult(requestCode, DialogInterface.BUTTON_POSITIVE, null);
                } else {
                    if (listener != null) {
                        listener.onDataReady(requestCode, DialogInterface.BUTTON_POSITIVE, null);
                    }
                }
            }
        };

        return new g_2(builder);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DataCallback) {
            listener = (DataCallback) context;
        }
    }

}
