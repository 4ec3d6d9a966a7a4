/*
 * Builds a toolbar item from its own layout: an image button and a count over it. initUI sets the
 * item's type, tints the icon by button state and sends taps to the listener with this item, whose
 * type tells what it does; setCount shows or hides the count.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * A toolbar item of the navbar: its icon in the navbar's button colour (the toolbar's selected colour when it is
 * on, darker when pressed) and a count over it.
 */
public class UpToolbarItem extends CommonToolbarItem {

    public ImageButton mImageButton;
    private TextView mCount;

    public UpToolbarItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.up_toolbar_item, this, true);
        mImageButton = (ImageButton) findViewById(R.id.toolbar_item_button);
        mCount = (TextView) findViewById(R.id.toolbar_item_count);
    }

    /**
     * Until this is called, getType gives null and taps on the button do nothing.
     */
    public void initUI(String sectionId, Bitmap icon, final AbstractToolbar.CommonToolbarListener listener, ItemType type) {
        mType = type;
        // Without an icon, the button keeps the image of the layout, but the tap is still wired
        // below.
        if (icon != null) {
            int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
            Drawable drawable = DrawableCompat.wrap(new BitmapDrawable(getResources(), icon)).mutate();
            // The first state that matches wins, so a pressed button takes the darkened colour
            // even while selected; the empty set is the colour otherwise.
            DrawableCompat.setTintList(drawable, new ColorStateList(
                    new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                    new int[]{UiUtils.getDarkenColor(color), Settings.getGbsettingsSectionDetailToolbarSelectedcolor(sectionId), color}));
            mImageButton.setImageDrawable(drawable);
        }
        mImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used only at the tap, so a null listener throws then, not here.
                listener.onToolbarItemClick(UpToolbarItem.this);
            }
        });
    }

    /**
     * Shows the count over the icon, none when 0.
     */
    public void setCount(int count) {
        mCount.setText(String.valueOf(count));
        // Negative counts are hidden like 0.
        mCount.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
