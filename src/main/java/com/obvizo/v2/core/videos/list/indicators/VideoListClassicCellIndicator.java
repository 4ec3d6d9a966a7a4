/*
 * Binds a GBVideo to a VideoListClassicCell, the row the adapter uses for the classic templates
 * and for any template it does not list. getViewCell creates the view, getUIParameters builds the
 * section-wide display settings from the section id, initCell applies them to the view, and
 * refreshCell writes this video's title, subtitle, thumbnail and duration into it. The thumbnail
 * and the subtitle's visibility follow flags in those parameters.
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
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;

/**
 * Binds one video into a classic row, the thumbnail on the side that the section gives.
 */
public class VideoListClassicCellIndicator extends GBRecyclerViewIndicator<VideoListClassicCell, GBVideo, VideoListClassicCell.VideoListClassicUIParameters> {

    public VideoListClassicCellIndicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListClassicCell> gbRecyclerViewHolder, VideoListClassicCell.VideoListClassicUIParameters uiParameters) {
        // initCell only applies the section parameters; everything that depends on the video is
        // left to refreshCell.
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter, VideoListClassicCell.VideoListClassicUIParameters uiParameters, int position, int columnPosition) {
        VideoListClassicCell cell = viewHolder.getView();
        cell.getTitle().setText(getObjectData().getTitle());
        // The subtitle is formatted for the section, so the same video can read differently in two
        // sections.
        cell.getSubtitle().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        // The text is set even when infos are off; GONE then removes the subtitle and the space it
        // takes.
        cell.getSubtitle().setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);

        // With thumbnails turned off in the section, no image load is started at all.
        if (uiParameters.mShowThumb) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIcon(), uiParameters.mDefaultBitmap);
        }
        // The duration view exists only for the DURATION badge.
        if (cell.getDuration() != null) {
            cell.getDuration().setText(getObjectData().getDuration());
            // A length of 0 or below makes the duration INVISIBLE, which keeps its space; a length
            // of 95 shows the text from getDuration.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public VideoListClassicCell.VideoListClassicUIParameters getUIParameters(String sectionId) {
        // A new parameters object is built from the section's settings on each call.
        return new VideoListClassicCell.VideoListClassicUIParameters().generateParameters(sectionId);
    }
}
