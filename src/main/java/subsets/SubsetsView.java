/*
 * The screen that receives each subset type's loaded items from the presenter; errors arrive
 * through MvpView instead.
 */
package subsets;

import app.mvp.MvpView;

import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;

import java.util.List;

/**
 * The subsets screen.
 */
public interface SubsetsView extends MvpView {

    void onSubsetsLoaded(byte subsetType, List<SubsetItem> subsets);
}
