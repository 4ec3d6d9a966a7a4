package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.models.content.GBGift;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's data access: the images and fonts that settings name (asset paths), and the content loaded from the
 * backend, delivered back on the main thread.
 */
public class DataManager {

    private static final String TAG = "DataManager";
    private static final String FAVORITES_PREFERENCES = "favorites";
    private static final String FAVORITES_KEY = "items";

    /**
     * Created on the first instance() call, under the class lock, and then kept for the life of
     * the process.
     */
    private static DataManager sInstance;

    /**
     * Keyed by asset path. A null value is cached for an image that is missing or undecodable, so
     * a failed asset is not opened again.
     */
    private final HashMap<String, Bitmap> mSettingsBitmaps = new HashMap<>();
    private final HashMap<String, Typeface> mTypefaces = new HashMap<>();
    /**
     * At most two loads run at once; later ones wait in submission order.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts loads that are queued or running.
     */
    private final AtomicInteger mPendingLoads = new AtomicInteger();

    /**
     * Told when an image downloaded by loadItemImageBitmap has arrived, on the main thread.
     */
    public interface OnLoadItemImageBitmapListener {

        void onImageLoaded(String imageUrl, Bitmap bitmap);

        void onImageLoadFailed(String imageUrl);
    }

    public static synchronized DataManager instance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    // SETTINGS RESOURCES

    /**
     * Decodes an image that settings name, from the app's assets; null when there is none.
     */
    public Bitmap getSettingsBitmap(String imageUrl) {
        // An invalid path returns null without being cached.
        if (!Utils.isStringValid(imageUrl)) {
            return null;
        }
        // containsKey rather than a null check, so a cached null counts as already tried.
        if (!mSettingsBitmaps.containsKey(imageUrl)) {
            Bitmap bitmap = null;
            try (InputStream in = GBApplication.getAppContext().getAssets().open(imageUrl)) {
                // decodeStream gives null for data it cannot decode; that null is cached like a
                // missing file.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                GBLog.w(TAG, "No settings image " + imageUrl);
            }
            mSettingsBitmaps.put(imageUrl, bitmap);
        }
        return mSettingsBitmaps.get(imageUrl);
    }

    /**
     * The settings image scaled down, keeping its proportions, to fit in reqWidth x reqHeight; a smaller one as it is.
     */
    public Bitmap getSettingsBitmap(String imageUrl, int reqWidth, int reqHeight) {
        Bitmap bitmap = getSettingsBitmap(imageUrl);
        // This returns the cached bitmap itself, shared with every other caller of the same path.
        if (bitmap == null || (bitmap.getWidth() <= reqWidth && bitmap.getHeight() <= reqHeight)) {
            return bitmap;
        }
        // The smaller ratio keeps the proportions. For example, 400x200 into 100x100 gives
        // min(0.25, 0.5) = 0.25, so the result is 100x50.
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        // Each side is kept at least 1 pixel, since createScaledBitmap throws on 0. For example,
        // 1000x2 into 100x100 gives a scale of 0.1, height 0.2 rounds to 0 and becomes 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public Drawable getSettingsDrawable(String imageUrl) {
        Bitmap bitmap = getSettingsBitmap(imageUrl);
        return bitmap == null ? null : new BitmapDrawable(GBApplication.getAppResources(), bitmap);
    }

