/*
 * Feeds a RecyclerView with search results laid out as an optional header row, a page of result
 * rows, and a trailing show-more row while some results stay hidden. The header exists only when
 * the search term is non-empty, so positions shift down by one before they index the results list.
 * setDataItems replaces the term, skipped words and results and shows the first page. showMore
 * grows visibleResultCount by one page, and both redraw the whole list. Binding a result row looks
 * up its Entity by id and loads or clears the thumbnail with request options chosen once in the
 * constructor.
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.input.ItemClickAdapter;
import app.input.ShowMoreClickListener;

import app.text.StringUtils;

import app.functional.Pair;

import views.SimpleViewHolder;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.expansion.HtmlUtils;
import app.expansion.ResourceUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.di.AppConfig;
import app.di.LucidApplication;

import data.DataSource;

import logging.Logger;

import images.ImageLoader;

import app.lucid.util.LucidUtils;

import com.bumptech.glide.request.RequestOptions;

import app.listeners.ViewClickListener;

public class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataSource<SearchResult>
{
    /**
     * Results in display order; setDataItems swaps in the caller's list, which may be null, in
     * which case getDataCount reports zero.
     */
    public List<SearchResult> results = new ArrayList<>();
    /**
     * Number of results shown as rows before the show-more row; setDataItems and showMore keep it
     * between zero and getDataCount.
     */
    public int visibleResultCount = 0;

    public final LayoutInflater inflater;
    public final RequestManager requestManager;
    /**
     * Built once from resources, so a change to the fit flag or corner size only reaches a new
     * adapter.
     */
    public final RequestOptions requestOptions;
    public ViewClickListener clickListener;

    public String searchTerm;
    public List<String> skippedWords;

    public SearchResultsAdapter(Context context, RequestManager requestManager)
    {
        this.requestManager = requestManager;
        this.inflater = LayoutInflater.from(context);

        final boolean isScaleFitThumbnails = ResourceUtils.getBoolean(R.bool.entity_thumb_aspect_fit);
        requestOptions = isScaleFitThumbnails

                // scale to fit thumbnails, do not crop or fill space
                ? new RequestOptions()
                        .transform(new FitCenter())

                // otherwise apply the thumbnail corner radius
                : new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(ResourceUtils.getDimensionPixelSize2(R.dimen.thumb_icon_corner)));
    }

    // view types: 0 header, 1 no results, 2 result item, 3 show more
    @Override
    public int getItemViewType(int position)
    {
        final int dataCount = getDataCount();
        final boolean hasSearchTerm = hasSearchTerm();

        // Example with a search term, 25 results and 10 visible: position 0 gives 0; position 5
        // becomes index 4 and gives 2; position 11 becomes index 10 and gives 3.
        if (position == 0 && hasSearchTerm)
        {
            return 0;
        }

        if (hasSearchTerm)
        {
            // Turns the adapter position into an index into results, the same shift
            // bindResultItemViewHolder applies.
            position--;
        }

        if (position >= dataCount)
        {
            // getItemCount never yields such a position while visibleResultCount stays at or below
            // the data count.
            throw new IllegalArgumentException();
        }

        // Indexes below visibleResultCount are result rows; the one index equal to it is the
        // show-more row.
        return position < visibleResultCount

                ? 2
                : 3;
    }

    @Override
    public int getItemCount()
    {
        final int dataCount = getDataCount();
        final boolean hasSearchTerm = hasSearchTerm();

        // The header adds one row, followed by either every result or the visible page plus a
        // show-more row. With a term, 25 results and 10 visible this gives 1 + 10 + 1 = 12; with
        // 10 of 10 visible it gives 11.
        int count = hasSearchTerm

                ? 1
                : 0;

        // With no results only the header row remains, or nothing at all when the term is empty.
        if (dataCount > 0)
        {
            if (visibleResultCount < dataCount)
            {
                count += visibleResultCount;
                count += 1;
            }
            else count += dataCount;
        }

        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Routes by the same view type used at creation, so each cast matches the holder that
        // onCreateViewHolder built.
        switch (getItemViewType(position))
        {
            case 0:
                bindHeaderViewHolder((HeaderViewHolder)holder, position);
                break;

            case 2:
                bindResultItemViewHolder((ResultItemViewHolder)holder, position);
                break;

            case 3:
                // nothing to do for showMoreButton here
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder holder;

        switch (viewType)
        {
            case 0:
            {
                View view = inflater.inflate(R.layout.search_list_header, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            }

            case 2:
            {
                View view = inflater.inflate(R.layout.search_list_result_item, parent, false);
                holder = new ResultItemViewHolder(view);
                // The listener is set when the row is created, not on bind, so a recycled row
                // keeps it.
                view.setOnClickListener(new ItemClickAdapter(this, 3));
                break;
            }

            case 1:
            {
                View view = inflater.inflate(R.layout.search_list_no_results, parent, false);
                holder = new SimpleViewHolder(view);
                break;
            }

            case 3:
            {
                View view = inflater.inflate(R.layout.search_list_show_more, parent, false);
                holder = new SimpleViewHolder(view);
                view.setOnClickListener(new ShowMoreClickListener(this, 6));
                break;
            }

            default:
                // Any type outside 0 to 3 is rejected.
                throw new IllegalArgumentException();
        }

        return holder;
    }

    private void bindHeaderViewHolder(HeaderViewHolder holder, int position)
    {
        Logger.log("bindHeaderViewHolder: %d", position);

        // set search term
        String text = ResourceUtils.getFormattedStringById(R.string.search_results_for, searchTerm);
        holder.searchTerm.setText(text);

        // set skipped word list
        if (LucidUtils.isNotEmpty(skippedWords))
        {
            // Example: the skipped words the and of become "the, of" inside the
            // search_skipped_terms text. The line is hidden for a null or empty list and made
            // visible again otherwise, because a recycled header may have been hidden.
            final String skippedWordsList = TextUtils.join(", ", skippedWords);
            final String skippedWordsText = ResourceUtils.getFormattedStringById(R.string.search_skipped_terms, skippedWordsList);
            holder.skippedWords.setText(skippedWordsText);
            holder.skippedWords.setVisibility(View.VISIBLE);
        }
        else holder.skippedWords.setVisibility(View.GONE);

        // Counts all results, not only the visible page, and picks the plural form from that
        // number.
        int resultsCount = getDataCount();
        String resultsText = LucidApplication.appContext().getResources().getQuantityString(R.plurals.search_number_results, resultsCount, resultsCount);
        holder.resultsCount.setText(resultsText);
    }

    private void bindResultItemViewHolder(ResultItemViewHolder holder, int position)
    {
        Logger.log("bindResultItemViewHolder: %d", position);

        // Removes the header offset so position becomes the zero-based result index, which also
        // numbers the row.
        if (hasSearchTerm()) position--;
        SearchResult searchResult = getDataItemAt(position);

        int entityId = searchResult.getEntityId();
        Entity entity = null;
        try
        {
            // The entity is read from the database each time the row is bound, by the id held in
            // the result.
            entity = LucidApplication.getInstance().getDatabaseHelper().getEntityDao().getEntity(entityId);
        }
        catch (SQLException e)
        {
        }

        // Tags are rewritten on every bind, so a recycled row carries the entity it now shows.
        holder.itemView.setTag(R.id.item_id, entity.getId());
        holder.itemView.setTag(R.id.item_type, (byte) 3);

        StringBuilder termsText = new StringBuilder();
        // Numbers rows from one: index 0 gives the prefix "1. " and index 9 gives "10. ".
        String countPlural = String.format("%d. ", position+1);
        CharSequence entityName = entity.getName();

        // An HTML-formatted name takes precedence. Otherwise the plain name is italicised when the
        // app config asks for it, or else used as is.
        if (StringUtils.isNotEmpty(entity.getFormattedName()))

            entityName = android.text.Html.fromHtml(entity.getFormattedName());

        else if (AppConfig.isItalicisedNames())

            entityName = HtmlUtils.italicize(entity.getName());

        entityName = TextUtils.concat(countPlural, entityName);
        holder.itemName.setText(entityName);

        List<Pair<String, Integer>> termCounts = searchResult.getTermCounts();
        // Builds text such as "rice (3), leaf (1)" in list order, with commas only between
        // entries.
        for (Pair<String, Integer> termCount : termCounts)
        {
            if (termsText.length() > 0)
            {
                termsText.append(", ");
            }
            termsText.append(termCount.first);
            termsText.append(String.format(" (%d)", termCount.second));
        }

        int matchingTerms = searchResult.getCount();
        Resources res = LucidApplication.appContext().getResources();
        // The match count both picks the plural form and fills it. The term list then follows
        // after a semicolon, for example the count text followed by "; rice (3), leaf (1)".
        String matchingCountText = res.getQuantityString(R.plurals.search_matching_terms, matchingTerms, searchResult.getCount());
        holder.matchCount.setText(String.format(matchingCountText + "; %s", termsText.toString()));

        boolean hasThumbnail = entity.getHasThumbnail();
        // Clearing the image when there is no thumbnail stops a recycled row from showing the
        // previous entity's picture; the wrapping layout is then hidden.
        if (entity.getHasThumbnail())
        {
            String thumbnailPath = LucidUtils.buildThumbsPath(entity.getThumbnailPath());
            ImageLoader.loadImage(requestManager, holder.imageView, thumbnailPath, requestOptions);
        }
        else ImageLoader.clearImage(requestManager, holder.imageView);

        holder.imageLayout.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
    }

    @Override
    public SearchResult getDataItemAt(int position)
    {
        // Out-of-range indexes yield null.
        return position >= 0 && position < results.size()

                ? results.get(position)
                : null;
    }

    @Override
    public int getDataCount()
    {
        return results != null

            ? results.size()
            : 0;
    }

    /**
     * Delegates to setDataItems; the two entry points have the same effect.
     */
    public void setResults(String searchTerm, List<String> skippedWords, List<SearchResult> results)
    {
        setDataItems(searchTerm, skippedWords, results);
    }

    /**
     * Replaces the header's term and skipped words and the results; the first page of results is
     * shown.
     */
    public void setDataItems(String searchTerm, List<String> skippedWords, List<SearchResult> results)
    {
        this.searchTerm = searchTerm;
        this.skippedWords = skippedWords;
        this.results = results;
        // Example with a page size of 10: 25 results show 10 rows plus a show-more row, while 4
        // results show all 4 and no show-more row.
        visibleResultCount = Math.min(pageSize(), getDataCount());
        notifyDataSetChanged();
    }

    /**
     * Shows the next page of results.
     */
    public void showMore()
    {
        // Continuing that example, 10 becomes 20 and then 25, capped at the count. Once it equals
        // the count, getItemCount drops the show-more row.
        visibleResultCount = Math.min(visibleResultCount + pageSize(), getDataCount());
        notifyDataSetChanged();
    }

    public void setOnClickListener(ViewClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public static int pageSize()
    {
        // Read from an integer resource on every call.
        return ResourceUtils.getInteger2(R.integer.search_results_page_size);
    }

    public final boolean hasSearchTerm()
    {
        // Decides both the header row and the one-position shift used in getItemViewType and
        // bindResultItemViewHolder.
        return StringUtils.isNotEmpty(searchTerm);
    }

    /**
     * Holds one result row's views; ButterKnife.bind fills the annotated fields from the row view.
     */
    public class ResultItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.item_name) public TextView itemName;
        @BindView(R.id.match_count) public TextView matchCount;
        @BindView(R.id.image_layout) public ViewGroup imageLayout;
        @BindView(R.id.image_view) public ImageView imageView;

        public ResultItemViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the header's three TextViews, filled the same way by ButterKnife.bind.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.search_term) public TextView searchTerm;
        @BindView(R.id.skipped_words) public TextView skippedWords;
        @BindView(R.id.results_count) public TextView resultsCount;

        public HeaderViewHolder(View view)
        {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
