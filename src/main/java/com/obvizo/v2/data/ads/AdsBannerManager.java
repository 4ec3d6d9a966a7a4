package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;

/**
 * The banner ad of a screen of a section, from the app's own campaign (the internal network): asks for a banner when
 * created, asks again at each refresh once the banner shown is old enough, and gives it to the listener on the main
 * thread, or tells it that there is none (the screen then keeps its ad slot hidden).
 */
public class AdsBannerManager implements AdsHandlerListener {

    private static final String TAG = AdsBannerManager.class.getSimpleName();

    private final AdsManagerListener mListener;
    private final String mSectionId;
    private final AbstractAdHandler mHandler;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param nativeAds true for the native ads of a list, false for a banner (what every caller asks for)
     */
    public AdsBannerManager(final Activity activity, AdsManagerListener listener, boolean nativeAds, String sectionId) {
        mListener = listener;
        mSectionId = sectionId;
        // The network is always the internal one, whatever else settings hold; only the campaign
        // id comes from settings.
        mHandler = new InternalHandler(new InternalAdItem(Settings.getGbsettingsAdsCampaignid()), this);
        // The first load blocks, so it runs off the main thread; its result comes back through
        // didGetBanner or didFailGetBanner.
        DataManager.instance().runInBackground(new Runnable() {
            @Override
            public void run() {
                mHandler.getBanner(activity);
            }
        });
    }

    public void refreshBanner(final Activity activity) {
        DataManager.instance().runInBackground(new Runnable() {
            @Override
            public void run() {
                // The network decides whether the banner shown is old enough; if it is not, no new
                // banner is loaded.
                mHandler.refreshAdViewBanner(activity);
            }
        });
    }

    @Override
    public void didGetBanner(final View adView) {
        // The network calls back on its load thread; posting to the main looper lets the listener
        // add the view to the screen.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdExists(adView);
            }
        });
    }

    @Override
    public void didFailGetBanner() {
        GBLog.i(TAG, "No banner ad for " + mSectionId);
        // Same hop to the main thread as for a banner, so the listener can hide the slot.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdFailed();
            }
        });
    }

    @Override
    public void didGetSplash(View adView, boolean fullscreen, boolean clickable, AbstractAdHandler handler) {
        // a banner manager asks for no splash
    }

    /**
     * Empty because this manager never asks for a splash.
     */
    @Override
    public void didFailGetSplash() {
    }
}
