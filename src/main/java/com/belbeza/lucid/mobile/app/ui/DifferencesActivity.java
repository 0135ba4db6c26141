/*
 * Shows, for a feature picked from a spinner, how each entity in a given list is scored on it, as
 * an HTML page in a WebView. onCreate reads the title, entity ids and feature ids from intent
 * extras and fills the spinner with one caption per feature, in the same order as featureIds. It
 * then sets up the WebView and action bar and selects the first row. PrepareDifferencesTask shows
 * a progress dialog, builds the page off the UI thread from the data helper's score lookups, and
 * posts it to the UI thread. It closes the dialog when it finishes or is cancelled.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.mvp.BaseActivity;
import captions.CaptionFormatter;
import app.dialog.ProgressDialogFragment;
import app.input.ItemSelectedListener;
import app.input.WebViewUpdater;
import logging.Logger;
import app.text.StringUtils;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DifferencesActivity extends BaseActivity
{
	public static final int DEFAULT_INT = 0;

	public final String  logTag    = "DifferencesActivity";
	private final Handler mUIHelper = new Handler();

	public String       title;
	/**
	 * Filled in onCreate from the "_entities" extra. Its order is the order of the paragraphs on
	 * the page.
	 */
	public List<Integer> entityIds;
	/**
	 * Spinner rows are added in this list's order, so spinner position i stands for
	 * featureIds.get(i).
	 */
	public List<Integer> featureIds;

	/**
	 * Builds the page for a single feature. The lock field guards only the lookup and dismissal of
	 * the progress dialog.
	 */
	public class PrepareDifferencesTask extends AsyncTask<Void, Void, Boolean>
	{
		public final  Object  lock = new Object();
		/**
		 * Must be set before the task runs, because both onPreExecute and doInBackground read it.
		 */
		public Integer featureId;

		public PrepareDifferencesTask(Context context) {}

		/**
		 * The dialog is tagged "_progress_dialog", and dismissProgressDialog later finds it by
		 * that tag.
		 */
		@Override
		public void onPreExecute() {
			// show the progress dialog...
			final String message = getString(R.string.differences_status_preparing, CaptionFormatter.getFeatureName(featureId));

			Logger.debug("showProgressDialog: %s", message);

			// make sure we have a title and message...
			Bundle extras = new Bundle();
			extras.putString("_title",   getString(R.string.dialog_please_wait));
			extras.putString("_message", message);

			// show the dialog fragment...
			ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
			dialogFragment.setArguments(extras);
			dialogFragment.show(getSupportFragmentManager(), "_progress_dialog");
		}

		@Override
		public Boolean doInBackground(Void... params) {
			Log.d(logTag, "prepareDifferences, featureId: " + featureId);

			try
			{
				StringBuffer buffer = new StringBuffer();
				// The feature type is the same for every entity, so it is read once, outside the
				// loop. A type of 2 selects the numeric describer.
				byte         t      = BaseActivity.getDataHelper().getFeatureDao().getFeatureType(featureId);

				for(Integer id : entityIds)
				{
					buffer.append("<p>");
					buffer.append("<span><strong>" + describeEntity(DifferencesActivity.this,id) + "</strong>&#58;</span><br/>");

					String x;

					// numeric features have their own score format
					if(t == 2)
					{
						x = describeNumericScores(featureId,id);
					}
					else
					{
						x = describeNormalScores(featureId,id);
					}

					// The describers return an empty string when they fail. In that case the span
					// is skipped and the paragraph holds only the name.
					if(StringUtils.isNotBlank(x))
					{
						buffer.append("<span style='padding-left:1em;'>" + x + "</span>");
					}

					buffer.append("</p>");
				}

				// html header...
				String style = "background-color:" + colorHex(R.color.main_background_color) +
						       ";color:" + colorHex(R.color.main_text_color) + ";";

				// The wrapper is added after the body is built, at index 0, so the page takes the
				// app's background and text colours.
				buffer.insert(0,"<html><body style=\"" + style + "\">");
				buffer.append("</body></html>");

				// now update the ui with this info...
				updateWebView(buffer.toString());
			}
			catch(Exception e)
			{
				Log.e(logTag,"Exception: " + e.getMessage(),e);
				return false;
			}

			return true;
		}

		/**
		 * Maps score values to text: 1 gives the plain state name, 2 adds "(rarely)", 8 or 16 add
		 * "(by misinterpretation)", and 4 adds "(?)". Other values are ignored. The SparseArray is
		 * keyed by state id, so a later score for the same state replaces an earlier one, and the
		 * output is ordered by ascending state id. For example, states 3, 5 and 7 named A, B and C
		 * give "A, B, or C", and two states give "A, or B".
		 */
		public final String describeNormalScores(Integer featureId, Integer entityId)
		{
			try
			{
				SparseArray<String> scores = new SparseArray<String>();
				int                 key    = DEFAULT_INT;

				List<NormalScore> ns = BaseActivity.getDataHelper().getNormalScoreDao().getByFeatureIdEntityId(featureId,entityId);

				for(NormalScore score : ns)
				{
					switch(score.getValue())
					{
						case 1:
							key = score.getStateId();
							scores.put(key, CaptionFormatter.stateName(score.getStateId()));
							break;

						case 2:
							key = score.getStateId();
							scores.put(key, CaptionFormatter.stateName(score.getStateId()) + " (rarely)");
							break;

						case 8:
						case 16:
							key = score.getStateId();
							scores.put(key, CaptionFormatter.stateName(score.getStateId()) + " (by misinterpretation)");
							break;

						case 4:
							key = score.getStateId();
							scores.put(key, CaptionFormatter.stateName(score.getStateId()) + " (?)");
							break;
					}
				}

				if(scores.size() > 0)
				{
					StringBuffer buffer  = new StringBuffer();

					for(int i = 0;i < scores.size();i++)
					{
						key = scores.keyAt(i);

						if(i > 0)
						{
							buffer.append(", ");
							if(i + 1 >= scores.size()) buffer.append("or ");
						}

						buffer.append(scores.get(key));
					}

					return buffer.toString();
				}

				// The entity has no score with a recognised value. A failed lookup returns ""
				// instead.
				return "(not scored)";
			}
			catch(Exception e)
			{
				Log.e(logTag,"Exception: " + e.getMessage(),e);
				return "";
			}
		}

		/**
		 * Value 1 adds a formatted range, 8 adds the range with "(by misinterpretation)", and 4
		 * adds "(?)". Items stay in the order the DAO returns them. The units are added once, at
		 * the end, and only if at least one range was added. For example, a range "2.0-5.0"
		 * followed by a 4, with units "cm", gives "2.0-5.0, or (?) cm".
		 */
		public final String describeNumericScores(Integer featureId, Integer entityId)
		{
			try
			{
				ArrayList<String> scores  = new ArrayList<String>();
				int               key     = DEFAULT_INT;
				boolean           isNumeric = false;

				Feature           feature = BaseActivity.getDataHelper().getFeatureDao().getFeature(featureId);
				List<NumericScore> ns     = BaseActivity.getDataHelper().getNumericScoreDao().getScores(featureId,entityId);
				
				for(NumericScore score : ns)
				{
					switch(score.getValue())
					{
						case 1:
							scores.add(formatRange(score));
							isNumeric = true;
							break;

						case 8:
							scores.add(formatRange(score) + " (by misinterpretation)");
							isNumeric = true;
							break;

						case 4:
							scores.add("(?)");
							break;
					}
				}

				if(scores.size() > 0)
				{
					StringBuffer buffer  = new StringBuffer();

					for(int i = 0;i < scores.size();i++)
					{
						if(i > 0)
						{
							buffer.append(", ");
							if(i + 1 >= scores.size()) buffer.append("or ");
						}

						buffer.append(scores.get(i));
					}

					if(StringUtils.isNotEmpty(feature.getUnits()) && isNumeric)
					{
						buffer.append(" " + feature.getUnits());
					}

					return buffer.toString();
				}

				return "(not scored)";
			}
			catch(Exception e)
			{
				Log.e(logTag,"Exception: " + e.getMessage(),e);
				return "";
			}
		}

		/**
		 * Writes the normal min and max, and adds each outside extreme in parentheses only when it
		 * differs from the normal bound next to it. For example, outside 1.0, normal 2.0 to 5.0
		 * and outside max 5.0 give "(1.0-)2.0-5.0". Double.compare treats NaN as equal to NaN and
		 * tells 0.0 apart from -0.0.
		 */
		public final String formatRange(NumericScore v)
		{
			StringBuffer buffer = new StringBuffer();

			if(Double.compare(v.getOutsideMin(),v.getNormalMin()) != 0)
			{
				buffer.append("(" + Double.toString(v.getOutsideMin()) + "-)");
			}

			buffer.append(Double.toString(v.getNormalMin()));
			buffer.append("-");
			buffer.append(Double.toString(v.getNormalMax()));

			if(Double.compare(v.getNormalMax(),v.getOutsideMax()) != 0)
			{
				buffer.append("(-" + Double.toString(v.getOutsideMax()) + ")");
			}

			return buffer.toString();
		}

		public final String colorHex(int colorId)
		{
			int cc = ContextCompat.getColor(DifferencesActivity.this, colorId);
			// Drops the alpha byte so the result is a six-digit CSS colour; leading zeros are kept,
			// so a value such as 0x00FF00 comes out as "#00ff00".
			return String.format("#%06x", cc & 0xFFFFFF);
		}

		/**
		 * Called from doInBackground, so the HTML is handed to runOnUiThread, because views may
		 * only be touched on the UI thread.
		 */
		private void updateWebView(final String html)
		{
			Log.d(logTag, "updateWebView...");
			runOnUiThread(new WebViewUpdater(DifferencesActivity.this, html));
		}

		/**
		 * If no fragment carries the tag, nothing is dismissed. The result is only logged.
		 */
		public final void dismissProgressDialog(Boolean result) {
			Log.d(logTag, "onResult, result: " + result);

			synchronized(lock) {
				final Fragment f = DifferencesActivity.this.getSupportFragmentManager().findFragmentByTag("_progress_dialog");
				if(f != null) ((ProgressDialogFragment) f).dismiss();
			}

			Log.d(logTag, "onResult, result: " + result);
		}

		/**
		 * A cancelled task does not reach onPostExecute, so the dialog is closed here as well.
		 */
		@Override
		public void onCancelled(Boolean result) {
			Log.d(logTag, "onCancelled...");
			dismissProgressDialog(false);
		}

		@Override
		public void onPostExecute(Boolean result) {
			Log.d(logTag, "onPostExecute...");
			dismissProgressDialog(result);
		}

	}// class PrepareDifferencesTask

	/**
	 * Static, and the activity is used only for its log tag. If the query fails, the label falls
	 * back to "entity:" plus the id, so the entity still gets a paragraph.
	 */
	public static String describeEntity(DifferencesActivity a,int entityId)
	{
		try
		{
			final Entity e = BaseActivity.getDataHelper().getEntityDao().getEntity(entityId);
			return CaptionFormatter.getEntityName(e);
		}
		catch(SQLException e)
		{
			Log.e(a.logTag,"exception: " + e.getMessage(),e);
			return "entity:" + entityId;
		}
	}

	// Lifecycle section

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_differences);


		// Retrieve the list of entities (first)...
		entityIds = new ArrayList<Integer>();
		featureIds = new ArrayList<Integer>();

		// Load the activity parameters...

		// Retrieve the activity title from the intent extras...
		title = getIntent().getStringExtra("_title");
		// if no title is present set a default one
		if(StringUtils.isEmpty(title)) {
			title = getResources().getString(R.string.differences);
		}

		// A missing or empty extra leaves the list empty. With no features, the spinner has no
		// rows.
		List<Integer> items = getIntent().getIntegerArrayListExtra("_entities");
		if(items != null && items.size() > 0) {
			entityIds.addAll(items);
		}

		items = getIntent().getIntegerArrayListExtra("_features");
		if(items != null && items.size() > 0) {
			featureIds.addAll(items);
		}


		// setup the list (of features)...
		final ArrayAdapter<String> a1 = new ArrayAdapter<String>(this, R.layout.differences_spinner_item, android.R.id.text1);
		a1.setDropDownViewResource(R.layout.differences_spinner_dropdown);

		// The caption is the feature's list name if it has one. Otherwise a feature in a group
		// gets a path of group names, and any other feature gets its plain name.
		for(Integer id : featureIds)
		{
			String caption = null;

			try
			{
				Feature f = BaseActivity.getDataHelper().getFeatureDao().getFeature(id);

				if(f.hasListName())
				{
					caption = f.getListName();
				}
				else if(f.getGroupId() > 0)
				{
					StringBuilder sb = new StringBuilder();
					sb.append(f.getName());

					// Walks up the parent groups, prefixing each name, e.g. "Leaf > Colour". It
					// stops at the first group with a list name, since that name already stands
					// for the rest of the path, or when the group id shows no parent group.
					while(f.getGroupId() > 0)
					{
						// f now holds the parent group, so the loop condition next tests the
						// parent's own group id.
						f = BaseActivity.getDataHelper().getFeatureDao().getFeature(f.getGroupId());

						if(f.hasListName())
						{
							CharSequence cs = f.getListName();
							sb.insert(0,cs + " > ");
							break;
						}

						sb.insert(0,f.getName() + " > ");
					}

					caption = sb.toString();
				}
				else
				{
					caption = f.getName();
				}
			}
			catch(SQLException e)
			{
				Log.e(logTag,"exception: " + e.getMessage(),e);
				// A fallback caption is still added, so spinner positions stay aligned with
				// featureIds.
				caption = "feature:" + id;
			}

			a1.add(caption);
		}

		final Spinner spinner = (Spinner)findViewById(R.id.input_features);
		spinner.setAdapter(a1);
		spinner.setOnItemSelectedListener(new ItemSelectedListener(this));
		spinner.setEnabled(true);

		WebView webView = (WebView)findViewById(R.id.web_view);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVisibility(View.VISIBLE);
		// LOAD_NO_CACHE makes the WebView skip its cache, because each page is built fresh from
		// the database.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);

		// set up the action bar with the activity title...
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(title);

		// The first feature is selected only after the adapter and listener are attached.
		spinner.setSelection(0);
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

}
