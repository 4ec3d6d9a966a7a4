/*
 * Serves ad images from the app's own backend. Each entry point first refreshes mItem from the
 * ad-settings endpoint through getBannersAndSplashes, then picks a random entry from one of the
 * item's image lists (home banner, home rectangle, banner or splash). It downloads and sizes that
 * image into an ImageView with loadBitmap, attaches a click action and hands the view to
 * mListener. The settings request and the image download both run synchronously on the calling
 * thread, and the listener is called on that same thread. mLastTimeAdHasBeenRefreshed is shared by
 * every loader and throttles refreshAdViewBanner to one reload per 15 seconds.
 */
package com.obvizo.v2.data.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * One handler owns one InternalAdItem for its whole life. Each request mutates that item in place,
 * through resetCampain and completeAdItemWithJson, before reading its URL lists.
 */
public class InternalHandler extends AbstractAdHandler
{
    private static final String     TAG = InternalHandler.class.getSimpleName();
    /**
     * Only the empty-list paths check this for null. The success path, the image-failure path and
     * the settings catch block call it directly, so a non-null listener is expected.
     */
    private AdsHandlerListener      mListener;
    /**
     * If this is null, resetCampain in getBannersAndSplashes throws inside its try, which reports
     * didFailGetBanner. The loader that follows then only logs that the item is not defined.
     */
    private InternalAdItem           mItem = null;
    /**
     * -1 means nothing has been shown or armed yet. It is set to the current time after each ad
     * that loads and on the first refreshAdViewBanner call.
     */
    private long                    mLastTimeAdHasBeenRefreshed = -1;

    /**
     * Nothing is held between requests, so there is nothing to release here.
     */
    @Override
    public void stop() {}

    public InternalHandler(InternalAdItem item, AdsHandlerListener pListener)
    {
        super();
        mItem = item;
        mListener = pListener;
    }

    /**
     * Any adType other than the two home values, including an unknown one, falls back to the home
     * banner. A null adType would throw, because switching on a null String throws
     * NullPointerException.
     */
    @Override
    public void getWidgetAdContent(final Activity c, String adType)
    {
        switch (adType) {
            case "homeBanner":
                getWidgetBanner(c);
                break;
            case "homeRectangle":
                getWidgetRectangle(c);
                break;
            default:
                getWidgetBanner(c);
                break;
        }
    }

