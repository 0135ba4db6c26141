/*
 * Application-wide observer of the default SharedPreferences that fans each change out to
 * listeners kept per key. The single instance registers itself with the preferences in its
 * constructor, so changes are observed only after getInstance has first been called. Callbacks run
 * while this object's monitor is held.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.di.LucidApplication;
import app.lucid.util.LucidUtils;

import java.util.List;
import java.util.WeakHashMap;

import logging.Logger;

public class PreferenceObserver implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static PreferenceObserver instance;

    /**
     * Keys are held weakly, so a key's listener list can vanish once the key string is no longer
     * strongly reachable elsewhere.
     */
    public WeakHashMap<String, List<Listener>> listeners = new WeakHashMap<>();
    public SharedPreferences prefs;

    public static PreferenceObserver getInstance() {
        if (instance == null) {
            synchronized (PreferenceObserver.class) {
                if (instance == null) {
                    instance = new PreferenceObserver(LucidApplication.appContext());
                }
            }
        }
        return instance;
    }

    public PreferenceObserver(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefs.registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.debug("notifyListeners: %s", key);
        synchronized (this) {
            List<Listener> listenerList = listeners.get(key);
            Logger.debug("listeners: %s", listenerList);
            if (LucidUtils.isNotEmpty(listenerList)) {
                // Listeners run in list order, synchronously on the thread that delivers the
                // change.
                for (Listener listener : listenerList) {
                    listener.onKeyChanged(key);
                }
            }
        }
    }

    public interface Listener {
        void onKeyChanged(String key);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously; its success result is not checked here.
        editor.commit();
    }
}
