/*
 * Explains why an entity was discarded by rebuilding the reasons from the key's current
 * selections. onCreateView titles the sheet with the entity's name and loads the HTML from
 * getReasons into the WebView. getReasons walks each selected feature and skips the ones the
 * entity passes. For each remaining feature it lists the selected states or the numeric input.
 * isMatchAll decides, per feature, whether a partial match still counts as a pass.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.sql.SQLException;

import app.base.AppFragment;
import app.keyengine.IdentificationKey;
import butterknife.ButterKnife;
import captions.CaptionFormatter;
import logging.Logger;

/**
 * Bottom sheet telling why an entity (`_item_id`) was discarded: each selected feature it fails,
 * with the states or value chosen there.
 */
public class WhyDiscardedFragment extends BottomSheetDialogFragment {

    public ImageButton closeButton;
    public TextView title;
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.why_discarded_fragment, container, false);
        ButterKnife.bind(this, view);

        // A missing arguments bundle or a missing key both give -1, which is passed on to the name
        // and reason lookups.
        int itemId = getArguments() != null ? getArguments().getInt("_item_id", -1) : -1;
        title.setText(getString(R.string.why_discarded) + ": " + CaptionFormatter.getEntityName(itemId));
        // A null base URL is enough because the HTML is built inline and links to nothing.
        webView.loadDataWithBaseURL(null, getReasons(itemId), "text/html", "UTF-8", null);
        // The content was built synchronously above, so the spinner can be hidden at once.
        progressBar.setVisibility(View.GONE);
        return view;
    }

    public void onViewClicked(View view) {
        dismiss();
    }

    /** One paragraph per selected feature that the entity does not match. */
    public String getReasons(int entityId) {
        IdentificationKey key = AppFragment.getSettings();
        StringBuilder html = new StringBuilder();
        // A BitSet walk: nextSetBit returns -1 after the last set bit, which ends the loop.
        for (int f = key.selectedFeatures.nextSetBit(0); f >= 0; f = key.selectedFeatures.nextSetBit(f + 1)) {
            int matched = key.featureEntityCounts.count(entityId, f);
            // A feature passes when the entity matches at least one of its states and, under
            // match-all, matches exactly featureStateMap.count(f) of them. For example, with a
            // count of 3, matched 2 fails under match-all but passes otherwise. matched 0 always
            // fails.
            if (matched > 0 && (matched == key.featureStateMap.count(f) || !isMatchAll(key, f))) {
                continue;
            }
            html.append("<p><b>").append(CaptionFormatter.getFeatureName(f)).append("</b>: ");
            NumericInputHolder input = key.numericInputs.get(f);
            // A numeric feature shows its input through the holder's toString. Any other feature
            // lists the selected states whose feature is f.
            if (input != null) {
                html.append(input);
            } else {
                // The separator starts empty, so the first state gets no leading comma and later
                // ones are joined with ", ".
                String separator = "";
                for (int s = key.selectedStates.nextSetBit(0); s >= 0; s = key.selectedStates.nextSetBit(s + 1)) {
                    if (key.getFeatureIdForState(s) == f) {
                        html.append(separator).append(CaptionFormatter.getStateName(s));
                        separator = ", ";
                    }
                }
            }
            html.append("</p>");
        }
        // If no feature fails, the why_discarded_none string is returned instead of empty HTML.
        return html.length() > 0 ? html.toString() : getString(R.string.why_discarded_none);
    }

    public static boolean isMatchAll(IdentificationKey key, int featureId) {
        try {
            // A key-wide matchingType of 1 makes every feature match-all. Otherwise the feature's
            // own match type from the database decides. A database error counts as not match-all.
            return key.matchingType == 1 || key.getDatabaseHelper().getFeatureDao().getMatchType(featureId) == 1;
        } catch (SQLException e) {
            Logger.error(e, "exception: %s", e.getMessage());
            return false;
        }
    }
}
