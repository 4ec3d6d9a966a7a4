/*
 * Handles a tapped content push by opening whatever the push points to, then finishing itself. The
 * URL from the intent first goes to the internal link manager, and if that manager takes it the
 * activity closes at once. Otherwise, with both a section id and a URL, the items are requested
 * asynchronously with this activity as the listener. itemsRetrieved then opens the detail screen
 * for the first item, and itemsNotRetrieved opens the section's navigation screen. Without a
 * section, a loyalty link with an item opens the gift detail screen. Any other URL opens in the
 * internal browser, and a missing URL opens the splashscreen.
 */
package com.obvizo.v2.core.notifications.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * 
 * Activity used to load the item behind a push notification
 * 
 */
public class NotificationActivity extends Activity implements IDataManager.ItemsListener
{

    public static final String TAG = NotificationActivity.class.getSimpleName();
    
    /**
     * Read from the intent in onCreate and used later by both listener callbacks. It can be null,
     * in which case no item request is made.
     */
    private String mSectionId;
    /**
     * Created once in onCreate and refilled from each items response.
     */
    private ArrayList<GBItem> mItemsList;
    /**
     * This is -1 when the intent has no "notifType" extra. It is forwarded unchanged to the
     * navigation screen.
     */
    private int mNotifType;



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mItemsList = new ArrayList<GBItem>();
        // getString is called on these extras directly, so the launching intent must carry a
        // bundle of extras.
        Bundle data = getIntent().getExtras();

        setContentView(R.layout.notification_activity);

        String url = data.getString("url");
        mSectionId = getIntent().getStringExtra("sectionId");
        mNotifType = getIntent().getIntExtra("notifType", -1);
        // The URL may be null at this point and is still offered to the link manager.
        boolean isIntenalLink = GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createExternContext(this, url));

        // If the link manager handled the URL, nothing else is opened here and the activity simply
        // closes.
        if (!isIntenalLink)
            manageClassicPush(url);
        else
            finish();
    }


    /**
     * Loads the item of the push, opens a screen by section type, or falls back to the browser or the splashscreen
     *
     * @param url the url received with the push
     */
    private void manageClassicPush(String url)
    {
        // Both values are needed to request items. In this branch the activity stays open until
        // one of the listener callbacks finishes it.
        if (mSectionId != null && url != null)
            DataManager.instance().getItems(this, url, mSectionId, -1,
                                            null, false, false, false, false, false);
        else if(!openScreenBySectionType(url))
        {
            // openScreenBySectionType finishes the activity itself when it returns true, so this
            // block only runs when it opened nothing.
            if(url != null)
            {
                Intent intent = new Intent(this, CustomBrowserActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isNotification", true);
                startActivity(intent);
            }
            else
            {
                GBLog.important(TAG, "Should not happened... NotificationActivity with url ==null");
                Intent intent = new Intent(this, SplashscreenActivity.class);
                startActivity(intent);
            }
            // Both fallbacks end here, after the browser or splashscreen has been started.
            finish();
        }
    }

    
    /**
     * check to open section view by type
     * @param url the internal link
     * @return true if a screen has been opened
     */
    private boolean openScreenBySectionType(String url) {
        // A null URL returns false, which makes manageClassicPush open the splashscreen.
        if(url == null){
            return false;
        }

        if(url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME) || url.startsWith("obvizo://")) {
            String sectionType = GBLinksManager.instance().getSectionTypeUrl(url);

            if(sectionType != null) {
                // "loyalty" is the only section type handled here, and every other type falls
                // through to false.
                switch (sectionType) {
                    case "loyalty": {
                        // The pattern captures the value after "?item=" or "&item=" up to the next
                        // "&"; for "…section=9&item=55&x=1" it yields "55". Without a match the
                        // default null is returned.
                        String itemId = Utils.findParamInUrl(url, ".*[?&]item=([^&]+)", null);

                        if(itemId != null) {
                            // The section id passed on comes from the loyalty card settings, not
                            // from the URL. A loyalty link with no item parameter falls through to
                            // false and opens in the browser.
                            LoyaltyGiftDetailActivity.startActivity(this,
                                    Settings.getLoyaltyCardPunchSectionId(), itemId, true);
                            finish();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    // Displaying the fetched item
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container)
    {
        GBLog.d(TAG, "item retrieved");

        // The list is cleared first so it holds only this response's items.
        mItemsList.clear();
        mItemsList.addAll(container.items);
        // opening the item through the Detail view
        Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(this, mSectionId,
                mItemsList, 0, -1);
        // The factory is asked for position 0, the first retrieved item. A null intent or an empty
        // list is handled as if nothing had been retrieved.
        if (intent != null && mItemsList.size() > 0)
        {
            intent.putExtra("isNotification", true);
            intent.putExtra("sectionId", mSectionId);
            startActivity(intent);
            finish();
        } else
            itemsNotRetrieved();
    }

    // Cannot open the item, open the navigation at least
    @Override
    public void itemsNotRetrieved()
    {
        // This is also reached from itemsRetrieved when no detail intent could be built. The
        // navigation screen for the same section is opened, marked as coming from a notification,
        // and receives the push type.
        GBLog.important(TAG, "item for notification not retrieved");
        // opening the fragment
        Intent intent = new Intent(NavigationAndDetailsFactory.getNavigationIntent(this, mSectionId));
        intent.putExtra("isNotification", true);
        intent.putExtra("notifType", mNotifType);
        startActivity(intent);
        finish();
    }


}
