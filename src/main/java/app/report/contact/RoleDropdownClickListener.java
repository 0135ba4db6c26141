/*
 * Clicking a role field that already holds text clears the adapter's filter, so the dropdown
 * offers every role again instead of only those matching the current text.
 */
package app.report.contact;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.text.StringUtils;

public final class RoleDropdownClickListener implements View.OnClickListener {

    public final ReportInputDetailsFragment details;

    public final ArrayAdapter roleAdapter;

    @Override
    public final void onClick(View view) {
        // Once a value is chosen, clear the filter so the whole list shows again
        if (StringUtils.isNotEmpty(((TextView) view).getText().toString())) {
            // Filtering on null restores the full list.
            roleAdapter.getFilter().filter(null);
        }
    }

    public RoleDropdownClickListener(ReportInputDetailsFragment details, ArrayAdapter roleAdapter) {
        this.details = details;
        this.roleAdapter = roleAdapter;
    }
}
