package app.report;

/**
 * Result of a ReportSubmitTask: onSuccess, or onFailure with an error code (-1).
 */
public interface ReportSubmitCallback {

    void onSuccess();

    /**
     * Gets the error code, which the interface's contract gives as -1.
     */
    void onFailure(int result);
}
