/*
 * Builds and posts Android notifications for two kinds of push, general content pushes and chat
 * messages, and registers receivers for the chat broadcast. A content push opens the splashscreen
 * with its URL, section and type as extras. Its notification id either repeats the push type, so
 * the new notification replaces the earlier one, or comes from a counter persisted in shared
 * preferences. When it has an image, the notification is posted only after the image has loaded or
 * failed, and finalizeNotification applies the sound, auto-cancel and defaults before posting. A
 * chat push opens the chat detail screen, takes the sender's name from the chat users cache and
 * adds an inline reply action on Android 7.0 and later. After posting, it broadcasts the same
 * extras for in-app listeners. getSoundId maps the push's sound codes to raw resources for both
 * paths.
 */
package com.obvizo.v2.core.notifications.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.ReplyNotificationBroadcastReceiver;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkGenerator;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class NotificationUtils {

    private final static String TAG = NotificationUtils.class.getName();

    /**
     * The method can return before anything is posted, because with an image URL the notification
     * is built and shown inside the image loader's callbacks. id_notif is only passed along as an
     * intent extra and is not used as the notification id.
     */
    public static void generateNotification(final Context context, int notificationType, final String message, String id_notif, final String sound, final String url, final String section_id, final String item_id, String image_url) {
        GBLog.important(TAG, "generating notification with this data: " + message + " SOUND " + sound + " URL " + url + " SECTION_ID " + section_id + " ITEM_ID " + item_id);
        int id;

        // Create intent
        Intent intent = new Intent(context, SplashscreenActivity.class);
        // For a coupon section with both ids, the URL is replaced by an item link. Otherwise the
        // push URL is returned unchanged and may be null or empty, in which case no "url" extra is
        // added.
        String actualUrl = generateInternalUrl(url, section_id, item_id);

        if (Utils.isStringValid(actualUrl)) {
            intent.putExtra("url", actualUrl);
        }

        if (Utils.isStringValid(section_id)) {
            intent.putExtra("sectionId", section_id);
        }

        // These two extras are added even when id_notif is null.
        intent.putExtra("notif_id", id_notif);
        intent.putExtra("notifType", notificationType);
        int flags = 0;
        // Without push history the notification id is the push type, so a new push of the same
        // type replaces the one already shown. FLAG_UPDATE_CURRENT refreshes the extras of the
        // existing PendingIntent that has the same request code.
        if (!Settings.getGbsettingsKeeppushhistory()) {
            id = notificationType;
            flags = PendingIntent.FLAG_UPDATE_CURRENT;

        } else {
            // With push history each notification gets a new id from a counter stored in shared
            // preferences. The first use reads the default 100 and posts id 101, and the next push
            // posts 102.
            SharedPreferences pref = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
            id = pref.getInt("notificationId", 100);
            id++;
            // On reaching Integer.MAX_VALUE the counter wraps to 100, so ids stay between 100 and
            // MAX_VALUE - 1 and never collide with small type-based ids in this mode.
            if (id == Integer.MAX_VALUE) {
                id = 100;
            }
            pref.edit().putInt("notificationId", id).apply();
        }
        // A final copy is needed because the anonymous image listener below captures the id.
        final int finalId = id;

        // The dark default is kept when the resource string is not a color that parseColor
        // accepts; such a value makes parseColor throw, and the exception is caught below.
        int colorNotifBackground = Color.parseColor("#333333");
        try {
            colorNotifBackground = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));
        } catch (Exception e) {
            GBLog.d(TAG, "color set by compiler is not valid");
        }

        // The notification id doubles as the PendingIntent request code, so in history mode each
        // notification gets its own tap intent.
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_push)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message).setContentIntent(PendingIntent.getActivity(context, id, intent, flags))
                .setColor(colorNotifBackground);

        //Bigpicture Style
        if (Utils.isStringNonNull(image_url)) {
            // The image is loaded asynchronously. The notification is posted from whichever
            // callback fires, and if neither fires nothing is shown.
            DataManager.instance().loadItemImageBitmap(image_url, new DataManager.OnLoadItemImageBitmapListener() {

                @Override
                public void onImageLoadFailed(String image_url) {
                    // A failed image load falls back to the same big-text layout that is used when
                    // there is no image.
                    Notification notifs = new NotificationCompat.BigTextStyle(mBuilder).bigText(message).build();
                    finalizeNotification(context, notifs, sound, finalId);
                }

                @Override
                public void onImageLoaded(String image_url, Bitmap bitmap) {
                    // The picture layout shows the message as summary text under the app name
                    // instead of the big text.
                    mBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(message)
                            .setBigContentTitle(context.getString(R.string.app_name))
                            .bigPicture(bitmap));

                    Notification notifs = mBuilder.build();
                    finalizeNotification(context, notifs, sound, finalId);
                }
            });
        } else {
            Notification notifs = new NotificationCompat.BigTextStyle(mBuilder).bigText(message).build();
            finalizeNotification(context, notifs, sound, finalId);
        }
    }

    /**
     * Shared by both paths of generateNotification. The chat notification repeats these steps
     * inline.
     */
    private static void finalizeNotification(Context context, Notification notifs, String sound, int id) {
        if (Utils.isStringValid(sound)) {
            int val = getSoundId(sound);
            if (val == -1) {
                notifs.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                String path = "android.resource://" + context.getPackageName() + "/" + val;
                notifs.sound = Uri.parse(path);
            }
        }

        // Hide the notification after its selected
        notifs.flags |= Notification.FLAG_AUTO_CANCEL;
        GBLog.i(TAG, notifs.toString());
        // The defaults are assigned here, not OR-ed in, and DEFAULT_SOUND is left out, so the
        // sound field set above is what plays.
        notifs.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
        NotificationManager NM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already showing replaces that notification.
        NM.notify(id, notifs);
    }

    /**
     * Chat Notification.
     *
     * @param context
     * @param message
     * @param id_msg
     * @param id_other_user
     * @param id_conversation
     * @param sound
     */
    public static void generateChatNotification(Context context, String message, String id_msg, String id_other_user, final String id_conversation, final String sound) {
        // Unlike generateNotification, this method posts immediately; the only asynchronous step
        // is the user lookup that getUserFromCache may start.
        GBLog.important(TAG, "CHAT notification with this data: " + message + " SOUND " + sound + " msg_id " + id_msg);

        // Create intent
        Intent intent = new Intent(context, ChatDetailActivity.class);
        // The chat section id comes from settings, not from the push.
        intent.putExtra("sectionId", Settings.getChatSectionId());

        // On a cache miss, the lookup starts a fetch but does not wait for it, so a sender not yet
        // cached gets the app name as the title and no name or picture extras.
        GBUserChat user = getUserFromCache(id_other_user);
        String user_name = context.getString(R.string.app_name);
        intent.putExtra("userId", id_other_user);
        intent.putExtra("newMessage", false);
        intent.putExtra("isNotification", true);
        // "exp" repeats the sender id under a second key; the reply intent below carries it under
        // the same key.
        intent.putExtra("exp", id_other_user);
        // CLEAR_TOP makes an already open chat detail screen come to the top instead of another
        // copy being stacked on it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (user != null) {
            intent.putExtra("userName", user.getName());
            intent.putExtra("userPic", user.getUrlPhoto());
            user_name = user.getName();
        }

        int colorNotifBackground = Color.parseColor("#333333");
        try {
            colorNotifBackground = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));
        } catch (Exception e) {
            GBLog.d(TAG, "color set by compiler is not valid");
        }

        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_push)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(user_name)
                .setContentText(message)
                .setColor(colorNotifBackground)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setPriority(Notification.PRIORITY_HIGH);

        // The random fallback lies between 0 and 99. A numeric sender id makes the id follow the
        // sender: for "1234" both the notification id and the request codes become 1234, so a new
        // message from that sender replaces the previous notification.
        int id_notif_notification = (int) (Math.random() * 100);
        // An id that is not an int (decimal, hex, out of range) keeps the random id.
        id_notif_notification = NumberUtils.toInt(id_other_user, id_notif_notification);

        // The inline reply action is only added on Android 7.0 and later; older versions get the
        // notification with just the tap intent.
        if (Utils.hasNougat_API24()) {
            Intent replyIntent = new Intent(context, ReplyNotificationBroadcastReceiver.class);
            replyIntent.setAction("reply_action");
            replyIntent.putExtra("key_notify_id", id_notif_notification);
            replyIntent.putExtra("exp", id_other_user);
            // Keyed by the per-sender request code with FLAG_UPDATE_CURRENT, so a repeated sender
            // reuses one broadcast PendingIntent with refreshed extras.
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(
                    context,
                    id_notif_notification,
                    replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Direct quick reply in the notification
            RemoteInput remoteInput = new RemoteInput.Builder("inline_reply_notification")
                    .setLabel(Languages.getYourMessage())
                    .build();

            // The typed reply is stored under the remote input key "inline_reply_notification",
            // which is the key the reply receiver has to use to read it back.
            NotificationCompat.Action action = new NotificationCompat.Action.Builder(android.R.drawable.ic_input_get, Languages.getReply(), replyPendingIntent)
                    .addRemoteInput(remoteInput).setAllowGeneratedReplies(true).build();

            mBuilder.addAction(action);
        }

        // This uses the same request code as the reply broadcast, but activity and broadcast
        // PendingIntents are kept apart by the system, so one does not replace the other.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id_notif_notification, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        Notification notifs = new NotificationCompat.BigTextStyle(mBuilder)
                .bigText(message).setBigContentTitle(user_name)
                .build();

        // Custom or default sound.
        if (Utils.isStringValid(sound)) {
            // This is the same sound mapping as in finalizeNotification: a known code plays its
            // raw resource and an unknown code plays the default notification sound.
            int val = getSoundId(sound);
            if (val == -1) {
                notifs.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                String path = "android.resource://" + context.getPackageName() + "/" + val;
                notifs.sound = Uri.parse(path);
            }
        }

        // Notification will be hidden once viewed.
        notifs.flags |= Notification.FLAG_AUTO_CANCEL;
        GBLog.i(TAG, notifs.toString());

        // Default lights and vibration.
        notifs.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;

        // Uniq notif ID in order to have multiple notifs at the same time in shade bar.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id_notif_notification, notifs);

        // Broadcast the chat notification data.
        Intent intent_broadcast = new Intent("gb_chat_notification_broadcast");
        // The broadcast carries the same extras as the tap intent, so receivers see an identical
        // payload; the sender's name and picture are in it only when the sender is cached.
        intent_broadcast.putExtras(intent.getExtras());
        context.sendBroadcast(intent_broadcast);

    }

    /**
     * Registers the receiver for the chat push's broadcast, which only the app sends.
     */
    public static void registerChatReceiver(Context context, BroadcastReceiver receiver) {
        // On Android 13 and later the receiver is registered as not exported, so other apps cannot
        // reach it. Older versions use the plain registration.
        IntentFilter filter = new IntentFilter("gb_chat_notification_broadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    //go to item detail instead of navigation for coupon section in push notification
    private static String generateInternalUrl(String url, String section_id, String item_id) {
        // The link is rewritten only when both ids are non-null and the section is of coupon type;
        // every other case returns the URL it was given.
        if (Utils.isStringNonNull(section_id) && Utils.isStringNonNull(item_id)) {
            switch (Settings.getGbsettingsSectionsType(section_id)) {
                case COUPONING:
                    url = GBLinkGenerator.generateItemLink(section_id, item_id);
                    break;
                default:
                    break;
            }
        }
        return url;
    }

    /**
     *
     * Get the user information of the expeditor of a notification
     *
     * @param id_other_user - the id of the expeditor
     * @return the user that has been found, null if one gone wrong
     */
    public static GBUserChat getUserFromCache(final String id_other_user) {
        // On an empty cache or a miss for this sender, a fetch is started and the method goes on
        // without waiting. A user is returned only if it is in the cache when the map is read
        // again.
        Map<String, GBUserChat> users_cache = GBChatApiManager.instance().getChatListUsersCache();
        GBUserChat user = null;

        if (users_cache.isEmpty() || !users_cache.containsKey(id_other_user)) {

            getUserNotification(id_other_user);
        }

        users_cache = GBChatApiManager.instance().getChatListUsersCache();
        if (users_cache != null && users_cache.containsKey(id_other_user)) {
            user = users_cache.get(id_other_user);
        }

        return user;
    }

    /**
     *
     * Request the information of the expeditor of a notification
     *
     * @param id_other_user - the id of the expeditor of a notification
     * @return the result of the asynchronous request call
     */
    private static int getUserNotification(String id_other_user) {
        // The listener's callbacks are empty, so this method does nothing beyond starting the
        // request and returning the manager's result.
        return GBChatApiManager.instance().getInfoChatUsersListAsync(id_other_user, new GBChatApiManager.GBChatListApiListener() {

            @Override
            public void onUserListDownload(Map<String, GBUserChat> users) {

            }

            @Override
            public void onRequestSuccess(List<GBChatConversation> conversations) {

            }

            @Override
            public void onRequestFailed() {

            }
        });
    }

    /**
     * Codes must match exactly: "01" to "16" and "museum" map to raw tracks, so "07" gives track07
     * while "7" gives -1. Null or any other code returns -1, which callers turn into the default
     * notification sound.
     */
    private static int getSoundId(String sound) {
        int val = -1;
        if (sound != null) {
            if (sound.contentEquals("01"))
                val = R.raw.track01;
            else if (sound.contentEquals("02"))
                val = R.raw.track02;
            else if (sound.contentEquals("03"))
                val = R.raw.track03;
            else if (sound.contentEquals("04"))
                val = R.raw.track04;
            else if (sound.contentEquals("05"))
                val = R.raw.track05;
            else if (sound.contentEquals("06"))
                val = R.raw.track06;
            else if (sound.contentEquals("07"))
                val = R.raw.track07;
            else if (sound.contentEquals("08"))
                val = R.raw.track08;
            else if (sound.contentEquals("09"))
                val = R.raw.track09;
            else if (sound.contentEquals("10"))
                val = R.raw.track10;
            else if (sound.contentEquals("11"))
                val = R.raw.track11;
            else if (sound.contentEquals("12"))
                val = R.raw.track12;
            else if (sound.contentEquals("13"))
                val = R.raw.track13;
            else if (sound.contentEquals("14"))
                val = R.raw.track14;
            else if (sound.contentEquals("15"))
                val = R.raw.track15;
            else if (sound.contentEquals("16"))
                val = R.raw.track16;
            else if (sound.equals("museum"))
                val = R.raw.museum;
        }
        return val;
    }

}
