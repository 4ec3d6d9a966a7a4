package com.obvizo.v2.core.users.search.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.kashfm1.R;

/**
 * The user search screen of a users section (extra "sectionId"), opened by the section's search button. Its search
 * fragment goes into R.id.container when the user search joins; until then the screen is empty.
 */
public class UsersSearchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users_search_activity);
    }
}
