/*
 * Builds a banner-style article detail page whose header image carries a styled text over it. The
 * parent fragment receives the section's banner HTML template and builds the view. onCreateView
 * then fills title_over_image from a settings pattern with the article's tags replaced, places it
 * according to the RTL and alignment settings, and shows a gradient overlay under it.
 * formatInfosFont gives the whole text the subtitle style and then lays the title style over the
 * first place the article title appears.
 */
package com.obvizo.v2.core.articles.detail.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.CustomTypefaceSpan;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

public class ArticleDetailBannerInfosFragment extends ArticleDetailBannerFragment
{
    /**
     * Looked up in onCreateView and given the formatted text, gravity and placement rules there.
     */
    private TextView mTitleOverImage;
    
    static final String TAG = ArticleDetailBannerInfosFragment.class.getSimpleName();
    
    /**
     * Android re-creates fragments through a public no-argument constructor.
     */
    public ArticleDetailBannerInfosFragment()
    {
        super();
    }
    
    public ArticleDetailBannerInfosFragment(String sectionId, GBArticle article, int currentZoomLevel, int webviewAdditionnalPaddingBottom)
    {
        // The HTML template comes from the section setting, which receives an inline template with
        // a [CONTENT] placeholder and the app-wide article template as further arguments.
        super(sectionId, article, currentZoomLevel, webviewAdditionnalPaddingBottom, 
                        Settings.getGbsettingsSectionDetailHtmltemplatebannerinfos(sectionId, 
                        "<div class=\"content\">[CONTENT]</div>", 
                        Settings.getGbsettingsArticlehtmltemplate()));        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        GBLog.i(TAG, "onCreateView: ");

        View v = super.onCreateView(inflater, container, savedInstanceState);

        mTitleOverImage = (TextView)v.findViewById(R.id.title_over_image);

        // The setting may hold a literal backslash followed by n; this turns each such pair into a
        // real line break, so a pattern stored as A\nB shows on two lines.
        String infosContentType = Settings.getGbsettingsSectionDetailInfoscontenttype(mSectionId).replace("\\n", "\n");
        // Tags are replaced before formatting so the article title is present in the text when
        // formatInfosFont searches for it.
        infosContentType = mArticle.replaceTagsInString(infosContentType);
        mTitleOverImage.setText(formatInfosFont(infosContentType));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mTitleOverImage.getLayoutParams();
        // In RTL sections the alignment setting is ignored: the text is right-aligned and pinned
        // to the bottom of the parent.
        if (Settings.getGbsettingsSectionsIsrtl(mSectionId))
        {
            mTitleOverImage.setGravity(Gravity.RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } 
        else
        {
            // Gravity.LEFT is the fallback given to the conversion. A horizontally centered result
            // also centers the view vertically in the parent; any other gravity pins it to the
            // bottom.
            int gravity = Settings.convertHorizontalSettingsAlignToGravity(Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId), Gravity.LEFT);
            if (gravity == Gravity.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            else
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mTitleOverImage.setGravity(gravity);
        }
        // Re-applying the params makes the rules added above take effect.
        mTitleOverImage.setLayoutParams(layoutParams);

        v.findViewById(R.id.image_gradient).setVisibility(View.VISIBLE);

        View imageGradient = v.findViewById(R.id.image_gradient);

        // The section's image effect setting decides how the gradient view is drawn over the
        // image.
        UiUtils.generateEffectImageOverlay(Settings.getGbsettingsSectionsDetailEffectimage(mSectionId), imageGradient);
        imageGradient.setVisibility(View.VISIBLE);

        return v;
    }

    /**
     * Example: with the text "Title\nBy Ann" and the title "Title", the subtitle spans cover
     * characters 0 to 12 and the title spans cover 0 to 5.
     */
    private SpannableStringBuilder formatInfosFont(String infosContentType)
    {
        String title = mArticle.getTitle();

        // A null title yields -1 and length 0, and an empty title yields length 0; both skip the
        // title styling. Only the first occurrence of the title is styled.
        int titleIndexInString = title == null ? -1 : infosContentType.indexOf(title);
        int titleLength = title == null ? 0 : title.length();

        // The true flag makes the configured sizes count as density-independent pixels.
        AbsoluteSizeSpan titleAbsoluteSizeSpan = new AbsoluteSizeSpan(Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId), true);
        CustomTypefaceSpan titleCustomTypefaceSpan = new CustomTypefaceSpan(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));
        ForegroundColorSpan titleForegroundColorSpan = new ForegroundColorSpan(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));

        AbsoluteSizeSpan subtitleAbsoluteSizeSpan = new AbsoluteSizeSpan(Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId), true);
        CustomTypefaceSpan subtitleCustomTypefaceSpan = new CustomTypefaceSpan(DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));
        ForegroundColorSpan subtitleForegroundColorSpan = new ForegroundColorSpan(Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId));

        SpannableStringBuilder infosContentTypeSpannable = new SpannableStringBuilder(infosContentType);

        // The exclusive flags keep these spans from growing over text inserted at either edge.
        infosContentTypeSpannable.setSpan(subtitleAbsoluteSizeSpan, 0, infosContentTypeSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infosContentTypeSpannable.setSpan(subtitleCustomTypefaceSpan, 0, infosContentTypeSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        infosContentTypeSpannable.setSpan(subtitleForegroundColorSpan, 0, infosContentTypeSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);        
        if (titleLength != 0 && titleIndexInString != -1)
        {
            // The title spans are added after the subtitle spans, so over this range the title
            // size, typeface and color take precedence.
            infosContentTypeSpannable.setSpan(titleAbsoluteSizeSpan, titleIndexInString, titleIndexInString + titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infosContentTypeSpannable.setSpan(titleCustomTypefaceSpan, titleIndexInString, titleIndexInString + titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            infosContentTypeSpannable.setSpan(titleForegroundColorSpan, titleIndexInString, titleIndexInString + titleLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return infosContentTypeSpannable;
    }

    /**
     * These lifecycle overrides only delegate to the parent fragment.
     */
    @Override
    public void onStart() 
    {
        super.onStart();
    }
    
    @Override
    public void onStop() 
    {
        super.onStop(); 
    }
}
