/*
 * Shows settings as one RecyclerView list. mGroup selects the rows: when it is null the list holds
 * the top-level group rows, and when it is group_key_options it holds the key option toggles plus
 * a reset row. loadItems rebuilds the adapter's rows from mGroup, and openGroup changes mGroup,
 * rebuilds and retitles, so back and home leave a group before closing the screen. onViewClicked
 * dispatches on the item's view type: 1 opens a group, opens downloads or resets defaults; 2 opens
 * a confirm dialog whose answer returns through onDataReady; 3 flips a toggle. Toggle and choice
 * changes go to the player key and to preferences under settings_ plus the item key.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialogFragment;
import app.di.DisplaySettings;
import app.di.LucidApplication;
import app.keyengine.IdentificationKey;
import app.listeners.DataCallback;
import app.listeners.ViewClickListener;
import app.support.PreferenceObserver;
import app.text.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.expansion.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.mvp.BaseActivity;

import logging.Logger;

import views.DatabaseHolder;

/**
 * Acts both as the adapter's click listener and as the confirm dialog's result callback.
 */
public class SettingsActivity extends BaseActivity implements DataCallback,
    ViewClickListener {

  @BindView(R.id.container)
  public ViewGroup mContainer;

  @BindView(R.id.toolbar)
  public Toolbar mToolbar;

  @BindView(R.id.recycler_view)
  public RecyclerView mRecyclerView;

  /**
   * Holds the displayed rows: loadItems replaces its items list wholesale, and rows are looked up
   * by key through findItem.
   */
  public SettingsAdapter mAdapter;
  public String mTitle;
  /**
   * Null at the top level; otherwise the key of the open sub-group, which decides the rows
   * loadItems builds.
   */
  public String mGroup;

  @Override
  public void onBackPressed() {
    // Inside a group, back returns to the top-level list instead of leaving the screen.
    if (mGroup != null) {
      openGroup(null);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    // Views must be bound before the recycler view is configured below.
    ButterKnife.bind(this, getWindow().getDecorView());

    mTitle = getIntent().getStringExtra("_title");
    if (StringUtils.isEmpty(mTitle)) {
      mTitle = getString(R.string.title_settings);
    }

    // An intent can open the screen straight inside a group by passing the group key in this
    // extra.
    mGroup = getIntent().getStringExtra("_settings_group");

    mAdapter = new SettingsAdapter(this);
    mAdapter.listener = this;

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    mRecyclerView.setAdapter(mAdapter);

    loadItems();

    setSupportActionBar(mToolbar);
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setHomeButtonEnabled(true);
    }

    // Set after the toolbar becomes the action bar so the title shows there.
    setTitle(mTitle);
  }

  public final void loadItems() {
    List<SettingsItem> items = new ArrayList<>();

    // The group match ignores case; any other value, including null, builds the top level.
    if ("group_key_options".equalsIgnoreCase(mGroup)) {
      // Toggle values start from the live player key, not from preferences.
      items.add(createToggleItem("key_allow_misints",
          LucidApplication.getInstance().getPlayerKey().allowMisints));
      items.add(createToggleItem("key_retain_uncerts",
          LucidApplication.getInstance().getPlayerKey().retainUncerts));

      items.add(createGroupItem("key_reset_defaults"));
    } else {
      items.add(createGroupItem("group_key_options"));

      // The downloads row appears only when the enable_downloads boolean resource is true.
      if (ResourceUtils.getBoolean(R.bool.enable_downloads)) {
        items.add(createGroupItem("group_downloads"));
      }
    }

    // Clearing and refilling keeps the adapter's own list instance; notifyDataSetChanged then
    // redraws every row.
    mAdapter.items.clear();
    mAdapter.items.addAll(items);
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void onViewClicked(View view) {
    Logger.debug("onViewClicked...");

    // container ...
    if (view.getId() == R.id.container) {
      // Rows tag their views with the item key, which maps the click back to a SettingsItem.
      String key = DatabaseHolder.getStringTag(view, R.id.key);
      SettingsItem item = mAdapter.findItem(key);
      // Type 1 covers both group rows and the reset row, because createGroupItem builds the reset
      // row too.
      if (item.getViewType() == 1) {
        Logger.debug("onActionItemSelected: %s", item.getKey());

        // Every group key other than group_downloads opens the key options group.
        if (item.getKey().startsWith("group_")) {

          // downloads
          if (item.getKey().equalsIgnoreCase("group_downloads")) {
            Logger.debug("openDownloads...");
            startActivity(new Intent(this, DownloadsActivity.class));
          } else {
            // open settings with sub-group (eg: key options)
            openGroup("group_key_options");
          }
        } else if (item.getKey().equalsIgnoreCase("key_reset_defaults")) {
          // reset defaults

          DisplaySettings settings = LucidApplication.getInstance().getPlayerKey().settings;

          // Allow misints takes its default from settings.enabled and retain uncerts from
          // settings.visible; each matching adapter row is set to 1 for true and 0 for false.
          IdentificationKey playerKey = LucidApplication.getInstance().getPlayerKey();
          // Reset copies the defaults held in the key's settings into the live key and the adapter
          // rows, and removes the saved choices.
          playerKey.allowMisints = settings.enabled;
          playerKey.logSettings();

          mAdapter.findItem("key_allow_misints").setValue(settings.enabled ? 1 : 0);
          androidx.databinding.a_2.R("key_allow_misints");

          playerKey = LucidApplication.getInstance().getPlayerKey();
          playerKey.retainUncerts = settings.visible;
          playerKey.logSettings();

          mAdapter.findItem("key_retain_uncerts").setValue(settings.visible ? 1 : 0);
          androidx.databinding.a_2.R("key_retain_uncerts");

          // update checked states of all items
          mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }
      } else if (item.getViewType() == 2) {
        Logger.debug("onChoiceItemSelected: %s", item.getKey());
        if (item.getKey().equals("key_matching_type")) {
          String title = getString(R.string.settings_key_matching_type_name);
          String msg = getString(R.string.settings_key_matching_type_message);
          // Request code 1008 ties this dialog to onDataReady, and the item key travels as _data
          // so the answer can be mapped back to its row.
          ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(1008, msg);
          dialog.getArguments().putString("_title", title);
          // Not cancelable, so the dialog closes only through one of its two buttons.
          dialog.getArguments().putBoolean("_cancelable", false);
          dialog.getArguments().putSerializable("_data", item.getKey());
          // Positive means all states and negative means any state; onDataReady turns these into 1
          // and 0.
          dialog.getArguments().putString("_positive_text", getString(R.string.settings_key_matching_type_all_states));
          dialog.getArguments().putString("_negative_text", getString(R.string.settings_key_matching_type_any_state));
          dialog.show(getSupportFragmentManager(), "_confirm_dialog");
        }
      } else if (item.getViewType() == 3) {
        toggleItem(item);

        // A click on the row body redraws that row using the position tagged on the view.
        int position = DatabaseHolder.getIntTag(view, R.id.position);
        mAdapter.notifyItemChanged(position);
      }
    }
    // toggle ...
    else if (view.getId() == R.id.toggle) {
      // A click on the switch itself flips the value without asking the adapter to redraw the row.
      String key = DatabaseHolder.getStringTag(view, R.id.key);
      SettingsItem item = mAdapter.findItem(key);
      if (item.getViewType() == 3) {
        toggleItem(item);
      }
    }
  }

  public final void toggleItem(SettingsItem item) {
    Logger.debug("onToggleItemSelected: %s", item.getKey());

    // A value of 1 becomes 0 and anything else becomes 1, so an unset 0 turns on.
    int value = (item.getValue() == 1) ? 0 : 1;
    item.setValue(value);

    // Only these two keys update the player key; any other toggle is only saved to preferences.
    if (item.getKey().equals("key_allow_misints")) {
      IdentificationKey playerKey = LucidApplication.getInstance().getPlayerKey();
      playerKey.allowMisints = (value != 0);
      playerKey.logSettings();
    } else if (item.getKey().equals("key_retain_uncerts")) {
      IdentificationKey playerKey = LucidApplication.getInstance().getPlayerKey();
      playerKey.retainUncerts = (value != 0);
      playerKey.logSettings();
    }

    // Saved as a boolean: for example, turning on key_allow_misints stores
    // settings_key_allow_misints = true.
    String key = "settings_" + item.getKey();
    PreferenceObserver.getInstance().setBoolean(key, value != 0);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    Logger.verbose("onOptionsItemSelected, itemId: %d", itemId);

    // The toolbar's up arrow behaves like back, so inside a group it returns to the top level.
    if (itemId == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onDataReady(
      int requestCode, int resultCode, Serializable data) {
    Logger.debug("onDialogResult, request: %d, result: %d", requestCode, resultCode);

    if (requestCode == 1008) {
      // data is the item key put into the dialog as _data; the positive button gives 1 and any
      // other result gives 0.
      updateChoiceItem(data.toString(), (resultCode == DialogInterface.BUTTON_POSITIVE) ? 1 : 0);
    }
  }

  /**
   * Applies a dialog answer to the matching choice row, the player key and preferences, then
   * redraws that row.
   */
  private void updateChoiceItem(String key, int result) {
    Logger.debug("updateChoiceItem: %s, value: %d", key, result);

    int index = -1;

    // find in adapter
    SettingsItem item = mAdapter.findItem(key);
    // Only a type 2 item found by key is changed; otherwise the method just looks for a row to
    // redraw.
    if (item != null && item.getViewType() == 2) {
      item.setValue(result);

      if (item.getKey().equals("key_matching_type")) {
        int matchingType = (result == 1) ? 1 : 0;

        IdentificationKey playerKey = LucidApplication.getInstance().getPlayerKey();
        playerKey.matchingType = matchingType;
        playerKey.logSettings();
      }

      String key1 = "settings_" + key;
      // Choice values are stored as int, while toggles are stored as booleans; commit writes
      // synchronously.
      SharedPreferences.Editor editor = PreferenceObserver.getInstance().prefs.edit();
      editor.putInt(key1, result);
      editor.commit();
    }

    // notifyItemChanged needs a position, so a case-insensitive scan finds the row index from the
    // key.
    for (int i = 0; mAdapter.items != null && i < mAdapter.items.size(); i++) {
      if (mAdapter.items.get(i).getKey().equalsIgnoreCase(key)) {
        index = i;
        break;
      }
    }
    if (index >= 0) {
      mAdapter.notifyItemChanged(index);
    }
  }

  public final void openGroup(String group) {
    Logger.debug("openSettingsWithGroup: %s", group);

    mGroup = group;
    loadItems();

    String title = mTitle;
    if (mGroup != null) {
      // A group title comes from a string resource named after the key: group_key_options reads
      // settings_group_key_options_name. A null group keeps the screen title.
      title = ResourceUtils.getString("settings_" + group + "_name");
    }
    setTitle(title);
  }

  /**
   * Builds a type 3 switch row, storing true as 1 and false as 0.
   */
  public final SettingsItem createToggleItem(
      String key, boolean value) {
    SettingsItem item = new SettingsItem(key);
    item.setViewType(3);
    item.setValue(value ? 1 : 0);

    // Name and hint come from the string resources settings_<key>_name and settings_<key>_hint,
    // for example settings_key_allow_misints_name.
    String prefix = "settings_" + key;

    String curName = prefix + "_name";
    item.setName(ResourceUtils.getString(curName));

    String curHint = prefix + "_hint";
    item.setHint(ResourceUtils.getString(curHint));

    return item;
  }

  /**
   * Builds a type 1 row that opens something when tapped; its labels are looked up the same way as
   * for toggles.
   */
  public final SettingsItem createGroupItem(String key) {
    SettingsItem item = new SettingsItem(key);
    item.setViewType(1);

    String prefix = "settings_" + key;

    String curName = prefix + "_name";
    item.setName(ResourceUtils.getString(curName));

    String curHint = prefix + "_hint";
    item.setHint(ResourceUtils.getString(curHint));

    return item;
  }
}
