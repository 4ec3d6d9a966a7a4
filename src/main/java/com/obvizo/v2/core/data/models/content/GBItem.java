package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;
import java.util.Date;

/**
 * An item of a section feed, read from its JSON object: the fields that every kind of item has. Serializable, so that
 * intents carry items to their detail screens.
 */
public class GBItem implements Serializable {

    private final JsonNode mJson;
    private String mId;
    private String mTitle;
    private String mSubtitle;
    private String mAuthor;
    // As the backend gives it, in one of CommonConstants.FORMATERS.
    private String mDate;

    public GBItem(JsonNode node) {
        mJson = node;
        // These default to "", so the String.replace calls in replaceTagsInString never get a null
        // replacement, which would throw.
        mId = node.path("id").asText("");
        mTitle = node.path("title").asText("");
        mSubtitle = node.path("subtitle").asText("");
        mAuthor = node.path("author").asText("");
        // Kept as text, null when missing, and parsed each time it is shown.
        mDate = node.path("date").textValue();
    }

    public String getId() {
        return mId;
    }

    /**
     * The JSON object the item was read from, enough to rebuild it (DataManager.createItem).
     */
    public JsonNode getJson() {
        return mJson;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAuthor() {
        return mAuthor;
    }

    /**
     * The infos line of the item in a list: the section's infos template with the item's tags replaced.
     */
    public String formatSubtitle(String sectionId) {
        return replaceTagsInString(Settings.getGbsettingsSectionsInfoscontenttype(sectionId, "{SUBTITLE}"));
    }

    /**
     * The item's date as a text (the app's DATETXT3 format, e.g. "12 March 2017"), empty when it has none.
     */
    public String getPostedOnString() {
        // When parsing gives no date, the text is empty rather than a placeholder.
        Date date = Utils.parseDate(mDate, CommonConstants.FORMATERS);
        return date != null ? Utils.replaceTokensWithFormattedDates("{START_DATETXT3}", date, null) : "";
    }

    /**
     * Replaces {TITLE}, {SUBTITLE}, {AUTHOR} and, when the item has a date, the {START_...} date tags
     * (CommonConstants.DateTagFormatter) by the item's values.
     */
    public String replaceTagsInString(String template) {
        // Every occurrence is replaced. With title "Match" and author "Club", "{AUTHOR} - {TITLE}"
        // gives "Club - Match".
        String text = template.replace("{TITLE}", mTitle).replace("{SUBTITLE}", mSubtitle).replace("{AUTHOR}", mAuthor);
        Date date = Utils.parseDate(mDate, CommonConstants.FORMATERS);
        // Without a parsed date, the {START_...} tags stay in the text as they are.
        return date != null ? Utils.replaceTokensWithFormattedDates(text, date, null) : text;
    }
}
