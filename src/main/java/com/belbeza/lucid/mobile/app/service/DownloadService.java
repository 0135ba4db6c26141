/*
 * Downloads a batch of image files, prepared beforehand in the DownloadState singleton, when the
 * service receives a DOWNLOAD intent. One producer thread feeds a bounded queue that ten consumer
 * threads drain; each consumer fetches a file over HTTP with OkHttp and writes it into an "images"
 * directory. Connectivity broadcasts and a listener on the cellular-download preference call
 * checkConnectivity, which starts, pauses or resumes the pipeline. Counters and the retry list are
 * shared across threads and changed under the service's monitor, and each change reposts the
 * progress notification. The intent thread polls isFinished every 200 ms, then shuts the executors
 * down and clears DownloadState.
 */
package com.belbeza.lucid.mobile.app.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.di.LucidApplication;

import com.belbeza.lucid.mobile.app.service.model.Download;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.downloads.DownloadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;


import timber.log.Timber;

import views.DatabaseHolder;

import app.support.ConnectivityHolder;
import app.support.PreferenceObserver;

import app.lucid.util.LucidUtils;

import androidx.core.app.NotificationCompat;

/**
 * As an IntentService, onHandleIntent runs on the service's single worker thread and stays there
 * until the batch is done or cancelled, while the pool threads do the downloading.
 */
public class DownloadService extends IntentService {

  private static final int FOREGROUND_NOTIFICATION_ID = 1;
  /**
   * Sets both the consumer pool size and the queue capacity, so the producer blocks once ten
   * downloads are waiting.
   */
  private static final int THREAD_COUNT = 10;

  // sentinel put on the queue to tell the consumers to stop
  public static final Download EMPTY_DOWNLOAD = new Download("", -1);

  /**
   * Built in the constructor with 15 s connect and write and 30 s read timeouts; a timeout reaches
   * downloadFile as an IOException and counts as a failed attempt.
   */
  public final OkHttpClient httpClient;
  /**
   * Taken from the intent's package-name extra and used only by getChannelId, so a missing extra
   * selects the fallback channel id.
   */
  public String packageName;
  public BlockingQueue<Download> downloadQueue;

  public ExecutorService producerExecutor;
  public ExecutorService consumerExecutor;

  public ConnectivityReceiver connectivityReceiver;
  public BroadcastReceiver cancelReceiver;
  public PreferenceListener preferenceListener;

  /**
   * paused gates the producer, cancelled makes isFinished true at once, and started tells
   * checkConnectivity whether to build the executors or only resume.
   */
  public boolean paused, cancelled, started;

  /**
   * A copy of DownloadState's list whose size is the total used for progress and completion.
   */
  public List<Download> queuedDownloads;
  /**
   * Failed downloads waiting for another attempt; changed only while holding the service's
   * monitor.
   */
  public List<Download> retryDownloads;

  /**
   * Expected byte size of the whole batch, used with bytesDownloaded to extrapolate the time
   * remaining.
   */
  public long totalBytes;

  /**
   * Position in queuedDownloads of the next first-attempt download; once it reaches the total,
   * nextDownload draws from retryDownloads instead.
   */
  public int nextIndex;
  public int successCount, failureCount;

  public long startTime, bytesDownloaded;
  /**
   * Starts at -1 after reset so the first progress update is posted even when progress is 0.
   */
  public int lastProgress;

