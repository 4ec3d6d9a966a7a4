package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.kashfm1.R;

/**
 * The transitions between screens: the one that an activity just started plays over the one that opened it.
 */
public class NavigationAnimationUtils {

    /**
     * LATERAL: the new screen slides in from the right, pushing the old one to the left.
     */
    public enum NavigationAnimationType {
        LATERAL
    }

    /**
     * overridePendingTransition applies to the transition just requested, so call it right after
     * startActivity.
     */
    public static void overrideForwardAnimation(Activity activity, NavigationAnimationType type) {
        if (type == NavigationAnimationType.LATERAL) {
            activity.overridePendingTransition(R.anim.lateral_forward_in, R.anim.lateral_forward_out);
        }
    }
}
