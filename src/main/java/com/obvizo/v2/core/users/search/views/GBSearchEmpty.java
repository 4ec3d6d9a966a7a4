package com.obvizo.v2.core.users.search.views;

import android.content.Context;

/**
 * The place of a profile field that the advanced search cannot search (a type without a search input): it shows
 * nothing and filters nothing.
 */
public class GBSearchEmpty extends GBSearch {

    public GBSearchEmpty(Context context) {
        super(context);
    }

    @Override
    public String getFieldDataAsSimpleString() {
        // Returning an empty string means this field adds nothing to the search.
        return "";
    }

    /**
     * There is no input, so there is no earlier selection to restore.
     */
    @Override
    public void recoverLastSelection() {
    }
}
