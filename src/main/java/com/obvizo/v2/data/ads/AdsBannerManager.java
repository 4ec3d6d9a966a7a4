package com.obvizo.v2.data.ads;

import android.app.Activity;

import com.obvizo.v2.core.common.utils.GBLog;

/**
 * The banner ad of a screen of a section: asks for a banner when created and at each refresh, and gives it to the
 * listener, or tells it that there is none. No ad network is set up in this build, so every request ends in
 * onAdFailed and the screen keeps its ad slot hidden.
 */
public class AdsBannerManager {

    private static final String TAG = AdsBannerManager.class.getSimpleName();

    private final AdsManagerListener mListener;
    private final String mSectionId;

    /**
     * @param nativeAds true for the native ads of a list, false for a banner
     */
    public AdsBannerManager(Activity activity, AdsManagerListener listener, boolean nativeAds, String sectionId) {
        mListener = listener;
        mSectionId = sectionId;
        refreshBanner(activity);
    }

    public void refreshBanner(Activity activity) {
        GBLog.i(TAG, "No banner ad for " + mSectionId);
        mListener.onAdFailed();
    }
}
