/*
 * Binds the first video of a VIDEO_LIST_CLASSIC_UNE list into its large headline cell;
 * VideoListRecyclerAdapter creates it only for position 0, and the videos after it get classic
 * rows. It follows the same sequence as the classic row: getViewCell makes the view, initCell
 * applies the section parameters, refreshCell fills in the video. Unlike the classic row, the
 * subtitle here has no infos flag and stays visible, and the image goes into the thumbnail view.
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
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;

/**
 * Binds the headline video (the first of a classic-with-headline list) into its large cell.
 */
public class VideoListClassicUneCellIndicator extends GBRecyclerViewIndicator<VideoListClassicUneCell, GBVideo, VideoListClassicUneCell.VideoListClassicUneUIParameters> {

    public VideoListClassicUneCellIndicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListClassicUneCell getViewCell(Context context, ViewGroup parent) {
        // Each call returns a new headline cell view.
        return new VideoListClassicUneCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListClassicUneCell> gbRecyclerViewHolder, VideoListClassicUneCell.VideoListClassicUneUIParameters uiParameters) {
        // Only section-wide settings are applied here; video data waits for refreshCell.
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListClassicUneCell> viewHolder, GBBaseRecyclerAdapter adapter, VideoListClassicUneCell.VideoListClassicUneUIParameters uiParameters, int position, int columnPosition) {
        VideoListClassicUneCell cell = viewHolder.getView();
        cell.getTitle().setText(getObjectData().getTitle());
        // The subtitle is formatted with the section id and is never hidden in this cell.
        cell.getSubtitle().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));

        // The image is loaded only when the section turns thumbnails on, with mDefaultBitmap
        // passed to the loader.
        if (uiParameters.mShowThumb) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getThumbnailView(), uiParameters.mDefaultBitmap);
        }
        // When the cell has no duration view, the duration is skipped.
        if (cell.getDuration() != null) {
            cell.getDuration().setText(getObjectData().getDuration());
            // A length of 0 leaves the duration INVISIBLE but still taking its space; any positive
            // length shows it.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public VideoListClassicUneCell.VideoListClassicUneUIParameters getUIParameters(String sectionId) {
        // The parameters are rebuilt from the section's settings on each call.
        return new VideoListClassicUneCell.VideoListClassicUneUIParameters().generateParameters(sectionId);
    }
}
