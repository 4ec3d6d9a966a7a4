package com.obvizo.v2.core.users.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client of the app's own accounts, over the backend's account routes: log in (own, Facebook or Twitter account),
 * sign up, log out, forgotten password, and the login state of the user kept on the device, and who listens to it.
 * A request that the backend refuses shows the backend's error.
 */
public class GBApiUserManager {

    /**
     * Every account route is appended to this path, after the app's base URL. For example, "login"
     * gives base + "/apiv3/users/login".
     */
    private static final String USERS_ROUTE = "/apiv3/users/";

    private static GBApiUserManager sInstance;

    /**
     * Listeners are held until they are removed. Notifications go over a copy of this list.
     */
    private final List<OnUserStateChanged> mUserStateListeners = new ArrayList<>();

    public enum UserState {
        LOGGED_IN, LOGGED_OUT
    }

    public interface OnUserStateChanged {
        void onUserStateChanged(UserState newUserState);
    }

    /**
     * Told how a request of the account ended.
     */
    public interface GBApiUserListener {
        void onRequestSuccess();

        void onRequestFailed();
    }

    /**
     * Told how a social login ended; needUpdate when the account still lacks profile fields that it must fill.
     */
    public interface GBSocialLoginApiUserListener {
        void onSocialRequestSuccess(boolean needUpdate);

        void onSocialRequestFailed();
    }

    /**
     * The backend's accepted answer.
     */
    private interface AnswerListener {
        void onAnswer(JsonNode answer);
    }

