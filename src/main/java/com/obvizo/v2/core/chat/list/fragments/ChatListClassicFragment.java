package com.obvizo.v2.core.chat.list.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat section: the logged-in user's conversations, newest first, in ChatListClassicAdapter's rows, loaded each time
 * the section shows (so also back from a conversation). A row's actions go to the backend, whose answer is the list as
 * it now is; a tap on a row opens the conversation. A chat push's broadcast refreshes the list while it shows.
 */
public class ChatListClassicFragment extends SimpleNavbarFragment implements ChatListClassicAdapter.OnMessageClickedListener,
        GBChatApiManager.GBChatListApiListener {

    private ChatListClassicAdapter mAdapter;
    // The last list that came while a row was dragged (the adapter drops it then), given to the adapter after the drag.
    private List<GBChatConversation> mPendingConversations;
    private final BroadcastReceiver mChatPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any chat push reloads the whole list, whoever sent it.
            GBChatApiManager.instance().getConversations(ChatListClassicFragment.this);
        }
    };

    public ChatListClassicFragment() {
        super();
    }

    public ChatListClassicFragment(String sectionId, int subsectionIndex) {
        super(sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = new ListView(getActivity());
        UiUtils.reinitListView(listView);
        // Only the top is padded, by mUnderNavbarHeight.
        listView.setPadding(0, mUnderNavbarHeight, 0, 0);
        listView.setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
        // Empty until the first answer of getConversations.
        mAdapter = new ChatListClassicAdapter(mSectionId, new ArrayList<GBChatConversation>(), this);
        listView.setAdapter(mAdapter);
        getContentView().addView(listView);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume, so coming back from a conversation shows its read state and last
        // message.
        GBChatApiManager.instance().getConversations(this);
        // Paired with the unregister in onPause; unregisterReceiver throws for a receiver that is
        // not registered.
        NotificationUtils.registerChatReceiver(getActivity(), mChatPushReceiver);
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(mChatPushReceiver);
        super.onPause();
    }

    @Override
    public void onUserListDownload(Map<String, GBUserChat> users) {
        // The rows read the users from their conversations.
    }

    @Override
    public void onRequestSuccess(List<GBChatConversation> conversations) {
        // A newer answer replaces any list still pending, so only the last one reaches the
        // adapter.
        mPendingConversations = conversations;
        updateListItems();
    }

    @Override
    public void onRequestFailed() {
        // The list stays as it was; the error has been shown.
    }

    @Override
    public void onMessageClicked(int idMessage) {
        // idMessage is a conversation id. A conversation no longer among the adapter's items opens
        // nothing.
        for (GBChatConversation conversation : mAdapter.getItems()) {
            if (conversation.getId() == idMessage) {
                startActivity(ChatDetailActivity.createIntent(getActivity(), mSectionId, conversation.getOtherUser()));
            }
        }
    }

    @Override
    public void onDeleteClicked(int idMessage, View view) {
        // The answer of each row action comes back through onRequestSuccess as the new list.
        GBChatApiManager.instance().deleteConversation(idMessage, this);
    }

    @Override
    public void onMarkAsRead(int idMessage) {
        GBChatApiManager.instance().markConversationAsRead(idMessage, this);
    }

    @Override
    public void onBlockUserClicked(int idMessage) {
        GBChatApiManager.instance().blockUserOfConversation(idMessage, this);
    }

    @Override
    public void onSwipeStateChange(boolean isEnabled) {
        // true at a drag's start holds new lists back; false at its end hands over the one that
        // came meanwhile.
        mAdapter.setIsListItemDragging(isEnabled);
        updateListItems();
    }

    private void updateListItems() {
        // Cleared once given, so the same list is never handed to the adapter twice.
        if (mPendingConversations != null && !mAdapter.isListItemDragging()) {
            mAdapter.updateListItems(mPendingConversations);
            mPendingConversations = null;
        }
    }
}
