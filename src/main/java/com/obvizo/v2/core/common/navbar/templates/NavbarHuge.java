/*
 * Builds a tall navbar for one section that keeps a fixed height and is filled from per-section
 * settings. inflateViews binds the layout's child views into fields, most of them inherited, and
 * initNavbarUI then fills the title or title image, an optional baseline line, an optional action
 * button, the banner background and the bottom border. initNavbarUI uses the views that
 * inflateViews assigned, so inflateViews must run first. The scroll hooks are empty, so nothing in
 * this class changes the bar's height after setup, and an effect code of 2 makes the bar report
 * itself translucent.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NavbarHuge extends CommonNavbar {
    private static final String TAG = NavbarHuge.class.getSimpleName();

    private GBButton mActionButton;
    private GBTextView mBaseline;
    /**
     * Section effect code that initNavbarUI reads from settings; within this class only the value
     * 2 is checked, in isNavbarTranslucent.
     */
    public int mNavbarEffect = 0;
    /**
     * Root layout of the navbar, which getContainer returns and setBackgroundOverlayColor
     * recolors.
     */
    private RelativeLayout container;

    public NavbarHuge(Context context) {
        super(context);
    }

    public NavbarHuge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarHuge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateViews() {
        // Binds the views of navbar_huge into the fields that the base class and initNavbarUI use;
        // each cast throws ClassCastException if the layout's view type differs.
        mBackground = (ImageView) findViewById(R.id.template_navbar_banner);
        mTitle = (GBTextView) findViewById(R.id.template_navbar_title);
        mTitleImage = (ImageView) findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_right);
        container = (RelativeLayout) findViewById(R.id.containerNavBar);
        mCircleBandArrow = (ImageView) findViewById(R.id.template_navbar_arrow);
        mBaseline = (GBTextView) findViewById(R.id.template_navbar_baseline);
        mActionButton = (GBButton) findViewById(R.id.template_navbar_action_button);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_huge;
    }

    @Override
    protected int getTemplate() {
        // Template code for this variant; NavbarMedium returns 1.
        return 3;
    }

    @Override
    protected void initNavbarUI(String sectionId, int subsectionIndex) {
        // The section id is stored first because every later settings lookup keys on mSectionId,
        // including those in initBottomBorder and in the action button's click handler.
        mSectionId = sectionId;
        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(mSectionId);
        mNavbarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId);

        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId));
        mTitle.setIncludeFontPadding(false);
        GBSettingsGradient titleColorGradient = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(mSectionId);
        // The gradient is applied only when it is enabled; otherwise the title keeps the color
        // from its settings font.
        if (titleColorGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleColorGradient);
        }

        String titleImageUrl = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(mSectionId);

        // The text title takes priority over the image. The image is used only when the title is
        // turned off and the image URL is non-empty, and if neither holds, neither view's
        // visibility is changed here.
        if (NavbarSettings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) {
            titleImageMode = false;
            mTitle.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.GONE);

            String title;
            SettingsConstants.CategoryTemplate categorieTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            // The subsection's own title is used only for a category template other than
            // CIRCLEBAND or DROPDOWN, with subsections enabled, more than one subsection and an
            // index other than -1; any other case falls back to the section's navbar title.
            if(categorieTemplate != SettingsConstants.CategoryTemplate.CIRCLEBAND && categorieTemplate != SettingsConstants.CategoryTemplate.DROPDOWN && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1 && subsectionIndex != -1){
                title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex);
            } else{
                title = NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId);
            }

            // An invalid title leaves whatever text the view already holds.
            if (Utils.isStringValid(title)) {
                mTitle.setText(title);
            }
        } else if (titleImageUrl != null && !"".equals(titleImageUrl)) {
            titleImageMode = true;
            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
            mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
        }

        String baseline = NavbarSettings.getGbsettingsSectionsNavbarBaseline(mSectionId);
        // The baseline view is shown only for a valid string; otherwise it is set to GONE so it
        // takes no space.
        if (Utils.isStringValid(baseline)) {
            mBaseline.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarBaselineFont(mSectionId));
            mBaseline.setText(baseline);
            mBaseline.setVisibility(View.VISIBLE);
        } else {
            mBaseline.setVisibility(View.GONE);
        }

        String actionButtonTitle = NavbarSettings.getGbsettingsSectionsNavbarActionbuttonTitle(mSectionId);
        if (Utils.isStringValid(actionButtonTitle)) {
            mActionButton.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarActionbuttonTitlefont(mSectionId));
            mActionButton.setText(actionButtonTitle);
            // The URL is read at click time and first offered to the internal link handler. Only
            // if that returns false is it opened in the custom browser, which casts the context to
            // Activity.
            mActionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = NavbarSettings.getGbsettingsSectionsNavbarActionbuttonUrl(mSectionId);
                    if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createSectionContext(NavbarHuge.this.getContext(), url, mSectionId))) {
                        IntentUtils.startCustomBrowser((Activity) getContext(), url, mSectionId);
                    }
                }
            });
            mActionButton.setStyledBackgroundWithPressedState(NavbarSettings.getGbsettingsSectionsNavbarActionbuttonBackgroundcolor(mSectionId));
            mActionButton.setVisibility(View.VISIBLE);
        } else {
            mActionButton.setVisibility(View.GONE);
        }

        // Sets the bar to full width at the fixed navbarHeight.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, navbarHeight);
        setLayoutParams(params);
        GBLog.i(TAG, "isImage");
        String backgroundImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
        GBLog.i(TAG, "backgroundImage "+backgroundImage);
        mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(
                backgroundImage, backgroundColor, 0, 40, 640, 88));

        initBottomBorder();

        // The title and the title image share the logo listener, so whichever of them is visible
        // responds to taps.
        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);
    }

    private void initBottomBorder() {
        // The border's height and color come from section settings, and a height of 0 leaves it
        // with no visible area. The cast requires the border to sit in a RelativeLayout.
        mBottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        params.height = NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    @Override
    protected void centerTitle() {};

    @Override
    public void notifyLeftButtonShown() {}

    public View getContainer() {
        return container;
    }

    @Override
    public void notifyScrollChanged(int newY, int oldY, int threshold) {}

    @Override
    public void refreshNavbarState(int yScroll) {}

    @Override
    public void setBackgroundOverlayColor(int color){
        container.setBackgroundColor(color);
    }

    @Override
    public boolean isNavbarTranslucent() {
        // The bar is translucent if the base class says so or if the section's effect code is 2.
        return super.isNavbarTranslucent() || mNavbarEffect == 2;
    }
}
