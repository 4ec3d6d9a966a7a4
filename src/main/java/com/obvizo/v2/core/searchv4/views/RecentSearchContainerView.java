/*
 * Panel that lists a section's recent searches in a recycler view under a header and reports a
 * tapped entry to an OnRecentSearchSelectedListener. The constructors only inflate. initUI binds
 * the child views, applies the section colors and loads the stored searches from
 * RecentSearchManager, and it must run before setVisibility, which uses the adapter. Each request
 * to become visible reloads the list, so searches stored since the last showing appear. When the
 * reloaded list is empty the request is dropped and the panel keeps its current visibility.
 */
package com.obvizo.v2.core.searchv4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.adapters.RecentSearchsRecyclerAdapter;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.data.Settings;

public class RecentSearchContainerView extends RelativeLayout implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener
{
    //==========================================================================

    private GBRecyclerView                      mRecyclerView;
    /**
     * Created in initUI; setVisibility dereferences it, so a call before initUI throws
     * NullPointerException.
     */
    private RecentSearchsRecyclerAdapter        mRecyclerAdapter;
    private ViewGroup                           mHeaderContainer;
    private GBTextView                          mTitleView;
    private View                                mBottomDivider;

    /**
     * When null, taps on entries are ignored.
     */
    private OnRecentSearchSelectedListener      onRecentSearchSelectedListener;
    /**
     * Kept so setVisibility can reload the same section's list.
     */
    private String mSectionId;


    //==========================================================================

    public RecentSearchContainerView(Context context)
    {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);
    }


    public RecentSearchContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);
    }


    public RecentSearchContainerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.search_recent_container_layout, this, true);


    }

    //==========================================================================

    public void initUI(String sectionId)
    {
        mSectionId = sectionId;
        mRecyclerView = (GBRecyclerView)findViewById(R.id.cell_recyclerview);
        mTitleView = (GBTextView)findViewById(R.id.header_title);
        mHeaderContainer = (ViewGroup)findViewById(R.id.header_container);
        mBottomDivider = findViewById(R.id.divider_bottom);

        /** Texts **/
        mTitleView.setText(Languages.getRecentSearchTitle());
        mTitleView.setTextColor(Settings.getGbsettingsSectionsSubtitlefont(sectionId).getColor());

        setBackgroundColor(UiUtils.addOpacity
                    (Settings.getGbsettingsSectionsListbackgroundcolor(sectionId),
                            Settings.getGbsettingsSectionsListbackgroundopacity(sectionId)));
        mRecyclerAdapter = new RecentSearchsRecyclerAdapter(getContext(), sectionId);

        mRecyclerView.setGBAdapter(mRecyclerAdapter);
        // Fills the adapter with the searches currently stored for the section.
        mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(sectionId), true);
        mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
        mBottomDivider.setBackgroundColor(Settings.getGbsettingsSectionsSeparatorcolor(sectionId));

        // A clickable panel consumes touches, so taps on its empty areas do not reach the views
        // beneath it.
        setClickable(true);
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition)
    {
        if(onRecentSearchSelectedListener != null)
        {
            // Only rows backed by a RecentSearchRecyclerIndicator are forwarded; their data object
            // is the search text, cast to String.
            if(viewIndicator instanceof RecentSearchRecyclerIndicator)
            {
                onRecentSearchSelectedListener.onRecentSearchClick((String) viewIndicator.getObjectData());
            }
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        if(visibility == VISIBLE)
        {
            // Reloads on each show so the list reflects searches stored since the last showing.
            mRecyclerAdapter.addListData(RecentSearchManager.getInstance().getListRecentSearchs(mSectionId), true);
            // With no entries the call is skipped, so an empty panel is never shown through this
            // path.
            if(mRecyclerAdapter.getGBItemsCount() > 0)
                super.setVisibility(visibility);
        }
        else
            super.setVisibility(visibility);
    }

    //==========================================================================
    // Listener

    public void setOnRecentSearchSelectedListener(OnRecentSearchSelectedListener onRecentSearchSelectedListener)
    {
        // Passing null turns tap reporting off.
        this.onRecentSearchSelectedListener = onRecentSearchSelectedListener;
    }

    //==========================================================================

    public interface OnRecentSearchSelectedListener
    {
        void onRecentSearchClick(String recentSearchText);
    }
}
