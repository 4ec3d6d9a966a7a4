package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the horizontal toolbars that a screen adds to its navbar (CommonNavbar.addToolbar).
 */
public abstract class AbstractToolbar extends LinearLayout {

    /**
     * Told of the taps on the toolbar's items (the screen that shows the toolbar).
     */
    public interface CommonToolbarListener {

        void onToolbarItemClick(CommonToolbarItem item);
    }

    /**
     * Not set or read by this class; subclasses that take taps set it.
     */
    protected CommonToolbarListener mListener;
    // The toolbar's items, in the order they were added
    protected List<CommonToolbarItem> itemsList = new ArrayList<>();

    public AbstractToolbar(Context context) {
        super(context);
        // Each of the three constructors sets the row layout, so a toolbar inflated from XML gets
        // the same horizontal row as one made in code.
        setOrientation(HORIZONTAL);
    }

    public AbstractToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public AbstractToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
