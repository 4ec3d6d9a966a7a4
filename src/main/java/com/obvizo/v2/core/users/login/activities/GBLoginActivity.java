package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;

import android.support.v4.app.FragmentActivity;

/**
 * The login gate shown before a restricted section.
 */
public class GBLoginActivity extends FragmentActivity {

    public static final String EXTRA_FROM_RESTRICTED = "fromRestricted";

    public static void startActivity(Activity from, int requestCode, boolean fromRestricted) {
        Intent intent = new Intent(from, GBLoginActivity.class);
        intent.putExtra(EXTRA_FROM_RESTRICTED, fromRestricted);
        from.startActivityForResult(intent, requestCode);
    }
}
