// Stand-in for the appcompat library's android.support.v7.view.ContextThemeWrapper, written from its callers in this
// app (no support library is served here).
package android.support.v7.view;

import android.content.Context;

/**
 * Stand-in for the appcompat library's ContextThemeWrapper: a context with its own theme, as the framework's.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
