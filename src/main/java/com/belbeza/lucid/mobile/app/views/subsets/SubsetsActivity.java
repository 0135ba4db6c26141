/*
 * Shows the subsets of the identification key in two tabs (features and entities), lets the user
 * toggle them, and writes the result back to the key when Apply is pressed. Only toggles that
 * differ from the key's current state are stored in the presenter's `selections` map. That map
 * drives the Apply button, the discard-changes prompt on back, and the final merge. The tab index
 * and `selections` are saved and restored across recreation. A presenter load ends in
 * onSubsetsLoaded, which replaces the adapter's items.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialogFragment;
import app.events.Event;
import app.keyengine.IdentificationKey;
import app.listeners.DataCallback;
import listeners.SelectionListener;
import app.listeners.ViewClickListener;
import app.mvp.BaseActivity;
import app.mvp.BasePresenter;
import app.text.StringUtils;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import logging.Logger;
import session.Session;
import subsets.SubsetsPresenter;
import subsets.SubsetsPresenterImpl;
import subsets.SubsetsView;
import subsets.TabSelectedListener;

public class SubsetsActivity extends BaseActivity implements SubsetsView, DataCallback,
		SelectionListener, ViewClickListener {

	@BindView(R.id.container) public ViewGroup mContainer;
	@BindView(R.id.toolbar) public Toolbar mToolbar;
	@BindView(R.id.tab_layout) public TabLayout mTabLayout;
	@BindView(R.id.recycler_view) public RecyclerView mRecyclerView;
	@BindView(R.id.apply_button) public Button mApplyButton;


	public SubsetsPresenter presenter;
	public SubsetsAdapter adapter;
	public String title;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subsets_new);
		ButterKnife.bind(this, getWindow().getDecorView());

		// Initialise MVP
		presenter = new SubsetsPresenterImpl();
		((BasePresenter) presenter).attach(this);
		adapter = new SubsetsAdapter(this);
		// Row clicks reach setItemSelected through this listener, via SubsetClickListener.
		adapter.selectionListener = this;

		mRecyclerView.setLayoutManager(new LinearLayoutManager(
			this, LinearLayoutManager.VERTICAL, false));

		mRecyclerView.setAdapter(adapter);

		// Extract parameters
		final String title = getIntent().getStringExtra("_title");
		this.title = StringUtils.isEmpty(title) ? getString(R.string.title_subsets) : title;

		// Set initial tab index from intent
		int tabIndex = 2 == getIntent().
													getByteExtra("_subset_type",
															(byte) 1) ? 1 : 0;

		Logger.log("tabIndex: %d", tabIndex);

		// Restore tab index and selections
		if (savedInstanceState != null) {

			// A saved tab index and saved pending selections take priority over the intent, so
			// rotating the screen keeps the user's unapplied toggles.
			tabIndex = savedInstanceState.getInt("_tab_index", tabIndex);

			final SubsetsPresenterImpl subsetsPresenter = (SubsetsPresenterImpl) presenter;
			if (savedInstanceState.containsKey("_selections")) {
				subsetsPresenter.selections = ((SubsetsPresenterImpl.SavedSelections)
						savedInstanceState.getParcelable("_selections")).selections;
			}
		}

		// Set up toolbar
		setSupportActionBar(mToolbar);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {

			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
		}

		// Set up tabs
		setupTabLayout(tabIndex);

		setTitle(this.title);

		// Initialise UI
		updateApplyButton();

		// Load subsets for the selected tab
		((SubsetsPresenterImpl) presenter).loadSubsets(subsetTypeForTab(mTabLayout.getSelectedTabPosition()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save active tab position
		outState.putInt("_tab_index", mTabLayout.getSelectedTabPosition());

		outState.putParcelable("_selections",
				new SubsetsPresenterImpl.SavedSelections(((SubsetsPresenterImpl) presenter).selections));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.subsets_menu, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Logger.log("onPrepareOptionsMenu...");

		// The menu action reads "clear all" when every listed subset is selected and "select all"
		// otherwise, matching what doSelectAction will do.
		final String title = getString(areAllSelected() ? R.string.subsets_menu_clear_all : R.string.subsets_menu_select_all);

		final MenuItem selectAllMenuItem = menu.findItem(R.id.action_select);
		selectAllMenuItem.setTitle(title);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {

		((BasePresenter) presenter).detach();

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// Request code 3000 ties this dialog to onDataReady, which finishes the activity only if
		// the user confirms the discard.
		if (((SubsetsPresenterImpl) presenter).hasChanges()) {
			Logger.log("showDiscardChangesDialog...");

			final ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
					3000, getString(R.string.confirm_discard_changes_message));

			dialog.getArguments().putString("_positive_text", getString(R.string.button_discard));
			dialog.getArguments().putString("_negative_text", getString(R.string.button_cancel));

			dialog.show(getSupportFragmentManager(),
					"_confirm_dialog");
		}
		else {

			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (android.R.id.home == id) {

			onBackPressed();

			return true;
		}
		else if (R.id.action_select == id) {

			doSelectAction();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@OnClick(R.id.apply_button)
	@Override
	public void onViewClicked(View view) {
		Logger.log("onViewClicked...");

		if (R.id.apply_button == view.getId()) {

			if (((SubsetsPresenterImpl) presenter).hasChanges()) {

				final SubsetsPresenterImpl subsetsPresenter = (SubsetsPresenterImpl) presenter;
				final IdentificationKey key = SubsetsPresenterImpl.getIdentificationKey();

				// Merge the key's selected subsets with the pending selections
				final HashSet<Integer> selectedIds = new HashSet<>();
				// Starts from the key's current bit set and then applies each pending entry: true
				// adds and false removes. For example, key bits {2,5} with selections {5:false,
				// 7:true} give {2,7}.
				for (int subsetId = key.selectedSubsets.nextSetBit(0); subsetId != -1;
						subsetId = key.selectedSubsets.nextSetBit(subsetId + 1)) {
					selectedIds.add(subsetId);
				}
				for (int i = 0; i < subsetsPresenter.selections.size(); i++) {
					if (subsetsPresenter.selections.valueAt(i)) {
						selectedIds.add(subsetsPresenter.selections.keyAt(i));
					}
					else {
						selectedIds.remove(subsetsPresenter.selections.keyAt(i));
					}
				}

				final ArrayList<Integer> ids = new ArrayList<>(selectedIds);

				final IdentificationKey identificationKey = SubsetsPresenterImpl.getIdentificationKey();
				Logger.log("selectSubsets: %s", ids);
				try {
					// The session is copied before the update and restored afterwards, so applying
					// the new subsets does not reset the user's session.
					final Session previous = identificationKey.getSessionCopy();
					identificationKey.setSelectedSubsets(ids);
					identificationKey.update();
					identificationKey.restoreSession(previous);
				}
				finally {
					// Publishing in finally means listeners hear `subsets_changed` even if the
					// update throws.
					identificationKey.publishEvent(new Event("subsets_changed"));
				}

				// RESULT_OK is set only when something changed. Pressing Apply with no changes
				// returns RESULT_CANCELED.
				setResult(RESULT_OK);
			}
			else {

				setResult(RESULT_CANCELED);
			}

			finish();
		}
	}

	@Override
	public void onDataReady(int requestCode, int resultCode, Serializable data) {

		Logger.log("onDialogResult, request: %d, result: %d", requestCode, resultCode);

		if (3000 == requestCode) {

			if (RESULT_OK == resultCode) {

				// Confirming the discard leaves without touching the key, reporting the activity
				// as cancelled.
				setResult(RESULT_CANCELED);

				finish();
			}
		}
	}

	/*
	 * SubsetsView interface.
	 */

	@Override
	public void onSubsetsLoaded(byte subsetType, List<SubsetItem> subsets) {

        Logger.log("onSubsetsLoaded: %s", subsets);

        // The list is fully replaced, so items from the previous tab never mix with the new ones.
        adapter.items.clear();
        adapter.items.addAll(subsets);
        adapter.notifyDataSetChanged();
	}

	/*
	 * Item click callback.
	 */

	public void setItemSelected(int id, boolean selected) {
		Logger.log("onItemSelected: %d, selected: %b", id, selected);

		try {

			final SubsetsPresenterImpl subsetsPresenter = (SubsetsPresenterImpl) presenter;

			// Only keep selections that differ from the key's current state
			if (selected) {
				if (subsetsPresenter.isSelectedInKey(id)) {
					subsetsPresenter.selections.delete(id);
				}
				else {
					subsetsPresenter.selections.put(id, true);
				}
			}
			else {
				if (!subsetsPresenter.isSelectedInKey(id)) {
					subsetsPresenter.selections.delete(id);
				}
				else {
					subsetsPresenter.selections.put(id, false);
				}
			}
		}
		finally {

			// In finally, so the Apply button's enabled state follows every toggle, even one that
			// throws.
			updateApplyButton();
		}
	}

	/*
	 * Utility functions.
	 */

	private void setupTabLayout(int tabIndex) {
		Logger.log("setupTabLayout, tabIndex: %d", tabIndex);

		final TabLayout.Tab featuresTab = mTabLayout.newTab();
		featuresTab.setText(getString(R.string.features));
		mTabLayout.addTab(featuresTab, 0 == tabIndex);

		final TabLayout.Tab entitiesTab = mTabLayout.newTab();
		entitiesTab.setText(getString(R.string.entities));
		mTabLayout.addTab(entitiesTab, 1 == tabIndex);

		// The listener is added after both tabs, so selecting the initial tab during setup does
		// not reach it.
		mTabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
	}

	public final byte subsetTypeForTab(int index) {

		// Tab 1 maps to subset type 2 and every other index to type 1.
		return (1 == index) ? (byte) 2 : (byte) 1;
	}

	public final boolean areAllSelected() {
		// Starts true, so an empty list counts as all selected. The loop stops at the first
		// unselected id.
		boolean result = true;

		for (int id : adapter.getSubsetIds()) {

			if (!((SubsetsPresenterImpl)presenter).isSelected(id)) {
				result = false;
				break;
			}
		}
		return result;
	}

	private void doSelectAction() {
		Logger.log("doSelectAction...");

		try {

			// Computed once before the loop: if all are selected, every id is deselected,
			// otherwise every id is selected. Only the ids in the current tab's list are affected.
			boolean allSelected = areAllSelected();

			for (int id : adapter.getSubsetIds()) {

				setItemSelected(id, !allSelected);
			}
		}
		finally {

			// Reloads the current tab so each row's checkmark matches the changed selections.
			refreshData();
		}
	}

	public final void refreshData() {
		Logger.log("refreshData...");

		((SubsetsPresenterImpl) presenter).loadSubsets(subsetTypeForTab(mTabLayout.getSelectedTabPosition()));
	}

	public final void updateApplyButton() {

		mApplyButton.setEnabled(((SubsetsPresenterImpl)presenter).hasChanges());
	}

}
