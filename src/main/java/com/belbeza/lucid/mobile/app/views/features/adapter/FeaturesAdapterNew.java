/*
 * Drives a RecyclerView that shows a flat list of feature groups, each of which can expand to show
 * a comments row, state rows or a numeric input row beneath it. The features list and the two
 * SparseBooleanArrays are the shared state. expandedGroups, keyed by feature id, decides how many
 * rows each group occupies, and getGroupSize, getFlatPosition and getExpandablePosition turn that
 * into flat adapter positions and back. RecyclerView callbacks map each flat position to a view
 * type, create the matching holder with its click listeners, and bind it from the feature or
 * state. Mutators change this state first and then notify RecyclerView, so its row count stays
 * consistent.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import app.state.StateRepository;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.belbeza.lucid.mobile.app.views.features.model.ExpandableListPosition;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.input.FragmentClickListener;
import app.input.ClickListener;
import app.input.MenuClickListener;
import app.input.ItemClickAdapter;
import app.input.ShowMoreClickListener;
import app.input.PermissionRationaleListener;
import app.input.NavigationClickListener;

import app.di.LucidApplication;
import app.lucid.util.LucidUtils;
import app.text.StringUtils;
import app.listeners.ViewCallback;
import app.listeners.ViewClickListener;
import app.callbacks.AdapterHost;
import app.callbacks.GroupAdapterHost;
import app.callbacks.ToggleListener;
import app.features.click.FeatureChildViewHolder;
import app.features.click.GroupViewHolder;

import groups.HolderClickListener;

import images.ImageLoader;

import app.expansion.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import data.DataSource;

import logging.Logger;

import parcel.SparseBooleanArrayParcelable;

import app.util.ListUtils;

import views.SimpleViewHolder;

public class FeaturesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSource<FeatureItem>, AdapterHost, GroupAdapterHost {
    /**
     * View type codes. Group codes 1 to 3 come from getGroupType. Child codes 4 to 6 are compared
     * directly against FeatureItem.getChildViewType, so that method must return one of them or
     * onCreateViewHolder throws.
     */
    private static final int ITEM_VIEW_TYPE_EMPTY = 0;
    private static final int ITEM_VIEW_TYPE_GROUP_HISTORY = 1;
    private static final int ITEM_VIEW_TYPE_GROUP_LEADING = 2;
    private static final int ITEM_VIEW_TYPE_GROUP_FEATURE = 3;
    private static final int ITEM_VIEW_TYPE_CHILD_COMMENTS = 4;
    private static final int ITEM_VIEW_TYPE_CHILD_STATE = 5;
    private static final int ITEM_VIEW_TYPE_CHILD_INPUT = 6;
    /**
     * When 1, the empty row shows the selected-list message; any other value shows the
     * feature-list message.
     */
    public final int listMode;
    public final LayoutInflater inflater;
    public final RequestManager requestManager;
    /**
     * Built once in the constructor and shared by every thumbnail load in the bind methods.
     */
    public final RequestOptions requestOptions;
    public RecyclerView recyclerView;
    public ToggleListener toggleListener;
    public ViewClickListener viewClickListener;
    public ViewCallback viewCallback;
    /**
     * Group rows in display order; getGroupType, getFlatPosition and the bind methods all index it
     * by group position.
     */
    public List<FeatureItem> features = new ArrayList<>();
    /**
     * Keyed by group position, not feature id. A true entry shows that group's comments row at
     * full length in bindCommentsViewHolder.
     */
    public SparseBooleanArray expandedComments = new SparseBooleanArray();
    /**
     * Keyed by feature id. An absent key reads as false, so groups start collapsed. Its contents
     * decide getGroupSize and hence every flat position.
     */
    public SparseBooleanArray expandedGroups = new SparseBooleanArray();
    /**
     * Set from the list size by updateFeatures and removeItem, and cleared by addItem. It only
     * takes effect together with currentFeatureId in shouldShowEmpty.
     */
    public boolean showEmpty = false;
    /**
     * Id passed to the latest updateFeatures, with -1 meaning none. The group whose id matches is
     * drawn as the history row.
     */
    public int currentFeatureId = -1;
    /**
     * When false, comments rows are never clamped, whatever expandedComments holds.
     */
    public boolean truncateComments = true;

    public FeaturesAdapterNew(Context context, RequestManager requestManager, int listMode) {
        this.requestManager = requestManager;
        this.listMode = listMode;
        inflater = LayoutInflater.from(context);

        // Request option for the thumbnails
        //
        RequestOptions options = new RequestOptions();

        // The boolean resource picks the thumbnail style: fit inside the view, or center crop plus
        // rounded corners whose radius comes from the thumb_icon_corner dimension.
        if(ResourceUtils.getBoolean(R.bool.feature_thumb_aspect_fit)) {
            options = (RequestOptions) options.transform(new FitCenter());
        } else {
            options = (RequestOptions) options.transform(new CenterCrop(),
                      new RoundedCorners(ResourceUtils.getDimensionPixelSize2(R.dimen.thumb_icon_corner)));
        }
        requestOptions = options;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        int count = 0;

        if(getDataCount() > 0) {
            // Count the items taking exanding groups into account
            //
            for (int i = 0; i < getDataCount(); i++) {
                // Example: three features with only the second expanded and holding two children
                // give 1 + 3 + 1 = 5 rows.
                count += getGroupSize(i);
            }
        } else if (shouldShowEmpty()) {
            // With no features there is a single empty row when shouldShowEmpty holds, and zero
            // rows otherwise.
            count = 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty row occupies position 0 only when the list has no features. Every other
        // position goes through the flat-to-group mapping, which throws for positions beyond the
        // last row.
        if (position == 0 && shouldShowEmpty()) {
            return ITEM_VIEW_TYPE_EMPTY;
        } else {
            return getPositionViewType(getExpandablePosition(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Ignore the position for the empty case
        //
        if (position == 0 && shouldShowEmpty()) return;

        ExpandableListPosition elp = getExpandablePosition(position);

        // Group rows and child rows use different holder base classes. The casts below rely on
        // onCreateViewHolder having built the holder for this same view type.
        int viewType = getPositionViewType(elp);
        if (viewType == ITEM_VIEW_TYPE_GROUP_HISTORY ||
            viewType == ITEM_VIEW_TYPE_GROUP_LEADING ||
            viewType == ITEM_VIEW_TYPE_GROUP_FEATURE) {
            bindGroupViewHolder((GroupViewHolder) holder, elp, position);
        } else if (viewType == ITEM_VIEW_TYPE_CHILD_COMMENTS ||
                   viewType == ITEM_VIEW_TYPE_CHILD_STATE ||
                   viewType == ITEM_VIEW_TYPE_CHILD_INPUT) {
            bindChildViewHolder((FeatureChildViewHolder) holder, elp, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        if (viewType == ITEM_VIEW_TYPE_GROUP_HISTORY || viewType == ITEM_VIEW_TYPE_GROUP_LEADING || viewType == ITEM_VIEW_TYPE_GROUP_FEATURE) {
            holder = groupViewHolder(parent, viewType);
        } else if (viewType == ITEM_VIEW_TYPE_CHILD_COMMENTS || viewType == ITEM_VIEW_TYPE_CHILD_STATE || viewType == ITEM_VIEW_TYPE_CHILD_INPUT) {
            holder = childViewHolder(parent, viewType);
        } else if (viewType == ITEM_VIEW_TYPE_EMPTY) {
            holder = emptyViewHolder(parent);
        } else {
            // Reached for any code outside 0 to 6, such as an unexpected child view type from a
            // FeatureItem.
            throw new IllegalArgumentException();
        }

        return holder;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty.
        return features != null ? features.size() : 0;
    }

    @Override
    public FeatureItem getDataItemAt(int position) {
        // Returns null for a null list or a position at or past the end. The bind paths
        // dereference the result directly, so positions must come from getExpandablePosition or a
        // valid group index.
        return features != null && position < features.size() ? features.get(position) : null;
    }

    public FeatureItem findFeatureById(int id) {

        // Linear scan that returns the first feature with the id, or null when none matches.
        for (int i = 0, count = getDataCount(); i < count; i++) {
            FeatureItem f = features.get(i);
            if(f.getId() == id) {
                return f;
            }
        }
        return null;
    }

    public int getDataItemPosition(int id) {

        // Same scan as findFeatureById but returns the index. The value -1 signals not found,
        // which refreshFeature and removeItem check before use.
        for (int i = 0, count = getDataCount(); i < count; i++) {
            FeatureItem f = features.get(i);
            if(f.getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void saveState(Bundle outState) {
        // Both maps are written under fixed keys that restoreState reads back. The group map is
        // keyed by feature id, but the comments map is keyed by group position, so it only matches
        // if the same list order comes back.
        outState.putParcelable("_expanded_comments", new SparseBooleanArrayParcelable(expandedComments));
        outState.putParcelable("_expanded_groups", new SparseBooleanArrayParcelable(expandedGroups));
    }

    public void restoreState(Bundle savedInstanceState) {
        // Each map is replaced only if its key is present, so a bundle without the key leaves the
        // current expansion untouched. The array is taken from the wrapper's array field.
        if (savedInstanceState.containsKey("_expanded_comments")) {
            expandedComments = ((SparseBooleanArrayParcelable) savedInstanceState.getParcelable("_expanded_comments")).array;
        }
        if (savedInstanceState.containsKey("_expanded_groups")) {
            expandedGroups = ((SparseBooleanArrayParcelable) savedInstanceState.getParcelable("_expanded_groups")).array;
        }
    }

    // feature_list_feature_row_new.xml
    public static class FeatureViewHolder extends GroupViewHolder {
        @BindView(R.id.right_arrow) public ImageView rightArrow;
        @BindView(R.id.image_layout) public ViewGroup imageLayout;
        @BindView(R.id.text_icon) public ImageView textIcon;
        @BindView(R.id.image_view) public ImageView imageView;
        @BindView(R.id.item_name) public TextView itemName;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields from itemView, so the row layout must
            // contain every id declared above.
            ButterKnife.bind(this, itemView);
        }
    }

    // feature_list_grouping_row_new.xml
    public static class GroupingViewHolder extends GroupViewHolder {
        @BindView(R.id.right_arrow) public ImageView rightArrow;
        @BindView(R.id.image_layout) public ViewGroup imageLayout;
        @BindView(R.id.image_view) public ImageView imageView;
        @BindView(R.id.item_name) public TextView itemName;

        public GroupingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // feature_list_history_row_new.xml
    public static class HistoryViewHolder extends GroupViewHolder {
        @BindView(R.id.left_arrow) public ImageView leftArrow;
        @BindView(R.id.item_name) public TextView itemName;
        @BindView(R.id.comments_layout) public ViewGroup commentsLayout;
        @BindView(R.id.comments_text) public TextView commentsText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the single text view of a comments row; childViewHolder attaches no click listeners
     * for this type.
     */
    public static class CommentsViewHolder extends FeatureChildViewHolder {
        @BindView(R.id.text_view) public TextView textView;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * State row holder; childViewHolder gives its image area, text icon and check box their click
     * listeners.
     */
    public static class StateViewHolder extends FeatureChildViewHolder {
        @BindView(R.id.image_layout) public ViewGroup imageLayout;
        @BindView(R.id.image_view) public ImageView imageView;
        @BindView(R.id.text_icon) public ImageView textIcon;
        @BindView(R.id.item_name) public TextView itemName;
        @BindView(R.id.check_box) public ImageView checkBox;

        public StateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the text that shows the entered number or a hint, and the check box that marks whether
     * a value exists.
     */
    public static class InputViewHolder extends FeatureChildViewHolder {
        @BindView(R.id.numeric_input) public TextView numericInput;
        @BindView(R.id.check_box) public ImageView checkBox;

        public InputViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public final boolean shouldShowEmpty() {
        // Both conditions must hold: an empty list and no current feature. Once a feature id is
        // set, an empty list shows zero rows rather than the empty message.
        return showEmpty && currentFeatureId == -1;
    }

    private void bindGroupViewHolder(GroupViewHolder holder, ExpandableListPosition position, int flatPosition) {
        int groupPosition = position.groupPos;
        // The group view type is recomputed from the feature rather than read from the holder. The
        // holder is cast to the class that groupViewHolder created for the same type.
        int type = getGroupType(groupPosition);

        switch (type) {
            case ITEM_VIEW_TYPE_GROUP_HISTORY:
                bindHistoryViewHolder((HistoryViewHolder)holder, flatPosition, groupPosition);
                break;

            case ITEM_VIEW_TYPE_GROUP_LEADING:
                bindGroupingViewHolder((GroupingViewHolder)holder, flatPosition, groupPosition);
                break;

            case ITEM_VIEW_TYPE_GROUP_FEATURE:
                bindFeatureViewHolder((FeatureViewHolder)holder, flatPosition, groupPosition);
                break;
        }
    }

    private void bindChildViewHolder(FeatureChildViewHolder holder, ExpandableListPosition position, int flatPosition) {
        int groupPosition = position.groupPos;
        int childPosition = position.childPos;

        // The child's type decides the holder cast. Only the state binding needs the child
        // position, since the comments and input rows draw from the feature itself.
        switch (getDataItemAt(groupPosition).getChildViewType(childPosition)) {
            case ITEM_VIEW_TYPE_CHILD_COMMENTS:
                bindCommentsViewHolder((CommentsViewHolder)holder, flatPosition, groupPosition);
                break;

            case ITEM_VIEW_TYPE_CHILD_STATE:
                bindStateViewHolder((StateViewHolder)holder, flatPosition, groupPosition, childPosition);
                break;

            case ITEM_VIEW_TYPE_CHILD_INPUT:
                bindInputViewHolder((InputViewHolder)holder, flatPosition, groupPosition);
                break;
        }
    }

    private void bindHistoryViewHolder(HistoryViewHolder holder, int flatPosition, int groupPosition) {
        Logger.debug("bindHistoryViewHolder: %d", flatPosition);

        FeatureItem feature = getDataItemAt(groupPosition);

        boolean hasComments = false;

        // Each bound view carries the item id and a type code in tags. Feature-level views use 1
        // and state views use 2, so a click handler can tell them apart.
        holder.itemView.setTag(R.id.item_id, feature.getId());
        holder.itemView.setTag(R.id.item_type, (byte)1);

        if (feature.getGroupId() != -1) {
            // When the item belongs to a parent group show a "back to {group name}"
            // entry instead of the plain back entry
            //
            String groupName = CaptionFormatter.getFeatureName(feature.getGroupId());
            holder.itemName.setText(ResourceUtils.formatString(R.string.feature_list_back_to, groupName));
        } else {
            holder.itemName.setText(R.string.feature_list_back);
        }

        if (feature.hasComments()) {
            hasComments = true;
        }

        // Show the comments
        //
        if (hasComments) {
            ListUtils.setText(holder.commentsText, feature.getComments());
        }

        // Visibility is set on every bind, so a reused history row without comments hides any
        // comments area left from a previous feature.
        holder.commentsLayout.setVisibility(hasComments ? View.VISIBLE : View.GONE);
    }

    private void bindGroupingViewHolder(GroupingViewHolder holder, int flatPosition, int groupPosition) {
        Logger.debug("bindGroupingViewHolder: %d", flatPosition);

        FeatureItem feature = getDataItemAt(groupPosition);

        holder.itemView.setTag(R.id.item_id, feature.getId());
        holder.itemView.setTag(R.id.item_type, (byte)1);

        holder.itemName.setText(feature.getName());

        // Grouping rows show only the image area. With no thumbnail, both the image and its
        // container are hidden.
        boolean thumbEnabled = feature.hasThumbnail();

        if (thumbEnabled) {
            final String thumbPath = LucidUtils.buildThumbsPath(feature.getThumbnailPath());

            // Load the image
            //
            ImageLoader.loadImage(requestManager, holder.imageView, thumbPath, requestOptions);
        } else {
            // Every bind either loads or clears the image, because the holder may have shown
            // another feature's thumbnail before.
            ImageLoader.clearImage(requestManager, holder.imageView);
        }

        holder.imageView.setVisibility(thumbEnabled ? View.VISIBLE : View.GONE);

        // The image container is tagged here because its click listener is attached once in
        // groupViewHolder, while the feature it shows changes with each bind.
        holder.imageLayout.setTag(R.id.item_type, (byte)1);
        holder.imageLayout.setTag(R.id.item_id, feature.getId());
        holder.imageLayout.setVisibility(thumbEnabled ? View.VISIBLE : View.GONE);
    }

    private void bindFeatureViewHolder(FeatureViewHolder holder, int flatPosition, int groupPosition) {
        Logger.debug("bindFeatureViewHolder: %d", flatPosition);

        FeatureItem feature = getDataItemAt(groupPosition);

        holder.itemView.setTag(R.id.item_id, feature.getId());
        holder.itemView.setTag(R.id.item_type, (byte)1);

        holder.itemName.setText(feature.getName());

        boolean thumbEnabled = feature.hasThumbnail();

        if (thumbEnabled) {
            final String thumbPath = LucidUtils.buildThumbsPath(feature.getThumbnailPath());

            // Load the image
            //
            ImageLoader.loadImage(requestManager, holder.imageView, thumbPath, requestOptions);
        } else {
            ImageLoader.clearImage(requestManager, holder.imageView);
        }

        holder.imageLayout.setVisibility(thumbEnabled ? View.VISIBLE : View.GONE);
        holder.imageLayout.setTag(R.id.item_type, (byte)1);
        holder.imageLayout.setTag(R.id.item_id, feature.getId());

        // The text icon is a fallback, shown only when there is no thumbnail and the feature has a
        // fact sheet. For example, a feature with both a thumbnail and a fact sheet shows the
        // image and hides the icon.
        holder.textIcon.setVisibility(!thumbEnabled && feature.hasFactsheet() ? View.VISIBLE : View.GONE);
        holder.textIcon.setTag(R.id.item_type, (byte)1);
        holder.textIcon.setTag(R.id.item_id, feature.getId());

        int rightArrowRes = R.drawable.ic_circle_down;

        // The arrow reflects expandedGroups for this feature. This is why expandGroup and
        // collapseGroup notify the group row itself as well as its children.
        if (isGroupExpanded(groupPosition)) {
            rightArrowRes = R.drawable.ic_circle_up;
        }

        holder.rightArrow.setImageResource(rightArrowRes);
    }

    private void bindCommentsViewHolder(CommentsViewHolder holder, int flatPosition, int groupPosition) {
        Logger.debug("bindCommentsViewHolder: %d", flatPosition);

        FeatureItem feature = getDataItemAt(groupPosition);

        // Comments are clamped to the configured line count with an ending ellipsis, unless
        // truncation is off or this group position is marked in expandedComments. Each branch
        // resets both max lines and ellipsize because the TextView may be reused.
        if(truncateComments && !expandedComments.get(groupPosition)) {
            holder.textView.setMaxLines(ResourceUtils.getInteger(R.integer.feature_list_comments_max_lines));
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.textView.setMaxLines(Integer.MAX_VALUE);
            holder.textView.setEllipsize(null);
        }

        ListUtils.setText(holder.textView, feature.getComments());
    }

    private void bindInputViewHolder(InputViewHolder holder, int flatPosition, int groupPosition) {
        boolean isValue = false;

        Logger.debug("bindInputViewHolder: %d", flatPosition);

        FeatureItem feature = getDataItemAt(groupPosition);

        holder.itemView.setTag(R.id.item_type, (byte)1);
        holder.itemView.setTag(R.id.item_id, feature.getId());

        // Set the numeric input value
        //
        String value = "";

        // A stored value gives the main text colour and a checked box. No value gives the hint
        // string, the secondary colour and an unchecked box.
        isValue = StateRepository.hasNumericInput(feature.getId());

        if (isValue) {
            NumericInputHolder inputHolder = StateRepository.getInstance().numericInputs.get(feature.getId());

            // If the repository reports a value but the map has no holder for this id, the text
            // stays empty while the row still counts as having a value.
            if (inputHolder != null) {
                value = inputHolder.toString();

                if (StringUtils.isNotEmpty(feature.getUnits())) {
                    // Units are appended after a space only when non-empty. For example, if the
                    // holder prints 12 and the units are cm, the text is "12 cm".
                    value = value.concat(" ").concat(feature.getUnits());
                }
            }
        } else {
            value = ResourceUtils.getString(R.string.hint_numeric_input);
        }

        holder.numericInput.setText(value);
        holder.numericInput.setTextColor(ContextCompat.getColor(LucidApplication.appContext(), isValue ? R.color.main_text_color : R.color.secondary_text_color));
        holder.numericInput.setTag(R.id.item_type, (byte)1);
        holder.numericInput.setTag(R.id.item_id, feature.getId());

        int imageResource = isValue ? R.drawable.ic_checkmark_checked : R.drawable.ic_checkmark_unchecked;

        // The check box is made clickable on each bind; its listener was attached once in
        // childViewHolder.
        holder.checkBox.setClickable(true);
        holder.checkBox.setImageResource(imageResource);
        holder.checkBox.setTag(R.id.item_type, (byte)1);
        holder.checkBox.setTag(R.id.item_id, feature.getId());
    }

    private void bindStateViewHolder(StateViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        Logger.debug("bindStateViewHolder: %d", flatPosition);

        FeatureItem feature = getDataItemAt(groupPosition);

        int position = childPosition;

        // The comments row, when present, comes before the states
        if (feature.hasComments()) position -= 1;

        // Example: with a comments row, child position 1 maps to states index 0; without one, it
        // maps to index 1. A child position past the end of the states list throws from get.
        State state = feature.getStates().get(position);

        // Tags here use type 2 and the state id, unlike the group rows, which use type 1 and the
        // feature id.
        holder.itemView.setTag(R.id.item_id, state.getId());
        holder.itemView.setTag(R.id.item_type, (byte)2);
        holder.itemName.setText(state.getName());

        boolean thumbEnabled = state.getHasThumbnail();

        if (thumbEnabled) {
            final String thumbPath = LucidUtils.buildThumbsPath(state.getThumbnailPath());

            // Load the image
            //
            ImageLoader.loadImage(requestManager, holder.imageView, thumbPath, requestOptions);
        } else {
            ImageLoader.clearImage(requestManager, holder.imageView);
        }

        holder.imageLayout.setVisibility(thumbEnabled ? View.VISIBLE : View.GONE);
        holder.imageLayout.setTag(R.id.item_type, (byte)2);
        holder.imageLayout.setTag(R.id.item_id, state.getId());

        holder.textIcon.setVisibility(!thumbEnabled && state.getHasFactSheet() ? View.VISIBLE : View.GONE);
        holder.textIcon.setTag(R.id.item_type, (byte)2);
        holder.textIcon.setTag(R.id.item_id, state.getId());

        // The check mark reflects the selection held in StateRepository, not anything stored in
        // the adapter.
        int imageResource = StateRepository.isStateSelected(state.getId()) ? R.drawable.ic_checkmark_checked : R.drawable.ic_checkmark_unchecked;

        holder.checkBox.setImageResource(imageResource);
        holder.checkBox.setClickable(true);
        holder.checkBox.setTag(R.id.item_type, (byte)2);
        holder.checkBox.setTag(R.id.item_id, state.getId());
    }

    private RecyclerView.ViewHolder groupViewHolder(ViewGroup parent, int viewType) {
        // Click listeners are attached here once per holder rather than in bind; bind only
        // refreshes the tags on those views for the item they currently show.
        GroupViewHolder holder = null;

        switch (viewType) {

            case ITEM_VIEW_TYPE_GROUP_HISTORY:
                HistoryViewHolder hh = new HistoryViewHolder(inflater.inflate(R.layout.feature_list_history_row_new, parent, false));
                hh.leftArrow.setOnClickListener(new ShowMoreClickListener(hh, 2));
                holder = hh;
                break;

            case ITEM_VIEW_TYPE_GROUP_LEADING:
                GroupingViewHolder gh = new GroupingViewHolder(inflater.inflate(R.layout.feature_list_grouping_row_new, parent, false));
                gh.imageLayout.setOnClickListener(new ClickListener(this, 1));
                gh.rightArrow.setOnClickListener(new HolderClickListener(gh, 1));
                holder = gh;
                break;

            case ITEM_VIEW_TYPE_GROUP_FEATURE:
                FeatureViewHolder fh = new FeatureViewHolder(inflater.inflate(R.layout.feature_list_feature_row_new, parent, false));
                fh.imageLayout.setOnClickListener(new PermissionRationaleListener(this, 2));
                fh.textIcon.setOnClickListener(new FragmentClickListener(this, 1));
                holder = fh;
                break;

            default:
                throw new IllegalArgumentException();
        }

        // Every group holder gets this adapter as its group listener, whichever branch built it.
        holder.groupListener = this;

        return holder;
    }

    private RecyclerView.ViewHolder childViewHolder(ViewGroup parent, int viewType) {
        FeatureChildViewHolder holder = null;

        switch (viewType) {
            case ITEM_VIEW_TYPE_CHILD_COMMENTS:
                holder = new CommentsViewHolder(inflater.inflate(R.layout.feature_list_comments_row, parent, false));
                break;

            case ITEM_VIEW_TYPE_CHILD_STATE:
                StateViewHolder sh = new StateViewHolder(inflater.inflate(R.layout.feature_list_state_row_new, parent, false));
                sh.imageLayout.setOnClickListener(new ClickListener(this, 1));
                sh.textIcon.setOnClickListener(new NavigationClickListener(this, 1));
                sh.checkBox.setOnClickListener(new ItemClickAdapter(this, 1));
                holder = sh;
                break;

            case ITEM_VIEW_TYPE_CHILD_INPUT:
                InputViewHolder ih = new InputViewHolder(inflater.inflate(R.layout.feature_list_input_row_new, parent, false));
                ih.numericInput.setOnClickListener(new MenuClickListener(this, 2));
                ih.checkBox.setOnClickListener(new ItemClickAdapter(this, 1));
                holder = ih;
                break;

            default:
                throw new IllegalArgumentException();
        }

        // Every child holder, including comments rows, gets this adapter as its adapter listener.
        holder.adapterListener = this;

        return holder;
    }

    private RecyclerView.ViewHolder emptyViewHolder(ViewGroup parent) {
        // The empty row has no click handling. Its text is fixed here at creation from listMode,
        // and onBindViewHolder skips it.
        View view = inflater.inflate(R.layout.feature_list_empty_row, parent, false);

        TextView text = (TextView) view.findViewById(R.id.text_view);

        final int resId;

        if (1 == listMode) {
            resId = R.string.selected_list_empty;
        } else {
            resId = R.string.feature_list_empty;
        }

        text.setText(resId);

        return new SimpleViewHolder(view);
    }

    public final void collapseGroup(int groupPosition) {
        Logger.debug("collapseGroup: %d", groupPosition);

        // State changes before notifying, because getItemCount and the flat positions must already
        // reflect the collapse when RecyclerView queries them.
        int featureId = getDataItemAt(groupPosition).getId();

        expandedGroups.put(featureId, false);

        int start = getFlatPosition(groupPosition);

        // Refresh the group view
        //
        notifyItemChanged(start);

        int count = getDataItemAt(groupPosition).getChildCount();

        // Remove all child views
        //
        if (count > 0) {
            // Removes the rows right after the group. Example: a group at flat position 4 with two
            // children refreshes row 4 and removes rows 5 and 6. Callers must only collapse an
            // expanded group, since the count assumes its children are shown.
            notifyItemRangeRemoved(start + 1, count);
        }
    }

    public final void expandGroup(int groupPosition) {
        Logger.debug("expandGroup: %d", groupPosition);

        int featureId = getDataItemAt(groupPosition).getId();

        expandedGroups.put(featureId, true);

        int start = getFlatPosition(groupPosition);

        // Refresh the group view
        //
        notifyItemChanged(start);

        int count = getDataItemAt(groupPosition).getChildCount();

        if (count > 0) {
            Logger.debug("notifyItemRangeInserted: %d - %d", start + 1, count);

            // Mirrors collapseGroup. With the group at flat position 1 and three children, rows 2
            // to 4 are inserted. The group must be collapsed beforehand for the count to match.
            notifyItemRangeInserted(start + 1, count);
        }
    }

    // Position type 2 is a group row, type 1 a child row
    //
    public final int getPositionViewType(ExpandableListPosition position) {
        // Type 2 dispatches through getGroupType and type 1 through the feature's child view type;
        // any other type throws.
        int type = position.type;

        if (type == 2) {
            int groupPosition = position.groupPos;
            return getGroupType(groupPosition);
        } else if (type == 1) {
            int groupPosition = position.groupPos;
            int childPosition = position.childPos;

            return getDataItemAt(groupPosition).getChildViewType(childPosition);
        }

        throw new IllegalArgumentException();
    }

    public final boolean isGroupExpanded(int groupPosition) {
        int featureId = getDataItemAt(groupPosition).getId();
        // SparseBooleanArray.get returns false for ids never stored, so unknown or cleared
        // features count as collapsed.
        return expandedGroups.get(featureId);
    }

    public final int getGroupType(int groupPosition) {
        FeatureItem feature = getDataItemAt(groupPosition);

        // The current-feature check comes first, so it wins even when the feature type is 3. Type
        // 3 gives the grouping row, and every other type gives the plain feature row.
        if (feature.getId() == currentFeatureId) {
            return ITEM_VIEW_TYPE_GROUP_HISTORY;
        } else if (feature.getFeatureType() == 3) {
            return ITEM_VIEW_TYPE_GROUP_LEADING;
        } else {
            return ITEM_VIEW_TYPE_GROUP_FEATURE;
        }
    }

    // Count the list taking expanded sublists into account
    //
    public final int getFlatPosition(int groupPosition) {

        int count = 0;

        // Sums the sizes of all earlier groups. Example: sizes 1, 3 and 1 put group 2 at flat
        // position 4. The cost grows linearly with the group index.
        for (int i = 0; i < groupPosition; i++) {
            count += getGroupSize(i);
        }
        return count;
    }

    public final int getGroupSize(int groupPosition) {

        // One row for the group itself, plus its children when expanded.
        int size = 1;

        if (isGroupExpanded(groupPosition)) {
            size += getDataItemAt(groupPosition).getChildCount();
        }

        return size;
    }

    /**
     * Convert flat position into ExpandableListPosition specification
     */
    public final ExpandableListPosition getExpandablePosition(int position) {

        int count = getDataCount();

        // Walks the groups with offset holding each group's first flat row. Example with sizes 1,
        // 3 and 1: position 2 passes group 0 (offset 0), then lies inside group 1 (offset 1, size
        // 3) and maps to child 2 - 1 - 1 = 0. Position 4 equals offset 4 and maps to group 2.
        for(int i = 0, offset = 0; i < count; i++) {
            final int groupSize = getGroupSize(i);
            if (position == offset) {
                return ExpandableListPosition.groupPosition(i);
            } else if (position < offset + groupSize) {
                return ExpandableListPosition.childPosition(i, position - offset - 1);
            }
            offset += groupSize;
        }
        // Positions at or past the total row count end here, as does any position when there are
        // no features.
        throw new IllegalArgumentException("Invalid flat position: " + position);
    }

    public void updateFeatures(int featureId, List<FeatureItem> features) {
        Logger.debug("updateFeatures: %d", featureId);

        // Expansion is kept only when the same feature is reloaded; switching features clears both
        // maps.
        if (currentFeatureId != featureId) {
            expandedComments.clear();
            expandedGroups.clear();
        }

        currentFeatureId = featureId;

        // The new items are copied into the existing list, so later structural changes to the
        // caller's list do not affect the adapter.
        this.features.clear();
        this.features.addAll(features);

        // A full refresh is used because the number of rows may change arbitrarily.
        showEmpty = getDataCount() == 0;
        notifyDataSetChanged();
    }

    public void refreshFeature(int featureId) {
        Logger.debug("refreshFeature: %d", featureId);

        int position = getDataItemPosition(featureId);

        if (position != -1) {
            int start = getFlatPosition(position);
            // Notifies the group row and, when it is expanded, its visible children. Example: an
            // expanded group at flat position 1 with two children notifies rows 1 to 3.
            int count = getGroupSize(position);

            if (count > 1) {
                notifyItemRangeChanged(start, count);
            } else {
                notifyItemChanged(start);
            }
        }
    }

    /**
     * Forwards a view click to viewClickListener, and does nothing when none is set.
     */
    public static void handleItemClick(FeaturesAdapterNew adapter, View view) {
        if (adapter.viewClickListener != null) {
            adapter.viewClickListener.onViewClicked(view);
        }
    }

    public final void collapseAll() {
        // Clears both maps and refreshes everything, since every expanded group loses its child
        // rows at once.
        expandedComments.clear();
        expandedGroups.clear();
        notifyDataSetChanged();
    }

    public void updateItem(FeatureItem item) {
        // The item's id must already be in the list; otherwise the position is -1 and set throws
        // IndexOutOfBoundsException. The refresh reports changes over the group's current row
        // range only.
        features.set(getDataItemPosition(item.getId()), item);
        refreshFeature(item.getId());
    }

    public void addItem(FeatureItem item) {
        // Appends the item as the last group and clears showEmpty, so the empty row cannot occupy
        // position 0.
        features.add(item);
        showEmpty = false;
        notifyDataSetChanged();
    }

    public void removeItem(int featureId) {
        int position = getDataItemPosition(featureId);
        if (position != -1) {
            // Unknown ids are ignored. The expansion entry is deleted by feature id, and showEmpty
            // is recomputed, so removing the last feature can bring back the empty row.
            features.remove(position);
            expandedGroups.delete(featureId);
            showEmpty = getDataCount() == 0;
            notifyDataSetChanged();
        }
    }
}
