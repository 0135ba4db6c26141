/*
 * Menu action that, when AppConfig reports subsets enabled, starts SubsetsActivity with a subset
 * type extra and returns true, otherwise false.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;

import analytics.Analytics;

import app.di.AppConfig;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

public class SubsetsAction extends AsyncAction<Boolean> {
    /**
     * Stays 1 when the one-argument constructor is used; the other constructor replaces it.
     */
    public byte subsetType = 1;

    public SubsetsAction(Context context, byte subsetType) {
        super(context);
        this.subsetType = subsetType;
    }

    public SubsetsAction(Context context) {
        super(context);
    }

    @Override
    public Boolean computeResult() {
        boolean subsetsEnabled = AppConfig.isSubsetsEnabled();
        if (!subsetsEnabled) {
            return false;
        }
        Intent subsetsIntent = new Intent(this.context, (Class<?>) SubsetsActivity.class);
        // Sent as a byte extra, so the receiving side must read it as a byte.
        subsetsIntent.putExtra("_subset_type", this.subsetType);
        Analytics.startActivity(this.context, subsetsIntent);
        return true;
    }
}
