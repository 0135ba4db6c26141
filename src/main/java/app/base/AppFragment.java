/*
 * Fragment base class whose static accessors fetch the database helper and the player key from the
 * LucidApplication singleton; getDatabase is only an alias of getDatabaseHelper.
 */
package app.base;

import androidx.fragment.app.Fragment;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import app.di.LucidApplication;
import app.keyengine.IdentificationKey;

public class AppFragment extends Fragment {

    public static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    public static DatabaseHelper getDatabase() {
        return getDatabaseHelper();
    }

    public static IdentificationKey getSettings() {
        return LucidApplication.getInstance().getPlayerKey();
    }

}
