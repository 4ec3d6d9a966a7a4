/*
 * Serves the app's interface texts as static getters, each reading one string under the
 * "languages" object of the settings root through Settings.readString. No text is cached here:
 * every call walks from Settings.root() again, so it returns whatever the settings hold at that
 * moment. Keys mostly mirror the getter's name lowercased without "get", as getAtHour reads
 * "athour". Adding a text means adding its key to the settings' languages object and a getter that
 * passes that exact key.
 */
package com.obvizo.v2.core.data.languages;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * The app's texts in the settings' language: static getters over the "languages" object of settings.json. The date
 * patterns hold the CommonConstants.DateTagFormatter tags, which are replaced by formatted dates.
 */
public class Languages {

    /**
     * This is the first step of every getter. JsonNode.path never returns null: without a
     * "languages" field it yields a missing node, so the lookup still reaches Settings.readString,
     * which decides what an absent text becomes. Settings.root() itself must be non-null, or this
     * call throws.
     */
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

    /**
     * The pattern is returned exactly as stored, with its tags unreplaced, as are the other
     * patterns down to getFromStartDateToEndDate; no date is read or formatted in this class.
     */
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
        // Each tab's key is built by prefixing: key "all" reads "tabtext.all", and a null key
        // reads "tabtext.null" by string concatenation. The dot is part of the key passed on, and
        // how it is resolved is left to Settings.readString.
        return Settings.readString(languages(), "tabtext." + key);
    }

    /**
     * The counts line of a Twitter account's header, with its tags {TWEETS}, {FOLLOWERS} and {FOLLOWING}.
     */
    public static String getTwitterInfos() {
        // The three count tags come back untouched; putting the counts in is left to the caller.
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

    public static String getLogin() {
        return Settings.readString(languages(), "login");
    }

    public static String getConnect() {
        return Settings.readString(languages(), "connect");
    }

    public static String getSearchPlaceholder() {
        return Settings.readString(languages(), "searchplaceholder");
    }

    public static String getRecentSearchTitle() {
        return Settings.readString(languages(), "recentsearchtitle");
    }

    /**
     * The prompt of a search screen before its first search.
     */
    public static String getSearchSomething() {
        return Settings.readString(languages(), "searchsomething");
    }

    public static String getSearchNoResult() {
        return Settings.readString(languages(), "searchnoresult");
    }

    public static String getSearch() {
        return Settings.readString(languages(), "search");
    }

    public static String getReset() {
        return Settings.readString(languages(), "reset");
    }

    public static String getName() {
        return Settings.readString(languages(), "name");
    }

    public static String getEmail() {
        return Settings.readString(languages(), "email");
    }

    public static String getPassword() {
        return Settings.readString(languages(), "password");
    }

    public static String getUserNameOrEmail() {
        return Settings.readString(languages(), "usernameoremail");
    }

    public static String getForgotPassword() {
        return Settings.readString(languages(), "forgotpassword");
    }

    public static String getOr() {
        return Settings.readString(languages(), "or");
    }

    public static String getSignup() {
        return Settings.readString(languages(), "signup");
    }

    public static String getNextStep() {
        return Settings.readString(languages(), "nextstep");
    }

    public static String getRegister() {
        return Settings.readString(languages(), "register");
    }

    /**
     * Only the message is returned; no email is checked in this class.
     */
    public static String getYourEmailIsInvalid() {
        return Settings.readString(languages(), "youremailisinvalid");
    }

    public static String getSpacesNotAllowed() {
        return Settings.readString(languages(), "spacesnotallowed");
    }

    public static String getYouMustAcceptTermsToSignup() {
        return Settings.readString(languages(), "youmustaccepttermstosignup");
    }

    /**
     * The key read is "agreewithtermsofservice". The lookup goes by this string, not by the
     * method's spelling, so renaming the method leaves it unchanged, while changing the key needs
     * settings.json to match.
     */
    public static String getAgreeWithTermsOfSerfice() {
        return Settings.readString(languages(), "agreewithtermsofservice");
    }

    /**
     * The same holds here: the key is "notyetregistered", spelled independently of the method
     * name.
     */
    public static String getNotYetRegistred() {
        return Settings.readString(languages(), "notyetregistered");
    }

    public static String getSkip() {
        return Settings.readString(languages(), "skip");
    }

    public static String getLogout() {
        return Settings.readString(languages(), "logout");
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

    public static String getEventDescriptionTitle() {
        return Settings.readString(languages(), "eventdescriptiontitle");
    }

    public static String getYes() {
        return Settings.readString(languages(), "yes");
    }

    public static String getNo() {
        return Settings.readString(languages(), "no");
    }

    /**
     * The label of a gift's redeem button.
     */
    public static String getRedeem() {
        return Settings.readString(languages(), "redeem");
    }

    public static String getYourMessage() {
        return Settings.readString(languages(), "yourmessage");
    }

    public static String getReply() {
        // The key "reply" sits in the same flat languages object as every other text, so it must
        // differ from all the keys above, or two getters would share one text.
        return Settings.readString(languages(), "reply");
    }
}
