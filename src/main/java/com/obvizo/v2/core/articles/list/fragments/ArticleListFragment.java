/*
 * Gives the shared list fragment base what it needs for one section: the adapter, the padding from
 * the section's margins, and the tap action. A tap passes the whole loaded item list and the
 * tapped position to the detail intent.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.adapters.ArticleListRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.data.Settings;

/**
 * The articles of a section in a vertical list, with the cells of the section's template; a tap opens the
 * swipeable detail of the articles loaded, at the one tapped.
 */
public class ArticleListFragment extends AbsBaseListFragment {

    public ArticleListFragment() {
        super();
    }

    public ArticleListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView has built the view that this method returns; all four
        // margins come from the section's settings.
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
        return v;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // listIndicatorPosition serves as an index into getmItemsList because
        // ArticleListRecyclerAdapter builds exactly one indicator per item, in order; for example,
        // the third row tapped opens the detail at index 2 of the full list.
        startActivity(NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(getActivity(), mSectionId, getmItemsList(), listIndicatorPosition, -1));
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new ArticleListRecyclerAdapter(context, sectionId);
    }
}
