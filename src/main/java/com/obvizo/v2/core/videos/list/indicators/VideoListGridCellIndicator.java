/*
 * Binds one GBVideo to a VideoListGridCell that fills half the width, giving a two-column grid.
 * The recycler framework asks for a cell view and initialises it with section UI parameters. It
 * then calls refreshCell on each bind, which fills the title, subtitle, thumbnail and duration and
 * sets the padding by column.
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
import com.obvizo.v2.core.videos.list.views.VideoListGridCell;

public class VideoListGridCellIndicator extends GBRecyclerViewIndicator<VideoListGridCell, GBVideo, VideoListGridCell.VideoListGridCellUIParameters> {


    public VideoListGridCellIndicator(GBVideo pObjectData) {
        super(pObjectData);
    }

    @Override
    public VideoListGridCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListGridCell> gbRecyclerViewHolder, VideoListGridCell.VideoListGridCellUIParameters uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListGridCell> viewHolder, GBBaseRecyclerAdapter adapter, VideoListGridCell.VideoListGridCellUIParameters uiParameters, int position, int columnPosition) {
        viewHolder.getView().getTitle().setText(getObjectData().getTitle());

        // The subtitle is filled and shown only when the cell has one and the section enables
        // infos; otherwise it is hidden with GONE so it takes no space.
        if (viewHolder.getView().getSubtitle() != null && uiParameters.mShowInfos) {
            viewHolder.getView().getSubtitle().setText(getObjectData().formatSubtitle(uiParameters.mSectionId));
            viewHolder.getView().getSubtitle().setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView().getSubtitle().setVisibility(View.GONE);
        }

        // The cell binds its icon only when thumbnails are shown, and its duration view only for
        // the DURATION badge, so these checks skip that work for cells that lack them.
        if (viewHolder.getView().getIcon() != null) {
            DataManager.instance().loadItemImage(getObjectData().getThumbnail(), viewHolder.getView().getIcon(), uiParameters.mDefaultBitmap);

            if (viewHolder.getView().getDuration() != null) {
                if (getObjectData().getLength() > 0) {
                    viewHolder.getView().getDuration().setVisibility(View.VISIBLE);
                    viewHolder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    // INVISIBLE rather than GONE keeps the duration slot's space for videos with
                    // no length.
                    viewHolder.getView().getDuration().setVisibility(View.INVISIBLE);
                }
            }
        }

        viewHolder.getView().showBorders(true, true, true, true);
        // The texts changed above, so the limiter is told to recompute its line limits.
        viewHolder.getView().getTextLinesLimiterHandler().notifyDataHasChanged();

        // Worked example with padding 16: column 0 gets left 16 and right 8, column 1 gets left 8
        // and right 16, so the inner gap is 16 like the outer edges. Top padding is added only for
        // positions 0 and 1, the first row.
        int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.video_grid_padding);
        int offsetVertical = 0;
        switch (columnPosition) {
            case 0:
                if (position == 0) {
                    offsetVertical = padding;
                }
                viewHolder.getView().setPadding(padding, offsetVertical, padding / 2, padding);
                break;
            case 1:
                if (position == 1) {
                    offsetVertical = padding;
                }
                viewHolder.getView().setPadding(padding / 2, offsetVertical, padding, padding);
                break;
            default:
                break;
        }
    }

    @Override
    public VideoListGridCell.VideoListGridCellUIParameters getUIParameters(String sectionId) {
        return new VideoListGridCell.VideoListGridCellUIParameters().generateParameters(sectionId);
    }

    @Override
    public float getViewWidth() {
        return 0.5f;
    }
}
