package com.obvizo.v2;

import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * App-wide constants: preference file names and the date formatters (the input formats of dates from the backend,
 * and the output formats that Utils.reinitFormatters sets from the settings).
 */
public class CommonConstants {

    public static final String STAT_SHARED_PREFERENCES = "stats";
    public static final String APP_GENERAL_SHARED_PREFERENCES = "general";
    // The app's own scheme, that links from outside the app (such as a push) may use besides obvizo://
    public static final String DEEP_LINKING_CUSTOM_SCHEME = "kashfm1://";

    // region Dates

    /**
     * The formats of dates from the backend, tried in this order.
     */
    public static final CommonFormater[] FORMATERS = {
            new CommonFormater("yyyy-MM-dd'T'HH:mm:ssXXX"),
            new CommonFormater("yyyy-MM-dd HH:mm:ss"),
            new CommonFormater("yyyy-MM-dd")
    };

    // Output formats, replaced by Utils.reinitFormatters from the settings' date localisation.
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater("HH:mm");
    /**
     * These fields are not final, and a DateTagFormatter reads them at each use, so whatever
     * formater is stored here when a tag is formatted is the one used.
     */
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater("EEEE d MMMM yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater("EEEE d MMMM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater("d MMMM yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater("d MMMM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater("EEE d MMM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater("d MMM");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater("dd/MM/yyyy");
    public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater("MMMM yyyy");

    /**
     * A date pattern, made into a SimpleDateFormat in the settings' locale at first use. A formater made from a
     * supplier always uses the formater that the supplier gives at the time of use.
     */
    public static class CommonFormater {

        /**
         * Exactly one of mPattern and mCurrent is set, depending on the constructor.
         */
        private final String mPattern;
        private final Supplier<CommonFormater> mCurrent;
        /**
         * Made at first use and kept, so the locale setting is read only once. A later change of
         * that setting reaches only formaters made after it.
         */
        private DateFormat mDateFormat;

        public CommonFormater(String pattern) {
            mPattern = pattern;
            mCurrent = null;
        }

        /**
         * Package-private: only DateTagFormatter makes formaters from a supplier.
         */
        CommonFormater(Supplier<CommonFormater> current) {
            mPattern = null;
            mCurrent = current;
        }

        public DateFormat getDateFormat() {
            // Nothing is cached on this path. For example, once DATE_OUTPUT_FORMATTER_GB_DATETXT1
            // holds a new formater, START_DATETXT1 formats with it.
            if (mCurrent != null) {
                return mCurrent.get().getDateFormat();
            }
            // Everyone using this formater shares one SimpleDateFormat. SimpleDateFormat keeps
            // state while it parses or formats, so it must not be used from two threads at once.
            if (mDateFormat == null) {
                String locale = Settings.getGbsettingsDatelocalisationLocale();
                // An empty setting gives the device's locale. Otherwise the setting is a language
                // tag such as "fr-FR".
                mDateFormat = new SimpleDateFormat(mPattern, locale.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(locale));
            }
            return mDateFormat;
        }
    }

    /**
     * How a minimal cell is drawn: over the item's picture, or on a plain colour.
     */
    public enum MinimalMode {
        PICTURE,
        COLOR
    }

    /**
     * The date of the item that a tag stands for.
     */
    public enum DATE_TYPE {
        START,
        END
    }

    /**
     * The tags of the Languages date patterns, each replaced by its date (start or end) in its output format. The
     * formatter follows the current DATE_OUTPUT_FORMATTER_GB_* field, so reinitFormatters reaches it.
     */
    public enum DateTagFormatter {
        /**
         * The start and end tags of each format share one output field.
         */
        START_HOUR(DATE_TYPE.START, "{START_HOUR}", () -> DATE_OUTPUT_FORMATTER_GB_DATEHOUR),
        START_DATETXT1(DATE_TYPE.START, "{START_DATETXT1}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT1),
        START_DATETXT2(DATE_TYPE.START, "{START_DATETXT2}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT2),
        START_DATETXT3(DATE_TYPE.START, "{START_DATETXT3}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT3),
        START_DATETXT4(DATE_TYPE.START, "{START_DATETXT4}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT4),
        START_DATETXT5(DATE_TYPE.START, "{START_DATETXT5}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT5),
        START_DATETXT6(DATE_TYPE.START, "{START_DATETXT6}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT6),
        START_DATETXT7(DATE_TYPE.START, "{START_DATETXT7}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT7),
        START_DATETXT8(DATE_TYPE.START, "{START_DATETXT8}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT8),
        END_HOUR(DATE_TYPE.END, "{END_HOUR}", () -> DATE_OUTPUT_FORMATTER_GB_DATEHOUR),
        END_DATETXT1(DATE_TYPE.END, "{END_DATETXT1}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT1),
        END_DATETXT2(DATE_TYPE.END, "{END_DATETXT2}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT2),
        END_DATETXT3(DATE_TYPE.END, "{END_DATETXT3}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT3),
        END_DATETXT4(DATE_TYPE.END, "{END_DATETXT4}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT4),
        END_DATETXT5(DATE_TYPE.END, "{END_DATETXT5}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT5),
        END_DATETXT6(DATE_TYPE.END, "{END_DATETXT6}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT6),
        END_DATETXT7(DATE_TYPE.END, "{END_DATETXT7}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT7),
        END_DATETXT8(DATE_TYPE.END, "{END_DATETXT8}", () -> DATE_OUTPUT_FORMATTER_GB_DATETXT8);

        public final DATE_TYPE dateType;
        public final String tag;
        public final CommonFormater formatter;

        DateTagFormatter(DATE_TYPE dateType, String tag, Supplier<CommonFormater> formatter) {
            this.dateType = dateType;
            this.tag = tag;
            // The enum constants are built once, when the enum is first used. A formater taken
            // then would keep that moment's output format, so the supplier is wrapped instead of
            // being called.
            this.formatter = new CommonFormater(formatter);
        }
    }

    // endregion
}
