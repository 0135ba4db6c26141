/*
 * Activity-result callback that takes no action on the result beyond writing it to the debug log.
 */
package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import logging.Logger;

/**
 * Logs the result of ResultContract's launcher.
 */
public final class ResultHandler implements ActivityResultCallback<ActivityResult> {

    public final Object target;
    public final int kind;

    public ResultHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The %s placeholder takes the result's string form, so the log line shows whatever
        // ActivityResult prints for itself.
        Logger.debug("onActivityResult: %s", result);
    }
}
