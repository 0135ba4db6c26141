/*
 * Assigns the five bound views of EntityPagerActivity by id from the given source view, each
 * looked up as required and cast to its field's type; ButterKnife.bind reaches it through this
 * constructor taking the target and a View.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class EntityPagerActivity_ViewBinding implements Unbinder {
	/**
	 * Any lookup fails with an error naming the field from its description string when the id is
	 * missing or the view has the wrong type.
	 */
	public EntityPagerActivity_ViewBinding(EntityPagerActivity target, View source) {
		target.mToolbar = Utils.castView(
				Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"),
				R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mFab = Utils.castView(
				Utils.findRequiredView(source, R.id.fab, "field 'mFab'"), R.id.fab,
				"field 'mFab'", FloatingActionButton.class);
		target.mFooterView = Utils.castView(
				Utils.findRequiredView(source, R.id.footer_view, "field 'mFooterView'"),
				R.id.footer_view, "field 'mFooterView'", ViewGroup.class);
		target.mViewPager = Utils.castView(
				Utils.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"),
				R.id.view_pager, "field 'mViewPager'", ViewPager.class);
		target.mBannerView = Utils.castView(
				Utils.findRequiredView(source, R.id.banner_view, "field 'mBannerView'"),
				R.id.banner_view, "field 'mBannerView'", ViewGroup.class);
	}

	/**
	 * Nothing is cleared, so the activity's fields keep their views after unbind.
	 */
	@Override
	public void unbind() {
	}
}
