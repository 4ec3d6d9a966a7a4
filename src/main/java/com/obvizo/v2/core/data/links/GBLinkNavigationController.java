package com.obvizo.v2.core.data.links;

import android.content.Context;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

/**
 * Opens navigation targets: a section in the root browsing activity, or a url.
 */
public class GBLinkNavigationController {

    /**
     * Opens the first section of the settings, the app's home.
     *
     * @param fromRootBrowsingActivity true when the context is the root browsing activity, which then shows it
     */
    public static void openLinkFirstSection(Context context, boolean fromRootBrowsingActivity) {
        openSection(context, Settings.getGbsettingsSectionsIds().get(0), fromRootBrowsingActivity);
    }

    public static void openLinkNavigation(Context context, GBLinkNavigation link, boolean fromRootBrowsingActivity) {
        if (link == null) {
            return;
        }
        if (Utils.isStringValid(link.getSectionid())) {
            openSection(context, link.getSectionid(), fromRootBrowsingActivity);
        } else if (Utils.isStringValid(link.getUrl())
                && !GBLinksManager.instance().processInternalLink(link.getUrl(), GBLinkContextBundle.createSectionContext(context, link.getUrl(), null))) {
            IntentUtils.startCustomBrowser(context, link.getUrl(), null);
        }
    }

    private static void openSection(Context context, String sectionId, boolean fromRootBrowsingActivity) {
        if (fromRootBrowsingActivity && context instanceof AbsRootBrowsingActivity) {
            ((AbsRootBrowsingActivity) context).showSection(sectionId);
        } else {
            context.startActivity(NavigationAndDetailsFactory.getNavigationIntent(context, sectionId));
        }
    }
}
