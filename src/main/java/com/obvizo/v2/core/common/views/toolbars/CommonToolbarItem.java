package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An item of a detail toolbar: what it does is its type, which goes to the toolbar's listener on a tap.
 */
public class CommonToolbarItem extends FrameLayout {

    /**
     * What a toolbar item does.
     */
    public enum ItemType {
        FAVORITE,
        FONT_MINUS,
        FONT_PLUS,
        SHARE,
        COMMENT
    }

    /**
     * Null until a subclass sets it (UpToolbarItem.initUI), so getType gives null before that.
     */
    protected ItemType mType;

    public CommonToolbarItem(Context context) {
        super(context);
    }

    public ItemType getType() {
        return mType;
    }
}
