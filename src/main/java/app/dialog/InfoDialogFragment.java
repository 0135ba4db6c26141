package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.listeners.DataCallback;
import app.text.StringUtils;

import u2.b_2;
import u2.g_2;

/**
 * Single-button notice. The Ok button is set before the optional positiveText so that the argument
 * can override it.
 */
public class InfoDialogFragment extends DialogFragment {

    public static final int DEFAULT_CODE = 0;

    public String title;
    public String message;
    public String secondaryMessage;
    public String positiveText;
    public boolean cancelable = false;
    public DataCallback listener;
    public int requestCode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, requestCode stays -1 and cancelable stays false.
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
        // getActivity may return null here, unlike requireActivity in the sibling dialogs, which
        // throws instead.
        g_2.a_2 builder = new g_2.a_2(getActivity());
        builder.v = AppConfig.isDarkTheme() ? 2 : 1;
        builder.w = cancelable;
        builder.x = cancelable;
        builder.c(R.string.button_ok);

        if (StringUtils.hasText(title)) builder.b = title;
        if (StringUtils.hasText(positiveText)) builder.l = positiveText;

        if (StringUtils.hasText(secondaryMessage)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_view, null);
            TextView textView1 = view.findViewById(R.id.text_view_1);
            textView1.setText(message);
            TextView textView2 = view.findViewById(R.id.text_view_2);
            textView2.setText(secondaryMessage);
            builder.b(view, true);
        } else {
            builder.a(message);
        }

        // Only a press of the button produces a callback. Dismissing by cancel, when allowed,
        // reports nothing.
        builder.t = new g_2.c_2() {
            @Override
            public void c(g_2 dialog, b_2 which) {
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
