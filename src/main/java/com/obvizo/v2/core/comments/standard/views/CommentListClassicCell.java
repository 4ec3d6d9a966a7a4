/*
 * Inflates the row layout into CommonCell2's content and keeps its two text views. initUI pads
 * them and sets the fonts from the section's comment settings, and the indicator fills them
 * through the getters.
 */
package com.obvizo.v2.core.comments.standard.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

/**
 * Classic row of a comments list: the author line and the text, in the fonts of the section's comments settings.
 */
public class CommentListClassicCell extends CommonCell2 {

    private final GBTextView mAuthor;
    private final GBTextView mText;

    public CommentListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.comment_list_classic_cell, mContent, true);
        mAuthor = (GBTextView) findViewById(R.id.comment_author);
        mText = (GBTextView) findViewById(R.id.comment_text);
    }

    public void initUI(CommonListCellBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        addCommonPadding();
        mAuthor.setGBSettingsFont(Settings.getGbsettingsSectionCommentsAuthorfont(uiParameters.mSectionId));
        mText.setGBSettingsFont(Settings.getGbsettingsSectionCommentsTextfont(uiParameters.mSectionId));
    }

    /**
     * The getters return the views themselves, so the indicator sets their text on each bind.
     */
    public GBTextView getAuthor() {
        return mAuthor;
    }

    public GBTextView getText() {
        return mText;
    }
}
