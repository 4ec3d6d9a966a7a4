package com.obvizo.v2.core.data.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's data access: the images and fonts that settings name (asset paths), and the content loaded from the
 * backend, delivered back on the main thread.
 */
public class DataManager {

    private static final String TAG = "DataManager";

    private static DataManager sInstance;

    private final HashMap<String, Bitmap> mSettingsBitmaps = new HashMap<>();
    private final HashMap<String, Typeface> mTypefaces = new HashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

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
        if (!Utils.isStringValid(imageUrl)) {
            return null;
        }
        if (!mSettingsBitmaps.containsKey(imageUrl)) {
            Bitmap bitmap = null;
            try (InputStream in = GBApplication.getAppContext().getAssets().open(imageUrl)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                GBLog.w(TAG, "No settings image " + imageUrl);
            }
            mSettingsBitmaps.put(imageUrl, bitmap);
        }
        return mSettingsBitmaps.get(imageUrl);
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
        return new BitmapDrawable(GBApplication.getAppResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * A font file that settings name, from the app's assets; null keeps the default font.
     */
    public Typeface getTypeface(String fontUrl) {
        if (!Utils.isStringValid(fontUrl)) {
            return null;
        }
        if (!mTypefaces.containsKey(fontUrl)) {
            Typeface typeface = null;
            try {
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
        return GBApplication.getAppResources().getDrawable(resId, null);
    }

    // REMOTE IMAGES

    /**
     * Shows the placeholder, then the image downloaded from the url once it has arrived.
     */
    public void loadItemImage(final String url, final ImageView imageView, Bitmap placeholder) {
        imageView.setImageBitmap(placeholder);
        imageView.setTag(url);
        if (!Utils.isStringValid(url)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may have been given another image meanwhile.
                            if (bitmap != null && url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    GBLog.w(TAG, "Image not loaded " + url + " : " + e.getMessage());
                }
            }
        });
    }
}
