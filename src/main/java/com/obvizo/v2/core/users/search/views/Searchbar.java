/*
 * Custom search bar view. Every constructor inflates its layout once and binds the edit field, the
 * background image and two button containers, plus a height read from a dimension resource.
 * Callers reach those child views through getters, attach a click listener to the edit field, and
 * show or hide the container and buttons together. The stored visibility flag is separate from the
 * views: setIsVisible only records a value for callers and changes no view.
 */
package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.kashfm1.R;

public class Searchbar extends RelativeLayout {

    private static final String TAG = Searchbar.class.getSimpleName();

    private RelativeLayout container;
    private EditText mEdit;
    private ImageView mBackground;

    private LinearLayout mButtonsLeftContainer;
    private LinearLayout mButtonsRightContainer;

    private int searchbarHeight;

    private boolean searchbarIsVisible = true;



    public Searchbar(Context context) {
        super(context);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_bar, this, true);
        bindViews();
    }

    public Searchbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_bar, this, true);
        bindViews();
    }

    public Searchbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater li = LayoutInflater.from(context);
        li.inflate(R.layout.search_bar, this, true);
        bindViews();
    }

    /**
     * Binds the views of the search_bar layout, and its height.
     */
    private void bindViews() {
        container = (RelativeLayout) findViewById(R.id.search_bar_container);
        mEdit = (EditText) findViewById(R.id.search_bar_edit);
        mBackground = (ImageView) findViewById(R.id.search_bar_background);
        mButtonsLeftContainer = (LinearLayout) findViewById(R.id.search_bar_buttons_left);
        mButtonsRightContainer = (LinearLayout) findViewById(R.id.search_bar_buttons_right);
        // Read from the navbar_template_small_height dimension as whole pixels; this is the value
        // getNavBarHeight returns.
        searchbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_template_small_height);
    }

    public void setIsVisible(boolean visible) {
        searchbarIsVisible = visible;
    }

    public boolean getIsVisible() {
        return searchbarIsVisible;
    }

    /**
     * Returned as TextView, so callers get text access without depending on the EditText type.
     */
    public TextView getEdit() {
        return mEdit;
    }

    // Consumes all touch events so they don't reach the views underneath
    @Override
    public boolean onTouchEvent(MotionEvent ev) { return true; }

    public int getNavBarHeight() {
        return searchbarHeight;
    }

    public void setClickListener(OnClickListener l) {
        // Only the edit field gets the listener; touches elsewhere on the bar are consumed by
        // onTouchEvent.
        mEdit.setOnClickListener(l);
    }

    public View getContainer() {
        return container;
    }

    public void setContainerVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the hidden views' space in the layout, so the bar's
        // size does not change when they are hidden.
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mButtonsLeftContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mButtonsRightContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public ImageView getBackgroundImage() {
        return mBackground;
    }
}
