/*
 * createIndicators wraps each element of the list data in a CommentListClassicIndicator, keeping
 * the order. An empty list gives no indicators.
 */
package com.obvizo.v2.core.comments.standard.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.comments.standard.indicators.CommentListClassicIndicator;
import com.obvizo.v2.core.data.models.content.GBComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an item's comments list: a classic row per comment.
 */
public class CommentListClassicRecyclerAdapter extends GBBaseRecyclerAdapter {

    public CommentListClassicRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object comment : listData) {
            // Every element must be a GBComment, or the cast throws ClassCastException.
            indicators.add(new CommentListClassicIndicator((GBComment) comment));
        }
        return indicators;
    }
}
