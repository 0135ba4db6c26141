/*
 * Builds the subset list for one subset type and tracks the user's unsaved subset choices against
 * the identification key. loadSubsets queries the DAO and maps each subset to an item carrying its
 * current choice from isSelected. It delivers the list, or the error, to the view only if one is
 * attached. hasChanges and isSelected read selections, and SavedSelections parcels it so the
 * choices survive recreation of the screen.
 */
package subsets;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import app.di.LucidApplication;
import app.keyengine.IdentificationKey;
import app.mvp.BasePresenter;

import com.belbeza.lucid.mobile.app.views.subsets.model.SubsetItem;
import com.belbeza.lucid.mobile.core.model.Subset;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import views.DatabaseHolder;

/**
 * Loads the subsets of one type and keeps the pending choices: only the subsets whose choice
 * differs from the key's, true to add and false to remove.
 */
public class SubsetsPresenterImpl extends BasePresenter<SubsetsView> implements SubsetsPresenter {

    /**
     * Keyed by subset id. An id absent here falls back to the key's own choice in isSelected, so
     * an empty array means nothing is pending.
     */
    public SparseBooleanArray selections = new SparseBooleanArray();

    public static IdentificationKey getIdentificationKey() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    @Override
    public void loadSubsets(final byte subsetType) {
        // The query and the mapping run on the io scheduler, and both results and errors are
        // observed on the main thread before the view is touched.
        disposables.add(Observable.fromCallable(() -> DatabaseHolder.getDatabase().getSubsetDao().getSubsets(subsetType))
                .map(subsets -> {
                    List<SubsetItem> items = new ArrayList<>();
                    for (Subset subset : subsets) {
                        // Each item's flag comes from isSelected, so a reload still shows choices
                        // that have not been saved yet.
                        items.add(new SubsetItem(subset, isSelected(subset.getId())));
                    }
                    return items;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    if (view != null) {
                        view.onSubsetsLoaded(subsetType, items);
                    }
                }, error -> {
                    if (view != null) {
                        view.showError(error.getMessage(), error);
                    }
                }));
    }

    public boolean hasChanges() {
        return selections.size() > 0;
    }

    public boolean isSelectedInKey(int subsetId) {
        // The key's committed choice is read from the application's current player key on every
        // call rather than cached.
        return getIdentificationKey().selectedSubsets.get(subsetId);
    }

    /** The pending choice, else the key's. */
    public boolean isSelected(int subsetId) {
        // For example, with selections {3: false} and subset 3 selected in the key, isSelected(3)
        // is false; for subset 4, which is absent from selections, the key's value is returned.
        return selections.get(subsetId, isSelectedInKey(subsetId));
    }

    /**
     * The pending choices across a recreation of the screen.
     */
    public static class SavedSelections implements Parcelable {

        public final SparseBooleanArray selections;

        public SavedSelections(SparseBooleanArray selections) {
            this.selections = selections;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // CREATOR reads this back with the matching sparse-boolean reader, so the two calls
            // must stay in step.
            out.writeSparseBooleanArray(selections);
        }

        public static final Creator<SavedSelections> CREATOR = new Creator<SavedSelections>() {
            @Override
            public SavedSelections createFromParcel(Parcel in) {
                return new SavedSelections(in.readSparseBooleanArray());
            }

            @Override
            public SavedSelections[] newArray(int size) {
                return new SavedSelections[size];
            }
        };
    }
}
