/*
 * Maps an inflated layout root view to its generated binding class for two layouts. A layout
 * resource id is translated through layoutIdMap to a local index. The root view's tag is then
 * checked against the expected tag, and only a match yields a binding. Unknown layouts return
 * null, and collectDependencies gives the framework a further mapper to try.
 */
package com.belbeza.lucid.mobile;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbeza.lucid.mobile.app.views.menu.model.CaptureResultReader;
import com.belbeza.mobile.ricedoctor_assam.R;

import databinding.FragmentSubmissionsListBinding;
import databinding.SubmissionListItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Values start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means the
   * layout is not handled here.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    layoutIdMap.put(R.layout.fragment_submissions_list, 1);

    layoutIdMap.put(R.layout.submission_list_item, 2);

  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case  1: {
          // A root whose tag differs from the one expected for this layout gets an exception, not
          // a binding.
          if ("layout/fragment_submissions_list_0".equals(tag)) {
            return new FragmentSubmissionsListBinding(component, view);
          }
          throw new IllegalArgumentException(CaptureResultReader.concat("The tag for fragment_submissions_list is invalid. Received: ", tag));
        }
        case  2: {
          if ("layout/submission_list_item_0".equals(tag)) {
            return new SubmissionListItemBinding(component, view);
          }
          throw new IllegalArgumentException(CaptureResultReader.concat("The tag for submission_list_item is invalid. Received: ", tag));
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // A known layout whose first view has no tag throws. A tagged one still ends at null, since
    // neither layout is bound from several root views here.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
