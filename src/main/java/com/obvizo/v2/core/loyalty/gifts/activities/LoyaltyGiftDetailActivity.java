/*
 * Reads the section and item ids from its Intent and styles the row, description and redeem button
 * from the section's settings. It then asks DataManager for that single item and fills the views
 * in itemsRetrieved. A tap on redeem goes through the login when needed, as a REQUEST_LOGIN round
 * trip via onActivityResult, then through a confirmation dialog whose positive click posts to the
 * backend. finish is overridden, so every close goes through its notification check: a failed
 * load, a redeem, or the back key.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBGift;
import com.obvizo.v2.core.loyalty.gifts.indicators.ListGiftItemIndicator;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * A gift of a loyalty section on its own screen, asked of the section's feed by its id: its row, its description and
 * the button that redeems it once confirmed (a user who is not logged in logs in first). A redeemed gift closes the
 * screen; opened from a notification, the section then shows. A gift that cannot be loaded closes it too.
 */
public class LoyaltyGiftDetailActivity extends Activity implements IDataManager.ItemsListener, View.OnClickListener,
        GiftRedeemConfirmationDialog.OnGiftRedeemClick {

    private static final String TAG = LoyaltyGiftDetailActivity.class.getSimpleName();
    /**
     * Extra keys read back in onCreate and finish. Build the Intent with createIntent so that all
     * of them are set together.
     */
    public static final String EXTRA_ITEM_ID = "itemId";
    public static final String EXTRA_IS_NOTIFICATION = "isNotification";
    private static final String REDEEM_ROUTE = "/apiv3/loyalty/redeem";
    /**
     * Request code that lets onActivityResult tell the login's answer apart from any other.
     */
    private static final int REQUEST_LOGIN = 1200;

    /**
     * Both ids are read from the Intent in onCreate and used later by the load, the redeem request
     * and finish.
     */
    private String mSectionId;
    private String mItemId;
    private ListGiftItemView.ListGiftItemUIParameters mUIParameters;

    /**
     * isNotification decides, when this screen closes, whether the section's navigation screen is
     * started in its place.
     */
    public static Intent createIntent(Context context, String sectionId, String itemId, boolean isNotification) {
        Intent intent = new Intent(context, LoyaltyGiftDetailActivity.class);
        intent.putExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_IS_NOTIFICATION, isNotification);
        return intent;
    }

    public static void startActivity(Activity from, String sectionId, String itemId, boolean isNotification) {
        from.startActivity(createIntent(from, sectionId, itemId, isNotification));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_gift_detail_activity);
        mSectionId = getIntent().getStringExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID);
        mItemId = getIntent().getStringExtra(EXTRA_ITEM_ID);
        // The same parameters style the row here and bind it later in itemsRetrieved, so they are
        // kept in a field.
        mUIParameters = new ListGiftItemView.ListGiftItemUIParameters().generateParameters(mSectionId);
        ((ListGiftItemView) findViewById(R.id.loyalty_gift_detail_cell)).initUI(mUIParameters);
        ((GBTextView) findViewById(R.id.loyalty_gift_detail_description)).setGBSettingsFont(mUIParameters.mSubtitleFont);

        GBButton redeem = (GBButton) findViewById(R.id.loyalty_gift_detail_redeem);
        // The button takes the section's confirmation-button settings: a plain background colour
        // plus a gradient, with a pressed state.
        redeem.setStyledBackgroundWithPressedState(Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(mSectionId),
                Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolorgradient(mSectionId));
        redeem.setTextColor(Settings.getGbsettingsSectionsActionscreensConfirmationButtoncolor(mSectionId));
        redeem.setText(Languages.getRedeem());
        redeem.setOnClickListener(this);

        // The item id is appended to the feed url as an encoded query value, so "a b" becomes
        // "?id=a%20b" and the answer concerns only this gift.
        DataManager.instance().getItems(this, Settings.getGbsettingsSectionsFeedurl(mSectionId, -1) + "?id=" + Uri.encode(mItemId), mSectionId, -1, null,
                false, false, false, false, false);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // An empty answer is treated like a failed load, so the screen closes instead of showing
        // an empty row.
        if (container.items.isEmpty()) {
            itemsNotRetrieved();
            return;
        }
        // Only the first item is used, and it is cast to GBGift, so the feed must answer with
        // gifts.
        GBGift gift = (GBGift) container.items.get(0);
        ListGiftItemIndicator.bind((ListGiftItemView) findViewById(R.id.loyalty_gift_detail_cell), gift, mUIParameters);
        ((GBTextView) findViewById(R.id.loyalty_gift_detail_description)).setText(gift.getDescription());
        // The redeem button is made visible only after a gift has been bound.
        findViewById(R.id.loyalty_gift_detail_redeem).setVisibility(View.VISIBLE);
    }

    @Override
    public void itemsNotRetrieved() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // When logged out, the login screen opens for a result and the dialog follows only on
        // RESULT_OK. A cancelled login leaves this screen as it was.
        if (GBApiUserManager.instance().isLoggedIn()) {
            confirmRedeem();
        } else {
            GBLoginActivity.startActivity(this, REQUEST_LOGIN, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            confirmRedeem();
        }
    }

    private void confirmRedeem() {
        new GiftRedeemConfirmationDialog(this).initUI(this, mSectionId, this).show();
    }

    /**
     * Redeems the gift as the logged-in user; the backend's refusal is shown.
     */
    @Override
    public void onPositiveClick() {
        Map<String, String> params = new HashMap<>();
        // The session token and the gift's id tell the backend who redeems which gift.
        params.put("token", String.valueOf(GBAppApiUser.instance().getToken()));
        params.put("gift", mItemId);
        DataManager.instance().postRequest(GBLinksManager.getAppBaseURL() + REDEEM_ROUTE, params, new IDataManager.RequestListener() {
            @Override
            public void requestDone(boolean success, JsonNode answer) {
                if (success) {
                    // RESULT_OK tells an activity that started this one for a result that the gift
                    // was redeemed. finish then applies the notification rule.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Shows the backend's "error" text, or a fixed message when the answer has
                    // none.
                    Toast.makeText(LoyaltyGiftDetailActivity.this, answer.path("error").asText("The server could not be reached"), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Dismissing the dialog leaves the screen unchanged.
     */
    @Override
    public void onNegativeClick() {
    }

    /**
     * Opened from a notification, nothing of the app lies under the gift: the section shows when it closes.
     */
    @Override
    public void finish() {
        // The extra defaults to false, so a screen started without it simply closes.
        if (getIntent().getBooleanExtra(EXTRA_IS_NOTIFICATION, false)) {
            startActivity(NavigationAndDetailsFactory.getNavigationIntent(this, mSectionId));
        }
        super.finish();
    }
}
