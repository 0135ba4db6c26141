/*
 * Edits the contact part of a report held by the hosting ReportInputActivity: name, email, phone
 * and a role picked from a dropdown. Role options are built in onCreate, their labels fill the
 * dropdown in onViewCreated, and onResume maps the report's stored key back to a label. onResume
 * copies the report into the fields and onPause writes them back through saveFields, so the report
 * object is the state shared across lifecycle calls. The report stores role keys while the field
 * shows labels, and selectedRoleKey converts back by label text.
 */
package app.report.contact;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam.R;

import databinding.ReportContactBinding;
import logging.Logger;
import app.expansion.ResourceUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends Fragment {

    public static final int NO_SELECTION = 0;

    /**
     * Key and label pairs in resource-array order; filled in onCreate and read by every later
     * callback.
     */
    public final List<RoleOption> roles = new ArrayList<>();

    public ReportContactBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug("onCreate...");

        // Each key k takes its label from the string resource named report_role_k; clearing first
        // keeps a repeated onCreate from adding duplicate options.
        String[] roleKeys = getResources().getStringArray(R.array.report_role_values);
        roles.clear();
        for (String key : roleKeys) {
            String label = ResourceUtils.getStringByName("report_role_".concat(key));
            roles.add(new RoleOption(key, label));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_input_contact_fragment,
                container, false);
        binding = ReportContactBinding.bind(view);
        // Lets links inside the privacy-policy text respond to taps.
        binding.contactPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter holds only the labels, in the same order as roles.
        ArrayAdapter<String> roleAdapter = new ArrayAdapter<>(requireActivity(), R.layout.input_list_item);

        for (RoleOption r : roles) {
            roleAdapter.add(r.label);
        }

        binding.contactRoleInput.setAdapter(roleAdapter);
        binding.contactRoleInput.setOnClickListener(new ContactRoleClickListener(this, roleAdapter));
    }

    @Override
    public void onResume() {
        super.onResume();

        Report report = ((ReportInputActivity) getActivity()).getReport();
        binding.contactNameInput.setText(report.getContactName());
        binding.contactEmailInput.setText(report.getContactEmail());
        binding.contactPhoneInput.setText(report.getContactPhone());
        // A stored key that matches no option, or a null key, leaves the role field unchanged.
        String roleKey = report.getContactRole();
        for (RoleOption r : roles) {
            if (r.key.equals(roleKey)) {
                // The false argument sets the label without filtering the dropdown list down to
                // it.
                binding.contactRoleInput.setText(r.label, false);
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        saveFields();
    }

    /**
     * Checks name, then phone, then role, stopping at the first failure so only that field shows
     * an error, while each field that passed has its error cleared; returns true only when all
     * three pass.
     */
    public boolean validate() {
        boolean result = false;
        if (StringUtils.isEmpty(binding.contactNameInput.getText())) {
            binding.contactNameLayout.setError(
                    getString(R.string.report_contact_name_invalid));
        } else {
            binding.contactNameLayout.setErrorEnabled(false);
            Editable phone = binding.contactPhoneInput.getText();
            // The phone must be non-empty and match the platform phone pattern in full.
            if (StringUtils.isEmpty(phone)
                    || !(StringUtils.isNotEmpty(phone) && Patterns.PHONE.matcher(phone).matches())) {
                binding.contactPhoneLayout.setError(
                        getString(R.string.report_contact_phone_invalid));
            } else {
                binding.contactPhoneLayout.setErrorEnabled(false);
                if (StringUtils.isEmpty(binding.contactRoleInput.getText())) {
                    binding.contactRoleLayout.setError(
                            getString(R.string.report_contact_role_invalid));
                } else {
                    binding.contactRoleLayout.setErrorEnabled(false);
                    result = true;
                }
            }
        }
        return result;
    }

    public void saveFields() {

        Logger.debug("saveFields...");

        Report report = ((ReportInputActivity) getActivity()).getReport();

        report.setContactName(binding.contactNameInput.getText().toString());
        report.setContactEmail(binding.contactEmailInput.getText().toString());
        report.setContactPhone(binding.contactPhoneInput.getText().toString());
        // The role is saved as its key, or null when the field text matches no label.
        report.setContactRole(selectedRoleKey());
    }

    /**
     * Matches on the displayed label text, so if two options share a label the first one's key is
     * returned.
     */
    public final String selectedRoleKey() {
        for (RoleOption r : roles) {
            if (r.label.equals(binding.contactRoleInput.getText().toString())) {
                return r.key;
            }
        }
        return null;
    }

    public static class RoleOption {
        public String key;
        public String label;

        public RoleOption(String key, String label) {
            this.key = key;
            this.label = label;
        }

        /**
         * Returns the label so the option prints as its display text.
         */
        @Override
        public String toString() {
            return label;
        }
    }

}
