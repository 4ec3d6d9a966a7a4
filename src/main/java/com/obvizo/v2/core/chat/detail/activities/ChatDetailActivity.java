/*
 * Fills the header from the intent extras, falling back to the chat list's user cache, then asks
 * GBChatApiManager for the messages and draws each answer through onMessagesDownload, which also
 * keeps the conversation id. Sending passes that id with the field's text, and its answer redraws
 * the list the same way. The push receiver is registered only from onResume to onPause, and it
 * reloads only for the user this screen shows.
 */
package com.obvizo.v2.core.chat.detail.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;
import com.obvizo.v2.core.users.data.GBAppApiUser;

import java.util.List;

/**
 * The conversation of the logged-in user with another user (extra userId, shown with userName and userPic): its
 * messages, oldest first, the user's own on the right, which are then read, and a field to send one. A chat push from
 * that user reloads the messages while they show.
 */
public class ChatDetailActivity extends Activity implements GBChatApiManager.GBChatMessagesApiListener {

    /**
     * Keys of the intent extras. createIntent fills all four, and the receiver compares the user
     * id key of a push broadcast with this screen's own.
     */
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_USER_NAME = "userName";
    public static final String EXTRA_USER_PIC = "userPic";
    public static final String EXTRA_NEW_MESSAGE = "newMessage";

    /**
     * Stays -1 until the first onMessagesDownload gives the conversation id, so a send made before
     * any download passes -1.
     */
    private int mConversationId = -1;
    private LinearLayout mMessages;
    private EditText mField;
    private final BroadcastReceiver mChatPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null user id in this screen's intent matches no push, so nothing reloads.
            String userId = getIntent().getStringExtra(EXTRA_USER_ID);
            if (userId != null && userId.equals(intent.getStringExtra(EXTRA_USER_ID))) {
                GBChatApiManager.instance().getMessages(userId, ChatDetailActivity.this);
            }
        }
    };

    /**
     * The intent that opens the conversation with the user in the chat section.
     */
    public static Intent createIntent(Context context, String sectionId, GBUserChat user) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(NavigationAndDetailsFactory.EXTRA_SECTION_ID, sectionId);
        intent.putExtra(EXTRA_USER_ID, user.getUserId());
        intent.putExtra(EXTRA_USER_NAME, user.getName());
        intent.putExtra(EXTRA_USER_PIC, user.getUrlPhoto());
        intent.putExtra(EXTRA_NEW_MESSAGE, false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_detail_activity);
        mMessages = (LinearLayout) findViewById(R.id.chat_detail_messages);
        mField = (EditText) findViewById(R.id.chat_detail_field);
        mField.setHint(Languages.getYourMessage());
        // The lookup may give null when the user is not in the chat list cache; the name then
        // stays null and the header shows no text.
        GBUserChat cached = GBChatApiManager.instance().getChatListUsersCache().get(getIntent().getStringExtra(EXTRA_USER_ID));
        if (getIntent().getStringExtra(EXTRA_USER_NAME) == null && cached != null) {
            // A chat push's tap names by the id alone a sender who was not cached yet.
            getIntent().putExtra(EXTRA_USER_NAME, cached.getName()).putExtra(EXTRA_USER_PIC, cached.getUrlPhoto());
        }
        ((TextView) findViewById(R.id.chat_detail_name)).setText(getIntent().getStringExtra(EXTRA_USER_NAME));
        DataManager.instance().loadItemImage(getIntent().getStringExtra(EXTRA_USER_PIC), (ImageView) findViewById(R.id.chat_detail_picture),
                DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));

        TextView send = (TextView) findViewById(R.id.chat_detail_send);
        send.setText(Languages.getReply());
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send uses the conversation id of the last download. The field is cleared
                // only on success, so a failed send keeps the text for another try.
                GBChatApiManager.instance().sendMessage(ChatDetailActivity.this, mConversationId, mField.getText().toString(),
                        new GBChatApiManager.GBChatMessagesApiListener() {
                            @Override
                            public void onMessagesDownload(int conversationId, List<GBChatMessage> messages) {
                                mField.setText("");
                                // The send's answer takes the same path as a download, so it
                                // redraws the whole list and refreshes the conversation id.
                                ChatDetailActivity.this.onMessagesDownload(conversationId, messages);
                            }

                            @Override
                            public void onRequestFailed() {
                            }
                        });
            }
        });
        // The first load; the answer arrives through onMessagesDownload or onRequestFailed.
        GBChatApiManager.instance().getMessages(getIntent().getStringExtra(EXTRA_USER_ID), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This must stay paired with onPause, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        NotificationUtils.registerChatReceiver(this, mChatPushReceiver);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mChatPushReceiver);
        super.onPause();
    }

    @Override
    public void onMessagesDownload(int conversationId, List<GBChatMessage> messages) {
        // The id is kept so that later sends go to this conversation.
        mConversationId = conversationId;
        // Each answer holds the full list, so the views are rebuilt from scratch and a reload
        // never adds duplicates.
        mMessages.removeAllViews();
        for (GBChatMessage message : messages) {
            TextView text = new TextView(this);
            text.setText(message.getText());
            text.setTextSize(16);
            // setPadding takes pixels, and setTextSize above takes sp.
            text.setPadding(0, 8, 0, 8);
            // A message counts as the user's own when its sender id equals the logged-in user's
            // id; those are aligned to the end and take the first color.
            boolean mine = message.getFromUserId().equals(GBAppApiUser.instance().getId());
            text.setGravity(mine ? Gravity.END : Gravity.START);
            text.setTextColor(mine ? 0xFF1565C0 : 0xFF212121);
            mMessages.addView(text);
        }
    }

    @Override
    public void onRequestFailed() {
        // Nothing to show but the error, which has been shown.
    }
}
