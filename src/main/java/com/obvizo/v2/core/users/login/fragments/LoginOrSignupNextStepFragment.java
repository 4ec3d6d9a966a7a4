/*
 * Builds its form in code: one EditText for each mandatory profile field, an optional terms
 * checkbox, and a register button. register checks that the fields are filled, then the terms,
 * then either updates the logged-in user's fields or creates the account from the arguments. The
 * hosting activity, cast to GBApiUserListener, gets the outcome.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The sign-up's next step: the profile fields that an account must fill, and the terms. It creates the account of the
 * first step's name, e-mail and password, or, for a user already logged in, saves the fields. Results go to the
 * hosting activity's GBApiUserListener.
 */
public class LoginOrSignupNextStepFragment extends Fragment {

    /**
     * Keyed by the profile field's id; a HashMap, so register walks the fields in no set order,
     * not in screen order. A repeated id keeps only its last EditText here, though both are shown.
     */
    private final Map<String, EditText> mFields = new HashMap<>();
    /**
     * Stays null when the terms are not asked; register then skips the terms check.
     */
    private CheckBox mTermsCheckBox;

    /**
     * The framework needs this constructor to recreate the fragment, and then restores its
     * arguments.
     */
    public LoginOrSignupNextStepFragment() {
    }

    /**
     * Null values are allowed, as for a logged-in user; the arguments are only read when creating
     * an account.
     */
    public LoginOrSignupNextStepFragment(String name, String login, String password) {
        Bundle b = new Bundle();
        b.putString("name", name);
        b.putString("login", login);
        b.putString("password", password);
        setArguments(b);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = new LinearLayout(getContext());
        v.setOrientation(LinearLayout.VERTICAL);
        int padding = UiUtils.convertDpToPixel(24, getContext());
        v.setPadding(padding, padding, padding, padding);
        String profileSectionId = Settings.getProfileSectionId();
        // The indexes point into the profile section; with none, the form has only the checkbox
        // and the button.
        for (int field : LoginUtils.getMandatoryProfileFields()) {
            EditText edit = new EditText(getContext());
            edit.setBackground(LoginUtils.createButtonBackground(getContext(), Color.WHITE, Color.LTGRAY, true));
            edit.setHint(Settings.getGbsettingsSectionsFieldsName(profileSectionId, field));
            v.addView(edit);
            mFields.put(Settings.getGbsettingsSectionsFieldsId(profileSectionId, field), edit);
        }
        // The terms are asked only of a new account; a logged-in user gets no checkbox.
        if (LoginUtils.mustAcceptTerms() && !GBApiUserManager.instance().isLoggedIn()) {
            mTermsCheckBox = new CheckBox(getContext());
            mTermsCheckBox.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            // drawn as the first step's terms checkbox
            mTermsCheckBox.setButtonDrawable(LoginUtils.createCheckboxDrawable(getContext(), Settings.getGbsettingsLoginTextfontColor(),
                    Color.parseColor("#333333"), UiUtils.convertDpToPixel(25, getContext())));
            // Only a left padding, to part the box from its text.
            mTermsCheckBox.setPadding(UiUtils.convertDpToPixel(8, getContext()), 0, 0, 0);
            mTermsCheckBox.setText(Languages.getAgreeWithTermsOfSerfice());
            v.addView(mTermsCheckBox);
        }
        GBButton register = new GBButton(getContext());
        register.setGBSettingsFont(Settings.getGbsettingsLoginSigninButtontextfont());
        register.setStyledBackgroundWithPressedState(Settings.getGbsettingsLoginSigninbuttonbackgroundcolor());
        register.setText(Languages.getRegister());
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
        v.addView(register);
        return v;
    }

    private void register() {
        Map<String, String> values = new HashMap<>();
        // Stops at the first empty field found, shakes it and sends nothing. With two empty
        // fields, only one shakes, and which one can differ from screen order.
        for (Map.Entry<String, EditText> field : mFields.entrySet()) {
            String value = field.getValue().getText().toString();
            if (!Utils.isStringValid(value)) {
                LoginUtils.animateFieldError(field.getValue(), Color.WHITE, Color.LTGRAY, true);
                return;
            }
            values.put(field.getKey(), value);
        }
        // The hosting activity must implement GBApiUserListener, or this cast throws.
        GBApiUserManager.GBApiUserListener listener = (GBApiUserManager.GBApiUserListener) getActivity();
        // The terms are checked only once every field is filled; an unticked box shows a toast and
        // nothing is sent.
        if (mTermsCheckBox != null && !mTermsCheckBox.isChecked()) {
            Toast.makeText(getContext(), Languages.getYouMustAcceptTermsToSignup(), Toast.LENGTH_SHORT).show();
        } else if (GBApiUserManager.instance().isLoggedIn()) {
            GBApiUserManager.instance().doUpdateProfileFields(getContext(), values, listener);
        } else {
            Bundle b = getArguments();
            GBApiUserManager.instance().doInternCreate(getContext(), b.getString("name"), b.getString("login"), b.getString("password"), values, listener);
        }
    }
}
