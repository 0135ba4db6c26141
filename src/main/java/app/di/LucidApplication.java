/*
 * Application that, on start, plants logging, creates the identification engine, parses keys.xml
 * from assets into a KeyList and registers the report receiver. It then tracks the current Key and
 * stores its id in the LucidPrefs preferences under selected_key. The static instance set in
 * onCreate backs appContext() and getInstance(), which throw before then. If parsing fails, keys
 * stays null, and key lookups then throw. The feature checks combine a resource flag with the
 * current key's own flag.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.Analytics;
import app.keyengine.IdentificationKey;
import model.keys.Key;
import model.keys.KeyList;
import app.logging.LogTree;
import app.xml.ConfigXmlHandler;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.mobile.ricedoctor.reports.ReportActionReceiver;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import app.support.PreferenceObserver;

import timber.log.Timber;

public class LucidApplication extends HiltBaseApplication {

    public static LucidApplication instance;

    public IdentificationKey playerKey;

    public KeyList keys;

    public Key currentKey;

    public int retryCount;
    public boolean initialised;

    @Override
    public void onCreate() {

        // The superclass runs component injection here, before instance is set, so injection code
        // cannot call appContext().
        super.onCreate();

        // Set before anything below can reach AppConfig or AppComponent, both of which depend on
        // appContext().
        instance = this;

        LogTree tree = new LogTree();
        Timber.plant(tree);

        // Created only when absent, so an engine that already exists is kept.
        if (playerKey == null) {
            Timber.d("Initialising playerKey...");
            playerKey = new IdentificationKey();
        }
        Timber.d("loadKeysFromAssets...");
        KeyList loadedKeys = null;
        try {
            InputStream stream = getAssets().open("keys.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            KeyList parsedKeys;
            try {
                ConfigXmlHandler handler = new ConfigXmlHandler(null);
                factory.newSAXParser().parse(stream, handler);
                parsedKeys = handler.config;
            } catch (Exception e) {
                // Parser and configuration exceptions are wrapped as IOException, so one catch
                // below handles both unreadable assets and malformed XML.
                throw new IOException(e.getMessage(), e);
            }
            Timber.i("keys: %s", parsedKeys);
            loadedKeys = parsedKeys;
        } catch (IOException e) {
            Timber.e(e, "Exception parsing keys: %s", e.getMessage());
        }
        // Stays null when loading fails; checkKeysLoaded then reports this with an
        // IllegalStateException.
        keys = loadedKeys;
        // The report actions' local broadcasts open the report wizard, the drawer's reports row the submissions list.
        ReportActionReceiver.register(this);
    }

    /**
     * Use when needing an app context but no other context is available.
     *
     * @return Context
     */
    public static Context appContext() {

        if (instance == null) {
            throw new IllegalStateException("null instance");
        }
        return instance.getApplicationContext();
    }

    public static LucidApplication getInstance() {

        if (instance == null) {
            throw new IllegalStateException("null instance");
        }
        return instance;
    }

    public Analytics getComponent() {

        return Analytics.INSTANCE;
    }

    public DatabaseHelper getDatabaseHelper() {

        // Uses the current key's name and version, so the first call also loads the saved key
        // selection.
        return DatabaseManager.getHelper(appContext(), getCurrentKey().name, getCurrentKey().version);
    }

    public IdentificationKey getPlayerKey() {

        if (playerKey == null) {
            throw new IllegalStateException("null playerKey");
        }
        return playerKey;
    }

    public final void checkKeysLoaded() {

        if (keys == null) {
            throw new IllegalStateException("null keys, keys.xml not found?");
        }
    }

    /**
     * Loads the key lazily from the saved selection. If that returns null, currentKey stays null,
     * loading is retried on the next call, and callers that read its fields throw
     * NullPointerException.
     */
    public Key getCurrentKey() {
        if (this.currentKey == null) {
            this.currentKey = loadSelectedKey();
        }
        return this.currentKey;
    }

    /**
     * Case-insensitive name match; the first match in file order wins, and the method returns null
     * when no key matches.
     */
    public Key findKey(
            final String kid)
    {
        checkKeysLoaded();
        for (Key key: (List<Key>) keys.keys) {
            if (kid.equalsIgnoreCase(key.name)) return key;
        }
        return null;
    }
    public String getKeyId() {
        return getCurrentKey().name;
    }

    /**
     * With more than one key, the saved selection decides; otherwise the first key is used. With
     * zero keys, get(0) throws.
     */
    public void initKey() {

        Timber.d("initKey, entered..");

        checkKeysLoaded();

        final Key key;

        final List keysList = (List) keys.keys;

        final int keyCount = (keysList != null) ? keysList.size() : 0;

        if (keyCount > 1) {

            key = loadSelectedKey();

        } else { // only one key

            checkKeysLoaded();

            key = (Key) ((List) keys.keys).get(0);
        }

        applyKey(key);
    }

    /**
     * Resets an engine that is already ready, copies the key's defaults into DisplaySettings,
     * overlays the saved preferences and then initializes the engine.
     */
    public void applyKey(final Key key) {

        Timber.d("initKey, key: " + key);

        this.currentKey = key;

        try {

            final IdentificationKey pk = getPlayerKey();

            if (pk.keyReady) {

                pk.reset();
            }

            final DisplaySettings settings = pk.settings;

            // The chained assignment stores key.allowMisints in settings.enabled and also uses
            // that value as the default for the preference lookup below.
            final boolean allowMisints = settings.enabled = key.allowMisints;
            settings.visible = key.retainUncerts;
            settings.selectedIndex = key.matchingType;

            // A choice saved on the settings screen overrides the key's default.
            pk.allowMisints = PreferenceObserver.getInstance().prefs.getBoolean("settings_key_allow_misints", allowMisints);

            pk.logSettings();

            pk.retainUncerts = PreferenceObserver.getInstance().prefs.getBoolean("settings_key_retain_uncerts", key.retainUncerts);

            pk.logSettings();

            // Matching type has no preference override and always comes from the key.
            pk.matchingType = key.matchingType;

            pk.logSettings();

            pk.initKey();

        } finally {

            // Save this key for next startup
            saveSelectedKey(key);
        }
    }

    /**
     * Either resource flag allows search, and the key then decides. For example, enable_search
     * false, use_custom_search true and searchEnabled true gives true.
     */
    public boolean isSearchEnabled() {

        if (AppConfig.getBoolResource(R.bool.enable_search) ||
                AppConfig.getBoolResource(R.bool.use_custom_search)) {

            return getCurrentKey().searchEnabled;
        }
        return false;
    }

    /**
     * Defaults to id 1 when nothing has been saved. For example, with saved id 5 missing, one key
     * gives that key and two keys give null. A null keys list throws NullPointerException.
     */
    public final Key loadSelectedKey() {

        SharedPreferences prefs =
                getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE);

        int keyID = prefs.getInt("selected_key", 1);

        Key key = keys.getKeyById(keyID);
        // A saved id missing from keys.xml falls back to the only key, as initKey does.
        return key == null && ((List) keys.keys).size() == 1 ? (Key) ((List) keys.keys).get(0) : key;
    }

    public final void saveSelectedKey(final Key key) {

        SharedPreferences prefs =
                getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // commit writes synchronously and its boolean result is ignored. A null key throws
        // NullPointerException here.
        editor.putInt("selected_key", key.id);
        editor.commit();
    }

    // The main screen's optional actions: each needs its app flag and, where the key has one, the
    // current key's flag.

    public boolean supportsDiscarded() {
        // Only the app flag matters here; the key has no discarded flag.
        return AppConfig.getBoolResource(R.bool.enable_discarded);
    }

    public boolean supportsFindBest() {
        return AppConfig.getBoolResource(R.bool.enable_best) && getCurrentKey().bestEnabled;
    }

    public boolean supportsDifferences() {
        return AppConfig.getBoolResource(R.bool.enable_differences) && getCurrentKey().differencesEnabled;
    }

    public boolean supportsHistory() {
        return AppConfig.isHistoryEnabled() && getCurrentKey().historyEnabled;
    }

    public boolean supportsGlossary() {
        return AppConfig.getBoolResource(R.bool.enable_glossary) && getCurrentKey().glossaryEnabled;
    }

    public boolean supportsHowTo() {
        return AppConfig.getBoolResource(R.bool.enable_how_to) && getCurrentKey().howToEnabled;
    }

    public boolean supportsTerms() {
        return AppConfig.getBoolResource(R.bool.enable_terms) && getCurrentKey().termsEnabled;
    }

    public boolean supportsTutorial() {
        return AppConfig.getBoolResource(R.bool.enable_tutorial) && getCurrentKey().tutorialEnabled;
    }

    public boolean supportsAbout() {
        return AppConfig.getBoolResource(R.bool.enable_about) && getCurrentKey().aboutEnabled;
    }
}
