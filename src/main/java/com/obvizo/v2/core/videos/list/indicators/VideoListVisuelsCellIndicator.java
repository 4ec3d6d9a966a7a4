/*
 * Binds one video into a card of the VIDEO_LIST_VISUELS template; VideoListRecyclerAdapter creates
 * this indicator for every item of that template. initCell applies the section parameters and sets
 * the author container's visibility from them once, so refreshCell does not touch that visibility
 * again. refreshCell writes the title, subtitle, author text and avatar name, loads the thumbnail,
 * and fills in the duration only when the section's video item is DURATION.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Binds one video into a visuels card, with its author line when the section shows authors.
 */
public class VideoListVisuelsCellIndicator extends GBRecyclerViewIndicator<VideoListVisuelsCell, GBVideo, VideoListVisuelsCell.VideoListVisuelsUIParameters> {

    public VideoListVisuelsCellIndicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListVisuelsCell getViewCell(Context context, ViewGroup parent) {
        // Each call returns a new card view.
        return new VideoListVisuelsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListVisuelsCell> gbRecyclerViewHolder, VideoListVisuelsCell.VideoListVisuelsUIParameters uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
        // The author line's visibility is a section-wide setting, so it is decided here and not on
        // each bind.
        gbRecyclerViewHolder.getView().getAuthorContainer().setVisibility(uiParameters.mShowAuthor ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListVisuelsCell> viewHolder, GBBaseRecyclerAdapter adapter, VideoListVisuelsCell.VideoListVisuelsUIParameters uiParameters, int position, int columnPosition) {
        VideoListVisuelsCell cell = viewHolder.getView();
        cell.getTitle().setText(getObjectData().getTitle());
        // The subtitle is formatted with the section id.
        cell.getSubtitle().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        // The author text and avatar are filled in even when the container is hidden, so the
        // values are already there if it is shown.
        cell.getAuthorText().setText(getObjectData().getAuthor());
        cell.getAuthorAvatar().setAuthorName(getObjectData().getAuthor());
        // The thumbnail is loaded for every card, with no flag or null check, and mDefaultBitmap
        // is passed to the loader.
        DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIcon(), uiParameters.mDefaultBitmap);
        // The cell always has its duration view; it shows only with the DURATION badge.
        if (uiParameters.mVideoItem == SettingsConstants.VideoItem.DURATION) {
            cell.getDuration().setText(getObjectData().getDuration());
            // With the DURATION badge, a length of 0 leaves the duration INVISIBLE but still
            // taking its space; any positive length shows it.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public VideoListVisuelsCell.VideoListVisuelsUIParameters getUIParameters(String sectionId) {
        // The parameters are rebuilt from the section's settings on each call.
        return new VideoListVisuelsCell.VideoListVisuelsUIParameters().generateParameters(sectionId);
    }
}
