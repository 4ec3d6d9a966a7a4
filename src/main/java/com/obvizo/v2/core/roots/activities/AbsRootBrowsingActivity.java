package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;

/**
 * The activity that browses the app's sections: it shows one section fragment at a time.
 */
public abstract class AbsRootBrowsingActivity extends FragmentActivity {

    protected String mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GBApplication.incrementCounter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GBApplication.decrementCounter();
    }

    /**
     * Shows the section in place of the current one.
     */
    public void showSection(String sectionId) {
        mSectionId = sectionId;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.root_container, NavigationAndDetailsFactory.getSectionFragment(sectionId))
                .commit();
    }
}
