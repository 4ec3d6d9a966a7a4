/*
 * Binds the first video of a VIDEO_LIST_GRID_UNE list into its headline cell;
 * VideoListRecyclerAdapter creates it only for position 0, and the videos after it go into
 * VideoListGridUneCell2Indicator cells. getViewCell makes the view, initCell applies the section's
 * parameters, and refreshCell writes the title, subtitle, thumbnail and duration. It does not
 * override getViewWidth, unlike the half-width cells that follow it.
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
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;

/**
 * Binds the headline video of a grid-with-headline list into its full-width 16:9 cell.
 */
public class VideoListGridUneCell1Indicator extends GBRecyclerViewIndicator<VideoListGridUneCell1, GBVideo, VideoListGridUneCell1.VideoListGridUneCell1UIParameters> {

    public VideoListGridUneCell1Indicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListGridUneCell1 getViewCell(Context context, ViewGroup parent) {
        // Each call returns a new headline cell view.
        return new VideoListGridUneCell1(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListGridUneCell1> gbRecyclerViewHolder, VideoListGridUneCell1.VideoListGridUneCell1UIParameters uiParameters) {
        // Only section-wide settings are applied here; video data waits for refreshCell.
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell1> viewHolder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell1.VideoListGridUneCell1UIParameters uiParameters, int position, int columnPosition) {
        VideoListGridUneCell1 cell = viewHolder.getView();
        cell.getTitle().setText(getObjectData().getTitle());
        // The subtitle is formatted with the section id.
        cell.getSubtitle().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));

        // No thumbnail flag is checked here; whether the image loads depends only on the cell
        // having an icon view.
        if (cell.getIcon() != null) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIcon(), uiParameters.mDefaultBitmap);
        }
        if (cell.getDuration() != null) {
            cell.getDuration().setText(getObjectData().getDuration());
            // A length of 0 leaves the duration INVISIBLE but still taking its space; any positive
            // length shows it.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public VideoListGridUneCell1.VideoListGridUneCell1UIParameters getUIParameters(String sectionId) {
        // The parameters are rebuilt from the section's settings on each call.
        return new VideoListGridUneCell1.VideoListGridUneCell1UIParameters().generateParameters(sectionId);
    }
}
