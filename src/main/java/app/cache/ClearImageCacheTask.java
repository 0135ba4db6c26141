/*
 * Empties the image folder on a background thread and reports success or failure to a listener.
 * Each run lasts at least two seconds, and an IOException during cleanup reports false. A null or
 * missing folder is skipped and still counts as success.
 */
package app.cache;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

import app.lucid.util.LucidUtils;
import app.listeners.EventCallback;
import logging.Logger;

/**
 * Clears/Deletes all files from the image folder.
 */
public class ClearImageCacheTask extends
    AsyncTask<Void, Void, Boolean>
{

    public final Object lock = new Object();

    public final File imageFolder;

    public EventCallback listener;

    public ClearImageCacheTask(File imageFolder) {
        this.imageFolder = imageFolder;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            long startTime = System.currentTimeMillis();
            // cleanup images folder
            Logger.debug("deleting image files...");

            if (imageFolder != null && imageFolder.exists()) {
                Logger.debug("cleaning imageFolder: %s", imageFolder);
                LucidUtils.cleanDirectory(imageFolder);
            }

            long elapsed = System.currentTimeMillis() - startTime;

            // keep the task running for at least two seconds
            if (elapsed < 2000L) {
                try {
                    Thread.sleep(2000L - elapsed);

                } catch (InterruptedException ignore) {
                }
            }
            return true;

        } catch (IOException e) {
            Logger.error(e, "Exception: %s", e.getMessage());
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    @Override
    public void onCancelled(Boolean result) {
        // A cancelled run always reports false to the listener.
        notifyResult(false);
    }

    public final void notifyResult(Boolean result) {
        Logger.debug("onResult: %b", result);
        EventCallback listener;

        // Assignments to listener from other threads must use this same lock; the callback is
        // invoked outside it.
        synchronized (lock) {
            listener = this.listener;
        }

        if (listener != null) {
            listener.onEvent(result);
        }
    }

    @Override
    public void onPreExecute() {
    }
}
