package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.detail.activities.UserDetailActivity;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Maps a section to the screen that shows it: the fragment of its type and template, and the intent that opens it.
 */
public class NavigationAndDetailsFactory {

    public static final String EXTRA_SECTION_ID = "sectionId";

    /**
     * The intent that shows a section in the root activity, reusing it when it is already open.
     */
    public static Intent getNavigationIntent(Context context, String sectionId) {
        Intent intent = new Intent(context, RootActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * The fragment of a section, by its type and template; a section that the app cannot show gets the 404 page.
     */
    public static Fragment getSectionFragment(String sectionId) {
        switch (Settings.getGbsettingsSectionsType(sectionId)) {
            case VIDEO:
                return new VideoListPagerFragment(sectionId, -1, Settings.getGbsettingsSectionsTemplate(sectionId));
            case USERS:
                // Subsection 0: the sorting pages of a users section are those of its first subsection (or of its own
                // feed), and they tell the map of their users under that index.
                return new UsersListPagerFragment(sectionId, 0, Settings.getGbsettingsSectionsTemplate(sectionId));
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
     * The intent that shows the detail of the user at that position of a list of users of a section.
     */
    public static Intent createUserDetailIntent(String sectionId, ArrayList<GBUser> users, int position, Activity activity) {
        Intent intent = new Intent(activity, UserDetailActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        intent.putExtra(UserDetailActivity.EXTRA_USERS, users);
        intent.putExtra(UserDetailActivity.EXTRA_POSITION, position);
        return intent;
    }
}
