/*
 * Asks for a numeric value for one feature and hands the trimmed text to a ValueCallback. onCreate
 * reads the feature id from the arguments; onCreateDialog then loads the feature's units and the
 * score range over the player key's candidate entities, builds a help line from them, sets up the
 * EditText from inputType, maxLength and noSuggestions, and pre-fills any value already stored for
 * the feature. Those fields and listener must be set before the dialog is built; back and outside
 * touches do not cancel it.
 */
package app.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.di.AppConfig;
import app.di.LucidApplication;
import app.functional.Pair;
import app.listeners.ValueCallback;
import app.text.StringUtils;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericRange;
import com.belbeza.mobile.ricedoctor_assam.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import timber.log.Timber;

import java.sql.SQLException;
import java.util.Set;

/**
 * Numeric input dialog.
 *
 */
public class NumericInputDialog extends DialogFragment {

    /**
     * -1 in inputType or maxLength means keep the layout's input type or add no length filter.
     */
    public int inputType = -1;
    public int maxLength = -1;
    public boolean noSuggestions = true;

    public int featureId;

    public ValueCallback listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // restore the feature id
        Bundle args = getArguments();
        // getInt gives 0 when the key is missing; -1 only when there are no arguments at all.
        this.featureId = (args != null ? args.getInt("feature_id") : -1);

        // Reset on each create, so any value set before onCreate is overridden and suggestions
        // stay off.
        noSuggestions = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getActivity();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(AppConfig.isDarkTheme() ? Theme.DARK : Theme.LIGHT);
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);

        builder.title(R.string.numeric_input_title);

        // Stays empty when the feature is missing or its query fails.
        String units = "";
        try {
            Feature feature = LucidApplication.getInstance().getDatabaseHelper().getFeatureDao().getFeature(featureId);

            if (feature != null) {
                units = feature.getUnits();
            }
        } catch (SQLException e) {
            Timber.e(e, "Exception getting feature.units: %s", e.getMessage());
        }

        Set<Integer> entityIds = LucidApplication.getInstance().getPlayerKey().getCandidateEntityIds();
        // If the range query throws, both bounds end up -1, which the check below reads as having
        // no range.
        double lower = -1.0;
        double upper;
        try {
            Pair<Double, Double> scoreRange = LucidApplication.getInstance().getDatabaseHelper().getNumericScoreDao().getScoreRange(featureId, entityIds);
            lower = (Double) scoreRange.first;
            upper = (Double) scoreRange.second;
        } catch (SQLException e) {
            Log.e("b", "Exception: " + e.getMessage(), e);
            upper = -1.0;
        }

        NumericRange range = new NumericRange(lower, upper);

        // display help message
        String description = null;
        // Bounds that are equal, such as 5 and 5, give nothing to show as a range, so only the
        // units (if any) are shown.
        if (range.getLower() == -1 || range.getLower() == range.getUpper()) {
            // we don't have a valid range, so just display the units.

            if (StringUtils.isNotEmpty(units)) {
                description = getResources().getString(R.string.numeric_input_value_units, units);
            } else {
                description = getResources().getString(R.string.numeric_input_value);
            }
        } else {

            String lowerText = formatValue(range.getLower());
            String upperText = formatValue(range.getUpper());

            if (StringUtils.isNotEmpty(units)) {
                // Units follow the upper bound only: lower 2, upper 7.5 and units cm give the
                // texts 2 and 7.5 cm.
                upperText += (" " + units);
            }

            description = getResources().getString(R.string.numeric_input_value_range, lowerText, upperText);
        }

        View contentView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_input, null);

        // set description text.
        TextView textView1 = (TextView) contentView.findViewById(R.id.text_view_1);
        textView1.setText(description);

        TextView textView2 = (TextView) contentView.findViewById(R.id.text_view_2);
        // The layout may lack the second text view; when present it is hidden.
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }

        // configure edit text
        final EditText editText = (EditText) contentView.findViewById(R.id.edit_text);

        if (this.inputType != -1) {
            editText.setInputType(inputType);
        }

        if (maxLength != -1) {
            // setFilters replaces any filters the EditText already had.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(FilterArray);
        }

        // Comes after inputType is applied, so setting the type cannot drop this flag.
        if (noSuggestions) {
            // The flag is added to the input type already set, keeping its class.
            editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // restore text input value
        if (LucidApplication.getInstance().getPlayerKey().hasNumericInput(featureId)) {
            // The stored holder's text form is put back, so an earlier entry can be edited.
            NumericInputHolder holder = LucidApplication.getInstance().getPlayerKey().getNumericInput(featureId);

            if (holder != null) {
                editText.setText(holder.toString());
            }
        }

        builder.customView(contentView, true);

        builder.positiveText(R.string.button_enter);

        builder.negativeText(builder.getContext().getText(R.string.button_cancel));
        // Only the positive button reports a value, as the raw trimmed text, neither parsed nor
        // checked here.
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {

            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                String input = editText.getText().toString();
                Timber.d("onPositiveClick, input: %s", input);

                if (listener != null) {
                    listener.onValueChanged(featureId, input.trim());
                }
            }
        });

        return builder.build();
    }

    /**
     * Whole numbers print with no decimals and others in full: 12.0 gives 12, 2.5 gives 2.5.
     */
    public final String formatValue(double value) {
        String formattedValue = (value % 1 != 0) ? String.format("%s", value) : String.format("%.0f", value);
        return formattedValue;
    }
}
