/*
 * Loads settings.json from the app's assets once, on the first call to any getter, and answers
 * every getter by walking that JSON tree. load keeps the root node and an ordered map of section
 * objects, after laying the global navbar keys under each section's own. root() and section(id)
 * hand those nodes out, and the typed readers turn a dotted path under them into a string, number,
 * colour, enum, font, image or gradient. A missing key does not throw: Jackson's path() yields a
 * missing node, which each reader maps to its own default, so an unreadable file behaves like an
 * empty one. Most getters below only choose the node (root or a section) and the path.
 */
package com.obvizo.v2.data;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's settings: static getters over the JSON document src/main/assets/settings.json, read at first use.
 * A section's getters read that section's object, found by its id; a missing key gives a plain default. The public
 * readers (one per kind of value) are shared with NavbarSettings and Languages.
 */
public class Settings {

    /**
     * Log tag for the message written when the file cannot be read.
     */
    private static final String TAG = Settings.class.getSimpleName();
    private static final String SETTINGS_ASSET = "settings.json";

    /**
     * Non-null once load has run, even after a failed read (it then holds the missing node), so
     * the body of load runs once per process.
     */
    private static JsonNode sRoot;
    /**
     * Section id to section object, in the order of the "sections" array.
     */
    private static Map<String, JsonNode> sSections;

    // region Document

    /**
     * Reads the document once. Each section's "navbar" object is laid over a copy of the global "navbar" object, so
     * a section only gives the navbar keys where it differs.
     */
    private static synchronized void load() {
        // Every reader passes through here via root() or section(); synchronized makes the first
        // load happen once even when threads race.
        if (sRoot != null) {
            return;
        }
        // Starts as the missing node, so a file that is absent or does not parse still leaves a
        // root on which every path is missing.
        JsonNode root = MissingNode.getInstance();
        // try-with-resources closes the asset stream whether or not the parse succeeds.
        try (InputStream in = GBApplication.getAppContext().getAssets().open(SETTINGS_ASSET)) {
            root = new ObjectMapper().readTree(in);
        } catch (Exception e) {
            GBLog.e(TAG, "Settings not read, defaults are used", e);
        }
        Map<String, JsonNode> sections = new LinkedHashMap<>();
        // path("sections") walks an array's elements or an object's values, and a missing node
        // yields nothing, which leaves the map empty.
        for (JsonNode section : root.path("sections")) {
            // The merge runs only when both the section and the global navbar are objects;
            // otherwise the section keeps its navbar node unchanged.
            if (section.isObject() && root.path("navbar").isObject()) {
                // deepCopy gives each section its own navbar object, so one section's overrides
                // leave the global object and the other sections as they were.
                ObjectNode navbar = ((ObjectNode) root.path("navbar")).deepCopy();
                if (section.path("navbar").isObject()) {
                    // setAll replaces top-level keys only. A global {"height": 44, "titlefont":
                    // {...}} with a section {"titlefont": {"size": 18}} gives height 44 and a
                    // titlefont holding only size 18; the other keys of the global font are
                    // dropped.
                    navbar.setAll((ObjectNode) section.path("navbar"));
                }
                ((ObjectNode) section).set("navbar", navbar);
            }
            // The merged navbar is written into the parsed tree itself, so root().path("sections")
            // shows it too. A repeated id keeps the first one's place in the order but maps to the
            // later object.
            sections.put(section.path("id").asText(), section);
        }
        // sSections is assigned before sRoot, since the early return above tests sRoot alone.
        sSections = sections;
        sRoot = root;
    }

    /**
     * The whole document, or the missing node after a failed read; WidgetsSettings reads its
     * "widgets" object from here.
     */
    public static JsonNode root() {
        load();
        return sRoot;
    }

    /**
     * The object of the section with this id, or a missing node (all defaults) when there is none.
     */
    public static JsonNode section(String sectionId) {
        load();
        // Lookup by exact id; a null id also finds nothing and falls back to the missing node.
        JsonNode section = sSections.get(sectionId);
        return section != null ? section : MissingNode.getInstance();
    }

    // endregion

    // region Readers

    /**
     * The node at a dotted path ("navbar.titlefont.color"); a number steps into an array.
     */
    private static JsonNode at(JsonNode node, String path) {
        // split takes a regular expression, hence the escaped dot.
        for (String key : path.split("\\.")) {
            // Inside an array the key must be an integer, or parseInt throws
            // NumberFormatException. An index past either end, -1 included, gives the missing
            // node, and every step after a missing node stays missing.
            node = node.isArray() ? node.path(Integer.parseInt(key)) : node.path(key);
        }
        return node;
    }

    public static String readString(JsonNode node, String path) {
        // asText("") gives "" for a missing node; a number or boolean comes back as its text, so
        // 12 reads as "12".
        return at(node, path).asText("");
    }

    /**
     * Walks the node's elements whatever their kind, an object's values included; a missing or
     * scalar node yields an empty array, never null.
     */
    public static String[] readStrings(JsonNode node, String path) {
        List<String> strings = new ArrayList<>();
        for (JsonNode value : at(node, path)) {
            strings.add(value.asText());
        }
        return strings.toArray(new String[0]);
    }

    public static int readInt(JsonNode node, String path) {
        // asInt(0) parses a numeric text such as "12" and truncates a fractional number (2.9 gives
        // 2); anything else, a missing key included, gives 0.
        return at(node, path).asInt(0);
    }

    public static float readFloat(JsonNode node, String path) {
        // Read as a double and narrowed to float, with no clamping, so an opacity of 1.5 stays
        // 1.5.
        return (float) at(node, path).asDouble(0);
    }

    public static boolean readBoolean(JsonNode node, String path) {
        // asBoolean(false) is true for JSON true, for a nonzero number and for the text "true";
        // everything else, a missing key included, is false.
        return at(node, path).asBoolean(false);
    }

