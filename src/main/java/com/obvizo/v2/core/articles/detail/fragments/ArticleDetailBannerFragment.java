/*
 * Builds one article page. onCreateView inflates the banner layout and loads the article's
 * thumbnail into the banner. It then pads the content at the bottom and loads the HTML template,
 * with the article's content put in, into the WebView at the given zoom. Every value it uses comes
 * from the five-argument constructor.
 */
package com.obvizo.v2.core.articles.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * An article's page with its image as a banner on top and its HTML content below, in the HTML template given
 * ([CONTENT] is the article's), at the text zoom given; the bottom padding keeps the end clear of what overlaps it.
 */
public class ArticleDetailBannerFragment extends Fragment {

    /**
     * [CONTENT] is replaced by the article's HTML, so with this template the content ends up
     * inside a div of class content.
     */
    public static final String DEFAULT_HTML_TEMPLATE = "<div class=\"content\">[CONTENT]</div>";

    protected String mSectionId;
    protected GBArticle mArticle;
    private int mCurrentZoomLevel;
    private int mWebviewAdditionnalPaddingBottom;
    private String mHtmlTemplate;

    /**
     * The platform needs a public no-argument constructor to recreate a fragment.
     */
    public ArticleDetailBannerFragment() {
        super();
    }

    public ArticleDetailBannerFragment(String sectionId, GBArticle article, int currentZoomLevel, int webviewAdditionnalPaddingBottom, String htmlTemplate) {
        super();
        mSectionId = sectionId;
        mArticle = article;
        mCurrentZoomLevel = currentZoomLevel;
        mWebviewAdditionnalPaddingBottom = webviewAdditionnalPaddingBottom;
        mHtmlTemplate = htmlTemplate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.article_detail_banner_fragment, container, false);
        DataManager.instance().loadItemImage(mArticle.getThumbnail(), (ImageView) v.findViewById(R.id.article_banner), null);
        // Sets only the bottom padding; left, top and right become 0.
        v.findViewById(R.id.article_content).setPadding(0, 0, 0, mWebviewAdditionnalPaddingBottom);

        WebView webview = (WebView) v.findViewById(R.id.article_webview);
        // ArticleDetailActivity finds this WebView by the same id and sets a new zoom on it when
        // the font size changes.
        webview.getSettings().setTextZoom(mCurrentZoomLevel);
        // String.replace changes every [CONTENT] in the template. Relative links and resources in
        // the HTML resolve against the base URL from GBLinksManager.
        webview.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), mHtmlTemplate.replace("[CONTENT]", mArticle.getContent()), "text/html", "utf-8", null);
        return v;
    }
}
