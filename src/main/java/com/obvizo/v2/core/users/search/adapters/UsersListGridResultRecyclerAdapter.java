package com.obvizo.v2.core.users.search.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.indicators.UserListClassicCellIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of the grid user search results: a user's cell (picture, name, infos) takes half of a row, or a third on
 * a wide screen.
 */
public class UsersListGridResultRecyclerAdapter extends GBBaseRecyclerAdapter {

    private final float mCellWidth;

    public UsersListGridResultRecyclerAdapter(Context context, String sectionId, boolean isWideScreen) {
        super(context, sectionId);
        // The width is a fraction of a row: 1/2 gives two cells per row, 1/3 gives three. The 1f
        // keeps the division in float, since 1 / 3 in int would be 0.
        mCellWidth = isWideScreen ? 1f / 3 : 1f / 2;
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object user : listData) {
            // The classic indicator with only its width changed, so grid cells are classic cells.
            // Every item must be a GBUser, or the cast fails.
            indicators.add(new UserListClassicCellIndicator((GBUser) user) {
                @Override
                public float getViewWidth() {
                    return mCellWidth;
                }
            });
        }
        return indicators;
    }
}
