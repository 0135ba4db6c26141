package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.component.ApplicationComponent;
import app.keyengine.IdentificationKey;
import app.keys.Entity2;
import app.keys.KeyList;
import app.logging.LogTree;
import app.xml.ConfigXmlHandler;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import qc.Timber;

/**
 * Holds the static instance, the loaded key list, the current key and the shared player key.
 */
public class LucidApplication extends HiltBaseApplication {

    public static LucidApplication instance;

    public IdentificationKey playerKey;

    public KeyList keys;

    public Entity2 currentKey;

    public int retryCount;
    public boolean initialised;

    @Override
    public void onCreate() {

        super.onCreate();

        instance = this;

        LogTree tree = new LogTree();
        List<Timber.Tree> forest = Timber.a;
        // Planting Timber's own tree into itself is refused.
        if (tree == Timber.c) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        List trees = Timber.a;
        synchronized (trees) {
            ((ArrayList) trees).add(tree);
            // The array snapshot is rebuilt under the lock so logging can read it without
            // synchronising.
            Timber.Tree[] treeArray = new Timber.Tree[((ArrayList) trees).size()];
            Timber.b = (Timber.Tree[]) ((ArrayList) trees).toArray(treeArray);
        }

        if (playerKey == null) {
            Timber.a("Initialising playerKey...");
            playerKey = new IdentificationKey();
        }
        Timber.a("loadKeysFromAssets...");
        KeyList loadedKeys = null;
        // A missing or malformed keys.xml is only logged; keys stays null and checkKeysLoaded
        // throws later.
        try {
            InputStream stream = getAssets().open("keys.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            KeyList parsedKeys;
            try {
                ConfigXmlHandler handler = new ConfigXmlHandler(null);
                factory.newSAXParser().parse(stream, handler);
                parsedKeys = handler.keys;
            } catch (Exception e) {
                throw new IOException(e.getMessage(), e);
            }
            Timber.f("keys: %s", parsedKeys);
            loadedKeys = parsedKeys;
        } catch (IOException e) {
            Timber.h(e, "Exception parsing keys: %s", e.getMessage());
        }
        keys = loadedKeys;
    }

    /**
     * Use when needing an app context but no other context is available.
     *
     * @return Context
     */
    public static Context appContext() {

        // Fails until onCreate has set the instance.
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

    public ApplicationComponent getComponent() {

        throw new IllegalStateException("not implemented...");
    }

    public DatabaseHelper getDatabaseHelper() {

        return DatabaseManager.getHelper(appContext(), getCurrentKey().keyId, getCurrentKey().databaseName);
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

    public Entity2 getCurrentKey() {
        if (this.currentKey == null) {
            this.currentKey = loadSelectedKey();
        }
        return this.currentKey;
    }

    /**
     * Matches the id without regard to case; returns null when nothing matches.
     */
    public Entity2 findKey(
            final String kid)
    {
        checkKeysLoaded();
        for (Entity2 key: (List<Entity2>) keys.items) {
            if (kid.equalsIgnoreCase(key.keyId)) return key;
        }
        return null;
    }
    public String getKeyId() {
        return getCurrentKey().keyId;
    }

    public void initKey() {

        Timber.a("initKey, entered..");

        checkKeysLoaded();

        final Entity2 key;

        final List keysList = (List) keys.items;

        final int keyCount = (keysList != null) ? keysList.size() : 0;

        // With several keys, the saved choice is used; otherwise the first entry is taken, which
        // fails on an empty list.
        if (keyCount > 1) {

            key = loadSelectedKey();

        } else { // only one key

            checkKeysLoaded();

            key = (Entity2) ((List) keys.items).get(0);
        }

        applyKey(key);
    }

    public void applyKey(final Entity2 key) {

        Timber.a("initKey, key: " + key);

        this.currentKey = key;

        try {

            // The key is saved in the finally block, so it is persisted even when initialisation
            // throws.
            final IdentificationKey pk = getPlayerKey();

            if (pk.keyReady) {

                pk.reset();
            }

            final DisplaySettings settings = pk.settings;

            final boolean allowMisints = settings.enabled = key.allowMisints;
            settings.visible = key.retainUncerts;
            settings.selectedIndex = key.matchingType;

            pk.allowMisints = allowMisints;

            pk.logSettings();

            pk.retainUncerts = key.retainUncerts;

            pk.logSettings();

            pk.matchingType = key.matchingType;

            pk.logSettings();

            pk.initKey();

        } finally {

            // Save this key for next startup
            saveSelectedKey(key);
        }
    }

    public boolean isSearchEnabled() {

        if (AppConfig.getBoolResource(R.bool.enable_search) ||
                AppConfig.getBoolResource(R.bool.use_custom_search)) {

            return getCurrentKey().searchEnabled;
        }
        return false;
    }

    public final Entity2 loadSelectedKey() {

        SharedPreferences prefs =
                getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE);

        // Defaults to id 1 when no key has been saved yet.
        int keyID = prefs.getInt("selected_key", 1);

        return keys.getKey(keyID);
    }

    public final void saveSelectedKey(final Entity2 key) {

        SharedPreferences prefs =
                getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("selected_key", key.id);
        // commit writes synchronously, so the choice is on disk before this method returns.
        editor.commit();
    }

}
