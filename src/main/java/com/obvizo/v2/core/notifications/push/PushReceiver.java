package com.obvizo.v2.core.notifications.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;

/**
 * The app's entry for pushes: an intent of action ACTION_PUSH carries a push's payload as its string extras, as the
 * push service delivers it. A chat push ("id_conversation") and a standard push become notifications; a geopush
 * ("geopush_id") shows its pop-up.
 */
public class PushReceiver extends BroadcastReceiver {

    private static final String TAG = PushReceiver.class.getSimpleName();
    public static final String ACTION_PUSH = "com.obvizo.v2.PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without extras the payload is empty and falls through to a standard push of type 0.
        Bundle payload = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        GBLog.i(TAG, "Push received: " + payload);
        // Geopush is tested first, so a payload with both "geopush_id" and "id_conversation" is
        // shown as a geopush.
        if (payload.containsKey("geopush_id")) {
            // "geopush_id" must be a decimal integer string; anything else throws
            // NumberFormatException.
            Geopush geopush = new Geopush(Integer.parseInt(payload.getString("geopush_id")), payload.getString("message"),
                    payload.getString("section_id"), payload.getString("item_id"), payload.getString("url"));
            // NEW_TASK is required to start an activity from a receiver's context, which is not an
            // activity.
            context.startActivity(new Intent(context, NotifViewActivity.class).putExtra("geopush", geopush).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (payload.containsKey("id_conversation")) {
            NotificationUtils.generateChatNotification(context, payload.getString("message"), payload.getString("id_msg"),
                    payload.getString("id_other_user"), payload.getString("id_conversation"), payload.getString("sound"));
        } else {
            // A missing "type" reads as 0; a present non-numeric one throws.
            NotificationUtils.generateNotification(context, Integer.parseInt(payload.getString("type", "0")), payload.getString("message"),
                    payload.getString("id"), payload.getString("sound"), payload.getString("url"), payload.getString("section_id"),
                    payload.getString("item_id"), payload.getString("image_url"));
        }
    }
}
