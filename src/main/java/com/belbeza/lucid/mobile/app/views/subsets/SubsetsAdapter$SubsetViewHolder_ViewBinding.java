/*
 * Binds a subset row's container, label and checkmark views to the holder's fields by id, casting
 * each to the declared type and naming the field in any failure. The checkmark is bound as an
 * ImageView, which bindSubset relies on to swap drawables. unbind nulls all of these fields.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belbeza.mobile.ricedoctor_assam.R;

public class SubsetsAdapter$SubsetViewHolder_ViewBinding implements Unbinder {

	public SubsetsAdapter.SubsetViewHolder target;

	public SubsetsAdapter$SubsetViewHolder_ViewBinding(final SubsetsAdapter.SubsetViewHolder target, View source) {
		this.target = target;

		// The container is the view that SubsetsAdapter gives the row's SubsetClickListener, so
		// the whole row is the click target.
		target.container = Utils.castView(
				Utils.findRequiredView(source, R.id.container,									"field 'container'"),
				R.id.container,									"field 'container'",
				ViewGroup.class
		);

		target.textView = Utils.castView(
				Utils.findRequiredView(source, R.id.text_view,									"field 'textView'"),
				R.id.text_view,									"field 'textView'",
				TextView.class
		);

		target.checkBox = Utils.castView(
				Utils.findRequiredView(source, R.id.check_box,									"field 'checkBox'"),
				R.id.check_box,									"field 'checkBox'",
				ImageView.class
		);
	}

	@Override
	public void unbind() {
		target.container = null;
		target.textView = null;
		target.checkBox = null;
	}
}
