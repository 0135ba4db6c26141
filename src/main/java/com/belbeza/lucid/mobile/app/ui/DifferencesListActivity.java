/*
 * Lists the candidate entities from the state repository as multiple-choice rows and keeps the ids
 * of the checked rows in selectedEntityIds. The calculate button's label shows the count.
 * CalculateDifferencesTask asks the player key, off the UI thread, for the feature ids that differ
 * across a set of entity ids. A non-empty result opens DifferencesActivity with the sorted entity
 * ids and those feature ids as extras; otherwise an error dialog appears. When the intent asks for
 * it, a help dialog with a "don't show again" box is shown once, and onDataReady saves that
 * choice.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.mvp.BaseActivity;
import app.di.AppConfig;
import app.di.LucidApplication;
import app.dialog.CheckBoxDialogFragment;
import app.dialog.ErrorDialogFragment;
import app.dialog.ProgressDialogFragment;
import app.expansion.HtmlUtils;
import app.input.ClickListener;
import app.listeners.DataCallback;
import logging.Logger;
import app.support.PreferenceObserver;
import app.text.StringUtils;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DifferencesListActivity extends BaseActivity implements DataCallback
{
	public final String logTag   = "DifferencesListActivity";
	public static final int DEFAULT_INT = 0;

	public EntityAdapter	adapter;
	public ListView		listView;
	public CharSequence	title;
	public Button			calculateButton;
	/**
	 * Holds entity ids, not list positions. Each row click updates it, and onRestoreInstanceState
	 * rebuilds it from the list's checked rows.
	 */
	public Set<Integer>	selectedEntityIds;

	public DifferencesListActivity() {
	}

	/**
	 * Row ids are entity ids, which the click and restore code turn back into selected ids.
	 */
	public class EntityAdapter extends BaseAdapter {
		//
		// Holds the list of entities...
		//
		public List<Entity>	entities;
		public LayoutInflater	inflater;

		public EntityAdapter(Context c) {
			super();

			inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list, left when the entity query fails, gives zero rows, so the list shows
			// its empty view.
			return((entities != null) ? entities.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null here and 0 from getItemId, rather than throwing.
			return((position >= 0 && position < getCount()) ? entities.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return((position >= 0 && position < getCount()) ? entities.get(position).getId() : 0);
		}

		@Override
		public View getView(int position, View reuse, ViewGroup parent) {
			View			view;

			if (reuse == null) {
				view = inflater.inflate(R.layout.differences_list_row, parent, false);
			} else {
				view = reuse;
			}

			Entity item = entities.get(position);

			TextView nameTV = (TextView)view.findViewById(R.id.item_name);
			TextView otherNameTV = (TextView)view.findViewById(R.id.other_name);

			// A non-blank formatted name is parsed as HTML. Otherwise the plain name is used,
			// italicised when the app config asks for it.
			final CharSequence htmlString = StringUtils.isNotBlank(item.getFormattedName()) ? Html.fromHtml(item.getFormattedName())
					: AppConfig.italiciseNames() ? HtmlUtils.italicize(item.getName()) : item.getName();
			nameTV.setText(htmlString);

			if (StringUtils.isNotEmpty(item.getOtherName())){
				otherNameTV.setVisibility(View.VISIBLE);
				final CharSequence otherName = AppConfig.getBoolean(R.bool.italicise_other_names) ? HtmlUtils.italicize(item.getOtherName()) : item.getOtherName();
				otherNameTV.setText(otherName);
			}else{
				otherNameTV.setVisibility(View.GONE);
			}
			
			return view;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_differences_list);

		// Retrieve the activity title from the intent extras...
		title = getIntent().getExtras().getString("_title");
		// if no title is present set a default one
		if(StringUtils.isEmpty(title)) {
			title = getResources().getString(R.string.differences);
		}

		// Retrieve the list of entities (first)...
		adapter = new EntityAdapter(this);
		List<Entity> entities = null;
		Set<Integer> ids = getStateRepo().getCandidateEntityIds();
		try
		{
			entities = BaseActivity.getDataHelper().getEntityDao().getEntities(ids, (byte) 0);
		}
		catch(SQLException e)
		{
			// the list stays empty
		}
		adapter.entities = entities;
		
		listView = (ListView)findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setEmptyView(findViewById(R.id.empty));
		// Returning true consumes the long press, so it does not also count as a click and change
		// the selection.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
			{
				Log.d(logTag,"onListItemClick, position: " + position + ", id: " + id);
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Log.d(logTag,"onListItemClick, position: " + position + ", id: " + id);

				// getItemId returns a long. It is narrowed to int to match the id set.
				final Long entityId = adapter.getItemId(position);

				// The list has already toggled this row's checked state, so the set follows that
				// state. Re-adding an id that is already there has no effect.
				if(listView.getCheckedItemPositions().get(position))
				{
					selectedEntityIds.add(entityId.intValue());
				}
				else
				{
					selectedEntityIds.remove(entityId.intValue());
				}

				updateButtonText(selectedEntityIds.size());
			}
		});

		//  Differences button.
		calculateButton = (Button)findViewById(R.id.calculate_button);
		calculateButton.setOnClickListener(new ClickListener(this, 0)); 


		selectedEntityIds = new HashSet<Integer>();

		// set up the action bar with the activity title...
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(title);

		// check if the message should be displayed and the user hasn't disabled it...
		if(getIntent().getBooleanExtra("_help_on_start",false))
		{
			getIntent().removeExtra("_help_on_start");

			if(AppConfig.getBoolean(R.bool.show_differences_message)
					&& !PreferenceObserver.getInstance().prefs.getBoolean("hide_differences_message",false))
			{
				Bundle extras = new Bundle();
				// The request code routes the dialog's answer to the matching case in onDataReady.
				extras.putInt("_request_code", DIALOG_DIFFERENCES_LIST_REQUEST);
				extras.putString("_title",getString(R.string.differences));
				extras.putString("_message",getString(R.string.confirm_differences_message));
				extras.putString("_message_2",getString(R.string.confirm_differences_message_2));
				extras.putString("_positive_text",getString(R.string.button_ok));
				extras.putString("_checkbox",getString(R.string.dialog_checkbox_dont_show_again));
				extras.putBoolean("_cancelable", false);

				CheckBoxDialogFragment dialogFragment = new CheckBoxDialogFragment();
				dialogFragment.setArguments(extras);
				dialogFragment.show(getSupportFragmentManager(), "_prompt_dialog");
			}
		}
	}

	/**
	 * entityIds must be set before the task runs. featureIds is written by doInBackground and read
	 * in onPostExecute.
	 */
	public class CalculateDifferencesTask extends AsyncTask<Void, Void, Boolean>
	{
		public final  Object      lock = new Object();
		public Set<Integer>  entityIds;
		public List<Integer> featureIds;

		public CalculateDifferencesTask(Context context) {}

		@Override
		public void onPreExecute() {
			// show the progress dialog...
			final String message = getString(R.string.differences_status_calculating);

			Logger.debug("showProgressDialog: %s", message);

			// make sure we have a title...
			Bundle extras = new Bundle();
			extras.putString("_title", getString(R.string.dialog_please_wait));
			extras.putString("_message", message);

			// show the dialog fragment...
			ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
			dialogFragment.setArguments(extras);
			dialogFragment.show(getSupportFragmentManager(), "_progress_dialog");
		}

		@Override
		public Boolean doInBackground(Void... params) {
			// perform the calculation...
			try {
				// Any exception from the calculation makes the task report false.
				featureIds = LucidApplication.getInstance().getPlayerKey().getDifferences(entityIds);
			}
			catch(Exception e)
			{
				Log.e(logTag,"Exception: " + e.getMessage(),e);
				return false;
			}

			return true;
		}

		/**
		 * Closes the progress dialog first. After that, a success with features opens
		 * DifferencesActivity, a success with none shows the "no differences" error, and a failure
		 * shows the calculation error. After a cancel, features is null, but result is false, so
		 * it is never read.
		 */
		public final void handleResult(final Boolean result, final List<Integer> features) {
			Logger.debug("onResult: %b", result);

			synchronized(lock) {
				final Fragment f = getSupportFragmentManager().findFragmentByTag("_progress_dialog");
				if(f != null) ((ProgressDialogFragment) f).dismiss();
			}

			Log.d(logTag, "onDifferences, result: " + result);
			int text = R.string.differences_error_nodiffs;

			if(result)
			{
				if(features.size() != 0)
				{
					// The entity ids come from getSelectedEntityIds, not from the task's
					// entityIds, and are sorted ascending, which sets the paragraph order on the
					// next page.
					final List<Integer> items1 = new ArrayList<Integer>();
					items1.addAll(getSelectedEntityIds());
					Collections.sort(items1);
					Log.d(logTag, "entities: " + items1);

					final List<Integer> items2 = new ArrayList<Integer>();
					items2.addAll(features);
					Log.d(logTag, "features: " + items2);

					final Intent	in = new Intent(DifferencesListActivity.this,DifferencesActivity.class);
					in.putExtra("_title", getString(R.string.differences));
					in.putIntegerArrayListExtra("_entities",(ArrayList<Integer>)items1);
					in.putIntegerArrayListExtra("_features",(ArrayList<Integer>)items2);

					startActivity(in);
					return;
				}

			} else {
				text = R.string.differences_error_calculating;
			}

			showError(getString(text));
		}

		@Override
		public void onCancelled(Boolean result) {
			Log.d(logTag,"onCancelled...");
			handleResult(false, null);
		}

		@Override
		public void onPostExecute(Boolean result) {
			Log.d(logTag,"onPostExecute...");
			handleResult(result, featureIds);
		}
	}

	/**
	 * With two or more rows checked, returns a copy of the selection, so later clicks do not
	 * change it. With fewer, it falls back to all candidate ids. For example, one checked row
	 * means every candidate is used.
	 */
	public final Set<Integer> getSelectedEntityIds()
	{
		if(selectedEntityIds.size() >= 2)
		{
			return new HashSet<Integer>(selectedEntityIds);
		}
		else
		{
			return getStateRepo().getCandidateEntityIds();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case android.R.id.home:
				// Respond to the action bar's Up/Home button
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private static final int DIALOG_DIFFERENCES_LIST_REQUEST = 1007;

	@Override
	public void onDataReady(int requestCode,int resultCode,Serializable data)
	{
		Logger.debug("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

		switch(requestCode)
		{
			case(DIALOG_DIFFERENCES_LIST_REQUEST):
				// check if the user selected ok...
				if(resultCode == Activity.RESULT_OK)
				{
					// check if the checkbox option is set...
					final boolean b = data != null ? Boolean.valueOf(data.toString()).booleanValue() : false;

					if(b)
					{
						// save preference...
						final SharedPreferences		sp  = PreferenceObserver.getInstance().prefs;
						final SharedPreferences.Editor		ed  = sp.edit();

						ed.putBoolean("hide_differences_message",true);
						ed.commit();
					}
				}
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// The list has restored its checked rows by now, so the selected ids are rebuilt from them.
		final SparseBooleanArray checked = listView.getCheckedItemPositions();
		if(checked != null)
		{
			for(int i = 0; i < checked.size(); i++)
			{
				if(checked.valueAt(i))
				{
					// Checked list positions are mapped back to entity ids through the adapter.
					selectedEntityIds.add((int) adapter.getItemId(checked.keyAt(i)));
				}
			}
		}
		updateButtonText(selectedEntityIds.size());
	}

	/**
	 * The count appears only when it is more than one and fewer than all rows. For example, with 5
	 * rows, 3 checked shows the count, while 0, 1 or 5 checked show the plain label. This matches
	 * getSelectedEntityIds, which uses every candidate when fewer than two are checked.
	 */
	private void updateButtonText(final int count)
	{
		Log.d(logTag, "updateButtonText, count: " + count);

		if((count > 1) && (count < adapter.getCount()))
		{
			calculateButton.setText(getString(R.string.differences_calculate_count, count));
		}
		else
		{
			calculateButton.setText(R.string.differences_calculate);
		}
	}

	/**
	 * Shows the message in an error dialog titled with the differences string and tagged
	 * "_error_dialog".
	 */
	public final void showError(final String msg)
	{
		Logger.debug("showError: %s", msg);

		Bundle extras = new Bundle();
		extras.putString("_title",   getString(R.string.differences));
		extras.putString("_message", msg);
		extras.putString("_positive_text",getString(R.string.button_ok));

		ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
		dialogFragment.setArguments(extras);
		dialogFragment.show(getSupportFragmentManager(), "_error_dialog");
	}
}
