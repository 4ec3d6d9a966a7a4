/*
 * Static helpers for Android UI code. They convert between dp and pixels, reshape ARGB colors
 * (including CSS rgba strings), and build GradientDrawable, StateListDrawable and PaintDrawable
 * backgrounds. Bitmap helpers tint, texture, fade, pad, circle-crop, anchor-crop and EXIF-rotate
 * images, and a nested type parses the binary nine-patch chunk that getNinePatchColored needs for
 * its paddings. Screen and status bar sizes are cached in static ints that use 0 to mean "not
 * computed yet". Many builders share convertDpToPixel for sizes and getDarkenColor for
 * pressed-state colors.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable.ShaderFactory;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.media.ExifInterface;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * Stateless apart from the static size caches below; every member is static, and the context-free
 * overloads fall back to GBApplication's application context.
 */
public class UiUtils {
    
    /**
     * Lazily filled by getScreenWidth and getScreenHeight. A 0 value, whether never set or a
     * failed lookup, makes the next call query the display again.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    
    /**
     * Computed once by getScreenDimensionsMinusStatusBarHeight. Navbar subtraction happens per
     * call, so it is never stored here.
     */
    private static int screenHeightMinusStatusBar = 0;
    /**
     * Filled by getStatusBarHeight only, independently of screenHeightMinusStatusBar, which reads
     * the system dimension itself.
     */
    private static int statusBarHeight = 0;
    
    private static final String TAG = UiUtils.class.getSimpleName();
    
    @SuppressWarnings("deprecation")
    public static Drawable getListSeparator(Context c, SeparatorType type, int color) {
        // LINE shape draws only its stroke, so the switch below decides both thickness and
        // pattern. The default branch sets no stroke at all.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.LINE);
        
    	// Stroke width is 1 px on API 21 and later and 0 below it.
    	int width = Utils.hasLollipop_API21() ? 1: 0;
        switch (type) {
        	case DASHED:
        		// Dash length and gap are both 2dp, e.g. 6 px each at 480 dpi. POINT below uses
        		// 1dp for both.
        		gd.setStroke(width, color, convertDpToPixel(2, c), convertDpToPixel(2, c));
        		break;
        	case PLAIN:
        		gd.setStroke(width, color);      
        		break;
        	case POINT:
        		gd.setStroke(width, color, convertDpToPixel(1, c), convertDpToPixel(1, c));
        		break;
        	default:
        		break;
        }
    	
    	return gd;
    }
    
    public static int convertDpToPixel(float dp) {
    	return convertDpToPixel(dp, GBApplication.getAppContext());
    }
    
    /**
     * This method converts dp unit to equivalent pixels, depending on device
     * density.
     * 
     * @param dp      A value in dp (density independent pixels) unit. Which we need to converteration into pixels
     * @param context Context to get resources and device specific display metrics
     * @return An int value (rounded up) to represent px equivalent to dp depending on device density
     */

