/*
 * Shows the comments for one item in a pull-to-refresh, pageable list and lets the user open a
 * screen to post a new one. startActivity packs the URLs and item details into intent extras, and
 * onCreate reads them back and builds the navbar, empty view, post button, swipe layout and
 * recycler. onResume, onRefresh, onLoadMore and a successful post each ask DataManager for
 * comments, and it answers through itemsRetrieved or itemsNotRetrieved. mComments is the shared
 * list those callbacks rebuild and hand to the adapter in full. Whether it is empty decides if the
 * list or the empty view is shown.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.comments.standard.adapters.CommentListClassicRecyclerAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommentListActivity extends GBNavbarActivity implements SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener {
    /**
     * Cursor taken from the last successful response and passed as the request URL by onLoadMore;
     * null turns load more off.
     */
    protected String nextPage;
    private GBRecyclerView mCommentsList;
    private CommentListClassicRecyclerAdapter mCommentListClassicRecyclerAdapter;
    private RelativeLayout mEmptyContainer;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Starts empty, so the first onResume shows the empty view until a response arrives.
     */
    private List<GBComment> mComments = new ArrayList<GBComment>(0);

    private String commentsUrl;
    private String postCommentUrl;
    private String itemId;
    private String itemTitle;

    /**
     * Start an instance of this activity
     */
    public static void startActivity(Activity fromActivity, String sectionUid, String commentsUrl, String postCommentsUrl, String itemId, String itemTitle) {
        // The extra keys must match the ones onCreate reads; mSectionId used throughout is
        // inherited rather than read from these extras in this class.
        Intent commentListIntent = new Intent(fromActivity, CommentListActivity.class);
        commentListIntent.putExtra("sectionId", sectionUid);
        commentListIntent.putExtra("commentsUrl", commentsUrl);
        commentListIntent.putExtra("postCommentUrl", postCommentsUrl);
        commentListIntent.putExtra("itemId", itemId);
        commentListIntent.putExtra("itemTitle", itemTitle);
        fromActivity.startActivity(commentListIntent);
        // Entry slides up from the bottom; the close button and back handler reverse it with
        // swipe_out_top_to_bottom.
        fromActivity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();

        // Standard activity preparations
        commentsUrl = bundle.getString("commentsUrl");
        postCommentUrl = bundle.getString("postCommentUrl");
        itemId = bundle.getString("itemId");
        itemTitle = bundle.getString("itemTitle");

        // Content injection
        getLayoutInflater().inflate(R.layout.comment_list_activity, mContent, true);

        // Navigation bar settings
        mNavBar.setTitle(Languages.getCommentsTitle(), true);

        CommonNavbarButton closeBtn = CommonNavbarButton.createCloseButton(this, mSectionId);
        mNavBar.addLeftButton(closeBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
            }
        });

        // Margin settings
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // The navbar height is added so the content starts below the bar rather than under it.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavBar.getNavBarHeight();
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        // Settings on the empty layout
        mEmptyContainer = (RelativeLayout)findViewById(R.id.comments_empty);

        int backgroundColor = Settings.getGbsettingsSectionCommentsListbackgroundcolor(mSectionId);
        float backgroundOpacity = Settings.getGbsettingsSectionCommentsListbackgroundopacity(mSectionId);
        // The same faded color is reused for mContent, so the empty view and the area behind the
        // list match.
        backgroundColor = UiUtils.addOpacity(backgroundColor, backgroundOpacity);
        mEmptyContainer.setBackgroundColor(backgroundColor);
        RelativeLayout.LayoutParams emptyContainerLayoutParams = (RelativeLayout.LayoutParams)mEmptyContainer.getLayoutParams();
        // The empty view is not a scrolling list; marginTop, which holds the navbar height, puts it
        // right below the bar.
        emptyContainerLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        mEmptyContainer.setLayoutParams(emptyContainerLayoutParams);

        GBTextView emptyTitle = (GBTextView)findViewById(R.id.comment_nocontent_title);
        emptyTitle.setGBSettingsFont(Settings.getGbsettingsSectionCommentsAuthorfont(mSectionId));
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comments_empty_title_textsize));
        emptyTitle.setText(Languages.getNoComments());

        GBTextView emptyMsg = (GBTextView)findViewById(R.id.comment_nocontent_message);
        emptyMsg.setGBSettingsFont(Settings.getGbsettingsSectionCommentsTextfont(mSectionId));
        emptyMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comments_empty_message_textsize));
        emptyMsg.setText(Languages.getFirstToComment());

        mContent.setBackgroundColor(backgroundColor);

        // Settings on the new comment button
        ImageButton newCommentButton = (ImageButton)findViewById(R.id.new_comment_button);
        ShapeDrawable sd = new ShapeDrawable();
        sd.setShape(new OvalShape());
        sd.getPaint().setColor(Settings.getGbsettingsSectionCommentsPostbarbackgroundcolor(mSectionId));
        newCommentButton.setBackground(sd);

        StateListDrawable sld = new StateListDrawable();
        // An empty state array matches every state, so the recolored write icon shows whether or
        // not the button is pressed.
        sld.addState(new int[] {}, new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.write_button), Settings.getGbsettingsSectionCommentsPostbariconcolor(mSectionId))));
        newCommentButton.setImageDrawable(sld);

        // Hide the new comment button if there is no comment posting URL
        if(Utils.isStringValid(postCommentUrl)) {
            // Request code 0 is the one onActivityResult checks to reload after a post.
            newCommentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCommentPostActivity(postCommentUrl, itemId, itemTitle, mSectionId, 0);
                }
            });
        }
        else {
            // Without a post URL the button is removed from the layout entirely rather than just
            // disabled.
            newCommentButton.setVisibility(View.GONE);
        }

        // Setting up the swipe layout (pull to refresh / load more)
        mSwipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        // Both refresh and load-more gestures from this layout arrive back in onRefresh and
        // onLoadMore.
        mSwipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        // Setting up the comments list
        mCommentsList = (GBRecyclerView)findViewById(R.id.list);
        UiUtils.reinitRecyclerView(mCommentsList);

        // Horizontal margins go on the swipe layout, while vertical margins, including the navbar
        // height, become list padding instead of a margin.
        mSwipeLayout.setPadding(marginLeft, 0, marginRight, 0);
        mCommentsList.setPadding(0, marginTop, 0, marginBottom);

        mCommentListClassicRecyclerAdapter = new CommentListClassicRecyclerAdapter(this, mSectionId);
        mCommentsList.setAdapter(mCommentListClassicRecyclerAdapter);
        // The helper ties navbar behavior to scrolling of the comment list.
        new NavbarScrollHelper.Builder(mNavBar).setRecycler(mCommentsList).setAnimThreshold(0).build();
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // New comment posted
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // Only a post that returned RESULT_OK triggers a reload; a cancelled post leaves
                // the list unchanged.
                DataManager.instance().getComments(this, commentsUrl, true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with decrementCounter in onStop; when that counter falls to 0, stats tracking is
        // stopped.
        GBApplication.incrementCounter();

        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume() {
        StatsManager.getInstance().trackPageView("ListComment");
        // Runs on every resume, so returning from a successful post issues this request as well as
        // the one from onActivityResult, which Android calls first.
        DataManager.instance().getComments(this, commentsUrl, false);

        // Visibility reflects the list as it stands before the new response arrives.
        mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }

    //
    // Data callbacks
    //

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer resultObject) {
        // Three cases decide whether the page replaces or extends the list. A pull refresh clears
        // it first; a load more keeps it, so 20 existing plus a page of 15 gives 35; any other
        // response clears it unless the result is marked as load more.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            mComments.clear();
        }
        else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
        else if (!resultObject.isLoadMore) {
            mComments.clear();
        }

        nextPage = resultObject.nextPage;
        // A null nextPage means no further page, so the load-more gesture is turned off.
        mSwipeLayout.setLoadMoreEnabled(nextPage != null);
        // The items arrive untyped, and the cast assumes every element is a GBComment;
        // anything else fails only when read.
        mComments.addAll((Collection<? extends GBComment>)resultObject.items);
        // The whole accumulated list is handed over after every response, not only the new page.
        mCommentListClassicRecyclerAdapter.addListData(mComments, true);

        // Recomputed after each response, so an empty result shows the empty view again.
        mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void itemsNotRetrieved() {
        // A failure only stops the spinner; the list, nextPage and the empty or list visibility
        // stay as they were.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    //
    // Refresh callbacks
    //

    @Override
    public void onRefresh() {
        // Reloads from the first page URL; itemsRetrieved clears the list because refreshing is
        // still set when the answer arrives.
        DataManager.instance().getComments(this, commentsUrl, true);
    }

    @Override
    public void onLoadMore() {
        // The stored cursor is used as the URL; itemsRetrieved appends because loading more is
        // set.
        DataManager.instance().getComments(this, nextPage, true);
    }

    /**
     * Start the comment post activity
     */
    private void startCommentPostActivity(String postCommentsUrl, String itemId, String itemTitle, String sectionUid, int requestCode) {
        // Carries the same extra keys as startActivity, minus commentsUrl, and uses the same
        // slide-up transition.
        Intent commentPostActivity = new Intent(this, CommentPostActivity.class);
        commentPostActivity.putExtra("sectionId", sectionUid);
        commentPostActivity.putExtra("postCommentUrl", postCommentsUrl);
        commentPostActivity.putExtra("itemId", itemId);
        commentPostActivity.putExtra("itemTitle", itemTitle);
        startActivityForResult(commentPostActivity, requestCode);
        overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }
}
