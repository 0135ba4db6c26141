package app.submissions2;

import android.content.Context;

import b.b_2;

import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;

public class SubmissionsActivityInjector implements b_2 {

    public final InjectedActivity activity;

    public SubmissionsActivityInjector(InjectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Context context) {
        // The flag limits injection to once, even if a() runs again. The activity must be a
        // SubmissionsActivity.
        if (!activity.injected) {
            activity.injected = true;
            ((SubmissionsInjector) activity.v()).inject((SubmissionsActivity) activity);
        }
    }
}
