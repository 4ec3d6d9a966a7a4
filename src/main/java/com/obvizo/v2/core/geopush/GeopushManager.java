/*
 * Sends a fire-and-forget POST to the backend for one geopush and one action. The outcome is only
 * written to the log, and the caller gets nothing back.
 */
package com.obvizo.v2.core.geopush;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the geopush server what the user did with a geolocated push.
 */
public class GeopushManager {

    private static final String TAG = GeopushManager.class.getSimpleName();
    /**
     * Joined as base URL + route + id + "/ping", so the id "42" gives
     * <base>/apiv3/geopush/42/ping.
     */
    private static final String GEOPUSH_ROUTE = "/apiv3/geopush/";

    private static GeopushManager sInstance;

    public static synchronized GeopushManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeopushManager();
        }
        return sInstance;
    }

    /**
     * Records the action ("opened") on the geopush, on the backend.
     */
    public void doGeopushPing(final String geopushId, final String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        // geopushId and action are final so that the anonymous listener can still read them for
        // the log line when the request completes.
        DataManager.instance().postRequest(GBLinksManager.getAppBaseURL() + GEOPUSH_ROUTE + geopushId + "/ping", params, new IDataManager.RequestListener() {
            @Override
            public void requestDone(boolean success, JsonNode answer) {
                GBLog.i(TAG, "Geopush " + geopushId + " ping " + action + (success ? " recorded" : " failed"));
            }
        });
    }
}
