package com.obvizo.v2;

import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.GBChatMessage;

import java.util.List;

/**
 * Sends the inline reply of a chat notification (action "reply_action") to the conversation with its sender ("exp"),
 * then takes the notification ("key_notify_id") away.
 */
public class ReplyNotificationBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = ReplyNotificationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Expects the intent of the reply action, since RemoteInput.getResultsFromIntent gives
        // null for an intent without remote input results.
        final CharSequence reply = RemoteInput.getResultsFromIntent(intent).getCharSequence("inline_reply_notification");
        // -1 when the intent has no id.
        final int notificationId = intent.getIntExtra("key_notify_id", -1);
        // The conversation is the one with the sender: its messages give its id, that the reply is sent to.
        GBChatApiManager.instance().getMessages(intent.getStringExtra("exp"), new GBChatApiManager.GBChatMessagesApiListener() {
            @Override
            public void onMessagesDownload(int conversationId, List<GBChatMessage> messages) {
                // Runs after onReceive has returned, with the reply captured at receive time.
                GBChatApiManager.instance().sendMessage(context, conversationId, reply.toString(), new GBChatApiManager.GBChatMessagesApiListener() {
                    @Override
                    public void onMessagesDownload(int conversationId, List<GBChatMessage> messages) {
                        GBLog.i(TAG, "Reply sent to conversation " + conversationId);
                        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
                    }

                    @Override
                    public void onRequestFailed() {
                    }
                });
            }

            // The conversation was not found: nothing is sent, and the notification stays.
            @Override
            public void onRequestFailed() {
            }
        });
    }
}
