package com.obvizo.v2.core.bookmarks.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.articles.detail.fragments.ArticleDetailBannerInfosFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * A bookmark's page in the bookmarks' detail: the article page (image, title and infos, content) of the item read as
 * an article; for a video or a sound, a tap on its image plays its media.
 */
public class BookmarkDetailPageFragment extends ArticleDetailBannerInfosFragment {

    private String mMediaUrl;

    /**
     * A page made through this constructor has no media URL, so its image is not tappable.
     */
    public BookmarkDetailPageFragment() {
        super();
    }

    /**
     * @param mediaUrl the video or sound to play, null for an item that has none
     */
    public BookmarkDetailPageFragment(String sectionId, GBArticle article, String mediaUrl, int currentZoomLevel, int webviewAdditionnalPaddingBottom) {
        super(sectionId, article, currentZoomLevel, webviewAdditionnalPaddingBottom);
        mMediaUrl = mediaUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Only items with media get a listener; an article's image keeps no tap.
        if (mMediaUrl != null) {
            v.findViewById(R.id.article_banner).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Videos and sounds alike open the video player intent with the media URL.
                    startActivity(NavigationAndDetailsFactory.createVideoPlayerIntent(getActivity(), mSectionId, mMediaUrl));
                }
            });
        }
        return v;
    }
}
