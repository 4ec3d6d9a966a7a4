package com.obvizo.v2.core.users.list.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

/**
 * Classic list cell for a user: the picture on the left, the name and the infos line beside it, in the section's
 * fonts; the infos line shows only when the section shows infos.
 */
public class UserListClassicCell extends CommonCell2 {

    private final ImageView mPicture;
    private final GBTextView mName;
    private final GBTextView mInfos;

    public UserListClassicCell(Context context) {
        super(context);
        // The layout is inflated into the base cell's mContent, not into this view itself, so the
        // base cell's frame stays around it.
        LayoutInflater.from(context).inflate(R.layout.user_list_classic_cell, mContent, true);
        mPicture = (ImageView) findViewById(R.id.user_picture);
        mName = (GBTextView) findViewById(R.id.user_name);
        mInfos = (GBTextView) findViewById(R.id.user_infos);
    }

    public void initUI(CommonListCellBaseUIParameters uiParameters) {
        // The base setup runs first, and the padding and fonts below are applied after it.
        super.initUI(uiParameters);
        addCommonPadding();
        mName.setGBSettingsFont(uiParameters.mTitleFont);
        mInfos.setGBSettingsFont(uiParameters.mSubtitleFont);
        // GONE rather than INVISIBLE, so a hidden infos line takes no room in the layout.
        mInfos.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);
    }

    public ImageView getPicture() {
        return mPicture;
    }

    public GBTextView getName() {
        return mName;
    }

    public GBTextView getInfos() {
        return mInfos;
    }
}
