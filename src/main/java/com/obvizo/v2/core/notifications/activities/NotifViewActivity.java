/*
 * Shows a geolocated push in its own screen: the push message over a blurred or plain configured
 * background, the app icon, and a cancel and an open button styled from settings. Cancel only
 * closes the screen. Open reports the push as "opened" and builds a link, where the push's section
 * and item take precedence over its URL. The link goes to the internal link manager first and to
 * the internal browser when that manager does not handle it. onStart and onStop keep an app-wide
 * counter in step and start or stop stats tracking to match it.
 */
package com.obvizo.v2.core.notifications.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.Blur;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.data.Settings;

import java.lang.ref.WeakReference;

/**
 * Activity used to display the content of a geolocated push
 */
public class NotifViewActivity extends FragmentActivity {

    private static final String TAG = NotifViewActivity.class.getSimpleName();



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifview_activity);

        // The launching intent must carry a Geopush under the "geopush" key, because the object is
        // used below without a null check.
        final Geopush geopushObject = getIntent().getParcelableExtra("geopush");

        final RoundedImageView roundImage = (RoundedImageView) findViewById(R.id.logo);
        final TextView title = (TextView) findViewById(R.id.title);
        final TextView description = (TextView) findViewById(R.id.subtitle);
        final GBButton cancelButton = (GBButton) findViewById(R.id.cancel_button);
        final GBButton openButton = (GBButton) findViewById(R.id.open_button);

        // The background image URL is looked up by a key built from the push id; for id 42 the key
        // is "alertId42". The configured background color is passed as the fallback for when no
        // image is available.
        final Drawable mainBackgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl("alertId" + geopushObject.getId()), Settings.getGbsettingsNotifviewBackgroundcolor());
        // Only a bitmap can go through the blur, here with radius 15; any other drawable, such as
        // a plain color, is shown unchanged.
        if (mainBackgroundDrawable instanceof BitmapDrawable) {
            ((ImageView) findViewById(R.id.notifview_background)).setImageBitmap(Blur.fastblur(this, ((BitmapDrawable) mainBackgroundDrawable).getBitmap(), 15));
        }
        else
            ((ImageView) findViewById(R.id.notifview_background)).setImageDrawable(mainBackgroundDrawable);

        // The logo always shows the app's launcher icon, not an image taken from the push.
        Bitmap bitmapLauncher = DataManager.instance().getBitmapFromResources(R.drawable.icon);
        roundImage.setImageBitmap(bitmapLauncher);
        roundImage.setImageRadius(0.3f);

        title.setTextColor(Settings.getGbsettingsNotifviewTextfontColor());
        title.setText(geopushObject.getMessage());

        cancelButton.setStyledBackgroundWithPressedState(Settings.getGbsettingsNotifviewCancelbuttonbackgroundcolor());
        cancelButton.setTextColor(Settings.getGbsettingsNotifviewCancelbuttontextcolor());
        cancelButton.setText(Settings.getGbsettingsNotifviewCancelText());

        openButton.setStyledBackgroundWithPressedState(Settings.getGbsettingsNotifviewOkbuttonbackgroundcolor());
        openButton.setTextColor(Settings.getGbsettingsNotifviewOkbuttontextcolor());
        openButton.setText(Settings.getGbsettingsNotifviewOkbuttontext());

        // Cancel closes the screen without sending any ping, so only the open button reports the
        // push as opened.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "opened" ping is sent before the link is resolved, so it is reported even
                // when the link then fails to open. The screen is not finished here and stays on
                // the back stack under whatever is opened.
                GeopushManager.getInstance().doGeopushPing(String.valueOf(geopushObject.getId()), "opened");

                String sectionId = geopushObject.getSectionId();
                String itemId = geopushObject.getItemId();
                String link = geopushObject.getUrl();

                if (Utils.isStringValid(sectionId))
                {
                    link = "obvizo://section=" + sectionId;

                    if (Utils.isStringValid(itemId))
                        link += "&item=" + itemId;

                }
                else if (!Utils.isStringValid(link))
                    link = "obvizo://root";

                // When the link manager returns false for the link, it is opened in the internal
                // browser, which gets only a weak reference to this activity.
                if (!GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createWebviewContext(NotifViewActivity.this, link, null)))
                    IntentUtils.openInternalBrowser(null, link, new WeakReference<>(NotifViewActivity.this));
            }
        });
    }



    /* ------------------------------------------------------------------------- */
    /* Lifecycle                                                                 */
    /* ------------------------------------------------------------------------- */



    @Override
    public void onStart() {
        super.onStart();

        // Each increment here is matched by the decrement in onStop. Tracking is started only if
        // it is not already running, so screens that open in sequence do not restart it.
        GBApplication.incrementCounter();
        if(!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        // The counter is decremented before it is checked, so tracking stops exactly when this was
        // the last counted screen that had not yet stopped.
        GBApplication.decrementCounter();
        if(GBApplication.getCounterStateForBackground() == 0)
            StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
}
