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

    /**
     * The label of a media's download progress.
     */
    public static String getDownloadInProgress() {
        return Settings.readString(languages(), "downloadinprogress");
    }

    public static String getTwitterFollow() {
        return Settings.readString(languages(), "twitterfollow");
    }
}
