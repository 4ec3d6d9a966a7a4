/*
 * Fills the tall navbar_big layout from per-section NavbarSettings, using fields inherited from
 * CommonNavbar. inflateViews binds the layout's views into those fields, and initNavbarUI needs
 * them. It then sets the title text or title image, an optional baseline, an optional action
 * button, the background image and the bottom border. The effect value read here only feeds
 * isNavbarTranslucent. The scroll, left-button and centring hooks are empty, so this template
 * never moves itself while content scrolls.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * The Class NavbarBig : A navbar that display a full size BG image.
 */
public class NavbarBig extends CommonNavbar {

    private static final String TAG = NavbarBig.class.getSimpleName();

    /**
     * Effect code read from the section settings in initNavbarUI; a value of 2 makes
     * isNavbarTranslucent report true.
     */
    public int mNavbarEffect = 0;
    private GBButton mActionButton;
    private GBTextView mBaseline;
    private RelativeLayout container;

    public NavbarBig(Context context) {
        super(context);
    }

    public NavbarBig(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarBig(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // region Get from Parent

    @Override
    protected void inflateViews() {
        mBackground = findViewById(R.id.template_navbar_banner);
        mTitle = findViewById(R.id.template_navbar_title);
        mTitleImage = findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = findViewById(R.id.template_navbar_buttons_right);
        // Kept in this class because setBackgroundOverlayColor and getContainer both use it.
        container = findViewById(R.id.containerNavBar);
        mCircleBandArrow = findViewById(R.id.template_navbar_arrow);
        mBaseline = findViewById(R.id.template_navbar_baseline);
        mActionButton = findViewById(R.id.template_navbar_action_button);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_big;
    }

    @Override
    protected int getTemplate() {
        return 2;
    }

    // endregion

    // region Main Data init

    @Override
    protected void initNavbarUI(final String sectionId, final int subsectionIndex) {
        // Stored first because later lookups and the action button's click listener read
        // mSectionId rather than the parameter.
        this.mSectionId = sectionId;
        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);
        mNavbarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId);
        // Init Title
        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId));
        mTitle.setIncludeFontPadding(false);
        GBSettingsGradient titleColorGradient = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        // Only an enabled gradient is applied; otherwise the title keeps the look set by
        // setGBSettingsFont.
        if (titleColorGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleColorGradient);
        }
        String titleImageUrl = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
        // Text wins over image, and the image URL is used only when the title is switched off. If
        // the title is off and the URL is null or empty, neither branch runs, and both views keep
        // their visibility from the layout.
        if (NavbarSettings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitleImage.setVisibility(View.GONE);
            // Text
            titleImageMode = false;
            String title;

            SettingsConstants.CategoryTemplate categorieTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);

            // The subsection's own title needs all of these: subsections enabled, more than one of
            // them, an index other than -1, and a template that is neither CIRCLEBAND nor
            // DROPDOWN. Example: three subsections with index 1 and another template give
            // subsection 1's title. Index -1 or a single subsection falls back to the section
            // navbar title.
            if (categorieTemplate != SettingsConstants.CategoryTemplate.CIRCLEBAND && categorieTemplate != SettingsConstants.CategoryTemplate.DROPDOWN
                    && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1
                    && subsectionIndex != -1) {
                title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex);
            } else {
                title = NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId);
            }
            // A title rejected by Utils.isStringValid leaves the view's current text in place
            // rather than clearing it.
            if (Utils.isStringValid(title)) {
                mTitle.setText(title);
            }

        } else if (titleImageUrl != null && !"".equals(titleImageUrl)) {

            // Image
            titleImageMode = true;

            mTitle.setVisibility(View.GONE);
            mTitleImage.setVisibility(View.VISIBLE);
            mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
        }

        // The baseline gets its own font and is shown only when its text passes
        // Utils.isStringValid; otherwise it is GONE and takes no space.
        String baselineText = NavbarSettings.getGbsettingsSectionsNavbarBaseline(mSectionId);
        if (Utils.isStringValid(baselineText)) {
            mBaseline.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarBaselineFont(mSectionId));
            mBaseline.setText(baselineText);
            mBaseline.setVisibility(View.VISIBLE);
        } else {
            mBaseline.setVisibility(View.GONE);
        }

        String actionButtonTitle = NavbarSettings.getGbsettingsSectionsNavbarActionbuttonTitle(mSectionId);
        if (Utils.isStringValid(actionButtonTitle)) {
            mActionButton.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarActionbuttonTitlefont(mSectionId));
            mActionButton.setText(actionButtonTitle);
            // The URL is read at click time, not here. It is first offered to GBLinksManager as an
            // internal link with a section context. Only when processInternalLink returns false is
            // it opened in the custom browser, and that cast requires the view's context to be an
            // Activity.
            mActionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = NavbarSettings.getGbsettingsSectionsNavbarActionbuttonUrl(mSectionId);
                    if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createSectionContext(getContext(), url, mSectionId))) {
                        IntentUtils.startCustomBrowser((Activity) getContext(), url, mSectionId);
                    }
                }
            });
            mActionButton.setStyledBackgroundWithPressedState(NavbarSettings.getGbsettingsSectionsNavbarActionbuttonBackgroundcolor(mSectionId));
            mActionButton.setVisibility(View.VISIBLE);
        } else {
            mActionButton.setVisibility(View.GONE);
        }

        // Replaces the navbar's layout params with full width and the inherited navbarHeight.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight);
        setLayoutParams(params);

        GBLog.i(TAG, "isImage");

        String backgroundImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
        GBLog.i(TAG, "backgroundImage " + backgroundImage);
        // The image URL is always passed here, with no show-background-image check and no gradient
        // branch. The section background colour goes to getDefaultDrawableRecized with it.
        mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(backgroundImage, backgroundColor, 0, 40, 640, 88));

        initBottomBorder();


        // Both title views share the inherited logo click listener, so a tap works in text and
        // image mode alike.
        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);
    }

    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        // The cast requires bottom_border's layout params to be RelativeLayout.LayoutParams. The
        // settings height is used directly as pixels, so 0 leaves the border with no height.
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        int height = NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
        params.height = height;
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    // endregion

    // region Dynamic settings
    public View getContainer() {
        return container;
    }

    @Override
    public boolean isNavbarTranslucent() {
        // Translucent if the parent says so or the section effect is 2, even though this template
        // applies no opacity itself.
        return super.isNavbarTranslucent() || (mNavbarEffect == 2);
    }

    // endregion

    // region Hooks

    @Override
    public void notifyLeftButtonShown() {
        // Not used
    }

    @Override
    public void notifyScrollChanged(int newY, int oldY, int animThreshold) {
        // Not used
    }

    @Override
    public void refreshNavbarState(int scrollY) {
        // Not used
    }

    // endregion

    @Override
    protected void centerTitle() {
    }

    @Override
    public void setBackgroundOverlayColor(int color) {
        // The colour goes to the inner container only, not to this view's own background.
        container.setBackgroundColor(color);
    }
}
