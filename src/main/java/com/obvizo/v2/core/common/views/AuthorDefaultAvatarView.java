package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The avatar of an author without a picture: a grey disc with the first letter of the author's name.
 */
public class AuthorDefaultAvatarView extends TextView {

    public AuthorDefaultAvatarView(Context context) {
        this(context, null);
    }

    public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable disc = new ShapeDrawable(new OvalShape());
        disc.getPaint().setColor(Color.GRAY);
        // The disc is the background and stretches to the view's bounds, so a view that is not
        // square shows an oval.
        setBackground(disc);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /**
     * Shows the first letter of the name, none for an empty name.
     */
    public void setAuthorName(String name) {
        // Uppercasing follows the device locale. For example, "i" becomes a dotted capital under a
        // Turkish locale.
        setText(name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
    }
}
