/*
 * Serves as a future completion callback, an activity result callback and a value consumer for
 * several targets, with the integer type choosing the branch and the cast of target. The
 * completion branches hand the completer to a task queued on the target's executor and return a
 * label naming the operation. The activity result path logs a storage permission answer and lets
 * the camera fragment continue. The consumer branches forward either an error or a submission with
 * its items to a view.
 */
package app.camera2;

import android.util.Pair;

import androidx.activity.result.ActivityResultCallback;

import com.belbeza.lucid.mobile.app.views.images.capture.fragments.CameraFragment;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import concurrent.FutureAdapter;
import control.CameraDeviceSession;
import details.DetailView;
import details.ErrorHandlerHolder;
import functions.ValueConsumer;
import logging.Logger;
import submission.SubmissionPresenterCallback;
import submission.SubmissionView;

import java.util.List;

public final class FragmentResultCallback
        implements FutureAdapter.CompletionCallback, ActivityResultCallback, ValueConsumer {

    public final int type;
    public final Object target;

    public FragmentResultCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public Object attachCompleter(final FutureAdapter.CompleterHandle completer)
    {
        // Type 0 queues a session config task; any other type queues a capture request options
        // task with task type 2. The completer is not completed here; it is handed to the queued
        // task, and the returned string only labels the operation.
        switch (this.type) {
            case 0:
                final SessionConfigUpdater updater =
                        (SessionConfigUpdater) this.target;

                updater.executor.execute(
                        new SessionConfigTask(
                                updater, completer, 0
                        )
                );
                return "updateSessionConfigAsync";

            default:
                final CameraDeviceSession session =
                        (CameraDeviceSession) this.target;

                session.executor.execute(
                        new CaptureRequestOptionsTask(
                                session,
                                completer,
                                2
                        )
                );
                return "clearCaptureRequestOptions";
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // This path ignores type and always treats target as a CameraFragment and the result as a
        // Boolean.
        final CameraFragment fragment = (CameraFragment) this.target;
        final Boolean hasPermission = (Boolean) result;

        // Log result
        Logger.logFormatted("onStoragePermissionResult: %b", hasPermission);

        hasPermission.booleanValue();
        fragment.onStoragePermissionChecked();
    }

    @Override
    public void accept(Object value) {
        // Type 3 reports an error to a detail view. Every other type expects a Pair whose first
        // element is a Submission and whose second is a List, and sets them on the view in that
        // order.
        switch (this.type) {
            case 3:
                final ErrorHandlerHolder holder =
                        (ErrorHandlerHolder) this.target;
                final Throwable exception = (Throwable) value;

                ((DetailView) holder.view).onError(
                        exception.getMessage(), exception
                );
                break;

            default:
                final SubmissionPresenterCallback callback =
                        (SubmissionPresenterCallback) this.target;
                final Pair results = (Pair) value;

                ((SubmissionView) callback.view).setSubmission((Submission) results.first);
                ((SubmissionView) callback.view).setItems((List) results.second);
        }
    }
}
