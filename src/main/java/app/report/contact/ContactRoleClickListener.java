package app.report.contact;

import android.view.View;
import android.widget.ArrayAdapter;

import app.text.StringUtils;

/**
 * Clears the role adapter's filter on a tap, but only when the typed text already matches a role
 * label, so a partial entry keeps narrowing the list.
 */
public final class ContactRoleClickListener implements View.OnClickListener {

    public final ContactFragment fragment;

    public final ArrayAdapter roleAdapter;

    @Override
    public final void onClick(View view) {
        // Once a role is chosen, clear the filter so the whole list shows again
        if (StringUtils.isNotEmpty(fragment.selectedRoleKey())) {
            roleAdapter.getFilter().filter(null);
        }
    }

    public ContactRoleClickListener(ContactFragment fragment, ArrayAdapter roleAdapter) {
        this.fragment = fragment;
        this.roleAdapter = roleAdapter;
    }
}
