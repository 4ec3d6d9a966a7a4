package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;

/**
 * The launcher: loads the settings, shows the campaign's splash ad for a while when settings enable it, then opens the
 * root activity on the home section. A tap on the ad opens its link; home opens when the user comes back.
 */
public class SplashscreenActivity extends Activity implements AdsHandlerListener {

    /**
     * How long the splash ad stays before home opens: 3000 ms is 3 s.
     */
    public static final long SPLASH_AD_DURATION_MS = 3000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so that onStop can cancel a pending opening with removeCallbacks.
     */
    private final Runnable mOpenHome = new Runnable() {
        @Override
        public void run() {
            openHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the sections loads the settings document, which gives the date formats.
        Settings.getGbsettingsSectionsIds();
        Utils.reinitFormatters();
        if (getIntent().hasExtra("notifType")) {
            // The tap on a push's notification: NotificationActivity opens what the push points at.
            startActivity(new Intent(this, NotificationActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        if (Settings.getGbsettingsAdsSplashenabled()) {
            final AbstractAdHandler handler = new InternalHandler(new InternalAdItem(Settings.getGbsettingsAdsCampaignid()), this);
            // The ad is fetched off the main thread, so its callbacks may arrive on that thread.
            // That is why they post to mMainHandler.
            DataManager.instance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    handler.getSplash(SplashscreenActivity.this);
                }
            });
        } else {
            openHome();
        }
    }

    private void openHome() {
        // Several paths lead here: the timer, a failure and a restart. After the first call,
        // finish() makes the later calls do nothing, so RootActivity is started only once.
        if (!isFinishing()) {
            startActivity(new Intent(this, RootActivity.class));
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On the way back from the ad's link, home opens instead of the ad being shown again.
        openHome();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the timer so that home is not started while the ad's link has the screen;
        // onRestart opens home instead.
        mMainHandler.removeCallbacks(mOpenHome);
    }

    @Override
    public void didGetSplash(final View adView, boolean fullscreen, boolean clickable, AbstractAdHandler handler) {
        // setContentView must run on the main thread, and the ad may come from the background one.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    setContentView(adView);
                    // Started only once the ad is on screen, so the ad shows for the full 3 s.
                    mMainHandler.postDelayed(mOpenHome, SPLASH_AD_DURATION_MS);
                }
            }
        });
    }

    @Override
    public void didFailGetSplash() {
        // A failure skips the ad but still opens home on the main thread.
        mMainHandler.post(mOpenHome);
    }

    @Override
    public void didGetBanner(View adView) {
        // the splash asks for no banner
    }

    @Override
    public void didFailGetBanner() {
    }
}
