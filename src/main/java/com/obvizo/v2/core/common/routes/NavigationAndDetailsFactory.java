package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.data.models.content.GBTweet;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;
import com.obvizo.v2.core.twitter.detail.activities.TweetDetailActivity;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPagerFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.detail.activities.UserDetailActivity;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsListFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a section to the screen that shows it: the fragment of its type and template, and the intent that opens it.
 */
public class NavigationAndDetailsFactory {

    /**
     * The key under which the section id travels in the intents built here.
     */
    public static final String EXTRA_SECTION_ID = "sectionId";

    /**
     * The intent that shows a section in the root activity, reusing it when it is already open.
     */
    public static Intent getNavigationIntent(Context context, String sectionId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        // If a RootActivity is already in the task, the activities above it close. That same
        // instance then gets this intent through onNewIntent instead of being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The fragment of a section, by its type and template; a section that the app cannot show gets the 404 page.
     */
    public static Fragment getSectionFragment(String sectionId) {
        // -1 as the subsection index means no subsection.
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case WIDGETS:
                return new WidgetsListFragment(sectionId, -1);
            case VIDEO:
                // The pager sections also take the section's template, which the plain list
                // fragments do not.
                return new VideoListPagerFragment(sectionId, -1, Settings.getGbsettingsSectionsTemplate(sectionId));
            case TWITTER:
                return new TwitterListPagerFragment(sectionId, -1, Settings.getGbsettingsSectionsTemplate(sectionId));
            case ARTICLE:
                return new ArticleListFragment(sectionId, -1);
            case USERS:
                // Subsection 0: the sorting pages of a users section are those of its first subsection (or of its own
                // feed), and they tell the map of their users under that index.
                return new UsersListPagerFragment(sectionId, 0, Settings.getGbsettingsSectionsTemplate(sectionId));
            case LOYALTY:
                return new LoyaltyGiftsListFragment(sectionId, -1);
            case CHAT:
                return new ChatListClassicFragment(sectionId, -1);
            case BOOKMARKS:
                return new BookmarkListClassicFragment(sectionId, -1);
            default:
                return new NotFoundFragment(sectionId);
        }
    }

    /**
     * The intent that plays a video of a section full screen, with ExoPlayer where the section's settings enable it, or
     * else the framework's VideoView.
     */
    public static Intent createVideoPlayerIntent(Context context, String sectionId, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("player_url", videoUrl);
        intent.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsExoplayerenabled(sectionId));
        return intent;
    }

    /**
     * The intent that shows the tweet at the position among the items of a Twitter list.
     */
    public static Intent createTweetDetailIntent(String sectionId, List<?> items, int position, Activity activity) {
        // The items of a Twitter list must be GBTweet objects, or the cast throws. The position
        // must be within the list.
        GBTweet tweet = (GBTweet) items.get(position);
        Intent intent = new Intent(activity, TweetDetailActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(TweetDetailActivity.EXTRA_AUTHOR, tweet.getAuthor());
        // The subtitle is formatted with the section's settings before it is put in the extras.
        intent.putExtra(TweetDetailActivity.EXTRA_INFOS, tweet.formatSubtitle(sectionId));
        intent.putExtra(TweetDetailActivity.EXTRA_TEXT, tweet.getTitle());
        intent.putExtra(TweetDetailActivity.EXTRA_AVATAR, tweet.getAvatar());
        intent.putExtra(TweetDetailActivity.EXTRA_IMAGE, tweet.getImage());
        return intent;
    }

    /**
     * The intent that shows the detail of items of a section at the one at index, or null when the section's items
     * have no detail: for an article section, the swipeable article detail (the toolbar-up detail is the one article
     * detail here, whatever the section's detail template); for a loyalty section, the gift's detail. The subsection
     * index (-1 for none) is not needed here.
     */
    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<?> items, int index, int subsectionIndex) {
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case ARTICLE:
                // Every item of the list is sent as its JSON text so the detail can swipe between
                // them, starting at index. The items must be GBItem objects, and the extras grow
                // with the list.
                ArrayList<String> json = new ArrayList<>();
                for (Object item : items) {
                    json.add(((GBItem) item).getJson().toString());
                }
                Intent intent = new Intent(context, ArticleDetailToolbarUpActivity.class);
                intent.putExtra(ArticleDetailActivity.EXTRA_SECTION_ID, sectionId);
                intent.putStringArrayListExtra(ArticleDetailActivity.EXTRA_ITEMS, json);
                intent.putExtra(ArticleDetailActivity.EXTRA_SELECTED_ITEM, index);
                return intent;
            case LOYALTY:
                // Only the id of the chosen gift is passed, not the list.
                return LoyaltyGiftDetailActivity.createIntent(context, sectionId, ((GBItem) items.get(index)).getId(), false);
            default:
                // Other section types have no detail screen, so callers get null and must check
                // for it.
                return null;
        }
    }

    /**
     * The intent that shows the detail of the user at that position of a list of users of a section.
     */
    public static Intent createUserDetailIntent(String sectionId, ArrayList<GBUser> users, int position, Activity activity) {
        Intent intent = new Intent(activity, UserDetailActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        // The whole list goes with the position, so the detail can move between the users.
        intent.putExtra(UserDetailActivity.EXTRA_USERS, users);
        intent.putExtra(UserDetailActivity.EXTRA_POSITION, position);
        return intent;
    }
}
