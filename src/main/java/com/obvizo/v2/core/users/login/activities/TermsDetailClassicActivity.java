/*
 * Builds its view in code, without a layout: the terms' text in a padded TextView inside a
 * ScrollView, so long terms can scroll.
 */
package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.data.Settings;

/**
 * The terms of use screen, reachable without logging in: the terms that settings give.
 */
public class TermsDetailClassicActivity extends FragmentActivity {

    public static void startActivity(Activity from) {
        from.startActivity(new Intent(from, TermsDetailClassicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView terms = new TextView(this);
        // The not-found page's side padding is reused on all four sides.
        int padding = getResources().getDimensionPixelOffset(R.dimen.notfound_page_side_padding);
        terms.setPadding(padding, padding, padding, padding);
        // Without a unit, setTextSize takes scaled pixels, so the size follows the user's font
        // setting.
        terms.setTextSize(16);
        terms.setText(Settings.getGbsettingsLoginTerms());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(terms);
        setContentView(scroll);
    }
}
