/*
 * Shows the videos of a section or subsection as horizontal pages through
 * AbsBaseListHorizontalFragment; VideosListPagerAdapter creates it only for the
 * VIDEO_LIST_SLIDESHOW_1 template. With that template VideoListRecyclerAdapter makes every cell a
 * VideoListSlideshowCell1PageIndicator, one video a page. After the base view is built it clears
 * the margins when the navbar is opaque and turns on the pager dots with the section's colours.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.adapters.VideoListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * The videos of a section or subsection as slideshow pages, one video a page, that snap and show their dots; a tap
 * plays the video.
 */
public class VideoListSlideshowFragment extends AbsBaseListHorizontalFragment {

    public VideoListSlideshowFragment() {
        // Android re-creates fragments through a public no-argument constructor, so this one has
        // to exist next to the section constructor.
        super();
    }

    public VideoListSlideshowFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // With a transparent navbar the margins are left as the base class set them.
        if (!NavbarUtils.isNavbarTransparent(mSectionId)) {
            // The pages start below a bar that is not transparent.
            setTemplateMargins(0, 0, 0, 0, true);
        }
        // The on and off colours both come from the section's pager settings.
        enablePagerIndicator(Settings.getGbsettingsSectionsPagerOncolor(mSectionId), Settings.getGbsettingsSectionsPagerOffcolor(mSectionId));
        return v;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The cast holds because VideoListRecyclerAdapter builds every indicator from a GBVideo;
        // the player gets the section id and the video URL.
        startActivity(NavigationAndDetailsFactory.createVideoPlayerIntent(getActivity(), mSectionId, ((GBVideo) viewIndicator.getObjectData()).getVideoUrl()));
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
        // Unlike the vertical list, this passes the configs it receives from the horizontal base
        // class on to the adapter.
        return new VideoListRecyclerAdapter(context, configs, sectionId);
    }
}
