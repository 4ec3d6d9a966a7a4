/*
 * Robolectric tests that drive the app's push handling from broadcast to opened screen. Each test
 * builds a key/value payload, which deliver broadcasts to the push receiver; push then picks the
 * newest notification from the shadow NotificationManager, and open replays a tap through the
 * splash screen and NotificationActivity to return the intent that routing starts.
 * Host.idleUntilLoaded follows each step that loads data, so the assertions see finished work. The
 * chat test logs in first and relies on the sender cache filling between its pushes. The geopush
 * tests check the pop-up activity's open and cancel buttons.
 */
package com.obvizo.v2.core.notifications;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.notifications.push.PushReceiver;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The Robolectric application, used to send broadcasts, reach system services and read what
     * activities it started.
     */
    private Application mApp;
    /**
     * Base URL from the app's settings, prepended to feed and image URLs so they point at the same
     * server the app uses.
     */
    private String mBase;

    @Before
    public void setUp() throws Exception {
        // Every test starts with Backend started before the settings are read.
        Backend.start();
        mApp = RuntimeEnvironment.getApplication();
        mBase = Settings.getGbsettingsAppbaseurl();
    }

    @Test
    public void aPushShowsItsNotificationWithItsSoundAndItsTapOpensItsItem() throws Exception {
        // Sound "03" must resolve to R.raw.track03, as checked below.
        Notification shown = push("message", "Buses at night", "section_id", "articles", "sound", "03",
                "url", mBase + "/apiv3/feeds/articles/news?id=art-2", "image_url", mBase + "/files/thumbs/art-2.png");
        assertEquals("Obvizo", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Buses at night", text(shown, Notification.EXTRA_TEXT));
        // An image that loads gives the big picture template; the next test covers one that does
        // not.
        assertEquals(Notification.BigPictureStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));
        assertSound(R.raw.track03, shown);

        // The article id in the url's query has to reach the detail screen as the first item's
        // JSON, with the notification flag set.
        Intent detail = open(shown);
        List<String> items = detail.getStringArrayListExtra(ArticleDetailActivity.EXTRA_ITEMS);
        assertTrue(items.get(0).contains("\"art-2\""));
        assertTrue(detail.getBooleanExtra("isNotification", false));
    }

    @Test
    public void aPushWithoutAPictureShowsItsTextAndEachPushKeepsItsNotification() throws Exception {
        // A sound given by name rather than by number resolves to the raw resource of that name.
        assertSound(R.raw.museum, push("message", "Plain", "sound", "museum"));
        // a picture that does not load falls back to the text, and an unknown sound to the default one
        Notification shown = push("message", "No picture", "sound", "99", "image_url", mBase + "/files/none.png");
        assertEquals(Notification.BigTextStyle.class.getName(), shown.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("No picture", text(shown, Notification.EXTRA_BIG_TEXT));
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), shown.sound);
        // A payload with no sound key gives a notification with no sound at all, not the default
        // one.
        assertNull(push("message", "Silent").sound);
        // None of these payloads has a sender id, so the three pushes add three notifications
        // instead of replacing one another.
        assertEquals(3, notifications().getAllNotifications().size());
    }

    @Test
    public void anExternalUrlOpensTheInAppBrowserAndAnInternalLinkOrAnItemThatDoesNotLoadItsSection() throws Exception {
        Intent browser = open(push("message", "Web", "url", "https://example.com/page"));
        assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(CustomBrowserActivity.class, browser).setup().get();
        // The browser's content view holds the WebView as its first child; its shadow records the
        // last URL loaded.
        WebView page = (WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/page", shadowOf(page).getLastLoadedUrl());

        // Both a custom-scheme link naming a section and an item url that loads nothing must fall
        // back to RootActivity on that section.
        for (Intent section : new Intent[]{open(push("message", "Link", "url", "obvizo://section=videos")),
                open(push("message", "Gone", "section_id", "videos", "url", mBase + "/apiv3/feeds/none"))}) {
            assertEquals(RootActivity.class.getName(), section.getComponent().getClassName());
            assertEquals("videos", section.getStringExtra("sectionId"));
        }
    }

    @Test
    public void aChatPushShowsItsSenderWithAnInlineReplyThatReachesTheConversation() throws Exception {
        // The listener ignores the result; the login is awaited by the idle call that follows.
        GBApiUserManager.instance().doInternLogin(mApp, "emma@example.com", "secret5", new GBApiUserManager.GBApiUserListener() {
            @Override
            public void onRequestSuccess() {
            }

            @Override
            public void onRequestFailed() {
            }
        });
        Host.idleUntilLoaded();
        String[] payload = {"message", "Shall we go together?", "id_msg", "m2", "id_other_user", "u6", "id_conversation", "5", "sound", "01"};
        // the sender is not known yet: its name comes with the next push, and a tap opens the conversation with it
        GBChatApiManager.instance().getChatListUsersCache().clear();
        Notification first = push(payload);
        // The title falls back to the same default as a push with no sender.
        assertEquals("Obvizo", text(first, Notification.EXTRA_TITLE));
        // Unlike open, this tap is expected to start the chat screen directly, without passing
        // through the splash screen.
        first.contentIntent.send();
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        Host.idleUntilLoaded();
        assertEquals("Felix", ((TextView) chat.findViewById(R.id.chat_detail_name)).getText().toString());
        ViewGroup messages = chat.findViewById(R.id.chat_detail_messages);
        // Row count before the reply, used below to find the reply's row.
        int count = messages.getChildCount();
        assertTrue(count > 0);

        ((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Notification shown = push(payload);
        // Opening the conversation filled the sender cache, so the same payload now gives the
        // sender's name as title and a Reply action.
        assertEquals("Felix", text(shown, Notification.EXTRA_TITLE));
        assertEquals("Reply", shown.actions[0].title.toString());
        assertSound(R.raw.track01, shown);

        // Builds the reply as the system would: the text goes under the remote input's result key
        // in a fill-in intent sent with the action's PendingIntent.
        RemoteInput[] inputs = shown.actions[0].getRemoteInputs();
        Bundle results = new Bundle();
        results.putCharSequence(inputs[0].getResultKey(), "Yes, at nine!");
        Intent answer = new Intent();
        RemoteInput.addResultsToIntent(inputs, answer, results);
        shown.actions[0].actionIntent.send(mApp, 0, answer);
        Host.idleUntilLoaded();
        assertEquals(0, notifications().getAllNotifications().size());

        // the next push from the sender reloads the open conversation, which then shows the reply
        push(payload);
        // Exactly one new row must appear, at index count, holding the reply's text.
        assertEquals(count + 1, messages.getChildCount());
        assertEquals("Yes, at nine!", ((TextView) messages.getChildAt(count)).getText().toString());
    }

    @Test
    public void aNumericSenderIdKeepsOneNotificationPerSenderAndAnyOtherIdIsShownToo() throws Exception {
        push("message", "One", "id_other_user", "12", "id_conversation", "9");
        // deliver is used here because push would require the count to grow, while a numeric
        // sender id must replace the earlier notification.
        deliver("message", "Two", "id_other_user", "12", "id_conversation", "9");
        assertEquals(1, notifications().getAllNotifications().size());
        // The numeric sender id 12 is also the notification id used for the lookup.
        assertEquals("Two", text(notifications().getNotification(12), Notification.EXTRA_TEXT));
        // 9999999999 exceeds the int maximum 2147483647, so it cannot be a notification id; push
        // still requires that one more notification is shown.
        push("message", "Three", "id_other_user", "9999999999", "id_conversation", "9");
    }

    @Test
    public void aLoyaltyLinkOpensItsGift() throws Exception {
        // The custom scheme's query gives both the section and the gift item to open.
        Intent gift = open(push("message", "A gift", "url", CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=loyalty&item=gift-cap"));
        assertEquals(LoyaltyGiftDetailActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("gift-cap", gift.getStringExtra(LoyaltyGiftDetailActivity.EXTRA_ITEM_ID));
        assertEquals("loyalty", gift.getStringExtra("sectionId"));
    }

    @Test
    public void theGeopushPopUpShowsItsMessageAndOpenPingsTheBackendAndOpensItsItem() throws Exception {
        // deliver is used because this payload is checked through the pop-up it starts, not
        // through a notification count.
        deliver("geopush_id", "7", "message", "Welcome", "section_id", "articles", "item_id", "art-3");
        NotifViewActivity popUp = Robolectric.buildActivity(NotifViewActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        assertEquals("Welcome", ((TextView) popUp.findViewById(R.id.title)).getText().toString());

        popUp.findViewById(R.id.open_button).performClick();
        Host.idleUntilLoaded();
        Intent detail = shadowOf(popUp).getNextStartedActivity();
        // The selected index must point at the item named by item_id in the list passed to the
        // detail screen.
        int selected = detail.getIntExtra(ArticleDetailActivity.EXTRA_SELECTED_ITEM, -1);
        assertTrue(detail.getStringArrayListExtra(ArticleDetailActivity.EXTRA_ITEMS).get(selected).contains("\"art-3\""));
        // The backend records the ping as the geopush id and the action, joined by a colon.
        assertTrue(Backend.geopushPings().contains("7:opened"));

        popUp.findViewById(R.id.cancel_button).performClick();
        // Cancel only closes the pop-up.
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void aGeopushOpensItsUrlInTheBrowserOrElseTheHome() throws Exception {
        assertEquals(CustomBrowserActivity.class.getName(), openGeopush("https://example.com/offer").getComponent().getClassName());
        Intent home = openGeopush(null);
        assertEquals(RootActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("sectionId"));
    }

    private Intent openGeopush(String url) throws Exception {
        // Builds the geopush directly with id 8 and the given url, skipping the push path, so only
        // the pop-up's routing is tested.
        Intent intent = new Intent(mApp, NotifViewActivity.class).putExtra("geopush", new Geopush(8, "Offer", null, null, url));
        NotifViewActivity popUp = Robolectric.buildActivity(NotifViewActivity.class, intent).setup().get();
        popUp.findViewById(R.id.open_button).performClick();
        Host.idleUntilLoaded();
        return shadowOf(popUp).getNextStartedActivity();
    }

    /**
     * Delivers the payload to the push entry, and gives the notification it shows.
     */
    private Notification push(String... payload) throws Exception {
        // Counting first lets the helper require exactly one new notification for each call.
        int before = notifications().getAllNotifications().size();
        deliver(payload);
        List<Notification> all = notifications().getAllNotifications();
        assertEquals(before + 1, all.size());
        // Picks the latest posted notification by its when time; with >= a tie goes to the one
        // later in the list.
        Notification shown = all.get(0);
        for (Notification notification : all) {
            shown = notification.when >= shown.when ? notification : shown;
        }
        return shown;
    }

    private void deliver(String... payload) throws Exception {
        // The explicit package restricts the broadcast to this app's receivers.
        Intent intent = new Intent(PushReceiver.ACTION_PUSH).setPackage(mApp.getPackageName());
        // The payload alternates keys and values; an odd length throws on the missing value.
        for (int i = 0; i < payload.length; i += 2) {
            intent.putExtra(payload[i], payload[i + 1]);
        }
        mApp.sendBroadcast(intent);
        // Lets the receiver's asynchronous work, such as loading an image, finish before the
        // caller looks at notifications.
        Host.idleUntilLoaded();
    }

    /**
     * Taps the notification, and gives what NotificationActivity opens, once it has closed.
     */
    private Intent open(Notification notification) throws Exception {
        notification.contentIntent.send();
        // A tap must start the splash screen, which is then expected to hand the notification on
        // to NotificationActivity.
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        NotificationActivity opening = Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
        Host.idleUntilLoaded();
        // NotificationActivity only routes: once loaded it must have finished itself, and what it
        // started is the result.
        assertTrue(opening.isFinishing());
        return shadowOf(opening).getNextStartedActivity();
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into the text "null", so a failed lookup shows as a
        // string mismatch rather than a null.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    private ShadowNotificationManager notifications() {
        // The shadow records every notification the app posts, which push and the count checks
        // read.
        return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void assertSound(int rawId, Notification notification) throws Exception {
        // Beyond the URI's form, the bytes read through the content resolver must equal the raw
        // resource's bytes, so the sound really resolves to that file.
        assertEquals(Uri.parse("android.resource://" + mApp.getPackageName() + "/" + rawId), notification.sound);
        try (InputStream sound = mApp.getContentResolver().openInputStream(notification.sound);
             InputStream raw = mApp.getResources().openRawResource(rawId)) {
            assertArrayEquals(IOUtils.toByteArray(raw), IOUtils.toByteArray(sound));
        }
    }
}
