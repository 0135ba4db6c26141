/*
 * Fills a result row holder with its name and match-count TextViews, the ViewGroup around the
 * thumbnail and the ImageView. Each view is found by id in the row view and cast to the declared
 * type. A missing id, or a view of the wrong class, makes Butter Knife's Utils throw while the
 * holder is being built.
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.Utils;

public class SearchResultsAdapter$ResultItemViewHolder_ViewBinding implements Unbinder
{
  public SearchResultsAdapter$ResultItemViewHolder_ViewBinding(SearchResultsAdapter.ResultItemViewHolder holder,
                                                               View view)
  {
    holder.itemName = Utils.castView(Utils.findRequiredView(view, R.id.item_name, "field 'itemName'"), R.id.item_name,
        "field 'itemName'", TextView.class);
    holder.matchCount = Utils.castView(Utils.findRequiredView(view, R.id.match_count, "field 'matchCount'"), R.id.match_count,
        "field 'matchCount'", TextView.class);
    // Only ViewGroup is required here, so any container at image_layout passes the cast; the
    // adapter shows or hides it as a whole.
    holder.imageLayout = Utils.castView(Utils.findRequiredView(view, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout,
        "field 'imageLayout'", ViewGroup.class);
    holder.imageView = Utils.castView(Utils.findRequiredView(view, R.id.image_view, "field 'imageView'"), R.id.image_view,
        "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind()
  {
  }
}