    /**
     * A colour "#AARRGGBB" (or "#RRGGBB"); missing or malformed is 0, transparent.
     */
    public static int readColor(JsonNode node, String path) {
        try {
            // Color.parseColor also accepts the colour names Android knows, such as "red".
            // "#80FF0000" gives 0x80FF0000, red at about half opacity, and "#FF0000" is given
            // alpha FF.
            return Color.parseColor(at(node, path).asText(""));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * defaultValue must not be null: its getDeclaringClass picks the enum to search. Matching is
     * by exact constant name, so "unknown" does not find UNKNOWN and gives the default, as does a
     * missing key, whose text is "".
     */
    public static <E extends Enum<E>> E readEnum(JsonNode node, String path, E defaultValue) {
        try {
            return Enum.valueOf(defaultValue.getDeclaringClass(), at(node, path).asText(""));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /**
     * A font {"url", "size", "color"}: never null, a new object each time; without a colour it is black.
     */
    public static GBSettingsFont readFont(JsonNode node, String path) {
        JsonNode font = at(node, path);
        // has("color") is true for any color key, even one that does not parse: that case gives
        // transparent 0, and only an absent key gives black.
        int color = font.has("color") ? readColor(font, "color") : Color.BLACK;
        // textValue is null when url is missing or not a string, so this font's url can be null,
        // unlike the readString getters that give ""; a missing size is 0.
        return new GBSettingsFont(font.path("url").textValue(), readInt(font, "size"), color);
    }

    /**
     * An image {"imageurl", "colored"}, or null when the settings have none.
     */
    public static GBSettingsImage readImage(JsonNode node, String path) {
        JsonNode image = at(node, path);
        // Only a JSON object counts; a string or an array at that path also gives null, so callers
        // have to check.
        return image.isObject() ? new GBSettingsImage(readString(image, "imageurl"), readBoolean(image, "colored")) : null;
    }

    /**
     * A gradient {"enabled", "startcolor", "endcolor", "vertical"}: never null, disabled when missing.
     */
    public static GBSettingsGradient readGradient(JsonNode node, String path) {
        JsonNode gradient = at(node, path);
        // Built from the same readers, so a missing gradient comes back with enabled and vertical
        // false and both colours transparent 0.
        return new GBSettingsGradient(readBoolean(gradient, "enabled"), readColor(gradient, "startcolor"), readColor(gradient, "endcolor"), readBoolean(gradient, "vertical"));
    }

    // endregion

    // region Global

    /**
     * The backend's base url, that every request starts from.
     */
    public static String getGbsettingsAppbaseurl() {
        // Read exactly as stored; "" when unset.
        return readString(root(), "appbaseurl");
    }

    /**
     * The id of the app's campaign on its own ads network (the backend's ad settings).
     */
    public static String getGbsettingsAdsCampaignid() {
        // "" when the settings give no campaign; GBWidgetAdsIndicator builds its InternalAdItem
        // from this value on its first bind.
        return readString(root(), "ads.campaignid");
    }

    /**
     * 0: a banner image at least as wide as the screen is stretched over the banner's strip; otherwise it keeps its
     * proportions.
     */
    public static int getGbsettingsAdsBannerStretch() {
        // A missing key reads as 0, so the stretching case is the default.
        return readInt(root(), "ads.bannerstretch");
    }

    /**
     * True when the start shows the campaign's splash ad before the home section.
     */
    public static boolean getGbsettingsAdsSplashenabled() {
        return readBoolean(root(), "ads.splashenabled");
    }

    public static boolean getGbsettingsIsrestricted() {
        // App-wide flag; sections do not inherit it, since
        // getGbsettingsSectionsIsrestrictedWithPath reads only the section's own key.
        return readBoolean(root(), "isrestricted");
    }

    public static int getGbsettingsLoadmoreTextcolor() {
        return readColor(root(), "loadmore.textcolor");
    }

    /**
     * The HTML page of an article's detail, its [CONTENT] replaced by the article's; empty when the settings give none.
     */
    public static String getGbsettingsArticlehtmltemplate() {
        return readString(root(), "articlehtmltemplate");
    }

    public static String getGbsettingsDatelocalisationLocale() {
        // Each datelocalisation getter returns the raw text under its key, "" when unset;
        // formattxt1 to formattxt8 are eight separate keys, read one by one.
        return readString(root(), "datelocalisation.locale");
    }

    public static String getGbsettingsDatelocalisationFormathour() {
        return readString(root(), "datelocalisation.formathour");
    }

    public static String getGbsettingsDatelocalisationFormattxt1() {
        return readString(root(), "datelocalisation.formattxt1");
    }

    public static String getGbsettingsDatelocalisationFormattxt2() {
        return readString(root(), "datelocalisation.formattxt2");
    }

    public static String getGbsettingsDatelocalisationFormattxt3() {
        return readString(root(), "datelocalisation.formattxt3");
    }

    public static String getGbsettingsDatelocalisationFormattxt4() {
        return readString(root(), "datelocalisation.formattxt4");
    }

    public static String getGbsettingsDatelocalisationFormattxt5() {
        return readString(root(), "datelocalisation.formattxt5");
    }

    public static String getGbsettingsDatelocalisationFormattxt6() {
        return readString(root(), "datelocalisation.formattxt6");
    }

    public static String getGbsettingsDatelocalisationFormattxt7() {
        return readString(root(), "datelocalisation.formattxt7");
    }

    public static String getGbsettingsDatelocalisationFormattxt8() {
        return readString(root(), "datelocalisation.formattxt8");
    }

    // endregion

    // region Notifications

    /**
     * The chat section, which chat pushes open.
     */
    public static String getChatSectionId() {
        // Read from the root, not from a section; "" when unset.
        return readString(root(), "chatsectionid");
    }

    /**
     * True when each push gets its own notification; false when a push replaces the last one of its type.
     */
    public static boolean getGbsettingsKeeppushhistory() {
        return readBoolean(root(), "keeppushhistory");
    }

    /**
     * The background image of a geopush's pop-up, by the key "alertId" + the geopush's id; empty when it has none.
     */
    public static String getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl(String key) {
        // The key is spliced into the dotted path, so a key containing a dot would be read as two
        // levels; an image that is missing at any level gives "".
        return readString(root(), "notifview.custombackgrounds." + key + ".backgroundimage.imageurl");
    }

    public static int getGbsettingsNotifviewBackgroundcolor() {
        // The pop-up's colour getters here each give 0, fully transparent, when their key is
        // missing, and its text getters give "".
        return readColor(root(), "notifview.backgroundcolor");
    }

    public static int getGbsettingsNotifviewTextfontColor() {
        return readColor(root(), "notifview.textfont.color");
    }

    public static int getGbsettingsNotifviewCancelbuttonbackgroundcolor() {
        return readColor(root(), "notifview.cancelbuttonbackgroundcolor");
    }

    public static int getGbsettingsNotifviewCancelbuttontextcolor() {
        return readColor(root(), "notifview.cancelbuttontextcolor");
    }

    public static String getGbsettingsNotifviewCancelText() {
        return readString(root(), "notifview.canceltext");
    }

    public static int getGbsettingsNotifviewOkbuttonbackgroundcolor() {
        return readColor(root(), "notifview.okbuttonbackgroundcolor");
    }

    public static int getGbsettingsNotifviewOkbuttontextcolor() {
        return readColor(root(), "notifview.okbuttontextcolor");
    }

    public static String getGbsettingsNotifviewOkbuttontext() {
        return readString(root(), "notifview.okbuttontext");
    }

    // endregion

    // region Not found page

    public static int getGbsettingsNotfoundBackgroundcolor() {
        // The notfound getters are independent: showimage404 false does not stop
        // getGbsettingsNotfoundImage404Imageurl from returning its url.
        return readColor(root(), "notfound.backgroundcolor");
    }

    public static boolean getGbsettingsNotfoundShowimage404() {
        return readBoolean(root(), "notfound.showimage404");
    }

    public static String getGbsettingsNotfoundImage404Imageurl() {
        return readString(root(), "notfound.image404.imageurl");
    }

    public static int getGbsettingsNotfoundTitlecolor() {
        return readColor(root(), "notfound.titlecolor");
    }

    public static String getGbsettingsNotfoundTitle() {
        return readString(root(), "notfound.title");
    }

    public static String getGbsettingsNotfoundBaseline() {
        return readString(root(), "notfound.baseline");
    }

    public static GBSettingsFont getGbsettingsNotfoundTextFont() {
        // A new font on each call; its url is null when unset and its colour black.
        return readFont(root(), "notfound.textfont");
    }

    public static String getGbsettingsNotfoundText() {
        return readString(root(), "notfound.text");
    }

    // endregion

    // region Login

    /**
     * The login gate's template: GBLoginActivity shows the long, short or social login fragment.
     */
    public static SettingsConstants.LoginTemplate getGbsettingsLoginTemplate() {
        // LONG when the template is missing or names no constant.
        return readEnum(root(), "login.template", SettingsConstants.LoginTemplate.LONG);
    }

    public static boolean getGbsettingsLoginAutofilllogin() {
        // Each login flag is false when its key is missing.
        return readBoolean(root(), "login.autofilllogin");
    }

    public static boolean getGbsettingsLoginSignupenabled() {
        return readBoolean(root(), "login.signupenabled");
    }

    /**
     * Only the flag; the Facebook app id is a separate key under facebook.appid.
     */
    public static boolean getGbsettingsLoginFacebookenabled() {
        return readBoolean(root(), "login.facebookenabled");
    }

    public static boolean getGbsettingsLoginTwitterenabled() {
        return readBoolean(root(), "login.twitterenabled");
    }

    public static boolean getGbsettingsLoginMustacceptterms() {
        return readBoolean(root(), "login.mustacceptterms");
    }

    /**
     * The terms of use, shown by TermsDetailClassicActivity.
     */
    public static String getGbsettingsLoginTerms() {
        return readString(root(), "login.terms");
    }

    /**
     * True when the login gate of a section of this type offers to skip it ("login.skipmoduletypes").
     */
    public static boolean getGbsettingsLoginSkipenabled(SettingsConstants.ModuleType moduleType) {
        // The list is read again on each call. A listed "X" matches only the constant named
        // exactly X, and moduleType must not be null, since its name() is called.
        return Arrays.asList(readStrings(root(), "login.skipmoduletypes")).contains(moduleType.name());
    }

    public static int getGbsettingsLoginBackgroundcolor() {
        return readColor(root(), "login.backgroundcolor");
    }

    public static String getGbsettingsLoginEffectbackgroundimageImageurl() {
        return readString(root(), "login.effectbackgroundimage.imageurl");
    }

    public static String getGbsettingsLoginLogoImageurl() {
        return readString(root(), "login.logo.imageurl");
    }

    public static String getGbsettingsLoginTitle() {
        return readString(root(), "login.title");
    }

    public static GBSettingsFont getGbsettingsLoginTitlefont() {
        // Reads the whole titlefont object, which the three getters after it read field by field;
        // those give a url of "" when unset, where readFont's url is null.
        return readFont(root(), "login.titlefont");
    }

    public static String getGbsettingsLoginTitlefontUrl() {
        return readString(root(), "login.titlefont.url");
    }

    public static int getGbsettingsLoginTitlefontSize() {
        return readInt(root(), "login.titlefont.size");
    }

    public static int getGbsettingsLoginTitlefontColor() {
        return readColor(root(), "login.titlefont.color");
    }

    public static GBSettingsGradient getGbsettingsLoginTitlefontColorgradient() {
        // The key is titlefontcolorgradient, a sibling of titlefont and not inside it.
        return readGradient(root(), "login.titlefontcolorgradient");
    }

    public static String getGbsettingsLoginBaseline() {
        return readString(root(), "login.baseline");
    }

    public static String getGbsettingsLoginBaselinefontUrl() {
        return readString(root(), "login.baselinefont.url");
    }

    public static int getGbsettingsLoginBaselinefontSize() {
        return readInt(root(), "login.baselinefont.size");
    }

    public static int getGbsettingsLoginBaselinefontColor() {
        return readColor(root(), "login.baselinefont.color");
    }

    public static String getGbsettingsLoginTextfontUrl() {
        return readString(root(), "login.textfont.url");
    }

    public static int getGbsettingsLoginTextfontColor() {
        return readColor(root(), "login.textfont.color");
    }

    public static String getGbsettingsLoginFieldtextfontUrl() {
        return readString(root(), "login.fieldtextfont.url");
    }

    public static int getGbsettingsLoginFieldtextfontSize() {
        return readInt(root(), "login.fieldtextfont.size");
    }

    public static String getGbsettingsLoginLoginbuttontext() {
        return readString(root(), "login.loginbuttontext");
    }

    public static GBSettingsFont getGbsettingsLoginLoginButtontextfont() {
        return readFont(root(), "login.loginbuttontextfont");
    }

    public static int getGbsettingsLoginLoginbuttonbackgroundcolor() {
        return readColor(root(), "login.loginbuttonbackgroundcolor");
    }

    public static float getGbsettingsLoginLoginbuttonbackgroundopacity() {
        // The opacity is read as stored, with no clamping.
        return readFloat(root(), "login.loginbuttonbackgroundopacity");
    }

    public static GBSettingsGradient getGbsettingsLoginLoginbuttonbackgroundcolorgradient() {
        return readGradient(root(), "login.loginbuttonbackgroundcolorgradient");
    }

    public static String getGbsettingsLoginSigninbuttontext() {
        return readString(root(), "login.signinbuttontext");
    }

    public static GBSettingsFont getGbsettingsLoginSigninButtontextfont() {
        return readFont(root(), "login.signinbuttontextfont");
    }

    public static int getGbsettingsLoginSigninbuttonbackgroundcolor() {
        return readColor(root(), "login.signinbuttonbackgroundcolor");
    }

    public static float getGbsettingsLoginSigninbuttonbackgroundopacity() {
        return readFloat(root(), "login.signinbuttonbackgroundopacity");
    }

    public static GBSettingsGradient getGbsettingsLoginSiginbuttonbackgroundcolorgradient() {
        return readGradient(root(), "login.signinbuttonbackgroundcolorgradient");
    }

    public static GBSettingsFont getGbsettingsLoginSkipButtontextfont() {
        return readFont(root(), "login.skipbuttontextfont");
    }

    public static int getGbsettingsLoginSkipbuttonbackgroundcolor() {
        return readColor(root(), "login.skipbuttonbackgroundcolor");
    }

    public static String getGbsettingsLoginUnauthorizedtitle() {
        // The unauthorized title and subtitle are "" when unset.
        return readString(root(), "login.unauthorizedtitle");
    }

    public static String getGbsettingsLoginUnauthorizedsubtitle() {
        return readString(root(), "login.unauthorizedsubtitle");
    }

    /**
     * The app's Facebook id; without one there is no Facebook login.
     */
    public static String getGbsettingsFacebookAppid() {
        return readString(root(), "facebook.appid");
    }

    /**
     * The app's Twitter key; without one there is no Twitter login.
     */
    public static String getGbsettingsTwitterConsumerkey() {
        return readString(root(), "twitter.consumerkey");
    }


    // endregion

    // region Sections

    /**
     * The ids of the sections in settings order; the first is the home section.
     */
    public static List<String> getGbsettingsSectionsIds() {
        load();
        // Copies the map's keys, so callers may change the list without touching the cache; it is
        // empty when the file has no sections.
        return new ArrayList<>(sSections.keySet());
    }

    public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) {
        // UNKNOWN when the type is missing or is not an exact ModuleType name.
        return readEnum(section(sectionId), "type", SettingsConstants.ModuleType.UNKNOWN);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) {
        // The template and the detail template fall back to DEFAULT independently of each other.
        return readEnum(section(sectionId), "template", SettingsConstants.TemplateType.DEFAULT);
    }

    public static SettingsConstants.TemplateType getGbsettingsSectionsDetailTemplate(String sectionId) {
        return readEnum(section(sectionId), "detailtemplate", SettingsConstants.TemplateType.DEFAULT);
    }

    public static String getGbsettingsSectionsTitle(String sectionId) {
        return readString(section(sectionId), "title");
    }

    public static String getGbsettingsSectionsTitlefontUrl(String sectionId) {
        // null, not "", when the section's titlefont has no url, since readFont takes the url with
        // textValue.
        return readFont(section(sectionId), "titlefont").getUrl();
    }

    public static boolean getGbsettingsSectionsIsrestrictedWithPath(String sectionId) {
        // Same key as the app-wide getGbsettingsIsrestricted, but read from the section's object:
        // false when the section leaves it out, whatever the root says.
        return readBoolean(section(sectionId), "isrestricted");
    }

    /**
     * The user groups allowed into the section; none means every logged-in user.
     */
    public static String[] getGbsettingsSectionsGroups(String sectionId) {
        return readStrings(section(sectionId), "groups");
    }

    public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int index) {
        // The index is spliced into the path; an index past the end of the fields array gives
        // false.
        return readBoolean(section(sectionId), "fields." + index + ".required");
    }

    public static boolean getGBSettingsSectionsDisableiframemanagement(String sectionId) {
        return readBoolean(section(sectionId), "disableiframemanagement");
    }

    public static SettingsConstants.BulletDisplayType getGbsettingsSectionsBulletDisplay(String sectionId) {
        // START_DATE when unset or unmatched.
        return readEnum(section(sectionId), "bulletdisplay", SettingsConstants.BulletDisplayType.START_DATE);
    }

    public static boolean getGbsettingsSectionsExoplayerenabled(String sectionId) {
        return readBoolean(section(sectionId), "exoplayerenabled");
    }

    public static boolean getGbsettingsSectionsShowthumb(String sectionId) {
        return readBoolean(section(sectionId), "showthumb");
    }

    /**
     * The top margin of the section's content, in dp, or in pixels when inPixels.
     */
    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) {
        // With inPixels the dp value goes through UiUtils.convertDpToPixel; a missing margin is 0
        // before that call.
        return inPixels ? UiUtils.convertDpToPixel(readInt(section(sectionId), "margintop")) : readInt(section(sectionId), "margintop");
    }

    public static GBSettingsImage getGbsettingsSectionsAdvancedsearchFiltericon(String sectionId) {
        // null when advancedsearch.filtericon is not an object.
        return readImage(section(sectionId), "advancedsearch.filtericon");
    }

    public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) {
        // Only the flag; getGbsettingsSectionsHasCategories combines it with the item count.
        return readBoolean(section(sectionId), "subsections.enabled");
    }

