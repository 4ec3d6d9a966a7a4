package com.obvizo.v2.data.ads;

import android.app.Activity;

/**
 * An ads network as the ads managers use it: it loads a banner, a splash or a home widget ad and hands it to its
 * AdsHandlerListener. Its loads block: the managers call them off the main thread.
 */
public abstract class AbstractAdHandler {

    public abstract void stop();

    public abstract void getBanner(Activity c);

    public abstract void getSplash(Activity c);

    /**
     * A home widget ad, adType "homeBanner" or "homeRectangle", handed over as a banner.
     */
    public abstract void getWidgetAdContent(Activity c, String adType);

    /**
     * Loads another banner when the one shown has been there long enough.
     */
    protected abstract void refreshAdViewBanner(Activity c);
}
