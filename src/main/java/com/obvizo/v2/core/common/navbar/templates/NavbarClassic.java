/*
 * Fills the navbar_classic layout from per-section NavbarSettings and can slide itself out of view
 * while content scrolls. initNavbarUI relies on the views bound by inflateViews. It sets the title
 * text or image, optional left alignment, either a gradient background or an image over a colour,
 * the effect, and the bottom border. Effect 2 fades the background image to the configured opacity
 * and marks the navbar translucent. Effect 1 lets notifyScrollChanged and refreshNavbarState
 * animate the top margin between 0 and -navbarHeight. The isAppearing and isDisappearing flags
 * keep notifyScrollChanged from restarting a slide already running in the same direction.
 */
package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The Class NavbarClassic.
 */
public class NavbarClassic extends CommonNavbar {
    private static final String TAG = NavbarClassic.class.getSimpleName();
    /**
     * Set in the show animation's onAnimationStart and cleared when it ends or a hide starts.
     * While true, notifyScrollChanged will not start another show; isDisappearing works the same
     * way for hiding.
     */
    private boolean isAppearing = false;
    private boolean isDisappearing = false;

    private RelativeLayout container;

    /**
     * Set by setNavbarEffect; 1 enables scroll hiding and 2 translucency, while other values leave
     * the navbar static.
     */
    public int mNavbarEffect = 0;

    public NavbarClassic(Context context) {
        super(context);
    }

    public NavbarClassic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarClassic(Context context, AttributeSet attrs, int defStyle) {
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
        container = findViewById(R.id.containerNavBar);
        mCircleBandArrow = findViewById(R.id.template_navbar_arrow);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.navbar_classic;
    }

    @Override
    protected int getTemplate() {
        return 0;
    }

    // endregion

    // region Main Data init

