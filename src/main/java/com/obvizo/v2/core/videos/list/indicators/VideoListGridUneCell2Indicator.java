/*
 * Binds each video after the headline of a VIDEO_LIST_GRID_UNE list into a grid cell, and
 * getViewWidth returns 0.5 for it. refreshCell fills in the title, subtitle, thumbnail and
 * duration, then tells the cell's text-line limiter that the data has changed, and finally sets
 * the padding from the cell's position, its column and the adapter's item count. The headline cell
 * that comes before it is bound by VideoListGridUneCell1Indicator.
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
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;

/**
 * Binds a video after the headline of a grid-with-headline list into a half-width grid cell.
 */
public class VideoListGridUneCell2Indicator extends GBRecyclerViewIndicator<VideoListGridUneCell2, GBVideo, VideoListGridUneCell2.VideoListGridUneCell2UIParameters> {

    public VideoListGridUneCell2Indicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListGridUneCell2 getViewCell(Context context, ViewGroup parent) {
        // Each call returns a new grid cell view.
        return new VideoListGridUneCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListGridUneCell2> gbRecyclerViewHolder, VideoListGridUneCell2.VideoListGridUneCell2UIParameters uiParameters) {
        // Only section-wide settings are applied here; video data waits for refreshCell.
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell2> viewHolder, GBBaseRecyclerAdapter adapter, VideoListGridUneCell2.VideoListGridUneCell2UIParameters uiParameters, int position, int columnPosition) {
        VideoListGridUneCell2 cell = viewHolder.getView();
        cell.getTitle().setText(getObjectData().getTitle());
        // The subtitle is formatted with the section id.
        cell.getSubtitle().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));

        // The image is loaded only when the cell has an icon view, with mDefaultBitmap passed to
        // the loader.
        if (cell.getIcon() != null) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIcon(), uiParameters.mDefaultBitmap);
        }
        if (cell.getDuration() != null) {
            cell.getDuration().setText(getObjectData().getDuration());
            // A length of 0 leaves the duration INVISIBLE but still taking its space; any positive
            // length shows it.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // This runs after the title and subtitle are set, so the limiter works on this video's
        // text and not on text left in a reused cell.
        cell.getTextLinesLimiterHandler().notifyDataHasChanged();
        // Positions count the headline cell, which the last-row rule expects.
        cell.setPaddingByPosition(position, columnPosition, adapter.getItemCount());
    }

    @Override
    public VideoListGridUneCell2.VideoListGridUneCell2UIParameters getUIParameters(String sectionId) {
        return new VideoListGridUneCell2.VideoListGridUneCell2UIParameters().generateParameters(sectionId);
    }

    @Override
    public float getViewWidth() {
        // Half the width: the javadoc's half-width cell, so with five videos the headline is
        // followed by two rows of two.
        return 0.5f;
    }
}
