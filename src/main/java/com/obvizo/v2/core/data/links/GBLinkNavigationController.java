package com.obvizo.v2.core.data.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

/**
 * Opens navigation targets: a section in the root browsing activity, an item's detail, or a url.
 */
public class GBLinkNavigationController {

    /**
     * Opens the first section of the settings, the app's home.
     *
     * @param fromRootBrowsingActivity true when the context is the root browsing activity, which then shows it
     */
    public static void openLinkFirstSection(Context context, boolean fromRootBrowsingActivity) {
        // Needs at least one section in the settings, since get(0) on an empty list throws.
        openSection(context, Settings.getGbsettingsSectionsIds().get(0), fromRootBrowsingActivity);
    }

    public static void openLinkNavigation(Context context, GBLinkNavigation link, boolean fromRootBrowsingActivity) {
        if (link == null) {
            return;
        }
        // The order matters. A section with an item opens the item, and a section alone opens the
        // section. A url is used only when there is no section.
        if (Utils.isStringValid(link.getSectionid()) && Utils.isStringValid(link.getItemid())) {
            openItem(context, link.getSectionid(), link.getItemid());
        } else if (Utils.isStringValid(link.getSectionid())) {
            openSection(context, link.getSectionid(), fromRootBrowsingActivity);
        } else if (Utils.isStringValid(link.getUrl())
                && !GBLinksManager.instance().processInternalLink(link.getUrl(), GBLinkContextBundle.createSectionContext(context, link.getUrl(), null))) {
            IntentUtils.startCustomBrowser(context, link.getUrl(), null);
        }
    }

    /**
     * Opens the detail of the item of the section's feed that has the id, asked for by its id (the feed's url with
     * "?id="); the section when the item is not there or has no detail.
     */
    private static void openItem(final Context context, final String sectionId, final String itemId) {
        DataManager.instance().getItems(new IDataManager.ItemsListener() {
            @Override
            public void itemsRetrieved(IDataManager.ItemsContainer container) {
                for (int i = 0; i < container.items.size(); i++) {
                    // Only the item with the same id counts; a null intent means it has no detail,
                    // and the search goes on.
                    Intent intent = itemId.equals(((GBItem) container.items.get(i)).getId())
                            ? NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(context, sectionId, container.items, i, -1) : null;
                    if (intent != null) {
                        context.startActivity(intent);
                        return;
                    }
                }
                // Opened as a new navigation, since the context may not be the root browsing
                // activity.
                openSection(context, sectionId, false);
            }

            @Override
            public void itemsNotRetrieved() {
                openSection(context, sectionId, false);
            }
        }, Settings.getGbsettingsSectionsFeedurl(sectionId, -1) + "?id=" + Uri.encode(itemId), sectionId, -1, null, false, false, false, false, false);
    }

    private static void openSection(Context context, String sectionId, boolean fromRootBrowsingActivity) {
        // Both checks are needed: the flag alone does not make the cast valid.
        if (fromRootBrowsingActivity && context instanceof AbsRootBrowsingActivity) {
            ((AbsRootBrowsingActivity) context).showSection(sectionId);
        } else {
            context.startActivity(NavigationAndDetailsFactory.getNavigationIntent(context, sectionId));
        }
    }
}