  public DownloadService() {
    super("LucidDownloadService");

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(15L, TimeUnit.SECONDS);
    builder.readTimeout(30L, TimeUnit.SECONDS);
    builder.writeTimeout(15L, TimeUnit.SECONDS);

    httpClient = builder.build();
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // The null checks register each receiver and the listener at most once per service instance,
    // and onDestroy unregisters whichever were set.
    if (connectivityReceiver == null) {
      connectivityReceiver = new ConnectivityReceiver();

      IntentFilter filter = new IntentFilter();
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      registerReceiver(connectivityReceiver, filter);
    }

    if (cancelReceiver == null) {
      cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent != null && intent.getAction().equals("lucidmobile.service.download.action.CANCEL")) {
            Timber.i("cancelling downloads...");

            // Only raises the flag: isFinished then returns true, the producer queues the sentinel
            // and the polling loop in onHandleIntent ends; downloads already queued or running
            // still complete.
            cancelled = true;
          }
        }
      };

      IntentFilter filter = new IntentFilter();
      filter.addAction("lucidmobile.service.download.action.CANCEL");
      // The cancel action's PendingIntent sends an intent with no category, which still matches
      // here because only the intent's categories must all appear in the filter.
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      registerReceiver(cancelReceiver, filter);
    }

    if (preferenceListener == null) {
      preferenceListener = new PreferenceListener();
      PreferenceObserver observer = PreferenceObserver.getInstance();
      Timber.d("registerListener, key: %s listener: %s", "download_using_cellular", preferenceListener);
      // Locks the shared observer while editing its key-to-listeners map, creating the list for
      // the key on first use.
      synchronized (observer) {
        List<PreferenceObserver.Listener> listeners = observer.listeners.get("download_using_cellular");
        if (listeners == null) {
          listeners = new ArrayList<>();
          observer.listeners.put("download_using_cellular", listeners);
        }
        listeners.add(preferenceListener);
      }
    }
  }

  @Override
  public void onDestroy() {
    Timber.d("onDestroy...");

    super.onDestroy();

    if (connectivityReceiver != null) {
      unregisterReceiver(connectivityReceiver);
    }

    if (cancelReceiver != null) {
      unregisterReceiver(cancelReceiver);
    }

    if (preferenceListener != null) {
      PreferenceObserver observer = PreferenceObserver.getInstance();
      Timber.d("unregisterListener, listener: %s", preferenceListener);
      synchronized (observer) {
        // Removes the listener from every key's list, not only from the cellular-download key it
        // was added under.
        for (String key : observer.listeners.keySet()) {
          List<PreferenceObserver.Listener> listeners = observer.listeners.get(key);
          if (listeners != null && listeners.contains(preferenceListener)) {
            listeners.remove(preferenceListener);
          }
        }
      }
    }
  }

    @Override
    public void onHandleIntent(Intent intent) {
        // Data must already be loaded into DownloadState; without it the method returns before
        // going into the foreground.
        if (intent != null && intent.getAction().equals("lucidmobile.service.download.action.DOWNLOAD")) {
            if (!DownloadState.getInstance().hasData()) {
                Timber.w("download data not found...");
                return;
            }

            packageName = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME);
            // Since Android O a notification needs a channel; deleting and recreating it applies
            // the silent, no-lights, no-vibration settings, which a channel ignores once it has
            // been created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getChannelId();
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager.getNotificationChannel(channelId) != null) {
                    notificationManager.deleteNotificationChannel(channelId);
                }

                NotificationChannel channel = new NotificationChannel(channelId, "BaseImage Downloads",
                    NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("BaseImage download progress");
                channel.setSound(null, null);
                channel.enableLights(false);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder foregroundNotification = new NotificationCompat.Builder(LucidApplication.appContext(), getChannelId());
            foregroundNotification.setOngoing(true);

            foregroundNotification.setSmallIcon(R.drawable.ic_file_download_white_24dp);
            foregroundNotification.setPriority(0);
            foregroundNotification.setCategory("service");

            // Uses the same id that postProgressNotification notifies with, so every progress
            // update replaces this notification.
            startForeground(FOREGROUND_NOTIFICATION_ID, foregroundNotification.build());

            Timber.d("download...");

            // Working on a copy lets onFinished clear the list without touching the list held by
            // DownloadState.
            queuedDownloads = new ArrayList<>(DownloadState.getInstance().downloads);
            retryDownloads = new ArrayList<>();

            totalBytes = DownloadState.getInstance().totalBytes;

            try {
                // Counters are zeroed before checkConnectivity may start the threads that update
                // them. Without a network only paused is set, and the loop below waits for a
                // connectivity broadcast to start the downloads.
                synchronized (this) {
                    reset();
                    checkConnectivity();
                }

                // Blocks the intent thread until done; e.g. with 3 downloads, 2 successes plus 1
                // final failure make 3 >= 3 and the loop exits.
                while (!isFinished()) {
                    Thread.sleep(200L);
                }

                onFinished();
            } catch (InterruptedException e) {
                Timber.e(e);
            } finally {
                // Runs even when interrupted, so a later DOWNLOAD intent without fresh data
                // returns early.
                DownloadState.getInstance().clear();
            }
        }
    }

    /**
     * Synchronized with onDownloadFailed, checkConnectivity and the retry branch of nextDownload,
     * so the ten consumers update counters and the retry list one at a time.
     */
    public synchronized void onDownloadSuccess(Download download, int bytes) {
        Timber.d("onDownloadSuccess: %s, bytes: %d", download.getPath(), bytes);

        try {
            successCount++;
            bytesDownloaded += bytes;
        } finally {
            postProgressNotification();
        }
    }

    public synchronized void onDownloadFailed(Download download) {
        Timber.w("onDownloadFailed: %s", download.getPath());

        try {
            // nextDownload raises the count each time it takes an item from the retry list, so an
            // item starting at zero gets four attempts before it counts as failed. Items waiting
            // for a retry are not counted, which keeps isFinished false until they resolve.
            if (download.getRetryCount() < 3) {
                retryDownloads.add(download);
            } else {
                failureCount++;
            }
        } finally {
            postProgressNotification();
        }
    }

    public void onFinished() {
        Timber.d("onFinished...");

        try {
            // Emptying queuedDownloads makes getTotalCount 0, so isFinished is true and the
            // notification posted below shows the final result.
            queuedDownloads.clear();
            retryDownloads.clear();

            // shutdown does not interrupt running tasks; consumers stop when they take the
            // sentinel, and the producer stops once it sees isFinished.
            if (producerExecutor != null) {
                producerExecutor.shutdown();
            }
            if (consumerExecutor != null) {
                consumerExecutor.shutdown();
            }
        } finally {
            postProgressNotification();
        }
    }

    /**
     * Serves first attempts by index until nextIndex reaches the total, then takes the oldest
     * retry under the service's monitor. Returns null when neither is available, and the producer
     * then sleeps.
     */
    public static Download nextDownload(DownloadService service) {
        Download download = null;
        if (service.nextIndex < service.getTotalCount()) {
            int index = service.nextIndex++;
            if (index >= 0 && index < service.queuedDownloads.size()) {
                download = service.queuedDownloads.get(index);
            }

            Timber.d("next: %s", download.getPath());
        } else {
            synchronized (service) {
                if (service.retryDownloads.size() > 0) {
                    download = service.retryDownloads.remove(0);
                    download.incrementRetryCount();

                    Timber.d("retry: %s", download.getPath());
                }
            }
        }

        return download;
    }

    /**
     * Called from onHandleIntent and from both listeners; synchronized so that start, pause and
     * resume run one at a time.
     */
    public final synchronized void checkConnectivity() {
        Timber.d("checkConnectivity...");

        // Any connected network counts here; the block below narrows this to Wi-Fi.
        NetworkInfo activeNetworkInfo =
            ((ConnectivityManager) ConnectivityHolder.getInstance().value).getActiveNetworkInfo();
        boolean networkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        // without cellular permission only a wifi connection counts
        if (!PreferenceObserver.getInstance().prefs.getBoolean("download_using_cellular", false)) {
            NetworkInfo wifiInfo = ((ConnectivityManager) ConnectivityHolder.getInstance().value)
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            networkAvailable = wifiInfo != null && wifiInfo.isConnected();
        }

        if (networkAvailable) {
            // Resuming only clears paused; the producer picks up again on its next 200 ms tick.
            if (started) {
                paused = true;

                Timber.d("resumeDownloads...");

                try {
                    paused = false;
                } finally {
                    postProgressNotification();
                }
            } else {
                Timber.d("startDownloads...");

                try {
                    paused = false;
                    started = true;

                    startTime = System.currentTimeMillis();

                    // Capacity equals THREAD_COUNT, so queue.put in the producer blocks while ten
                    // downloads are waiting.
                    downloadQueue = new ArrayBlockingQueue<>(THREAD_COUNT);

                    producerExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory());
                    producerExecutor.submit(new DownloadProducer(0, downloadQueue));

                    consumerExecutor = Executors.newFixedThreadPool(THREAD_COUNT, new PriorityThreadFactory());

                    // One consumer task per pool thread, each blocking on take until work or the
                    // sentinel arrives.
                    for (int t = 0; t < THREAD_COUNT; t++) {
                        consumerExecutor.submit(new DownloadConsumer(t, downloadQueue));
                    }
                } finally {
                    postProgressNotification();
                }
            }
        } else if (!isFinished()) {
            Timber.d("pauseDownloads...");

            try {
                paused = true;
            } finally {
                postProgressNotification();
            }
        }
    }

    /**
     * Runs on a consumer thread; a non-2xx response or any IOException, from the network or from
     * writeImage, goes to onDownloadFailed, which decides whether to retry. The remote URL and the
     * local relative name both come from the download's path.
     */
    public static void downloadFile(DownloadService service, Download download) {
        Timber.d("downloadFile: %s", download.getPath());

        Request.Builder builder = new Request.Builder();
        builder.url(LucidUtils.buildRemotePath(download.getPath()));
        Request request = builder.build();

        try {
            Response response = service.httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String fileName = LucidUtils.buildImagesPath(download.getPath());
                File filePath;
                // A boolean resource chooses between the external and internal "images" directory.
                if (service.getResources().getBoolean(R.bool.download_external_storage)) {
                    filePath = DatabaseHolder.getExternalDir(LucidApplication.appContext(), "images");
                } else {
                    filePath = DatabaseHolder.getInternalDir(LucidApplication.appContext(), "images");
                }

                // Reads the whole response body into memory before writing it.
                int size = service.writeImage(new File(filePath, fileName), response.body().bytes());
                service.onDownloadSuccess(download, size);
            } else {
                Timber.e("Failure: %s, code: %d", response.request().url(), response.code());
                response.close();

                service.onDownloadFailed(download);
            }
        } catch (IOException e) {
            Timber.e(e, "Exception: %s", e.getMessage());

            service.onDownloadFailed(download);
        }
    }

    /**
     * Returns the number of bytes written, for the success counter. It creates missing parent
     * directories and rethrows write errors so the caller counts a failure.
     */
    public final int writeImage(File path, byte[] response) throws IOException {
        FileOutputStream output = null;
        try {
            File parentPath = path.getParentFile();
            if (!parentPath.exists()) {
                parentPath.mkdirs();
            }

            output = new FileOutputStream(path);

            output.write(response);

            return response.length;
        } catch (IOException e) {
            Timber.e(e, "Error writing image: %s", e.getMessage());

            throw e;
        } finally {
            if (output != null) {
                try {
                    // The bytes are already written at this point, so a failure while closing is
                    // dropped.
                    output.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Builds a fresh notification under the foreground id each time, choosing among finished,
     * paused and downloading content.
     */
    public final void postProgressNotification() {
        Timber.v("postProgressNotification...");

        int total = getTotalCount();
        int progress = successCount + failureCount;

        Timber.d("progress, total: %d, downloads: %d, failures: %d", total, successCount, failureCount);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(LucidApplication.appContext(), getChannelId());

        notificationBuilder.setSmallIcon(R.drawable.ic_file_download_white_24dp);
        notificationBuilder.setPriority(0);
        notificationBuilder.setCategory("progress");

        if (isFinished()) {
            // A 0/0 progress value removes the progress bar from the finished notification.
            notificationBuilder.setProgress(0, 0, false);
        } else {
            notificationBuilder.setProgress(total, progress, false);
        }

        String contentTitle;
        String contentText;

        if (isFinished()) {
            // The title shows cancelled or complete, and the text carries the success and failure
            // counts.
            int titleId = cancelled ? R.string.status_downloads_cancelled : R.string.status_downloads_complete;
            contentTitle = getString(titleId);
            contentText = getString(R.string.downloads_notification_download_result, successCount, failureCount);

            notificationBuilder.setContentTitle(contentTitle);
            notificationBuilder.setContentText(contentText);
        } else if (paused) {
            PendingIntent cancelIntent;
            // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // passed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                cancelIntent = PendingIntent.getBroadcast(this, 2001,
                    new Intent("lucidmobile.service.download.action.CANCEL"), PendingIntent.FLAG_IMMUTABLE);
            } else {
                cancelIntent = PendingIntent.getBroadcast(this, 2001,
                    new Intent("lucidmobile.service.download.action.CANCEL"), 0);
            }

            contentTitle = getString(R.string.status_downloads_paused);
            contentText = getString(R.string.downloads_notification_waiting_for_network);

            notificationBuilder.setContentTitle(contentTitle);
            notificationBuilder.setContentText(contentText);

            String cancelTitle = getString(R.string.button_cancel);
            // The Cancel action sends the CANCEL broadcast that cancelReceiver handles, so the
            // user can stop a batch that is waiting for a network.
            notificationBuilder.addAction(new NotificationCompat.Action(
                    R.drawable.ic_stop_white_24dp, cancelTitle, cancelIntent));
        } else {
            // Skips reposting when the finished count is unchanged, such as when a failure goes to
            // the retry list.
            if (lastProgress == progress) {
                return;
            }

            lastProgress = progress;

            // For example, 37 of 120 gives 0.3083 * 100 = 30 percent; total is never 0 here
            // because isFinished would already be true.
            int percent = (int) (((float) progress / total) * 100);
            String timeText = "";

            if (successCount > 0) {
                long pauseTime = System.currentTimeMillis() - startTime;
                // pauseTime holds the milliseconds since startTime. Milliseconds per byte times
                // totalBytes, less elapsed time: 10,000 ms for 2,000,000 of 8,000,000 bytes gives
                // 40,000 - 10,000 = 30,000 ms, shown as 30 seconds.
                long timeLeft = (long) ((pauseTime / (float) bytesDownloaded) * totalBytes) - pauseTime;

                Resources resources = getResources();
                // Uses the largest unit below its threshold and truncates, so 119,999 ms shows as
                // 1 minute.
                if (timeLeft < 60L * 1000) {
                    int seconds = (int) (timeLeft / 1000);
                    timeText = resources.getQuantityString(R.plurals.seconds_left, seconds, seconds);
                } else if (timeLeft < 60L * 60 * 1000) {
                    int minutes = (int) (timeLeft / (60 * 1000));
                    timeText = resources.getQuantityString(R.plurals.minutes_left, minutes, minutes);
                } else if (timeLeft < 24L * 60 * 60 * 1000) {
                    int hours = (int) (timeLeft / (60 * 60 * 1000));
                    timeText = resources.getQuantityString(R.plurals.hours_left, hours, hours);
                } else {
                    int days = (int) (timeLeft / (24 * 60 * 60 * 1000));
                    timeText = resources.getQuantityString(R.plurals.days_left, days, days);
                }
            }

            contentTitle = getString(R.string.status_downloading);
            contentText = getString(R.string.downloads_notification_time_remaining, timeText, percent);

            notificationBuilder.setContentTitle(contentTitle);
            notificationBuilder.setContentText(contentText);
        }

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
            .notify(FOREGROUND_NOTIFICATION_ID, notificationBuilder.build());
    }

  /**
   * Returns 0 before onHandleIntent fills the list and after onFinished clears it.
   */
  public final int getTotalCount() {
    int size = 0;
    if (queuedDownloads != null) {
      size = queuedDownloads.size();
    }
    return size;
  }

  /**
   * Scopes the channel to the package from the intent, with a fixed prefix when none was given.
   */
  public final String getChannelId() {
    String packageName = this.packageName;
    if (packageName != null) {
      return packageName + ".channel_downloads";
    }
    return "lucidmobile.service.notifications" + ".channel_downloads";
  }

  /**
   * Cancellation wins; otherwise every item must have succeeded or failed for good, so an empty
   * batch counts as finished at once.
   */
  public final boolean isFinished() {
    if (cancelled) {
      return true;
    }

    return successCount + failureCount >= getTotalCount();
  }

  public final void reset() {
    nextIndex = 0;

    successCount = 0;
    failureCount = 0;

    startTime = -1;
    bytesDownloaded = 0;

    lastProgress = -1;

    // Leaves downloadQueue and the executors alone; checkConnectivity creates new ones once
    // started is false.
    started = paused = cancelled = false;
  }

  /**
   * Threads in both the producer and consumer pools run at maximum priority.
   */
  public class PriorityThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = new Thread(runnable);
      thread.setPriority(Thread.MAX_PRIORITY);

      return thread;
    }
  }

  public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      Timber.d("onReceive: %s", intent);

      if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        // Every connectivity change reruns the check, which may start, pause or resume the batch.
        checkConnectivity();
      }
    }
  }

  public class PreferenceListener implements PreferenceObserver.Listener {
    @Override
    public void onKeyChanged(String key) {
      Timber.d("onPreferenceChanged: %s", key);

      if ("download_using_cellular".equals(key)) {
        // Turning the preference off while only mobile data is connected pauses the batch; turning
        // it on resumes it.
        checkConnectivity();
      }
    }
  }

  public class DownloadConsumer implements Runnable {
    public final BlockingQueue<Download> queue;
    public final int index;

    public DownloadConsumer(int index, BlockingQueue<Download> queue) {
      this.index = index;
      this.queue = queue;
    }

    @Override
    public void run() {
      while (true) {
        try {
          Download download = queue.take();
          // Compared by identity with the shared sentinel instance, not by value.
          if (download == EMPTY_DOWNLOAD) {
            // put the sentinel back so the other consumers stop too
            queue.add(EMPTY_DOWNLOAD);

            Timber.d("consumer[%d] terminating...", index);
            break;
          }

          Timber.d("consumer[%d] next: %s", index, download.getPath());

          downloadFile(DownloadService.this, download);
        } catch (InterruptedException e) {
          Timber.e(e);

          // An interrupt ends this consumer without queueing the sentinel again.
          break;
        }
      }
    }
  }

  public class DownloadProducer implements Runnable {
    public final BlockingQueue<Download> queue;

    public DownloadProducer(int index, BlockingQueue<Download> queue) {
      this.queue = queue;
    }

    @Override
    public void run() {
      while (true) {
        try {
          // Puts a single sentinel, which the consumers pass along to one another; put waits if
          // the queue is full.
          if (isFinished()) {
            queue.put(EMPTY_DOWNLOAD);
            break;
          }

          // After queueing an item it loops at once without sleeping. It sleeps 200 ms only while
          // paused or when nothing is available, such as when the remaining items are still in
          // flight.
          if (!paused) {
            Download download = nextDownload(DownloadService.this);
            if (download != null) {
              Timber.d("producing: %s", download.getPath());
              queue.put(download);

              continue;
            }
          }

          Thread.sleep(200L);
        } catch (InterruptedException e) {
          Timber.e(e);

          break;
        }
      }
    }
  }
}
