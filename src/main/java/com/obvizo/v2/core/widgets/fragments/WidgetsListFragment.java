package com.obvizo.v2.core.widgets.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.adapters.WidgetsListRecyclerAdapter;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.Arrays;

/**
 * A widgets section, such as the home: the section's widgets from the settings, in one list under the navbar (or
 * from the top of the screen under a transparent one); a tap on a widget's item opens its link.
 */
public class WidgetsListFragment extends AbsBaseListFragment {

    /**
     * The no-argument constructor lets the system recreate the fragment.
     */
    public WidgetsListFragment() {
        super();
    }

    public WidgetsListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The last flag is false under a transparent navbar, so the list starts at the top of the
        // screen.
        setTemplateMargins(0, 0, 0, 0, !NavbarUtils.isNavbarTransparent(mSectionId));
        return v;
    }

    /**
     * The widgets come from the settings, not from the backend.
     */
    @Override
    protected void loadData() {
        IDataManager.ItemsContainer container = new IDataManager.ItemsContainer();
        // Settings order is list order. These strings are the ids that the adapter's
        // createIndicators casts back.
        container.items.addAll(Arrays.asList(WidgetsSettings.getGbsettingsSectionsWidgets(mSectionId)));
        // No request is made; the items are handed over on this call.
        itemsRetrieved(container);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // Only navigation items open a link. Taps on ad rows, whose data is a String, do nothing.
        if (viewIndicator.getObjectData() instanceof GBWidgetListNavigation) {
            GBLinkNavigationController.openLinkNavigation(getActivity(), ((GBWidgetListNavigation) viewIndicator.getObjectData()).getGbLinkNavigation(), true);
        }
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new WidgetsListRecyclerAdapter(context, sectionId);
    }
}
