/*
 * Shows the user's current selections in a RecyclerView and turns taps on its rows into selection
 * changes. onCreate builds a FeaturesPresenter and a FeaturesAdapterNew and registers this
 * fragment as the adapter's callbacks. onCreateView attaches the fragment to the presenter,
 * onActivityCreated asks it to load features, and onDestroyView detaches it. The FeaturesView
 * methods fill, update or prune the adapter. Taps reach onViewClicked and onViewSelected and are
 * routed by the view's type tag: type 1 goes to the feature paths, type 2 to the state paths.
 * Unselecting a state with active dependents may pass through a confirmation dialog whose answer
 * returns through onActivityResult under request code 1003.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import app.state.StateRepository;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.input.NumericInputDialog;

import java.util.ArrayList;
import java.util.List;

import app.mvp.BaseFragment;

import app.callbacks.ToggleListener;

import app.listeners.Enableable;
import app.listeners.ViewCallback;
import app.listeners.ValueCallback;
import app.listeners.ViewClickListener;

import app.features2.FeaturesPresenter;
import app.features2.FeaturesView;
import app.features2.SelectionsContract;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ErrorDialogFragment;
import app.dialog.ProgressDialogFragment;

import app.di.LucidApplication;
import app.di.AppConfig;

import app.keyengine.IdentificationKey;

import app.text.NumericInputParser;
import app.text.StringUtils;

import app.expansion.ResourceUtils;

import decoration.SpacingItemDecoration;

import views.DatabaseHolder;

import app.util.ListUtils;

import com.bumptech.glide.Glide;

import timber.log.Timber;

public class SelectionsFragment extends BaseFragment implements FeaturesView, Enableable, ViewCallback,
                                                                ToggleListener, ValueCallback, ViewClickListener {

    @BindView(R.id.recycler_view) public RecyclerView mRecyclerView;

    /**
     * Typed as the contract, but every use casts it to FeaturesPresenter, so it must hold that
     * class.
     */
    public SelectionsContract presenter;
    public FeaturesAdapterNew adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init objects
        presenter = new FeaturesPresenter();

        adapter = new FeaturesAdapterNew(getActivity(), Glide.with(getActivity()), 1);
        adapter.setHasStableIds(false);
        // These three assignments route the adapter's row clicks, view clicks and group toggles
        // back into this fragment's handlers below.
        adapter.viewCallback = this;
        adapter.viewClickListener = this;
        adapter.toggleListener = this;

        // Without this flag onCreateOptionsMenu is never called and the selections menu does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup Fragment...
        View v = inflater.inflate(R.layout.fragment_features_selected, container, false);

        // Fills mRecyclerView from the inflated view, so it must run before any use of
        // mRecyclerView below.
        ButterKnife.bind(this, v);

        ((FeaturesPresenter)presenter).attachView(this);

        // Setup RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        // The same pixel size is passed for both spacing arguments of the decoration.
        int spacing = ResourceUtils.getDimensionPixelSize(R.dimen.padding_normal);

        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(),
                spacing, spacing));

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.features_chosen_menu, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save adapter state...
        adapter.saveState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the adapter's saved state only when the fragment is being recreated, and does
        // it before loadFeatures runs.
        if(null != savedInstanceState) {
            // Load adapter state
            adapter.restoreState(savedInstanceState);
        }

        // Load feature data...
        ((FeaturesPresenter)presenter).loadFeatures(false);
    }

    /**
     * Detaches before super.onDestroyView so the presenter stops reaching this view while its
     * RecyclerView is torn down.
     */
    @Override
    public void onDestroyView() {
        // Clean up
        ((FeaturesPresenter)presenter).detachView();

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.d("onActivityResult, request: %d result: %d", requestCode, resultCode);

        // 1003 is the request code that onStateSelected gives the confirmation dialog. The state
        // id comes back as the string stored there under "_data" and is parsed to an int here.
        if(1003 == requestCode) {

            // Get data...
            int stateId = Integer.valueOf(data.getSerializableExtra("_data").toString());

            // A state id of -1 is logged and nothing is unselected.
            if(-1 == stateId) {
                Timber.w("invalid stateId: %d", stateId);
                return;
            }

            // RESULT_OK unselects the state together with its dependents; any other result code
            // unselects only the state itself.
            if(Activity.RESULT_OK == resultCode) {
                // Unselect the state & all its dependents...
                ((FeaturesPresenter) presenter).unselectStateAndDependents(stateId);
            } else {
                // Unselect just the state
                ((FeaturesPresenter)presenter).unselectState(stateId);
            }
        }
    }

    /**
     * Returns the application-wide key object that holds dependents, selected features and stored
     * numeric inputs.
     */
    public static IdentificationKey getSelectionManager() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    /**
     * The argument is a feature id, not an adapter position, so it is first translated through the
     * adapter.
     */
    @Override
    public void scrollToPosition(int featureId) {
        Timber.d("scrollToFeature: %d", featureId);
        int position = adapter.getDataItemPosition(featureId);
        Timber.d("scrollToPosition: %d", position);

        // If no layout manager is set yet, the call does nothing.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if(null == mLayoutManager) {
            return;
        }

        // An id not found in the adapter gives -1 and falls back to the top. For example, feature
        // 42 missing from the list scrolls to position 0.
        position = (-1 == position) ? 0 : position;

        Timber.v("scrollToPositionWithOffset: %d", position);

        mLayoutManager.scrollToPositionWithOffset(position, 0); // Scroll to position with top of RecyclerView
    }

    /**
     * The progress dialog cannot be cancelled by the user and is shown under the tag
     * "_progress_dialog", which hideProgress uses to find it again.
     */
    @Override
    public void showProgress(String message) {
        Bundle bundle = new Bundle();

        bundle.putString("_title", getString(R.string.dialog_please_wait));
        bundle.putString("_message", message);
        bundle.putBoolean("_cancelable", false);

        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setArguments(bundle);

        dialog.show(getParentFragmentManager(), "_progress_dialog");
    }

    @Override
    public void hideProgress() {
        CaptionFormatter.dismissDialog(getParentFragmentManager(), "_progress_dialog");
    }

    // ----------------------------------------------------------------------------------
    //   FeaturesView
    // ----------------------------------------------------------------------------------

    @Override
    public void refreshAll() {
        Timber.d("refreshAll...");

        // Rebinds every row; there is no finer change notification here.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFeatureDetails(FeatureItem item) {
        Timber.d("onLoadFeature...");

        // A feature reloaded after its last state was unselected leaves the list of selections.
        if (!StateRepository.isFeatureSelected(item.getId())) {
            removeFeature(item.getId());
            return;
        }

        // An empty adapter is filled with a one-item list through updateFeatures rather than
        // addItem. Otherwise the item replaces its existing row if the adapter knows its id, or is
        // appended if not.
        if(0 == adapter.getDataCount()) {
            ArrayList<FeatureItem> items = new ArrayList<>();
            items.add(item);

            adapter.updateFeatures(-1, items);
        } else {
            if(-1 !=  adapter.getDataItemPosition(item.getId())) {
                adapter.updateItem(item);
            } else {
                adapter.addItem(item);
            }
        }
    }

    @Override
    public void showFeatures(List<FeatureItem> items) {
        Timber.d("onLoadFeatures...");

        // Replaces the adapter's whole list with the loaded items.
        adapter.updateFeatures(-1, items);
    }

    /**
     * Opens the numeric input dialog for this feature. Because the listener is this fragment, the
     * entered text comes back through onValueChanged.
     */
    public void onFeatureSelected(int featureId) {
        Timber.d("onFeatureSelected, featureId: %d", featureId);

        final Bundle bundle = new Bundle();
        bundle.putInt("feature_id", featureId);

        NumericInputDialog dialog = new NumericInputDialog();
        dialog.setArguments(bundle);
        dialog.listener = this;

        dialog.show(getParentFragmentManager(), "numeric_input");
    }

    @Override
    public void showGalleryImages(int stateId, List<Image> images) {
        Timber.d("onLoadStateImages: %d", stateId);

        int mode = ResourceUtils.getInteger(R.integer.state_image_gallery_mode);
        String imageFilename = StateRepository.getStateImageName(stateId);

        // Open the gallery at the state's thumbnail image, if present
        int startPosition = -1;
        // Finds the first image whose filename equals the state's image name. For example, with
        // images [a.jpg, b.jpg] and name b.jpg, startPosition becomes 1. An empty name or no match
        // leaves it at -1.
        if(StringUtils.isNotEmpty(imageFilename)) {
            for(int i = 0; i < images.size(); i++) {
                if(imageFilename.equals(images.get(i).getFilename())) {
                    startPosition = i;
                    break;
                }
            }
        }

        // The gallery receives items built from a new list holding the same images.
        CaptionFormatter.showGallery(getActivity(), ListUtils.toGalleryItems(new ArrayList<>(images)),
                mode, startPosition);
    }

    @Override
    public void updateFeature(int stateId) {
        Timber.d("refreshState: %d", stateId);

        // Resolves the owning feature's id from the state id, and refreshFeature receives that id.
        int position = StateRepository.getFeatureIdForState(stateId);
        adapter.refreshFeature(position);
    }

    @Override
    public void removeFeature(int featureId) {
        Timber.d("removeFeature: %d", featureId);

        // An unselected feature leaves the list of selections.
        adapter.removeItem(featureId);
    }

    /**
     * Three paths: selecting always goes straight to the presenter. Unselecting a state with
     * active dependents either asks first or drops the dependents too, depending on the
     * confirm_unselect_dependents flag. Unselecting a state without active dependents removes only
     * that state.
     */
    public void onStateSelected(int stateId, boolean select) {
        Timber.d("onStateSelected, stateId: %d, selected: %b", stateId, select);

        if(select) {
            ((FeaturesPresenter)presenter).selectState(stateId);
        } else if(getSelectionManager().hasActiveDependents(stateId)) {
            if(AppConfig.getBoolean(R.bool.confirm_unselect_dependents)) {
                // Display confirmation dialog...
                Bundle bundle = new Bundle();

                bundle.putString("_title", getString(R.string.title_unselect_state));
                bundle.putString("_message", getString(R.string.confirm_unselect_deps_message));
                bundle.putString("_message_2", getString(R.string.confirm_unselect_deps_message_2));
                bundle.putString("_positive_text", getString(R.string.button_yes));
                bundle.putString("_negative_text", getString(R.string.button_no));
                // The dialog cannot be dismissed without choosing, so onActivityResult always gets
                // an answer for request code 1003.
                bundle.putBoolean("_cancelable", false);
                bundle.putInt("_request_code", 1003);
                // The id is stored as a String and parsed back with Integer.valueOf in
                // onActivityResult.
                bundle.putSerializable("_data", Integer.toString(stateId));

                ConfirmDialogFragment dialog = new ConfirmDialogFragment();

                // The target fragment and request code let the dialog's result reach this
                // fragment's onActivityResult.
                dialog.setTargetFragment(this, 1003);
                dialog.setArguments(bundle);

                dialog.show(getParentFragmentManager(), "_confirm_dialog");
            } else {
                // Unselect the state & all its dependents...
                ((FeaturesPresenter) presenter).unselectStateAndDependents(stateId);
            }
        } else {
            // Unselect just the state...
            ((FeaturesPresenter) presenter).unselectState(stateId);
        }
    }

    /**
     * Blank text clears a selected feature. Invalid text shows an error dialog and changes
     * nothing. Valid text is saved unless it equals the value already stored for a selected
     * feature.
     */
    @Override
    public void onValueChanged(int featureId, String numericString) {

        if(StringUtils.isNotBlank(numericString)) {
            if(NumericInputParser.isValidInput(numericString)) {
                NumericInputHolder inputHolder = NumericInputParser.parseInput(numericString);

                // If the feature is already selected with an equal parsed value, nothing is saved.
                if(getSelectionManager().selectedFeatures.get(featureId)) {
                    NumericInputHolder existingValue = (NumericInputHolder) getSelectionManager().numericInputs.get(featureId);

                    if(inputHolder.equals(existingValue)) {
                        return;
                    }
                }

                // Save selection
                ((FeaturesPresenter)presenter).selectFeature(featureId, inputHolder);
            } else {
                Bundle b = new Bundle();
                b.putString("_message", ResourceUtils.getString("error_invalid_numeric_input"));
                b.putString("_message_2", ResourceUtils.getString("error_invalid_numeric_input_2"));

                ErrorDialogFragment dialog = new ErrorDialogFragment();
                dialog.setArguments(b);

                dialog.show(getChildFragmentManager(), "error_dialog");
            }
        } else {
            // A blank entry on a feature that was never selected does nothing.
            if(getSelectionManager().selectedFeatures.get(featureId)) {
                // Only unselect numeric if it was previously selected...
                ((FeaturesPresenter) presenter).unselectFeature(featureId);
            }
        }
    }

    @Override
    public void onViewSelected(int position, View v) {
        Timber.d("onItemClicked: %d", position);

        // Only state rows react. The state's id and type are read from tags set on the row view,
        // and the new selection is the opposite of the current one.
        if(v.getId() == R.id.state_row_item) {

            byte type = DatabaseHolder.getByteTag(v, R.id.item_type);
            int stateId = DatabaseHolder.getIntTag(v, R.id.item_id);

            if (2 == type) {
                onStateSelected(stateId, !StateRepository.isStateSelected(stateId));
            }
        }
    }

    public void onThumbnailClicked(byte itemType, int id) {
        Timber.d("onThumbnailClicked...");

        // A state opens its factsheet screen if it has one. Otherwise, if it has images, either
        // the presenter loads them or the gallery opens directly, depending on the
        // state_feature_images flag. A state with neither does nothing.
        if(2 == itemType) {
            if(StringUtils.isNotEmpty(StateRepository.getFactsheet(id))) {
                Intent intent = new Intent(getActivity(), StateActivity.class);
                intent.putExtra("_item_id", id);
                startActivity(intent);
            } else if(StateRepository.hasStateImages(id)) {
                if(ResourceUtils.getBoolean(R.bool.state_feature_images)) {
                    ((FeaturesPresenter) presenter).loadStateImages(id);
                } else {
                    CaptionFormatter.showGallery(getActivity(), itemType, id);
                }
            }
        } else if(1 == itemType) {

            // The feature is looked up in the adapter's current items, so its thumbnail can only
            // be tapped while it is listed there.
            FeatureItem item = adapter.findFeatureById(id);

            if(item.hasFactsheet()) {
                Intent intent = new Intent(getActivity(), FeatureActivity.class);
                intent.putExtra("_item_id", id);
                startActivity(intent);
            } else if(item.hasThumbnail()) {
                CaptionFormatter.showGallery(getActivity(), itemType, id);
            }
        } else {
            Timber.w("unknown itemType: %d", itemType);
        }
    }

    @Override
    public boolean isEnabled() {
        // Always reports disabled.
        return false;
    }

    @Override
    public void onViewClicked(View v) {
        Timber.d("onViewClicked...");

        // The view id chooses the action. Input rows and numeric fields open the value dialog for
        // features. Image and icon views go to onThumbnailClicked. Checkboxes toggle selection.
        if (v.getId() == R.id.input_row_item || v.getId() == R.id.numeric_input) {
            byte type = DatabaseHolder.getByteTag(v, R.id.item_type);
            int featureId = DatabaseHolder.getIntTag(v, R.id.item_id);

            if (1 == type) {
                onFeatureSelected(featureId);
            }
        } else if(v.getId() == R.id.image_layout || v.getId() == R.id.text_icon) {
            byte type = DatabaseHolder.getByteTag(v, R.id.item_type);
            int id = DatabaseHolder.getIntTag(v, R.id.item_id);

            onThumbnailClicked(type, id);
        } else if(v.getId() == R.id.check_box) {
            byte type = DatabaseHolder.getByteTag(v, R.id.item_type);
            int id = DatabaseHolder.getIntTag(v, R.id.item_id);

            if (type == 1) {
                // Ticking an unselected feature opens the value dialog instead of selecting it
                // directly, so a feature is selected only with a value. Unticking unselects it at
                // once.
                if(StateRepository.isFeatureSelected(id)) {
                    ((FeaturesPresenter)presenter).unselectFeature(id);
                } else {
                    onFeatureSelected(id);
                }
            } else if(2 == type) {
                onStateSelected(id, !StateRepository.isStateSelected(id));
            }
        }
    }

    @Override
    public void onToggled(int groupPosition, boolean isExpanded) {
        // Expanding or collapsing a group is only logged; no state changes.
        Timber.d("onGroupExpanded, groupPos: %d, isExpanded: %b", groupPosition, isExpanded);
    }

}
