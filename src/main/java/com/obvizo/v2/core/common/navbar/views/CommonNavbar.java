/*
 * Abstract base view for every navbar template. It inflates a template-specific layout, holds the
 * shared title, logo, background, border and left/right button containers, and implements the
 * behaviour common to all templates. Subclasses supply the layout id, template number, view
 * lookup, title centering and scroll reactions. initUI is the entry point after construction: it
 * sets the height, runs the template's own setup, optionally replaces the right buttons with a
 * navigation toolbar, and tints the status bar. Whether the title shows as text or as a logo image
 * is driven by titleImageMode together with the section's category settings.
 */
package com.obvizo.v2.core.common.navbar.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.templates.NavbarCollapsed;
import com.obvizo.v2.core.common.navbar.toolbar.NavigationToolbar;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public abstract class CommonNavbar extends RelativeLayout {

    private static final String TAG = CommonNavbar.class.getSimpleName();
    /**
     * Section whose settings drive the navigation toolbar, the status bar color and the title
     * alignment. It is read by displayNavigationToolbar, setStatusBarColor and setTitle.
     */
    protected String mSectionId;

    protected ImageView mBackground;
    protected GBTextView mTitle;
    protected ImageView mTitleImage;
    protected ImageView mCircleBandArrow;

    protected LinearLayout mButtonsLeftContainer;
    protected LinearLayout mButtonsRightContainer;

    protected View mBottomBorder;

    /**
     * ARGB background color. isNavbarTranslucent checks only its alpha, so the default 0 counts as
     * translucent until something assigns a value.
     */
    protected int backgroundColor;

    /**
     * Pixel height computed once in initUI; it stays 0 until initUI runs.
     */
    protected int navbarHeight;
    protected GBSettingsGradient gradientBackground;
    protected GBSettingsGradient gradientTitle;
    /**
     * Only stored and returned here; changing it does not by itself hide the view.
     */
    protected boolean navBarIsVisible = true;
    /**
     * When true, the logo image stands in for the title. refreshNavbarTitle then toggles image
     * versus text, and setLogoClickListener attaches to the image instead of the text.
     */
    protected boolean titleImageMode = false;

    public CommonNavbar(Context context) {
        super(context);
        init(context);
    }

    public CommonNavbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonNavbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs from every constructor while the superclass is still being built, so getLayoutID and
     * inflateViews execute before the subclass's own field initializers and must not rely on
     * subclass fields. Inflating with attachToRoot set to true makes the template's views children
     * of this layout, so inflateViews can look them up.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutID(), this, true);
        inflateViews();
    }

    protected abstract int getLayoutID();
    protected abstract int getTemplate();
    protected abstract void inflateViews();
    protected abstract void centerTitle();

    /**
     * Template-specific setup, called by initUI after navbarHeight is known.
     */
    protected abstract void initNavbarUI(String sectionId, int subsection);

    public abstract void setBackgroundOverlayColor(int color);

    public abstract void notifyScrollChanged(int newY, int oldY, int animThreshold);
    public abstract void notifyLeftButtonShown();
    public abstract void refreshNavbarState(int scrollY);

    /**
     * Initialize navbar properties
     */
    public void initUI(String sectionId, int subsection, boolean showNavigationToolbar) {
        // The height must be set before initNavbarUI so the template can lay itself out with it.
        // isCollapsed selects the fixed small height for a NavbarCollapsed.
        navbarHeight = isCollapsed() ? NavbarUtils.getCollapsedNavbarHeight(getTemplate()) : NavbarUtils.getNavbarHeight(getTemplate());
        initNavbarUI(sectionId, subsection);

        // This runs after the template setup, so any right buttons added during initNavbarUI are
        // removed when the toolbar is shown.
        if ( showNavigationToolbar ) {
            displayNavigationToolbar();
        }
        setStatusBarColor();
    }

    public void setIsVisible(boolean visible) {
        navBarIsVisible = visible;
    }

    public boolean getIsVisible() {
        return navBarIsVisible;
    }

    /**
     * Appended after any existing children of the right container; the listener is set on the
     * button itself.
     */
    public void addRightButton(CommonNavbarButton b, OnClickListener clickListener) {
        mButtonsRightContainer.addView(b);
        b.setOnClickListener(clickListener);
    }

    public void removeRightButtons() {
        mButtonsRightContainer.removeAllViews();
    }

    public void addLeftButton(CommonNavbarButton b, OnClickListener clickListener) {
        mButtonsLeftContainer.addView(b);
        b.setOnClickListener(clickListener);
    }

    public void addLeftView(View viewToAdd) {
        mButtonsLeftContainer.addView(viewToAdd);
    }

    public void removeLeftButtons() {
        mButtonsLeftContainer.removeAllViews();
    }

    /**
     * Shows or hides the title text and the logo independently, then appends the toolbar after
     * whatever right buttons are already present rather than replacing them.
     */
    public void addToolbar(AbstractToolbar toolbar, boolean displayTitleText, boolean displayTitleImage) {

        mTitle.setVisibility(displayTitleText?VISIBLE:GONE);
        mTitleImage.setVisibility(displayTitleImage?VISIBLE:GONE);

        mButtonsRightContainer.addView(toolbar);
    }

    public TextView getTitle() {
        return mTitle;
    }

    public ImageView getTitleImage() {
        return mTitleImage;
    }

    public void refreshNavbarTitle(String sectionId, int subsectionIndex) {
        GBLog.i(TAG, "refreshNavbarTitle");
        // Text mode always ends with some text set; image mode only changes anything in the
        // multi-subsection case below.
        if(!titleImageMode) {
            SettingsConstants.CategoryTemplate templ = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            // Per-subsection titles apply only when all four conditions hold: the category
            // template is not CIRCLEBAND, subsections are enabled, an index is given (-1 means
            // none) and there are at least two subsections. Otherwise the section's own navbar
            // title is shown.
            if(templ != SettingsConstants.CategoryTemplate.CIRCLEBAND && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)==true && subsectionIndex != -1
                    && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1) {
                switch(Settings.getGbsettingsSectionsCategoriesNavbartitle(sectionId)) {
                    case LOGO_CATEGORIES:
                        // With LOGO_CATEGORIES the first subsection shows the section title and
                        // the others show their own; for example, index 2 shows subsection 2's
                        // title.
                        if(subsectionIndex == 0) {
                            mTitle.setText(NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId));
                        } else {
                            mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        }
                        break;
                    case CATEGORIES_ONLY:
                        mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        break;
                    default:
                        mTitle.setText(NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId));
                        break;
                }
            } else {
                mTitle.setText(NavbarSettings.getGbsettingsSectionsNavbarTitle(sectionId));
            }
        } else {
            SettingsConstants.CategoryTemplate templ = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);
            if(templ != SettingsConstants.CategoryTemplate.CIRCLEBAND && Settings.getGbsettingsSectionsSubsectionsEnabled(sectionId)==true && subsectionIndex != -1
                    && Settings.getGbsettingsSectionsSubsectionsCount(sectionId) > 1) {
                switch(Settings.getGbsettingsSectionsCategoriesNavbartitle(sectionId)) {
                    case LOGO_CATEGORIES:
                        // Index 0 keeps the logo visible and blanks the text. Using INVISIBLE
                        // rather than GONE keeps the hidden view's space in the layout.
                        if(subsectionIndex == 0) {
                            mTitleImage.setVisibility(View.VISIBLE);
                            mTitle.setVisibility(View.INVISIBLE);
                            mTitle.setText(null);
                        } else {
                            mTitleImage.setVisibility(View.INVISIBLE);
                            mTitle.setVisibility(View.VISIBLE);
                            mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        }
                        break;
                    case CATEGORIES_ONLY:
                        mTitleImage.setVisibility(View.INVISIBLE);
                        mTitle.setVisibility(View.VISIBLE);
                        mTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
                        break;
                    // Other title modes leave the current image and text visibility untouched.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shared listener that subclasses can attach to the title or logo. The view check ignores
     * clicks from any other view it is set on.
     */
    protected OnClickListener onLogoClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            // a click on the title or the logo opens the first section
            if (view == mTitle || view == mTitleImage) {

                Context context = getContext();

                // The flag tells the link controller whether the navbar sits inside a root
                // browsing activity.
                GBLinkNavigationController.openLinkFirstSection(getContext(), context instanceof AbsRootBrowsingActivity);
            }
        }
    };

    /**
     * Returning true consumes every touch that reaches the navbar, so taps on empty navbar areas
     * never fall through to content underneath. Child buttons still receive their own clicks
     * first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public ImageView getBackgroundImage() {
        return mBackground;
    }

    public int getNavBarHeight() {
        return navbarHeight;
    }
    
    /**
     * Clears the title, logo, background color and image, and hides the bottom border. The left
     * and right buttons stay as they are.
     */
    public void setNavbarTransparent() {
        mTitle.setText("");
        mTitleImage.setImageDrawable(null);
        mBackground.setBackgroundColor(0);
        mBackground.setImageDrawable(null);
        mBottomBorder.setVisibility(View.INVISIBLE);
    }
    
    /**
     * True for any alpha below 255. For example, 0x80FFFFFF (alpha 128) is translucent, while
     * 0xFF000000 is not.
     */
    public boolean isNavbarTranslucent() {
        return Color.alpha(backgroundColor) < 255;
    }

    /**
     * Only one of title and logo gets the listener, chosen by titleImageMode at call time;
     * changing the mode later does not move the listener.
     */
    public void setLogoClickListener(OnClickListener onClickListener) {
        if ( titleImageMode ) {
            mTitleImage.setOnClickListener(onClickListener);
        }
        else {
            mTitle.setOnClickListener(onClickListener);
        }
    }

    public void showCircleBandArrow(boolean b) {
        if(b) {
            // The arrow bitmap is recoloured to the navbar title font color each time it is shown.
            mCircleBandArrow.setImageBitmap(UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.circleband_arrow), NavbarSettings.getGbsettingsNavbarTitlefontColor()));
            mCircleBandArrow.setVisibility(View.VISIBLE);
        } else {
            mCircleBandArrow.setVisibility(View.GONE);
        }
    }

    public ImageView getCircleBandArrow() {
        return mCircleBandArrow;
    }

    private void showTitleText() {

        mTitle.setVisibility(View.VISIBLE);
        mTitleImage.setVisibility(View.GONE);
    }

    /**
     * Sets the text and, when asked to center, adds a RIGHT_OF rule so the title stays clear of
     * the left buttons. It then switches from logo to text and finally lets the template center
     * the title.
     */
    public void setTitle(String title, boolean centerTitleWhenDone) {
        mTitle.setText(title);

        // When the title is centered and not left aligned, keep it to the right of the left buttons
        if (centerTitleWhenDone && NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(mSectionId) != SettingsConstants.HorizontalAlign.LEFT) {
            // The cast requires the title's layout params to be RelativeLayout params.
            LayoutParams params = (LayoutParams)mTitle.getLayoutParams();

            params.addRule(RelativeLayout.RIGHT_OF, R.id.template_navbar_buttons_left);
            mTitle.setLayoutParams(params);
        }

        showTitleText();

        if (centerTitleWhenDone) {
            centerTitle();
        }
    }

    public LinearLayout getmButtonsRightContainer() {
        return mButtonsRightContainer;
    }


    /**
     * Inflate and add navigation toolbar to the right buttons container
     */
    private void displayNavigationToolbar() {
        // Clears existing right buttons so the toolbar is the only content there. The toolbar is
        // initialized with mSectionId as it stands at this point.
        mButtonsRightContainer.removeAllViews();
        NavigationToolbar navigationToolbar = new NavigationToolbar(getContext());
        navigationToolbar.initUI(mSectionId);
        mButtonsRightContainer.addView(navigationToolbar);
    }

    private void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, and only an Activity context has a
        // window to tint.
        if (Utils.hasLollipop_API21() && (getContext() instanceof Activity)) {
            int color = NavbarSettings.getGbsettingsSectionsStatusbarcolor(mSectionId);
            // Transparent and white configured colors leave the status bar unchanged. Any other
            // color is made opaque: 0x80336699 becomes 0xFF336699.
            if (color != Color.TRANSPARENT && color != Color.WHITE) {
                // remove transparency
                color = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
                ((Activity) getContext()).getWindow().setStatusBarColor(color);
            }
        }
    }

    /**
     * Collapsed state comes from the class rather than a flag, so a navbar cannot switch between
     * collapsed and expanded after it is created.
     */
    public boolean isCollapsed() {
        return this instanceof NavbarCollapsed;
    }
}
