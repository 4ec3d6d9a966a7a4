package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.data.Settings;

/**
 * The launcher: loads the settings, then opens the root activity on the home section.
 */
public class SplashscreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the sections loads the settings document, which gives the date formats.
        Settings.getGbsettingsSectionsIds();
        Utils.reinitFormatters();
        if (getIntent().hasExtra("notifType")) {
            // The tap on a push's notification: NotificationActivity opens what the push points at.
            startActivity(new Intent(this, NotificationActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        startActivity(new Intent(this, RootActivity.class));
        finish();
    }
}
