/*
 * Builds, in code, a vertical column with a GBRecyclerView menu above a main FloatingButtonView,
 * both 56dp wide. By default the main button toggles the menu. initUI must run before
 * setOnMenuClickListener or an editor's cleanAndCommit, because it creates the menu adapter both
 * of them use. The adapter wraps each list item in a SecondaryButtonIndicator, which creates a
 * FloatingButtonSecondaryContainerView row and binds it on refresh. FloatingSecondaryEditor
 * gathers button parameters and hands them to the adapter in one call.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating buttons of a section, at the bottom end of its content: a main button, and above it a menu of
 * secondary buttons that the main button opens and closes. A tap on a secondary button goes to the menu click
 * listener with an indicator whose getUIParamsId is the button's id. A main button given its own click listener
 * opens no menu.
 */
public class FloatingButtonContainerView extends LinearLayout {

    /**
     * Starts GONE; in this class only the main button's default listener and closeMenu change its
     * visibility.
     */
    private final GBRecyclerView mMenu;
    private final FloatingButtonView mMainButton;
    /**
     * Null until initUI, while setOnMenuClickListener and cleanAndCommit dereference it.
     */
    private GBBaseRecyclerAdapter mMenuAdapter;

    public FloatingButtonContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // One 56dp value sets both the menu's width and the main button's sides, so the menu
        // column lines up over the button.
        int size = UiUtils.convertDpToPixel(56);
        mMenu = new GBRecyclerView(context);
        mMenu.setVisibility(GONE);
        // Added before the main button, so the vertical layout puts it above.
        addView(mMenu, new LayoutParams(size, LayoutParams.WRAP_CONTENT));
        mMainButton = new FloatingButtonView(context);
        int padding = UiUtils.convertDpToPixel(16);
        mMainButton.setPadding(padding, padding, padding, padding);
        // A view holds a single click listener, so setOnMainFloatingButtonListener replaces this
        // toggle, and the main button then no longer opens the menu.
        mMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu.setVisibility(mMenu.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(mMainButton, new LayoutParams(size, size));
    }

    public void initUI(String sectionId, FloatingButtonView.FloatingButtonUIParameters mainButtonUIParams) {
        mMainButton.initUI(mainButtonUIParams);
        // A new adapter is made on each call, so the click listener set on an earlier adapter does
        // not carry over; set it again after initUI.
        mMenuAdapter = new GBBaseRecyclerAdapter(getContext(), sectionId) {
            @Override
            protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
                List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
                for (Object uiParams : listData) {
                    // Every list item must be a FloatingButtonSecondaryUIParameters; any other
                    // type makes this cast throw ClassCastException.
                    indicators.add(new SecondaryButtonIndicator((FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters) uiParams));
                }
                return indicators;
            }
        };
        mMenu.setGBAdapter(mMenuAdapter);
    }

    public void setOnMenuClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener listener) {
        mMenuAdapter.setOnClickRecyclerAdapterViewListener(listener);
    }

    public void setOnMainFloatingButtonListener(OnClickListener listener) {
        mMainButton.setOnClickListener(listener);
    }

    /**
     * Each call returns a new, empty editor; buttons added to one are not seen by another.
     */
    public FloatingSecondaryEditor getFloatingSecondaryEditor() {
        return new FloatingSecondaryEditor();
    }

    public void closeMenu() {
        mMenu.setVisibility(GONE);
    }

    /**
     * Collects the menu's secondary buttons; cleanAndCommit puts them in the menu in place of the ones it had.
     */
    public class FloatingSecondaryEditor {

        /**
         * Never cleared, so a second cleanAndCommit on the same editor passes these buttons again
         * along with any added since.
         */
        private final List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> mButtons = new ArrayList<>();

        public void addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters uiParams) {
            mButtons.add(uiParams);
        }

        public void cleanAndCommit() {
            mMenuAdapter.addListData(mButtons, true);
        }
    }

    /**
     * Binds one secondary button into a menu row.
     */
    private static class SecondaryButtonIndicator extends GBRecyclerViewIndicator<FloatingButtonSecondaryContainerView,
            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters, BaseUIParameters> {

        SecondaryButtonIndicator(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters uiParams) {
            super(uiParams);
        }

        @Override
        public FloatingButtonSecondaryContainerView getViewCell(Context context, ViewGroup parent) {
            return new FloatingButtonSecondaryContainerView(context);
        }

        /**
         * Nothing is set up once per row; all binding happens in refreshCell.
         */
        @Override
        public void initCell(GBRecyclerViewHolder<FloatingButtonSecondaryContainerView> holder, BaseUIParameters uiParameters) {
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<FloatingButtonSecondaryContainerView> holder, GBBaseRecyclerAdapter adapter,
                                BaseUIParameters uiParameters, int position, int columnPosition) {
            // Binding on each refresh makes a reused row show the button of its current position.
            holder.getView().initUI(getObjectData());
        }

        @Override
        public BaseUIParameters getUIParameters(String sectionId) {
            // Plain parameters, since this row uses no section-specific ones.
            return new BaseUIParameters();
        }

        @Override
        public String getUIParamsId() {
            // The button's mUniqueId as text, e.g. 7 becomes "7", is the id that reaches the menu
            // click listener.
            return String.valueOf(getObjectData().mFloatingButtonUIParams.mUniqueId);
        }
    }
}
