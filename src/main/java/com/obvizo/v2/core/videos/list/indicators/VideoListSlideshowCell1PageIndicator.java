/*
 * Binds one video into a page of the VIDEO_LIST_SLIDESHOW_1 template, which
 * VideoListSlideshowFragment shows as horizontal pages; VideoListRecyclerAdapter creates this
 * indicator for every item of that template. initCell runs the cell's initUI and then stretches
 * the cell_content view to the list's height. refreshCell writes the title, the subtitle, the
 * slideshow image and the duration when the cell has one.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1Page;

/**
 * Binds one video into a page of the video slideshow, a cell as wide as the screen.
 */
public class VideoListSlideshowCell1PageIndicator extends GBRecyclerViewIndicator<VideoListSlideshowCell1Page, GBVideo, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters> {

    public VideoListSlideshowCell1PageIndicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListSlideshowCell1Page getViewCell(Context context, ViewGroup parent) {
        // Each call returns a new page view.
        return new VideoListSlideshowCell1Page(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell1Page> gbRecyclerViewHolder, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
        // A page is as tall as the list, as initUI makes it as wide as the screen.
        gbRecyclerViewHolder.getView().findViewById(R.id.cell_content).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell1Page> viewHolder, GBBaseRecyclerAdapter adapter, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters uiParameters, int position, int columnPosition) {
        VideoListSlideshowCell1Page cell = viewHolder.getView();
        cell.getTitleTextView().setText(getObjectData().getTitle());
        // The subtitle is formatted with the section id.
        cell.getSubtitleTextView().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        // There is no thumbnail flag or null check here: every page loads its image, with
        // mDefaultBitmap passed to the loader.
        DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getSlideshowImage(), uiParameters.mDefaultBitmap);
        // When the page has no duration view, the duration is skipped.
        if (cell.getDuration() != null) {
            cell.getDuration().setText(getObjectData().getDuration());
            // A length of 0 leaves the duration INVISIBLE but still taking its space; any positive
            // length shows it.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters getUIParameters(String sectionId) {
        // The parameters are rebuilt from the section's settings on each call.
        return new VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters().generateParameters(sectionId);
    }
}
