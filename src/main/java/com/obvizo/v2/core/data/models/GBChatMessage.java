package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A message of a chat conversation, as the backend gives it {"from", "text"}: the id of its sender and the text.
 */
public class GBChatMessage {

    private final String mFromUserId;
    private final String mText;

    public GBChatMessage(JsonNode message) {
        // asText gives "" for a missing field. A numeric id becomes its text, so 42 gives "42".
        mFromUserId = message.path("from").asText();
        mText = message.path("text").asText();
    }

    public String getFromUserId() {
        return mFromUserId;
    }

    public String getText() {
        return mText;
    }
}
