/*
 * Builds the login screen body on top of the view the parent fragment creates, styling every
 * widget from values read out of Settings. The parent's onCreateView must run first because it
 * supplies the content container, mRootView and mNavbar used here. The login_view_long layout is
 * then inflated into that container. The login button, background and navbar handling are always
 * set up, while the baseline, the logo or title, and the skip, signup and terms widgets appear
 * only when their settings allow. The login and signup buttons open LoginOrSignupActivity with
 * false and true respectively. Skip records the choice on GBApiUserManager and reports success to
 * the listener.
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

public class UserLoginLongFragment extends UserLoginFragment {

    /**
     * The skip logic below reads mSectionId, mGBUserApiLoginListener and mShowFragmentNavbar from
     * the parent, so these arguments drive that part of the screen.
     */
    public UserLoginLongFragment(String pSectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        super(pSectionId, listener, showFragmentNavbar);
    }

    /**
     * Public no-argument form, which Android needs when it re-creates a fragment on its own.
     */
    public UserLoginLongFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first: the parent's view provides getContentView(), mRootView and mNavbar, and
        // every findViewById below searches v.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is true, so the layout's children are added into the content container and
        // become reachable through v.findViewById.
        inflater.inflate(R.layout.login_view_long, getContentView(), true);
        
        final GBButton loginButton = (GBButton) v.findViewById(R.id.login_login_button);
        loginButton.setGBSettingsFont(Settings.getGbsettingsLoginLoginButtontextfont());
        // String.toUpperCase() uses the default locale, so "Log in" is shown as "LOG IN".
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext().toUpperCase());
        
        // The colour setting and the opacity setting are merged into a single colour int, which is
        // passed with the gradient setting to build the normal and pressed backgrounds.
        final int loginButtonBackgroundColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(),
                Settings.getGbsettingsLoginLoginbuttonbackgroundopacity());
        loginButton.setStyledBackgroundWithPressedState(loginButtonBackgroundColorWithOpacity, Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient());
        
        loginButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                LoginOrSignupActivity.startActivity(getActivity(), false);
            }
        });
        
        // Looked up through mRootView rather than v.
        final ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        // An int colour of 0 is fully transparent black; it is treated as unset and replaced with
        // white before the drawable is built.
        if (backgroundColor == 0)
            backgroundColor = Color.WHITE;
        final Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl(), backgroundColor);
        background.setImageDrawable(backgroundDrawable);
        
        String baseline  = Settings.getGbsettingsLoginBaseline();
        // The baseline view is made visible only for valid text. TextView.setTextSize(float) reads
        // the size in sp units.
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
        // The logo wins: when a valid logo URL exists, the title is never shown, even if it is
        // set.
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
            // A gradient is applied only when enabled; otherwise the title keeps whatever colour
            // the font setting gave it.
            if(titleColorGradient.isEnabled()){
                titleTextView.setGBSettingsGradient(titleColorGradient);
            }
            titleTextView.setText(title);
        }
        
        SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(mSectionId);
        // showSkipButton, from the parent class, decides from the section's module type whether
        // skipping is offered.
        if (showSkipButton(moduleType)){
            final GBButton skipButton = (GBButton) v.findViewById(R.id.login_skip_button);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setGBSettingsFont(Settings.getGbsettingsLoginSkipButtontextfont());
            skipButton.setText(Languages.getSkip());
            
            skipButton.setStyledBackgroundWithPressedState(Settings.getGbsettingsLoginSkipbuttonbackgroundcolor());
            skipButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The skip flag is set before the listener is called, so code reacting to
                    // loginSuccessful can already see it. With no listener, a click only records
                    // the skip.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (mGBUserApiLoginListener != null) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });

            if (mShowFragmentNavbar){
                // The cast requires the skip button's parent to be a RelativeLayout. The top
                // margin is the navbar height plus common_padding, e.g. 56 + 16 = 72 px, which
                // places the button below the navbar.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)skipButton.getLayoutParams();
                params.topMargin = mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding);
                skipButton.setLayoutParams(params);
            }
        }

        // The navbar is hidden only after the skip margin code, which reads its height only when
        // it is shown.
        if (!mShowFragmentNavbar) {
            mNavbar.setVisibility(View.GONE);
        }
        
        if (Settings.getGbsettingsLoginSignupenabled()) {
            final GBButton signupButton = (GBButton) v.findViewById(R.id.login_signup_button);
            signupButton.setVisibility(View.VISIBLE);
            // The signup button takes its font, text and colours from the Signin-named settings.
            signupButton.setGBSettingsFont(Settings.getGbsettingsLoginSigninButtontextfont());
            signupButton.setText(Settings.getGbsettingsLoginSigninbuttontext().toUpperCase());

            final int signupButtonBackgroundColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(),
                    Settings.getGbsettingsLoginSigninbuttonbackgroundopacity());
            signupButton.setStyledBackgroundWithPressedState(signupButtonBackgroundColorWithOpacity, Settings.getGbsettingsLoginSiginbuttonbackgroundcolorgradient());

            signupButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), true);
                }
            });
            // The terms link is nested here, so it appears only when signup is enabled and the
            // terms setting holds valid text.
            if (Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
                final TextView termsTextView = (TextView) v.findViewById(R.id.login_terms_of_service);
                termsTextView.setVisibility(View.VISIBLE);
                termsTextView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
                termsTextView.setText(Languages.getAgreeWithTermsOfSerfice());
                
                termsTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TermsDetailClassicActivity.startActivity(UserLoginLongFragment.this.getActivity());
                    }
                });
            }
        }
        // Returns the parent's view, which now holds the inflated login layout.
        return v;
    }
}
