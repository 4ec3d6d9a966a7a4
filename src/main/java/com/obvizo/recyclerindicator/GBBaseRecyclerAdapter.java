package com.obvizo.recyclerindicator;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that holds one GBRecyclerViewIndicator per row: subclasses turn the list's data into indicators, and
 * each indicator builds and fills its own cell. Each indicator class is a view type, with its UI parameters read once.
 */
public abstract class GBBaseRecyclerAdapter extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    /**
     * The spans of a row of GBRecyclerView's grid; a cell takes the part of them given by its getViewWidth.
     */
    public static final int SPAN_COUNT = 60;

    /**
     * Told of a tap on a cell, with its indicator and its position in the list.
     */
    public interface OnClickRecyclerAdapterViewListener {
        /**
         * listIndicatorPosition is the position the tapped cell was bound to last.
         */
        void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition);
    }

    protected final Context mContext;
    protected final String mSectionId;
    private final GBBaseAdapterConfigs mConfigs;

    private final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();
    /**
     * One column per entry of mIndicators, the same length, recomputed over the whole list by each
     * addListData.
     */
    private final List<Integer> mColumnPositions = new ArrayList<>();
    /**
     * A view type is an index into both this list and mViewTypeUIParameters. They grow together
     * and never shrink, so a class keeps its view type across addListData.
     */
    private final List<GBRecyclerViewIndicator> mViewTypeIndicators = new ArrayList<>();
    private final List<BaseUIParameters> mViewTypeUIParameters = new ArrayList<>();
    private OnClickRecyclerAdapterViewListener mListener;

    public GBBaseRecyclerAdapter(Context context, String sectionId) {
        this(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
    }

    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
        mContext = context;
        mConfigs = configs;
        mSectionId = sectionId;
    }

    /**
     * The indicators of the given data, in the order of their rows.
     */
    protected abstract List<GBRecyclerViewIndicator> createIndicators(List<?> listData);

    /**
     * Shows the given data: in place of the rows shown when replace is true, after them otherwise.
     */
    public void addListData(List<?> listData, boolean replace) {
        if (replace) {
            mIndicators.clear();
        }
        mIndicators.addAll(createIndicators(listData));

        // Cells fill a row until the next one does not fit in it, as the grid lays them out.
        mColumnPositions.clear();
        int usedSpans = 0;
        int column = 0;
        for (int position = 0; position < mIndicators.size(); position++) {
            int spans = getSpanSize(position);
            // A cell that would overflow the row starts a new one at column 0. For example, spans
            // 30, 30, 30 give columns 0, 1, 0.
            if (usedSpans + spans > SPAN_COUNT) {
                usedSpans = 0;
                column = 0;
            }
            mColumnPositions.add(column++);
            usedSpans += spans;
        }
        // Every row is rebound, since replaced or added data can move the columns of rows already
        // shown.
        notifyDataSetChanged();
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        mListener = listener;
    }

    public OnClickRecyclerAdapterViewListener getOnClickRecyclerAdapterViewListener() {
        return mListener;
    }

    public GBBaseAdapterConfigs getConfigs() {
        return mConfigs;
    }

    public int getGBItemsCount() {
        return mIndicators.size();
    }

    /**
     * The position in the list's data of the row at this adapter position, negative when that row is none of them.
     */
    public int getGBListIndicatorPosition(int adapterPosition) {
        // The list has no extra rows, so an adapter position in range is the data position itself.
        return adapterPosition >= 0 && adapterPosition < mIndicators.size() ? adapterPosition : -1;
    }

    public GBRecyclerViewIndicator getIndicator(int position) {
        return mIndicators.get(position);
    }

    /**
     * The spans of SPAN_COUNT that the cell at this position takes.
     */
    public int getSpanSize(int position) {
        // For example, a width of 0.33 gives round(19.8) = 20 spans. The clamp gives a width of 0
        // or below one span, and a width over 1 the whole row.
        int spans = Math.round(mIndicators.get(position).getViewWidth() * SPAN_COUNT);
        return Math.max(1, Math.min(SPAN_COUNT, spans));
    }

    @Override
    public int getItemCount() {
        return mIndicators.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types go by exact class, so subclasses of an indicator class get view types of
        // their own.
        Class<?> indicatorClass = mIndicators.get(position).getClass();
        for (int viewType = 0; viewType < mViewTypeIndicators.size(); viewType++) {
            if (mViewTypeIndicators.get(viewType).getClass() == indicatorClass) {
                return viewType;
            }
        }
        // The first indicator of a class stands for its view type. Its getUIParameters is the only
        // one called for that class, once for the adapter's life.
        mViewTypeIndicators.add(mIndicators.get(position));
        mViewTypeUIParameters.add(mIndicators.get(position).getUIParameters(mSectionId));
        return mViewTypeIndicators.size() - 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is made and styled by the first indicator of its class, not by the one it will
        // show.
        GBRecyclerViewIndicator indicator = mViewTypeIndicators.get(viewType);
        View cell = indicator.getViewCell(mContext, parent);
        // Layout params that getViewCell sets are kept.
        if (cell.getLayoutParams() == null) {
            // A cell spans the list across its orientation.
            boolean vertical = mConfigs.getLayoutManagerOrientation() == LinearLayout.VERTICAL;
            cell.setLayoutParams(new RecyclerView.LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final GBRecyclerViewHolder holder = new GBRecyclerViewHolder(cell);
        indicator.initCell(holder, mViewTypeUIParameters.get(viewType));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indicator is read at tap time, so a recycled holder reports the one bound
                // last, and taps before the first bind are dropped.
                if (mListener != null && holder.getCurrentRecyclerViewIndicator() != null) {
                    mListener.onItemClick(view, holder.getCurrentRecyclerViewIndicator(), holder.getListIndicatorPosition());
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator indicator = mIndicators.get(position);
        holder.setCurrentRecyclerViewIndicator(indicator, position);
        // The class of this position is already registered, so this lookup adds no view type.
        indicator.refreshCell(holder, this, mViewTypeUIParameters.get(getItemViewType(position)), position, mColumnPositions.get(position));
    }
}
