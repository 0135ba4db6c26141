/*
 * Builds a list of image downloads still needed. It reads the distinct filenames and sizes from
 * the entity_image table and skips images that exist as bundled assets or are already stored at
 * the expected size. The remaining images go into pendingDownloads, optionally capped at maxCount.
 * The listener gets that list only when the result is true, so a cancelled run delivers nothing. A
 * database error leaves the list empty but still delivers success.
 */
package app.cache;

import android.os.AsyncTask;

import app.di.LucidApplication;
import app.lucid.util.LucidUtils;
import app.listeners.ResultCallback;
import logging.Logger;
import app.util.ListUtils;

import com.belbeza.lucid.mobile.app.service.model.Download;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Queues download requests that don't yet exist in local file system.
 */
public class DownloadQueueTask extends
    AsyncTask<Void, Void, Boolean>
{

    public final Object lock = new Object();

    public final File imageFolder;

    /**
     * Filled on the background thread and passed as-is to the listener after the run ends.
     */
    public List<Download> pendingDownloads = new ArrayList<>();

    /**
     * Zero or a negative value means no limit.
     */
    public final int maxCount;

    public ResultCallback<Download> listener;

    public DownloadQueueTask(File imageFolder, int maxCount) {
        this.imageFolder = imageFolder;
        this.maxCount = maxCount;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        List<Download> imageFiles;

        try {
            Iterable<String[]> images = LucidApplication.getInstance().getDatabaseHelper()
                .getEntityImageDao()
                .queryRaw("select distinct filename, file_size from entity_image order by _id");
            imageFiles = new ArrayList<>();

            for (String[] image : images) {
                String filename = image[0];
                // A null size becomes 0, which later turns off the size check for that file.
                int filesize = image[1] == null ? 0 : Integer.valueOf(image[1]);
                imageFiles.add(new Download(filename, filesize));
            }

        } catch (SQLException e) {
            Logger.error(e, "Exception: %s", e.getMessage());
            // A query failure gives an empty candidate list, so the listener receives an empty
            // queue with result true.
            imageFiles = new ArrayList<>();
        }

        for (Download download : imageFiles) {
            String imagePath = LucidUtils.buildImagesPath(download.getPath());

            // Images shipped as assets never need downloading.
            if (ListUtils.assetExists(imagePath)) {
                continue;
            }

            File imageFile = new File(imageFolder, imagePath);

            if (LucidUtils.isExistingFile(imageFile)) {

                // Example: a recorded size of 2048 with a stored file of 1000 bytes deletes the
                // file and queues it again. A recorded size of 0 accepts any existing file.
                if (download.getFileSize() > 0
                    && imageFile.length() != download.getFileSize())
                {
                    Logger.warn("stored image is incorrect size, deleting: %s", imagePath);

                    try {
                        LucidUtils.deleteFile(imageFile);

                    } catch (IOException e) {
                        // A failed delete is only logged; the download is still queued.
                        Logger.warn(
                            new StringBuilder("Error deleting file: ")
                                .append(e.getMessage())
                                .toString(), e
                        );
                    }

                } else {
                    // file found, continue
                    Logger.info("image found: %s", imagePath);
                    continue;
                }
            }

            Logger.info("queuing download: %s", imagePath);
            pendingDownloads.add(download);

            // optionally limit the number of queued downloads
            if (maxCount > 0 && pendingDownloads.size() >= maxCount) {
                Logger.debug("reached max download count: %d", maxCount);
                break;
            }
        }

        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    /**
     * Both cancel callbacks pass false, so the listener is not called.
     */
    @Override
    public void onCancelled() {
        deliverResult(false);
    }

    @Override
    public void onCancelled(Boolean result) {
        deliverResult(false);
    }

    public final void deliverResult(Boolean result) {
        Logger.debug("onResult: %b", result);
        ResultCallback<Download> listener;

        synchronized (lock) {
            listener = this.listener;
        }

        // The listener is read under the lock above and called only for a true result.
        if (result && listener != null) {
            listener.onResult(pendingDownloads);
        }
    }

    @Override
    public void onPreExecute() {
    }
}
