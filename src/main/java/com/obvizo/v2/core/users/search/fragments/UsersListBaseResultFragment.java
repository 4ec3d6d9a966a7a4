package com.obvizo.v2.core.users.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.search.views.GBSearch;
import com.obvizo.v2.core.users.search.views.SearchFilter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Base of the user search results: a navbar with a back button and, when the section's advanced search has fields, a
 * filter button that opens the filter panel over the results. The panel's Search asks again with the fields' values as
 * the filters; its Reset empties the fields and asks again without filters. Subclasses put their list into
 * mLayoutListContainer and ask with searchUsers.
 */
public abstract class UsersListBaseResultFragment extends SimpleNavbarFragment {

    private static final String TAG = UsersListBaseResultFragment.class.getSimpleName();

    protected String mSearch;
    /**
     * True once the filters have been applied, so that the next pages and refreshes keep them.
     */
    protected boolean mSearchRequested;
    protected ViewGroup mLayoutListContainer;

    private SearchFilter mSearchFilter;
    private TextView mEmptyText;

    public UsersListBaseResultFragment() {
    }

    public UsersListBaseResultFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    /**
     * Asks the backend for the results of mSearch, near the device when useGeoloc, with the filters (null for none).
     */
    protected abstract void searchUsers(boolean useGeoloc, String filters);

    protected abstract void computeUnderNavbarHeight();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated into the navbar fragment's content view, and the lookups below go
        // through v, which contains it.
        inflater.inflate(R.layout.users_search_result_fragment, getContentView(), true);
        // Must run before the filter panel's top margin is set below, because that margin reads
        // mUnderNavbarHeight.
        computeUnderNavbarHeight();
        mLayoutListContainer = (ViewGroup) v.findViewById(R.id.users_result_list_container);
        mEmptyText = (TextView) v.findViewById(R.id.users_result_empty);
        mEmptyText.setText(Languages.getSearchNoResult());
        mEmptyText.setTextColor(Settings.getGbsettingsSectionsEmptyscreenTextcolor(mSectionId));

        mSearchFilter = (SearchFilter) v.findViewById(R.id.users_result_filter);
        ((ViewGroup.MarginLayoutParams) mSearchFilter.getLayoutParams()).topMargin = mUnderNavbarHeight;
        mSearchFilter.initUI(getContext(), mSectionId);
        showBackButton(true);
        // Right buttons are cleared first, so the filter button is the only one, and only when
        // there are fields.
        mNavbar.removeRightButtons();
        if (mSearchFilter.hasFilters()) {
            mNavbar.addRightButton(CommonNavbarButton.createFilterButton(getContext(), mSectionId), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The fields show the filters applied, whatever was typed before closing the panel.
                    mSearchFilter.recoverLastValues();
                    // The same button both opens and closes the panel.
                    mSearchFilter.setVisibility(mSearchFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
        Button search = (Button) v.findViewById(R.id.search_filter_search);
        search.setText(Languages.getSearch());
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before asking, so the later pages and refreshes keep the filters.
                mSearchRequested = true;
                mSearchFilter.setVisibility(View.GONE);
                // Both Search and Reset ask with geolocation on.
                searchUsers(true, getFilters());
            }
        });
        Button reset = (Button) v.findViewById(R.id.search_filter_reset);
        reset.setText(Languages.getReset());
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // null means no filters at all, which is not the same as an empty object: Search
                // with every field empty still sends "{}".
                mSearchFilter.resetUI(getContext(), mSectionId);
                mSearchRequested = false;
                mSearchFilter.setVisibility(View.GONE);
                searchUsers(true, null);
            }
        });
        return v;
    }

    /**
     * The "filters" parameter: a JSON object of the profile field ids and their values, the fields left empty out.
     */
    protected String getFilters() {
        // Built as a Jackson ObjectNode so values are written as escaped JSON strings. For
        // example, "city" set to "Paris" and an empty "age" give {"city":"Paris"}.
        ObjectNode filters = new ObjectMapper().createObjectNode();
        LinearLayout fields = mSearchFilter.getSearchFields();
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Every child of the search fields must be a GBSearch, or this cast fails.
            GBSearch field = (GBSearch) fields.getChildAt(i);
            String value = field.getFieldDataAsSimpleString();
            // getFieldDataAsSimpleString must not return null; "" leaves the field out.
            if (!value.isEmpty()) {
                filters.put(field.getFieldId(), value);
            }
        }
        return filters.toString();
    }

    /**
     * The results loaded (null when they could not be): without any, the screen says there is no result.
     */
    protected void setUsersResult(ArrayList<GBUser> users) {
        // null and an empty list both show the no-result text. The list itself is not touched
        // here.
        mEmptyText.setVisibility(users == null || users.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
