/*
 * Wires SubsetsActivity's annotated fields to views in its layout and routes Apply button clicks
 * to onViewClicked. Each view is looked up by id and cast to the field's type. The description
 * string names the field in the error raised when the view is missing or of the wrong type. unbind
 * clears the fields and the click listener again.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belbeza.mobile.ricedoctor_assam.R;

public class SubsetsActivity_ViewBinding implements Unbinder {

	public SubsetsActivity target;
	public View viewApply;

	public SubsetsActivity_ViewBinding(final SubsetsActivity target, View source) {
		this.target = target;

		target.mContainer = Utils.castView(
				Utils.findRequiredView(source, R.id.container,									"field 'mContainer'"),
				R.id.container,									"field 'mContainer'",
				ViewGroup.class
		);

		target.mToolbar = Utils.castView(
				Utils.findRequiredView(source, R.id.toolbar,									"field 'mToolbar'"),
				R.id.toolbar,									"field 'mToolbar'",
				Toolbar.class
		);

		target.mTabLayout = Utils.castView(
				Utils.findRequiredView(source, R.id.tab_layout,								"field 'mTabLayout'"),
				R.id.tab_layout,								"field 'mTabLayout'",
				TabLayout.class
		);

		target.mRecyclerView = Utils.castView(
				Utils.findRequiredView(source, R.id.recycler_view,								"field 'mRecyclerView'"),
				R.id.recycler_view,								"field 'mRecyclerView'",
				RecyclerView.class
		);

		// The Apply view is kept in a field so unbind can remove its click listener later.
		View view = viewApply = Utils.findRequiredView(source, R.id.apply_button,									"field 'mApplyButton' and method 'onViewClicked'");
		target.mApplyButton = Utils.castView(view, R.id.apply_button,									"field 'mApplyButton'",
				Button.class);
		// The debouncing listener drops a second click arriving too soon after the first, so Apply
		// cannot run twice from a quick double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onViewClicked(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		target.mContainer = null;
		target.mToolbar = null;
		target.mTabLayout = null;
		target.mRecyclerView = null;
		target.mApplyButton = null;
		viewApply.setOnClickListener(null);
	}
}
