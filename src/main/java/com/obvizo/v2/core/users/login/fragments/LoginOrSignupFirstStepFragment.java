/*
 * Runs the first screen of a login or sign-up flow. The isSignUp flag in the fragment arguments
 * picks which form onCreateView builds, and hasNextStep decides whether sign-up checks
 * availability or creates the account at once. Click handlers check the fields locally, mark bad
 * ones with LoginUtils.animateFieldError and a toast, and only then call GBApiUserManager with a
 * listener taken from the host activity in onAttach. Facebook and Twitter buttons show only when
 * credentials and the matching setting both allow it. A Twitter login finishes later, in onResume,
 * through a pending flag.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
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
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;

/**
 * The host activity is expected to implement both GBApiUserManager.GBApiUserListener and
 * GBApiUserManager.GBSocialLoginApiUserListener, since onAttach casts it to each and every server
 * call reports back through one of them.
 */
public class LoginOrSignupFirstStepFragment extends Fragment
{

    private static final String TAG = LoginOrSignupFirstStepFragment.class.getSimpleName();

    /**
     * Resting border color for every input field; it is also passed to each error animation, so a
     * flagged field is drawn against the same border it had before.
     */
    private static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");

    /**
     * Read from the arguments in onCreate and never changed afterwards; false shows the login
     * form, true the sign-up form.
     */
    private boolean mIsSignUp = false;
    /**
     * In sign-up mode, true makes the main button check availability instead of creating the
     * account, and makes social logins use the mandatory-fields variants.
     */
    private boolean mHasNextStep = false;
    /**
     * Set just before the Twitter login is launched and consumed once by
     * checkSocialConnectionState on the next onResume.
     */
    private boolean mSignUpWithTwitter = false;

    /**
     * Assigned only by initSignupUI, so it stays null while the login form is shown.
     */
    private EditText mRegisterName;
    private EditText mLogOrRegisterEmail;
    private EditText mPassword;
    /**
     * Both listeners come from the host activity in onAttach and are handed to every
     * GBApiUserManager call made here.
     */
    private GBApiUserManager.GBApiUserListener mInternLoginListener;
    private GBApiUserManager.GBSocialLoginApiUserListener mSocialLoginListener;
    /**
     * Stays null unless addAgreeTermsCheckBox ran, which happens only for a final sign-up step
     * when terms must be accepted.
     */
    private CheckBox mTermsCheckBox;

    /**
     * The framework calls this no-argument form when it recreates the fragment; with no arguments
     * set yet, recoverBundle skips the null bundle and onCreate restores the flags later.
     */
    public LoginOrSignupFirstStepFragment()
    {
        recoverBundle(getArguments());
    }

    /**
     * Stores both flags in the arguments rather than only in fields, so a fragment recreated by
     * the framework gets the same mode back through onCreate.
     */
    public LoginOrSignupFirstStepFragment(boolean isSignUp, boolean hasNextStep)
    {
        Bundle b = createOrGetBundle();
        b.putBoolean("isSignUp", isSignUp);
        b.putBoolean("hasNextStep", hasNextStep);

        setArguments(b);
    }

    /**
     * A null bundle leaves both flags false; getBoolean also returns false for a key that is
     * missing.
     */
    protected void recoverBundle(Bundle b)
    {
        if (b != null)
        {
            mIsSignUp = b.getBoolean("isSignUp");
            mHasNextStep = b.getBoolean("hasNextStep");
        }
    }

    /**
     * Reuses any arguments already attached so that adding keys does not discard earlier ones;
     * otherwise it returns a new, unattached Bundle that the caller must pass to setArguments.
     */
    public Bundle createOrGetBundle()
    {
        Bundle b = getArguments();
        return b == null ? new Bundle() : b;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The arguments hold both flags, on a first creation as after a recreation.
        recoverBundle(getArguments());

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The same layout serves both modes; the init methods make the mode-specific views
        // visible, such as the name field, the title in login mode, the forgot-password button or
        // the terms row.
        View v = inflater.inflate(R.layout.login_or_signup_first_step_fragment, container, false);

        if (mIsSignUp)
        {
            initSignupUI(v);
        }
        else
        {
            initLoginUI(v);
        }
        // Keeps the soft keyboard closed when the screen opens, so the form is visible before the
        // user taps a field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs after the fragment comes back to the foreground, which is how a Twitter login begun
        // from the button click gets finished.
        checkSocialConnectionState();
    }

