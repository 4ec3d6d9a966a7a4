/*
 * Picks one of three login fragments from the settings' login template, passes itself to each as
 * its listener, and ends through loginSuccessful, which the fragment calls directly or
 * onActivityResult calls when LoginOrSignupActivity comes back with RESULT_OK. The section id
 * comes from the starting activity in the intent extras and is read again only when the login
 * succeeds.
 */
package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginLongFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginShortFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginSocialFragment;
import com.obvizo.v2.data.Settings;

/**
 * The login gate shown before a restricted section, in the login template that settings choose. Once the user is in
 * (logged in, or skipped), the section that was closed opens; started from elsewhere, the gate just gives RESULT_OK.
 */
public class GBLoginActivity extends FragmentActivity implements UserLoginFragment.GBUserApiLoginListener {

    /**
     * Boolean extra: only when it is true and a section id came along does loginSuccessful open
     * the section.
     */
    public static final String EXTRA_FROM_RESTRICTED = "fromRestricted";

    public static void startActivity(Activity from, int requestCode, boolean fromRestricted) {
        Intent intent = new Intent(from, GBLoginActivity.class);
        intent.putExtra(EXTRA_FROM_RESTRICTED, fromRestricted);
        // The section id is added only when started from an AbsRootBrowsingActivity; otherwise the
        // extra is absent, loginSuccessful reads null and opens nothing.
        if (from instanceof AbsRootBrowsingActivity) {
            intent.putExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID, ((AbsRootBrowsingActivity) from).getSectionId());
        }
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_activity);
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // so adding it again would stack a second one.
        if (savedInstanceState == null) {
            String sectionId = getIntent().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID);
            Fragment fragment;
            // Any template other than SHORT or SOCIAL falls to the long form; none of them shows
            // its own navbar.
            switch (Settings.getGbsettingsLoginTemplate()) {
                case SHORT:
                    fragment = new UserLoginShortFragment(sectionId, this, false);
                    break;
                case SOCIAL:
                    fragment = new UserLoginSocialFragment(sectionId, this, false);
                    break;
                default:
                    fragment = new UserLoginLongFragment(sectionId, this, false);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of LoginOrSignupActivity, matched by its REQUEST_CODE, counts; a
        // cancelled form leaves the gate open.
        if (requestCode == LoginOrSignupActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            loginSuccessful();
        }
    }

    @Override
    public void loginSuccessful() {
        String sectionId = getIntent().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID);
        // With fromRestricted true and a section id, the section's screen is started before the
        // gate finishes. The result must be set before finish, or the caller would not get it.
        if (getIntent().getBooleanExtra(EXTRA_FROM_RESTRICTED, false) && sectionId != null) {
            startActivity(NavigationAndDetailsFactory.getNavigationIntent(this, sectionId));
        }
        setResult(RESULT_OK);
        finish();
    }
}
