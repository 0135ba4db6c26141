package app.di;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;

import org.junit.rules.ExternalResource;

/** Loads the app's key before a test, as the app's start does, and closes its database after. */
public final class LoadedKey extends ExternalResource {

    @Override
    protected void before() {
        LucidApplication.getInstance().initKey();
    }

    @Override
    protected void after() {
        DatabaseManager.closeHelper(LucidApplication.getInstance().getCurrentKey().name);
    }
}
