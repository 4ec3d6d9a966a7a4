/*
 * Hosts a ViewPager under the simple navbar that pages through Twitter list screens for one
 * section. The template type goes into the arguments bundle in the constructor and is read back in
 * onCreateView, where it is handed to TwitterListPagerAdapter together with the section id.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPagerFragment extends SimpleNavbarPagerFragment {


    private SettingsConstants.TemplateType mTemplateType;

    private TwitterListPagerAdapter adapter;

    public TwitterListPagerFragment() {
        super();
    }

    /**
     * The template type is kept in the arguments, so that a fragment re-created through the
     * no-argument constructor hands it to the adapter too.
     */
    public TwitterListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        getArguments().putSerializable("templateType", template);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Read from the arguments rather than a field; the cast yields null when the bundle holds
        // no template type.
        mTemplateType = (SettingsConstants.TemplateType) getArguments().getSerializable("templateType");
        // The pager layout is inflated into the content view first, so the multicat_pager lookup
        // below can find it.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        setPager((ViewPager) v.findViewById(R.id.multicat_pager));

        adapter = new TwitterListPagerAdapter(getChildFragmentManager(),mSectionId,mTemplateType);
        getPager().setAdapter(adapter);
        // Runs after the adapter is set on the pager.
        initPagerBehaviour();

        return v;
    }
}
