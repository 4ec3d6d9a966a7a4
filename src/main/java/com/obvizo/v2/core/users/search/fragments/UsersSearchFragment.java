/*
 * Lets the user type a user search keyword, showing an empty-state prompt until a search is
 * submitted. On submit the container is replaced by a result fragment chosen from the section
 * template, and the transaction goes on the back stack. onCreateView builds the view once and
 * caches it in mFragmentLayout, so coming back from the results reuses the same view without
 * inflating again. onResume refocuses the search field and asks for the soft keyboard each time
 * the screen returns.
 */
package com.obvizo.v2.core.users.search.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.fragments.SearchableSectionFragment;
import com.obvizo.v2.data.Settings;

public class UsersSearchFragment extends SearchableSectionFragment {

    private ViewGroup mEmptyContainer;
    private View mFragmentLayout;
    private ImageView mEmptyImageView;
    private GBTextView mEmptyTextView;

    public UsersSearchFragment() {
    }

    private UsersSearchFragment(String sectionId) {
        super(sectionId, -1);
    }

    public static Fragment newInstance(String sectionId) {
        Fragment f = new UsersSearchFragment(sectionId);

        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getArguments().getString("sectionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call; later calls return the cached layout
        // unchanged.
        if (mFragmentLayout == null) {
            mFragmentLayout = super.onCreateView(inflater, container, savedInstanceState);

            // The search content is inflated with a copy of the inflater themed with AppCompat
            // without an action bar, wrapped around the activity.
            Context themedContext = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_NoActionBar);
            LayoutInflater themedInflater = inflater.cloneInContext(themedContext);

            themedInflater.inflate(com.obvizo.kashfm1.R.layout.user_search_fragment, getLayoutContent(), true);
            showMenuButton(false);
            showBackButton(true);


            mEmptyContainer = (ViewGroup) mFragmentLayout.findViewById(com.obvizo.kashfm1.R.id.empty_container);
            mEmptyImageView = (ImageView) mFragmentLayout.findViewById(com.obvizo.kashfm1.R.id.iv_empty_icon);
            mEmptyTextView = (GBTextView) mFragmentLayout.findViewById(com.obvizo.kashfm1.R.id.tv_empty_text);

            // MULTIPLY tints the empty-state icon with the section colour.
            mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);

            mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsEmptyscreenTextcolor(mSectionId));
            mEmptyTextView.setText(Languages.getSearchSomething());

            // Asks for the soft keyboard to be shown when the screen opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return mFragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The navbar search view may be absent, so it is only reset when present.
        if (mNavbarSearchView != null) {
            mNavbarSearchView.resetEditTextWithFocus();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onSearchPressed(String keyword) {
        // The four animations are enter, exit, pop enter and pop exit; the back stack entry makes
        // Back return to this search screen.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(com.obvizo.kashfm1.R.anim.activity_forward_enter_lateral_animation, com.obvizo.kashfm1.R.anim.activity_forward_exit_lateral_animation, com.obvizo.kashfm1.R.anim.activity_back_enter_lateral_animation, com.obvizo.kashfm1.R.anim.activity_back_exit_lateral_animation)
                .replace(com.obvizo.kashfm1.R.id.container, createResultFragment(mSectionId, keyword))
                .addToBackStack(null)
                .commit();
    }

    private Fragment createResultFragment(String sectionId, String keywords) {
        Fragment fragment;

        // Only USER_LIST_CLASSIC gets the vertical list; every other template falls through to the
        // grid.
        switch (Settings.getGbsettingsSectionsTemplate(sectionId)) {
            case USER_LIST_CLASSIC:
                fragment = UsersListClassicResultFragment.newInstance(sectionId, keywords);
                break;
            default:
                fragment = UsersListGridResultFragment.newInstance(sectionId, keywords);
                break;
        }

        return fragment;
    }

}
