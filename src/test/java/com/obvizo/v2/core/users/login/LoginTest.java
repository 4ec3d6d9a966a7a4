/*
 * Robolectric tests for the login gate that opens when the restricted "members" section is
 * requested. gate() opens that section, checks that the root screen finishes and starts
 * GBLoginActivity, then builds the gate from the recorded intent. The other helpers tap buttons,
 * build each next screen from the intent the previous one started, and wait on
 * Host.idleUntilLoaded before the tests read toasts, button labels or GBApiUserManager's login
 * state. Tests edit two live settings nodes, mLogin and mJob, to switch the gate template, the
 * skip list and whether a profile field is required; restoreSettings puts these values back after
 * each test.
 */
package com.obvizo.v2.core.users.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.core.users.login.activities.LoginOrSignupActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.users.login.fragments.UserLoginLongFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginShortFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginSocialFragment;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.data.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The settings "login" node, cast to ObjectNode so tests can write to it; the tests rely on
     * these writes reaching the gate screens they build afterwards.
     */
    private final ObjectNode mLogin = (ObjectNode) Settings.root().path("login");
    /**
     * The first profile field; its "required" flag decides whether sign-up adds a further step,
     * labelled "Next step", after the credentials.
     */
    private final ObjectNode mJob = (ObjectNode) Settings.section("profile").path("fields").path(0);

    /**
     * Runs after every test, failed ones included, so template, skip list and required flag start
     * from LONG, [VIDEO] and true; putArray replaces the whole array rather than appending.
     */
    @After
    public void restoreSettings() {
        mLogin.put("template", "LONG");
        mLogin.putArray("skipmoduletypes").add("VIDEO");
        mJob.put("required", true);
    }

    @Test
    public void restrictedSectionOpensTheGateInEachTemplate() throws Exception {
        // A control check: "home" is not restricted, so its root screen stays open instead of
        // redirecting to the gate.
        assertFalse(Host.openSection("home").isFinishing());
        Class<?>[] templates = {UserLoginLongFragment.class, UserLoginShortFragment.class, UserLoginSocialFragment.class};
        // Template name i and fragment class i line up (LONG, SHORT, SOCIAL); gate() reopens the
        // section each pass so the new template is read.
        for (int i = 0; i < templates.length; i++) {
            mLogin.put("template", new String[] {"LONG", "SHORT", "SOCIAL"}[i]);
            GBLoginActivity gate = gate().get();
            assertEquals(templates[i], gate.getSupportFragmentManager().findFragmentById(R.id.root_container).getClass());
            assertEquals("Members area", text(gate, R.id.login_title));
        }
    }

    /**
     * Runs with the restored skip list [VIDEO], so the skip button is shown.
     */
    @Test
    public void skipPassesWhereSettingsAllowIt() throws Exception {
        GBLoginActivity gate = gate().get();
        gate.findViewById(R.id.login_skip_button).performClick();
        assertOpensMembers(gate);
        // After skipping, opening members shows the video pager directly instead of sending the
        // user to the gate.
        assertTrue(Host.openSection("members").getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof VideoListPagerFragment);

        // putArray with nothing added leaves an empty skip list, which hides the button entirely
        // (GONE, not just disabled).
        mLogin.putArray("skipmoduletypes");
        gate = gate().get();
        assertEquals(View.GONE, gate.findViewById(R.id.login_skip_button).getVisibility());
    }

    /**
     * Each submit is refused in turn: invalid e-mail first, then unaccepted terms, then an address
     * already in use. Each check is reached only after the previous one passes.
     */
    @Test
    public void signUpCreatesAnAccountAndLogsIn() throws Exception {
        // no required profile field: one step, with the terms
        mJob.put("required", false);
        GBLoginActivity gate = gate().get();
        LoginOrSignupActivity form = form(gate, R.id.login_signup_button);
        fill(form, R.id.login_name_edit, "Carol");
        fill(form, R.id.login_username_edit, "carol@example");
        fill(form, R.id.login_password_edit, "pass1");
        // The button reads "Register" because no field is required; with a required field it would
        // read "Next step".
        assertEquals("Register", submit(form, R.id.login_login_or_register_button));
        assertEquals("Your e-mail is invalid", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.login_username_edit, "alice@example.com");
        submit(form, R.id.login_login_or_register_button);
        assertEquals("You must accept the terms to sign up", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.signup_terms_checkbox)).setChecked(true);
        submit(form, R.id.login_login_or_register_button);
        assertEquals("An account already uses this e-mail", ShadowToast.getTextOfLatestToast());
        assertFalse(GBApiUserManager.instance().isLoggedIn());

        // nanoTime makes the address unique on every run, so the backend never reports it as
        // taken.
        fill(form, R.id.login_username_edit, "carol" + System.nanoTime() + "@example.com");
        submit(form, R.id.login_login_or_register_button);
        assertTrue(form.isFinishing());
        assertEquals("Carol", GBAppApiUser.instance().getDisplayName());
        // Delivers the form's RESULT_OK back to the gate, which then finishes and opens members.
        shadowOf(gate).receiveResult(new Intent(gate, LoginOrSignupActivity.class), Activity.RESULT_OK, null);
        assertOpensMembers(gate);
    }

    @Test
    public void logInChecksPasswordAndGroups() throws Exception {
        // Bob is in none of the section's groups: the section tells him so, and its logout brings the gate back.
        logIn(form(gate().get(), R.id.login_login_button), "Bob", "secret2");
        // The user is logged in but not in the section's groups, so the root shows the
        // not-authorized fragment instead of redirecting.
        RootActivity root = Host.openSection("members");
        assertTrue(root.getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof UserNotAuthorizedClassicFragment);
        assertEquals("Members only", text(root, R.id.unhauthorized_title));
        // The section's navbar is the first child of its container, and it still shows the section
        // title.
        CommonNavbar navbar = (CommonNavbar) ((ViewGroup) root.findViewById(R.id.snf_navbar_container)).getChildAt(0);
        assertEquals("Members' videos", navbar.getTitle().getText().toString());
        root.findViewById(R.id.unhauthorized_logout).performClick();
        // Waits for the logout request so the login state can be checked.
        Host.idleUntilLoaded();
        assertFalse(GBApiUserManager.instance().isLoggedIn());
        assertTrue(root.isFinishing());
        assertEquals(GBLoginActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());

        LoginOrSignupActivity form = form(gate().get(), R.id.login_login_button);
        // A refused login leaves the form open with its "Connect" label and shows the error toast.
        assertEquals("Connect", logIn(form, "alice@example.com", "wrong"));
        assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());
        assertFalse(GBApiUserManager.instance().isLoggedIn());
        logIn(form, "alice@example.com", "secret1");
        assertTrue(form.isFinishing());
        // The last valid login is stored as the address that succeeded, not the earlier wrong
        // attempt.
        assertEquals("alice@example.com", GBApiUserManager.instance().getLastValidLogin());
        assertTrue(Host.openSection("members").getSupportFragmentManager().findFragmentById(R.id.root_container) instanceof VideoListPagerFragment);
    }

    @Test
    public void facebookLogsIn() throws Exception {
        // no required profile field, so no step follows
        mJob.put("required", false);
        // Only the SOCIAL template puts the Facebook button on the gate itself.
        mLogin.put("template", "SOCIAL");
        GBLoginActivity gate = gate().get();
        gate.findViewById(R.id.login_facebook_button).performClick();
        Host.idleUntilLoaded();
        assertEquals("Fiona Facebook", GBAppApiUser.instance().getDisplayName());
        assertOpensMembers(gate);
    }

    /**
     * Under the default LONG template, the Twitter button sits on the login form rather than on
     * the gate.
     */
    @Test
    public void twitterLogsInWhenTheFormComesBackFromTheSignIn() throws Exception {
        GBLoginActivity gate = gate().get();
        gate.findViewById(R.id.login_login_button).performClick();
        ActivityController<LoginOrSignupActivity> form = Robolectric.buildActivity(LoginOrSignupActivity.class, shadowOf(gate).getNextStartedActivity()).setup();
        form.get().findViewById(R.id.login_twitter_button).performClick();
        signInAndComeBack(form);
        assertEquals("tom_tweets", GBAppApiUser.instance().getDisplayName());
        assertTrue(form.get().isFinishing());
    }

    @Test
    public void twitterOnTheSocialGateGoesOnToTheRequiredFieldsStep() throws Exception {
        // the account has no job yet
        mLogin.put("template", "SOCIAL");
        // mJob is still required here, so after the sign-in the gate starts the form for the
        // missing field instead of opening members.
        ActivityController<GBLoginActivity> social = gate();
        social.get().findViewById(R.id.login_twitter_button).performClick();
        signInAndComeBack(social);
        assertTrue(GBApiUserManager.instance().isLoggedIn());
        assertEquals(LoginOrSignupActivity.class.getName(), shadowOf(social.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The sign-in leaves the screen for its own, which closes, and the screen comes back.
     */
    private static void signInAndComeBack(ActivityController<? extends Activity> screen) throws Exception {
        // The sign-in screen is known only from the recorded intent, so its class is loaded by
        // name from the component.
        Intent signIn = shadowOf(screen.get()).getNextStartedActivity();
        // Pausing before building the sign-in screen and resuming after it mirrors leaving and
        // returning, so the screen's resume path runs with the sign-in done.
        screen.pause();
        Robolectric.buildActivity(Class.forName(signIn.getComponent().getClassName()).asSubclass(Activity.class), signIn).setup();
        screen.resume();
        Host.idleUntilLoaded();
    }

    @Test
    public void forgotPasswordAndTerms() throws Exception {
        // The SOCIAL template is used here because the forgot-password and terms buttons are
        // looked up on the gate.
        mLogin.put("template", "SOCIAL");
        GBLoginActivity gate = gate().get();
        // The same dialog flow gives a success toast for a known address and an error toast for an
        // unknown one.
        assertEquals("A new password was sent to bob@example.com", forgot(gate, "bob@example.com"));
        assertEquals("No account uses this e-mail", forgot(gate, "nobody@example.com"));

        gate.findViewById(R.id.login_terms_of_service).performClick();
        // The terms screen is built from the intent the gate recorded; its first shown TextView
        // holds the terms text.
        Activity activity = Robolectric.buildActivity(TermsDetailClassicActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
        assertTrue(Host.findShown(activity.getWindow().getDecorView(), TextView.class).getText().toString().startsWith("Members keep their password"));
    }

    @Test
    public void nextStepAsksMandatoryFieldsAndFlagsSurviveRecreation() throws Exception {
        GBLoginActivity gate = gate().get();
        gate.findViewById(R.id.login_signup_button).performClick();
        ActivityController<LoginOrSignupActivity> controller = Robolectric.buildActivity(LoginOrSignupActivity.class, shadowOf(gate).getNextStartedActivity()).setup();
        // Recreating before typing checks that the form keeps its sign-up mode, shown by the name
        // field staying visible.
        controller.recreate();
        LoginOrSignupActivity form = controller.get();
        assertEquals(View.VISIBLE, form.findViewById(R.id.login_name_edit).getVisibility());
        fill(form, R.id.login_name_edit, "Dave");
        fill(form, R.id.login_username_edit, "dave" + System.nanoTime() + "@example.com");
        fill(form, R.id.login_password_edit, "pass1");
        assertEquals("Next step", submit(form, R.id.login_login_or_register_button));
        // The second step replaces the fragment in root_container; its first shown text field,
        // checkbox and button are filled, checked and tapped.
        View nextStep = form.getSupportFragmentManager().findFragmentById(R.id.root_container).getView();
        Host.findShown(nextStep, EditText.class).setText("Baker");
        Host.findShown(nextStep, CheckBox.class).setChecked(true);
        Host.findShown(nextStep, GBButton.class).performClick();
        Host.idleUntilLoaded();
        assertTrue(form.isFinishing());
        assertEquals("Dave", GBAppApiUser.instance().getDisplayName());
    }

    /**
     * Asserts each step, so a broken redirect fails here rather than later in the test; idles
     * after setup so the gate's own loading finishes first.
     */
    private static ActivityController<GBLoginActivity> gate() throws Exception {
        RootActivity root = Host.openSection("members");
        assertTrue(root.isFinishing());
        Intent next = shadowOf(root).getNextStartedActivity();
        assertEquals(GBLoginActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GBLoginActivity> gate = Robolectric.buildActivity(GBLoginActivity.class, next).setup();
        Host.idleUntilLoaded();
        return gate;
    }

    /**
     * Which gate button is tapped (log in or sign up) sets the mode of the LoginOrSignupActivity
     * built from the recorded intent.
     */
    private static LoginOrSignupActivity form(Activity gate, int button) {
        gate.findViewById(button).performClick();
        return Robolectric.buildActivity(LoginOrSignupActivity.class, shadowOf(gate).getNextStartedActivity()).setup().get();
    }

    /**
     * The gate must finish and start a screen whose section extra is "members".
     */
    private static void assertOpensMembers(GBLoginActivity gate) {
        assertTrue(gate.isFinishing());
        assertEquals("members", shadowOf(gate).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));
    }

    /**
     * Returns the button label after the backend answers, e.g. "Connect" when the login is
     * refused.
     */
    private static String logIn(Activity form, String login, String password) throws Exception {
        fill(form, R.id.login_username_edit, login);
        fill(form, R.id.login_password_edit, password);
        return submit(form, R.id.login_login_or_register_button);
    }

    /**
     * Opens the forgot-password dialog, enters the address, confirms with the positive button and
     * returns the toast shown once the request completes.
     */
    private static String forgot(Activity gate, String email) throws Exception {
        gate.findViewById(R.id.login_forgot_pass_button).performClick();
        Host.idleUntilLoaded();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Host.findShown(dialog.getWindow().getDecorView(), EditText.class).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntilLoaded();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view with this id must be an EditText, or the cast throws.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button, waits for the backend's answer, and gives the button's text. */
    private static String submit(Activity activity, int id) throws Exception {
        // The label is read only after idling, so it shows the state after the backend's answer.
        TextView button = activity.findViewById(id);
        button.performClick();
        Host.idleUntilLoaded();
        return button.getText().toString();
    }

    /**
     * Reads the current text of the TextView with this id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
