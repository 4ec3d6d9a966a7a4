package com.obvizo.recyclerindicator;

import android.widget.LinearLayout;

/**
 * How a GBBaseRecyclerAdapter lays out its cells: vertically (the default) or in a row.
 */
public class GBBaseAdapterConfigs {

    private int mLayoutManagerOrientation = LinearLayout.VERTICAL;

    public int getLayoutManagerOrientation() {
        return mLayoutManagerOrientation;
    }

    /**
     * Builds the configs of an adapter.
     */
    public static class Builder {

        /**
         * The builder fills one configs object from the start, and setters change that object
         * directly.
         */
        private final GBBaseAdapterConfigs mConfigs = new GBBaseAdapterConfigs();

        /**
         * LinearLayout.VERTICAL or LinearLayout.HORIZONTAL.
         */
        public Builder setLayoutManagerOrientation(int orientation) {
            // Not checked here: GBRecyclerView lays out every value but LinearLayout.HORIZONTAL as
            // its vertical grid.
            mConfigs.mLayoutManagerOrientation = orientation;
            return this;
        }

        public GBBaseAdapterConfigs build() {
            // Each call returns the same object, not a copy.
            return mConfigs;
        }
    }
}
