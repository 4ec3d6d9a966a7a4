package com.obvizo.v2.core.bookmarks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The base of the bookmarks lists: the favourites kept on the device (DataManager's favourites store) in mFavoritesMap,
 * in the order they were added, which is the order of the list's rows; deleteBookmark takes one out of both. Subclasses
 * lay out the list (mRecyclerView, with the adapter of generateAdapter) and what shows when it is empty
 * (refreshLayoutComponents). The banner ad slot mAdView sits at the bottom of the screen, hidden until an ad comes.
 */
public abstract class BookmarkBaseListFragment extends SimpleNavbarFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    // Each favourite and the JSON the store keeps of it
    protected final Map<GBItem, JsonNode> mFavoritesMap = new LinkedHashMap<>();
    protected GBRecyclerView mRecyclerView;
    protected GBBaseRecyclerAdapter mRecyclerAdapter;
    protected ViewGroup mAdView;
    // True while a swiped bookmark is being deleted
    protected boolean mIsDeleting;

    public BookmarkBaseListFragment() {
        super();
    }

    public BookmarkBaseListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // The ad slot is built in code and hidden until an ad arrives.
        mAdView = new FrameLayout(getActivity());
        mAdView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The rule only takes effect when the view built by super.onCreateView is a
        // RelativeLayout.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Added after the list, so it lies over the bottom of the list.
        v.addView(mAdView, lp);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail screen may have changed the favourites meanwhile.
        refreshScreen();
    }

    /**
     * Reads the favourites again and shows them.
     */
    public void refreshScreen() {
        // Cleared first so favourites removed elsewhere drop out; the rows keep the store's order.
        mFavoritesMap.clear();
        for (GBItem item : DataManager.instance().getFavorites()) {
            mFavoritesMap.put(item, item.getJson());
        }
        // The adapter gets a new list, not the map's live key set.
        getRecyclerAdapter().addListData(new ArrayList<>(mFavoritesMap.keySet()), true);
        refreshLayoutComponents();
    }

    /**
     * Takes the item out of the favourites and its row, at that position of the list, out of the list.
     */
    public void deleteBookmark(GBItem item, int listPosition) {
        DataManager.instance().removeFavorite(item);
        // The list is rebuilt from the store, so its rows match the store after the removal.
        refreshScreen();
        // Cleared only once the list has been rebuilt.
        mIsDeleting = false;
    }

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        // Made on first use, once per fragment; generateAdapter must not rely on views that are
        // not yet built.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(mSectionId);
        }
        return mRecyclerAdapter;
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The list's padding; with addUnderNavbarHeight its top is below the navbar.
     */
    protected void setTemplateMargins(int marginLeft, int marginTop, int marginRight, int marginBottom, boolean addUnderNavbarHeight) {
        // mRecyclerView must be set before this is called. For example, a top margin of 8 and a
        // navbar height of 56 give a top padding of 64.
        mRecyclerView.setPadding(marginLeft, addUnderNavbarHeight ? marginTop + mUnderNavbarHeight : marginTop, marginRight, marginBottom);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // Subclasses decide what a tap opens.
        processOnCellClick(view, viewIndicator, listIndicatorPosition);
    }

    /**
     * Called when a row of the list is tapped, with its position in the list.
     */
    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position);

    protected abstract GBBaseRecyclerAdapter generateAdapter(String sectionId);

    /**
     * Shows the list or the empty panel, by whether there are favourites.
     */
    protected abstract void refreshLayoutComponents();
}
