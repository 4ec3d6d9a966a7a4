package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

/**
 * The app's main screen: the section that its intent names, or the home section, the first in settings.
 */
public class RootActivity extends AbsRootBrowsingActivity {

    /**
     * Told when a section's sorting tab or subsection is chosen.
     */
    public interface SortingChangeListener {

        void notifyChangeSorting(int tabIndex);

        void notifyChangeSubsection(int subsectionIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated, so the intent's section is shown
        // only on first creation and not shown again after a rotation.
        if (savedInstanceState == null) {
            showSection(getSectionToShow(getIntent()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent() calls see this intent and not the one that launched the
        // activity.
        setIntent(intent);
        showSection(getSectionToShow(intent));
    }

    private String getSectionToShow(Intent intent) {
        String sectionId = intent.getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID);
        // Without a section id extra, the home section is the first id in settings, so that list
        // must hold at least one id.
        return sectionId != null ? sectionId : Settings.getGbsettingsSectionsIds().get(0);
    }
}
