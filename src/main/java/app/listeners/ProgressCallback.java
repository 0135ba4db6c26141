/*
 * Callback reporting progress as a current value against a total.
 */
package app.listeners;

public interface ProgressCallback {
    void onProgressChanged(int progress, int total);
}
