package com.obvizo.v2.core.couponing.favorites.activities;

import android.support.v4.app.FragmentActivity;

/**
 * The saved coupons of the logged-in user.
 */
public class CouponingFavoritesSavedActivity extends FragmentActivity {
}
