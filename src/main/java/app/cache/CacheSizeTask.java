/*
 * Counts the files under a folder and sums their sizes on a background thread, then passes the
 * outcome to a listener on the main thread. doInBackground stores the totals in result, and
 * onPostExecute or onCancelled hand off to notifyResult, which sends both the success flag and
 * those totals. A null or missing folder leaves result null, yet the task still reports true.
 */
package app.cache;

import android.os.AsyncTask;

import java.io.File;

import app.lucid.util.LucidUtils;
import app.listeners.EventCallback;
import logging.Logger;

public class CacheSizeTask extends AsyncTask<Void, Void, Boolean> {

    public final Object lock = new Object();

    public final File folder;

    public CacheStats result;

    public EventCallback listener;

    public static class CacheStats {

        public final int fileCount;

        public final long totalBytes;

        public CacheStats(int fileCount, long totalBytes) {
            this.fileCount = fileCount;
            this.totalBytes = totalBytes;
        }
    }

    public CacheSizeTask(File folder) {
        this.folder = folder;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        try {
            // summarize folder data and return a result
            if (folder != null && folder.exists()) {
                // A failure while listing any nested folder lands in the catch below, so the whole
                // run reports false.
                result = computeStats(folder);
            }

            return true;

        } catch (Exception e) {
            Logger.error(e, "Exception: %s", e.getMessage());
            return false;
        }
    }

    public final CacheStats computeStats(File folder) {
        int fileCount = 0;
        long totalBytes = 0;

        // Recurses into each subfolder. For example, a.txt of 10 bytes plus sub/b.txt of 5 bytes
        // gives 2 files and 15 bytes; entries that are neither a directory nor a file are skipped.
        for (File file : LucidUtils.listFilesOrThrow(folder)) {

            if (file.isDirectory()) {
                CacheStats stats = computeStats(file);
                fileCount += stats.fileCount;
                totalBytes += stats.totalBytes;

            } else if (file.isFile()) {
                fileCount++;
                totalBytes += file.length();
            }
        }

        return new CacheStats(fileCount, totalBytes);
    }

    @Override
    public void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    @Override
    public void onCancelled(Boolean result) {
        // A cancelled run always reports false, whatever the background step produced.
        notifyResult(false);
    }

    public final void notifyResult(Boolean result) {
        Logger.debug("onResult: %b", result);
        EventCallback listener;

        // The listener is read under the lock, so code that assigns it from another thread must
        // hold the same lock; the callback itself runs outside the lock.
        synchronized (lock) {
            listener = this.listener;
        }

        if (listener != null) {
            listener.onEvent(result, this.result);
        }
    }

    @Override
    public void onPreExecute() {
    }
}