    public static synchronized GBApiUserManager instance() {
        if (sInstance == null) {
            sInstance = new GBApiUserManager();
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        // Logged in means that an id is stored on the device. The state therefore outlasts a
        // restart until clear removes it.
        return GBAppApiUser.instance().getId() != null;
    }

    /**
     * True when the user chose to skip the login gate.
     */
    public boolean hasSkipped() {
        return GBAppApiUser.instance().getPreferences().getBoolean("hasSkipped", false);
    }

    public void setHasSkipped(boolean hasSkipped) {
        GBAppApiUser.instance().getPreferences().edit().putBoolean("hasSkipped", hasSkipped).apply();
    }

    /**
     * True when a restricted section must show the login view, that is until the user has logged in, or has skipped
     * the login where settings offer to skip it for the section's type.
     */
    public boolean showLoginViewForSection(String sectionId) {
        // Example: a user who is not logged in, has skipped, and whose section type allows
        // skipping gets false, so no login view. A logged-in user always gets false.
        return !isLoggedIn() && !(hasSkipped() && Settings.getGbsettingsLoginSkipenabled(Settings.getGbsettingsSectionsType(sectionId)));
    }

    /**
     * False when the logged-in user is in none of the groups that the section is restricted to.
     */
    public boolean isAuthorizedForSection(String sectionId) {
        String[] groups = Settings.getGbsettingsSectionsGroups(sectionId);
        // Example: a user who is not logged in, or a section with no groups, is always authorized.
        // With section groups ["a", "b"], a user in {"b"} is authorized and a user in {"c"} is
        // not.
        boolean authorized = !isLoggedIn() || groups.length == 0;
        for (String group : groups) {
            authorized |= GBAppApiUser.instance().getGroups().contains(group);
        }
        return authorized;
    }

    /**
     * The login of the last successful login, to fill the login field in again.
     */
    public String getLastValidLogin() {
        return GBAppApiUser.instance().getPreferences().getString("lastValidLogin", "");
    }

    public void addOnUserStateChangedListener(OnUserStateChanged listener) {
        mUserStateListeners.add(listener);
    }

    public void removeOnUserStateChangedListener(OnUserStateChanged listener) {
        mUserStateListeners.remove(listener);
    }

    public void doInternLogin(Context context, final String login, String password, final GBApiUserListener listener) {
        post("login", params("login", login, "password", password), listener::onRequestFailed, answer -> {
            // The typed login is kept for the next login form. On refusal, post has already shown
            // the backend's error before onRequestFailed.
            logIn(answer, login);
            listener.onRequestSuccess();
        });
    }

    /**
     * Asks whether no account uses this login yet, before the sign-up's next step.
     */
    public void doIsAvailable(Context context, String login, final GBApiUserListener listener) {
        post("available", params("login", login), listener::onRequestFailed, answer -> listener.onRequestSuccess());
    }

    public void doInternCreate(Context context, String name, String email, String password, GBApiUserListener listener) {
        doInternCreate(context, name, email, password, new HashMap<String, String>(), listener);
    }

    /**
     * Creates the account, with the values of its profile fields by field id, and logs it in.
     */
    public void doInternCreate(Context context, String name, final String email, String password, Map<String, String> fields, final GBApiUserListener listener) {
        Map<String, String> params = params("name", name, "email", email, "password", password);
        // Fields go in as "field.<id>" keys, so no field can overwrite name, email or password.
        putFields(params, fields);
        post("signup", params, listener::onRequestFailed, answer -> {
            // The e-mail is remembered as the last login, as it is the new account's login.
            logIn(answer, email);
            listener.onRequestSuccess();
        });
    }

    /**
     * Saves the values of profile fields of the logged-in user.
     */
    public void doUpdateProfileFields(Context context, Map<String, String> fields, final GBApiUserListener listener) {
        Map<String, String> params = params("token", String.valueOf(GBAppApiUser.instance().getToken()));
        putFields(params, fields);
        post("update", params, listener::onRequestFailed, answer -> listener.onRequestSuccess());
    }

    public void doFacebookSocialLogin(Activity activity, final GBApiUserListener listener, FacebookManager.GBUserFacebookProfile profile) {
        post("social/facebook", facebookParams(profile), listener::onRequestFailed, answer -> {
            // A social login keeps no last login, so the login field is not refilled from it.
            logIn(answer, null);
            listener.onRequestSuccess();
        });
    }

    public void doFacebookSocialLoginWithMandatoryFields(Activity activity, GBSocialLoginApiUserListener listener, FacebookManager.GBUserFacebookProfile profile) {
        // Unlike doFacebookSocialLogin, the listener also learns whether mandatory profile fields
        // are still empty.
        socialLogin("social/facebook", facebookParams(profile), listener);
    }

    /**
     * Logs in the account of the Twitter session that TwitterSharer brought back; fails without one.
     */
    public void doTwitterLogin(Activity activity, final GBApiUserListener listener) {
        // Checked before the request, since twitterParams reads the Twitter session.
        if (!TwitterSharer.getInstance().isLoggedIn()) {
            listener.onRequestFailed();
            return;
        }
        post("social/twitter", twitterParams(), listener::onRequestFailed, answer -> {
            logIn(answer, null);
            listener.onRequestSuccess();
        });
    }

    public void doTwitterSocialLoginWithMandatoryFields(Activity activity, GBSocialLoginApiUserListener listener) {
        if (!TwitterSharer.getInstance().isLoggedIn()) {
            listener.onSocialRequestFailed();
            return;
        }
        socialLogin("social/twitter", twitterParams(), listener);
    }

    /**
     * Ends the session on the backend; the user is logged out of the device whatever the answer.
     */
    public void doLogout(Activity activity, final GBApiUserListener listener) {
        String url = GBLinksManager.getAppBaseURL() + USERS_ROUTE + "logout";
        // This does not use post. The device is logged out even when the backend refuses, and no
        // error is shown.
        DataManager.instance().postRequest(url, params("token", String.valueOf(GBAppApiUser.instance().getToken())), new IDataManager.RequestListener() {
            @Override
            public void requestDone(boolean success, JsonNode answer) {
                // Cleared before listeners and the caller hear of it, so they already see
                // isLoggedIn() false.
                GBAppApiUser.instance().clear();
                notifyUserStateChanged(UserState.LOGGED_OUT);
                if (success) {
                    listener.onRequestSuccess();
                } else {
                    listener.onRequestFailed();
                }
            }
        });
    }

    /**
     * Asks the e-mail of the account, for which the backend sends a new password; its answer is shown.
     */
    public void showAndManageForgotPasswordDialog(Context context) {
        final EditText email = new EditText(context);
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        email.setHint(Languages.getEmail());
        new AlertDialog.Builder(context)
                .setTitle(Languages.getForgotPassword())
                .setView(email)
                .setNegativeButton(Languages.getCancel(), null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // There is no failure callback: a refusal only shows the backend's error.
                        post("forgot", params("email", email.getText().toString()), null, answer -> showMessage(answer.path("message").asText()));
                    }
                })
                .show();
    }

    /**
     * The social login, which then tells whether the account lacks mandatory profile fields.
     */
    private void socialLogin(String route, Map<String, String> params, final GBSocialLoginApiUserListener listener) {
        post(route, params, listener::onSocialRequestFailed, answer -> {
            // The user is logged in before the check, so they stay logged in even when fields
            // still need filling.
            logIn(answer, null);
            boolean needUpdate = false;
            // A missing field reads as empty text. One mandatory field whose text is not valid is
            // enough to set needUpdate.
            for (int field : LoginUtils.getMandatoryProfileFields()) {
                String fieldId = Settings.getGbsettingsSectionsFieldsId(Settings.getProfileSectionId(), field);
                needUpdate |= !Utils.isStringValid(answer.path("user").path("fields").path(fieldId).asText());
            }
            listener.onSocialRequestSuccess(needUpdate);
        });
    }

    /**
     * Posts to the account route: the answer goes to onAnswer when the backend accepts the request, or else the
     * backend's error is shown and onFailure (may be null) runs.
     */
    private void post(String route, Map<String, String> params, final Runnable onFailure, final AnswerListener onAnswer) {
        DataManager.instance().postRequest(GBLinksManager.getAppBaseURL() + USERS_ROUTE + route, params, new IDataManager.RequestListener() {
            @Override
            public void requestDone(boolean success, JsonNode answer) {
                if (success) {
                    onAnswer.onAnswer(answer);
                    return;
                }
                // When the answer has no "error" field, the fixed text is shown instead. The
                // message comes before onFailure runs.
                showMessage(answer.path("error").asText("The server could not be reached"));
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        });
    }

    /**
     * Keeps the user of the answer as the logged-in user, and the login that succeeded (null for a social login).
     */
    private void logIn(JsonNode answer, String login) {
        // Keeps the answer's "user" object and its "token" text.
        GBAppApiUser.instance().save(answer.path("user"), answer.path("token").asText());
        if (login != null) {
            GBAppApiUser.instance().getPreferences().edit().putString("lastValidLogin", login).apply();
        }
        // Listeners are told only after the save, so they read the new user.
        notifyUserStateChanged(UserState.LOGGED_IN);
    }

    private void notifyUserStateChanged(UserState state) {
        // Iterating a copy lets a listener add or remove listeners during its call without a
        // ConcurrentModificationException.
        for (OnUserStateChanged listener : new ArrayList<>(mUserStateListeners)) {
            listener.onUserStateChanged(state);
        }
    }

    private static void showMessage(String message) {
        // Uses the application context, so no Activity is needed, as in request callbacks.
        Toast.makeText(GBApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The form of the keys and values given in turn.
     */
    private static Map<String, String> params(String... keysAndValues) {
        // Keys and values come in pairs: ("login", "a", "password", "b") gives {login=a,
        // password=b}. An odd count throws ArrayIndexOutOfBoundsException, and a repeated key
        // keeps its last value.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static void putFields(Map<String, String> params, Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Example: field id "12" becomes the key "field.12".
            params.put("field." + field.getKey(), field.getValue());
        }
    }

    private static Map<String, String> facebookParams(FacebookManager.GBUserFacebookProfile profile) {
        // Same keys on both social routes; the Twitter ones carry no email.
        return params("id", profile.getId(), "token", profile.getAccessToken(), "name", profile.getName(), "email", profile.getEmail());
    }

    private static Map<String, String> twitterParams() {
        TwitterSharer twitter = TwitterSharer.getInstance();
        return params("id", twitter.getUserId(), "token", twitter.getToken(), "name", twitter.getScreenName());
    }
}
