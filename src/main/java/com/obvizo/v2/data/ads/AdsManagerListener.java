package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * Told by an ads manager of the ad it got for the screen, or that there is none.
 */
public interface AdsManagerListener {

    void onAdExists(View adView);

    /**
     * The native-ad form; AdsBannerManager only calls the View form.
     */
    void onAdExists(GBNativeAd ad);

    void onAdFailed();
}
