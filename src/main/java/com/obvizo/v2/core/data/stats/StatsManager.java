package com.obvizo.v2.core.data.stats;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * The app's statistics: page views and events, written to the log, and the tracking session that runs while an
 * activity of the app is started.
 */
public class StatsManager {

    private static final String TAG = StatsManager.class.getSimpleName();

    private static StatsManager sInstance;

    /**
     * Set only by startTracking() and stopTracking(). It starts false until the first start.
     */
    private boolean mTracking;

    public static synchronized StatsManager getInstance() {
        if (sInstance == null) {
            sInstance = new StatsManager();
        }
        return sInstance;
    }

    public void trackPageView(String page) {
        GBLog.i(TAG, "Page view " + page);
    }

    public void trackEvent(String category, String action, String label) {
        GBLog.i(TAG, "Event " + category + " / " + action + " / " + label);
    }

    /**
     * An item seen in a section, with its image, for the stats of the items.
     */
    public void checkListAndAddItemForStats(GBItem item, String thumbnailUrl, String sectionId) {
        // item must not be null, because its id is read for the log line.
        GBLog.i(TAG, "Item view " + item.getId() + " in " + sectionId + " (" + thumbnailUrl + ")");
    }

    public boolean getIfStatManagerIsTracking() {
        return mTracking;
    }

    public void startTracking() {
        mTracking = true;
        GBLog.i(TAG, "Tracking started");
    }

    public void stopTracking() {
        mTracking = false;
        GBLog.i(TAG, "Tracking stopped");
    }

    /**
     * The outside stats follow the activity: its start is written to the log.
     */
    public void startTrackingExternStats(Activity activity) {
        // Only the activity's class name is logged; the flag of startTracking() is left untouched.
        GBLog.d(TAG, "Extern stats started for " + activity.getClass().getSimpleName());
    }

    public void stopTrackingExternStats(Activity activity) {
        GBLog.d(TAG, "Extern stats stopped for " + activity.getClass().getSimpleName());
    }
}
