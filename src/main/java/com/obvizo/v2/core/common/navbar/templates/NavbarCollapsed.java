package com.obvizo.v2.core.common.navbar.templates;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The small bar that templates 1 to 3 use when their section asks for a collapsed navbar: it is laid out and styled
 * as the classic template.
 */
public class NavbarCollapsed extends NavbarClassic {

    /**
     * The standard View constructors. The layout inflater uses the two-argument one.
     */
    public NavbarCollapsed(Context context) {
        super(context);
    }

    public NavbarCollapsed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavbarCollapsed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
