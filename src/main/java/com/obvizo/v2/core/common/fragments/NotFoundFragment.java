/*
 * Shows a fallback page inside the navbar fragment. onCreateView inflates the not-found layout
 * into the parent's content view, clears the navbar's right buttons, places the container below
 * the navbar and fills it from the not-found settings. One setting chooses between a 404 image and
 * a title with a subtitle; the body text is shown in both cases.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * The Fragment used to display that a page could not be found when the app does not find the page you wanted to see or
 * when there's a problem.
 */
public class NotFoundFragment extends SimpleNavbarFragment {

    public NotFoundFragment(String pSectionId) {
        // Whatever section it is shown for, this page always uses -1 as the subsection index.
        super(pSectionId, -1);
    }

    public NotFoundFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.not_found_fragment, getContentView(), true);

        // mNavbar is used here with no null check, so the parent onCreateView must already have
        // set it.
        mNavbar.removeRightButtons();

        final LinearLayout notFoundContainer = (LinearLayout)v.findViewById(R.id.notfound_container);
        final GBTextView notFoundTitleTv = (GBTextView)v.findViewById(R.id.not_found_text_title);
        final GBTextView notFoundSubtitleTv = (GBTextView)v.findViewById(R.id.not_found_text_subtitle);
        final GBTextView notFoundTextTv = (GBTextView)v.findViewById(R.id.not_found_text);
        final ImageView notFoundIv = (ImageView)v.findViewById(R.id.not_found_image);

        // New MATCH_PARENT params with a top margin equal to the navbar height place the container
        // just below the navbar. The padding read from resources then adds space inside it.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, mNavbar.getNavBarHeight(), 0, 0);
        notFoundContainer.setLayoutParams(layoutParams);
        notFoundContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.notfound_page_container_paddingtop), 0, 0);

        notFoundContainer.setBackgroundColor(Settings.getGbsettingsNotfoundBackgroundcolor());
        // Image mode loads the bitmap for the image URL setting through DataManager and hides the
        // title and subtitle. Text mode shows the title and subtitle and hides the image.
        if(Settings.getGbsettingsNotfoundShowimage404()){
            notFoundIv.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsNotfoundImage404Imageurl()));
            notFoundTitleTv.setVisibility(View.GONE);
            notFoundSubtitleTv.setVisibility(View.GONE);
            notFoundIv.setVisibility(View.VISIBLE);
        }
        else{
            // getDimensionPixelSize already returns pixels, so the size is set with
            // COMPLEX_UNIT_PX and is not scaled a second time as sp would be.
            notFoundTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_title_textsize));
            notFoundTitleTv.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundTitleTv.setText(Settings.getGbsettingsNotfoundTitle());

            notFoundSubtitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_subtitle_textsize));
            // The subtitle uses the same title colour setting as the title.
            notFoundSubtitleTv.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundSubtitleTv.setText(Settings.getGbsettingsNotfoundBaseline());

            notFoundTitleTv.setVisibility(View.VISIBLE);
            notFoundSubtitleTv.setVisibility(View.VISIBLE);
            notFoundIv.setVisibility(View.GONE);
        }

        // The body text and its font are set in both image mode and text mode.
        notFoundTextTv.setGBSettingsFont(Settings.getGbsettingsNotfoundTextFont());
        notFoundTextTv.setText(Settings.getGbsettingsNotfoundText());

        return v;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        // Returns false for every instance of this page.
        return false;
    }

}
