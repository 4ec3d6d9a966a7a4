package com.obvizo.v2.core.chat.data;

import android.content.Context;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBAppApiUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client of the chat over the backend's chat routes, as the logged-in user (its session token): the user's
 * conversations (list, delete, mark read, block the other user), each action answered with the list as it then is,
 * and the messages of a conversation (read, send). The other users of the conversations listed are kept in the users
 * cache, by id. A request that the backend refuses shows the backend's error.
 */
public class GBChatApiManager {

    /**
     * Joined after the app base URL and before the action, for example base + "/apiv3/chat/" +
     * "list".
     */
    private static final String CHAT_ROUTE = "/apiv3/chat/";

    /**
     * Made lazily by instance(), which is synchronized so two threads cannot make two managers.
     */
    private static GBChatApiManager sInstance;

    /**
     * Filled by every conversations answer and never cleared here; a user id seen again replaces
     * its entry.
     */
    private final Map<String, GBUserChat> mChatListUsersCache = new HashMap<>();
    /**
     * Counts only the calls of getInfoChatUsersListAsync.
     */
    private int mRequestCount;

    /**
     * Told the users and the conversations of the logged-in user, or that the request failed.
     */
    public interface GBChatListApiListener {
        void onUserListDownload(Map<String, GBUserChat> users);

        void onRequestSuccess(List<GBChatConversation> conversations);

        void onRequestFailed();
    }

    /**
     * Told the messages of a conversation, oldest first, or that the request failed.
     */
    public interface GBChatMessagesApiListener {
        void onMessagesDownload(int conversationId, List<GBChatMessage> messages);

        void onRequestFailed();
    }

    private interface AnswerListener {
        void onAnswer(JsonNode answer);
    }

    public static synchronized GBChatApiManager instance() {
        if (sInstance == null) {
            sInstance = new GBChatApiManager();
        }
        return sInstance;
    }

    public Map<String, GBUserChat> getChatListUsersCache() {
        return mChatListUsersCache;
    }

    public void getConversations(GBChatListApiListener listener) {
        // The list takes no conversation, so "conversation" is sent as "-1".
        postForConversations("list", -1, listener);
    }

    /**
     * Asks for the user's conversations, which put their other users in the users cache, the one of this id among
     * them (the sender of a chat push), and gives the number of the request.
     */
    public int getInfoChatUsersListAsync(String userId, GBChatListApiListener listener) {
        postForConversations("list", -1, listener);
        // Incremented after the request is posted: the first call returns 1. The number is not
        // sent with the request.
        return ++mRequestCount;
    }

    public void deleteConversation(int conversationId, GBChatListApiListener listener) {
        postForConversations("delete", conversationId, listener);
    }

    public void markConversationAsRead(int conversationId, GBChatListApiListener listener) {
        postForConversations("read", conversationId, listener);
    }

    /**
     * Blocks the other user of the conversation: it leaves the list, and no message can be sent in it any more.
     */
    public void blockUserOfConversation(int conversationId, GBChatListApiListener listener) {
        postForConversations("block", conversationId, listener);
    }

    /**
     * The messages of the conversation with the other user, which are then read.
     */
    public void getMessages(String otherUserId, GBChatMessagesApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("user", otherUserId);
        postForMessages("messages", params, listener);
    }

    /**
     * Sends the text in the conversation; the listener, if any, gets the messages with it. It needs no activity, so
     * that a broadcast receiver can send too.
     */
    public void sendMessage(Context context, int conversationId, String text, GBChatMessagesApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("conversation", String.valueOf(conversationId));
        params.put("text", text);
        postForMessages("send", params, listener);
    }

    /**
     * Every conversation action sends "conversation" and is answered with the whole list of
     * conversations.
     */
    private void postForConversations(String route, int conversationId, final GBChatListApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("conversation", String.valueOf(conversationId));
        post(route, params, listener::onRequestFailed, answer -> {
            Map<String, GBUserChat> users = new HashMap<>();
            List<GBChatConversation> conversations = new ArrayList<>();
            for (JsonNode conversation : answer.path("conversations")) {
                // A conversation whose "user" is not an object is still listed, with a null user
                // and no cache entry.
                GBUserChat user = conversation.path("user").isObject() ? new GBUserChat(conversation.path("user")) : null;
                if (user != null) {
                    // A user in two conversations gives one entry; the last one read wins.
                    users.put(user.getUserId(), user);
                }
                conversations.add(new GBChatConversation(conversation, user));
            }
            // The cache is updated before the listener is called, so the listener can read it.
            mChatListUsersCache.putAll(users);
            // The users always come before the conversations.
            listener.onUserListDownload(users);
            listener.onRequestSuccess(conversations);
        });
    }

    private void postForMessages(String route, Map<String, String> params, final GBChatMessagesApiListener listener) {
        // Only here may the listener be null; a failure still shows the backend's error.
        post(route, params, listener != null ? listener::onRequestFailed : null, answer -> {
            List<GBChatMessage> messages = new ArrayList<>();
            for (JsonNode message : answer.path("messages")) {
                messages.add(new GBChatMessage(message));
            }
            if (listener != null) {
                // With no "conversation" in the answer, asInt gives 0.
                listener.onMessagesDownload(answer.path("conversation").asInt(), messages);
            }
        });
    }

    /**
     * Posts to the chat route with the session of the logged-in user: the answer goes to onAnswer when the backend
     * accepts the request, or else the backend's error is shown and onFailure (may be null) runs.
     */
    private void post(String route, Map<String, String> params, final Runnable onFailure, final AnswerListener onAnswer) {
        // The token is put into the caller's map, which is sent as is.
        params.put("token", String.valueOf(GBAppApiUser.instance().getToken()));
        DataManager.instance().postRequest(GBLinksManager.getAppBaseURL() + CHAT_ROUTE + route, params, new IDataManager.RequestListener() {
            @Override
            public void requestDone(boolean success, JsonNode answer) {
                if (success) {
                    // Returns so that a success never shows the error or runs onFailure.
                    onAnswer.onAnswer(answer);
                    return;
                }
                // The application context is used, so the error can show without an activity;
                // without an "error" field, the default text is shown.
                Toast.makeText(GBApplication.getAppContext(), answer.path("error").asText("The server could not be reached"), Toast.LENGTH_LONG).show();
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        });
    }
}
