/*
 * A fragment for entering the details of a report: problem, field, variety, location, treatments,
 * comments and two send options. onCreate reads the item id argument and builds the field options
 * from a resource string array, pairing each stored key with a localized label. onViewCreated
 * fills the problem dropdown from the candidate entities plus an "other" entry, fills the field
 * dropdown with labels, and sets which location views are enabled. The hosting
 * ReportInputActivity's Report is the shared state: onResume copies it into the views and onPause
 * writes the views back. The field is stored by key but shown by label.
 */
package app.report.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera.CaptureStates;
import captions.CaptionFormatter;
import app.text.StringUtils;
import app.base.AppFragment;
import app.menu.CheckedChangeHandler;
import app.databinding.ReportInputBinding;
import app.expansion.ResourceUtils;
import logging.Logger;
import views.DatabaseHolder;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor.reports.ReportInputActivity;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ReportInputDetailsFragment extends AppFragment
{

    public static final int NONE = 0;

    /**
     * Stays -1 unless the "_item_id" argument is given; onViewCreated compares it with entity ids
     * to preselect a problem.
     */
    public int itemId;
    /**
     * Kept in the order of the resource array; restoreFromReport and selectedFieldKey use it to
     * translate between a stored key and its displayed label.
     */
    public List<FieldOption> fieldOptions;
    /**
     * Set in onCreateView, so every method that reads it needs the view to exist first.
     */
    public ReportInputBinding binding;

    public ReportInputDetailsFragment()
    {
        itemId = -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getInt("_item_id", -1);
        }

        // The loop below appends to the returned list, so it must accept add.
        fieldOptions = CaptureStates.logAndCreateList("itemId: %d", itemId);

        // use resource strings for item list
        String[] fieldValues = getResources().getStringArray(R.array.report_field_values);
        for (String fieldValue : fieldValues) {
            // A resource value "wet" would look up the localized string under the key
            // "report_field_wet".
            String fieldKey = "report_field_" + fieldValue;
            String fieldName = ResourceUtils.getLocalizedString(fieldKey);
            fieldOptions.add(new FieldOption(fieldValue, fieldName));
        }
    }

    /**
     * Pairs a stored key with its display label; toString returns the label, so an adapter showing
     * this object would display the label.
     */
    public static class FieldOption
    {
        public final String key;
        public final String label;

        public FieldOption(String key, String label)
        {
            this.key = key;
            this.label = label;
        }

        @Override
        public String toString()
        {
            return label;
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.report_input_details_fragment, container, false);
        binding = ReportInputBinding.bind(rootView);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        // problem options come from the selected entities
        ArrayAdapter<String> problemAdapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.input_list_item
        );
        List<Entity> entities;
        Set<Integer> itemIds = getSettings().getCandidateEntityIds();
        try {
            entities = getDatabase().getEntityDao().getEntities(itemIds);
        } catch (SQLException e) {
            Logger.error(e, "Error reading entities: %s", e.getMessage());
            // Falling back to an empty list still leaves the dropdown with the "other" entry.
            entities = new ArrayList<>();
        }
        String problemString = null;
        for (Entity entity : entities) {
            String problemDescription = CaptionFormatter.formatEntity(entity);
            problemAdapter.add(problemDescription);
            // If several entities share itemId, the last one wins; with the default of -1, a
            // preselection happens only for an entity whose id is -1.
            if (entity.getId() == itemId) {
                problemString = problemDescription;
            }
        }
        // add other option
        String problemOtherLabel = getResources().getString(R.string.report_problem_other);
        // "Other" always comes after every entity entry.
        problemAdapter.add(problemOtherLabel);
        binding.problemInput.setAdapter(problemAdapter);
        binding.problemInput.setOnClickListener(new RoleDropdownClickListener(this, problemAdapter));
        if (problemString != null) {
            // Passing false sets the text without filtering the dropdown list. Because onResume
            // runs after this, restoreFromReport then replaces this text with the report's stored
            // problem.
            binding.problemInput.setText(problemString, false);
        }
        // field options are fixed, from resources
        ArrayAdapter<String> fieldAdapter = new ArrayAdapter<>(
                getActivity(),
                R.layout.input_list_item
        );
        for (FieldOption fieldOption : fieldOptions) {
            Logger.debug("field: %s", fieldOption.label);
            fieldAdapter.add(fieldOption.label);
        }
        binding.fieldInput.setAdapter(fieldAdapter);
        binding.fieldInput.setOnClickListener(new RoleDropdownClickListener(this, fieldAdapter));

        // block and district location views are turned off, free-text location stays on
        DatabaseHolder.setViewEnabled(binding.locationBlockLayout, false);
        DatabaseHolder.setViewEnabled(binding.locationBlockDesc, false);
        DatabaseHolder.setViewEnabled(binding.locationDistrictLayout, false);
        DatabaseHolder.setViewEnabled(binding.locationDistrictDesc, false);
        DatabaseHolder.setViewEnabled(binding.locationTextLayout, true);
        DatabaseHolder.setViewEnabled(binding.locationTextDesc, true);

        // listen for changes of the location checkbox
        binding.sendLocationData.setOnCheckedChangeListener(
                new CheckedChangeHandler(this, 1));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Views are refilled from the activity's report each time the fragment becomes visible.
        restoreFromReport();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Saving on pause keeps edits in the activity's report when the fragment is left or
        // replaced.
        saveToReport();
    }

    public void restoreFromReport()
    {
        // Requires the host to be a ReportInputActivity, otherwise the cast throws.
        ReportInputActivity activity = (ReportInputActivity) getActivity();
        Report report = activity.getReport();

        String problemString = report.getProblem();
        Logger.debug("resetProblemInput: %s", problemString);
        binding.problemInput.setText(problemString, false);

        String fieldString = report.getField();
        Logger.debug("resetFieldInput: %s", fieldString);
        // If no key matches, including when the stored field is null, the field input keeps its
        // current text.
        for (FieldOption option : fieldOptions) {
            if (option.key.equals(fieldString)) {
                binding.fieldInput.setText(option.label, false);
            }
        }

        String locationString = report.getLocation();
        Logger.debug("resetLocationInput: %s", locationString);
        binding.locationTextInput.setText(locationString);

        binding.varietyInput.setText(report.getVariety());

        binding.treatmentsInput.setText(report.getTreatments());

        binding.commentsInput.setText(report.getComments());

        binding.sendLocationData.setChecked(report.getSendLocationData());

        binding.sendSelectionData.setChecked(report.getSendSelectionData());
    }

    public void saveToReport()
    {
        ReportInputActivity activity = (ReportInputActivity) getActivity();
        Report report = activity.getReport();

        // The problem is stored as the displayed text, unlike the field, which is stored as its
        // key.
        report.setProblem(binding.problemInput.getText().toString());
        // This becomes null when the typed text matches no option label.
        report.setField(selectedFieldKey());
        report.setVariety(binding.varietyInput.getText().toString());
        report.setLocation(binding.locationTextInput.getText().toString());
        report.setTreatments(binding.treatmentsInput.getText().toString());
        report.setComments(binding.commentsInput.getText().toString());
        report.setSendLocationData(binding.sendLocationData.isChecked());
        report.setSendSelectionData(binding.sendSelectionData.isChecked());
    }

    /**
     * Checks problem, then variety, then field, and stops at the first empty one. Only that layout
     * gets an error, and later layouts keep their previous error state. For example, with the
     * problem filled and the variety empty, the variety error is shown, the field is not checked,
     * and the method returns false.
     */
    public boolean validateInputs()
    {
        // mandatory field check: problem, variety and field must not be empty
        int errorMessage = 0;
        if (StringUtils.isEmpty(binding.problemInput.getText())) {
            errorMessage = R.string.report_problem_invalid;
            binding.problemLayout.setError(getString(errorMessage));
        }
        else {
            binding.problemLayout.setErrorEnabled(false);
            if (StringUtils.isEmpty(binding.varietyInput.getText())) {
                errorMessage = R.string.report_variety_invalid;
                binding.varietyLayout.setError(getString(errorMessage));
            }
            else {
                binding.varietyLayout.setErrorEnabled(false);
                if (StringUtils.isEmpty(binding.fieldInput.getText())) {
                    errorMessage = R.string.report_field_invalid;
                    binding.fieldLayout.setError(getString(errorMessage));
                }
                else {
                    binding.fieldLayout.setErrorEnabled(false);
                }
            }
        }
        // Any failed check leaves a nonzero string resource id, so the method returns true only
        // when all three inputs are non-empty.
        return (errorMessage == 0);
    }

    /**
     * The location checkbox (CheckedChangeHandler kind 1) turns the activity's location listening on
     * or off, so the activity's sendLocationData follows the checkbox.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        ReportInputActivity activity = (ReportInputActivity) getActivity();
        // The flag is set before location updates are started or stopped.
        activity.sendLocationData = isChecked;
        if (isChecked) {
            activity.startListeningForLocationUpdates();
        } else {
            activity.stopListeningForLocationUpdates();
        }
    }

    /**
     * Searches the options linearly and returns the key of the first option whose label equals the
     * input text, so with duplicate labels the first key is returned. It returns null when nothing
     * matches.
     */
    public final String selectedFieldKey()
    {
        String fieldLabel = binding.fieldInput.getText().toString();
        for (FieldOption option : fieldOptions) {
            if (option.label.equals(fieldLabel)) {
                return option.key;
            }
        }
        return null;
    }
}
