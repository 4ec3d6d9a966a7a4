/*
 * Draws one toolbar button for a navbar element and opens that element's link navigation on tap.
 * After construction, initElementView must be called with the current section id. It stores the
 * section and the element, draws the icon, and decides whether the button is active. A button
 * whose link points at the section already shown is drawn at half opacity and gets no listener,
 * and onClick repeats the same test. The static factory picks the profile subclass for profile
 * elements.
 */
package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;

public class GBToolbarActionView extends FrameLayout implements View.OnClickListener {

    protected RoundedImageView mImageView;
    protected GBNavbarElement mElement;
    protected String mParentSectionId;

    public GBToolbarActionView(Context context) {
        super(context);
        inflateUI();
    }

    public GBToolbarActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateUI();
    }

    public GBToolbarActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateUI();
    }

    public void initElementView(String parentSectionId, GBNavbarElement element) {
        mParentSectionId = parentSectionId;
        mElement = element;

        mImageView.setImageRadius(0);

        setElementIcon();

        // A caller may set another listener after this call. NavigationToolbar does so for its
        // More button, and that replaces this one.
        if (isClickable(element)) {
            setAlpha(1);
            setOnClickListener(this);
        } else {
            setAlpha(0.5f);
        }
    }

    /**
     * Returns true when there is no current section, no link, or a link to a section whose id
     * differs ignoring case. For example, section "News" with a link to "news" gives false.
     */
    private boolean isClickable(GBNavbarElement element) {
        return mParentSectionId == null || element.getLinkNavigation() == null
                || !mParentSectionId.equalsIgnoreCase(element.getLinkNavigation().getSectionid());
    }

    protected void inflateUI() {
        // attachToRoot is true, so the lookup searches the layout just placed under this view.
        // Every constructor runs this, so mImageView is set before initElementView.
        mImageView = (RoundedImageView) LayoutInflater.from(getContext()).inflate(R.layout.toolbar_action_view, this, true).findViewById(R.id.icon);
    }

    /**
     * Requires mElement to be set. An icon not marked colored is wrapped with the element colour
     * and a pressed state. With no icon, only the tint is applied to whatever image is already
     * shown.
     */
    protected void setElementIcon() {
        if (mElement.getIcon() != null) {
            Drawable drawable = DataManager.instance().getSettingsDrawable(mElement.getIcon().getImageUrl());
            if (!mElement.getIcon().isColored()) {
               drawable = UiUtils.createIconDrawableColorWithPressedState(drawable, mElement.getIconColor());
            }
            setIconDrawable(drawable);
        } else {
            mImageView.setColorFilter(mElement.getIconColor());
        }
    }

    @Override
    public void onClick(View v) {
        // This is the same test as isClickable, so a tap on a button that points at the current
        // section does nothing even if a listener was attached.
        if (mParentSectionId != null && mElement.getLinkNavigation() != null
                && mParentSectionId.equalsIgnoreCase(mElement.getLinkNavigation().getSectionid())) {
            return;
        }
        GBLinkNavigationController.openLinkNavigation(v.getContext(), mElement.getLinkNavigation(), false);
    }

    public void setIconDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    /**
     * A null element, a null type or any other type yields the plain view. The caller must still
     * call initElementView.
     */
    public static GBToolbarActionView generateActionView(Context context, GBNavbarElement gbNavbarElement) {
        if (gbNavbarElement != null && gbNavbarElement.getType() != null) {
            switch (gbNavbarElement.getType()) {
                case NAVBAR_ELEMENT_LINK:
                    return new GBToolbarActionView(context);
                case NAVBAR_ELEMENT_PROFILE:
                    return new GBToolbarProfileActionView(context);
                default:
                    break;
            }
        }
        return new GBToolbarActionView(context);
    }
}
