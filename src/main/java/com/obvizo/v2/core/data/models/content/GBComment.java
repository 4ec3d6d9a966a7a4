package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A comment on an item, as the backend lists it: its author's name, its text and its date.
 */
public class GBComment {

    private String mAuthor;
    private String mText;
    private String mDate;

    public GBComment(JsonNode node) {
        // Every field defaults to "", so a comment with missing fields still shows without nulls.
        mAuthor = node.path("author").asText("");
        mText = node.path("text").asText("");
        mDate = node.path("date").asText("");
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getText() {
        return mText;
    }

    public String getDate() {
        return mDate;
    }
}
