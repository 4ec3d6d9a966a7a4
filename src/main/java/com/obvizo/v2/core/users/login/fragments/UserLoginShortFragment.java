/*
 * Creates the login screen body inside the view built by the parent fragment, taking every style
 * and text from Settings. The parent's onCreateView runs first so that getContentView(), mRootView
 * and mNavbar are available, and login_view_short is then inflated into the content container. The
 * login and signup buttons are put in the selected state before their backgrounds are set.
 * Optional pieces (baseline, logo or title, skip, signup, terms) are revealed only when their
 * settings permit. Login and signup both start LoginOrSignupActivity, with false and true, while
 * skip flags GBApiUserManager and calls the listener's loginSuccessful.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UserLoginShortFragment extends UserLoginFragment {

    /**
     * mSectionId, mGBUserApiLoginListener and mShowFragmentNavbar, read later for the skip button,
     * come from the parent, which receives these three arguments.
     */
    public UserLoginShortFragment(String pSectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        super(pSectionId, listener, showFragmentNavbar);
    }

    /**
     * Public no-argument form required for Android's own re-creation of the fragment.
     */
    public UserLoginShortFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to run before anything else, since the inflate target, mRootView and mNavbar all
        // come from the parent's view.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true, the short layout's children join the content container inside v,
        // so v.findViewById can reach them.
        inflater.inflate(R.layout.login_view_short, getContentView(), true);
        
        final GBButton loginButton = (GBButton) v.findViewById(R.id.login_login_button);
        loginButton.setGBSettingsFont(Settings.getGbsettingsLoginLoginButtontextfont());
        // Upper-cased with the default locale, e.g. "Sign me in" becomes "SIGN ME IN".
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext().toUpperCase());
        // The selected state lets any state_selected entries in the button's drawables or colour
        // lists apply.
        loginButton.setSelected(true);
        
        // The background colour and opacity settings become one colour int, which is given with
        // the gradient setting to build both the pressed and unpressed looks.
        final int loginButtonBackgroundColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(),
                Settings.getGbsettingsLoginLoginbuttonbackgroundopacity());
        loginButton.setStyledBackgroundWithPressedState(loginButtonBackgroundColorWithOpacity, Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient());
        
        loginButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                LoginOrSignupActivity.startActivity(getActivity(), false);
            }
        });
        
        // Found through mRootView, not v.
        final ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        // The int 0 means fully transparent black; here it is taken as unset and white is used
        // instead.
        if (backgroundColor == 0)
            backgroundColor = Color.WHITE;
        final Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl(), backgroundColor);
        background.setImageDrawable(backgroundDrawable);
        
        String baseline  = Settings.getGbsettingsLoginBaseline();
        // The baseline view is made visible only for valid text. TextView.setTextSize(float)
        // interprets the value as sp.
        if (Utils.isStringValid(baseline)) {
            TextView baselineTextView = (TextView) v.findViewById(R.id.login_baseline);
            baselineTextView.setVisibility(View.VISIBLE);
            baselineTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            baselineTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            baselineTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
            baselineTextView.setText(baseline);
        }
        
        String logo  = Settings.getGbsettingsLoginLogoImageurl();
        String title = Settings.getGbsettingsLoginTitle();
        // A valid logo URL suppresses the title entirely; the title shows only when no logo is
        // configured.
        if (Utils.isStringValid(logo)) {
            ImageView logoImageView = (ImageView) v.findViewById(R.id.login_logo);
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(logo));
        }
        else if (Utils.isStringValid(title)) {
            GBTextView titleTextView = (GBTextView) v.findViewById(R.id.login_title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient titleColorGradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // A disabled gradient is skipped, leaving the title coloured by its font setting
            // alone.
            if(titleColorGradient.isEnabled()){
                titleTextView.setGBSettingsGradient(titleColorGradient);
            }
            titleTextView.setText(title);
        }
        
        SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(mSectionId);
        // The parent's showSkipButton decides from the section's module type whether skipping is
        // allowed.
        if (showSkipButton(moduleType)){
            final GBButton skipButton = (GBButton) v.findViewById(R.id.login_skip_button);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setGBSettingsFont(Settings.getGbsettingsLoginSkipButtontextfont());
            skipButton.setText(Languages.getSkip());
            
            skipButton.setStyledBackgroundWithPressedState(Settings.getGbsettingsLoginSkipbuttonbackgroundcolor());
            skipButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The skip flag is recorded before loginSuccessful fires, so the listener
                    // already sees it. A null listener means the click only records the skip.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (mGBUserApiLoginListener != null) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });

            if (mShowFragmentNavbar){
                // This cast assumes the button sits in a RelativeLayout. The top margin is the
                // navbar height plus common_padding, e.g. 48 + 12 = 60 px, which keeps the button
                // clear of the navbar.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)skipButton.getLayoutParams();
                params.topMargin = mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding);
                skipButton.setLayoutParams(params);
            }
        }

        // The navbar is hidden after the skip margin step, which reads its height only when the
        // navbar is shown.
        if (!mShowFragmentNavbar) {
            mNavbar.setVisibility(View.GONE);
        }
        
        if (Settings.getGbsettingsLoginSignupenabled()) {
            final GBButton signupButton = (GBButton) v.findViewById(R.id.login_signup_button);
            signupButton.setVisibility(View.VISIBLE);
            // The font, label and colours come from the Signin-named settings.
            signupButton.setGBSettingsFont(Settings.getGbsettingsLoginSigninButtontextfont());
            signupButton.setText(Settings.getGbsettingsLoginSigninbuttontext().toUpperCase());
            // Selected like the login button, so state_selected resources also apply here.
            signupButton.setSelected(true);

            final int signupButtonBackgroundColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(),
                    Settings.getGbsettingsLoginSigninbuttonbackgroundopacity());
            signupButton.setStyledBackgroundWithPressedState(signupButtonBackgroundColorWithOpacity, Settings.getGbsettingsLoginSiginbuttonbackgroundcolorgradient());

            signupButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), true);
                }
            });
            // The terms link shows only when signup is on and the terms setting is valid;
            // otherwise it keeps its layout visibility.
            if (Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
                final TextView termsTextView = (TextView) v.findViewById(R.id.login_terms_of_service);
                termsTextView.setVisibility(View.VISIBLE);
                termsTextView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
                termsTextView.setText(Languages.getAgreeWithTermsOfSerfice());
                
                termsTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TermsDetailClassicActivity.startActivity(UserLoginShortFragment.this.getActivity());
                    }
                });
            }
        }
        // Returns the parent's view with the short login layout now inside its content container.
        return v;
    }
}
