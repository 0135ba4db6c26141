/*
 * Binds a header row's `text_view` to the holder's textView field, failing with the field name if
 * the view is missing or not a TextView. unbind clears it again.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam.R;

public class SubsetsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {

	public SubsetsAdapter.HeaderViewHolder target;

	public SubsetsAdapter$HeaderViewHolder_ViewBinding(final SubsetsAdapter.HeaderViewHolder target, View source) {
		this.target = target;

		target.textView = Utils.castView(
				Utils.findRequiredView(source, R.id.text_view,									"field 'textView'"),
				R.id.text_view,									"field 'textView'",
				TextView.class
		);
	}

	@Override
	public void unbind() {
		target.textView = null;
	}
}
