/*
 * Shows the videos of a section, or of one subsection when built with an index, in the vertical
 * list that AbsBaseListFragment provides. After the base view is built it applies the section's
 * margins, it opens the player for a tapped cell, and it supplies a VideoListRecyclerAdapter so
 * the cells follow the section's template. VideosListPagerAdapter creates it for every template
 * except the slideshow-pages one.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.adapters.VideoListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * The videos of a section or subsection in a vertical list, with the cells of the section's template; a tap plays
 * the video.
 */
public class VideoListFragment extends AbsBaseListFragment {

    public VideoListFragment() {
        // Android re-creates fragments through a public no-argument constructor, so this one has
        // to exist next to the section constructor.
        super();
    }

    public VideoListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The margins are read from the section's settings on each onCreateView, so a re-created
        // view picks up the current values.
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
        return v;
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // The cast holds because VideoListRecyclerAdapter builds every indicator from a GBVideo;
        // only the section id and the video URL reach the player intent.
        startActivity(NavigationAndDetailsFactory.createVideoPlayerIntent(getActivity(), mSectionId, ((GBVideo) viewIndicator.getObjectData()).getVideoUrl()));
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // Only the context and section id are passed, so the adapter builds its own default
        // configs.
        return new VideoListRecyclerAdapter(context, sectionId);
    }
}
