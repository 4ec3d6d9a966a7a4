/*
 * Tests the loyalty section against the backend. It covers the gift list and redeemed-gift
 * history, internal links that open a gift's detail or fall back to the section, and redeeming
 * through the confirmation dialog. It also covers the login step when a gift is opened with the
 * flag used for notifications, and the replies to an unknown gift or an ended session. openLoyalty
 * starts the backend and opens RootActivity on the loyalty section. signUp creates a new user on
 * each call, so each history starts empty. confirm taps redeem and then one dialog button, and
 * history lays out the history list so its rows exist as children.
 */
package com.obvizo.v2.core.loyalty.gifts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.TextView;

import com.obvizo.backend.Backend;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.Host;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBGift;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGifttemView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    private static final String TICKETS = "Two tickets for the summer concert";

    @Test
    public void theSectionListsItsGiftsAndNoHistoryWithoutUser() throws Exception {
        ActivityController<RootActivity> root = openLoyalty();
        GBRecyclerView gifts = (GBRecyclerView) root.get().findViewById(R.id.list);
        // Titles come from the adapter's data, not from views, so rows that aren't laid out count
        // too.
        assertEquals(Arrays.asList("A coffee at the studio bar", TICKETS, "The radio's cap"), titles(gifts));
        ListGiftItemView coffee = (ListGiftItemView) gifts.getChildAt(0);
        assertEquals("50 points", coffee.getViewTvSubTitle().getText().toString());
        // a white icon takes the section's icon colour; the cap has no landscape image
        assertEquals(new PorterDuffColorFilter(0xFFAD1457, PorterDuff.Mode.MULTIPLY), coffee.getViewIvLeftIcon().getColorFilter());
        assertEquals(View.VISIBLE, coffee.getViewIvBackgroundLandscape().getVisibility());
        // Row 2 is the cap, which has no landscape image, so its landscape view is GONE.
        assertEquals(View.GONE, ((ListGiftItemView) gifts.getChildAt(2)).getViewIvBackgroundLandscape().getVisibility());
        assertEquals("Your redeemed gifts", ((TextView) root.get().findViewById(R.id.loyalty_history_title)).getText().toString());
        // With no user signed in, the history list has no rows.
        assertEquals(0, history(root).size());

        // a gift's link opens its detail
        String link = "obvizo://section=loyalty&item=gift-cap";
        // Each link is handled in the context of the loyalty section shown by root.
        GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(root.get(), link, null));
        Host.idleUntilLoaded();
        assertEquals("gift-cap", shadowOf(root.get()).getNextStartedActivity().getStringExtra(LoyaltyGiftDetailActivity.EXTRA_ITEM_ID));
        // past the feed's first page too; an unknown id opens the section
        link = "obvizo://section=loyalty&item=gift-meet";
        GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(root.get(), link, null));
        Host.idleUntilLoaded();
        assertEquals("gift-meet", shadowOf(root.get()).getNextStartedActivity().getStringExtra(LoyaltyGiftDetailActivity.EXTRA_ITEM_ID));
        // An id with no matching gift falls back to opening the loyalty section.
        link = "obvizo://section=loyalty&item=nosuch";
        GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(root.get(), link, null));
        Host.idleUntilLoaded();
        assertEquals("loyalty", shadowOf(root.get()).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));
    }

    @Test
    public void yesRedeemsTheGiftIntoTheUsersHistoryAndNoChangesNothing() throws Exception {
        // Redeeming needs a signed-in user; a new one starts with an empty history.
        signUp();
        ActivityController<RootActivity> root = openLoyalty();
        ((GBRecyclerView) root.get().findViewById(R.id.list)).getChildAt(1).performClick();
        LoyaltyGiftDetailActivity detail = Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, shadowOf(root.get()).getNextStartedActivity()).setup().get();
        Host.idleUntilLoaded();
        assertEquals(TICKETS, ((ListGiftItemView) detail.findViewById(R.id.loyalty_gift_detail_cell)).getViewTvTitle().getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.loyalty_gift_detail_description)).getText().toString().startsWith("Two seats"));

        // The negative button closes the dialog and leaves the detail open.
        Dialog confirmation = confirm(detail, R.id.btnLoyaltyGiftsConfirmationNegative);
        assertFalse(confirmation.isShowing());
        assertFalse(detail.isFinishing());
        // Pausing and resuming root is what lets its history show the latest state from the
        // backend here.
        assertEquals(0, history(root.pause().resume()).size());

        confirm(detail, R.id.btnLoyaltyGiftsConfirmationPositive);
        assertTrue(detail.isFinishing());
        List<ListHistoricalGifttemView> history = history(root.pause().resume());
        assertEquals(1, history.size());
        assertEquals(TICKETS, history.get(0).getViewTvTitle().getText().toString());
        String today = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(new Date());
        // The subtitle must start with "Redeemed on", today's date and " at "; the time after it
        // is not checked.
        assertTrue(history.get(0).getViewTvSubTitle().getText().toString().startsWith("Redeemed on " + today + " at "));

        // each user has their own history
        signUp();
        assertEquals(0, history(root.pause().resume()).size());
    }

    @Test
    public void fromANotificationTheUserLogsInFirstAndTheSectionOpensAfter() throws Exception {
        Activity from = openLoyalty().get();
        // With the last argument true, a redeem tap goes to login first instead of showing the
        // confirmation.
        LoyaltyGiftDetailActivity.startActivity(from, "loyalty", "gift-cap", true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        LoyaltyGiftDetailActivity detail = Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, intent).setup().get();
        Host.idleUntilLoaded();
        detail.findViewById(R.id.loyalty_gift_detail_redeem).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(GBLoginActivity.class.getName(), login.getComponent().getClassName());
        // No dialog is shown before login.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        signUp();
        // Reporting RESULT_OK from login makes the detail show the confirmation.
        shadowOf(detail).receiveResult(login, Activity.RESULT_OK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLoyaltyGiftsConfirmationPositive).performClick();
        Host.idleUntilLoaded();
        // After redeeming, the detail finishes and starts the loyalty section.
        assertTrue(detail.isFinishing());
        assertEquals("loyalty", shadowOf(detail).getNextStartedActivity().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID));
    }

    @Test
    public void anUnknownGiftClosesAndAnEndedSessionIsTold() throws Exception {
        Activity from = openLoyalty().get();
        LoyaltyGiftDetailActivity.startActivity(from, "loyalty", "gift-none", false);
        // gift-none matches no gift, so the detail finishes itself once loading is done.
        Activity unknown = Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Host.idleUntilLoaded();
        assertTrue(unknown.isFinishing());

        // the device still holds a user whose session the backend no longer knows
        GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "api_user", Context.MODE_PRIVATE)
                .edit().putString("id", "u1").putString("token", "ended").apply();
        assertTrue(GBApiUserManager.instance().isLoggedIn());
        LoyaltyGiftDetailActivity.startActivity(from, "loyalty", "gift-cap", false);
        LoyaltyGiftDetailActivity detail = Robolectric.buildActivity(LoyaltyGiftDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        Host.idleUntilLoaded();
        confirm(detail, R.id.btnLoyaltyGiftsConfirmationPositive);
        // The backend refuses the redeem; a toast asks the user to log in again and the detail
        // stays open.
        assertEquals("Your session has ended, please log in again", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    private static ActivityController<RootActivity> openLoyalty() throws Exception {
        Backend.start();
        // Builds root from the navigation intent for the "loyalty" section id.
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class,
                NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), "loyalty")).setup();
        Host.idleUntilLoaded();
        return root;
    }

    private static void signUp() throws Exception {
        // nanoTime in the address makes each account unique, so no create call collides with an
        // earlier one.
        GBApiUserManager.instance().doInternCreate(RuntimeEnvironment.getApplication(), "Lea", "lea" + System.nanoTime() + "@example.com", "pass1",
                new GBApiUserManager.GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
        Host.idleUntilLoaded();
        // The listener methods do nothing, so success is checked through isLoggedIn once loading
        // has finished.
        assertTrue(GBApiUserManager.instance().isLoggedIn());
    }

    /**
     * Taps redeem, and that button of the confirmation that it shows.
     */
    private static Dialog confirm(Activity detail, int button) throws Exception {
        detail.findViewById(R.id.loyalty_gift_detail_redeem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the dialog's description before the chosen button is tapped.
        assertEquals("Redeem this gift now? It will be added to your redeemed gifts.",
                ((TextView) dialog.findViewById(R.id.tvLoyaltyGiftRedeemDescription)).getText().toString());
        dialog.findViewById(button).performClick();
        Host.idleUntilLoaded();
        return dialog;
    }

    private static List<String> titles(GBRecyclerView list) {
        GBBaseRecyclerAdapter adapter = (GBBaseRecyclerAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Counts with getGBItemsCount; the indicator at each index carries a GBGift as its data.
        for (int i = 0; i < adapter.getGBItemsCount(); i++) {
            titles.add(((GBGift) adapter.getIndicator(i).getObjectData()).getTitle());
        }
        return titles;
    }

    private static List<ListHistoricalGifttemView> history(ActivityController<RootActivity> root) throws Exception {
        // Rows become children only after a layout pass, so the list is measured and laid out in a
        // fixed 320x400 px box, and only rows that fit there are returned.
        Host.idleUntilLoaded();
        GBRecyclerView list = (GBRecyclerView) root.get().findViewById(R.id.loyalty_history_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        List<ListHistoricalGifttemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add((ListHistoricalGifttemView) list.getChildAt(i));
        }
        return rows;
    }
}
