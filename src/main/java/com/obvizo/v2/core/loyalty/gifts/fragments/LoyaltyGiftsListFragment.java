/*
 * Extends AbsBaseListFragment, whose main list gets its gift rows from generateAdapter and whose
 * cell taps reach processOnCellClick. It adds a second list, for the history, in the same layout.
 * onCreateView builds the history adapter before the first onResume, so loadHistory always has an
 * adapter to fill. The history is requested again on each resume and on each refresh.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBGift;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsRecyclerAdapter;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A loyalty section: the gifts of its feed, a tap opening the gift's detail, and under them the gifts that the
 * logged-in user redeemed, asked of the backend with the user's session each time the section shows or is refreshed
 * (none when no user is logged in).
 */
public class LoyaltyGiftsListFragment extends AbsBaseListFragment {

    private static final String TAG = LoyaltyGiftsListFragment.class.getSimpleName();
    private static final String HISTORY_ROUTE = "/apiv3/loyalty/history";

    /**
     * Created in onCreateView and filled by each answer to loadHistory.
     */
    private LoyaltyGiftsRecyclerAdapter mHistoryAdapter;

    public LoyaltyGiftsListFragment() {
        super();
    }

    /**
     * Builds the fragment for a section and a subsection index, both handed to the base class.
     */
    public LoyaltyGiftsListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Called after super.onCreateView, so it acts on the view that the base class has just
        // built.
        setTemplateMargins(0, 0, 0, 0, true);
        GBTextView historyTitle = (GBTextView) v.findViewById(R.id.loyalty_history_title);
        historyTitle.setText(Settings.getGbsettingsSectionsRewardsHistoryTitle(mSectionId));
        historyTitle.setGBSettingsFont(Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId));
        GBRecyclerView historyList = (GBRecyclerView) v.findViewById(R.id.loyalty_history_list);
        // true selects history rows for this adapter; generateAdapter passes false for the main
        // list.
        mHistoryAdapter = new LoyaltyGiftsRecyclerAdapter(getActivity(), mSectionId, true);
        historyList.setGBAdapter(mHistoryAdapter);
        UiUtils.reinitRecyclerView(historyList);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a gift redeemed on the detail screen appears in the history
        // once the user comes back.
        loadHistory();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh reloads the history in addition to whatever super.onRefresh reloads.
        loadHistory();
    }

    /**
     * Shows the gifts that the backend gives for the user's session; a refused session (no user) shows none.
     */
    private void loadHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("token", String.valueOf(GBAppApiUser.instance().getToken()));
        DataManager.instance().postRequest(GBLinksManager.getAppBaseURL() + HISTORY_ROUTE, params, new IDataManager.RequestListener() {
            @Override
            public void requestDone(boolean success, JsonNode answer) {
                List<Object> gifts = new ArrayList<>();
                // An answer without an "items" array iterates nothing, so an empty list is handed
                // over. Each entry becomes an item through DataManager.createItem, and the adapter
                // then casts it to GBGift.
                for (JsonNode gift : answer.path("items")) {
                    gifts.add(DataManager.createItem(gift));
                }
                mHistoryAdapter.addListData(gifts, true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loyalty_gifts_fragment;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The tapped row's data is the GBGift its adapter built it from. isNotification is false,
        // so closing the detail screen just returns here.
        LoyaltyGiftDetailActivity.startActivity(getActivity(), mSectionId, ((GBGift) viewIndicator.getObjectData()).getId(), false);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new LoyaltyGiftsRecyclerAdapter(context, sectionId, false);
    }
}
