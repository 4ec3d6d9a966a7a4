// Stand-in for the support library's android.support.v4.graphics.drawable.DrawableCompat, written from
// its callers in this app (no support library is served here). Only the members the app calls are present.
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Drawable tinting helpers over the framework's own tint support.
 */
public final class DrawableCompat {

    private DrawableCompat() {
    }

    /** Returns the drawable mutated, so that tinting it leaves other users of its resource untouched. */
    public static Drawable wrap(Drawable drawable) {
        return drawable == null ? null : drawable.mutate();
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}
