package com.obvizo.v2.core.data.languages;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * The app's texts in the settings' language: static getters over the "languages" object of settings.json. The date
 * patterns hold the CommonConstants.DateTagFormatter tags, which are replaced by formatted dates.
 */
public class Languages {

    private static JsonNode languages() {
        return Settings.root().path("languages");
    }

    public static String getCancel() {
        return Settings.readString(languages(), "cancel");
    }

    public static String getNow() {
        return Settings.readString(languages(), "now");
    }

    public static String getAtHour() {
        return Settings.readString(languages(), "athour");
    }

    public static String getEventStartDatePattern() {
        return Settings.readString(languages(), "eventstartdatepattern");
    }

    public static String getEventStartsEndsSameDayPattern() {
        return Settings.readString(languages(), "eventstartsendssamedaypattern");
    }

    public static String getFromHourToHour() {
        return Settings.readString(languages(), "fromhourtohour");
    }

    public static String getFromStartDateToEndDate() {
        return Settings.readString(languages(), "fromstartdatetoenddate");
    }

    /**
     * The label of a tab or choice by its key, e.g. "all".
     */
    public static String getTabText(String key) {
        return Settings.readString(languages(), "tabtext." + key);
    }

    /**
     * The counts line of a Twitter account's header, with its tags {TWEETS}, {FOLLOWERS} and {FOLLOWING}.
     */
    public static String getTwitterInfos() {
        return Settings.readString(languages(), "twitterinfos");
    }

    public static String getTwitterFollow() {
        return Settings.readString(languages(), "twitterfollow");
    }

    public static String getCommentsTitle() {
        return Settings.readString(languages(), "commentstitle");
    }

    public static String getNoComments() {
        return Settings.readString(languages(), "nocomments");
    }

    public static String getFirstToComment() {
        return Settings.readString(languages(), "firsttocomment");
    }

    public static String getCommentName() {
        return Settings.readString(languages(), "commentname");
    }

    public static String getCommentText() {
        return Settings.readString(languages(), "commenttext");
    }

    public static String getCommentSend() {
        return Settings.readString(languages(), "commentsend");
    }

    public static String getCommentEmpty() {
        return Settings.readString(languages(), "commentempty");
    }

    public static String getCommentNotSent() {
        return Settings.readString(languages(), "commentnotsent");
    }
}