    /**
     * The settings image scaled to width x height, or a plain drawable of the fallback colour when there is no image.
     * The two middle values that the navbars pass are not used here.
     */
    public static Drawable getDefaultDrawableRecized(String imageUrl, int fallbackColor, int left, int top, int width, int height) {
        Bitmap bitmap = instance().getSettingsBitmap(imageUrl);
        if (bitmap == null) {
            return new ColorDrawable(fallbackColor);
        }
        // Scaled to exactly width x height, ignoring proportions; both must be above 0, or
        // createScaledBitmap throws.
        return new BitmapDrawable(GBApplication.getAppResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * The settings image, or a plain drawable of the fallback colour when there is none.
     */
    public static Drawable getDefaultDrawable(String imageUrl, int fallbackColor) {
        Drawable drawable = instance().getSettingsDrawable(imageUrl);
        return drawable != null ? drawable : new ColorDrawable(fallbackColor);
    }

    /**
     * A font file that settings name, from the app's assets; null keeps the default font.
     */
    public Typeface getTypeface(String fontUrl) {
        if (!Utils.isStringValid(fontUrl)) {
            return null;
        }
        // A font that failed to load is cached as null, as images are, and is not tried again.
        if (!mTypefaces.containsKey(fontUrl)) {
            Typeface typeface = null;
            try {
                // createFromAsset throws when the font asset is missing or unreadable; that ends
                // up here as null.
                typeface = Typeface.createFromAsset(GBApplication.getAppContext().getAssets(), fontUrl);
            } catch (Exception e) {
                GBLog.w(TAG, "No font " + fontUrl);
            }
            mTypefaces.put(fontUrl, typeface);
        }
        return mTypefaces.get(fontUrl);
    }

    public Bitmap getBitmapFromResources(int resId) {
        return BitmapFactory.decodeResource(GBApplication.getAppResources(), resId);
    }

    public Drawable getDrawableFromResources(int resId) {
        // getDrawable with a Theme argument needs API level 21.
        return GBApplication.getAppResources().getDrawable(resId, null);
    }

    // BACKGROUND WORK

    /**
     * Runs the load off the main thread; the load posts its results to the main thread before it counts as done.
     */
    public void runInBackground(final Runnable load) {
        // Counted before it is submitted, so hasPendingLoads is already true when this returns.
        mPendingLoads.incrementAndGet();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    load.run();
                } finally {
                    // In finally, so a load that throws still counts as done, though it has posted
                    // nothing.
                    mPendingLoads.decrementAndGet();
                }
            }
        });
    }

    /**
     * True while a load started here (items, images) has not yet posted its result to the main thread.
     */
    public boolean hasPendingLoads() {
        // Turns false once the last load has posted, which can be before the main thread has run
        // what it posted.
        return mPendingLoads.get() > 0;
    }

    // SECTION CONTENT

    /**
     * Loads the first page of the feed of a section's subsection (its url from settings).
     *
     * @param useCache true for a first load, false for a refresh; there is no cache here, every load asks the backend
     */
    public void getItems(IDataManager.ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache) {
        getItems(listener, Settings.getGbsettingsSectionsFeedurl(sectionId, subsectionIndex), sectionId, subsectionIndex, null,
                useCache, false, false, false, false);
    }

    /**
     * Loads one page of items from a feed url (a nextPage url for the pages that follow), and gives it to the listener on
     * the main thread: its items as models (createItem), the url of its next page, and the Twitter account's profile
     * (GBTwitterPageInfos) when the page gives "infos". A sorting (null for the feed's own order) asks the backend for the
     * first page in that order with the "sort" parameter; the next pages' urls keep it. The cache flags have no
     * effect: every call asks the backend.
     */
    public void getItems(final IDataManager.ItemsListener listener, String feedUrl, String sectionId, int subsectionIndex, String sortingName,
                         boolean useCache, boolean isNextPage, boolean addToCache, boolean isSearch, boolean isFilter) {
        // The sort parameter goes only on a first page. For example, "feed?page=1" sorted by
        // "date" becomes "feed?page=1&sort=date", and "feed" becomes "feed?sort=date". An invalid
        // url is passed on unchanged and ends as itemsNotRetrieved.
        String url = sortingName != null && !isNextPage && Utils.isStringValid(feedUrl)
                ? feedUrl + (feedUrl.contains("?") ? "&" : "?") + "sort=" + Uri.encode(sortingName) : feedUrl;
        loadPage(listener, url, null, isNextPage, false);
    }

    /**
     * Loads one page of an item's comments (GBComment) from its comments url, or from a nextPage url for the pages that
     * follow, and gives it to the listener on the main thread. There is no cache here: every call asks the backend.
     */
    public void getComments(IDataManager.ItemsListener listener, String url, boolean forceRefresh) {
        // The final true makes every item of the page a GBComment instead of a createItem model.
        loadPage(listener, url, null, false, true);
    }

    /**
     * Loads one page of a user search (GET of the url with the params, "keywords" and "filters"), as getItems loads a
     * feed's; the next pages are asked with the nextPage url and isNextPage. The cache flags have no effect.
     */
    public void searchUsers(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                            boolean useCache, boolean isNextPage, boolean addToCache, boolean isFilter, Map<String, String> params) {
        loadPage(listener, url, params, isNextPage, false);
    }

    /**
     * The first page of the section's user search, at its url from settings.
     */
    public void searchUsers(IDataManager.ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache, Map<String, String> params) {
        searchUsers(listener, Settings.getGbsettingsSectionsSearchurl(sectionId), sectionId, subsectionIndex, null, useCache, false, false, false, params);
    }

    /**
     * The first page of a user search near the device: the url's [GEOLOC] becomes "lat,lng" of the last location, or
     * "," (no position) without one.
     */
    public void searchUsersByGeoloc(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                                    boolean useCache, boolean addToCache, boolean isFilter, Map<String, String> params) {
        Location location = GBGeolocManager.getInstance().getLastLocation();
        // Built from the doubles' own text, e.g. latitude 48.85 and longitude 2.35 give
        // "48.85,2.35". url must not be null.
        String position = location != null ? location.getLatitude() + "," + location.getLongitude() : ",";
        // isNextPage is always false: this only asks for a first page.
        searchUsers(listener, url.replace("[GEOLOC]", position), sectionId, subsectionIndex, sortingName, useCache, false, addToCache, isFilter, params);
    }

    private void loadPage(final IDataManager.ItemsListener listener, final String url, final Map<String, String> params, final boolean isNextPage,
                          final boolean comments) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                IDataManager.ItemsContainer container = null;
                // With an invalid url no request is made, and the listener gets itemsNotRetrieved.
                if (Utils.isStringValid(url)) {
                    HttpResult result = GBNetworkManager.instance().get(url, params);
                    try {
                        // A non-2XX answer, or a body that cannot be parsed, leaves the container
                        // null and is reported as not retrieved.
                        if (result.is2XX()) {
                            container = parseItems(new ObjectMapper().readTree(result.getDownloadStream()), comments);
                            // Tells the listener whether this page follows ones it already has.
                            container.isLoadMore = isNextPage;
                        }
                    } catch (Exception e) {
                        GBLog.e(TAG, "Feed not read " + url, e);
                    }
                }
                final IDataManager.ItemsContainer retrieved = container;
                // The listener is always called exactly once, on the main thread, whatever the
                // outcome.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (retrieved != null) {
                            listener.itemsRetrieved(retrieved);
                        } else {
                            listener.itemsNotRetrieved();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the form to the url, and gives the backend's JSON answer to the listener on the main thread.
     */
    public void postRequest(final String url, final Map<String, String> params, final IDataManager.RequestListener listener) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = GBNetworkManager.instance().post(url, params);
                // Starts as MissingNode so a body that is not JSON still reaches the listener as a
                // node.
                JsonNode answer = MissingNode.getInstance();
                try {
                    answer = new ObjectMapper().readTree(result.getDownloadStream());
                } catch (Exception e) {
                    GBLog.w(TAG, "No JSON answer from " + url);
                }
                // readTree may give null for an empty body; the listener gets MissingNode instead,
                // never null.
                final JsonNode retrieved = answer != null ? answer : MissingNode.getInstance();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success comes from the status alone: a 2XX without JSON gives true with
                        // a MissingNode.
                        listener.requestDone(result.is2XX(), retrieved);
                    }
                });
            }
        });
    }

    /**
     * A feed page {"items": [...], "nextPage": url or null}, with "infos" in a Twitter section's feed; the items are
     * comments in a page of comments.
     */
    private static IDataManager.ItemsContainer parseItems(JsonNode page, boolean comments) {
        IDataManager.ItemsContainer container = new IDataManager.ItemsContainer();
        // path gives a MissingNode when "items" is absent, and iterating it adds nothing, so such
        // a page is an empty list, not a failure.
        for (JsonNode item : page.path("items")) {
            container.items.add(comments ? new GBComment(item) : createItem(item));
        }
        // textValue is null when "nextPage" is absent, JSON null or not a string.
        container.nextPage = page.path("nextPage").textValue();
        // has is true even for "infos": null, which then reaches GBTwitterPageInfos as a null
        // node.
        if (page.has("infos")) {
            container.infos = new GBTwitterPageInfos(page.get("infos"));
        }
        return container;
    }

    /**
     * Told on the main thread whether the backend stored a comment posted by postComment.
     */
    public interface OnCommentPostedListener {

        void onCommentPosted(boolean posted);
    }

    /**
     * Posts a comment, its author's name and its text, to an item's post url.
     */
    public void postComment(final String postUrl, String name, String text, final OnCommentPostedListener listener) {
        // A LinkedHashMap keeps "name" before "text" in the posted form.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("name", name);
        params.put("text", text);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // Any non-2XX status counts as not posted.
                final boolean posted = GBNetworkManager.instance().post(postUrl, params).is2XX();
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCommentPosted(posted);
                    }
                });
            }
        });
    }

    /**
     * The model of a feed item, by its "type" ("video", "article", "tweet", "user", "gift", "photo", "sound", "event",
     * "maps"), GBItem otherwise.
     */
    public static GBItem createItem(JsonNode item) {
        // asText gives "" when "type" is absent, which falls to the default GBItem. Matching is
        // case-sensitive.
        switch (item.path("type").asText()) {
            case "video":
                return new GBVideo(item);
            case "article":
                return new GBArticle(item);
            case "tweet":
                return new GBTweet(item);
            case "user":
                return new GBUser(item);
            case "gift":
                return new GBGift(item);
            case "photo":
                return new GBPhoto(item);
            case "sound":
                return new GBSound(item);
            case "event":
                return new GBEvent(item);
            case "maps":
                return new GBMaps(item);
            default:
                return new GBItem(item);
        }
    }

    // FAVORITES

    /**
     * The favourites kept on the device: a JSON array of the items' JSON objects (createItem rebuilds them), in the
     * order they were added.
     */
    private ArrayNode readFavorites() {
        try {
            // "[]" is the value before the first add. Stored JSON that is not an array fails the
            // cast and is caught below.
            return (ArrayNode) new ObjectMapper().readTree(favoritesPreferences().getString(FAVORITES_KEY, "[]"));
        } catch (Exception e) {
            GBLog.e(TAG, "Favorites not read", e);
            // An unreadable list reads as empty, and the next addFavorite or removeFavorite writes
            // over the stored string with it.
            return new ObjectMapper().createArrayNode();
        }
    }

    private SharedPreferences favoritesPreferences() {
        return GBApplication.getAppContext().getSharedPreferences(FAVORITES_PREFERENCES, Context.MODE_PRIVATE);
    }

    private static int indexOfFavorite(ArrayNode favorites, GBItem item) {
        for (int i = 0; i < favorites.size(); i++) {
            // Favourites match by id as text; the item's id must not be null.
            if (item.getId().equals(favorites.get(i).path("id").asText())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The favourites, in the order they were added.
     */
    public List<GBItem> getFavorites() {
        List<GBItem> items = new ArrayList<>();
        // Every call reads the preferences again and builds new models, so the list is a snapshot.
        for (JsonNode item : readFavorites()) {
            items.add(createItem(item));
        }
        return items;
    }

    public boolean isFavorite(GBItem item) {
        return indexOfFavorite(readFavorites(), item) != -1;
    }

    public void addFavorite(GBItem item) {
        ArrayNode favorites = readFavorites();
        // An item already there by id is not added again, so ids stay unique and removal needs
        // only the first match.
        if (indexOfFavorite(favorites, item) == -1) {
            // apply writes to disk later, but the in-memory preferences change at once, so the
            // next readFavorites already sees the item at the end.
            favoritesPreferences().edit().putString(FAVORITES_KEY, favorites.add(item.getJson()).toString()).apply();
        }
    }

    public void removeFavorite(GBItem item) {
        ArrayNode favorites = readFavorites();
        int index = indexOfFavorite(favorites, item);
        if (index != -1) {
            favorites.remove(index);
            favoritesPreferences().edit().putString(FAVORITES_KEY, favorites.toString()).apply();
        }
    }

    // REMOTE IMAGES

    /**
     * Shows the placeholder, then the image downloaded from the url once it has arrived.
     */
    public void loadItemImage(final String url, final ImageView imageView, Bitmap placeholder) {
        imageView.setImageBitmap(placeholder);
        // The tag names the url this view now waits for. It is set even for an invalid url, so an
        // earlier download still in flight no longer matches.
        imageView.setTag(url);
        if (!Utils.isStringValid(url)) {
            return;
        }
        loadItemImageBitmap(url, new OnLoadItemImageBitmapListener() {
            @Override
            public void onImageLoaded(String imageUrl, Bitmap bitmap) {
                // The view may have been given another image meanwhile.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            // A failed download leaves the placeholder shown.
            @Override
            public void onImageLoadFailed(String imageUrl) {
            }
        });
    }

    /**
     * Downloads and decodes the image of the url, and gives it to the listener on the main thread.
     */
    public void loadItemImageBitmap(final String url, final OnLoadItemImageBitmapListener listener) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                // The url is not checked here; loadItemImage checks it before calling.
                HttpResult result = GBNetworkManager.instance().get(url, null);
                // decodeStream gives null for data that is not an image; that is reported as a
                // failure like a non-2XX answer.
                final Bitmap bitmap = result.is2XX() ? BitmapFactory.decodeStream(result.getDownloadStream()) : null;
                if (bitmap == null) {
                    GBLog.w(TAG, "Image not loaded " + url);
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onImageLoaded(url, bitmap);
                        } else {
                            listener.onImageLoadFailed(url);
                        }
                    }
                });
            }
        });
    }
}
