/*
 * Reads one state's images from the database helper's state image DAO when called. It returns them
 * in a new ArrayList, so the caller can change the list without altering the list the DAO
 * returned.
 */
package presenters;

import app.features.FeaturesPresenter;

import com.belbeza.lucid.mobile.core.model.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the images of one state.
 */
public final class StateImagesLoader implements Callable<List<Image>> {

    public final int stateId;

    public StateImagesLoader(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public List<Image> call() throws Exception {
        return new ArrayList<>(FeaturesPresenter.getDatabaseHelper().getStateImageDao().getImagesForState(stateId));
    }
}
