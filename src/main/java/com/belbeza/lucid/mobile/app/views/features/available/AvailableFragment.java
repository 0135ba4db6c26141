/*
 * Shows the features that are still available, lets the user pick states or type numeric values
 * for features, and passes each change to a background task whose listener sends the result back
 * to the presenter. onCreate builds the presenter and adapter, onCreateView binds the views and
 * attaches this fragment to the presenter, and onActivityCreated then loads the first group, so
 * the adapter must exist before the layout is set up. Row clicks come in from the adapter through
 * onViewSelected and onViewClicked. These read the type and id tags on the row and route to
 * selectState, openFeatureInput or onThumbnailClicked. Unselecting a state that has active
 * dependents can go through a confirm dialog, whose answer returns in onActivityResult under
 * request code 1003.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import actions.PresenterAction;

import app.mvp.BaseFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import clicks.ClickHandler;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.model.ExpandableListPosition;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.di.AppConfig;
import app.di.LucidApplication;

import app.state.StateRepository;

import decoration.SpacingItemDecoration;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ErrorDialogFragment;
import app.dialog.ProgressDialogFragment;

import captions.CaptionFormatter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import w.j0;

import app.input.NumericInputDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.keyengine.IdentificationKey;

import app.callbacks.ToggleListener;
import app.listeners.ValueCallback;
import app.listeners.ViewCallback;
import app.listeners.ViewClickListener;

import app.util.ListUtils;

import logging.Logger;

import app.camera.CaptureStates;

import app.menu.MenuItemListener;

import analytics.Analytics;

import app.features.AvailableContract;
import app.features.FeaturesPresenter;
import app.features.FeaturesView;
import app.features.FeatureListCallback;
import app.features.FeatureLoadCallback;
import app.features.FeatureSelectAction;
import app.features.RefreshAction;
import presenters.StateImagesLoader;

import app.listeners.Enableable;

import app.expansion.ResourceUtils;

import app.menu2.SubsetsAction;

import views.DatabaseHolder;

import app.task.SelectFeatureTask;
import app.task.SelectStateTask;
import app.task.UnselectStateTask;
import tasks.UnselectWithDependentsTask;

import app.text.NumericInputParser;
import app.text.StringUtils;

import app.lucid.util.LucidUtils;

/**
 * Presents a list of available, or unselected, features.
 */
