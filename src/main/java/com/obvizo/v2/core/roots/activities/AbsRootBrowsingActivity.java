package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;

/**
 * The activity that browses the app's sections: it shows one section fragment at a time.
 */
public abstract class AbsRootBrowsingActivity extends FragmentActivity implements UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {

    protected String mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_activity);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each increment here is paired with the decrement in onStop, so this activity adds one to
        // the counter only while it is started.
        GBApplication.incrementCounter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GBApplication.decrementCounter();
    }

    public String getSectionId() {
        return mSectionId;
    }

    /**
     * Shows the section in place of the current one. A restricted section that the user may not open yet closes this
     * activity for the login gate; a logged-in user outside the section's groups gets the "not authorized" screen.
     */
    public void showSection(String sectionId) {
        // Stored before the gate, so onLogoutDone and getSectionId know the section even when the
        // gate closes the activity.
        mSectionId = sectionId;
        if (!Utils.startingLoggedinUsersActivity(this, sectionId)) {
            return;
        }
        Fragment fragment = GBApiUserManager.instance().isAuthorizedForSection(sectionId) ? NavigationAndDetailsFactory.getSectionFragment(sectionId)
                : new UserNotAuthorizedClassicFragment(sectionId, true, this);
        // replace drops the previous section fragment. commit() throws IllegalStateException once
        // the activity state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.root_container, fragment)
                .commit();
    }

    /**
     * After the logout of the "not authorized" screen, the section asks for a login again.
     */
    @Override
    public void onLogoutDone() {
        showSection(mSectionId);
    }
}
