package subsets;

/**
 * Loads the key's subsets for the subsets screen.
 */
public interface SubsetsPresenter {

    /**
     * Results reach the view, once per call, for the type given.
     */
    void loadSubsets(byte subsetType);
}
