/*
 * Builds a collapsing navbar for one section. initNavbarUI lays out the title or title image,
 * records the collapsed and expanded title font sizes, and draws the banner and border at the full
 * navbarHeight. As content scrolls, notifyScrollChanged shrinks the bar toward COLLAPSED_HEIGHT,
 * moves the title's top margin by the same amount and scales the title font between the two sizes,
 * so all three change in step. refreshNavbarState replays that path for an absolute scroll offset.
 * initNavbarUI must run before any scroll call, because the font sizes and title mode it sets
 * drive the interpolation.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class NavbarMedium extends CommonNavbar {
    private final static String TAG = NavbarMedium.class.getSimpleName();
    public int mNavbarEffect = 0;
    private RelativeLayout container;

    /**
     * Pixel height of the fully collapsed bar, read from the small template's dimension when the
     * class loads. notifyScrollChanged never lets the bar shrink below it.
     */
    private final static int COLLAPSED_HEIGHT = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);

    /** Font size for the title in the collapsed state */
    private int collapsedTitlefontSize;
    /** Font size for the title in the expanded state */
    private int mediumTitleFontSize;

    public NavbarMedium(Context context) {
        super(context);
    }

    public NavbarMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_medium;
    }

    @Override
    protected void inflateViews() {
        mBackground = (ImageView) findViewById(R.id.template_navbar_banner);
        mTitle = (GBTextView) findViewById(R.id.template_navbar_title);
        mTitleImage = (ImageView) findViewById(R.id.template_navbar_title_image);
        mButtonsLeftContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_left);
        mButtonsRightContainer = (LinearLayout) findViewById(R.id.template_navbar_buttons_right);
        container = (RelativeLayout) findViewById(R.id.containerNavBar);
        mCircleBandArrow = (ImageView) findViewById(R.id.template_navbar_arrow);
    }

    @Override
    protected int getTemplate() {
        // Template code for this variant; NavbarHuge returns 3.
        return 1;
    }

    @Override
    protected void initNavbarUI(String sectionId, int subsectionIndex) {
        // Every later settings lookup keys on mSectionId, including those in initBottomBorder, so
        // it is set first.
        mSectionId = sectionId;
        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(mSectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(mSectionId);
        mNavbarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId);

        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId));
        mTitle.setIncludeFontPadding(false);
        GBSettingsGradient titleColorGradient = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(mSectionId);
        if (titleColorGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleColorGradient);
        }
        String titleImageUrl = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(mSectionId);
        
        if (NavbarSettings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) {
            titleImageMode = false;
            mTitle.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden image's space in the RelativeLayout.
            mTitleImage.setVisibility(View.INVISIBLE);

            String title;
            SettingsConstants.CategoryTemplate categorieTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            if(categorieTemplate != SettingsConstants.CategoryTemplate.CIRCLEBAND && categorieTemplate != SettingsConstants.CategoryTemplate.DROPDOWN && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId) && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1 && subsectionIndex != -1){
                title = Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex);
            } else{
                title = NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId);
            }
            if (Utils.isStringValid(title)) {
                mTitle.setText(title);
            }
        } else {
            // The image is used only when the title is off and the URL is non-empty; otherwise
            // neither view's visibility is changed.
            if (titleImageUrl != null && !"".equals(titleImageUrl)) {
                titleImageMode = true;
                mTitle.setVisibility(View.INVISIBLE);
                mTitleImage.setVisibility(View.VISIBLE);
                mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
            }
        }
        
        // Both sizes are read even in image mode. They are the end points of the font
        // interpolation in notifyScrollChanged: collapsedTitlefontSize at COLLAPSED_HEIGHT and
        // mediumTitleFontSize at navbarHeight. The title therefore starts at the expanded size.
        collapsedTitlefontSize = NavbarSettings.getGbsettingsSectionsNavbarTitlefont(mSectionId).getSize();
        mediumTitleFontSize = NavbarSettings.getGbsettingsSectionsNavbarMediumtitlefont(mSectionId).getSize();
        mTitle.setTextSize(mediumTitleFontSize);

        // Only LEFT changes placement; any other value keeps the positions from the layout file.
        if (NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(mSectionId) == SettingsConstants.HorizontalAlign.LEFT){
            alignLogoAndTitleToLeft();
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, navbarHeight);
        setLayoutParams(params);
        GBLog.i(TAG, "isImage");
        String backgroundImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
        GBLog.i(TAG, "backgroundImage "+backgroundImage);
        mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(
                backgroundImage, backgroundColor, 0, 40, 640, 88));

        // Starts the title pushed down by the height above the collapsed bar, matching the
        // expanded state that notifyScrollChanged yields at zero scroll.
        setTitleMargin(navbarHeight - COLLAPSED_HEIGHT);
        // The border's height and color come from section settings; a height of 0 leaves it with
        // no visible area.
        initBottomBorder();

        // The title and the title image share the logo listener, so whichever is visible responds
        // to taps.
        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);
    }

    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        params.height = NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }
    
    /**
     * Aligns the logo to the left of the navbar, next to the left buttons and at the bottom
     */
    private void alignLogoToLeft(){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
        // Left alignement is the natural behaviour
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0); // Remove centering
        // Anchors the image to the parent's bottom edge, just right of the left buttons container;
        // FIT_START then draws the bitmap from its start edge instead of centering it.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        params.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        mTitleImage.setLayoutParams(params);
        mTitleImage.setScaleType(ImageView.ScaleType.FIT_START);
    }
    
    /**
     * Aligns the title and logo (if present) to the left
     */
    private void alignLogoAndTitleToLeft() {
        alignLogoToLeft();
        alignTitleToLeft();
    }
    
    /**
     * Aligns the title (if present) to the left
     */
    private void alignTitleToLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        // Places the title just right of the left buttons, with its text vertically centered and
        // left-aligned.
        params.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitle.setLayoutParams(params);
    }

    @Override
    protected void centerTitle() {
        // Posted to the title's message queue so that getLeft() is read on a later UI pass instead
        // of during setup. Full width, a right margin equal to the left offset and no LEFT_OF rule
        // give a symmetric box, for example 48 px on each side when getLeft() is 48, and
        // Gravity.CENTER centers the text in it.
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
    
    @Override
    public void notifyLeftButtonShown() {
        // The fixed left margin from navbar_titleimage_leftmargin goes to the visible title, or
        // failing that to the visible image; if neither is VISIBLE, nothing changes.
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
    public void notifyScrollChanged(int newY, int oldY, int threshold) {
        // Height shrinks one pixel per pixel scrolled past the threshold. With navbarHeight 200,
        // threshold 50 and newY 100, newH is 150, then it is clamped to the range COLLAPSED_HEIGHT to
        // navbarHeight.
        int newH = navbarHeight - newY + threshold;
        newH = Math.min(newH, navbarHeight);
        newH = Math.max(newH, COLLAPSED_HEIGHT);

        // Layout work runs only when the clamped height differs from the current one, so scrolling
        // while fully collapsed or fully expanded does nothing.
        if (newH != getCurrentNavbarHeight()){
            setNavbarHeight(newH);
            // The top margin equals the bar's height above collapsed. With navbarHeight 200,
            // COLLAPSED_HEIGHT 100 and newH 150, the margin is 50, and with sizes 24 and 16 the
            // font becomes (8 / 100) * 50 + 16 = 20.
            setTitleMargin(newH - COLLAPSED_HEIGHT);
            // Adjusting title font's size between collapsed and expanded sizes
            mTitle.setTextSize(((mediumTitleFontSize - collapsedTitlefontSize) / (float)(navbarHeight - COLLAPSED_HEIGHT)) * (newH - COLLAPSED_HEIGHT) + collapsedTitlefontSize);
        }

    }

    @Override
    public void refreshNavbarState(int yScroll) {
        // Runs the scroll path with threshold 0, so yScroll acts as an absolute offset: the height
        // becomes navbarHeight minus yScroll, clamped. notifyScrollChanged never reads oldY.
        notifyScrollChanged(yScroll, 0, 0);
    }

    private void setNavbarHeight(int height){
        // The cast requires FrameLayout params; setting them back makes the view request a new
        // layout with the new height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        params.height = height;
        this.setLayoutParams(params);
    }

    private int getCurrentNavbarHeight(){
        // Returns the last height set in the params, not the measured height, which is what
        // notifyScrollChanged compares against.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.getLayoutParams();
        return params.height;
    }

    private void setTitleMargin(int margin){
        // In image mode the scroll offset is added on top of the base top margin from
        // navbar_titleimage_topmargin; the text title gets the offset alone. titleImageMode, set
        // in initNavbarUI, picks the branch.
        if (titleImageMode){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_topmargin) + margin;
            mTitleImage.setLayoutParams(params);
        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            params.topMargin = margin;
            mTitle.setLayoutParams(params);
        }
    }

    @Override
    public void setBackgroundOverlayColor(int color) {
        // Colors the root container rather than this view.
        container.setBackgroundColor(color);
    }
}
