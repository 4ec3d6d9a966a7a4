/*
 * Binds one video into a minimal cell in one of two modes that VideoListRecyclerAdapter chooses:
 * PICTURE for VIDEO_LIST_MINIMAL_PHOTOS and COLOR for VIDEO_LIST_MINIMAL_COLOR. The mode is fixed
 * when the indicator is created, passed to the cell's constructor so the view is built for it, and
 * checked again in initCell to paint the COLOR background. refreshCell writes the title, subtitle,
 * author and avatar name, and loads the thumbnail and duration only where the cell has those
 * views.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;

/**
 * Binds one video into a minimal cell, drawn over its thumbnail (PICTURE) or on the section's cell colour.
 */
public class VideoListMinimalCellIndicator extends GBRecyclerViewIndicator<VideoListMinimalCell, GBVideo, VideoListMinimalCell.VideoListMinimalCellUIParams> {

    /**
     * All indicators of one list share the same mode, since the adapter takes it from the
     * section's single template.
     */
    private final CommonConstants.MinimalMode mMinimalMode;

    public VideoListMinimalCellIndicator(GBVideo pObjectData, CommonConstants.MinimalMode minimalMode) {
        super(pObjectData);
        mMinimalMode = minimalMode;
    }

    @Override
    public VideoListMinimalCell getViewCell(Context context, ViewGroup parent) {
        // The view depends on the mode, so it has to be passed here when the cell is created.
        return new VideoListMinimalCell(context, mMinimalMode);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListMinimalCell> gbRecyclerViewHolder, VideoListMinimalCell.VideoListMinimalCellUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
        // Only COLOR cells get the section's cell colour; PICTURE cells keep whatever background
        // the cell set up in initUI.
        if (mMinimalMode == CommonConstants.MinimalMode.COLOR) {
            gbRecyclerViewHolder.getView().setBackgroundColor(uiParameters.mCellBackgroundColor);
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListMinimalCell> viewHolder, GBBaseRecyclerAdapter adapter, VideoListMinimalCell.VideoListMinimalCellUIParams uiParameters, int position, int columnPosition) {
        VideoListMinimalCell cell = viewHolder.getView();
        cell.getTitleView().setText(getObjectData().getTitle());
        // The subtitle is formatted with the section id.
        cell.getSubtitleView().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
        // The same author string goes both to the text view and to the avatar view, which receives
        // it through setAuthorName.
        cell.mAuthor.setText(getObjectData().getAuthor());
        cell.mAuthorAvatarView.setAuthorName(getObjectData().getAuthor());

        // The picture mode only has a background image.
        if (cell.getIconView() != null) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), cell.getIconView(), uiParameters.mDefaultBitmap);
        }
        if (cell.getDuration() != null) {
            cell.getDuration().setText(getObjectData().getDuration());
            // A length of 0 leaves the duration INVISIBLE but still taking its space; any positive
            // length shows it.
            cell.getDuration().setVisibility(getObjectData().getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public VideoListMinimalCell.VideoListMinimalCellUIParams getUIParameters(String sectionId) {
        // The parameters are rebuilt from the section's settings on each call.
        return new VideoListMinimalCell.VideoListMinimalCellUIParams().generateParameters(sectionId);
    }
}
