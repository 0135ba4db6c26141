package analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the analytics service, which is not available here: analytics is disabled
 * (isEnabled() is false) and every tracking call does nothing. LucidApplication.getComponent()
 * returns INSTANCE.
 */
public class Analytics {

    public static final Analytics INSTANCE = new Analytics();

    public static boolean isEnabled() {
        return false;
    }

    /**
     * Starts the activity; the analytics build would also log the screen change.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public void logEvent(String name, Bundle params) {
    }

    public void logAction(String name) {
    }

    public void trackEvent(String name) {
    }

    public void trackScreen(Context context, String name) {
    }

    public void setCurrentScreen(Context context, String name) {
    }

    /**
     * An entity row that stands for another key (a sub key): its comments read "subkey:<name>".
     */
    public static boolean isSubKey(com.belbeza.lucid.mobile.app.views.entities.model.EntityItem item) {
        return item.getComments() != null && item.getComments().startsWith("subkey:");
    }

    /** Rows for a sub key show the key icon. */
    public static boolean isKeyEntity(com.belbeza.lucid.mobile.app.views.entities.model.EntityItem item) {
        return isSubKey(item);
    }
}
