/*
 * Exercises the chat section under Robolectric against a locally started backend. openAs logs a
 * user in, builds RootActivity on the chat route, keeps its controller and activity in fields, and
 * returns the shown ListView. The tests find rows by name, drive swipes and taps with synthetic
 * touches, and check the lists, row actions, the detail screen, push refreshes and reloads that
 * arrive mid-drag. Each openAs overwrites both fields, so later intent and pause checks apply to
 * the newest activity.
 */
package com.obvizo.v2.core.chat.list;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.notifications.push.PushReceiver;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatSectionTest {

    private ActivityController<RootActivity> mController;
    private RootActivity mRoot;

    @Test
    public void listsTheConversationsOfTheLoggedInUser() throws Exception {
        // With nobody logged in, the chat section finishes itself and starts the login screen.
        RootActivity gated = Host.openSection("chat");
        assertTrue(gated.isFinishing());
        assertEquals(GBLoginActivity.class.getName(), shadowOf(gated).getNextStartedActivity().getComponent().getClassName());

        // Newest first; the conversation with a user whose account is gone is left out; the unread one is bold.
        ListView list = openAs("alice@example.com", "secret1");
        assertEquals(2, list.getAdapter().getCount());
        View chloe = list.getChildAt(0);
        assertEquals("Chloe", text(chloe, R.id.chat_name));
        // The preview is cut and ends in one ellipsis character, not three dots.
        assertEquals("Yes! Shall we meet at the entrance at ei\u2026", text(chloe, R.id.chat_message));
        assertEquals("2026-11-20 18:10", text(chloe, R.id.chat_date));
        assertTrue(isBold(chloe));
        assertEquals("David", text(list.getChildAt(1), R.id.chat_name));
        assertFalse(isBold(list.getChildAt(1)));

        // A second login replaces the session, and that user has no conversations.
        assertEquals(0, openAs("bob@example.com", "secret2").getAdapter().getCount());
    }

    @Test
    public void swipedRowActionsWorkOnTheBackend() throws Exception {
        ListView list = openAs("chloe@example.com", "secret3");
        assertTrue(isBold(row(list, "David")));
        // A 1000 px drag left opens the row's actions. The read action clears the bold name once
        // the backend replies.
        swipe(list, row(list, "David"), -1000);
        assertEquals(View.VISIBLE, row(list, "David").findViewById(R.id.chat_actions).getVisibility());
        row(list, "David").findViewById(R.id.chat_action_read).performClick();
        Host.idleUntilLoaded();
        assertFalse(isBold(row(list, "David")));

        // Delete drops one row and block drops the last. A fresh login as the same user still gets
        // none from the backend.
        row(list, "David").findViewById(R.id.chat_action_delete).performClick();
        Host.idleUntilLoaded();
        assertEquals(1, list.getAdapter().getCount());
        row(list, "Alice").findViewById(R.id.chat_action_block).performClick();
        Host.idleUntilLoaded();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, openAs("chloe@example.com", "secret3").getAdapter().getCount());

        // Alice keeps the conversation, but can no longer send in it.
        openAs("alice@example.com", "secret1");
        // The other side sends into that conversation by its id, and the backend's refusal shows
        // as a toast.
        GBChatApiManager.instance().sendMessage(mRoot, 1, "Hello?", null);
        Host.idleUntilLoaded();
        assertEquals("This conversation is blocked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensTheConversationWhereAMessageIsSent() throws Exception {
        ListView list = openAs("david@example.com", "secret4");
        // A drag of 0 is a tap, which starts ChatDetailActivity with the other user's id.
        swipe(list, row(list, "Chloe"), 0);
        Intent intent = shadowOf(mRoot).getNextStartedActivity();
        assertEquals("u3", intent.getStringExtra(ChatDetailActivity.EXTRA_USER_ID));
        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        Host.idleUntilLoaded();
        assertEquals("Chloe", text(detail.getWindow().getDecorView(), R.id.chat_detail_name));
        LinearLayout messages = detail.findViewById(R.id.chat_detail_messages);
        assertEquals("Did you listen to the new album?", text(messages.getChildAt(0)));

        // An empty field is refused with a toast. A real send appends the message as the second
        // child and clears the field.
        detail.findViewById(R.id.chat_detail_send).performClick();
        Host.idleUntilLoaded();
        assertEquals("A message needs a text", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.chat_detail_field)).setText("Not yet, tonight!");
        detail.findViewById(R.id.chat_detail_send).performClick();
        Host.idleUntilLoaded();
        assertEquals(2, messages.getChildCount());
        assertEquals("Not yet, tonight!", text(messages.getChildAt(1)));
        assertEquals("", text(detail.findViewById(R.id.chat_detail_field)));

        // Back in the list, the conversation comes first with the message sent.
        mController.pause().resume();
        Host.idleUntilLoaded();
        assertEquals("Not yet, tonight!", text(list.getChildAt(0), R.id.chat_message));
    }

    @Test
    public void aChatPushRefreshesTheListShown() throws Exception {
        ListView list = openAs("emma@example.com", "secret5");
        GBChatConversation felix = ((ChatListClassicAdapter) list.getAdapter()).getItems().get(0);
        // a message that the list does not know of yet, written from another device
        GBChatApiManager.instance().sendMessage(mRoot, felix.getId(), "See you at nine", null);
        Host.idleUntilLoaded();
        assertFalse("See you at nine".equals(text(list.getChildAt(0), R.id.chat_message)));

        // A broadcast shaped like a chat push, limited to the app's package, makes the list
        // reload. The row then shows the sent message, not the push's own text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushReceiver.ACTION_PUSH).setPackage(mRoot.getPackageName())
                .putExtra("message", "Great").putExtra("id_other_user", felix.getOtherUser().getUserId()).putExtra("id_conversation", String.valueOf(felix.getId())));
        Host.idleUntilLoaded();
        assertEquals("See you at nine", text(list.getChildAt(0), R.id.chat_message));
    }

    @Test
    public void aTapOnAnotherRowOnlyClosesTheOpenOne() throws Exception {
        ListView list = openAs("alice@example.com", "secret1");
        // With row 0's actions open, a tap on row 1 only closes them, and no activity starts even
        // after a second of idling. A second tap then opens row 1's conversation.
        swipe(list, list.getChildAt(0), -1000);
        swipe(list, list.getChildAt(1), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(mRoot).getNextStartedActivity());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.chat_actions).getVisibility());
        swipe(list, list.getChildAt(1), 0);
        assertEquals("u4", shadowOf(mRoot).getNextStartedActivity().getStringExtra(ChatDetailActivity.EXTRA_USER_ID));
    }

    @Test
    public void aListThatComesDuringADragShowsAfterIt() throws Exception {
        ListView list = openAs("david@example.com", "secret4");
        // Delete is clicked without idling, so the reload lands while the next drag is still held.
        // The adapter must keep two rows until UP.
        row(list, "Alice").findViewById(R.id.chat_action_delete).performClick();
        View chloe = row(list, "Chloe");
        touch(list, chloe, MotionEvent.ACTION_DOWN, 0);
        touch(list, chloe, MotionEvent.ACTION_MOVE, -1000);
        Host.idleUntilLoaded();
        assertEquals(2, list.getAdapter().getCount());
        touch(list, chloe, MotionEvent.ACTION_UP, -1000);
        Host.idleUntilLoaded();
        assertEquals(1, list.getAdapter().getCount());
    }

    private ListView openAs(String login, String password) throws Exception {
        Backend.start();
        GBApiUserManager.instance().doInternLogin(RuntimeEnvironment.getApplication(), login, password, new GBApiUserManager.GBApiUserListener() {
            @Override
            public void onRequestSuccess() {
            }

            @Override
            public void onRequestFailed() {
            }
        });
        Host.idleUntilLoaded();
        mController = Robolectric.buildActivity(RootActivity.class, NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), "chat")).setup();
        Host.idleUntilLoaded();
        mRoot = mController.get();
        // Searches the decor view by type after idling, so the section's list has been created.
        return Host.findShown(mRoot.getWindow().getDecorView(), ListView.class);
    }

    /** Down on the row's right, a move by dx (a tap when 0) and up, through the list. */
    private static void swipe(ListView list, View row, float dx) {
        touch(list, row, MotionEvent.ACTION_DOWN, 0);
        touch(list, row, MotionEvent.ACTION_MOVE, dx);
        touch(list, row, MotionEvent.ACTION_UP, dx);
    }

    private static void touch(ListView list, View row, int action, float dx) {
        // Every event has time 0. x is 20 px inside the row's right edge plus dx, and y is the
        // row's vertical middle in list coordinates.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getWidth() - 20 + dx, row.getTop() + row.getHeight() / 2f, 0));
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.chat_name))) {
                return list.getChildAt(i);
            }
        }
        // Only laid-out children are searched, so a row not on screen also fails here.
        throw new AssertionError("No row of " + name);
    }

    private static boolean isBold(View row) {
        // Compares the name typeface's style to BOLD exactly, so a bold-italic style would not
        // count.
        return ((TextView) row.findViewById(R.id.chat_name)).getTypeface().getStyle() == Typeface.BOLD;
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        // The cast also accepts an EditText. A view of any other type throws a ClassCastException.
        return ((TextView) view).getText().toString();
    }
}
