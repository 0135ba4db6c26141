package app.di;

import app.events.EventBus;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;

import org.junit.rules.ExternalResource;

/** Loads the app's key before a test, as the app's start does, and closes its database after. */
public final class LoadedKey extends ExternalResource {

    @Override
    protected void before() {
        // A fresh bus: earlier tests' screens, never destroyed, would still listen on the static one.
        EventBus.instance = null;
        // Runs after the reset, so anything initKey registers goes on the fresh bus.
        LucidApplication.getInstance().initKey();
    }

    @Override
    protected void after() {
        // Closes by the current key's name, so a test that switches keys closes only the last one.
        DatabaseManager.closeHelper(LucidApplication.getInstance().getCurrentKey().name);
    }
}
