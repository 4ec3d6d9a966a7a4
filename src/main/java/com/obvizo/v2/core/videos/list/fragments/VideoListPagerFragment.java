/*
 * Hosts a section's video lists in a swipeable pager. The base navbar pager fragment builds the
 * outer view, and this class inflates the pager layout into that view's content area. It then
 * attaches a VideosListPagerAdapter built from the section id and the template type, and runs the
 * base class pager setup.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.videos.list.adapters.VideosListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListPagerFragment extends SimpleNavbarPagerFragment
{
    private VideosListPagerAdapter adapter;

    private SettingsConstants.TemplateType mTemplateType;


    /**
     * Sets no template, so mTemplateType stays null and the adapter is later built with a null
     * template.
     */
    public VideoListPagerFragment()
    {

    }

    public VideoListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template)
    {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        setPager((ViewPager) v.findViewById(R.id.multicat_pager));
        adapter = new VideosListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
        getPager().setAdapter(adapter);

        // Initialize the pager behaviour
        initPagerBehaviour();

        return v;
    }
}