    public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
        // size() of the node: an array's length, an object's key count, or 0 when missing.
        return at(section(sectionId), "subsections.items").size();
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int subsectionIndex) {
        return readString(section(sectionId), "subsections.items." + subsectionIndex + ".title");
    }

    /**
     * The full url of the feed of the section's subsection, or of the section's own feed when the subsection gives
     * none (no subsections, index -1); null when there is no feed. Settings give the path on the backend.
     */
    public static String getGbsettingsSectionsFeedurl(String sectionId, int subsectionIndex) {
        // Index -1 makes at() step to array index -1, which is missing, so path becomes "" and the
        // section's own feedurl is used.
        String path = readString(section(sectionId), "subsections.items." + subsectionIndex + ".feedurl");
        if (path.isEmpty()) {
            path = readString(section(sectionId), "feedurl");
        }
        // Plain concatenation: no slash is added between the base url and the path.
        return path.isEmpty() ? null : GBLinksManager.getAppBaseURL() + path;
    }

    /**
     * The template of the infos line of the section's items (item tags, see GBItem.replaceTagsInString), or the
     * default when the section gives none.
     */
    public static String getGbsettingsSectionsInfoscontenttype(String sectionId, String defaultValue) {
        String template = readString(section(sectionId), "infoscontenttype");
        // An empty template counts as unset, so "" in the settings also gives defaultValue.
        return template.isEmpty() ? defaultValue : template;
    }

    /**
     * True when the section has more than one subsection to choose from.
     */
    public static boolean getGbsettingsSectionsHasCategories(String sectionId) {
        // Enabled with exactly one item gives false, and so do two items with enabled false.
        return getGbsettingsSectionsSubsectionsEnabled(sectionId) && getGbsettingsSectionsSubsectionsCount(sectionId) > 1;
    }

    public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
        return readEnum(section(sectionId), "categories.template", SettingsConstants.CategoryTemplate.NONE);
    }

    public static SettingsConstants.CategoryNavbarTitle getGbsettingsSectionsCategoriesNavbartitle(String sectionId) {
        // LOGO_ONLY when missing or unmatched.
        return readEnum(section(sectionId), "categories.navbartitle", SettingsConstants.CategoryNavbarTitle.LOGO_ONLY);
    }

    // endregion

    // region Video cells

    public static SettingsConstants.VideoItem getGbsettingsSectionsVideoitem(String sectionId) {
        // PLAY when the key is missing or is not an exact VideoItem name.
        return readEnum(section(sectionId), "videoitem", SettingsConstants.VideoItem.PLAY);
    }

    public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) {
        // Same scheme as getGbsettingsSectionsMarginTop, for the left margin; the right and bottom
        // getters below follow it too.
        return inPixels ? UiUtils.convertDpToPixel(readInt(section(sectionId), "marginleft")) : readInt(section(sectionId), "marginleft");
    }

    public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) {
        return inPixels ? UiUtils.convertDpToPixel(readInt(section(sectionId), "marginright")) : readInt(section(sectionId), "marginright");
    }

    public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) {
        return inPixels ? UiUtils.convertDpToPixel(readInt(section(sectionId), "marginbottom")) : readInt(section(sectionId), "marginbottom");
    }

    public static GBSettingsFont getGbsettingsSectionsUnefont(String sectionId) {
        return readFont(section(sectionId), "unefont");
    }

    public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String sectionId) {
        return readFont(section(sectionId), "unesubtitlefont");
    }

    public static float getGbsettingsSectionsUneopacity(String sectionId) {
        // The une opacity is read as stored, with no clamping.
        return readFloat(section(sectionId), "uneopacity");
    }

    public static int getGbsettingsSectionsUnebackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "unebackgroundcolor");
    }

    public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) {
        return readFont(section(sectionId), "authorfont");
    }

    public static boolean getGbsettingsSectionsShowauthor(String sectionId) {
        return readBoolean(section(sectionId), "showauthor");
    }

    public static boolean getGbsettingsSectionCenterTitleAndInfos(String sectionId) {
        return readBoolean(section(sectionId), "centertitleandinfos");
    }

    public static int getGbsettingsSectionsPagerOncolor(String sectionId) {
        return readColor(section(sectionId), "pager.oncolor");
    }

    public static int getGbsettingsSectionsPagerOffcolor(String sectionId) {
        return readColor(section(sectionId), "pager.offcolor");
    }

    public static SettingsConstants.EffectImage getGbsettingsSectionsEffectImage(String sectionId) {
        // Read as the EffectImage enum, NONE when the text matches no constant; a numeric value
        // like the int-read effectimage keys use would not match, and gives NONE.
        return readEnum(section(sectionId), "effectimage", SettingsConstants.EffectImage.NONE);
    }

    public static boolean getGbsettingsSectionsMinimalShowuppercase(String sectionId) {
        return readBoolean(section(sectionId), "minimal.showuppercase");
    }

    public static int getGbsettingsSectionsMinimalArticleparamsCount(String sectionId) {
        // Counts the entries of minimal.articleparams; read each one with the next getter, for
        // indexes 0 to count - 1.
        return at(section(sectionId), "minimal.articleparams").size();
    }

    public static SettingsConstants.MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(String sectionId, int index) {
        // TITLE when an entry is missing or names no constant, so an index out of range also gives
        // TITLE.
        return readEnum(section(sectionId), "minimal.articleparams." + index, SettingsConstants.MinimalArticlesParams.TITLE);
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId) {
        return readFont(section(sectionId), "minimal.titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId) {
        return readFont(section(sectionId), "minimal.subtitlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId) {
        return readFont(section(sectionId), "minimal.authorfont");
    }

    public static boolean getGbsettingsSectionsMinimalShowinfos(String sectionId) {
        return readBoolean(section(sectionId), "minimal.showinfos");
    }

    /**
     * 0 none, 1 black gradient, 2 dark overlay (UiUtils.generateEffectImageOverlay).
     */
    public static int getGbsettingsSectionsMinimalEffectimage(String sectionId) {
        return readInt(section(sectionId), "minimal.effectimage");
    }

    /**
     * The Gravity flags of a minimal cell's texts (e.g. 81, bottom and centred), or defaultGravity when unset.
     */
    public static int getGbsettingsSectionMinimalContentAlignGravity(String sectionId, int defaultGravity) {
        // asInt also parses a numeric text; a missing key or a non-number gives defaultGravity,
        // not 0.
        return at(section(sectionId), "minimal.contentaligngravity").asInt(defaultGravity);
    }

    // endregion

    // region List cells

    public static boolean getGbsettingsSectionsIsrtl(String sectionId) {
        return readBoolean(section(sectionId), "isrtl");
    }

    public static boolean getGbsettingsSectionsShowinfos(String sectionId) {
        return readBoolean(section(sectionId), "showinfos");
    }

    public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) {
        return readFont(section(sectionId), "titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) {
        return readFont(section(sectionId), "subtitlefont");
    }

    public static SettingsConstants.ThumbPosition getGbsettingsSectionsThumbposition(String sectionId) {
        // LEFT when unset; the thumb format below falls back to WIDE.
        return readEnum(section(sectionId), "thumbposition", SettingsConstants.ThumbPosition.LEFT);
    }

    public static SettingsConstants.ThumbFormat getGbsettingsSectionsThumbformat(String sectionId) {
        return readEnum(section(sectionId), "thumbformat", SettingsConstants.ThumbFormat.WIDE);
    }

    public static int getGbsettingsSectionsCellbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "cellbackgroundcolor");
    }

    public static int getGbsettingsSectionsBordercolor(String sectionId) {
        return readColor(section(sectionId), "bordercolor");
    }

    public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) {
        // Taken from the subtitle font, so it is black when that font sets no colour, not
        // transparent like the plain colour getters.
        return getGbsettingsSectionsSubtitlefont(sectionId).getColor();
    }

    /**
     * The background of a list's empty panel: its colour and its opacity (0 to 1).
     */
    public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "listbackgroundcolor");
    }

    public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) {
        return readFloat(section(sectionId), "listbackgroundopacity");
    }

    /**
     * The text of a list's empty panel.
     */
    public static String getGbsettingsSectionsEmptytext(String sectionId) {
        return readString(section(sectionId), "emptytext");
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) {
        // PLAIN when unset or unmatched.
        return readEnum(section(sectionId), "separatortype", SettingsConstants.SeparatorType.PLAIN);
    }

    public static int getGbsettingsSectionsSeparatorcolor(String sectionId) {
        return readColor(section(sectionId), "separatorcolor");
    }

    // endregion

    // region Chat

    public static String getGbsettingsSectionsNamefontUrl(String sectionId) {
        // Each chat font getter reads its whole font again and keeps one field: url null, size 0
        // and colour black when unset.
        return readFont(section(sectionId), "namefont").getUrl();
    }

    public static int getGbsettingsSectionsNamefontSize(String sectionId) {
        return readFont(section(sectionId), "namefont").getSize();
    }

    public static int getGbsettingsSectionsNamefontColor(String sectionId) {
        return readFont(section(sectionId), "namefont").getColor();
    }

    public static String getGbsettingsSectionsTextfontUrl(String sectionId) {
        return readFont(section(sectionId), "textfont").getUrl();
    }

    public static int getGbsettingsSectionsTextfontSize(String sectionId) {
        return readFont(section(sectionId), "textfont").getSize();
    }

    public static int getGbsettingsSectionsTextfontColor(String sectionId) {
        return readFont(section(sectionId), "textfont").getColor();
    }

    public static String getGbsettingsSectionsInfosfontUrl(String sectionId) {
        return readFont(section(sectionId), "infosfont").getUrl();
    }

    public static int getGbsettingsSectionsInfosfontSize(String sectionId) {
        return readFont(section(sectionId), "infosfont").getSize();
    }

    public static int getGbsettingsSectionsInfosfontColor(String sectionId) {
        return readFont(section(sectionId), "infosfont").getColor();
    }

    /**
     * The length after which a summary is cut, 0 for none.
     */
    public static int getGbsettingsSectionsCesuresummary(String sectionId) {
        return readInt(section(sectionId), "cesuresummary");
    }

    public static int getGbsettingsSectionsActionButtonbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "actionbutton.backgroundcolor");
    }

    public static int getGbsettingsSectionsActionButtonSecondbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "actionbutton.secondbackgroundcolor");
    }

    public static int getGbsettingsSectionsActionButtonThirdbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "actionbutton.thirdbackgroundcolor");
    }

    public static int getGbsettingsSectionsActionIconcolor(String sectionId) {
        // The key is iconcolor inside actionbutton, next to the three background colours.
        return readColor(section(sectionId), "actionbutton.iconcolor");
    }

    // endregion

    // region Twitter

    /**
     * The template of a subsection's page, DEFAULT when the subsection gives none (it then has the section's).
     */
    public static SettingsConstants.TemplateType getGbsettingsSectionsSubsectionsTemplate(String sectionId, int subsectionIndex) {
        return readEnum(section(sectionId), "subsections.items." + subsectionIndex + ".template", SettingsConstants.TemplateType.DEFAULT);
    }

    /**
     * The font of a tweet's text.
     */
    public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) {
        // The same textfont key that the chat getters read field by field, here returned as a
        // whole font.
        return readFont(section(sectionId), "textfont");
    }

    /**
     * The rounding of the account's picture, from 0 (square) to 1 (circle).
     */
    public static float getGbsettingsSectionsProfilepicradius(String sectionId) {
        return readFloat(section(sectionId), "profilepicradius");
    }

    public static int getGbsettingsSectionsBannertitlefontColor(String sectionId) {
        // The banner and profile font getters work like the chat ones: one readFont per call, one
        // field kept.
        return readFont(section(sectionId), "bannertitlefont").getColor();
    }

    public static int getGbsettingsSectionsBannertitlefontSize(String sectionId) {
        return readFont(section(sectionId), "bannertitlefont").getSize();
    }

    public static String getGbsettingsSectionsBannertitlefontUrl(String sectionId) {
        return readFont(section(sectionId), "bannertitlefont").getUrl();
    }

    public static int getGbsettingsSectionsBannersubtitlefontColor(String sectionId) {
        return readFont(section(sectionId), "bannersubtitlefont").getColor();
    }

    public static int getGbsettingsSectionsBannersubtitlefontSize(String sectionId) {
        return readFont(section(sectionId), "bannersubtitlefont").getSize();
    }

    public static String getGbsettingsSectionsBannersubtitlefontUrl(String sectionId) {
        return readFont(section(sectionId), "bannersubtitlefont").getUrl();
    }

    public static int getGbsettingsSectionsBannerinfosfontColor(String sectionId) {
        return readFont(section(sectionId), "bannerinfosfont").getColor();
    }

    public static int getGbsettingsSectionsBannerinfosfontSize(String sectionId) {
        return readFont(section(sectionId), "bannerinfosfont").getSize();
    }

    public static String getGbsettingsSectionsBannerinfosfontUrl(String sectionId) {
        return readFont(section(sectionId), "bannerinfosfont").getUrl();
    }

    public static int getGbsettingsSectionsProfiletitlefontColor(String sectionId) {
        return readFont(section(sectionId), "profiletitlefont").getColor();
    }

    public static int getGbsettingsSectionsProfiletitlefontSize(String sectionId) {
        return readFont(section(sectionId), "profiletitlefont").getSize();
    }

    public static String getGbsettingsSectionsProfiletitlefontUrl(String sectionId) {
        return readFont(section(sectionId), "profiletitlefont").getUrl();
    }

    public static int getGbsettingsSectionsProfilesubtitlefontColor(String sectionId) {
        return readFont(section(sectionId), "profilesubtitlefont").getColor();
    }

    public static int getGbsettingsSectionsProfilesubtitlefontSize(String sectionId) {
        return readFont(section(sectionId), "profilesubtitlefont").getSize();
    }

    public static String getGbsettingsSectionsProfilesubtitlefontUrl(String sectionId) {
        return readFont(section(sectionId), "profilesubtitlefont").getUrl();
    }

    public static int getGbsettingsSectionsBannerbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "bannerbackgroundcolor");
    }

    public static int getGbsettingsSectionsFollowbuttoncoloroff(String sectionId) {
        // The follow button's colours give transparent 0 when unset.
        return readColor(section(sectionId), "followbuttoncoloroff");
    }

    public static int getGbsettingsSectionsFollowbuttonfillcolor(String sectionId) {
        return readColor(section(sectionId), "followbuttonfillcolor");
    }

    public static int getGbsettingsSectionsFollowbuttoncoloron(String sectionId) {
        return readColor(section(sectionId), "followbuttoncoloron");
    }

    // endregion

    // region Article detail

    public static int getGbsettingsSectionsBackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "backgroundcolor");
    }

    public static String getGbsettingsSectionsBackgroundimageImageurl(String sectionId) {
        // "" when the section has no background image.
        return readString(section(sectionId), "backgroundimage.imageurl");
    }

    // null when the settings name none
    public static String getGbsettingsSectionsServiceName(String sectionId) {
        // textValue is also null when servicename is a number or an object, not only when it is
        // missing.
        return at(section(sectionId), "servicename").textValue();
    }

    public static boolean getGbsettingsSectionsDisableappindexing(String sectionId) {
        return readBoolean(section(sectionId), "disableappindexing");
    }

    public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionId) {
        return readBoolean(section(sectionId), "detail.shownavbartitle");
    }

    /**
     * The layout of an article's page; by default the one of the section's detail template.
     */
    public static SettingsConstants.ContentTemplateType getGbsettingsSectionDetailContenttemplate(String sectionId) {
        // The default comes from Utils.getArticleContentTypeByDefault(sectionId), which runs on
        // every call, before the stored value is looked at.
        return readEnum(section(sectionId), "detail.contenttemplate", Utils.getArticleContentTypeByDefault(sectionId));
    }

    /**
     * The HTML page of the banner-infos layout: the section's, else the global one, else the default.
     */
    public static String getGbsettingsSectionDetailHtmltemplatebannerinfos(String sectionId, String defaultTemplate, String globalTemplate) {
        // The inner call runs first and settles globalTemplate against defaultTemplate; its result
        // then stands behind the section's own template.
        return Utils.getValidSectionProperty(readString(section(sectionId), "detail.htmltemplatebannerinfos"),
                Utils.getValidSectionProperty(globalTemplate, defaultTemplate));
    }

    /**
     * Item tags (GBItem.replaceTagsInString); a stored backslash-n is a new line.
     */
    public static String getGbsettingsSectionDetailInfoscontenttype(String sectionId) {
        return readString(section(sectionId), "detail.infoscontenttype");
    }

    public static SettingsConstants.HorizontalAlign getGbsettingsSectionsDetailTitleandinfosalign(String sectionId) {
        // LEFT when unset; convertHorizontalSettingsAlignToGravity below turns the value into
        // Gravity flags.
        return readEnum(section(sectionId), "detail.titleandinfosalign", SettingsConstants.HorizontalAlign.LEFT);
    }

    public static int convertHorizontalSettingsAlignToGravity(SettingsConstants.HorizontalAlign align, int defaultGravity) {
        // Only null reaches defaultGravity; LEFT, like any other value not caught by the cases
        // below, lands on Gravity.LEFT.
        if (align == null) {
            return defaultGravity;
        }
        switch (align) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case RIGHT:
                return Gravity.RIGHT;
            default:
                return Gravity.LEFT;
        }
    }

    public static int getGbsettingsSectionsDetailEffectimage(String sectionId) {
        // An int, unlike the enum of getGbsettingsSectionsEffectImage; 0 when unset.
        return readInt(section(sectionId), "detail.effectimage");
    }

    public static int getGbsettingsSectionDetailTitlefontSize(String sectionId) {
        // The detail title and subtitle getters read their font again on each call: size 0, url
        // null and colour black when unset.
        return readFont(section(sectionId), "detail.titlefont").getSize();
    }

    public static String getGbsettingsSectionDetailTitlefontUrl(String sectionId) {
        return readFont(section(sectionId), "detail.titlefont").getUrl();
    }

    public static int getGbsettingsSectionDetailTitlefontColor(String sectionId) {
        return readFont(section(sectionId), "detail.titlefont").getColor();
    }

    public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionId) {
        return readFont(section(sectionId), "detail.subtitlefont").getSize();
    }

    public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionId) {
        return readFont(section(sectionId), "detail.subtitlefont").getUrl();
    }

    public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionId) {
        return readFont(section(sectionId), "detail.subtitlefont").getColor();
    }

    public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionId) {
        return readColor(section(sectionId), "detail.toolbar.pager.oncolor");
    }

    public static int getGbsettingsSectionDetailToolbarPagerOffcolor(String sectionId) {
        return readColor(section(sectionId), "detail.toolbar.pager.offcolor");
    }

    public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "detail.toolbar.pager.backgroundcolor");
    }

    public static float getGbsettingsSectionDetailToolbarOpacity(String sectionId) {
        // The toolbar opacity is read as stored, with no clamping.
        return readFloat(section(sectionId), "detail.toolbar.opacity");
    }

    public static int getGbsettingsSectionDetailToolbarSelectedcolor(String sectionId) {
        return readColor(section(sectionId), "detail.toolbar.selectedcolor");
    }

    /**
     * The indexes, in settings order, of the toolbar's buttons that are enabled.
     */
    public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId) {
        List<Integer> indexes = new ArrayList<>();
        JsonNode buttons = at(section(sectionId), "detail.toolbar.buttons");
        // Indexes are positions in the full buttons array, so they stay valid for
        // getGbsettingsSectionDetailToolbarButtonType and the icon getters: buttons [enabled,
        // disabled, enabled] give [0, 2].
        for (int i = 0; i < buttons.size(); i++) {
            // A button without "enabled" counts as disabled.
            if (readBoolean(buttons.get(i), "enabled")) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    public static SettingsConstants.ToolbarButtonType getGbsettingsSectionDetailToolbarButtonType(String sectionId, int buttonIndex) {
        // UNKNOWN when unset or unmatched.
        return readEnum(section(sectionId), "detail.toolbar.buttons." + buttonIndex + ".type", SettingsConstants.ToolbarButtonType.UNKNOWN);
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconImageImageurl(String sectionId, int buttonIndex) {
        // "" when unset; the iconminus and iconplus getters below work the same way.
        return readString(section(sectionId), "detail.toolbar.buttons." + buttonIndex + ".icon.imageurl");
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(String sectionId, int buttonIndex) {
        return readString(section(sectionId), "detail.toolbar.buttons." + buttonIndex + ".iconminus.imageurl");
    }

    public static String getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(String sectionId, int buttonIndex) {
        return readString(section(sectionId), "detail.toolbar.buttons." + buttonIndex + ".iconplus.imageurl");
    }

    // endregion

    // region Users

    public static boolean getGbsettingsSectionsSearchenabled(String sectionId) {
        return readBoolean(section(sectionId), "searchenabled");
    }

    public static boolean getGbsettingsSectionsMapenabled(String sectionId) {
        return readBoolean(section(sectionId), "mapenabled");
    }

    public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "mapbutton.backgroundcolor");
    }

    public static GBSettingsGradient getGbsettingsSectionsMapbuttonbackgroundcolorgradient(String sectionId) {
        // Never null: a missing gradient comes back disabled.
        return readGradient(section(sectionId), "mapbutton.backgroundcolorgradient");
    }

    public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId) {
        return readColor(section(sectionId), "mapbutton.iconcolor");
    }

    public static SettingsConstants.TabTemplate getGbsettingsSectionsSortingTemplate(String sectionId) {
        // MATERIAL when unset or unmatched.
        return readEnum(section(sectionId), "sorting.template", SettingsConstants.TabTemplate.MATERIAL);
    }

    public static int getGbsettingsSectionsSortingDefaulttabindex(String sectionId) {
        // 0 when unset; not checked against the number of enabled tabs.
        return readInt(section(sectionId), "sorting.defaulttabindex");
    }

    public static int getGbsettingsSectionsSortingBackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "sorting.backgroundcolor");
    }

    public static int getGbsettingsSectionsSortingOncolor(String sectionId) {
        return readColor(section(sectionId), "sorting.oncolor");
    }

    public static int getGbsettingsSectionsSortingOffcolor(String sectionId) {
        return readColor(section(sectionId), "sorting.offcolor");
    }

    /**
     * The targets of the section's enabled sorting tabs, in settings order; the backend sorts a feed by a target.
     */
    public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId) {
        List<String> targets = new ArrayList<>();
        // A tab without "enabled" is skipped; an enabled tab without a target adds "", and two
        // tabs with the same target both appear.
        for (JsonNode tab : at(section(sectionId), "sorting.tabs")) {
            if (readBoolean(tab, "enabled")) {
                targets.add(readString(tab, "target"));
            }
        }
        return targets;
    }

    /**
     * The title of the sorting tab of that target, "" when there is none.
     */
    public static String getGbsettingsSectionsSortingTabsTitle(String sectionId, String sortingTarget) {
        for (JsonNode tab : at(section(sectionId), "sorting.tabs")) {
            // sortingTarget must not be null, since equals is called on it; the first tab with
            // that target wins, enabled or not.
            if (sortingTarget.equals(readString(tab, "target"))) {
                return readString(tab, "title");
            }
        }
        return "";
    }

    // endregion

    // region Comments

    public static int getGbsettingsSectionCommentsListbackgroundcolor(String sectionId) {
        // The comments list's background colour and opacity are read under the section's comments
        // object, 0 when unset.
        return readColor(section(sectionId), "comments.listbackgroundcolor");
    }

    public static float getGbsettingsSectionCommentsListbackgroundopacity(String sectionId) {
        return readFloat(section(sectionId), "comments.listbackgroundopacity");
    }

    public static GBSettingsFont getGbsettingsSectionCommentsAuthorfont(String sectionId) {
        // The comment fonts are new objects on each call, black when they set no colour.
        return readFont(section(sectionId), "comments.authorfont");
    }

    public static GBSettingsFont getGbsettingsSectionCommentsTextfont(String sectionId) {
        return readFont(section(sectionId), "comments.textfont");
    }

    public static int getGbsettingsSectionCommentsPostbarbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "comments.postbarbackgroundcolor");
    }

    public static int getGbsettingsSectionCommentsPostbariconcolor(String sectionId) {
        return readColor(section(sectionId), "comments.postbariconcolor");
    }

    // endregion

    // region Search

    /**
     * The full url of the section's user search, which may hold the [GEOLOC] placeholder; null when there is none.
     */
    public static String getGbsettingsSectionsSearchurl(String sectionId) {
        String path = readString(section(sectionId), "searchurl");
        // An empty searchurl counts as none; the [GEOLOC] placeholder stays as it is in the
        // returned string.
        return path.isEmpty() ? null : GBLinksManager.getAppBaseURL() + path;
    }

    public static int getGbsettingsSectionsSearchSearchbarTintcolor(String sectionId) {
        return readColor(section(sectionId), "search.searchbar.tintcolor");
    }

    public static int getGbsettingsSectionsEmptyscreenIconcolor(String sectionId) {
        return readColor(section(sectionId), "emptyscreen.iconcolor");
    }

    public static int getGbsettingsSectionsEmptyscreenTextcolor(String sectionId) {
        return readColor(section(sectionId), "emptyscreen.textcolor");
    }

    public static int getGbsettingsSectionsAdvancedsearchBackgroundcolor(String sectionId) {
        // The advanced search colours give transparent 0 when unset.
        return readColor(section(sectionId), "advancedsearch.backgroundcolor");
    }

    public static float getGbsettingsSectionsAdvancedsearchBackgroundopacity(String sectionId) {
        return readFloat(section(sectionId), "advancedsearch.backgroundopacity");
    }

    /**
     * The ids of the profile fields that the section's advanced search offers.
     */
    public static String[] getGbsettingsSectionsAdvancedsearchFilters(String sectionId) {
        return readStrings(section(sectionId), "advancedsearch.filters");
    }

    public static int getGbsettingsSectionsAdvancedsearchFieldtextcolor(String sectionId) {
        // The field text, background and border colours are read independently; each is 0 when
        // unset.
        return readColor(section(sectionId), "advancedsearch.fieldtextcolor");
    }

    public static int getGbsettingsSectionsAdvancedsearchFieldbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "advancedsearch.fieldbackgroundcolor");
    }

    public static int getGbsettingsSectionsAdvancedsearchFieldbordercolor(String sectionId) {
        return readColor(section(sectionId), "advancedsearch.fieldbordercolor");
    }

    // endregion

    // region Profile fields

    /**
     * The id of the first section of type PROFILE, whose fields are the users' profile fields; null when there is none.
     */
    public static String getProfileSectionId() {
        // Walks the sections in settings order and stops at the first PROFILE one, so a later
        // profile section is never returned.
        for (String sectionId : getGbsettingsSectionsIds()) {
            if (getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.PROFILE) {
                return sectionId;
            }
        }
        return null;
    }

    public static int getGbsettingsSectionsFieldsCount(String sectionId) {
        // size() of fields, 0 when missing; the index getters below take 0 to count - 1.
        return at(section(sectionId), "fields").size();
    }

    public static String getGbsettingsSectionsFieldsId(String sectionId, int index) {
        // The field's id and name are "" when unset.
        return readString(section(sectionId), "fields." + index + ".id");
    }

    public static String getGbsettingsSectionsFieldsName(String sectionId, int index) {
        return readString(section(sectionId), "fields." + index + ".name");
    }

    public static SettingsConstants.ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int index) {
        // PUBLIC when unset or unmatched.
        return readEnum(section(sectionId), "fields." + index + ".state", SettingsConstants.ProfileFieldState.PUBLIC);
    }

    public static SettingsConstants.ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int index) {
        // UNKNOWN when unset or unmatched.
        return readEnum(section(sectionId), "fields." + index + ".fieldtype", SettingsConstants.ProfileFieldType.UNKNOWN);
    }

    public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, int index) {
        // An empty array, never null, when the field has no choices.
        return readStrings(section(sectionId), "fields." + index + ".choices");
    }

    // endregion

    // region Loyalty

    /**
     * The loyalty section, which notifications' loyalty links open; null when the app has none.
     */
    public static String getLoyaltyCardPunchSectionId() {
        // Read with textValue straight off the root, so a number stored there also gives null,
        // unlike the "" that the readString getters give.
        return root().path("loyaltysectionid").textValue();
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) {
        return readFont(section(sectionId), "rewards.titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsSubtitlefont(String sectionId) {
        return readFont(section(sectionId), "rewards.subtitlefont");
    }

    public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) {
        return readColor(section(sectionId), "rewards.iconcolor");
    }

    public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "rewards.listbackgroundcolor");
    }

    public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) {
        return readFloat(section(sectionId), "rewards.listbackgroundopacity");
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsSeparatortype(String sectionId) {
        // PLAIN when unset or unmatched.
        return readEnum(section(sectionId), "rewards.separatortype", SettingsConstants.SeparatorType.PLAIN);
    }

    public static int getGbsettingsSectionsRewardsSeparatorcolor(String sectionId) {
        return readColor(section(sectionId), "rewards.separatorcolor");
    }

    /**
     * The title of the list of the gifts that the user redeemed.
     */
    public static String getGbsettingsSectionsRewardsHistoryTitle(String sectionId) {
        return readString(section(sectionId), "rewards.history.title");
    }

    /**
     * The infos line of a redeemed gift: item tags, the {START_...} date tags giving the date it was redeemed.
     */
    public static String getGbsettingsSectionsRewardsHistoryInfoscontenttype(String sectionId) {
        return readString(section(sectionId), "rewards.history.infoscontenttype");
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsHistoryTitlefont(String sectionId) {
        return readFont(section(sectionId), "rewards.history.titlefont");
    }

    public static GBSettingsFont getGbsettingsSectionsRewardsHistorySubtitlefont(String sectionId) {
        return readFont(section(sectionId), "rewards.history.subtitlefont");
    }

    public static int getGbsettingsSectionsRewardsHistoryIconcolor(String sectionId) {
        return readColor(section(sectionId), "rewards.history.iconcolor");
    }

    public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsHistorySeparatortype(String sectionId) {
        // PLAIN when unset; set apart from the rewards list's own separatortype.
        return readEnum(section(sectionId), "rewards.history.separatortype", SettingsConstants.SeparatorType.PLAIN);
    }

    public static int getGbsettingsSectionsRewardsHistorySeparatorcolor(String sectionId) {
        return readColor(section(sectionId), "rewards.history.separatorcolor");
    }

    public static int getGbsettingsSectionsRewardsHistoryListbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "rewards.history.listbackgroundcolor");
    }

    public static float getGbsettingsSectionsRewardsHistoryListbackgroundopacity(String sectionId) {
        return readFloat(section(sectionId), "rewards.history.listbackgroundopacity");
    }

    public static String getGbsettingsSectionsActionscreensConfirmationText(String sectionId) {
        // The confirmation screen's getters read under actionscreens.confirmation; the text is ""
        // and the colours 0 when unset.
        return readString(section(sectionId), "actionscreens.confirmation.text");
    }

    public static GBSettingsFont getGbsettingsSectionsActionscreensConfirmationTextfont(String sectionId) {
        return readFont(section(sectionId), "actionscreens.confirmation.textfont");
    }

    public static int getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "actionscreens.confirmation.buttonbackgroundcolor");
    }

    public static GBSettingsGradient getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolorgradient(String sectionId) {
        // Never null; disabled when missing.
        return readGradient(section(sectionId), "actionscreens.confirmation.buttonbackgroundcolorgradient");
    }

    public static int getGbsettingsSectionsActionscreensConfirmationButtoncolor(String sectionId) {
        // The button colour and the screen's background colour below are each transparent 0 when
        // unset.
        return readColor(section(sectionId), "actionscreens.confirmation.buttoncolor");
    }

    public static int getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(String sectionId) {
        return readColor(section(sectionId), "actionscreens.confirmation.backgroundcolor");
    }

    // endregion
}
