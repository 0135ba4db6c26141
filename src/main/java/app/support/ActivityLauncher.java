/*
 * Runnable holding a Context and an Intent that starts the activity each time run is called, on
 * whichever thread runs it.
 */
package app.support;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class ActivityLauncher implements Runnable {


    @NonNull
    public final Context context;

    @NonNull
    public final Intent intent;

    public ActivityLauncher(@NonNull Context context, @NonNull Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
