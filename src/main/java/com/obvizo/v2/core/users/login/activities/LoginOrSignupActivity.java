package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.login.fragments.LoginOrSignupFirstStepFragment;
import com.obvizo.v2.core.users.login.fragments.LoginOrSignupNextStepFragment;
import com.obvizo.v2.data.Settings;

/**
 * The login or sign-up form. Sign-up has a next step when the profile has fields that an account must fill: the first
 * step checks that the e-mail is free, the next one asks the fields and creates the account. A user already logged in
 * through a social account that lacks those fields gets the next step alone. Gives RESULT_OK once the user is in.
 */
public class LoginOrSignupActivity extends FragmentActivity implements GBApiUserManager.GBApiUserListener, GBApiUserManager.GBSocialLoginApiUserListener {

    /**
     * GBLoginActivity checks this code, so both login and sign-up report back under it.
     */
    public static final int REQUEST_CODE = 2003;

    private static final String EXTRA_IS_SIGN_UP = "isSignUp";

    public static void startActivity(Activity from, boolean isSignUp) {
        Intent intent = new Intent(from, LoginOrSignupActivity.class);
        intent.putExtra(EXTRA_IS_SIGN_UP, isSignUp);
        from.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.root_activity);
        findViewById(R.id.root_container).setBackground(DataManager.getDefaultDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl(),
                Settings.getGbsettingsLoginBackgroundcolor()));
        if (savedInstanceState == null) {
            boolean isSignUp = getIntent().getBooleanExtra(EXTRA_IS_SIGN_UP, false);
            // A sign-up by a user who is already logged in goes straight to the next step, with no
            // name, e-mail or password. The first step is told whether a next step will follow,
            // which is when the profile has fields an account must fill.
            Fragment step = isSignUp && GBApiUserManager.instance().isLoggedIn() ? new LoginOrSignupNextStepFragment(null, null, null)
                    : new LoginOrSignupFirstStepFragment(isSignUp, isSignUp && !LoginUtils.getMandatoryProfileFields().isEmpty());
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, step).commit();
        }
    }

    /**
     * Either the user is in, or the first step found the e-mail free and the next step follows.
     */
    @Override
    public void onRequestSuccess() {
        // The step now shown decides the outcome: the first step's success while still logged out
        // means the e-mail is free.
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.root_container);
        if (!GBApiUserManager.instance().isLoggedIn() && step instanceof LoginOrSignupFirstStepFragment) {
            LoginOrSignupFirstStepFragment firstStep = (LoginOrSignupFirstStepFragment) step;
            // On the back stack, so Back from the next step returns to the first step.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.root_container, new LoginOrSignupNextStepFragment(firstStep.getName(), firstStep.getLogin(), firstStep.getPassword()))
                    .addToBackStack(null)
                    .commit();
        } else {
            // Reached once logged in, whether by login, account creation or a profile update.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A failure leaves the current step open so the user can try again.
     */
    @Override
    public void onRequestFailed() {
    }

    @Override
    public void onSocialRequestSuccess(boolean needUpdate) {
        if (needUpdate) {
            // Not on the back stack, so Back closes the screen without RESULT_OK instead of
            // returning to the social step.
            getSupportFragmentManager().beginTransaction().replace(R.id.root_container, new LoginOrSignupNextStepFragment(null, null, null)).commit();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onSocialRequestFailed() {
    }
}
