package com.obvizo.v2.core.twitter.list.adapters;

import android.content.Context;

/**
 * The rows of the photo Twitter list: the same tweet rows as the banner list's.
 */
public class TwitterListPhotoRecyclerAdapter extends TwitterListBannerRecyclerAdapter {

    /**
     * Adds nothing, so photo lists also build their rows with TwitterListTweetIndicator.
     */
    public TwitterListPhotoRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }
}
