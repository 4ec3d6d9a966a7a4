package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The small fixed navbar that templates 1 to 3 use when their section asks for a collapsed navbar;
 * laid out like NavbarClassic, without scroll effects.
 */
public class NavbarCollapsed extends CommonNavbar {
    private static final String TAG = NavbarCollapsed.class.getSimpleName();

    private RelativeLayout container;

    public NavbarCollapsed(Context context) {
        super(context);
    }

    public NavbarCollapsed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarCollapsed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateViews() {
        mBackground = findViewById(R.id.template_navbar_banner);
        mTitle = findViewById(R.id.template_navbar_title);
        mTitleImage = findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = findViewById(R.id.template_navbar_buttons_right);
        container = findViewById(R.id.containerNavBar);
        mCircleBandArrow = findViewById(R.id.template_navbar_arrow);
        mBottomBorder = findViewById(R.id.bottom_border);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_collapsed;
    }

    @Override
    protected int getTemplate() {
        // The small bar; its height comes from NavbarUtils.getCollapsedNavbarHeight anyway.
        return 0;
    }

    @Override
    protected void initNavbarUI(String sectionId, int subsectionIndex) {
        mSectionId = sectionId;
        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);

        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId));
        mTitle.setIncludeFontPadding(false);
        GBSettingsGradient titleColorGradient = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        if (titleColorGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleColorGradient);
        }
        String titleImageUrl = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
        if (NavbarSettings.getGbsettingsSectionsNavbarShowTitle(sectionId)) {
            titleImageMode = false;
            mTitle.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.INVISIBLE);

            String title;
            SettingsConstants.CategoryTemplate categorieTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            if (categorieTemplate != SettingsConstants.CategoryTemplate.CIRCLEBAND && categorieTemplate != SettingsConstants.CategoryTemplate.DROPDOWN
                    && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1
                    && subsectionIndex != -1) {
                title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex);
            } else {
                title = NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId);
            }
            if (Utils.isStringValid(title)) {
                mTitle.setText(title);
            }
        } else if (titleImageUrl != null && !"".equals(titleImageUrl)) {
            titleImageMode = true;
            mTitle.setVisibility(View.INVISIBLE);
            mTitleImage.setVisibility(View.VISIBLE);
            mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
        }

        if (NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(sectionId) == SettingsConstants.HorizontalAlign.LEFT) {
            alignLogoAndTitleToLeft();
        }

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight));

        if (gradientBackground.isEnabled()) {
            setBackground(gradientBackground.generateDrawable());
        } else {
            String backgroundImage = null;
            if (NavbarSettings.getGbsettingsSectionsNavbarShowbackgroundimage(sectionId)) {
                backgroundImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
            }
            GBLog.i(TAG, "backgroundImage " + backgroundImage);
            mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(backgroundImage, Color.TRANSPARENT, 0, 40, 640, 88));
            mBackground.setBackgroundColor(backgroundColor);
        }

        initBottomBorder();

        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);
    }

    private void initBottomBorder() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        params.height = NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    private void alignLogoAndTitleToLeft() {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        imageParams.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        imageParams.addRule(RelativeLayout.LEFT_OF, mButtonsRightContainer.getId());
        mTitleImage.setLayoutParams(imageParams);
        mTitleImage.setScaleType(ImageView.ScaleType.FIT_START);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        titleParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        titleParams.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, mButtonsRightContainer.getId());
        mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTitle.setLayoutParams(titleParams);
    }

    @Override
    protected void centerTitle() {
        mTitle.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                params.rightMargin = mTitle.getLeft();
                params.addRule(RelativeLayout.LEFT_OF, 0);
                mTitle.setGravity(Gravity.CENTER);
                mTitle.setLayoutParams(params);
            }
        });
    }

    /**
     * Moves the shown title or logo slightly to the right of the left button.
     */
    @Override
    public void notifyLeftButtonShown() {
        View view = null;
        if (mTitle.getVisibility() == View.VISIBLE) {
            view = mTitle;
        } else if (mTitleImage.getVisibility() == View.VISIBLE) {
            view = mTitleImage;
        }
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_leftmargin);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void notifyScrollChanged(int l, int t, int oldl) {
        // Fixed bar: no scroll effect
    }

    @Override
    public void refreshNavbarState(int position) {
        // Fixed bar: no scroll effect
    }

    @Override
    public void setBackgroundOverlayColor(int color) {
        container.setBackgroundColor(color);
    }
}
