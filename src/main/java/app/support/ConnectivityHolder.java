/*
 * Lazily created singleton whose value holds the system ConnectivityManager, fetched from the
 * application context and stored as a plain Object. getInstance builds it once behind a lock on
 * the class; the other constructor stores a reflection Field in value instead.
 */
package app.support;

import android.content.Context;
import android.net.ConnectivityManager;

import app.di.LucidApplication;

import java.lang.reflect.Field;

public class ConnectivityHolder {

    public Object value;
    public static ConnectivityHolder instance;

    public static ConnectivityHolder getInstance() {
        if (instance == null) {
            synchronized (ConnectivityHolder.class) {
                if (instance == null) {
                    instance = new ConnectivityHolder(LucidApplication.appContext());
                }
            }
        }
        return instance;
    }

    public ConnectivityHolder(Context context) {
        this.value = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public ConnectivityHolder(Field value) {
        this.value = value;
    }
}
