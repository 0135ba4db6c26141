/*
 * Injection entry point that SubmissionsActivityInjector calls after casting the activity
 * component.
 */
package app.submissions2;

import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;

public interface SubmissionsInjector {

    void inject(SubmissionsActivity activity);

}
