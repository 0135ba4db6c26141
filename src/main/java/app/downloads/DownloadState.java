package app.downloads;

import com.belbeza.lucid.mobile.app.service.model.Download;

import java.util.List;

import app.lucid.util.LucidUtils;

/**
 * A singleton holding the download state
 */
public class DownloadState {

    public static DownloadState instance;

    /**
     * Singleton accessor
     */
    public static DownloadState getInstance() {
        // The instance is created lazily. The second check inside the lock stops a thread that
        // waited for the lock from creating another instance.
        if (instance == null) {
            synchronized (DownloadState.class) {
                if (instance == null) {
                    instance = new DownloadState();
                }
            }
        }
        return instance;
    }

    /* instance members */
    public boolean loaded;
    public List<Download> downloads;
    public long lastUpdated;
    public long totalBytes;
    public boolean complete;

    /**
     * Constructor
     *
     */
    public DownloadState() {
        super();
    }

    /**
     * Detects whether this state has downloads
     *
     * @return true if the state has downloads, else false
     */
    public boolean hasDownloads() {
        return LucidUtils.isNotEmpty(downloads);
    }

    public boolean hasQueued() {
        return hasDownloads();
    }

    public boolean hasData() {
        return hasDownloads();
    }

    /**
     * Fills the state with the files still to download: their total size, and complete when none is left.
     */
    public void setDownloads(List<Download> downloads) {
        this.downloads = downloads;
        totalBytes = 0;
        for (Download download : downloads) {
            totalBytes += Math.max(download.getFileSize(), 0);
        }
        complete = downloads.isEmpty();
        loaded = true;
        lastUpdated = System.currentTimeMillis();
    }

    /**
     * Clears the state
     */
    public void clear() {
        // The loaded flag is left as it is. Only the list and the update time are reset.
        downloads = null;
        lastUpdated = -1L;
    }

}
