/*
 * Binds each video of a VIDEO_LIST_SLIDESHOW_2 list into a row; VideoListRecyclerAdapter creates
 * this indicator for every item of that template. Because VideosListPagerAdapter uses the
 * slideshow fragment only for VIDEO_LIST_SLIDESHOW_1, these rows end up in a VideoListFragment's
 * vertical list. refreshCell fills in the title, subtitle, thumbnail and duration, then notifies
 * the cell's text-line limiter.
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
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2;

/**
 * Binds one video into a row of the slideshow-rows template.
 */
public class VideoListSlideshowCell2Indicator extends GBRecyclerViewIndicator<VideoListSlideshowCell2, GBVideo, VideoListSlideshowCell2.VideoListClassicCellUIParams> {

    public VideoListSlideshowCell2Indicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
        // Each call returns a new row view.
        return new VideoListSlideshowCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell2> gbRecyclerViewHolder, VideoListSlideshowCell2.VideoListClassicCellUIParams uiParameters) {
        // Only section-wide settings are applied here; video data waits for refreshCell.
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell2> viewHolder, GBBaseRecyclerAdapter adapter, VideoListSlideshowCell2.VideoListClassicCellUIParams uiParameters, int position, int columnPosition) {
        VideoListSlideshowCell2 cell = viewHolder.getView();
        cell.getTitleView().setText(getObjectData().getTitle());
        cell.getSubtitleView().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        // As in the classic row, the text is set first and GONE then hides the subtitle without
        // keeping its space when infos are off.
        cell.getSubtitleView().setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);

        // The image is loaded only when the cell has an icon view, with mDefaultBitmap passed to
        // the loader.
        if (cell.getIconView() != null) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIconView(), uiParameters.mDefaultBitmap);
        }
        if (cell.getDuration() != null) {
            cell.getDuration().setText(getObjectData().getDuration());
            // A length of 0 leaves the duration INVISIBLE but still taking its space; any positive
            // length shows it.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        // This comes after the texts are set, so the limiter works on this video's title and
        // subtitle.
        cell.getTextLinesLimiterHandler().notifyDataHasChanged();
    }

    @Override
    public VideoListSlideshowCell2.VideoListClassicCellUIParams getUIParameters(String sectionId) {
        // The parameters are rebuilt from the section's settings on each call.
        return new VideoListSlideshowCell2.VideoListClassicCellUIParams().generateParameters(sectionId);
    }
}
