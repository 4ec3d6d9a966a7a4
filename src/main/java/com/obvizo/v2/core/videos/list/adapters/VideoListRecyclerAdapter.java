/*
 * Turns a section's list of videos into one cell indicator per video, picking the indicator class
 * from the template the section has in Settings. The constructor reads the template once into
 * mTemplateType; createIndicators then walks the items in order and hands each item with its index
 * to createIndicator, which switches on that template. Every item is cast to GBVideo, so a list
 * holding any other type fails with a ClassCastException.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicUneCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridUneCell1Indicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridUneCell2Indicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListMinimalCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListSlideshowCell1PageIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListSlideshowCell2Indicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListVisuelsCellIndicator;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a video list, by the section's template; the "une" templates give the first video a headline cell.
 */
public class VideoListRecyclerAdapter extends GBBaseRecyclerAdapter {

    private final SettingsConstants.TemplateType mTemplateType;

    public VideoListRecyclerAdapter(Context context, String sectionId) {
        // Builds default configs from an empty builder and delegates to the three-argument
        // constructor.
        this(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    public VideoListRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
        super(context, configs, sectionId);
        // The field is final, so a later change to the section's template reaches only adapters
        // built after this one.
        mTemplateType = Settings.getGbsettingsSectionsTemplate(sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            // indicators.size() equals the index of the current item, since exactly one indicator
            // is added per item; the third video gets position 2.
            indicators.add(createIndicator((GBVideo) item, indicators.size()));
        }
        return indicators;
    }

    private GBRecyclerViewIndicator createIndicator(GBVideo video, int position) {
        switch (mTemplateType) {
            case VIDEO_LIST_CLASSIC_UNE:
                // Only position 0 gets the headline cell: with five videos, one
                // VideoListClassicUneCellIndicator comes first, then four classic rows.
                return position == 0 ? new VideoListClassicUneCellIndicator(video) : new VideoListClassicCellIndicator(video);
            case VIDEO_LIST_GRID:
                return new VideoListGridCellIndicator(video);
            case VIDEO_LIST_GRID_UNE:
                return position == 0 ? new VideoListGridUneCell1Indicator(video) : new VideoListGridUneCell2Indicator(video);
            case VIDEO_LIST_MINIMAL_PHOTOS:
                return new VideoListMinimalCellIndicator(video, CommonConstants.MinimalMode.PICTURE);
            case VIDEO_LIST_MINIMAL_COLOR:
                // Both minimal templates share one indicator class and differ only in the
                // MinimalMode passed to it.
                return new VideoListMinimalCellIndicator(video, CommonConstants.MinimalMode.COLOR);
            case VIDEO_LIST_SLIDESHOW_1:
                return new VideoListSlideshowCell1PageIndicator(video);
            case VIDEO_LIST_SLIDESHOW_2:
                return new VideoListSlideshowCell2Indicator(video);
            case VIDEO_LIST_VISUELS:
                return new VideoListVisuelsCellIndicator(video);
            default:
                // Any template without a case of its own falls back to the classic row.
                return new VideoListClassicCellIndicator(video);
        }
    }
}
