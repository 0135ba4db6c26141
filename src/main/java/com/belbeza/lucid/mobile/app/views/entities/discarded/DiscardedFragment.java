/*
 * Lists discarded entities in a RecyclerView and reacts to taps and menu choices. Depending on the
 * choice it opens an entity page, a pager, a gallery, a web search or a "why discarded" sheet.
 * onCreate builds an EntityPresenter and an adapter in discarded mode that reads rows from that
 * presenter and reports back to this fragment. onCreateView binds the views and attaches this
 * fragment to the presenter, and onActivityCreated then starts the background load. The
 * presenter's data is the shared state: openEntityView searches its items by id and, in pager
 * mode, walks it through getDataCount and getDataItemAt.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityViewType;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import options.SessionOptions;

import app.menu.MenuItemListener;

import java.util.ArrayList;
import java.util.List;

import app.di.AppConfig;

import app.mvp.BaseFragment;
import app.mvp.BasePresenter;

import factsheets.FactsheetUtils;

import app.ui.fragments.EntityListDivider;

import entitylist.EntityContract;
import entitylist.EntityDataSource;
import entitylist.EntityPresenter;
import entitylist.EntityView;

import functions.ListMapper;
import app.camera2.UiCallbackHandler;
import app.camera2.ConsumerAdapter;

import app.listeners.ViewCallback;
import app.listeners.ViewClickListener;

import consumers.ConsumerAdapterB;

import views.DatabaseHolder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import logging.Logger;
import app.expansion.ResourceUtils;

public class DiscardedFragment extends BaseFragment
        implements EntityView, ViewCallback, MenuItemListener, ViewClickListener {

    /**
     * Declared through the contract interface, but cast to EntityPresenter and BasePresenter
     * elsewhere in this class, so it must remain an EntityPresenter instance.
     */
    public EntityContract presenter;
    public EntitiesAdapterNew adapter;
    
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new EntityPresenter();
        adapter = new EntitiesAdapterNew(getActivity(), Glide.with(getActivity()),
                EntityViewType.VIEW_MODE_DISCARDED);
        // The adapter reads rows straight from the presenter, so a plain notifyDataSetChanged
        // after a load shows the new data without passing a list.
        adapter.dataSource = presenter;
        adapter.listener = this;
        adapter.selectionListener = this;
    }

    @Override
    public void onDestroyView() {
        ((BasePresenter) presenter).detachView();
        super.onDestroyView();
    }

    @Override
    public void onEntitiesLoaded(List<EntityItem> items) {

        Logger.debug("onLoadEntities...");

        // For example, 12 loaded items format title_discarded_count with 12.
        final String title =
                getString(R.string.title_discarded_count, items.size());
        // The finally block refreshes the adapter even if setting the title throws, for instance
        // when getActivity() is null after detachment. The exception still propagates afterwards.
        try {
            getActivity().setTitle(title);
        } finally {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMenuItemSelected(int menuId, BaseMenuItem menuItem) {

        Logger.debug("onMenuItemSelected: %d", menuId);

        // Only items of view type 1 are handled, and they are cast to ActionMenuItem; other view
        // types are ignored.
        if (menuItem.getViewType() == 1) {
            Logger.debug("hideBottomMenu...");
            // The bottom menu found by the "_bottom_menu" tag is dismissed first, so the next
            // sheet or page does not open over it.
            Fragment fragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
            if (fragment != null) {
                ((BottomSheetDialogFragment) fragment).dismiss();
            }

            final ActionMenuItem actionItem = (ActionMenuItem) menuItem;

            if (actionItem.getActionId() == R.id.action_why_discarded) {
                int itemId = actionItem.getItemId();

                Logger.debug("openWhyDiscarded: %d", itemId);

                Bundle args = new Bundle();
                // The why sheet receives the item id under "_item_id" and is shown with the
                // "_bottom_sheet" tag.
                args.putInt("_item_id", itemId);
                WhyDiscardedFragment whySheet = new WhyDiscardedFragment();
                whySheet.setArguments(args);
                whySheet.show(getParentFragmentManager(), "_bottom_sheet");
            } else if (actionItem.getActionId() == R.id.action_open) {
                openEntityView(actionItem.getItemId());
            }
        }
    }

    @Override
    public void onViewClicked(View v) {
        Logger.debug("onViewClicked...");

        // The item's type and id are read from tags on the tapped image layout, not from the
        // adapter position.
        if (v.getId() == R.id.image_layout) {
            byte typeTag =
                    DatabaseHolder.getByteTag(v, R.id.item_type);
            int itemId =
                    DatabaseHolder.getIntTag(v, R.id.item_id);

            // A thumbnail opens the entity page only when the thumbnails_open_factsheets flag is
            // set and a factsheet exists; in every other case the gallery is shown.
            if (AppConfig.getBoolResource(R.bool.thumbnails_open_factsheets)
                    && FactsheetUtils.hasFactsheet(typeTag, itemId)
            ) {
                openEntityView(itemId);
            } else {
                CaptionFormatter.showGallery(getActivity(), typeTag, itemId);
            }
        }
    }

    public final void openEntityView(int itemId) {

        Logger.debug("openEntityView: %d", itemId);

        // Linear search for the first item with this id. If the items list is null or no id
        // matches, the method logs an error and returns without opening anything.
        EntityPresenter entityPresenter = (EntityPresenter) presenter;
        EntityItem item = null;
        if (entityPresenter.items != null) {
            for (int i = 0; i < entityPresenter.items.size(); i++) {
                EntityItem candidate = entityPresenter.items.get(i);
                if (candidate.getId() == itemId) {
                    item = candidate;
                    break;
                }
            }
        }

        if (item == null) {
            Logger.error("null entity for itemId: %d", itemId);
            return;
        }

        // Without a factsheet there is no entity page. Depending on entity_open_wikimedia, either
        // a Wikimedia Species page opens or a message is shown.
        if (!item.hasFactsheet()) {

            String title = item.getName();

            if (ResourceUtils.getBool(R.bool.entity_open_wikimedia)) {

                String searchUrl = "https://species.wikimedia.org/wiki/";

                // Only spaces are encoded, and every other character is passed to Uri.parse
                // unchanged. For example, "Oryza sativa" becomes ".../wiki/Oryza%20sativa".
                searchUrl += title.replaceAll(" ", "%20");

                Logger.debug("no factsheet, opening url: %s", searchUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(searchUrl));
                androidx.databinding.a_2.Y(getActivity(), intent);
            } else {
                String message = String.format("%s does not have a fact sheet", title);
                showMessage("Sorry", message);
            }
        } else {

            if (AppConfig.isEntityPager()) {

                ArrayList<Integer> indexArray = new ArrayList<>();

                // if using paging, send all item ids for the viewpager to use
                int dataCount = ((EntityPresenter) presenter).getDataCount();
                for (int i = 0; i < dataCount; i++) {
                    EntityItem dataItem =
                            (EntityItem) ((EntityPresenter) presenter).getDataItemAt(i);
                    // Only items of entity type 0 that have a factsheet enter the pager list, in
                    // presenter order. For example, data ids 4 (type 0, factsheet), 7 (type 1) and
                    // 9 (type 0, none) give [4].
                    if (dataItem.getEntityType() == 0) {
                        if (dataItem.hasFactsheet()) {
                            indexArray.add(dataItem.getId());
                        }
                    }
                }

                Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
                intent.putExtra("_item_id", itemId);
                intent.putIntegerArrayListExtra("_item_ids", indexArray);
                // Both pager and single views start with request code 3001 so the result is
                // handled alike; started from the activity, which passes it on to the main screen.
                requireActivity().startActivityForResult(intent, 3001);
            } else {

                // Single-page mode passes only the tapped id.
                Intent intent = new Intent(getActivity(), EntityActivity.class);
                intent.putExtra("_item_id", itemId);
                requireActivity().startActivityForResult(intent, 3001);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so the view is already attached when the load
        // starts. Each entity passes through one map and two filters and is gathered into one
        // list, and the subscription is kept in the presenter's disposables.
        EntityPresenter entityPresenter = (EntityPresenter) presenter;
        Logger.debug("loadEntities...");
        // load the entities off the main thread and hand the result back on it
        entityPresenter.disposables.add(Observable.fromIterable(EntityDataSource.INSTANCE)
                .map(new UiCallbackHandler(entityPresenter, 2))
                .filter(SessionOptions.INSTANCE)
                .filter(new ListMapper(entityPresenter, 2))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerAdapter(entityPresenter, 2), new ConsumerAdapterB(entityPresenter, 1)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_entities_discarded, container, false);

        ButterKnife.bind(this, v);

        ((BasePresenter) presenter).attachView(this);

        int padding = ResourceUtils.getDimen(R.dimen.padding_normal);
        int indent;
        // When entity_list_indent_children is set, child rows are indented by the same
        // padding_normal dimension used for the sides; otherwise the indent is 0.
        if (ResourceUtils
                .getBool(R.bool.entity_list_indent_children)) {
            indent = ResourceUtils.getDimen(R.dimen.padding_normal);
        } else {
            indent = 0;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new EntityListDivider(getActivity(), padding, indent, padding));
        mRecyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public void onViewSelected(int position, View v) {

        Logger.debug("onItemClicked: %d", position);

        // Only whole-row taps open an entity here, and the item id is read from the row's tag.
        if (v.getId() == R.id.entity_row_item) {

            int itemId = DatabaseHolder.getIntTag(v, R.id.item_id);
            openEntityView(itemId);
        }
    }

}
