/*
 * Keeps each section's recent searches in one private SharedPreferences file, keyed by section id,
 * as a JSON array string. putSearch reads the current list through getListRecentSearchs, moves or
 * adds the keyword to the front, cuts to MAX_SEARCHES and writes the array back.
 */
package com.obvizo.v2.core.searchv4.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent searches of each section, kept on the device (SharedPreferences, a JSON array per section id): the latest
 * first, each keyword once, at most MAX_SEARCHES.
 */
public class RecentSearchManager {

    private static final String TAG = RecentSearchManager.class.getSimpleName();
    private static final String PREFERENCES = "recent_searches";
    /**
     * Upper bound on stored keywords per section; older ones beyond it are dropped on the next
     * putSearch.
     */
    private static final int MAX_SEARCHES = 10;

    private static RecentSearchManager sInstance;

    /**
     * Lazily creates the one shared manager; synchronized so two threads asking first get the same
     * instance.
     */
    public static synchronized RecentSearchManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecentSearchManager();
        }
        return sInstance;
    }

    public void putSearch(String sectionId, String keyword) {
        List<String> searches = getListRecentSearchs(sectionId);
        // Removing an equal keyword first keeps each keyword once: with [a, b, c], putting b gives
        // [a, c] then [b, a, c].
        searches.remove(keyword);
        searches.add(0, keyword);
        ArrayNode stored = new ObjectMapper().createArrayNode();
        // With 10 stored and a new keyword, the list holds 11 and the sublist keeps the first 10,
        // dropping the oldest.
        for (String search : searches.subList(0, Math.min(MAX_SEARCHES, searches.size()))) {
            stored.add(search);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences().edit().putString(sectionId, stored.toString()).apply();
    }

    public List<String> getListRecentSearchs(String sectionId) {
        List<String> searches = new ArrayList<>();
        try {
            // A section with nothing stored reads the default "[]", giving an empty list.
            for (JsonNode search : new ObjectMapper().readTree(preferences().getString(sectionId, "[]"))) {
                searches.add(search.asText());
            }
        } catch (Exception e) {
            GBLog.e(TAG, "Recent searches not read", e);
        }
        return searches;
    }

    private SharedPreferences preferences() {
        return GBApplication.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
