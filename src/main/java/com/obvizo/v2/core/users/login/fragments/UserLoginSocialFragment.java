/*
 * Builds a configurable login screen with username/password login and optional Facebook login,
 * Twitter login, sign-up, terms and skip actions, each shown or hidden according to values read
 * from Settings. onCreateView inflates the social layout into the parent's content view, styles
 * each control and wires its click listener. Password login goes through the inherited doLogin,
 * while social logins call GBApiUserManager with this fragment as the social listener. Twitter
 * login runs in two phases: the button sets a flag and starts Twitter sign-in, then
 * checkSocialConnectionState consumes that flag on the next onResume to finish the API login.
 * hasNextStep, which inspects the profile section's field settings, picks between the plain and
 * "with mandatory fields" social login calls.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UserLoginSocialFragment extends UserLoginFragment implements GBApiUserManager.GBSocialLoginApiUserListener {

    /**
     * Profile section id read from Settings in onCreateView. hasNextStep depends on it, so both
     * social login paths expect onCreateView to have run first.
     */
    private String mProfileSectionId;

    /**
     * Assigned partway through onCreateView, after the login button listener is created. The
     * listener reads them only when clicked, and by then both are set.
     */
    private EditText mEmailOrUsernameField, mPasswordField;
    /**
     * Set when the Twitter button is tapped and cleared by checkSocialConnectionState. The API
     * login therefore runs once, on the first resume after Twitter sign-in, rather than on every
     * resume.
     */
    private boolean mSignUpWithTwitter = false;
    public UserLoginSocialFragment() {
        super();
    }

    public UserLoginSocialFragment(String pSectionId, GBUserApiLoginListener listener, boolean showFragmentNavbar) {
        super(pSectionId, listener, showFragmentNavbar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent builds the root view with the navbar and a content container. The login
        // layout is inflated into getContentView(), so the later findViewById calls on v reach the
        // login widgets.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.login_view_social, getContentView(), true);

        mProfileSectionId = Settings.getProfileSectionId();

        //Init login button
        GBButton loginButton = (GBButton) v.findViewById(R.id.login_login_button);
        loginButton.setGBSettingsFont(Settings.getGbsettingsLoginLoginButtontextfont());
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext().toUpperCase());
        // Merges the configured background color and opacity into one color int before it is used
        // for the normal and pressed states and the gradient.
        int loginButtonBackgroundColorWithOpacity = UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundopacity());
        loginButton.setStyledBackgroundWithPressedState(loginButtonBackgroundColorWithOpacity, Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login = mEmailOrUsernameField.getText().toString();
                String password = mPasswordField.getText().toString();
                // Both fields must pass Utils.isStringValid. Otherwise each invalid field is
                // animated on its own and a single toast is shown. For example, a filled login
                // with an empty password animates only the password field.
                if (Utils.isStringValid(login) && Utils.isStringValid(password)) {
                    doLogin(login, password);
                } else {
                    //Animate errors
                    if (!Utils.isStringValid(login)) {
                        LoginUtils.animateFieldError(mEmailOrUsernameField, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                    }

                    if (!Utils.isStringValid(password)) {
                        LoginUtils.animateFieldError(mPasswordField, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                    }
                    Toast.makeText(v.getContext(), "Please enter a login and a password", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When this fragment shows its own navbar, the login container is pushed down by the
        // navbar height plus the common padding so the content starts below the bar. Otherwise the
        // navbar is hidden and no top padding is added.
        if (mShowFragmentNavbar) {
            v.findViewById(R.id.login_container).setPadding(0, mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.common_padding), 0, 0);
        } else {
            mNavbar.setVisibility(View.GONE);
        }

        //Set background
        ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        // A configured color of 0 is treated as unset and replaced with white before it is passed
        // as the fallback for the background image.
        if (backgroundColor == 0) {
            backgroundColor = Color.WHITE;
        }
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl(), backgroundColor);
        background.setImageDrawable(backgroundDrawable);

        //Baseline
        String baseline = Settings.getGbsettingsLoginBaseline();
        // The baseline view is made visible and styled only when baseline text is configured.
        // Otherwise it keeps its layout visibility.
        if (Utils.isStringValid(baseline)) {
            TextView baselineTextView = (TextView) v.findViewById(R.id.login_baseline);
            baselineTextView.setVisibility(View.VISIBLE);
            baselineTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            baselineTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            baselineTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));

            baselineTextView.setText(baseline);
        }

        //Logo / title
        String logo = Settings.getGbsettingsLoginLogoImageurl();
        String title = Settings.getGbsettingsLoginTitle();
        // The logo takes priority: when both a logo and a title are configured, only the logo is
        // shown.
        if (Utils.isStringValid(logo)) {
            ImageView logoImageView = (ImageView) v.findViewById(R.id.login_logo);
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(logo));
        } else if (Utils.isStringValid(title)) {
            GBTextView titleTextView = (GBTextView) v.findViewById(R.id.login_title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient titleColorGradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // The gradient is applied only when it is enabled. Otherwise the color from the title
            // font settings stays in effect.
            if(titleColorGradient.isEnabled()){
                titleTextView.setGBSettingsGradient(titleColorGradient);
            }
            titleTextView.setText(title);
        }

        //Init editText fields
        mEmailOrUsernameField = (EditText) v.findViewById(R.id.login_username_edit);
        mEmailOrUsernameField.setBackground(LoginUtils.createButtonBackground(getActivity(), Color.WHITE, EDITTEXT_BORDER_COLOR, true));
        mEmailOrUsernameField.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
        mEmailOrUsernameField.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
        mEmailOrUsernameField.setHintTextColor(Color.GRAY);
        mEmailOrUsernameField.setHint(Languages.getUserNameOrEmail());

        // Only the login field is prefilled, with the last valid login. The password field is
        // never prefilled.
        if (Settings.getGbsettingsLoginAutofilllogin()) {
            mEmailOrUsernameField.setText(GBApiUserManager.instance().getLastValidLogin());
        }

        mPasswordField = (EditText) v.findViewById(R.id.login_password_edit);
        mPasswordField.setBackground(LoginUtils.createButtonBackground(getActivity(), Color.WHITE, EDITTEXT_BORDER_COLOR, true));
        mPasswordField.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
        mPasswordField.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
        mPasswordField.setHintTextColor(Color.GRAY);
        mPasswordField.setHint(Languages.getPassword());

        //Init forgot Password button
        GBButton forgotPassButton = (GBButton) v.findViewById(R.id.login_forgot_pass_button);
        forgotPassButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        // Removing the background leaves a text-only button colored with the login text color.
        forgotPassButton.setBackground(null);
        forgotPassButton.setText(Languages.getForgotPassword());
        forgotPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
            }
        });

        //Init "OR" lines
        v.findViewById(R.id.login_left_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
        v.findViewById(R.id.login_right_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
        TextView orText = (TextView) v.findViewById(R.id.login_or_text);
        orText.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        orText.setText(Languages.getOr());

        //Facebook
        if (FacebookManager.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginFacebookenabled()) {
            GBButton facebookButton = (GBButton) v.findViewById(R.id.login_facebook_button);
            facebookButton.setVisibility(View.VISIBLE);
            facebookButton.setStyledBackgroundWithPressedState(Color.parseColor("#425A8B"));
            facebookButton.setIcon(R.drawable.facebook_login, Color.WHITE);
            facebookButton.setText("Facebook");
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FacebookManager.getInstance().doLogin(getActivity(), new FacebookManager.OnFacebookLoginCallback() {
                        @Override
                        public void onSuccessLogin(FacebookManager.GBUserFacebookProfile gbUserFacebookProfile) {
                            // When the profile section has required fields, the mandatory-fields
                            // variant is used. Otherwise the plain Facebook social login is used.
                            if (hasNextStep()) {
                                GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(getActivity(), UserLoginSocialFragment.this, gbUserFacebookProfile);
                            } else {
                                GBApiUserManager.instance().doFacebookSocialLogin(getActivity(), UserLoginSocialFragment.this, gbUserFacebookProfile);
                            }
                        }

                        // Failure and cancellation are both ignored; the user stays on this screen
                        // with no message.
                        @Override
                        public void onFailed(String errorMessage) {
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
                }
            });
        }

        //Twitter
        if (TwitterSharer.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginTwitterenabled()) {
            GBButton twitterButton = (GBButton) v.findViewById(R.id.login_twitter_button);
            twitterButton.setVisibility(View.VISIBLE);
            twitterButton.setStyledBackgroundWithPressedState(Color.parseColor("#5DD3F9"));
            twitterButton.setIcon(R.drawable.login_profile_twitter, Color.WHITE);
            twitterButton.setText("Twitter");
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before Twitter sign-in starts, because its outcome is
                    // handled in onResume through checkSocialConnectionState, not by a callback
                    // here.
                    mSignUpWithTwitter = true;
                    TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
                }
            });
        }
        // Runs after both social blocks, so the social containers are hidden only when neither
        // social button was enabled.
        checkOrAndSocialContainerVisibility();

        //Signup
        if (Settings.getGbsettingsLoginSignupenabled()) {
            GBButton signupButton = (GBButton) v.findViewById(R.id.login_signup_button);
            signupButton.setVisibility(View.VISIBLE);
            signupButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            signupButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontUrl()));
            // Builds one label from the "not yet registered" text and the sign-up text, joined by
            // a space.
            signupButton.setText(Languages.getNotYetRegistred() + " " + Languages.getSignup());
            signupButton.setBackground(null);
            signupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginOrSignupActivity.startActivity(getActivity(), true);
                }
            });

            //Terms
            if (Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
                TextView termsTextView = (TextView) v.findViewById(R.id.login_terms_of_service);
                termsTextView.setVisibility(View.VISIBLE);
                termsTextView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
                termsTextView.setText(Languages.getAgreeWithTermsOfSerfice());
                termsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TermsDetailClassicActivity.startActivity(getActivity());
                    }
                });
            }
        }

        //Skip
        SettingsConstants.ModuleType moduleType = Settings.getGbsettingsSectionsType(mSectionId);
        // The module type of this fragment's section decides whether skipping is offered.
        if (showSkipButton(moduleType)) {
            GBButton skipButton = (GBButton) v.findViewById(R.id.login_skip_button);
            skipButton.setVisibility(View.VISIBLE);
            skipButton.setGBSettingsFont(Settings.getGbsettingsLoginSkipButtontextfont());
            skipButton.setText(Languages.getSkip());
            skipButton.setStyledBackgroundWithPressedState(Settings.getGbsettingsLoginSkipbuttonbackgroundcolor());
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the skip in GBApiUserManager before notifying the listener. The
                    // listener gets the same loginSuccessful callback as a real login, so only the
                    // manager's skip flag tells the two apart.
                    GBApiUserManager.instance().setHasSkipped(true);
                    if (mGBUserApiLoginListener != null) {
                        mGBUserApiLoginListener.loginSuccessful();
                    }
                }
            });
        }

        // Keeps the soft keyboard hidden when the screen opens, even though it contains edit
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume but does nothing unless a Twitter sign-in was started from this
        // screen.
        checkSocialConnectionState();
    }

    /**
     * Hides the social button container when neither Facebook nor Twitter is available. If sign-up
     * is also disabled, the break container is hidden too; otherwise it stays for the sign-up
     * button. Each condition must match the one that shows the corresponding button in
     * onCreateView.
     */
    private void checkOrAndSocialContainerVisibility() {
        if (!(FacebookManager.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginFacebookenabled())
                && !(TwitterSharer.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginTwitterenabled())) {
            if (!Settings.getGbsettingsLoginSignupenabled())
                getContentView().findViewById(R.id.login_break_container).setVisibility(View.GONE);
            getContentView().findViewById(R.id.login_social_button_container).setVisibility(View.GONE);
        }

    }

    /**
     * Public, so code outside the fragment can also trigger a pending Twitter login. Clearing the
     * flag first ensures each tap on the Twitter button leads to at most one API call.
     */
    public void checkSocialConnectionState() {
        if (mSignUpWithTwitter) {
            mSignUpWithTwitter = false;
            if (hasNextStep()) {
                GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), UserLoginSocialFragment.this);
            } else {
                GBApiUserManager.instance().doTwitterLogin(getActivity(), UserLoginSocialFragment.this);
            }
        }
    }

    /**
     * True only when a profile section id is configured and that section has at least one field
     * that counts in hasRequiredFields.
     */
    private boolean hasNextStep() {
        return Utils.isStringValid(mProfileSectionId) && hasRequiredFields(mProfileSectionId);
    }

    /**
     * Scans fields by index and returns at the first field that is required, not of NAME type, and
     * not HIDDEN. For example, a section with only a required NAME field and an optional field
     * returns false. Adding any visible required field of another type makes it return true.
     */
    private boolean hasRequiredFields(String profileSectionId) {
        int nbProfileFields = Settings.getGbsettingsSectionsFieldsCount(profileSectionId);
        for (int i = 0; i < nbProfileFields; i++) {
            if (Settings.getGbsettingsSectionsFieldsRequired(profileSectionId, i)
                    && Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, i) != SettingsConstants.ProfileFieldType.NAME
                    && Settings.getGbsettingsSectionsFieldsState(profileSectionId, i) != SettingsConstants.ProfileFieldState.HIDDEN) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onSocialRequestSuccess(boolean needUpdate) {
        if (needUpdate) {
            LoginOrSignupActivity.startActivity(getActivity(), true);
        } else {
            onRequestSuccess();
        }

    }

    /**
     * Social request failures are ignored, with no message shown.
     */
    @Override
    public void onSocialRequestFailed() {

    }
}
