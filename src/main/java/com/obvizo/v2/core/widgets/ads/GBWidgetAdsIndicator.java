/*
 * Shows one ad in a row of the widgets list. The first bind creates an InternalHandler for the
 * app's ad campaign and asks it, on a background thread through DataManager, for the ad of this
 * row's type. The handler answers through the AdsHandlerListener callbacks. didGetBanner moves to
 * the main thread, keeps the view, and adds it to the row if the last bound holder still shows
 * this indicator. Each later bind moves the kept view into whichever holder is being bound.
 */
package com.obvizo.v2.core.widgets.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsHandlerListener;
import com.obvizo.v2.data.ads.internal.InternalAdItem;
import com.obvizo.v2.data.ads.internal.InternalHandler;

/**
 * An ads widget of a widgets section: its ad (the data, "homeBanner" or "homeRectangle") from the app's own campaign,
 * loaded at the first bind and centred in the row; the row stays empty when there is none.
 */
public class GBWidgetAdsIndicator extends GBRecyclerViewIndicator<LinearLayout, String, BaseUIParameters> implements AdsHandlerListener {

    /**
     * The banner callback may arrive on the background thread the request ran on, so views are
     * only touched through this handler.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first bind and never cleared, so a request that is pending or that failed is not
     * made again.
     */
    private AbstractAdHandler mHandler;
    private View mAdView;
    /**
     * The holder of the last bind; didGetBanner reads it, so it is assigned before any request
     * starts.
     */
    private GBRecyclerViewHolder<LinearLayout> mHolder;

    public GBWidgetAdsIndicator(String adType) {
        super(adType);
    }

    @Override
    public LinearLayout getViewCell(Context context, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        return cell;
    }

    @Override
    public void initCell(GBRecyclerViewHolder<LinearLayout> holder, BaseUIParameters uiParameters) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<LinearLayout> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int columnPosition) {
        mHolder = holder;
        // A recycled holder may still hold another row's ad view.
        holder.getView().removeAllViews();
        if (mAdView != null) {
            // A View can have only one parent; addView on a view that is still attached throws
            // IllegalStateException.
            if (mAdView.getParent() != null) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            holder.getView().addView(mAdView);
        } else if (mHandler == null) {
            // The holder's context must be an Activity, or this cast throws ClassCastException.
            final Activity activity = (Activity) holder.getView().getContext();
            mHandler = new InternalHandler(new InternalAdItem(Settings.getGbsettingsAdsCampaignid()), this);
            DataManager.instance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    mHandler.getWidgetAdContent(activity, getObjectData());
                }
            });
        }
    }

    @Override
    public BaseUIParameters getUIParameters(String sectionId) {
        return new BaseUIParameters();
    }

    @Override
    public void didGetBanner(final View adView) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Kept before the check, so a later bind still shows the ad even if this holder
                // has moved on to another row.
                mAdView = adView;
                // the row shows it if it is still this widget's
                if (mHolder.getCurrentRecyclerViewIndicator() == GBWidgetAdsIndicator.this) {
                    mHolder.getView().addView(adView);
                }
            }
        });
    }

    @Override
    public void didFailGetBanner() {
    }

    @Override
    public void didGetSplash(View adView, boolean fullscreen, boolean clickable, AbstractAdHandler handler) {
    }

    @Override
    public void didFailGetSplash() {
    }
}
