package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds one data object to one cell class: it builds the cell, styles it once with the UI parameters of its class,
 * and fills it with the data at each bind.
 *
 * @param <V> the cell
 * @param <D> the data object
 * @param <U> the UI parameters of the cell
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, U extends BaseUIParameters> {

    private final D mObjectData;

    /**
     * Every indicator of one class shares the cell creation, styling and UI parameters of the
     * first indicator of that class in the adapter. So getViewCell, initCell and getUIParameters
     * must not depend on objectData.
     */
    public GBRecyclerViewIndicator(D objectData) {
        mObjectData = objectData;
    }

    public D getObjectData() {
        return mObjectData;
    }

    /**
     * A new cell; the adapter calls initCell on it once.
     */
    public abstract V getViewCell(Context context, ViewGroup parent);

    /**
     * Styles a new cell with the UI parameters of its class.
     */
    public abstract void initCell(GBRecyclerViewHolder<V> holder, U uiParameters);

    /**
     * Fills the cell with this indicator's data. position is the place in the adapter's list, columnPosition the
     * column of the cell in its row (0 in a one-column list).
     */
    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, U uiParameters, int position, int columnPosition);

    /**
     * The UI parameters of the cell class, read once per adapter.
     */
    public abstract U getUIParameters(String sectionId);

    /**
     * The part of the row's width that the cell takes: 1 for a full row, 0.5 for two columns.
     */
    public float getViewWidth() {
        // The adapter rounds width × 60 to spans and clamps them to 1..60, so 0.5 takes 30 spans.
        return 1f;
    }

    /**
     * The id of the row's UI parameters, for lists whose rows are told apart by it (a floating buttons' menu); null
     * otherwise.
     */
    public String getUIParamsId() {
        return null;
    }
}
