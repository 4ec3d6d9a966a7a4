package com.obvizo.v2.core.couponing.historical.activities;

import android.support.v4.app.FragmentActivity;

/**
 * The coupons that the logged-in user has used.
 */
public class CouponingHistoricalActivity extends FragmentActivity {
}
