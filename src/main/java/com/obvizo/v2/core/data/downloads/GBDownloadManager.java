package com.obvizo.v2.core.data.downloads;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;

/**
 * The media of videos and sounds kept on the device: their downloads through the system's DownloadManager, told by the
 * media's url, and the progress of a download by its reference.
 */
public class GBDownloadManager {

    /**
     * The download statuses are bit flags, so one int can hold a set of them and findDownload
     * tests it with &. For example, pending (1) | running (2) | paused (4) gives 7.
     */
    private static final int IN_QUEUE = DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED;

    private static GBDownloadManager sInstance;

    /**
     * Synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized GBDownloadManager instance() {
        if (sInstance == null) {
            sInstance = new GBDownloadManager();
        }
        return sInstance;
    }

    private DownloadManager manager() {
        return (DownloadManager) GBApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The reference of the download of the item's media while it waits or runs, -1 when there is none.
     */
    public long getReferenceOfItemIfInQueue(GBItem item) {
        return findDownload(item, IN_QUEUE);
    }

    /**
     * True when the item's media is on the device or on its way.
     */
    public boolean isItemDownloadedOrDownloading(GBItem item) {
        return findDownload(item, IN_QUEUE | DownloadManager.STATUS_SUCCESSFUL) != -1;
    }

    /**
     * The percentage done of the download (100 once done), -2 when it failed or is no longer known.
     */
    public int getDownloadProgress(long reference) {
        try (Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(reference))) {
            // An unknown reference, such as a removed download, gives an empty cursor.
            if (!cursor.moveToFirst()) {
                return -2;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                return 100;
            }
            if (status == DownloadManager.STATUS_FAILED) {
                return -2;
            }
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // The total is 0 or less while the size is not yet known, which reads as 0%. The long
            // product keeps done * 100 from overflowing; 512 of 2048 bytes gives 25.
            return total > 0 ? (int) (done * 100 / total) : 0;
        }
    }

    /**
     * The reference of a download of the item's media in one of the statuses, -1 when there is none.
     */
    private long findDownload(GBItem item, int statuses) {
        // Only videos and sounds have a media url, so any other item never matches a download.
        String url = item instanceof GBVideo ? ((GBVideo) item).getVideoUrl() : item instanceof GBSound ? ((GBSound) item).getSoundUrl() : null;
        if (url == null) {
            return -1;
        }
        // No filter, so every download the query returns is read. The url must be equal to the
        // download's uri, and the first one in a wanted status wins.
        try (Cursor cursor = manager().query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                if (url.equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)))
                        && (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) & statuses) != 0) {
                    return cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
                }
            }
        }
        return -1;
    }
}
