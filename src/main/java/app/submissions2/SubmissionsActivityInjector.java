package app.submissions2;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;

public class SubmissionsActivityInjector implements OnContextAvailableListener {

    public final InjectedActivity activity;

    public SubmissionsActivityInjector(InjectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContextAvailable(Context context) {
        // The flag limits injection to once, even if it runs again. The activity must be a
        // SubmissionsActivity.
        if (!activity.injected) {
            activity.injected = true;
            ((SubmissionsInjector) activity.generatedComponent()).inject((SubmissionsActivity) activity);
        }
    }
}
