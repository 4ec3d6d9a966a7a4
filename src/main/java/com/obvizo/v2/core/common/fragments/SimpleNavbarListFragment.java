package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's list under the navbar: the listener of the section's content requests, it keeps the items loaded and
 * has a spinner over its content for the first load.
 */
public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener {

    protected SettingsConstants.CategoryTemplate mCategoryTemplate;
    /**
     * The sorting of the items asked for, null for the feed's own.
     */
    protected String mSortingName;

    private final List<Object> mItemsList = new ArrayList<>();
    private ProgressBar mProgressBar;

    public SimpleNavbarListFragment() {
        super();
    }

    public SimpleNavbarListFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The spinner is added to the root of simple_navbar_fragment. The cast needs that root to
        // be a ViewGroup, and the spinner is centred only if the root is a RelativeLayout.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);

        mProgressBar = new ProgressBar(getActivity());
        // Hidden until showProgressBar.
        mProgressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((ViewGroup) v).addView(mProgressBar, lp);
        return v;
    }

    /**
     * The fragment's own list, not a copy, so changes made through it change the fragment's items.
     */
    protected List<Object> getmItemsList() {
        return mItemsList;
    }

    /**
     * Only after onCreateView, which creates the spinner.
     */
    protected void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }
}