public class AvailableFragment extends BaseFragment implements FeaturesView, ViewCallback, ViewClickListener,
    MenuItemListener, Enableable, ToggleListener, ValueCallback {

  // region fields

  /**
   * The presenter which controls state
   */
  public AvailableContract presenter;

  /**
   * The RecyclerView adapter.
   */
  public FeaturesAdapterNew adapter;

  /**
   * The "filters" view.
   */
  @BindView(R.id.filter_view) public ViewGroup mFilterView;

  /**
   * The features list.
   */
  @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;

  /**
   * Flag to show the page title.
   */
  public boolean showPageTitle = true;

  // endregion

  // region constructors

  /**
   * Creates a new instance of {@link AvailableFragment}
   */
  public AvailableFragment() {
    // Required empty public constructor
  }

  // endregion

  // region life cycle

  /** {@inheritDoc} */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_features_available, container, false);
    // Binding has to come first, since it fills mFilterView and mRecyclerView, which the lines
    // below use.
    ButterKnife.bind(this, view);
    ((FeaturesPresenter) presenter).attachView(this);

    // The filter row starts hidden. onSubsetsChanged, called at the end of onActivityCreated,
    // decides whether it shows.
    mFilterView.setVisibility(View.GONE);
    // Taps on the filter row go to onViewClicked, whose filter_view branch opens the subsets
    // screen.
    mFilterView.setOnClickListener(new ClickHandler(this, 2));
    mFilterView.findViewById(R.id.close_button).setVisibility(View.GONE);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    // The adapter comes from onCreate, which runs before onCreateView, so the list gets the same
    // adapter instance each time the view is rebuilt.
    mRecyclerView.setAdapter(adapter);

    // The same normal padding is passed for both spacing values.
    SpacingItemDecoration decoration = new SpacingItemDecoration(getActivity(),
        ResourceUtils.getDimension(R.dimen.padding_normal),
        ResourceUtils.getDimension(R.dimen.padding_normal));
    mRecyclerView.addItemDecoration(decoration);
    return view;
  }

  /**
   * The application-wide selection model. selectState, onValueChanged and onSubsetsChanged read
   * selected features, numeric inputs, dependents and subsets from it.
   */
  public static IdentificationKey getSelectionModel() {
    return LucidApplication.getInstance().getPlayerKey();
  }

  /** {@inheritDoc} */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The presenter and adapter are made once per fragment instance, not once per view, so their
    // state carries across view rebuilds.
    presenter = new FeaturesPresenter();
    adapter = new FeaturesAdapterNew(getActivity(), Glide.with(getActivity()), 1);
    adapter.setHasStableIds(false);
    // The adapter reports row clicks, control clicks and group toggles back to this fragment
    // through these three hooks.
    adapter.viewCallback = this;
    adapter.viewClickListener = this;
    adapter.toggleListener = this;

    // Decides whether tapping a comments row in onViewSelected toggles it between truncated and
    // full text.
    adapter.truncateComments = ResourceUtils.getBoolean2(R.bool.feature_list_comments_expandable);

    // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
    setHasOptionsMenu(true);
  }

  /** {@inheritDoc} */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.info("onActivityCreated...");
    // -1 stands for no group. It is what loadFeatures gets when nothing was saved.
    int groupId = -1;
    if (savedInstanceState != null) {
      // Reads back the id that onSaveInstanceState wrote under "_group_id".
      groupId = savedInstanceState.getInt("_group_id", -1);
      adapter.restoreState(savedInstanceState);
    }

    // Check on the groupId...
    if (groupId != -1 && !StateRepository.getInstance().enabledFeatures.get(groupId)) {
      // A saved group that is no longer enabled falls back to -1. For example, a saved 12 whose
      // enabledFeatures entry is false loads as -1.
      groupId = -1;
    }
    ((FeaturesPresenter) presenter).loadFeatures(groupId, -1);
    onSubsetsChanged(); // Layout "active filters" text.
  }

  /** {@inheritDoc} */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.features_available_menu, menu);
  }

  /** {@inheritDoc} */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    // The current feature id is saved as the group id that onActivityCreated restores.
    outState.putInt("_group_id", adapter.currentFeatureId);
    adapter.saveState(outState);
  }

  /** {@inheritDoc} */
  @Override
  public void onDestroyView() {
    ((FeaturesPresenter) presenter).detachView();
    super.onDestroyView();
  }

  /** {@inheritDoc} */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result = false;
    Logger.info("onOptionsItemSelected...");
    // Only the action_menu item is handled. Any other item returns false, so other handlers may
    // take it.
    if (item.getItemId() == R.id.action_menu) {
      showBottomMenu();
      result = true;
    }
    return result;
  }

  /** {@inheritDoc} */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.info("onActivityResult, request: %d result: %d", requestCode, resultCode);
    // 1003 is the request code selectState gives the confirm dialog. Its "_data" extra holds the
    // state id as a string, for example "42", which parses to 42.
    if (1003 == requestCode) {
      String stateString = data.getSerializableExtra("_data").toString();
      int stateId = Integer.valueOf(stateString);
      // A state id of -1 is only logged, and nothing is unselected.
      if (stateId == -1) {
        Logger.warn("invalid stateId: %d", stateId);
      } else if (-1 == resultCode) {
        // RESULT_OK: unselect the state together with its dependents
        FeaturesPresenter featuresPresenter = (FeaturesPresenter) presenter;
        // The true flag matches the dependents path in selectState.
        UnselectWithDependentsTask task = new UnselectWithDependentsTask(stateId);
        task.listener = new RefreshAction(featuresPresenter, true, stateId);
        task.execute();
      } else {
        // Any other result code unselects only this state, with the same false flag that
        // selectState uses when there are no dependents.
        FeaturesPresenter featuresPresenter = (FeaturesPresenter) presenter;
        UnselectStateTask task = new UnselectStateTask(stateId);
        task.listener = new RefreshAction(featuresPresenter, false, stateId);
        task.execute();
      }
    }
  }

  // endregion

  // region UI methods

  /**
   * Shows the bottom menu.
   */
  private void showBottomMenu() {
    // Items go into the list in display order: a header, restart, then find best and subsets when
    // each is enabled.
    ArrayList items = CaptureStates.logAndCreateList("showBottomMenu...", new Object[0]);

    String header = getString(R.string.features_available);
    items.add(new HeaderMenuItem(header));

    ActionMenuItem restartItem = new ActionMenuItem(R.id.action_restart);
    restartItem.setTitle(getString(R.string.feature_menu_restart));
    restartItem.setHint(getString(R.string.feature_menu_restart_hint));
    restartItem.setIconId(R.drawable.ic_refresh_black_24dp);
    items.add(restartItem);

    // Find best appears only when the enable_best resource is true.
    if (AppConfig.getBoolResource(R.bool.enable_best)) {
      ActionMenuItem findBestItem = new ActionMenuItem(R.id.action_find_best);
      findBestItem.setTitle(getString(R.string.feature_menu_find_best));
      findBestItem.setHint(getString(R.string.feature_menu_find_best_hint));
      findBestItem.setIconId(R.drawable.ic_find_best2);
      items.add(findBestItem);
    }

    if (AppConfig.isSubsetsEnabled()) {
      ActionMenuItem subsetsItem = new ActionMenuItem(R.id.action_subsets);
      subsetsItem.setTitle(getString(R.string.feature_menu_subsets));
      subsetsItem.setHint(getString(R.string.feature_menu_subsets_hint));
      subsetsItem.setIconId(R.drawable.ic_filter_list_black_24dp);
      items.add(subsetsItem);
    }

    Bundle args = new Bundle();
    args.putParcelableArrayList("_menu_items", items);

    MenuFragment dialog = new MenuFragment();
    // This fragment is registered as the target under request code 2001. Choices come back through
    // onMenuItemSelected, which also looks up the sheet by the "_bottom_menu" tag to close it.
    dialog.setTargetFragment(this, 2001);
    dialog.setArguments(args);
    dialog.show(getParentFragmentManager(), "_bottom_menu");
  }

  /** {@inheritDoc} */
  @Override
  public void showLoading() {
    // Loading here only collapses every group. The progress dialog comes from showMessage instead.
    Logger.info("collapseAll...");

    // Posted to the UI thread, so it works when the presenter calls it from another thread.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        adapter.collapseAll();
      }
    });
  }

  /** {@inheritDoc} */
  @Override
  public void hideLoading() {
    // Dismisses by the same "_progress_dialog" tag that showMessage uses.
    CaptionFormatter.dismissDialog(getParentFragmentManager(), "_progress_dialog");
  }

  @Override
  public void showMessage(String message) {
    // The dialog cannot be cancelled, so it stays up until hideLoading removes it by its tag.
    Bundle args = new Bundle();
    args.putString("_title", getString(R.string.dialog_please_wait));
    args.putString("_message", message);
    args.putBoolean("_cancelable", false);

    ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    progressDialog.setArguments(args);
    progressDialog.show(getParentFragmentManager(), "_progress_dialog");
  }

  /** {@inheritDoc} */
  @Override
  public void showFeatureItems(int groupId, List<FeatureItem> items) {
    Logger.info("onLoadFeatures: %d", groupId);
    // The adapter is updated before the page title, so the list reflects the new group even when
    // showPageTitle is false.
    adapter.updateFeatures(groupId, items);
    if (showPageTitle) {
      String title = "";
      // Group -1 gets an empty title.
      if (groupId != -1) {
        title = CaptionFormatter.getFeatureName(groupId);
      }
      // The host must be MainActivity. The title is stored in slot 1 of pageTitles, and that slot
      // is refreshed.
      MainActivity activity = (MainActivity) getActivity();
      Logger.info("setPageTitle, position: %d, value: %s", 1, title);
      activity.pageTitles.put(1, title);
      activity.updatePageTitle(1);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void showFeatureImages(int stateId, List<Image> images) {
    Logger.info("onLoadStateImages: %d", stateId);
    int mode = ResourceUtils.getInteger(R.integer.state_image_gallery_mode);
    // Finds the image whose filename matches the state's image name, so the gallery can open on
    // it. For example, a match at index 2 opens there. No name or no match leaves -1.
    String filename = StateRepository.getStateImageName(stateId);
    int imageIndex = -1;
    if (StringUtils.hasValue(filename)) {
      for (int i = 0; i < images.size(); i++) {
        Image image = images.get(i);
        if (filename.equals(image.getFilename())) {
          imageIndex = i;
          break;
        }
      }
    }
    // The gallery gets a copy of the list, not the presenter's list itself.
    CaptionFormatter.showGallery(getActivity(), ListUtils.copyOf(new ArrayList<>(images)), mode, imageIndex);
  }

  /** {@inheritDoc} */
  @Override
  public void setSelectedFeature(int featureId) {
    Logger.info("expandFeature: %d", featureId);
    // The feature id is turned into an adapter position before the group is expanded.
    int pos = adapter.getDataItemPosition(featureId);
    adapter.expandGroup(pos);
  }

  /** {@inheritDoc} */
  @Override
  public void showStatesFor(int stateId) {
    Logger.info("refreshState: %d", stateId);
    // Despite its name, pos holds the feature that owns the state. refreshFeature takes a feature
    // id, as in highlightFeature.
    int pos = StateRepository.getFeatureIdForState(stateId);
    adapter.refreshFeature(pos);
  }

  /** {@inheritDoc} */
  @Override
  public void highlightFeature(int featureId) {
    Logger.info("refreshFeature: %d", featureId);
    adapter.refreshFeature(featureId);
  }

  /** {@inheritDoc} */
  @Override
  public void onToggled(int groupPos, boolean isExpanded) {
    Logger.info("onGroupExpanded, groupPos: %d, isExpanded: %b", groupPos, isExpanded);
  }

  /** {@inheritDoc} */
  @Override
  public void onMenuItemSelected(int requestCode, BaseMenuItem baseItem) {
    Logger.info("onMenuItemSelected: %d", requestCode);
    // Only view type 1 is acted on, and the cast below treats it as an ActionMenuItem. Headers and
    // other types do nothing.
    if (baseItem.getViewType() == 1) {
      Logger.info("hideBottomMenu...");
      // The sheet is closed before the chosen action runs.
      Fragment fragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
      if (fragment != null) {
        ((BottomSheetDialogFragment) fragment).dismiss();
      }

      ActionMenuItem item = (ActionMenuItem) baseItem;
      if (item.getActionId() == R.id.action_restart) {
        ((MainActivity) getActivity()).confirmRestart();
      } else if (item.getActionId() == R.id.action_find_best) {
        ((MainActivity) getActivity()).findBest();
      } else if (item.getActionId() == R.id.action_subsets) {
        // Opens subsets with type 1, the same type used by the filter row and by getSubsetIds in
        // onSubsetsChanged.
        new SubsetsAction(getActivity(), (byte) 1).run();
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void onViewSelected(int position, View view) {
    Logger.info("onItemClicked: %d", position);
    // Each branch is chosen by the clicked view's id and reads the item tags the adapter set on
    // that row.
    if (view.getId() == R.id.grouping_row_item) {
      int groupId = DatabaseHolder.getIntTag(view, R.id.item_id);
      boolean hasFeatures = false;
      // A group opens only when it has features. On an SQLException, hasFeatures stays false and
      // nothing loads.
      try {
        hasFeatures = LucidUtils.isNotEmpty(
            StateRepository.getDatabaseHelper().getFeatureDao().getFeatureIdsByGroupId(groupId));
      } catch (SQLException e) {
      }
      if (hasFeatures) {
        ((FeaturesPresenter) presenter).loadFeatures(groupId, -1);
      }

    } else if (view.getId() == R.id.history_row_item) {
      // A history row holds a feature id, so the group that contains that feature is loaded.
      int featureId = DatabaseHolder.getIntTag(view, R.id.item_id);
      int groupId = StateRepository.toGroupId(featureId);
      ((FeaturesPresenter) presenter).loadFeatures(groupId, -1);

    } else if (view.getId() == R.id.comments_row_item) {
      // Comment rows toggle only when truncateComments is set. This flips the expanded flag for
      // the row's group and redraws just that one row.
      if (adapter.truncateComments) {
        ExpandableListPosition listPosition = adapter.getExpandablePosition(position);
        int groupPos = listPosition.groupPos;
        // For example, group 3 with false becomes true, and a second tap turns it back to false.
        boolean isExpanded = adapter.expandedComments.get(groupPos);
        adapter.expandedComments.put(groupPos, !isExpanded);
        adapter.notifyItemRangeChanged(position, 1);
      }

    } else if (view.getId() == R.id.state_row_item) {
      byte itemType = DatabaseHolder.getByteTag(view, R.id.item_type);
      int itemId = DatabaseHolder.getIntTag(view, R.id.item_id);
      // Type 2 marks a state row. A tap toggles its selection.
      if (2 == itemType) {
        selectState(itemId, !StateRepository.isStateSelected(itemId));
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void onViewClicked(View view) {
    Logger.info("onViewClicked...");
    int id;
    // On a check box, a state toggles. A selected feature is unselected at once, while an
    // unselected feature opens the numeric input to get a value.
    if (view.getId() == R.id.check_box) {
      byte itemType = DatabaseHolder.getByteTag(view, R.id.item_type);
      id = DatabaseHolder.getIntTag(view, R.id.item_id);
      if (2 == itemType) {
        selectState(id, !StateRepository.isStateSelected(id));
      } else if (1 == itemType) {
        if (StateRepository.isFeatureSelected(id)) {
          ((FeaturesPresenter) presenter).unselectFeature(id);
        } else {
          openFeatureInput(id);
        }
      }
    } else if (view.getId() == R.id.input_row_item
        || view.getId() == R.id.numeric_input) {
      // Input rows and input fields act only for features (type 1).
      byte itemType = DatabaseHolder.getByteTag(view, R.id.item_type);
      id = DatabaseHolder.getIntTag(view, R.id.item_id);
      if (1 == itemType) {
        openFeatureInput(id);
      }
    } else if (view.getId() == R.id.image_layout
        || view.getId() == R.id.text_icon) {
      // The thumbnail and the text icon both go to onThumbnailClicked with the row's type and id.
      byte itemType = DatabaseHolder.getByteTag(view, R.id.item_type);
      int itemId = DatabaseHolder.getIntTag(view, R.id.item_id);
      onThumbnailClicked(itemType, itemId);

    } else if (view.getId() == R.id.filter_view) {
      FragmentActivity activity = getActivity();
      // A filter row tap does nothing unless subsets are enabled.
      if (AppConfig.isSubsetsEnabled()) {
        Intent intent = new Intent(activity, SubsetsActivity.class);
        intent.putExtra("_subset_type", (byte) 1);
        Analytics.startActivity(activity, intent);
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void refreshAll() {
    Logger.info("refreshAll...");
    Logger.info("refreshAll...");
    // Redraws every row, since any of them may have changed.
    adapter.notifyDataSetChanged();
  }

  // endregion

  // region helper methods

  /**
   * Selects or unselects a state, depending on whether a state was selected or unselected.  If the state has selected
   * dependents, then a confirmation dialog may be shown.
   *
   * @param stateId the state ID
   * @param selected whether to select or unselect
   */
  public void selectState(int stateId, boolean selected) {
    Logger.info("onStateSelected, stateId: %d, selected: %b", stateId, selected);
    // Selecting always runs a SelectStateTask. Unselecting takes one of three paths: a confirm
    // dialog, unselect with dependents, or unselect the state alone.
    if (selected) {
      FeaturesPresenter featuresPresenter = (FeaturesPresenter) presenter;
      SelectStateTask task = new SelectStateTask(stateId);
      task.listener = new FeatureSelectAction(featuresPresenter, stateId);
      task.execute();
    } else {
      // The dialog appears only when the state has active dependents and
      // confirm_unselect_dependents is true. With dependents but no confirmation, they are
      // unselected together.
      if (getSelectionModel().hasActiveDependents(stateId)) {
        if (AppConfig.getBoolResource(R.bool.confirm_unselect_dependents)) {

          Bundle args = new Bundle();
          args.putString("_title", getString(R.string.title_unselect_state));
          args.putString("_message", getString(R.string.confirm_unselect_deps_message));
          args.putString("_message_2", getString(R.string.confirm_unselect_deps_message_2));
          args.putString("_positive_text", getString(R.string.button_yes));
          args.putString("_negative_text", getString(R.string.button_no));
          args.putBoolean("_cancelable", false);
          // The same code 1003 is used in the arguments and as the target request code. The state
          // id travels as a string in "_data" and is parsed back in onActivityResult.
          args.putInt("_request_code", 1003);
          args.putSerializable("_data", Integer.toString(stateId));

          ConfirmDialogFragment dialog = new ConfirmDialogFragment();
          dialog.setTargetFragment(this, 1003);
          dialog.setArguments(args);
          dialog.show(getParentFragmentManager(), "_confirm_dialog");

        } else {
          FeaturesPresenter featuresPresenter = (FeaturesPresenter) presenter;
          UnselectWithDependentsTask task = new UnselectWithDependentsTask(stateId);
          task.listener = new RefreshAction(featuresPresenter, true, stateId);
          task.execute();
        }
      } else {
        FeaturesPresenter featuresPresenter = (FeaturesPresenter) presenter;
        UnselectStateTask task = new UnselectStateTask(stateId);
        task.listener = new RefreshAction(featuresPresenter, false, stateId);
        task.execute();
      }
    }
  }

  /**
   * Shows the numeric dialog for a feature.
   *
   * @param featureId the feature ID
   */
  public void openFeatureInput(int featureId) {
    Logger.info("onFeatureSelected, featureId: %d", featureId);
    Bundle args = new Bundle();
    // The dialog reads "feature_id", and because its listener is this fragment, the entered text
    // comes back through onValueChanged.
    args.putInt("feature_id", featureId);

    NumericInputDialog dialog = new NumericInputDialog();
    dialog.setArguments(args);
    dialog.listener = this;
    dialog.show(getParentFragmentManager(), "numeric_input");
  }

  /** {@inheritDoc} */
  @Override
  public void onValueChanged(int featureId, String value) {
    Logger.info("onNumericInput, featureId: %d, input: %s", featureId, value);
    // A non-blank value is parsed and selected, or triggers an error dialog if it is invalid. A
    // blank value clears the feature if it was selected.
    if (StringUtils.isNotBlank(value)) {
      boolean valid = NumericInputParser.isValidInput(value);
      NumericInputHolder holder = null;
      if (valid) {
        holder = NumericInputParser.parseInput(value);
      }
      if (valid && holder != null) {
        Logger.info("holder: %s", holder);

        // Skip if the same input is already selected
        if (getSelectionModel().selectedFeatures.get(featureId)) {
          // When the feature is already selected and the parsed input equals the stored one, such
          // as the same value typed again, nothing is redone.
          NumericInputHolder previous = (NumericInputHolder) getSelectionModel().numericInputs.get(featureId);
          if (holder.equals(previous)) {
            return;
          }
        }

        // The progress message goes up before the task starts. FeatureLoadCallback receives the
        // presenter, the feature id and 1.
        FeaturesPresenter featuresPresenter = (FeaturesPresenter) presenter;
        ((FeaturesView) featuresPresenter.view).showMessage("Selecting feature...");
        SelectFeatureTask task = new SelectFeatureTask(featureId, holder);
        task.listener = new FeatureLoadCallback(featuresPresenter, featureId, 1);
        task.execute();

      } else {
        Bundle args = new Bundle();
        args.putString("_message", ResourceUtils.getStringByName("error_invalid_numeric_input"));
        args.putString("_message_2", ResourceUtils.getStringByName("error_invalid_numeric_input_2"));
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.setArguments(args);
        // The error dialog goes on the child fragment manager, unlike the dialogs above, which use
        // the parent's.
        dialog.show(getChildFragmentManager(), "error_dialog");
      }
    } else if (!getSelectionModel().selectedFeatures.get(featureId)) {
      // A blank value for a feature that is not selected does nothing.
      return;
    } else {
      ((FeaturesPresenter) presenter).unselectFeature(featureId);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void onSubsetsChanged() {
    Logger.info("updateFilterText...");
    // The filter row shows only when the model has subsets and at least one of them has type 1.
    boolean visible = getSelectionModel().hasSubsets();
    if (visible) {
      HashSet<Integer> subsetIds = (HashSet) getSelectionModel().getSubsetIds((byte) 1);
      visible = subsetIds.size() > 0;
      if (visible) {
        // A HashSet has no set order, so which subset is named first doesn't follow the order in
        // which they were added.
        Integer firstId = subsetIds.iterator().next();
        String header = CaptionFormatter.getSubsetName(firstId);
        if (subsetIds.size() > 1) {
          // For example, three ids give the first one's name plus a remainder of 2.
          int remainder = subsetIds.size() - 1;
          header = getString(R.string.item_list_multiple_filters, header, remainder);
        }
        TextView textView = (TextView) mFilterView.findViewById(R.id.text_view);
        String filterText = getResources().getString(R.string.item_list_filter, header);
        textView.setText(filterText);
      }
    }
    // This runs on every path, so the row is hidden whenever no type 1 subsets are active.
    mFilterView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Opens the details, images or thumbnail of a clicked state or feature.
   *
   * @param itemType the item type
   * @param itemId the item ID
   */
  public void onThumbnailClicked(byte itemType, int itemId) {
    Logger.info("onThumbnailClicked...");
    Intent intent;
    if (2 == itemType) {
      String factsheet = StateRepository.getFactsheet(itemId);
      // A state that has a fact sheet opens its details screen. Without one, it falls back to its
      // images, and finally to a plain thumbnail.
      if (StringUtils.hasValue(factsheet)) {
        intent = new Intent(getActivity(), StateActivity.class);
        intent.putExtra("_item_id", itemId);
        startActivity(intent);
        return;
      }
      if (!StateRepository.hasStateImages(itemId)) {
        return;
      }
      // When state_feature_images is true, images load on the io scheduler and arrive on the main
      // thread. The subscription joins the presenter's disposables, so it is disposed with them.
      // When it is false, the code falls through to the plain gallery.
      boolean stateImages = ResourceUtils.getBoolean(R.bool.state_feature_images);
      if (stateImages) {
        FeaturesPresenter featuresPresenter = (FeaturesPresenter) presenter;
        Logger.info("loadStateImages: %d", itemId);
        CompositeDisposable disposables = featuresPresenter.disposables;
        StateImagesLoader loader = new StateImagesLoader(itemId);
        disposables.add(Observable.fromCallable(loader).doOnSubscribe(new PresenterAction(featuresPresenter, 3))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new FeatureListCallback(featuresPresenter, itemId),
                new j0(featuresPresenter, 4), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        return;
      }

    } else if (1 == itemType) {

      // The feature row comes from the adapter. A feature with a fact sheet opens FeatureActivity,
      // and otherwise it needs a thumbnail to show anything.
      FeatureItem row = adapter.findFeatureById(itemId);
      if (row.hasFactsheet()) {
        intent = new Intent(getActivity(), FeatureActivity.class);
        intent.putExtra("_item_id", itemId);
        startActivity(intent);
        return;
      }
      if (!row.hasThumbnail()) {
        return;
      }
    } else {
      // Any item type other than 1 or 2 is only logged.
      Logger.warn("unknown itemType: %d", itemType);
      return;
    }
    // Reached by states that have images when state_feature_images is false, and by features that
    // have a thumbnail but no fact sheet.
    CaptionFormatter.showGallery(getActivity(), itemType, itemId);
  }

  /**
   * Goes back to the parent group of the shown group, if there is one.
   *
   * @return whether the back navigation was handled
   */
  @Override
  public boolean isEnabled() {
    // With a current feature id, this loads the group that toGroupId maps it to and reports true.
    // With -1, it returns false and loads nothing.
    boolean result = false;
    if (adapter.currentFeatureId != -1) {
      int groupId = StateRepository.toGroupId(adapter.currentFeatureId);
      ((FeaturesPresenter) presenter).loadFeatures(groupId, -1);
      result = true;
    }
    return result;
  }

  // endregion
}
