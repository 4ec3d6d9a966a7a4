package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

/**
 * A widget cell that can lie under the section's transparent navbar: at each bind it takes the look of its place,
 * under the bar (initUnderNavbarMode) or not (initStandardMode).
 */
public abstract class WidgetUnderNavbarCommonCell extends WidgetCommonCell {

    protected String mSectionId;

    public WidgetUnderNavbarCommonCell(Context context) {
        super(context);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        // Set first, as setupUnderNavbar reads it for the navbar's height.
        mSectionId = uiParameters.mSectionId;
        super.initUI(uiParameters);
    }

    public abstract void initUnderNavbarMode();

    public abstract void initStandardMode();

    /**
     * Gives the view its base height in pixels, and under the navbar the navbar's height more.
     */
    protected void setupUnderNavbar(View view, int baseHeight, boolean underNavbar) {
        // The view must already have layout params. Without them lp is null and the next line
        // throws NullPointerException.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // For example, a base of 200 px with a 56 px navbar gives 256 px; not under the navbar, it
        // stays 200 px.
        lp.height = underNavbar ? baseHeight + NavbarUtils.getNavbarHeight(mSectionId) : baseHeight;
        view.setLayoutParams(lp);
    }
}