    public static int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the dp-to-px factor. Example: 2dp at 240 dpi gives 3.0, and 1dp
        // gives 1.5, which the ceiling turns into 2 px.
        float px = dp * (metrics.densityDpi / 160f);
        return (int) Math.ceil((double) px);
    }
    
    public static float convertPixelsToDp(float px) {
    	return convertPixelsToDp(px, GBApplication.getAppContext());
    }
    
    /**
     * This method converts device specific pixels to density independent pixels.
     * 
     * @param px      A value in px (pixels) unit. Which we need to convert into db
     * @param context Context to get resources and device specific display metrics
     * @return A float value to represent dp equivalent to px value
     */

   	public static float convertPixelsToDp(float px, Context context) {
   		Resources resources = context.getResources();
   		DisplayMetrics metrics = resources.getDisplayMetrics();
   		// Inverse of convertDpToPixel but without rounding. For example, 3 px at 480 dpi gives
   		// 1.0dp, and 2 px at 240 dpi gives about 1.33dp.
   		float dp = px / (metrics.densityDpi / 160f);
   		return dp;
   	}
   	
   	public static String colorForCss(int color) {		
    	// Alpha becomes a 0..1 fraction for CSS. For example, alpha 0x80 gives 128/255 ≈ 0.502,
    	// and opaque red gives "rgba(255,0,0,1.0)".
    	return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + (Color.alpha(color) / 255f) + ")";
    }
   	
   	public static int addOpacity(int color, float alpha) {
   		// The original alpha is discarded and replaced by 0xFF * alpha, truncated, so 0.5 yields
   		// 127. A color of 0 is returned unchanged, so fully transparent black never gains opacity.
   		return (color != 0) ? Color.argb((int)(0xFF * alpha), Color.red(color), Color.green(color), Color.blue(color)) : color;
   	}
   	
   	public static BitmapDrawable addOpacity(BitmapDrawable d, float alpha) {
   		// Returns null for a null drawable or one without a positive intrinsic size, since no
   		// target bitmap could be created.
   		if (null == d || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
   			return null;
    	Bitmap bitmapInit = d.getBitmap();
        Bitmap bitmapWithOpacity = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapWithOpacity);
        Paint paint = new Paint();
        // The paint alpha scales the source pixels as they are drawn, so each output pixel's alpha
        // is its original alpha times the factor.
        paint.setAlpha((int)(0xFF * alpha));
        canvas.drawBitmap(bitmapInit, 0, 0, paint);
        return new BitmapDrawable(
                GBApplication.getAppResources(), bitmapWithOpacity);
   	}
   	
   	public static Bitmap drawableToBitmap(Drawable drawable) {
   		Bitmap bitmap = null;
   		
        // For a TransitionDrawable, layer 1, the layer the transition ends on, is used when it is
        // a BitmapDrawable.
        if (drawable instanceof TransitionDrawable && ((TransitionDrawable)drawable).getDrawable(1) instanceof BitmapDrawable) {
        	bitmap = ((BitmapDrawable)((TransitionDrawable)drawable).getDrawable(1)).getBitmap();
        }
        else if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so callers that modify it change
            // the drawable too.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        else {
        	// Drawables without an intrinsic size, such as a ColorDrawable, or a null drawable,
        	// leave the result null.
        	if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
	            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
	            		drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	            Canvas canvas = new Canvas(bitmap);
	            // Overwrites the drawable's bounds as a side effect so it fills the whole new
	            // bitmap.
	            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	            drawable.draw(canvas);
        	}
        }
        
        return bitmap;
   	}
   	
   	public static String borderTypeForCss(SeparatorType t) {
   		// Every separator type is rendered as a solid line; a null type still fails
   		t.ordinal();
    	return "solid";
    }
   	
   	/**
   	 * Returns the screen dimensions.
   	 * 
   	 * @param c Context.
   	 * @return the screen dimensions (Point.[x,y]).
   	 */
    public static Point getScreenDimensions(Context c) {
   		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
   		Display display = wm.getDefaultDisplay();
   		Point size = new Point();
   		display.getSize(size);
   		
   		return size;
   	}
   	
   	public static int getScreenWidth(Context context) {
   		try {
   			// Only the first successful non-zero width is cached. If the lookup throws, the error
   			// is logged and 0 is returned.
   			if (screenWidth == 0)
   				screenWidth = getScreenDimensions(context).x;
   		} catch (Exception e) {
   			GBLog.e(TAG, e.getMessage(), e);
   		}
   		
   		return screenWidth;
   	}
   	
   	public static int getScreenHeight(Context context) {	
   		try {
   			// Same caching rule as getScreenWidth, applied to the height.
   			if (screenHeight == 0)
   				screenHeight = getScreenDimensions(context).y;
   		} catch (Exception e) {
   			GBLog.e(TAG, e.getMessage(), e);
   		}

   		return screenHeight;
   	}
   	
   public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean navbarExpanded, boolean navbarCollapsed, String idSection) {
	   // Only the first call computes the base height, so later calls, in any orientation, reuse
	   // that value. Example: a 1920 px screen with a 63 px status bar stores 1857.
	   if (screenHeightMinusStatusBar == 0) {		   
		   int statusBar = 0;
		   
		   int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		   // getIdentifier returns 0 when the platform dimension is missing; the status bar then
		   // counts as 0 px.
		   if (resId > 0) {
			   statusBar = context.getResources().getDimensionPixelSize(resId); 
		   }
		   
		   screenHeightMinusStatusBar = getScreenHeight(context) - statusBar;
	   }
	   
	   // Expanded takes priority when both flags are set. Navbar heights come per section from
	   // NavbarUtils.
	   if (navbarExpanded) {
		   return screenHeightMinusStatusBar - NavbarUtils.getNavbarHeight(idSection);
	   } else if (navbarCollapsed) {
			return screenHeightMinusStatusBar - NavbarUtils.getCollapsedNavbarHeight(idSection);
		} else {
			return screenHeightMinusStatusBar;
		}
   	}
   
   public static int getStatusBarHeight(Context context) {
	   if (statusBarHeight == 0) {		   
		   int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		   if (resId > 0) {
			   statusBarHeight = context.getResources().getDimensionPixelSize(resId); 
		   }
		   else {
			   // Fallback to the app's own statusbar_height dimension when the platform resource
			   // is absent.
			   statusBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.statusbar_height); 
		   }
	   }
	   
	   return statusBarHeight;
   	}
   
   /* Decoded nine-patch chunk: stretch divisions, region colors and paddings */
   public static class NinePatchChunk {
       /**
        * Stretch division coordinates read from the chunk. mDivX and mDivY lengths must be even
        * and non-zero, as checked by checkDivCount.
        */
       public int[] mDivX;
       public int[] mDivY;
       public int[] mColor;
       /**
        * Content paddings from the chunk, handed to NinePatchDrawable by getNinePatchColored.
        */
       public Rect mPaddings = new Rect();
       
       /**
        * Fills the array from consecutive ints at the buffer's current position. The count comes
        * from the array length set earlier in deserialize.
        */
       static void readIntArray(int[] data, ByteBuffer buffer) {
           for (int i = 0, n = data.length; i < n; ++i) {
               data[i] = buffer.getInt();
           }
       }
       
       static void checkDivCount(int length) {
           // Zero or odd lengths are rejected. For example, 2 or 4 pass, while 0 or 3 throw
           // RuntimeException.
           if (length == 0 || (length & 0x01) != 0) {
               throw new RuntimeException("invalid nine-patch: " + length);
           }
       }
   }

   public static NinePatchChunk deserialize(byte[] data) {
   	// The chunk is read in the device's native byte order, matching the in-memory form returned by
   	// Bitmap.getNinePatchChunk.
   	ByteBuffer byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
       // A leading zero byte marks the chunk as not serialized, and the method returns null before
       // reading anything else.
       byte wasSerialized = byteBuffer.get();
       if (wasSerialized == 0) return null;

       NinePatchChunk chunk = new NinePatchChunk();
       // The three counts are single signed bytes, read in order X divisions, Y divisions, colors.
       // They only size the arrays here; the values are read later.
       chunk.mDivX = new int[byteBuffer.get()];
       chunk.mDivY = new int[byteBuffer.get()];
       chunk.mColor = new int[byteBuffer.get()];

       NinePatchChunk.checkDivCount(chunk.mDivX.length);
       NinePatchChunk.checkDivCount(chunk.mDivY.length);

       // skip 8 bytes
       byteBuffer.getInt();
       byteBuffer.getInt();

       // Fields are read strictly in buffer order, and Rect's own left, top, right, bottom order
       // does not apply.
       chunk.mPaddings.left = byteBuffer.getInt();
       chunk.mPaddings.right = byteBuffer.getInt();
       chunk.mPaddings.top = byteBuffer.getInt();
       chunk.mPaddings.bottom = byteBuffer.getInt();

       // skip 4 bytes
       byteBuffer.getInt();

       // Arrays follow the header back to back in X, Y, color order. Reading them in another order
       // would misassign every value.
       NinePatchChunk.readIntArray(chunk.mDivX, byteBuffer);
       NinePatchChunk.readIntArray(chunk.mDivY, byteBuffer);
       NinePatchChunk.readIntArray(chunk.mColor, byteBuffer);

       return chunk;
   }

   public static Drawable getNinePatchColored(Bitmap bitmap, int color) {
   	Drawable result = null;

   	byte[] chunk = bitmap.getNinePatchChunk();
   	// Only real nine-patch bitmaps keep their shape. Anything else becomes a flat ColorDrawable of
   	// the color.
   	if (android.graphics.NinePatch.isNinePatchChunk(chunk)) {
   		NinePatchChunk npc = UiUtils.deserialize(chunk);
           result = new NinePatchDrawable(GBApplication.getAppResources(), bitmap, bitmap.getNinePatchChunk(), npc.mPaddings,null);
           // SRC_IN keeps the nine-patch's alpha and replaces its RGB with the given color,
           // tinting the whole image one color.
           result.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
       } else {
       	result = new ColorDrawable(color);
       }

   	return result;
   }
   
   public static Bitmap createTexturedBitmap(Bitmap from, Bitmap texture, Rect dest) {
   	Bitmap bm = null;
       try {
       	bm = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Config.ARGB_8888);
       	Canvas cvs = new Canvas(bm);
       	Paint p = new Paint();
       	cvs.drawBitmap(from, 0f, 0f, p);  	

       	// After the mask is drawn, SRC_IN makes the texture appear only where `from` has alpha,
       	// clipped to its shape.
       	p.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

   		// The texture is stretched to dest's size without filtering before being drawn into dest.
   		// Any exception, including a null input, yields null after a warning.
   		Bitmap newBitmap = Bitmap.createScaledBitmap(texture, dest.width(), dest.height(), false);
   		cvs.drawBitmap(newBitmap, null, dest, p);
   	} catch (Exception e) {
   		GBLog.w(TAG, "Impossible to textured bitmap " + e.getMessage());
   		bm = null;
   	}

       return bm;
   }
   
   private static Bitmap createTexturedBitmap(Bitmap from, Bitmap texture) {
       // A null source short-circuits to null. Otherwise the texture covers the whole source area.
       return from != null ? createTexturedBitmap(from, texture, new Rect(0, 0, from.getWidth(), from.getHeight())) : null;
   }

   private static Bitmap createColoredBitmap(Bitmap from, int color, Mode mode) {
   	Bitmap bm = null;
       try {
           bm = Bitmap.createBitmap(from.getWidth(), from.getHeight(), Config.ARGB_8888);
           Canvas cvs = new Canvas(bm);
           Paint p = new Paint();
           // The filter is applied while copying, so the source itself is untouched. A null source
           // throws inside the try and ends as null.
           p.setColorFilter(new PorterDuffColorFilter(color, mode));
           cvs.drawBitmap(from, 0f, 0f, p);
       } catch (Exception e) {
           GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
           bm = null;
       }

       return bm;
   }
   
   public static Bitmap createBitmapWithMargins(Bitmap from, float percentageMargin) {
    Bitmap bm = null;
       try {
        // Margins are a fraction of each side, truncated. Example: 100x50 with 0.1 gives margins
        // 10 and 5, a 120x60 canvas, and the source drawn at (10, 5).
        int marginW = (int)(from.getWidth() * percentageMargin);
        int marginH = (int)(from.getHeight() * percentageMargin);
           bm = Bitmap.createBitmap(from.getWidth() + 2 * marginW, from.getHeight() + 2 * marginH, Config.ARGB_8888);
           Canvas cvs = new Canvas(bm);
           Paint p = new Paint();
           cvs.drawBitmap(from, marginW, marginH, p);
       } catch (Exception e) {
           GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
           bm = null;
       }

       return bm;
   }

   public static Bitmap createColoredBitmap(Bitmap from, int color) {
       return createColoredBitmap(from, color, Mode.SRC_IN);
   }
   
   public static Bitmap createPressedBitmap(Bitmap from) {
       // SRC_ATOP lays translucent black (alpha 100 of 255) only over the icon's visible pixels,
       // darkening them without changing its outline.
       return createColoredBitmap(from, Color.argb(100, 0, 0, 0), Mode.SRC_ATOP);
   }
   
   public static Bitmap createDisabledBitmap(Bitmap from) {
       // MULTIPLY with a faint white (alpha 50) changes the icon's colors while its shape stays
       // the same.
       return createColoredBitmap(from, Color.argb(50, 0xFF, 0xFF, 0xFF), Mode.MULTIPLY);
   }

   public static Bitmap createTexturedOrColoredBitmap(Bitmap from, Bitmap texture, int color) {
   	// The texture wins whenever it is non-null, and the color is then ignored.
   	return texture != null ? createTexturedBitmap(from, texture) : createColoredBitmap(from, color);
   }
   
   public static Bitmap adjustOpacity(Bitmap bitmap, int opacity){

       // Works on an ARGB_8888 mutable copy, so the input bitmap is never changed. A null input
       // gives null.
       Bitmap mutableBitmap = (bitmap == null) ? null : bitmap.copy(Config.ARGB_8888, true);

       if (mutableBitmap != null)
       {
           Canvas canvas = new Canvas(mutableBitmap);
           // Only the low 8 bits count, e.g. 300 becomes 44. DST_IN multiplies each pixel's alpha
           // by opacity/255, so 128 roughly halves it.
           int colour = (opacity & 0xFF) << 24;
           canvas.drawColor(colour, Mode.DST_IN);
       }

       return mutableBitmap;
   }
   
   /**
    * Init listview to remove some graphical artefacts such as border shadow, selector color...
    * 
    * @param listView
    */
   public static void reinitListView(ListView listView) {
       // A 0 cache color hint means transparent, so list items do not get a solid-colored scroll
       // cache background.
       listView.setCacheColorHint(0);

       listView.setClipToPadding(false);

       listView.setDivider(null);

       listView.setFadingEdgeLength(0);
       
      	// An empty StateListDrawable matches no state, so pressed or focused rows get no
      	// highlight.
      	listView.setSelector(new StateListDrawable());
   }
	
	public static void reinitRecyclerView(RecyclerView recyclerView) {
		recyclerView.setClipToPadding(false);
		recyclerView.setFadingEdgeLength(0);
	}
   
   public static int getDarkenColor(int pColor) {
   	int color = pColor;
   	
       // A color of 0 passes through untouched. Any other color comes back opaque, because
       // HSVToColor(float[]) sets alpha to 0xFF.
       if (color != 0) {
           float hsv[] = new float[3];
           Color.colorToHSV(color, hsv);
           // Value is scaled to 70%. For example, white (V = 1.0) becomes V = 0.7, a mid grey.
           hsv[2] = hsv[2] * 0.7f; // Slightly darks the touch color
           color = Color.HSVToColor(hsv);
       }
       
       return color;
   }

	public static GradientDrawable createOvalBackground(int backgroundColor) {
		GradientDrawable ovalBackground = new GradientDrawable();
		ovalBackground.setShape(GradientDrawable.OVAL);
		ovalBackground.setColor(backgroundColor);
		return ovalBackground;
	}
	
	public static GradientDrawable createOvalBackground(Context c, int backgroundColor, int borderColor) {
		GradientDrawable ovalBackground = new GradientDrawable();
		ovalBackground.setShape(GradientDrawable.OVAL);
		ovalBackground.setColor(backgroundColor);
		if (borderColor != 0) {
			// The 1dp border is added only for a non-zero border color; 0 means no stroke.
			ovalBackground.setStroke(convertDpToPixel(1, c), borderColor);
		}
		
		return ovalBackground;
	}
	
	public static GradientDrawable createRoundedBackground(Context c, int backgroundColor, int borderColor, boolean rounded) {
		GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
		fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
	    if (rounded) {
	    	fieldBackgroundDrawable.setCornerRadius(convertDpToPixel(3, c));
	    }
	    
		// A 1dp stroke is always set here, even when borderColor is 0. Corners are 3dp only when
		// rounded.
		fieldBackgroundDrawable.setStroke(convertDpToPixel(1, c), borderColor);
		fieldBackgroundDrawable.setColor(backgroundColor);
		
		return fieldBackgroundDrawable;
	}
	
	public static GradientDrawable createRectangleBackground(int backgroundColor, int borderRadius) {
		GradientDrawable rectangleBackground = new GradientDrawable();
		rectangleBackground.setShape(GradientDrawable.RECTANGLE);

		rectangleBackground.setColor(backgroundColor);		
		// borderRadius is used as raw pixels, with no dp conversion, unlike the other builders.
		rectangleBackground.setCornerRadius(borderRadius);
		
		return rectangleBackground;
	}
	
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
    	int bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
    	int bitmapHorizontalOffset = 0;
    	int bitmapVerticalOffset = 0;
    	
    	// The crop window is the centered square with the shorter side. Example: 200x100 gives
    	// size 100, horizontal offset 50, and a circle of radius 50 centered at (100, 50).
    	if (bitmap.getWidth() > bitmap.getHeight()) {
    		bitmapHorizontalOffset = (bitmap.getWidth() - bitmap.getHeight()) / 2;
    	} else {
    		bitmapVerticalOffset = (bitmap.getHeight() - bitmap.getWidth()) / 2;
    	}
    	
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // The opaque white circle acts as a mask. SRC_IN then keeps bitmap pixels only inside it.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmapSize / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        // Cuts the centered square out of the full-size result, so the output is always bitmapSize
        // x bitmapSize.
        return Bitmap.createBitmap(output, bitmapHorizontalOffset, bitmapVerticalOffset, bitmapSize, bitmapSize);
    }
    
    public static void hideSoftKeyboard(Activity activity) {
       // Check if no view has focus:
       View v = activity.getCurrentFocus();
       // Without a focused view there is no window token to pass, and nothing is done.
       if (v != null) {
           InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
           inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
       }
    }
    
	public static Drawable setTintDrawable(Drawable d, int color) {
		// Tint goes onto the wrapper, so callers must use the returned drawable rather than the
		// one they passed in.
		Drawable wrappedDrawable = DrawableCompat.wrap(d);

		DrawableCompat.setTint(wrappedDrawable, color);

		return wrappedDrawable;
	}
	
	public static boolean useImages3x() {
		float density = GBApplication.getAppContext().getResources().getDisplayMetrics().density;
		// Threshold between densities. 3.0 (xxhdpi) and 2.625 (420 dpi) qualify, while 2.0 (xhdpi)
		// does not.
		return density >= 2.6f;
	}

	public static StateListDrawable createButtonBackgroundWithPressedState(int backgroundColor, boolean rounded) {
		GradientDrawable pressedStatedBackgroundDrawable = new GradientDrawable();
		pressedStatedBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
	    if (rounded) {
	    	// This uses the context-free dp conversion, i.e. the application context's display
	    	// metrics.
	    	pressedStatedBackgroundDrawable.setCornerRadius(convertDpToPixel(3));
	    }
		pressedStatedBackgroundDrawable.setColor(getDarkenColor(backgroundColor));
		
		GradientDrawable fieldBackgroundDrawable = new GradientDrawable();
		fieldBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
	    if (rounded) {
	    	fieldBackgroundDrawable.setCornerRadius(convertDpToPixel(3));
	    }
		fieldBackgroundDrawable.setColor(backgroundColor);
		
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.setExitFadeDuration(100);
		// StateListDrawable uses the first matching state set, so pressed must come before the
		// empty set, which matches every state.
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedStatedBackgroundDrawable);
		stateListDrawable.addState(new int[]{}, fieldBackgroundDrawable);
		return stateListDrawable;
	}

	public static Drawable generateBackgroundBorder(Context context, int color) {
		GradientDrawable borderBG = new GradientDrawable();
		borderBG.setColor(Color.TRANSPARENT);
		// Transparent fill with a 1dp black outline.
		borderBG.setStroke(UiUtils.convertDpToPixel(1, context), Color.BLACK);
		
		return borderBG;
	}

	public static int exifToDegrees(int exifOrientation){        
		int imageOrientation = 0;
		
        // Only the three pure rotations map to degrees. Normal, undefined and mirrored
        // orientations all give 0.
        if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) 
        	imageOrientation = 90;
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) 
        	imageOrientation = 180;
        else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) 
        	imageOrientation = 270;
    
        return imageOrientation;
    }
	
	public static void generateEffectImageOverlay(int imageEffect, View overlayView) {
		generateEffectImageOverlay(imageEffect, overlayView, false);
    }
	
	public static void generateEffectImageOverlay(int imageEffect, View overlayView, boolean gradientReversed) {
		generateEffectImageOverlay(imageEffect, overlayView, gradientReversed, -1f);
	}
	
	@SuppressWarnings("deprecation")
	public static void generateEffectImageOverlay(int imageEffect, View overlayView, boolean gradientReversed, float opacity) {
		// A null view makes every variant a no-op.
		if (overlayView != null)
			switch (imageEffect) {
				case 1: // black gradient
					overlayView.setBackground(overlayView.getResources().getDrawable(gradientReversed ? R.drawable.node_list_visuel_gradient_reversed : R.drawable.node_list_visuel_gradient));
					break;
				case 2: // dark overlay
					// Opacity outside 0..1, including the -1 default from the shorter overloads,
					// falls back to 0.4. For example, 0.6 yields alpha 153.
					overlayView.setBackgroundColor(UiUtils.addOpacity(Color.BLACK, opacity <= 1 && opacity >= 0 ? opacity : 0.4f));
					break;
				default:
					// Any other effect code clears the background.
					overlayView.setBackground(null);
					break;
			}
	}
	
	public static int generateRandomColor() {
		Random rnd = new Random();
		// Alpha is fixed at 255, so the color is always opaque; each channel is drawn from 0..255.
		return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
	}
	
	public static Bitmap imageFileRotationFix(String imageFile, Bitmap image) {
		// Without a path passing Utils.isStringNonNull or without a bitmap, the input is returned
		// unchanged.
		if(Utils.isStringNonNull(imageFile) && image != null) {
			try {
				ExifInterface exif = new ExifInterface(imageFile);
				// A missing orientation tag reads as ORIENTATION_NORMAL, which maps to 0 and
				// leaves the bitmap untouched.
				int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				
				int rotate = exifToDegrees(exifOrientation);
				
				if (rotate != 0 && image != null) {
					int w = image.getWidth();
					int h = image.getHeight();
					
					Matrix mtx = new Matrix();
					mtx.preRotate(rotate);
					
					// Builds a filtered, rotated copy. For 90 or 270 degrees, width and height
					// swap, e.g. 400x300 becomes 300x400.
					image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, true);
				}
		        } catch (Exception e) {
		        	// Errors such as an unreadable file are logged, and the bitmap returned is the
		        	// one held at that point.
		        	GBLog.e(TAG, e.getMessage(), e);
		        }
			
		}
		
		return image;
	}
	
	public static Bitmap generateSettingsImageBitmap(GBSettingsImage gbSettingsIcon, int color) {
		Bitmap bitmapSettings = null;
		if (gbSettingsIcon != null && gbSettingsIcon.isValid()) {
			// The bitmap comes from DataManager's settings cache by image URL. Invalid or null
			// settings give null.
			bitmapSettings = DataManager.instance().getSettingsBitmap(gbSettingsIcon.getImageUrl());
			if (!gbSettingsIcon.isColored())
				bitmapSettings = UiUtils.createColoredBitmap(bitmapSettings, color);
		}
		
		return bitmapSettings;
	}

	public static Drawable createIconDrawableColorWithPressedStateForPreLollipop(Drawable iconDrawable, int iconColor) {
		iconDrawable = DrawableCompat.wrap(iconDrawable);
		// mutate keeps the tint list from spreading to other drawables that share the same
		// constant state.
		iconDrawable = iconDrawable.mutate();
		DrawableCompat.setTintList(iconDrawable, generateColorStateList(iconColor));
		
		return iconDrawable;
	}
	
	@SuppressWarnings("deprecation")
	public static Drawable createIconDrawableColorWithPressedState(Drawable iconDrawable, int iconColor) {
		Drawable drawable = null;

		// Null input gives a null result.
		if (iconDrawable == null)
			drawable = null;
		else {

			if (Utils.hasLollipop_API21()) {
				Drawable drawableDefault;
				Drawable drawablepressed;

				drawableDefault = DrawableCompat.wrap(iconDrawable).mutate();
				// A separate instance from the constant state, mutated, so pressed and default
				// copies can carry different tints.
				drawablepressed = drawableDefault.getConstantState().newDrawable().mutate();
				DrawableCompat.setTint(drawableDefault, iconColor);

				// Pressed uses the 70%-value shade from getDarkenColor.
				DrawableCompat.setTint(drawablepressed, getDarkenColor(iconColor));

				final StateListDrawable stateListDrawable;
				drawable = stateListDrawable = new StateListDrawable();

				// Pressed is added first because the first matching state set wins.
				stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, drawablepressed);
				stateListDrawable.addState(new int[] {}, drawableDefault);
				stateListDrawable.setExitFadeDuration(100);

			} else {
				drawable = createIconDrawableColorWithPressedStateForPreLollipop(iconDrawable, iconColor);
			}
		}

		return drawable;
	}

	public static Bitmap generateColorBitmap(int color) {
		// A 2x2 bitmap filled entirely with the color, for uses that need a bitmap rather than a
		// ColorDrawable.
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable cr = new ColorDrawable(color);
		cr.setBounds(0, 0, 2, 2);
		cr.draw(canvas);
		return bitmap;
	}
	
	public static ColorStateList generateColorStateList(int iconColor) {
		// State arrays and colors are matched by index. The first matching entry wins, so pressed
		// maps to the darker color and the empty set to the base color.
		ColorStateList csl = new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] {}
			}, new int[] {
				getDarkenColor(iconColor),
				iconColor
			}
		);
		
		return csl;
	}
	
    public static Bitmap cropAnchorBitmap(Bitmap bitmap, float xAnchorPercent, float yAnchorPercent, int newWidth, int newHeight) {
        int actualWidth = bitmap.getWidth();
        int actualHeight = bitmap.getHeight();

        float downsizeWidth = (float) newWidth / actualWidth;
        float downsizeHeight = (float) newHeight / actualHeight;
        // The larger factor makes the scaled image cover the whole target, with any overflow
        // cropped. Example: 400x200 into 100x100 gives factors 0.25 and 0.5, so 0.5 and a scaled
        // size of 200x100.
        float downsizeFactor = Math.max(downsizeWidth, downsizeHeight);

        float newScaledWidth = downsizeFactor * actualWidth;
        float newScaledHeight = downsizeFactor * actualHeight;

        // The anchor picks which part of the overflow is kept. In the example, x = 0.5 gives left
        // = (100 - 200) * 0.5 = -50, a centered crop, while 0 keeps the left edge and 1 the right
        // edge.
        float left = (newWidth - newScaledWidth) * xAnchorPercent;
        float top = (newHeight - newScaledHeight) * yAnchorPercent;

        RectF targetRect = new RectF(left, top, left + newScaledWidth, top + newScaledHeight);
        // The output reuses the source's bitmap config at exactly the requested size.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(bitmap, null, targetRect, null);

        return dest;
    }

    public static boolean shouldContentStartUnderNavbar(String sectionId, boolean isChildActivity) {
    	// Both variants require a transparent navbar, thumbnails shown and no categories. Child
    	// activities also require getGbsettingsSectionsMarginTop(sectionId, true) to be 0.
    	if (isChildActivity) {
    		return NavbarUtils.isNavbarTransparent(sectionId) && Settings.getGbsettingsSectionsShowthumb(sectionId) && !Settings.getGbsettingsSectionsHasCategories(sectionId) && Settings.getGbsettingsSectionsMarginTop(sectionId, true) == 0;
    	} else {
    		return NavbarUtils.isNavbarTransparent(sectionId) && Settings.getGbsettingsSectionsShowthumb(sectionId) && !Settings.getGbsettingsSectionsHasCategories(sectionId);
    	}
    }

    public static Drawable generateGradientBackground(GBSettingsGradient gbSettingsGradient) {
        ShaderFactory gradientFactory = gbSettingsGradient.getShaderFactory();
        PaintDrawable gradientDrawable = new PaintDrawable();
        gradientDrawable.setShape(new RectShape());
        // The shader factory builds the gradient for the drawable's current size, so it adapts
        // when bounds change.
        gradientDrawable.setShaderFactory(gradientFactory);
        return gradientDrawable;
    }

    public static Drawable generateOvalGradientBackground(GBSettingsGradient gbSettingsGradient) {
        ShaderFactory gradientFactory = gbSettingsGradient.getShaderFactory();
        PaintDrawable gradientDrawable = new PaintDrawable();
        // Same gradient setup as generateGradientBackground, painted on an oval instead of a
        // rectangle.
        gradientDrawable.setShape(new OvalShape());
        gradientDrawable.setShaderFactory(gradientFactory);
        return gradientDrawable;
    }
}
