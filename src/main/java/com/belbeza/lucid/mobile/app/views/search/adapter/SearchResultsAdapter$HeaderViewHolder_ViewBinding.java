/*
 * Finds the header row's three TextViews by id in the inflated view and stores them in the
 * holder's public fields, where the adapter sets the search term, skipped-word and result-count
 * texts. If an id is absent, Butter Knife's findRequiredView fails with an error that names the
 * quoted field.
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class SearchResultsAdapter$HeaderViewHolder_ViewBinding implements Unbinder
{
  public SearchResultsAdapter$HeaderViewHolder_ViewBinding(SearchResultsAdapter.HeaderViewHolder holder, View view)
  {
    holder.searchTerm = Utils.castView(Utils.findRequiredView(view, R.id.search_term, "field 'searchTerm'"), R.id.search_term, "field 'searchTerm'", TextView.class);
    holder.skippedWords = Utils.castView(Utils.findRequiredView(view, R.id.skipped_words, "field 'skippedWords'"), R.id.skipped_words, "field 'skippedWords'", TextView.class);
    holder.resultsCount = Utils.castView(Utils.findRequiredView(view, R.id.results_count, "field 'resultsCount'"), R.id.results_count, "field 'resultsCount'", TextView.class);
  }

  @Override
  public void unbind()
  {
  }
}
