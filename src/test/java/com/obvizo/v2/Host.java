/*
 * Starts the backend, opens a section's RootActivity under Robolectric and waits until its content
 * has loaded, and finds views that are actually visible on screen. openSection calls Backend.start
 * before building the activity, so the section's data is served from the first request.
 * idleUntilLoaded is the step callers repeat after any action that starts loading.
 */
package com.obvizo.v2;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.backend.Backend;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: opens sections with the backend stand-in running, and waits for their content.
 */
public class Host {

    public static RootActivity openSection(String sectionId) throws Exception {
        Backend.start();
        Intent intent = NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), sectionId);
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        idleUntilLoaded();
        return activity;
    }

    /**
     * Polls for up to 200 rounds, 20 ms apart, and returns once DataManager has no pending loads
     * and the main looper has nothing queued. Both checks are needed because background loads post
     * their results back to the main looper. On timeout it returns without failing.
     */
    public static void idleUntilLoaded() throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(android.os.Looper.getMainLooper());
        for (int i = 0; i < 200; i++) {
            mainLooper.idle();
            if (!DataManager.instance().hasPendingLoads() && mainLooper.isIdle()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * The first view of that type that is on screen.
     */
    public static <T extends View> T findShown(View view, Class<T> type) {
        // Depth-first and parent before children. A view counts only if it is shown and part of it
        // lies within the window. Returns null when no such view exists.
        if (type.isInstance(view) && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findShown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