    @Override
    protected void initNavbarUI(final String sectionId, final int subsectionIndex) {
        this.mSectionId = sectionId;
        backgroundColor = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolor(sectionId);
        gradientBackground = NavbarSettings.getGbsettingsSectionsNavbarBackgroundcolorgradient(sectionId);
        // Init Title
        mTitle.setGBSettingsFont(NavbarSettings.getGbsettingsSectionsNavbarTitlefont(sectionId));
        mTitle.setIncludeFontPadding(false);
        GBSettingsGradient titleColorGradient = NavbarSettings.getGbsettingsSectionsNavbarTitlefontColorgradient(sectionId);
        if (titleColorGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleColorGradient);
        }
        String titleImageUrl = NavbarSettings.getGbsettingsSectionsNavbarTitleimageImageUrl(sectionId);
        if (NavbarSettings.getGbsettingsSectionsNavbarShowTitle(mSectionId)) {
            mTitle.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE in the big template, keeps the hidden view's space in the
            // layout.
            mTitleImage.setVisibility(View.INVISIBLE);
            // Text
            titleImageMode = false;
            String title;

            SettingsConstants.CategoryTemplate categorieTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(sectionId);

            // The subsection title is used only with subsections enabled, more than one of them,
            // an index other than -1, and a template other than CIRCLEBAND or DROPDOWN. For
            // example, DROPDOWN with four subsections and index 2 still shows the section navbar
            // title.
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

            // Image
            titleImageMode = true;

            mTitle.setVisibility(View.INVISIBLE);
            mTitleImage.setVisibility(View.VISIBLE);
            mTitleImage.setImageDrawable(DataManager.instance().getSettingsDrawable(titleImageUrl));
        }
        // Only LEFT changes the layout; any other value keeps the title and logo positions from
        // navbar_classic.
        final SettingsConstants.HorizontalAlign horizontalAlign = NavbarSettings.getGbsettingsSectionsNavbarHorizontalalign(sectionId);
        if (horizontalAlign == SettingsConstants.HorizontalAlign.LEFT) {
            alignLogoAndTitleToLeft();
        }

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navbarHeight);
        setLayoutParams(params);

        // An enabled gradient becomes the background of this view itself, and mBackground is left
        // untouched. Otherwise the banner gets the image over a transparent colour, with a null
        // URL when the show-background-image setting is off. The section colour is set as the
        // banner view's background, so it shows beneath the image's transparent parts.
        if (gradientBackground.isEnabled()) {
            setBackground(gradientBackground.generateDrawable());
        } else {
            GBLog.i(TAG, "isImage");
            String backgroundImage = null;
            if (NavbarSettings.getGbsettingsSectionsNavbarShowbackgroundimage(sectionId)) {
                backgroundImage = NavbarSettings.getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(sectionId);
            }
            GBLog.i(TAG, "backgroundImage " + backgroundImage);
            mBackground.setImageDrawable(DataManager.getDefaultDrawableRecized(backgroundImage, Color.TRANSPARENT, 0, 40, 640, 88));
            mBackground.setBackgroundColor(backgroundColor);
        }

        setNavbarEffect(NavbarSettings.getGbsettingsSectionsNavbarEffect(sectionId));

        initBottomBorder();


        mTitle.setOnClickListener(onLogoClickListener);
        mTitleImage.setOnClickListener(onLogoClickListener);

    }

    private void initBottomBorder() {
        mBottomBorder = findViewById(R.id.bottom_border);
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mBottomBorder.getLayoutParams();
        int height = NavbarSettings.getGbsettingsSectionsNavbarBorderheight(mSectionId);
        params.height = height;
        mBottomBorder.setLayoutParams(params);
        mBottomBorder.setBackgroundColor(NavbarSettings.getGbsettingsSectionsNavbarBorderColor(mSectionId));
    }

    /**
     * Sets the navbar effect (non-animated).
     *
     * @param navbareffect : the navbar effect
     */
    private void setNavbarEffect(final int navbareffect) {
        // Stored for isNavbarTranslucent and the scroll hooks; only effect 2 acts here. Its alpha
        // goes on mBackground alone, so other views keep their own alpha. With a gradient
        // background the gradient sits on this view, so the opacity does not fade it.
        mNavbarEffect = navbareffect;

        switch (navbareffect) {
            case 2:
                // Translucent: apply the configured opacity to the background
                float alpha = NavbarSettings.getGbsettingsSectionsNavbarOpacity(mSectionId);
                mBackground.setAlpha(alpha);
                break;
            default:
                break;
        }
    }

    // endregion

    // region Dynamic settings
    public View getContainer() {
        return container;
    }

    private void alignLogoToLeft() {
        // Clears CENTER_HORIZONTAL (a rule value of 0 removes it) and fits the logo between the
        // two button containers. FIT_START then draws the image at the start of that space instead
        // of centring it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleImage.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        params.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        params.addRule(RelativeLayout.LEFT_OF, mButtonsRightContainer.getId());
        mTitleImage.setLayoutParams(params);
        mTitleImage.setScaleType(ImageView.ScaleType.FIT_START);
    }

    /**
     * Called for HorizontalAlign.LEFT; both views are moved so either title mode lines up on the
     * left.
     */
    protected void alignLogoAndTitleToLeft() {
        alignLogoToLeft();
        alignTitleToLeft();
    }

    private void alignTitleToLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        // Wrapped width with LEFT|CENTER_VERTICAL gravity puts the text right after the left
        // button container.
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.RIGHT_OF, mButtonsLeftContainer.getId());
        params.addRule(RelativeLayout.LEFT_OF, mButtonsRightContainer.getId());
        mTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTitle.setLayoutParams(params);
    }

    @Override
    public boolean isNavbarTranslucent() {
        return super.isNavbarTranslucent() || (mNavbarEffect == 2);
    }

    // endregion

    // region Listeners scrolls, adapt, views

    @Override
    protected void centerTitle() {
        // Posted so it runs after layout, when mTitle.getLeft() is known. The title then spans to
        // the parent's right edge minus a right margin equal to its left offset, so the text
        // centres within the parent. For example, a left of 96 px gives a right margin of 96 px.
        // LEFT_OF is cleared so the right buttons no longer bound it.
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
     * Notify left button shown. Moves the title slightly to the right.
     */
    @Override
    public void notifyLeftButtonShown() {
        // The text title takes precedence, and the image is shifted only when the text is not
        // VISIBLE. With neither visible, nothing moves.
        View view = null;
        if (mTitle.getVisibility() == View.VISIBLE) {
            view = mTitle;
        } else if (mTitleImage.getVisibility() == View.VISIBLE) {
            view = mTitleImage;
        }
        if (view != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Sets the left margin rather than adding to it, so repeated calls leave the same
            // offset.
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.navbar_titleimage_leftmargin);
            view.setLayoutParams(params);
        }
    }

    /**
     * Notification from the parent scrollview of its position. Hides or shows
     * the navbar by animating its top margin.
     *
     * @param newY     the new y
     * @param oldY      the old y
     * @param animThreshold : how much do we have to scroll before anything happen
     */
    @Override
    public void notifyScrollChanged(int newY, int oldY, int animThreshold) {
        // Only effect 1 reacts, and the cast needs FrameLayout.LayoutParams. A top margin of
        // exactly 0 means fully shown, and a negative one means at least partly hidden.
        if (mNavbarEffect == 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            int navbarMarginTop = params.topMargin;
            // The scroll delta is passed through UiUtils.convertPixelsToDp and truncated to an
            // int, so the 7 limits below apply to that converted value.
            int dy = (int) UiUtils.convertPixelsToDp(newY - oldY);

            // Hide only on a downward move over 7, when fully shown, not already hiding, and past
            // both navbarHeight and animThreshold. Show on an upward move when partly hidden and
            // not already showing, if the move exceeds 7 or the position is above either limit.
            // Example with navbarHeight 120 and threshold 300: newY 400 with dy 10 hides, and dy 3
            // does nothing. dy -2 at newY 100 shows it while hidden.
            if (dy > 0 && !isDisappearing && (navbarMarginTop == 0) && (dy > 7) && (newY > navbarHeight) && newY > animThreshold) {
                animateDisparition();
            } else if (dy < 0 && !isAppearing && (navbarMarginTop < 0) && ((dy < -7) || (newY < navbarHeight) || (newY < animThreshold))) {
                animateApparition();
            }
        }
    }

    private void animateDisparition() {
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Margin goes from 0 to -navbarHeight; with a height of 120 and interpolatedTime
                // 0.5 it is -60. Each frame sets new layout params, so the navbar is laid out
                // again rather than only translated.
                setNavbarMarginTop((int) (-navbarHeight * (interpolatedTime)));
            }
        };
        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAppearing = false;
                isDisappearing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDisappearing = false;
                // Pins the exact final margin, which the == 0 and < 0 checks in
                // notifyScrollChanged and refreshNavbarState rely on.
                setNavbarMarginTop(-navbarHeight);
            }
        });
        // Cancels any running slide before starting this one. The flag set in onAnimationStart
        // then blocks notifyScrollChanged from repeating this direction.
        clearAnimation();
        startAnimation(anim);
    }

    private void animateApparition() {
        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Margin goes from -navbarHeight to 0, slowing near the end through the
                // DecelerateInterpolator; with height 120, an interpolatedTime of 0.25 gives -90.
                setNavbarMarginTop((int) -(navbarHeight * (1 - interpolatedTime)));
            }
        };

        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(250);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isDisappearing = false;
                isAppearing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAppearing = false;
                setNavbarMarginTop(0);
            }
        });
        clearAnimation();
        startAnimation(anim);
    }

    private void setNavbarMarginTop(int marginTop) {
        // The navbar's params must be FrameLayout.LayoutParams for this cast; a negative margin
        // pushes the navbar above its parent's top edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = marginTop;
        setLayoutParams(params);
    }

    /**
     * Refresh the navbar according to the new scrollY from the parent view.
     *
     * @param scrollY the new scroll y
     */
    @Override
    public void refreshNavbarState(int scrollY) {
        // scrollY is not used; with effect 1, a hidden or half-hidden navbar always slides fully
        // back into view.
        if (mNavbarEffect == 1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            int navbarMarginTop = params.topMargin;
            if (navbarMarginTop < 0) {
                animateApparition();
            }
        }
    }

    // endregion

    // region Style settings

    @Override
    public void setBackgroundOverlayColor(final int color) {
        container.setBackgroundColor(color);
    }

    // endregion

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // gradientTitle is inherited; the shader is rebuilt from this view's new width and height,
        // so the title gradient follows the navbar's current size.
        if (gradientTitle != null && gradientTitle.isEnabled()) {
            mTitle.getPaint().setShader(gradientTitle.getLinearGradient(w, h));
        }
    }

}
