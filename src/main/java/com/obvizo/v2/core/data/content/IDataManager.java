package com.obvizo.v2.core.data.content;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * What DataManager gives back for a content request: its listener and the container of the items loaded.
 */
public interface IDataManager {

    /**
     * Called on the main thread with the items loaded, or when they could not be loaded.
     */
    interface ItemsListener {

        /**
         * Called with the container of one page of items.
         */
        void itemsRetrieved(ItemsContainer container);

        /**
         * No container comes with this call, so the listener picks its own fallback, as
         * GBLinkNavigationController does by opening the section.
         */
        void itemsNotRetrieved();
    }

    /**
     * Called on the main thread with the answer of a request (a missing node when it is not JSON); success is a 2XX
     * answer.
     */
    interface RequestListener {

        /**
         * Success is false for any answer outside 2XX, even when that answer holds JSON.
         */
        void requestDone(boolean success, JsonNode answer);
    }

    /**
     * One page of a feed: its items (models such as GBVideo), the url of the next page (null at the end), the
     * feed's own infos (null when it has none), and whether it follows the pages already given (a next page).
     */
    class ItemsContainer {

        // Raw, so that a listener adds the items to a list of their own type (ArrayList<GBItem>).
        public List items = new ArrayList<>();
        public String nextPage;
        /**
         * Typed Object, as its type depends on the feed; a listener casts it to the type it
         * expects.
         */
        public Object infos;
        public boolean isLoadMore;
    }
}
