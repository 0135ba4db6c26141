package storage;

import android.os.Environment;

import app.di.LucidApplication;

import java.io.File;

/**
 * Where a submission keeps its image files: documents/submissions/&lt;id&gt; in the app's external
 * files (the same folder ViewFragment.getSubmissionFolder names).
 */
public final class FileHelper {

    private FileHelper() {
    }

    public static File getItemDir(String itemId) {
        File documents = LucidApplication.appContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(new File(documents, "submissions"), itemId);
        // Creates the folder and any missing parents on every call; an existing folder is returned
        // unchanged.
        dir.mkdirs();
        return dir;
    }
}
