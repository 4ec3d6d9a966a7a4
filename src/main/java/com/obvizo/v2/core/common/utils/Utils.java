/*
 * Static helpers shared across the app: reading streams into text or bytes, checking API levels,
 * parsing and reformatting dates, building CSS and JavaScript for WebViews, validating strings,
 * emails and phone numbers, formatting durations and distances, and preparing event date labels
 * and groups. Helpers that read settings or preferences go through Settings and the context from
 * GBApplication, so they assume the application has already been created. reinitFormatters
 * overwrites the shared date-output formatter fields in CommonConstants, so those fields only
 * reflect the date-localisation settings as of its last call. The event helpers chain:
 * getDateIndicatorsValues builds a map with three keys, and setDateIndicatorsText reads that map
 * to fill a date bullet view.
 */
package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.DateUtils;

public class Utils {

    /**
     * Log tag used by every GBLog call in this class.
     */
    static final String TAG = Utils.class.getSimpleName();

    /**
     * Get a text file from an {@link java.io.InputStream}
     *
     * @param data: The {@link InputStream}
     * @return A text file or null if something goes wrong (exception on stream reading)
     */
    public static String getTextFromStream(InputStream data) {
        String result = null;
        try {
            StringWriter writer = new StringWriter();
            // Bytes are always decoded as UTF-8, whatever the stream's real encoding. IOUtils.copy
            // does not close the stream, so closing it stays with the caller.
            IOUtils.copy(data, writer, Charset.forName("UTF-8"));
            result = writer.toString();
        } catch (Exception e) {
            GBLog.e(TAG, "Can't read text from stream", e);
        }
        return result;
    }

    /**
     * Get a binary file from a {@link java.io.InputStream}
     *
     * @param data: The {@link InputStream}
     * @return A bytes file or null if something goes wrong (exception on stream reading)
     */
    public static byte[] getBinaryFromStream(InputStream data) {
        byte[] result = null;
        try {
            // Reads until end of stream and leaves the stream open for the caller to close.
            result = IOUtils.toByteArray(data);
        } catch (Exception e) {
            GBLog.e(TAG, "Can't read bytes from stream", e);
        }
        return result;
    }