    private void initLoginUI(View v)
    {
        // Building is skipped when the fragment has no activity, because the field backgrounds
        // need a Context.
        Context c = getActivity();
        if (c != null)
        {
            initCommonUIParts(v);

            String title = Languages.getLogin();
            GBTextView titleTextView = (GBTextView) v.findViewById(R.id.login_title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont());
            GBSettingsGradient titleColorGradient = Settings.getGbsettingsLoginTitlefontColorgradient();
            // The gradient from Settings is applied only when it is enabled; otherwise the font
            // settings alone color the title.
            if(titleColorGradient.isEnabled())
            {
                titleTextView.setGBSettingsGradient(titleColorGradient);
            }
            titleTextView.setText(title);


            mLogOrRegisterEmail = (EditText) v.findViewById(R.id.login_username_edit);
            mLogOrRegisterEmail.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));
            mLogOrRegisterEmail.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            mLogOrRegisterEmail.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            mLogOrRegisterEmail.setHintTextColor(Color.GRAY);
            mLogOrRegisterEmail.setHint(Languages.getUserNameOrEmail());
            // When the setting is on, the field is prefilled with the last login that
            // GBApiUserManager kept as valid.
            if (Settings.getGbsettingsLoginAutofilllogin())
            {
                mLogOrRegisterEmail.setText(GBApiUserManager.instance().getLastValidLogin());
            }

