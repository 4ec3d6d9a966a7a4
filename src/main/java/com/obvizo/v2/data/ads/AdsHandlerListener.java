package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * Told by an ads network of the ad it loaded, or that it has none; called on the thread of the load.
 */
public interface AdsHandlerListener {

    /**
     * Runs on the load's thread, not the main thread, so an implementation must post to the main
     * thread before touching views.
     */
    void didGetBanner(View adView);

    void didFailGetBanner();

    /**
     * fullscreen and clickable: flags of the network's splash (the internal network sets both).
     */
    void didGetSplash(View adView, boolean fullscreen, boolean clickable, AbstractAdHandler handler);

    void didFailGetSplash();
}
