package com.obvizo.v2.core.users.search.adapters;

import android.content.Context;

import com.obvizo.v2.core.users.list.adapters.UsersListRecyclerAdapter;

/**
 * The rows of the classic user search results: the users list's classic rows.
 */
public class UserListClassicResultRecyclerAdapter extends UsersListRecyclerAdapter {

    /**
     * Nothing is overridden, so results are drawn exactly as the users list's rows.
     */
    public UserListClassicResultRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }
}