            mPassword = (EditText) v.findViewById(R.id.login_password_edit);
            mPassword.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));
            mPassword.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            mPassword.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            mPassword.setHintTextColor(Color.GRAY);
            mPassword.setHint(Languages.getPassword());

            GBButton loginButton = (GBButton) v.findViewById(R.id.login_login_or_register_button);
            loginButton.setGBSettingsFont(Settings.getGbsettingsLoginLoginButtontextfont());
            loginButton.setText(Languages.getConnect());

            // Combines the configured background color with the configured opacity into one color
            // before the pressed-state background is built from it and the gradient.
            int buttonColor = UiUtils.addOpacity(Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), Settings.getGbsettingsLoginLoginbuttonbackgroundopacity());
            loginButton.setStyledBackgroundWithPressedState(buttonColor, Settings.getGbsettingsLoginLoginbuttonbackgroundcolorgradient());

            loginButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String log = mLogOrRegisterEmail.getText().toString();
                    String pass = mPassword.getText().toString();
                    // Both values must pass Utils.isStringValid before any request is made; the
                    // login field accepts a user name or an email, so its format is not checked
                    // here.
                    if (Utils.isStringValid(log) && Utils.isStringValid(pass))
                    {
                        UiUtils.hideSoftKeyboard(getActivity());
                        GBApiUserManager.instance().doInternLogin(v.getContext(), log, pass, mInternLoginListener);
                    }
                    else
                    {
                        // Each failing field is animated on its own, so if both are empty, both
                        // fields shake and one toast is shown.
                        if (!Utils.isStringValid(log))
                        {
                            LoginUtils.animateFieldError(mLogOrRegisterEmail, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        if (!Utils.isStringValid(pass))
                        {
                            LoginUtils.animateFieldError(mPassword, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        Toast.makeText(v.getContext(), "Please enter a login and a password", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            GBButton forgotPasswordButton = (GBButton) v.findViewById(R.id.login_forgot_pass_button);
            forgotPasswordButton.setVisibility(View.VISIBLE);
            forgotPasswordButton.setTextColor(Settings.getGbsettingsLoginLoginButtontextfont().getColor());
            // Removing the background leaves only the text, colored like the login button's font,
            // so the button reads as a text link.
            forgotPasswordButton.setBackground(null);
            forgotPasswordButton.setText(Languages.getForgotPassword());
            forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
                }
            });
        }
    }

    private void initSignupUI(View v)
    {
        Context c = getActivity();
        if (c != null)
        {
            initCommonUIParts(v);

            String title = Languages.getSignup();
            // Unlike the login title, this one is styled from separate size, color and typeface
            // settings, and no gradient is applied.
            TextView titleTextView = (TextView) v.findViewById(R.id.login_title);
            titleTextView.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
            titleTextView.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
            titleTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
            titleTextView.setText(title);

            mRegisterName = (EditText) v.findViewById(R.id.login_name_edit);
            mRegisterName.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));
            mRegisterName.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            mRegisterName.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            mRegisterName.setHintTextColor(Color.GRAY);
            mRegisterName.setHint(Languages.getName());
            mRegisterName.setVisibility(View.VISIBLE);

            mLogOrRegisterEmail = (EditText) v.findViewById(R.id.login_username_edit);
            mLogOrRegisterEmail.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));
            mLogOrRegisterEmail.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            mLogOrRegisterEmail.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            mLogOrRegisterEmail.setHintTextColor(Color.GRAY);
            mLogOrRegisterEmail.setHint(Languages.getEmail());

            mPassword = (EditText) v.findViewById(R.id.login_password_edit);
            mPassword.setBackground(LoginUtils.createButtonBackground(c, Color.WHITE, EDITTEXT_BORDER_COLOR, true));
            mPassword.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
            mPassword.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
            mPassword.setHintTextColor(Color.GRAY);
            mPassword.setHint(Languages.getPassword());

            GBButton signupButton = (GBButton) v.findViewById(R.id.login_login_or_register_button);
            signupButton.setGBSettingsFont(Settings.getGbsettingsLoginSigninButtontextfont());
            // An intermediate step only needs a "next" label; the register label and the terms
            // checkbox belong to the step that really creates the account.
            if (mHasNextStep)
            {
                signupButton.setText(Languages.getNextStep());
            }
            else
            {
                signupButton.setText(Languages.getRegister());
                if(LoginUtils.mustAcceptTerms())
                {
                    addAgreeTermsCheckBox(v);
                }
            }
            int buttonColor = UiUtils.addOpacity(Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(), Settings.getGbsettingsLoginSigninbuttonbackgroundopacity());

            signupButton.setStyledBackgroundWithPressedState(buttonColor, Settings.getGbsettingsLoginSiginbuttonbackgroundcolorgradient());

            signupButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String log = mLogOrRegisterEmail.getText().toString();
                    String pass = mPassword.getText().toString();
                    String registerName = mRegisterName.getText().toString();

                    // Checks run in a fixed order: all three fields present, then the email
                    // pattern, then no spaces in the password, and only after that is a request
                    // made; the first failing check ends the click.
                    if (Utils.isStringValid(log) && Utils.isStringValid(pass) && Utils.isStringValid(registerName))
                    {
                        // The address must match this pattern through Utils.isRegexValid; on
                        // failure only the email field is flagged and the password is kept.
                        if (!Utils.isRegexValid(log, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$"))
                        {

                            LoginUtils.animateFieldError(mLogOrRegisterEmail, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                            Toast.makeText(v.getContext(), Languages.getYourEmailIsInvalid(), Toast.LENGTH_SHORT).show();
                        }
                        else if (pass.contains(" "))
                        {
                            LoginUtils.animateFieldError(mPassword, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                            mPassword.setText("");
                            Toast.makeText(v.getContext(), Languages.getSpacesNotAllowed(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            UiUtils.hideSoftKeyboard(getActivity());
                            // For a multi-step sign-up only the email's availability is checked
                            // here, with the result going to the activity's listener; name and
                            // password stay in the fields for getName and getPassword.
                            if (mHasNextStep)
                            {
                                GBApiUserManager.instance().doIsAvailable(v.getContext(), log, mInternLoginListener);
                            }
                            else
                            {
                                // With mustAcceptTerms true and the box left unchecked, only a
                                // toast appears and no account is created; a null checkbox lets
                                // the request through.
                                if(LoginUtils.mustAcceptTerms() && mTermsCheckBox!=null && !mTermsCheckBox.isChecked())
                                {
                                    Toast.makeText(GBApplication.getAppContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    GBApiUserManager.instance().doInternCreate(v.getContext(), registerName, log, pass, mInternLoginListener);
                                }
                            }
                        }
                    }
                    else
                    {
                        // As in the login form, every empty field is marked, so with only the name
                        // filled in, the email and password fields both shake.
                        if (!Utils.isStringValid(log))
                        {
                            LoginUtils.animateFieldError(mLogOrRegisterEmail, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        if (!Utils.isStringValid(pass))
                        {
                            LoginUtils.animateFieldError(mPassword, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        if (!Utils.isStringValid(registerName))
                        {
                            LoginUtils.animateFieldError(mRegisterName, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
                        }
                        Toast.makeText(v.getContext(), "Please fill all information before sign up", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void addAgreeTermsCheckBox(View v)
    {
        View container = v.findViewById(R.id.signup_terms_container);
        container.setVisibility(View.VISIBLE);

        int textSize = 10;
        // The checkbox drawable is sized at 25 dp, converted to pixels for the current screen
        // density.
        int checkBoxeSize = UiUtils.convertDpToPixel(25, GBApplication.getAppContext());


        mTermsCheckBox = (CheckBox) v.findViewById(R.id.signup_terms_checkbox);
        // The login text color is used for the terms text, and also for the checked box unless it
        // is white.
        int onColor = Settings.getGbsettingsLoginTextfontColor();
        int offColor = Color.parseColor("#333333");
        // a white "on" color is replaced by dark gray for the checkbox only
        int checkboxOnColor = (onColor!= Color.WHITE? onColor : Color.parseColor("#333333"));

        Drawable checkboxDrawable = LoginUtils.createCheckboxDrawable(GBApplication.getAppContext(), checkboxOnColor, offColor, checkBoxeSize);

        mTermsCheckBox.setButtonDrawable(checkboxDrawable);

        TextView termsTextView = (TextView) v.findViewById(R.id.signup_terms_text);
        termsTextView.setText(Languages.getAgreeWithTermsOfSerfice());
        termsTextView.setTextSize(textSize);
        termsTextView.setTextColor(onColor);
        // Tapping the terms text opens the terms screen; the check on getActivity avoids starting
        // it once the fragment has been detached.
        termsTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(getActivity()!=null)
                {
                    TermsDetailClassicActivity.startActivity(getActivity());
                }
            }
        });

    }

    private void initSocialButtons(View v)
    {
        // The Facebook button appears only when FacebookManager reports valid credentials with
        // auth enabled and the login setting allows Facebook; checkOrAndSocialContainerVisibility
        // repeats this same test.
        if (FacebookManager.hasValidCredentialsAndAuthEnabled() && Settings.getGbsettingsLoginFacebookenabled())
        {
            GBButton fbButton = (GBButton) v.findViewById(R.id.login_facebook_button);
            fbButton.setVisibility(View.VISIBLE);
            fbButton.setStyledBackgroundWithPressedState(Color.parseColor("#425A8B"));
            fbButton.setIcon(R.drawable.facebook_login, Color.WHITE);
            fbButton.setText("Facebook");
            fbButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FacebookManager.getInstance().doLogin(getActivity(), new FacebookManager.OnFacebookLoginCallback()
                    {
                        @Override
                        public void onSuccessLogin(FacebookManager.GBUserFacebookProfile userProfile)
                        {
                            // A successful Facebook profile goes to the mandatory-fields call with
                            // the social listener for a multi-step sign-up, and to the plain
                            // social login with the intern listener otherwise.
                            if(mHasNextStep)
                            {
                                GBApiUserManager.instance().doFacebookSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener, userProfile);
                            }
                            else
                            {
                                GBApiUserManager.instance().doFacebookSocialLogin(getActivity(), mInternLoginListener, userProfile);
                            }
                        }

                        // A cancelled or failed Facebook login is only logged; the form stays as
                        // it was and no message is shown.
                        @Override
                        public void onCancelled()
                        {
                            GBLog.important(TAG, "Facebook login callback - onCancelled");
                        }

                        @Override
                        public void onFailed(String errorMessage)
                        {
                            GBLog.important(TAG, "Facebook login callback - onFailed. ErrorMessage : "+errorMessage);
                        }
                    });
                }
            });
        }

        // Twitter needs both valid credentials and the enabled setting, checked here in two nested
        // steps.
        if (TwitterSharer.hasValidCredentialsAndAuthEnabled())
        {
            if (Settings.getGbsettingsLoginTwitterenabled())
            {
                GBButton twitterButton = (GBButton) v.findViewById(R.id.login_twitter_button);
                twitterButton.setVisibility(View.VISIBLE);
                twitterButton.setStyledBackgroundWithPressedState(Color.parseColor("#5DD3F9"));
                twitterButton.setIcon(R.drawable.login_profile_twitter, Color.WHITE);
                twitterButton.setText("Twitter");
                twitterButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // the Twitter login result is handled in onResume
                        mSignUpWithTwitter = true;
                        TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
                    }
                });
            }
        }

    }

    private void initOrLayoutPart(View v)
    {
        // The two divider lines and the "or" label all take the login text color, so the separator
        // matches the rest of the screen.
        v.findViewById(R.id.login_left_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());
        v.findViewById(R.id.login_right_line).setBackgroundColor(Settings.getGbsettingsLoginTextfontColor());

        TextView orTextView = (TextView) v.findViewById(R.id.login_or_text);
        orTextView.setTextColor(Settings.getGbsettingsLoginTextfontColor());
        orTextView.setText(Languages.getOr());

    }

    private void initCommonUIParts(View v)
    {
        // Order matters: the social buttons are shown first, then the visibility check may hide
        // the whole separator and social area at once.
        initOrLayoutPart(v);
        initSocialButtons(v);
        checkOrAndSocialContainerVisibility(v);
    }

    private void checkOrAndSocialContainerVisibility(View v)
    {
        // The containers are hidden only when neither button was shown; for example, Facebook
        // credentials are valid but its setting is off, and Twitter has no valid credentials, so
        // both halves are true and both containers go.
        if ((!FacebookManager.hasValidCredentialsAndAuthEnabled() || !Settings.getGbsettingsLoginFacebookenabled())
                && (!TwitterSharer.hasValidCredentialsAndAuthEnabled() || !Settings.getGbsettingsLoginTwitterenabled()))
        {
            View view = v.findViewById(R.id.login_break_container);
            view.setVisibility(View.GONE);
            view = v.findViewById(R.id.login_social_button_container);
            view.setVisibility(View.GONE);
        }

    }

    private void checkSocialConnectionState()
    {
        GBLog.d(TAG, "checkSocialConnectionState");
        // The flag is cleared before the request, so each Twitter button press leads to at most
        // one follow-up call, even when onResume runs again.
        if(mSignUpWithTwitter)
        {
            mSignUpWithTwitter = false;
            // Same split as for Facebook: a multi-step sign-up asks for the mandatory fields
            // through the social listener, otherwise a direct Twitter login reports to the intern
            // listener.
            if(mHasNextStep)
            {
                GBApiUserManager.instance().doTwitterSocialLoginWithMandatoryFields(getActivity(), mSocialLoginListener);
            }
            else
            {
                GBApiUserManager.instance().doTwitterLogin(getActivity(), mInternLoginListener);
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // Both casts sit in one try, so if the first cast fails, the second is never tried; if
            // only the second fails, the intern listener is still set and the social listener
            // stays null.
            mInternLoginListener = (GBApiUserManager.GBApiUserListener) activity;
            mSocialLoginListener = (GBApiUserManager.GBSocialLoginApiUserListener) activity;
        }
        catch (ClassCastException e)
        {
            GBLog.e(TAG, "implementation issue, activity not implementing GBApiUserManager.GBApiUserListener", e);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // After detaching, button callbacks that run later pass a null intern listener to
        // GBApiUserManager.
        mInternLoginListener = null;
    }

    /**
     * Meaningful only after onCreateView has run in sign-up mode, the only path that assigns
     * mRegisterName.
     */
    public String getName()
    {
        return mRegisterName.getText().toString();
    }

    /**
     * Returns the raw field text with no trimming or validation; the click handlers are where the
     * checks happen.
     */
    public String getLogin()
    {
        return mLogOrRegisterEmail.getText().toString();
    }

    /**
     * Reads the current password text, which is empty right after a space was rejected, because
     * that case clears the field.
     */
    public String getPassword()
    {
        return mPassword.getText().toString();
    }
}
