package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A conversation of the logged-in user, as the backend lists it {"id", "user", "lastmessage", "date", "unread"}: the
 * other user (null when that user's account is gone), the last message with its date, and whether it is unread.
 */
public class GBChatConversation {

    private final int mId;
    private final GBUserChat mOtherUser;
    private final String mLastMessage;
    private final String mDate;
    private final boolean mUnread;

    public GBChatConversation(JsonNode conversation, GBUserChat otherUser) {
        // asInt gives 0 for a missing id.
        mId = conversation.path("id").asInt();
        mOtherUser = otherUser;
        // A missing field becomes "" rather than null, and so does the date.
        mLastMessage = conversation.path("lastmessage").asText();
        mDate = conversation.path("date").asText();
        // False when the field is missing.
        mUnread = conversation.path("unread").asBoolean();
    }

    public int getId() {
        return mId;
    }

    public GBUserChat getOtherUser() {
        return mOtherUser;
    }

    public String getLastMessage() {
        return mLastMessage;
    }

    public String getDate() {
        return mDate;
    }

    public boolean isUnread() {
        return mUnread;
    }
}