    /**
     * Each version check compares the running SDK level with a platform constant and is true on
     * that level and on any later one.
     */
    public static boolean hasJellyBean_API17() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasKitkat_API19() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop_API21() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean hasMarshmallow_API23() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasNougat_API24() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Checks level 25 (N_MR1), one level above hasNougat_API24.
     */
    public static boolean hasNougat_API25() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    /**
     * Tries the formatters in array order and returns the first successful parse; later formatters
     * are skipped once one matches. A ParseException or NullPointerException from one formatter
     * only moves on to the next, so null is returned when none matches or when the array is empty.
     */
    public static Date parseDate(String dateStr, CommonConstants.CommonFormater[] formaters) {
        Date returnedDate = null;
        for (CommonConstants.CommonFormater formatter : formaters) {
            try {
                returnedDate = formatter.getDateFormat().parse(dateStr);
                break;
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return returnedDate;
    }

    public static String getDayOfMonth(Date dateValue) {
        // The pattern d gives the day with no leading zero, so the 5th gives "5". The locale comes
        // from the date-localisation settings.
        SimpleDateFormat monthDayFormate = new SimpleDateFormat("d", new Locale(Settings.getGbsettingsDatelocalisationLocale()));
        String day = null;

        try {
            // Any exception here, for example from a null date, is swallowed and null is returned.
            day = monthDayFormate.format(dateValue);
        } catch (Exception e) {
        }
        return day;
    }

    public static String getSuffixDateStringForUs(int day) {
        String SuffixeDateString = null;

        // Only these exact values get special suffixes, so 22 gives nd while 11, 12 and 13 fall
        // through to th. Any value outside 1 to 31 also gets th.
        if ((day == 1) || (day == 21) || (day == 31)) {
            SuffixeDateString = "st";
        } else if ((day == 2) || (day == 22)) {
            SuffixeDateString = "nd";
        } else if ((day == 3) || (day == 23)) {
            SuffixeDateString = "rd";
        } else {
            SuffixeDateString = "th";
        }
        return SuffixeDateString;
    }

    public static String milliSecondsToTimer(long milliseconds) {
        // Convert total duration into time
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The cast applies to the remainder, then integer division by 60,000 drops the leftover
        // seconds.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) (milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        }
    }

    public static String secondsToTimer(long seconds) {
        // Converts to milliseconds so both timers share one formatting path; 125 seconds gives
        // "02:05".
        return milliSecondsToTimer(seconds * 1000);
    }

    public static String fontFaceCss(String fontName, String path) {
        String completedPath = "file://" + path;
        return "@font-face { " +
                "font-family: '" + fontName + "'; " +
                "src: url('" + completedPath + "'); " +
                "}";
    }

    public static String fontCss(String fontName, float textSize, int textColor, String textAlign) {
        // textSize is written as a bare float with no unit, for example 16.0, and the color is
        // converted by UiUtils.colorForCss.
        return "font-family:'" + fontName + "';" +
                "font-size:" + textSize + ";" +
                "color:" + UiUtils.colorForCss(textColor) + ";" +
                "text-align:" + textAlign + ";";
    }

    public static String fontCss(String fontName, float textSize, int textColor) {
        // Same declarations as the four-argument version, without text-align.
        return "font-family:'" + fontName + "';" +
                "font-size:" + textSize + ";" +
                "color:" + UiUtils.colorForCss(textColor) + ";";
    }

    public static String getValidSectionProperty(String propertyToTest, String defaultValue) {
        // Only null and the empty string fall back to the default; a whitespace-only value is
        // returned as it is.
        if (propertyToTest == null || propertyToTest.length() == 0) {
            return defaultValue;
        } else {
            return propertyToTest;
        }
    }

    public static boolean isStringValid(String string) {
        return string != null && string.length() > 0;
    }

    public static boolean isStringNonNull(String string) {
        // Also rejects the literal text null in any letter case, such as "NULL".
        return isStringValid(string) && !string.equalsIgnoreCase("null");
    }

    public static boolean areStringValid(String... strings) {
        // Stays true when no strings are passed at all.
        boolean areValid = true;
        for (String string : strings) {
            if (isStringValid(string)) {
                areValid = true;
            } else {
                areValid = false;
                // Stops at the first null or empty argument, so later arguments are not checked.
                break;
            }
        }
        return areValid;
    }

    public static void stopMusicService() {
        Context context = GBApplication.getAppContext();
        // Uses the application context, so this works with no activity in hand. The command is
        // carried by the ACTION_CMD action and the CMD_NAME extra rather than by a dedicated stop
        // action.
        Intent pauseIntent = new Intent(context, MusicService.class);
        pauseIntent.setAction("ACTION_CMD");
        pauseIntent.putExtra("CMD_NAME", "CMD_STOP");
        context.startService(pauseIntent);
    }

    public static String findParamInUrl(String url, String regex, String defaultString) {
        Pattern pattern = Pattern.compile(regex);
        // find searches anywhere in the url, not the whole string.
        Matcher matcher = pattern.matcher(url);
        String result = defaultString;
        if (matcher.find()) {
            // The regex must contain at least one capturing group, or group(1) throws. Example:
            // regex id=(\d+) on page?id=42&x gives "42"; with no match the default is returned.
            result = matcher.group(1);
        }
        return result;
    }

    public static String getAppUrlInStore() {
        // Builds the download endpoint from the base URL held by GBLinksManager.
        return GBLinksManager.getAppBaseURL() + "/apiv3/download";
    }

    public static boolean isPDFEmbedded(String link) {
        // Recognises links already wrapped in a Google Docs or Drive viewer URL, over http or
        // https. The match is by prefix and case-sensitive, and a null link throws.
        return link.startsWith("http://docs.google.com/gview?embedded=true&url=") ||
                link.startsWith("https://docs.google.com/gview?embedded=true&url=") ||
                link.startsWith("http://drive.google.com/viewerng/viewer?embedded=true&url=") ||
                link.startsWith("https://drive.google.com/viewerng/viewer?embedded=true&url=") ||
                link.startsWith("http://docs.google.com/viewer?url=") ||
                link.startsWith("https://docs.google.com/viewer?url=");
    }

    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener batchListener, String batchTitle, DialogInterface.OnClickListener neutralListener, String neutralTitle) {
        // The context has to be able to show a dialog window, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The negative button is always added, with the localized Cancel label.
        builder.setNegativeButton(Languages.getCancel(), cancelListener);
        // The neutral and positive buttons are added only when their titles are non-null; their
        // listeners may be null.
        if (neutralTitle != null) {
            builder.setNeutralButton(neutralTitle, neutralListener);
        }
        if (batchTitle != null) {
            builder.setPositiveButton(batchTitle, batchListener);
        }
        builder.show();
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        // A null context gives false instead of throwing.
        if (context != null) {
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            // True when at least one activity can handle the intent.
            return list != null && !list.isEmpty();
        }
        return false;
    }

    /**
     * Can resolve intent with static context (with app context)
     */
    public static boolean canResolveIntent(Intent intent) {
        // Uses the application context's package manager, so it needs no caller context; true when
        // some activity resolves the intent.
        return intent.resolveActivity(GBApplication.getAppContext().getPackageManager()) != null;
    }

    public static float convertKmIntoMiles(float km) {
        // Kilometres to miles: 10 km gives about 6.21 miles.
        return km * 0.6213712f;
    }

    public static boolean useMilesByDefault() {
        String language = Locale.getDefault().getLanguage();
        // Locale-based fallback: true when the default language code contains en, as for both
        // en_US and en_GB.
        return language.contains("en");
    }

    public static boolean useMilesFromPreferences() {
        // The preferences file name is the sandbox prefix plus the stats preferences name; the key
        // is read with the locale guess as default, so an unset choice follows the device
        // language.
        SharedPreferences prefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean("favorite_distance_unit_is_miles", useMilesByDefault());
    }

    public static boolean isRegexValid(String string, String regex) {
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        // matches needs the whole string to fit, unlike find, and letter case is ignored.
        return matcher.matches();
    }

    public static void reinitFormatters() {
        // The hour format is used as stored, with no substitution.
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormathour());
        // Each text format has every c replaced by E before it is used, so a stored pattern such
        // as cccc d MMM becomes EEEE d MMM.
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
        CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonConstants.CommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));
    }

    public static boolean isEmail(String str) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static Boolean isPhone(String str) {
        try {
            // Spaces, dots and hyphens are stripped first, so "06 12-34.56" becomes "06123456"
            // before the numeric check.
            String acNum = str.replace(" ", "").replace(".", "").replace("-", "");
            // Used only as a check: a non-numeric remainder throws NumberFormatException and gives
            // false, and so does an empty string.
            Double.parseDouble(acNum);
            // The length is checked on the original string, separators included, so "12-34-5"
            // passes with only five digits. A null str is not caught here.
            return str.length() > 5;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean wasAppUpdated(Context context) {
        boolean result = false;
        try {
            // Each call writes the installed versionCode to preferences before comparing, so only
            // the first call after an update returns true and later calls see equal codes.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int actualVersionCode = packageInfo.versionCode;
            SharedPreferences sharedPreferences = context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
            // A first launch reads 0, so a fresh install with a positive versionCode also counts
            // as updated.
            int currentVersionCode = sharedPreferences.getInt("GB_VERSION_CODE", 0);
            sharedPreferences.edit().putInt("GB_VERSION_CODE", actualVersionCode).apply();
            if (currentVersionCode < actualVersionCode) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public static String getFormattedDate(CommonConstants.CommonFormater mDateFormat, String what) {
        // The input is parsed with the whole shared list of known formatters, then written out
        // with mDateFormat.
        Date dateObject = parseDate(what, CommonConstants.FORMATERS);

        if (dateObject == null) {
            GBLog.e(TAG, "Date object doesn't exist");
            // Unparseable input gives an empty string and a log entry rather than null; a failure
            // while formatting is handled the same way below.
            return "";
        }

        try {
            return mDateFormat.getDateFormat().format(dateObject);
        } catch (Exception e) {
            GBLog.e(TAG, "Date impossible to format", e);
            return "";
        }
    }

    public static String replaceTokensWithFormattedDates(String text, Date mStartDate, Date mEndDate) {
        String returnedString = text;
        // Start tokens are always replaced; end tokens only when an end date exists, so with a
        // null end any end tags stay in the text.
        returnedString = Utils.replaceTokensWithFormattedDate(returnedString, mStartDate, CommonConstants.DATE_TYPE.START);
        if (mEndDate != null) {
            returnedString = Utils.replaceTokensWithFormattedDate(returnedString, mEndDate, CommonConstants.DATE_TYPE.END);
        }
        return returnedString;
    }

    public static String replaceTokensWithFormattedDate(String text, Date date, CommonConstants.DATE_TYPE type) {
        // Every DateTagFormatter of the requested type replaces all occurrences of its tag with
        // the date in its own format. Tags of the other type are left untouched for a second pass.
        for (CommonConstants.DateTagFormatter tagFormatter : CommonConstants.DateTagFormatter.values()) {
            if (tagFormatter.dateType == type) {
                text = text.replace(tagFormatter.tag, tagFormatter.formatter.getDateFormat().format(date));
            }
        }
        return text;
    }

    /**
     * In some case color can be #DDD. We convert this to #DDDDDD.
     * #09B -> #0099BB
     */
    public static String getFinalColorString(String initalString) {
        String finalString = initalString;
        if (initalString != null && !initalString.isEmpty()) {
            if (initalString.startsWith("#")) {
                // Only a # string of exactly four characters is expanded. Six-digit colors, other
                // lengths, strings without # and null come back unchanged.
                if (initalString.length() == 4) {
                    char red = initalString.charAt(1);
                    char green = initalString.charAt(2);
                    char blue = initalString.charAt(3);
                    finalString = "#" + red + red + green + green + blue + blue;
                }
            }
        }
        return finalString;
    }

    public static String getLTRBlockquoteFormat() {
        // Blockquote style for left-to-right text: the wider padding and the border sit on the
        // left.
        return "padding-left: 20px; " +
                "padding-right: 8px; " +
                "border-left-width: 5px;";
    }

    public static String getRTLBlockquoteFormat() {
        // Mirror of the left-to-right style, with the wider padding and the border on the right.
        return "padding-left: 8px; " +
                "padding-right: 20px; " +
                "border-right-width: 5px;";
    }

    public static File createImageFile() throws IOException {
        // The timestamp uses the default locale, and the file name is JPEG_, the timestamp, then
        // an underscore.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique number before .jpg, so two calls in the same second still
        // get different files. It throws IOException, passed on to the caller, for example when
        // the Pictures directory does not exist.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        return image;
    }

    public static String getDistanceString(int distanceInMeters) {
        float distanceInKm = distanceInMeters / 1000f;
        String distanceString = "";
        // Zero and negative distances give an empty string.
        if (distanceInMeters > 0) {
            if (Utils.useMilesFromPreferences()) {
                float miles = Utils.convertKmIntoMiles(distanceInKm);
                // The 100 threshold is checked in kilometres on this branch too. 5,000 m gives 3.1
                // miles (3.107 rounded), while 150,000 m gives 93.2 miles, printed as "93 miles".
                if (distanceInKm < 100) {
                    distanceString = new DecimalFormat("###.#").format(miles) + " miles";
                } else {
                    distanceString = (int) miles + " miles";
                }
            } else {
                // Metric: 5 m gives "5m", 500 m gives "500m", 1,500 m gives "1.5km" and 250,000 m
                // gives "250km". DecimalFormat uses the default locale, so the decimal separator
                // can be a comma.
                if (distanceInKm < 1) {
                    if (distanceInMeters < 10) {
                        distanceString = new DecimalFormat("#.#").format(distanceInMeters) + "m";
                    } else {
                        distanceString = distanceInMeters + "m";
                    }
                } else if (distanceInKm < 100) {
                    distanceString = new DecimalFormat("###.#").format(distanceInKm) + "km";
                } else {
                    distanceString = (int) distanceInKm + "km";
                }
            }
        }
        return distanceString;
    }

    public static void copyTextToClipboard(Context context, String address) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same string is used as both the clip label and the text; it replaces the current
        // primary clip.
        ClipData clipData = ClipData.newPlainText(address, address);
        clipboard.setPrimaryClip(clipData);
    }

    public static void handleDetailIframes(final WebView webview, String sectionId) {
        // The overlay is injected unless iframe handling is disabled for this section.
        if (Settings.getGBSettingsSectionsDisableiframemanagement(sectionId) == false) {
            // The script first hides overlays already added, found by the labonnette class, so
            // repeat calls do not stack visible links. It then places over each iframe an
            // invisible, absolutely positioned div inside a link to the iframe's src, so a tap on
            // that area clicks the link. The sizes and offsets are relative to the iframe's
            // offsetParent, which is also where the link is appended. The page must already be
            // laid out for the sizes to be right.
            String javascript = "javascript:var listLaBonnette = document.getElementsByClassName('labonnette');" +
                    "for (var i = 0, l = listLaBonnette.length; i < l; i++) {" +
                    "   var labonnette = listLaBonnette[i];" +
                    "   labonnette.style.display = 'none';" +
                    "}" +
                    "var iframes = document.getElementsByTagName('iframe');for (var i = 0, l = iframes.length; i < l; i++) {" +
                    "   var iframe = iframes[i]," +
                    "   a = document.createElement('a');" +
                    "   a.setAttribute('href', iframe.src);" +
                    "   a.setAttribute('class', 'labonnette');" +
                    "   d = document.createElement('div');" +
                    "   d.style.width = iframe.offsetWidth + 'px';" +
                    "   d.style.height = iframe.offsetHeight + 'px';" +
                    "   d.style.top = iframe.offsetTop + 'px';" +
                    "   d.style.left = iframe.offsetLeft + 'px';" +
                    "   d.style.position = 'absolute';" +
                    "   d.style.opacity = '0';" +
                    "   d.style.filter = 'alpha(opacity=0)';" +
                    "   d.style.background = 'black';" +
                    "   a.appendChild(d);" +
                    "   iframe.offsetParent.appendChild(a);" +
                    "}";
            // Running a javascript: URL needs JavaScript enabled on this WebView.
            webview.loadUrl(javascript);
        }
    }

    public static SettingsConstants.ContentTemplateType getArticleContentTypeByDefault(String sectionId) {
        SettingsConstants.TemplateType originalDetailTemplate = Settings.getGbsettingsSectionsDetailTemplate(sectionId);
        SettingsConstants.ContentTemplateType mappedTemplateValue;
        // Maps the section's detail template to a content layout; any template not listed gets
        // CLASSIC, the same as ARTICLE_DETAIL_TOOLBAR_ANDROID.
        switch (originalDetailTemplate) {
            case ARTICLE_DETAIL_CLASSIC:
                mappedTemplateValue = SettingsConstants.ContentTemplateType.BANNER_NO_NAVBAR;
                break;
            case ARTICLE_DETAIL_TOOLBARUP:
                mappedTemplateValue = SettingsConstants.ContentTemplateType.BANNER;
                break;
            case ARTICLE_DETAIL_TOOLBAR_ANDROID:
                mappedTemplateValue = SettingsConstants.ContentTemplateType.CLASSIC;
                break;
            case ARTICLE_DETAIL_TOOLBAR_SWIPE:
                mappedTemplateValue = SettingsConstants.ContentTemplateType.BANNER_INFOS;
                break;
            default:
                mappedTemplateValue = SettingsConstants.ContentTemplateType.CLASSIC;
                break;
        }
        return mappedTemplateValue;
    }

    // CALENDAR

    public static boolean isEventCurrent(GBEvent item) {
        // An event is current when it started before now and either started today or has an end
        // date after now. An event starting later today is not current, nor is one that began
        // yesterday with no end date. The start date must be non-null.
        Date currentDate = new Date();
        Date startDate = item.getDateObject();
        Date endDate = item.getEndDateObject();
        return startDate.before(currentDate) && (DateUtils.isSameDay(currentDate, startDate) || (endDate != null && endDate.after(currentDate)));
    }

    public static boolean isEventCurrentOrStartingToday(GBEvent item) {
        Date currentDate = new Date();
        Date startDate = item.getDateObject();
        // Adds events starting later today, which isEventCurrent leaves out.
        return DateUtils.isSameDay(currentDate, startDate) || isEventCurrent(item);
    }

    public static String getEventFormattedHour(GBEvent event, SettingsConstants.BulletDisplayType type) {

        Date startPara = event.getDateObject();
        Date endPara = event.getEndDateObject();
        // HOUR picks the longer start-date patterns; any other display type picks the shorter hour
        // patterns.
        boolean startDisplay = type == SettingsConstants.BulletDisplayType.HOUR;

        String result = "";
        if (startPara != null) {
            // All-day events give text only in HOUR mode; otherwise the result stays empty. A null
            // start also gives an empty string.
            if (event.isAllDay()) {
                if (startDisplay) {
                    result = Languages.getEventStartDatePattern();
                    result = replaceTokensWithFormattedDates(result, startPara, endPara);
                }
            } else {
                if (endPara != null && DateUtils.isSameDay(startPara, endPara)) {
                    // Equal start and end instants are shown as a single point in time, not as a
                    // range.
                    if (DateUtils.isSameInstant(endPara, startPara)) {
                        if (startDisplay) {
                            result = Languages.getEventStartDatePattern();
                        } else {
                            result = Languages.getAtHour();
                        }
                        result = replaceTokensWithFormattedDates(result, startPara, endPara);
                    } else {
                        // Same day with different times: HOUR shows a same-day start and end
                        // pattern, other types a from-hour-to-hour range.
                        if (startDisplay) {
                            result = Languages.getEventStartsEndsSameDayPattern();
                            result = replaceTokensWithFormattedDates(result, startPara, endPara);
                        } else {
                            result = Languages.getFromHourToHour();
                            result = replaceTokensWithFormattedDates(result, startPara, endPara);
                        }
                    }
                } else {
                    // Reached when the end is missing or on another day. The non-HOUR branch fills
                    // only the start tokens, giving a single at-hour text.
                    if (startDisplay) {
                        result = Languages.getFromStartDateToEndDate();
                        result = replaceTokensWithFormattedDates(result, startPara, endPara);
                    } else {
                        result = Languages.getAtHour();
                        result = replaceTokensWithFormattedDate(result, startPara, CommonConstants.DATE_TYPE.START);
                    }
                }
            }
        }
        return result;
    }

    public static HashMap<String, String> getDateIndicatorsValues(GBEvent item, SettingsConstants.BulletDisplayType bulletDisplayType) {
        // The three keys are always present, starting empty, so setDateIndicatorsText can read
        // them without null checks on the map.
        HashMap<String, String> values = new HashMap<>();
        // dd keeps the leading zero, so the 5th gives "05"; HH:mm gives 24-hour time such as
        // "09:05".
        final CommonConstants.CommonFormater DATE_FORMAT_DAY = new CommonConstants.CommonFormater("dd");
        final CommonConstants.CommonFormater DATE_FORMAT_MONTH = new CommonConstants.CommonFormater("MMM");
        final CommonConstants.CommonFormater DATE_FORMAT_HOUR = new CommonConstants.CommonFormater("HH:mm");

        String day = "";
        String month = "";
        String timeText = "";

        values.put("day_event", day);
        values.put("month_event", month);
        values.put("timeText", timeText);

        Date startDate = item.getDateObject();

        if (startDate == null) {
            // With no start date all values stay empty, which makes setDateIndicatorsText hide the
            // bullet.
            return values;
        }

        // HOUR fills only timeText, from the start time.
        if (bulletDisplayType == SettingsConstants.BulletDisplayType.HOUR) {
            values.put("timeText", DATE_FORMAT_HOUR.getDateFormat().format(startDate));
        } else {
            // Only events current or starting today can show "now" or today's date. Events in the
            // past or future always show the day and month of their start.
            if (Utils.isEventCurrentOrStartingToday(item)) {
                switch (bulletDisplayType) {
                    case NOW_MENTION:
                        values.put("timeText", Languages.getNow());
                        break;
                    case CURRENT_DATE:
                        Date currentDate = new Date();
                        day = DATE_FORMAT_DAY.getDateFormat().format(currentDate);
                        month = DATE_FORMAT_MONTH.getDateFormat().format(currentDate);
                        values.put("day_event", day);
                        values.put("month_event", month);
                        break;
                    case START_DATE:
                    default:
                        day = DATE_FORMAT_DAY.getDateFormat().format(startDate);
                        month = DATE_FORMAT_MONTH.getDateFormat().format(startDate);
                        values.put("day_event", day);
                        values.put("month_event", month);
                        break;
                }
            } else {
                day = DATE_FORMAT_DAY.getDateFormat().format(startDate);
                month = DATE_FORMAT_MONTH.getDateFormat().format(startDate);
                values.put("day_event", day);
                values.put("month_event", month);
            }
        }

        return values;
    }

    public static void setDateIndicatorsText(HashMap<String, String> values, ViewGroup datev, int color) {
        GBTextView day = datev.findViewById(R.id.event_date_day);
        GBTextView month = datev.findViewById(R.id.event_date_month);
        GBTextView mFeaturedSpecialText = datev.findViewById(R.id.event_date_today_bullet);

        day.setTextColor(color);
        month.setTextColor(color);
        month.setTextColor(color);
        mFeaturedSpecialText.setTextColor(color);

        // timeText takes priority: when it is set, only the special text is shown and day and
        // month are hidden.
        if (Utils.isStringValid(values.get("timeText"))) {
            datev.setVisibility(View.VISIBLE);
            day.setVisibility(View.GONE);
            month.setVisibility(View.GONE);
            mFeaturedSpecialText.setVisibility(View.VISIBLE);
            mFeaturedSpecialText.setText(values.get("timeText"));
        } else if (Utils.isStringValid(values.get("day_event")) && Utils.isStringValid(values.get("month_event"))) {
            day.setVisibility(View.VISIBLE);
            month.setVisibility(View.VISIBLE);
            mFeaturedSpecialText.setVisibility(View.GONE);
            datev.setVisibility(View.VISIBLE);
            day.setText(values.get("day_event"));
            month.setText(values.get("month_event"));
        } else {
            // INVISIBLE keeps the bullet's layout space, so neighbouring views do not shift.
            datev.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param size: Number of items in the list
     * @param cols: Fix number of columns to calculate
     * @return The total number of rows for the items and columns numbers.
     */
    public static int calculateTotalNumberRaws(int size, int cols) {
        // Ceiling division: 10 items in 3 columns gives 3 full rows plus 1 partial row, so 4. 9
        // items give 3 and 0 items give 0. Zero columns throws ArithmeticException.
        boolean lastRawFull = size % cols == 0;
        int numberOfRaws = (size / cols) + (lastRawFull ? 0 : 1);
        return numberOfRaws;
    }

    /**
     * @param position: Position of the item in the list
     * @param cols:     number of columns on the grid
     * @return The raw position of the item based on number of columns
     */
    public static int calculateRawPositionOfItem(int position, int cols) {
        // Returns a zero-based row. Position 5 with 3 columns: 6 is a full row, 6/3 = 2, minus 1
        // gives row 1. Position 6: 7/3 = 2, plus 1 gives 3, minus 1 gives row 2. This matches
        // position / cols for non-negative positions.
        int mPosition = position + 1;
        boolean lastItemOfRaw = mPosition % cols == 0;
        int itemRawPosition = (mPosition / cols) + (lastItemOfRaw ? 0 : 1);
        itemRawPosition = itemRawPosition - 1;
        return itemRawPosition;
    }

    public static String addLocalParameterToQueryString(String baseURLString) {
        String appendedLocalString = baseURLString;
        // Any ? in the string selects & as the separator: page?a=1 becomes page?a=1&local=1, and
        // page becomes page?local=1.
        if (baseURLString.contains("?")) {
            appendedLocalString = appendedLocalString + "&local=1";
        } else {
            appendedLocalString = appendedLocalString + "?local=1";
        }
        return appendedLocalString;
    }

    public static int getAppVersion() {
        // -1 marks that the package info could not be read.
        int versionCode = -1;
        try {
            versionCode = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            GBLog.e(TAG, "Error on getting app version");
        }
        return versionCode;
    }

    public static boolean shouldFirstcellTopWithTransparency(String section) {
        final int navBarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(section);
        final SettingsConstants.TemplateType sectionTemplate = Settings.getGbsettingsSectionsTemplate(section);

        // True only when the navbar effect setting is 2 and the template is one of the four
        // listed; any other pair, including other templates with effect 2, gives false.
        if (navBarEffect == 2) {
            switch (sectionTemplate) {
                case ARTICLE_LIST_MINIMAL_PHOTOS:
                case ARTICLE_LIST_MINIMAL_COLOR:
                case TWITTER_LIST_BANNER:
                case TWITTER_LIST_PROFILE:
                    return true;
            }
        }

        return false;
    }

    public static boolean startingLoggedinUsersActivity(Activity activity, String sectionId) {

        // Returns true when the calling activity may carry on. Logged-in users and
        // TermsDetailClassicActivity always pass.
        boolean startActivity = true;
        boolean canAccess = true;

        // si l'user n'est pas log in
        if (!(activity instanceof TermsDetailClassicActivity) && !GBApiUserManager.instance().isLoggedIn()) {


            // A section blocks access only when its id is neither empty nor the text null, the
            // login view is configured for it, and it is restricted by path; all three must hold.
            if (isStringNonNull(sectionId)
                    && GBApiUserManager.instance().showLoginViewForSection(sectionId)
                    && Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId)) {
                canAccess = false;

            } else if (activity instanceof CouponingFavoritesSavedActivity
                    || activity instanceof CouponingHistoricalActivity) {
                canAccess = false;
            }

            // permet de verifier si l app est restreinte
            if (Settings.getGbsettingsIsrestricted() && !GBApiUserManager.instance().hasSkipped()) {
                canAccess = false;
            }

            // start l'ecran login lorsqu il faut
            if (canAccess == false) {
                // The current activity is finished first, then login is started from it with
                // request code 2002. The false result tells the caller not to continue its own
                // setup.
                activity.finish();
                GBLoginActivity.startActivity(activity, 2002, true);
                startActivity = false;
            }
        }
        return startActivity;
    }

    /**
     * Walks the events in list order and splits them into runs of neighbours, then maps each event
     * id to its group index and whether it opens its group. Only neighbours are compared, so order
     * matters. An empty list gives an empty map, and a duplicated id keeps the info of its last
     * occurrence.
     */
    public static HashMap<String, EventListCardIndicator.GroupInfo> createEventsGroupInfo(String sectionId, List<GBEvent> itemsList) {
        HashMap<String, EventListCardIndicator.GroupInfo> mEventsGroupInfo = new HashMap<>();
        List<List<GBEvent>> mGroupLists = new ArrayList<>();
        List<String> mGroupDates = new ArrayList<>();
        List<GBEvent> mListEvents = itemsList;
        int itemsListSize = mListEvents.size();

        if (itemsListSize != 0) {

            Date currentDate = new Date();
            List<GBEvent> currentGroup = new ArrayList<>();
            List<GBEvent> ongoingGroup = new ArrayList<>();

            for (GBEvent currentItem : mListEvents) {

                // The first event opens the first group without any comparison.
                if (currentGroup.isEmpty()) {
                    currentGroup.add(currentItem);
                    continue;
                }

                GBEvent prevItem = currentGroup.get(currentGroup.size() - 1);

                Date sortDate = currentItem.getDateObject(currentItem.getSortDate());

                // By default an event joins the current group when its sort date is past or today,
                // or when its when-string equals the previous event's, ignoring case.
                boolean inGroupByWhen = sortDate.before(currentDate) || android.text.format.DateUtils.isToday(sortDate.getTime()) || prevItem.getWhenString().equalsIgnoreCase(currentItem.getWhenString());
                if (Settings.getGbsettingsSectionsBulletDisplay(sectionId) == SettingsConstants.BulletDisplayType.START_DATE) {
                    // In START_DATE mode this replaces the test above: only the same calendar
                    // start day counts. Future events on Monday, Monday and Wednesday give the
                    // groups [0, 0] and [1].
                    inGroupByWhen = DateUtils.isSameDay(currentItem.getDateObject(), prevItem.getDateObject());
                }
                if (!inGroupByWhen) {
                    // A copy is stored because currentGroup is cleared and reused for the next
                    // run.
                    mGroupLists.add(new ArrayList<>(currentGroup));
                    mGroupDates.add(prevItem.getGroupDate());
                    currentGroup.clear();
                }

                currentGroup.add(currentItem);
			}

            // We have to add the last list of posts into the array
            if (!currentGroup.isEmpty()) {

                if (!ongoingGroup.isEmpty()) {
                    // We add items from OngoingGroup into CurrentGroup
                    currentGroup.addAll(0, ongoingGroup);
                }

                // The last run is added without copying, since currentGroup is not reused after
                // this point.
                mGroupLists.add(currentGroup);
                mGroupDates.add(currentGroup.get(currentGroup.size() - 1).getSortDate());
            }

            for (int groupIndex = 0; groupIndex < mGroupLists.size(); groupIndex++) {
                final List<GBEvent> itemsByGroup = mGroupLists.get(groupIndex);

                for (int sectionIndex = 0; sectionIndex < itemsByGroup.size(); sectionIndex++) {

                    // Only the first event of each group is flagged. For the groups [A, B] and
                    // [C], A gets (0, true), B gets (0, false) and C gets (1, true).
                    EventListCardIndicator.GroupInfo mGroupInfo = new EventListCardIndicator.GroupInfo(groupIndex, (sectionIndex == 0));
                    mEventsGroupInfo.put(itemsByGroup.get(sectionIndex).getId(), mGroupInfo);

                }
            }
        }
         return mEventsGroupInfo;
    }

    public static String getHostnameFromUrl(String url) {
        String hostname = "";
        try {
            URL u = new URL(url);
            hostname = u.getHost();
        } catch (MalformedURLException e) {
        }
        return hostname;
    }

    public static String getUserAgent(Context context) {
        String version = "?";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Falls back to ? when the package info cannot be read.
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        // The agent joins a fixed app prefix, the version name, the Android release and a fixed
        // player-library token.
        return "com.obvizo.kashfm1/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")" + " ExoPlayerLib/2.4.4";
    }

}
