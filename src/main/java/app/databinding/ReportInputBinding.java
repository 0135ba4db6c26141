/*
 * Finds the report details form's views once, by their resource ids, and keeps them in final
 * fields for the fragment that shows the form. A caller gets an instance only through bind, given
 * the form's already-inflated root view. The private constructor does every lookup at that moment,
 * so views added to the layout later are not picked up. The fields cover the text input layouts,
 * the inputs inside them, the location descriptions and the two check boxes that choose what data
 * is sent.
 */
package app.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * View binding of report_input_details_fragment (written by hand: the binding runtime is not served).
 */
public class ReportInputBinding {

    public final View root;
    public final TextInputLayout problemLayout, varietyLayout, fieldLayout, locationTextLayout;
    public final TextInputLayout locationBlockLayout, locationDistrictLayout;
    public final AutoCompleteTextView problemInput, fieldInput;
    public final EditText varietyInput, locationTextInput, treatmentsInput, commentsInput;
    public final TextView locationTextDesc, locationBlockDesc, locationDistrictDesc;
    public final CheckBox sendLocationData, sendSelectionData;

    /**
     * findViewById searches this view and its descendants, and an id that is not in the layout
     * leaves its field null instead of failing here.
     */
    private ReportInputBinding(View v) {
        root = v;
        problemLayout = v.findViewById(R.id.problem_layout);
        problemInput = v.findViewById(R.id.problem_input);
        varietyLayout = v.findViewById(R.id.variety_layout);
        varietyInput = v.findViewById(R.id.variety_input);
        fieldLayout = v.findViewById(R.id.field_layout);
        fieldInput = v.findViewById(R.id.field_input);
        locationTextLayout = v.findViewById(R.id.location_text_layout);
        locationTextInput = v.findViewById(R.id.location_text_input);
        locationTextDesc = v.findViewById(R.id.location_text_desc);
        locationBlockLayout = v.findViewById(R.id.location_block_layout);
        locationBlockDesc = v.findViewById(R.id.location_block_desc);
        locationDistrictLayout = v.findViewById(R.id.location_district_layout);
        locationDistrictDesc = v.findViewById(R.id.location_district_desc);
        treatmentsInput = v.findViewById(R.id.treatments_input);
        commentsInput = v.findViewById(R.id.comments_input);
        sendLocationData = v.findViewById(R.id.send_location_data);
        sendSelectionData = v.findViewById(R.id.send_selection_data);
    }

    public static ReportInputBinding bind(View view) {
        return new ReportInputBinding(view);
    }

    /**
     * Returns the same view that was passed to bind.
     */
    public View getRoot() {
        return root;
    }
}
