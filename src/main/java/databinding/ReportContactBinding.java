/*
 * Binds the views of the report contact form from a view that is already inflated: the name,
 * email, phone and role inputs, the layouts that wrap name, phone and role, and the privacy policy
 * text.
 */
package databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * View binding of report_input_contact_fragment (written by hand: the binding runtime is not served).
 */
public class ReportContactBinding {

    public final View root;
    public final TextInputLayout contactNameLayout, contactPhoneLayout, contactRoleLayout;
    public final EditText contactNameInput, contactEmailInput, contactPhoneInput;
    public final AutoCompleteTextView contactRoleInput;
    public final TextView contactPrivacyPolicy;

    /**
     * Every lookup starts from v, and an id the layout lacks leaves its field null.
     */
    private ReportContactBinding(View v) {
        root = v;
        contactNameLayout = v.findViewById(R.id.contact_name_layout);
        contactNameInput = v.findViewById(R.id.contact_name_input);
        contactEmailInput = v.findViewById(R.id.contact_email_input);
        contactPhoneLayout = v.findViewById(R.id.contact_phone_layout);
        contactPhoneInput = v.findViewById(R.id.contact_phone_input);
        contactRoleLayout = v.findViewById(R.id.contact_role_layout);
        contactRoleInput = v.findViewById(R.id.contact_role_input);
        contactPrivacyPolicy = v.findViewById(R.id.contact_privacy_policy);
    }

    /**
     * bind inflates nothing, so the view must already hold the contact layout, and each call does
     * every lookup again.
     */
    public static ReportContactBinding bind(View view) {
        return new ReportContactBinding(view);
    }

    public View getRoot() {
        return root;
    }
}