    /**
     * Loads a home-rectangle ad in the same way as the other loaders, using the item's
     * home-rectangle lists and the "homeRectangle" sizing in loadBitmap. The result is reported as
     * a banner through didGetBanner or didFailGetBanner.
     */
    private void getWidgetRectangle(final Context context) {
        // The campaign is refreshed before the lists are read, so the random pick below uses
        // whatever the latest response filled in.
        getBannersAndSplashes(mItem);

        if (mItem != null) {
            final ArrayList<String> bannerImageUrl = mItem.getHomeRectangleImageUrl();
            final ArrayList<String> bannerLinkUrl = mItem.getHomeRectangleLinkUrl();
            final ArrayList<String> bannerInternalUrl = mItem.getHomeRectangleInternalUrl();

            // No image means nothing to show, so failure is reported even when link lists exist.
            if (bannerImageUrl == null || bannerImageUrl.size() == 0) {
                if (mListener != null) {
                    mListener.didFailGetBanner();
                }
            } else {
                // The link lists are indexed with the image list's index, so they are expected to
                // be at least as long as the image list wherever they are non-empty. A local index,
                // so that the ad shown keeps its own links whatever this handler loads next.
                final int index = new Random().nextInt(bannerImageUrl.size());
                // loadBitmap returns null when the URL is malformed, the download fails or the
                // bytes don't decode as an image.
                ImageView im = loadBitmap(bannerImageUrl.get(index), context, "homeRectangle");
                if (im != null) {
                    // An internal link takes precedence, and the external link is then only used
                    // as a tracking hit.
                    if (bannerInternalUrl != null && bannerInternalUrl.size() > 0 && bannerInternalUrl.get(index) != null && bannerInternalUrl.get(index).length() > 0) {
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // Clicks arrive on the UI thread, so the tracking GET runs in an
                                // AsyncTask and its result is ignored. The internal link opens
                                // right away without waiting for it.
                                if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && Utils.isStringValid(bannerLinkUrl.get(index))) {
                                    new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(bannerLinkUrl.get(index), null);
                                            return null;
                                        }
                                    }.execute();
                                }
                                // The same internal URL is passed both as the link and as the
                                // webview context's URL.
                                GBLinksManager.instance().processInternalLink(bannerInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(context, bannerInternalUrl.get(index), null));
                            }
                        });
                    } else if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && bannerLinkUrl.get(index) != null && bannerLinkUrl.get(index).length() > 0) {
                        // Used only when there is no internal link. If neither link is present,
                        // the image gets no click listener and is still delivered.
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLinkUrl.get(index)));
                                context.startActivity(browserIntent);
                            }
                        });
                    }

                    // Restarts the 15-second window checked by refreshAdViewBanner, even though
                    // this path is not the banner that method reloads.
                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    mListener.didGetBanner(im);
                }else{
                    // The image list was non-empty but this pick failed to load. No other index is
                    // tried.
                    mListener.didFailGetBanner();


                }



            }

        } else {
            // No listener callback is made on this path, apart from the one getBannersAndSplashes
            // may already have sent.
            GBLog.i(TAG, "item is not defined");
        }

    }

    /**
     * Loads a home-banner ad from the item's home-banner lists with "homeBanner" sizing. It
     * follows the same steps as the rectangle loader: refresh, random pick, click wiring, then a
     * didGetBanner or didFailGetBanner report.
     */
    private void getWidgetBanner(final Context context){

        getBannersAndSplashes(mItem);

        if (mItem != null) {
            final ArrayList<String> bannerImageUrl = mItem.getHomeBannerImageUrl();
            final ArrayList<String> bannerLinkUrl = mItem.getHomeBannerLinkUrl();
            final ArrayList<String> bannerInternalUrl = mItem.getHomeBannerInternalUrl();

            if (bannerImageUrl == null || bannerImageUrl.size() == 0) {
                if (mListener != null) {
                    mListener.didFailGetBanner();
                }
            } else {
                // For a list of 3 images, nextInt(3) yields 0, 1 or 2, each equally likely. The
                // same index then selects the matching internal and external links.
                final int index = new Random().nextInt(bannerImageUrl.size());
                // "homeBanner" shares the full-width banner sizing with "banner" in loadBitmap.
                ImageView im = loadBitmap(bannerImageUrl.get(index), context, "homeBanner");
                if (im != null) {
                    if (bannerInternalUrl != null && bannerInternalUrl.size() > 0 && bannerInternalUrl.get(index) != null && bannerInternalUrl.get(index).length() > 0) {
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // As in the rectangle case, the tracking hit is optional.
                                if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && Utils.isStringValid(bannerLinkUrl.get(index))) {
                                    new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(bannerLinkUrl.get(index), null);
                                            return null;
                                        }
                                    }.execute();
                                }
                                GBLinksManager.instance().processInternalLink(bannerInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(context, bannerInternalUrl.get(index), null));
                            }
                        });
                    } else if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && bannerLinkUrl.get(index) != null && bannerLinkUrl.get(index).length() > 0) {
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLinkUrl.get(index)));
                                context.startActivity(browserIntent);
                            }
                        });
                    }

                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    // Reached only with a non-null image.
                    mListener.didGetBanner(im);
                }else{
                    mListener.didFailGetBanner();


                }


            }

        } else {
            GBLog.i(TAG, "item is not defined");
        }

    }

    /**
     * Refreshes the campaign and then loads a banner. refreshAdViewBanner skips the refresh and
     * reuses the data already in mItem.
     */
    public void getBanner(final Activity c)
    {
        GBLog.v(TAG, "getting internal banner");
        getBannersAndSplashes(mItem);
        // Runs whether or not the refresh succeeded. On a failed refresh the lists hold whatever
        // resetCampain left, and an empty list ends in didFailGetBanner.
        downloadBitmapAndSetBanner(c);
    }

    /**
     * Chooses a random image from the item's generic banner lists and sizes it as "banner". It
     * wires the click and reports didGetBanner or didFailGetBanner. It is shared by getBanner and
     * the timed refresh.
     */
    private void downloadBitmapAndSetBanner(final Activity c)
    {
        GBLog.v(TAG, "downloadBitmapAndSetBanner");
        if (mItem != null) {
            GBLog.v(TAG, "Setting bitmap in banner");
            final ArrayList<String> bannerImageUrl = mItem.getBannerImageUrl();
            final ArrayList<String> bannerLinkUrl = mItem.getBannerLinkUrl();
            final ArrayList<String> bannerInternalUrl = mItem.getBannerInternalUrl();

            if (bannerImageUrl == null || bannerImageUrl.size() == 0) {
                if (mListener != null) {
                    mListener.didFailGetBanner();
                }
            } else {
                // A local index, so that the banner shown keeps its own links while a refresh
                // loads the next one.
                final int index = new Random().nextInt(bannerImageUrl.size());
                // c is both the source of display metrics for sizing and the context for the
                // ImageView.
                ImageView im = loadBitmap(bannerImageUrl.get(index), c, "banner");
                if (im != null) {
                    if (bannerInternalUrl != null && bannerInternalUrl.size() > 0 && bannerInternalUrl.get(index) != null && bannerInternalUrl.get(index).length() > 0) {
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // As in the home variants, the internal link below opens whether
                                // or not a tracking link exists.
                                if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && Utils.isStringValid(bannerLinkUrl.get(index))) {
                                    new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(bannerLinkUrl.get(index), null);
                                            return null;
                                        }
                                    }.execute();
                                }
                                GBLinksManager.instance().processInternalLink(bannerInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(c, bannerInternalUrl.get(index), null));
                            }
                        });
                    } else if (bannerLinkUrl != null && bannerLinkUrl.size() != 0 && bannerLinkUrl.get(index) != null && bannerLinkUrl.get(index).length() > 0) {
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLinkUrl.get(index)));
                                // Uses the Activity passed in, which starts the browser without
                                // any extra intent flags.
                                c.startActivity(browserIntent);
                            }
                        });
                    }

                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    // Reports the new view each time, so after a refresh the listener receives a
                    // fresh ImageView rather than an update to the old one.
                    mListener.didGetBanner(im);
                }else{
                    mListener.didFailGetBanner();


                }



            }

        } else {
            GBLog.i(TAG, "item is not defined");
        }

    }

    /**
     * Splash counterpart of the banner loader. Failures go to didFailGetSplash, while a campaign
     * response that can't be read still reports didFailGetBanner inside getBannersAndSplashes.
     */
    private void downloadBitmapAndSetSplash(final Activity c)
    {
        // The logs at this level trace the splash path for debugging.
        GBLog.v(TAG, "downloadBitmapAndSetSplash");
        if (mItem != null) {
            GBLog.v(TAG, "Setting bitmap in splash");
            final ArrayList<String> splashImageUrl = mItem.getSplashImageUrl();
            final ArrayList<String> splashLinkUrl = mItem.getSplashLinkUrl();
            final ArrayList<String> splashInternalUrl = mItem.getSplashInternalUrl();

            // An empty splash list reports through the splash callback, not the banner one.
            if (splashImageUrl == null || splashImageUrl.size() == 0) {
                if (mListener != null) {
                    mListener.didFailGetSplash();
                }
            } else {
                final int index = new Random().nextInt(splashImageUrl.size());
                // "splash" makes loadBitmap fill the parent in both directions.
                ImageView im = loadBitmap(splashImageUrl.get(index), c, "splash");
                if (im != null) {
                    if (splashInternalUrl != null && splashInternalUrl.size() > 0 && splashInternalUrl.get(index) != null && splashInternalUrl.get(index).length() > 0) {
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // The tracking link must be non-null and non-empty. This is tested
                                // directly here rather than through Utils.isStringValid.
                                if (splashLinkUrl != null && splashLinkUrl.size() != 0 && splashLinkUrl.get(index) != null && splashLinkUrl.get(index).length() > 0) {
                                    new AsyncTask<String, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(String... params) {
                                            GBNetworkManager.instance().get(splashLinkUrl.get(index), null);
                                            return null;
                                        }
                                    }.execute();
                                }
                                GBLinksManager.instance().processInternalLink(splashInternalUrl.get(index), GBLinkContextBundle.createWebviewContext(c, splashInternalUrl.get(index), null));
                            }
                        });
                    } else if (splashLinkUrl != null && splashLinkUrl.size() != 0 && splashLinkUrl.get(index) != null && splashLinkUrl.get(index).length() > 0) {
                        im.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(splashLinkUrl.get(index)));
                                c.startActivity(browserIntent);
                            }
                        });
                    }

                    mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
                    // Passes this handler along with the view so the listener can tell which
                    // handler produced the splash.
                    mListener.didGetSplash(im, true, true, this);
                }else{
                    mListener.didFailGetSplash();


                }



            }

        } else {
            GBLog.i(TAG, "item is not defined");
        }

    }

    /**
     * Refreshes the campaign and then loads a splash, always in that order.
     */
    public void getSplash(final Activity c)
    {
        getBannersAndSplashes(mItem);
        downloadBitmapAndSetSplash(c);
    }

    /**
     * Fetches the ad settings with a synchronous GET and parses the body as JSON. It picks the
     * entry under "campains" whose key is the item's campaign id and merges it into the item. The
     * reset goes to mItem while the parsing uses the parameter, and every caller here passes
     * mItem. Any exception, such as a null mItem, a bad stream or invalid JSON, is reported as
     * didFailGetBanner, even during a splash request.
     */
    public void getBannersAndSplashes(InternalAdItem item)
    {
        try {
            mItem.resetCampain();
            HashMap<String, String> settingsParams = new HashMap<String, String>(1);
            // The request carries a single query parameter identifying the platform.
            settingsParams.put("platform", "android");

            // The endpoint path is appended to the app's base URL.
            String url = GBLinksManager.getAppBaseURL();

            url += "/apiv3/getAdSettings";

            HttpResult result = GBNetworkManager.instance().get(url, settingsParams);

            // A non-2xx status returns without a listener callback, and the caller's loader then
            // works from the reset item.
            if (!result.is2XX()) {
                GBLog.w(TAG, "Impossible to get campaigns");
                // This only clears the local parameter; the field is untouched. The loader that
                // follows reports the failure.
                item = null;
                return;
            }

            String json;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(result.getDownloadStream()))) {
                // Only the first line is read, so the whole JSON object is expected on one line. A
                // multi-line body would be cut off and fail to parse, which lands in the catch.
                json = reader.readLine();
            }
            GBLog.d(TAG, "String received : " + json);

            ObjectMapper mapper = new ObjectMapper();
            // If "campains" is absent, get returns null and the chained get throws, which is
            // caught below. If only the campaign id is absent, actualObj is null and the item
            // stays reset.
            JsonNode actualObj = mapper.readTree(json).get("campains").get(item.getCampaignId());

            if (actualObj != null) {
                item.completeAdItemWithJson(actualObj);
            }
        } catch (Exception e) {
            GBLog.w(TAG, "Impossible to read result");
            // Failures here don't stop the caller, which goes on to read the item's lists.
            mListener.didFailGetBanner();
        }

    }

    /**
     * Downloads the image and decodes it with BitmapFactory, then wraps it in a new ImageView
     * whose layout size and scale type depend on adsType. It returns null if the download or
     * decode fails. An adsType not matched below gets the bitmap with no layout parameters or
     * scale type set.
     */
    public ImageView loadBitmap(String url, Context c, String adsType)
    {
        ImageView im = null;

        try {
            URL imUrl = new URL(url);

            Bitmap adBitmap;
            try (InputStream in = imUrl.openConnection().getInputStream()) {
                // decodeStream returns null for data it cannot decode, which leaves im null.
                adBitmap = BitmapFactory.decodeStream(in);
            }
            if (adBitmap != null) {
                DisplayMetrics metrics = c.getResources().getDisplayMetrics();
                int deviceWidth = metrics.widthPixels;
                im = new ImageView(c);

                if (adsType.contentEquals("homeBanner") || adsType.contentEquals("banner")) {
                    // Banners narrower than the screen are stretched to full width, with the
                    // height scaled to keep the aspect ratio.
                    if (adBitmap.getWidth() < deviceWidth) {
                        GBLog.i(TAG, "resizing");
                        // Integer arithmetic: a 320×50 bitmap on a 1080-pixel-wide screen gives
                        // 50*1080/320 = 54000/320 = 168 px, with the fraction dropped.
                        int imageViewHeight = adBitmap.getHeight() * deviceWidth / adBitmap.getWidth();
                        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageViewHeight));
                        im.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        GBLog.i(TAG, "no need to resize");
                        // Banners at least as wide as the screen get a fixed 50 dp height. At a
                        // density of 3 that is 150 px.
                        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
                        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, px));
                        // A banner-stretch setting of 0 stretches the image to fill the view, and
                        // any other value keeps its aspect ratio inside the view.
                        if( Settings.getGbsettingsAdsBannerStretch() == 0 ) {
                            im.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            im.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                    }
                }else if (adsType.contentEquals("homeRectangle")){

                        // The rectangle's width comes from a dimension resource and is capped at
                        // the screen width.
                        int width = c.getResources().getDimensionPixelSize(R.dimen.widget_ads_rectangle_width);
                        if (width > UiUtils.getScreenWidth(c)){
                            width = UiUtils.getScreenWidth(c);
                        }
                        final int widthp = width;
                        // The height is 83% of the width, truncated. For example, a width of 300
                        // px gives (int) 249.0 = 249 px.
                        final int heightp = (int) (widthp*0.83);

                        im.setLayoutParams(new ViewGroup.LayoutParams(widthp, heightp));
                        im.setScaleType(ImageView.ScaleType.FIT_CENTER);

                }else if (adsType.contentEquals("splash")){
                    im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    im.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                im.setImageBitmap(adBitmap);
            }
        } catch (MalformedURLException e) {
            // Only malformed-URL and I/O errors are caught. Other runtime exceptions reach the
            // caller.
            GBLog.w(TAG, "problem loading image (malformed url)");
        } catch (IOException e) {
            GBLog.w(TAG, e.getMessage());
        }
        // Null on every failure path, which the loaders turn into a didFail callback.
        return im;
    }

    /**
     * Reloads the banner from the data already in mItem, without a new settings request, but only
     * if more than 15 seconds have passed since the last ad loaded. The first call only starts the
     * timer.
     */
    @Override
    protected void refreshAdViewBanner(final Activity c)
    {
        if (mLastTimeAdHasBeenRefreshed != -1)
        {
            // For example, if the last load was at 100000 ms, calls up to 115000 ms are skipped
            // and a call at 115001 ms reloads.
            if (System.currentTimeMillis()-mLastTimeAdHasBeenRefreshed > 15000)
            {
                GBLog.v(TAG, "refreshing ad");
                downloadBitmapAndSetBanner(c);
            }
            else
            {
                GBLog.v(TAG, "Ad refresh : not yet");
            }
        }
        else
        {
            // The first call after construction shows nothing new and only arms the 15-second
            // window.
            mLastTimeAdHasBeenRefreshed = System.currentTimeMillis();
        }
    }
}
