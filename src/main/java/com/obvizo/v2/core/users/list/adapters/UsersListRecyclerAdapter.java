/*
 * Turns the loaded list data into one classic-row indicator per user. The base adapter then
 * creates and binds cells from them.
 */
package com.obvizo.v2.core.users.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.list.indicators.UserListClassicCellIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of a users list: a classic row per user (USER_LIST_CLASSIC, the users sections' template).
 */
public class UsersListRecyclerAdapter extends GBBaseRecyclerAdapter {

    public UsersListRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    protected List<GBRecyclerViewIndicator> createIndicators(List<?> listData) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // Order and count match listData, so indicator n is user n, and an empty list gives no
        // indicators. An element that is not a GBUser fails the cast.
        for (Object user : listData) {
            indicators.add(new UserListClassicCellIndicator((GBUser) user));
        }
        return indicators;
    }
}
