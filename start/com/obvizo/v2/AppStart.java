package com.obvizo.v2;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.notifications.push.PushReceiver;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: starts the backend stand-in, launches the launcher activity, opens
 * the link given with -Dopen through the app's own links, lets the main looper settle until content has loaded,
 * writes a PNG of the window to target/screens/ and prints the texts shown. -Dpush=&lt;payload&gt; (a query string, such
 * as "message=Hi&amp;section_id=articles&amp;url=...") delivers a push as the push service would; the host then prints
 * the notification it shows and taps it, first answering it with -Dreply=&lt;text&gt;. -Dlogin=&lt;e-mail&gt;:&lt;password&gt;
 * logs in first. -Dtap=&lt;step&gt;;&lt;step&gt;... then taps, in turn, the view shown whose text, hint or id name is the
 * step, or, for "&lt;label&gt;=&lt;text&gt;", types the text into that field. It does the host's part only and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The controller of the activity shown. It is replaced as activities start and finish.
     */
    private ActivityController<? extends Activity> mController;
    /** The activities under the one shown, each with the request code that the one above it was started with. */
    private final Deque<ActivityController<? extends Activity>> mBackStack = new ArrayDeque<>();
    /**
     * This is pushed and popped together with mBackStack, so both always hold the same number of
     * entries.
     */
    private final Deque<Integer> mRequestCodes = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Backend.start();
        String login = System.getProperty("login");
        // The login is split at the first ':', so the password may itself hold ':'. A value
        // without ':' skips the login. The listener ignores the result; only the loads are waited
        // for.
        if (login != null && login.contains(":")) {
            GBApiUserManager.instance().doInternLogin(RuntimeEnvironment.getApplication(), login.substring(0, login.indexOf(':')),
                    login.substring(login.indexOf(':') + 1), new GBApiUserManager.GBApiUserListener() {
                        @Override
                        public void onRequestSuccess() {
                        }

                        @Override
                        public void onRequestFailed() {
                        }
                    });
            idleUntilLoaded();
        }
        mController = Robolectric.buildActivity(SplashscreenActivity.class).setup();
        followStartedActivities();
        String link = System.getProperty("open");
        if (link != null && !link.isEmpty()) {
            Activity activity = mController.get();
            // The link opens with the shown activity's section context, as a link followed inside
            // the app would.
            GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(activity, link, null));
            followStartedActivities();
        }
        String push = System.getProperty("push");
        if (push != null && !push.isEmpty()) {
            deliverPush(push, System.getProperty("reply"));
        }
        String taps = System.getProperty("tap");
        if (taps != null && !taps.isEmpty()) {
            // Each step is followed by followStartedActivities, so the next step looks at whatever
            // activity the last one opened.
            for (String step : taps.split(";")) {
                tap(step);
                followStartedActivities();
            }
        }
        View window = mController.get().getWindow().getDecorView();
        // The window must have been laid out. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File screens = new File("target/screens");
        screens.mkdirs();
        String name = (link != null && !link.isEmpty() ? link : push != null && !push.isEmpty() ? "push_" + push : "start")
                + (taps != null && !taps.isEmpty() ? "_tap_" + taps : "");
        // Every character but letters, digits, '=' and '&' becomes '_', so "articles/12" is saved
        // as "articles_12.png". A run with the same name overwrites the earlier file.
        File png = new File(screens, name.replaceAll("[^A-Za-z0-9=&]", "_") + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getPath() + " (" + mController.get().getClass().getSimpleName() + ")");
        printTexts(window);
    }

    /**
     * Delivers the push's payload to the app's push entry, prints the notification it then shows, and taps it or
     * answers it with the reply.
     */
    private void deliverPush(String payload, String reply) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(PushReceiver.ACTION_PUSH).setPackage(app.getPackageName());
        // The payload is parsed as the query of a made-up URI so that Uri decodes its keys and
        // values. Each key becomes a string extra; for a repeated key, only its first value is
        // used.
        Uri query = Uri.parse("push://payload?" + payload);
        for (String key : query.getQueryParameterNames()) {
            push.putExtra(key, query.getQueryParameter(key));
        }
        app.sendBroadcast(push);
        idleUntilLoaded();
        Notification shown = null;
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // This picks the notification with the latest `when`; on a tie, the later one in the
            // list wins.
            shown = shown == null || notification.when >= shown.when ? notification : shown;
        }
        if (shown != null) {
            Bundle extras = shown.extras;
            System.out.println("Notification: " + extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " | style " + extras.getString(Notification.EXTRA_TEMPLATE) + " | sound " + shown.sound
                    + (shown.actions != null ? " | action " + shown.actions[0].title : ""));
            if (reply != null && shown.actions != null) {
                // A reply goes to the first action, using its first RemoteInput.
                RemoteInput[] inputs = shown.actions[0].getRemoteInputs();
                Bundle results = new Bundle();
                results.putCharSequence(inputs[0].getResultKey(), reply);
                Intent answer = new Intent();
                RemoteInput.addResultsToIntent(inputs, answer, results);
                shown.actions[0].actionIntent.send(app, 0, answer);
                System.out.println("Replied: " + reply);
                idleUntilLoaded();
            }
            // The notification is opened whether or not it was answered.
            shown.contentIntent.send();
        }
        followStartedActivities();
    }

    /**
     * Does the host's part for the activities that the app starts and finishes: a new one is created and shown over
     * the one that started it, one that asks to be reused gets the intent, and when one finishes, the one under it
     * comes back, with its result when it asked for one.
     */
    private void followStartedActivities() throws Exception {
        idleUntilLoaded();
        while (true) {
            // This takes the next started intent off the queue, so each one is handled once.
            ShadowActivity.IntentForResult started = shadowOf(mController.get()).getNextStartedActivityForResult();
            if (started != null) {
                Intent next = started.intent;
                Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // A SINGLE_TOP start of the class already shown goes to that instance, and nothing
                // is pushed.
                if (target == mController.get().getClass() && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    mController.newIntent(next);
                } else {
                    // An activity that finishes as it starts another, such as the splash, is left
                    // off the back stack, so finishing the next one returns to the activity under
                    // it.
                    if (!mController.get().isFinishing()) {
                        // The activity under is only paused; it is resumed when it comes back.
                        mBackStack.push(mController.pause());
                        mRequestCodes.push(started.requestCode);
                    }
                    mController = Robolectric.buildActivity(target, next).setup();
                }
            } else if (mController.get().isFinishing() && !mBackStack.isEmpty()) {
                Activity finished = mController.get();
                mController = mBackStack.pop();
                int requestCode = mRequestCodes.pop();
                // A negative code marks an activity started without asking for a result, so no
                // result is delivered.
                if (requestCode >= 0) {
                    shadowOf(mController.get()).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                }
                mController.resume();
            } else {
                return;
            }
            // The loop ends once nothing was started and the shown activity is not finishing, or
            // the back stack is empty.
            idleUntilLoaded();
        }
    }

    /**
     * Taps the view shown whose text, hint or id name is the step, or types the text of "&lt;label&gt;=&lt;text&gt;" into that
     * field.
     */
    private void tap(String step) {
        // Only the first '=' splits, so the typed text may contain '='. A step starting with '='
        // is taken whole as a label.
        int typed = step.indexOf('=');
        // A step typing text must name a TextView, or the cast below throws.
        View view = find(mController.get().getWindow().getDecorView(), typed > 0 ? step.substring(0, typed) : step);
        if (view == null) {
            System.out.println("Not shown: " + step);
        } else if (typed > 0) {
            ((TextView) view).setText(step.substring(typed + 1));
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String label) {
        // Views that are not visible are skipped along with their children. The search is
        // depth-first, and the first match in child order wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && (label.contentEquals(((TextView) view).getText()) || label.equals(String.valueOf(((TextView) view).getHint())))
                || label.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // The id's resource entry name, such as "ad_view". It is null for a view without an id
            // or with an id not defined in resources.
            return view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Idles the main looper until DataManager's background loads have posted their results and the looper has
     * nothing left to run, for at most about 10 s, then lets a few seconds of the app's time pass.
     */
    private static void idleUntilLoaded() throws InterruptedException {
        ShadowLooper mainLooper = shadowOf(android.os.Looper.getMainLooper());
        // The wait is at most 200 × 50 ms, about 10 s. After that it returns even with loads
        // pending.
        for (int i = 0; i < 200; i++) {
            mainLooper.idle();
            if (!DataManager.instance().hasPendingLoads() && mainLooper.isIdle()) {
                // Then lets the app's short timers (a splash ad's display time) pass, as they would on a device.
                mainLooper.idleFor(Duration.ofSeconds(4));
                // The 4 s may have started new loads, and then the loop goes on.
                if (!DataManager.instance().hasPendingLoads()) {
                    return;
                }
            }
            Thread.sleep(50);
        }
    }

    /**
     * Prints each visible, non-empty text in tree order, indented by two spaces.
     */
    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
