package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A user met in the chat, as the backend gives it {"id", "name", "picture"}.
 */
public class GBUserChat {

    private final String mUserId;
    private final String mName;
    private final String mUrlPhoto;

    public GBUserChat(JsonNode user) {
        mUserId = user.path("id").asText();
        mName = user.path("name").asText();
        // textValue, unlike the fields above: no picture gives null, not "".
        mUrlPhoto = user.path("picture").textValue();
    }

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public String getUrlPhoto() {
        return mUrlPhoto;
    }
}
