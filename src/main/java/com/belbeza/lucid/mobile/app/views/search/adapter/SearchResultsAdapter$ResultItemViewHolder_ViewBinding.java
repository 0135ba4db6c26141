package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belbeza.mobile.ricedoctor_assam.R;

import t2.c_2;

public class SearchResultsAdapter$ResultItemViewHolder_ViewBinding implements Unbinder
{
  public SearchResultsAdapter$ResultItemViewHolder_ViewBinding(SearchResultsAdapter.ResultItemViewHolder holder,
                                                               View view)
  {
    // Binds the four result-row views by id. The field name text identifies which binding failed
    // if a view is missing or has another type.
    holder.itemName = c_2.a(c_2.b(view, R.id.item_name, "field 'itemName'"), R.id.item_name,
        "field 'itemName'", TextView.class);
    holder.matchCount = c_2.a(c_2.b(view, R.id.match_count, "field 'matchCount'"), R.id.match_count,
        "field 'matchCount'", TextView.class);
    holder.imageLayout = c_2.a(c_2.b(view, R.id.image_layout, "field 'imageLayout'"), R.id.image_layout,
        "field 'imageLayout'", ViewGroup.class);
    holder.imageView = c_2.a(c_2.b(view, R.id.image_view, "field 'imageView'"), R.id.image_view,
        "field 'imageView'", ImageView.class);
  }
}
