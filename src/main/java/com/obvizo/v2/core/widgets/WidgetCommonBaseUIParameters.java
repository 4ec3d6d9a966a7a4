package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * The UI parameters that the cells of a widget share: the section's, with the fonts, borders and separator of the
 * widget, read by its id; each cell's own parameters extend them.
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {

    public boolean mShowBorders;

    public WidgetCommonBaseUIParameters generateWidgetParameters(String parentSectionId, String widgetParentItemId) {
        // The section's values come first, so the widget's fonts and colours below replace them.
        generateParameters(parentSectionId);
        // A widget without a titlefont gets a font with no url, size 0 and black, not the
        // section's font.
        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetParentItemId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetParentItemId);
        mShowBorders = WidgetsSettings.getGbsettingsWidgetsShowborders(widgetParentItemId);
        mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetParentItemId);
        mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetParentItemId);
        return this;
    }
}
