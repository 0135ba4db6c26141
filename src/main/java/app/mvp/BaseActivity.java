/*
 * Activity base that implements the presenter view contract. Messages appear as info dialogs,
 * errors are only logged, and the loading state is ignored. Static shortcuts give access to the
 * application's database helper and player key.
 */
package app.mvp;

import logging.Logger;
import app.text.StringUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.di.LucidApplication;
import app.dialog.InfoDialogFragment;
import app.keyengine.IdentificationKey;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

public abstract class BaseActivity<P> extends AppCompatActivity implements MvpView {

    /**
     * Takes the message before the title, while InfoDialogFragment.show takes the title first.
     */
    public void showTitledMessage(String message, String title) {
        InfoDialogFragment.show(getSupportFragmentManager(), title, message);
    }

    @Override
    public void showMessage(String message) {
        // Plain messages get a null title.
        showTitledMessage(message, null);
    }

    @Override
    public void setLoading(boolean active) {
        // Activities show no loading state of their own.
    }

    /** The key's selection state: the application's player key. */
    public IdentificationKey getStateRepo() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    /**
     * Returns the same player key as getStateRepo.
     */
    public IdentificationKey getDatabaseHolder() {
        return getStateRepo();
    }

    public static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    /**
     * Both this and getDataHelper go to the same application database helper.
     */
    public static DatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }

    public static DatabaseHelper getDataHelper() {
        return getDatabaseHelper();
    }

    @Override
    public void showError(String message, Throwable t) {
        // The error is only logged; the user sees nothing.
        Logger.error(t, "Error: %s", message);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // Empty titles reach only the superclass; the action bar never receives them.
        if (StringUtils.isNotEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }
    }
}
