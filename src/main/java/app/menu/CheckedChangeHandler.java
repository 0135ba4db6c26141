/*
 * One checked-change listener class sends a compound button's toggle on to whichever owner it was
 * built with, casting target by kind.
 */
package app.menu;

import android.widget.CompoundButton;

import com.belbeza.lucid.mobile.app.views.menu.MenuAdapter;

import app.report.contact.ReportInputDetailsFragment;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

	public final int kind;
	public final Object target;


	public CheckedChangeHandler(final Object target, final int kind) {
		this.kind = kind;
		this.target = target;
	}


	// kind selects which owner handles the change
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// Only kind 0 means a MenuAdapter.ToggleViewHolder; any other value, e.g. 1 or -5, casts
		// to ReportInputDetailsFragment, so a mismatched target throws ClassCastException on the
		// first toggle.
		switch (kind) {
			case 0 : {
				((MenuAdapter.ToggleViewHolder) target).onCheckedChanged(buttonView, isChecked);
				break;
			}
			default : {
				((ReportInputDetailsFragment) target).onCheckedChanged(buttonView, isChecked);
				break;
			}
		}
	}

}
