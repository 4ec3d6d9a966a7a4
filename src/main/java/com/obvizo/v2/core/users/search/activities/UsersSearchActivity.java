package com.obvizo.v2.core.users.search.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.users.search.fragments.UsersSearchFragment;

/**
 * The user search screen of a users section (extra "sectionId"), opened by the section's search button: it shows the
 * section's UsersSearchFragment in R.id.container, where the results then take its place.
 */
public class UsersSearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_search_activity);
        // After recreation the manager restores whatever the container holds, results included,
        // instead of a new search form.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, UsersSearchFragment.newInstance(getIntent().getStringExtra("sectionId")))
                    .commit();
        }
    }
}
