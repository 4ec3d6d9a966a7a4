package com.obvizo.v2.data;

/**
 * The enums of the settings: each value in settings.json that names one of these is the constant's name.
 */
public class SettingsConstants {

    /**
     * The kind of a section; a section whose type names none of these is UNKNOWN and shows the "not found" page.
     */
    public enum ModuleType {
        /**
         * Settings values are matched by these names, so renaming a constant stops every
         * settings.json that uses the old name from matching it.
         */
        UNKNOWN,
        WIDGETS,
        VIDEO,
        ARTICLE,
        TWITTER,
        USERS,
        SEARCH,
        BOOKMARKS,
        CHAT,
        LOYALTY,
        COUPONING,
        PROFILE
    }

    /**
     * The list or detail template of a section; DEFAULT is the module's plain template.
     */
    public enum TemplateType {
        DEFAULT,
        ARTICLE_LIST_MINIMAL_PHOTOS,
        ARTICLE_LIST_MINIMAL_COLOR,
        ARTICLE_LIST_SLIDESHOW_2,
        ARTICLE_LIST_VISUELS,
        ARTICLE_DETAIL_CLASSIC,
        ARTICLE_DETAIL_TOOLBARUP,
        ARTICLE_DETAIL_TOOLBAR_ANDROID,
        ARTICLE_DETAIL_TOOLBAR_SWIPE,
        TWITTER_LIST_BANNER,
        TWITTER_LIST_PROFILE,
        USER_LIST_CLASSIC,
        USER_LIST_GRID,
        VIDEO_LIST_CLASSIC,
        VIDEO_LIST_CLASSIC_UNE,
        VIDEO_LIST_GRID,
        VIDEO_LIST_GRID_UNE,
        VIDEO_LIST_MINIMAL_PHOTOS,
        VIDEO_LIST_MINIMAL_COLOR,
        VIDEO_LIST_SLIDESHOW_1,
        VIDEO_LIST_SLIDESHOW_2,
        VIDEO_LIST_VISUELS
    }

    /**
     * The badge of a video cell's thumbnail: a camera, the video's duration, or a play icon.
     */
    public enum VideoItem {
        PLAY,
        CAMERA,
        DURATION
    }

    /**
     * The effect over an image: none, a black gradient or a dark overlay (UiUtils.generateEffectImageOverlay).
     */
    public enum EffectImage {
        NONE,
        GRADIENT,
        OVERLAY;

        /**
         * The int is the constant's position: NONE 0, GRADIENT 1, OVERLAY 2. Inserting or
         * reordering constants changes the int of existing values, while settings.json, which
         * matches by name, is unaffected.
         */
        public int getIntImageEffect() {
            return ordinal();
        }
    }

    /**
     * A line of a minimal cell.
     */
    public enum MinimalArticlesParams {
        TITLE,
        SUBTITLE,
        AUTHOR
    }

    /**
     * How the subsections (categories) of a section are offered.
     */
    public enum CategoryTemplate {
        NONE,
        PAGER,
        CIRCLEBAND,
        DROPDOWN
    }

    /**
     * What the navbar title shows in a section with categories: the logo (or section title) only, the logo on the
     * first category and the category title on the others, or the category titles only.
     */
    public enum CategoryNavbarTitle {
        LOGO_ONLY,
        LOGO_CATEGORIES,
        CATEGORIES_ONLY
    }

    public enum HorizontalAlign {
        CENTER,
        LEFT,
        RIGHT
    }

    /**
     * What the date bullet of an event shows.
     */
    public enum BulletDisplayType {
        HOUR,
        NOW_MENTION,
        CURRENT_DATE,
        START_DATE
    }

    /**
     * The layout of an article's content, derived from the section's detail template.
     */
    public enum ContentTemplateType {
        BANNER_NO_NAVBAR,
        BANNER,
        CLASSIC,
        BANNER_INFOS
    }

    /**
     * The side of a list cell's thumbnail.
     */
    public enum ThumbPosition {
        LEFT,
        RIGHT
    }

    /**
     * The shape of a list cell's thumbnail.
     */
    public enum ThumbFormat {
        SQUARE,
        WIDE
    }

    public enum SeparatorType {
        PLAIN,
        DASHED,
        POINT
    }

    /**
     * A button of a detail screen's toolbar.
     */
    public enum ToolbarButtonType {
        UNKNOWN,
        FAVORITE,
        FONTSIZE,
        SHARE,
        COMMENT
    }

    /**
     * The kind of a navbar element: a link, or the signed-in user's profile.
     */
    public enum NavbarElementType {
        /**
         * The prefix is part of the name, so settings.json gives the value as NAVBAR_ELEMENT_LINK,
         * not LINK.
         */
        NAVBAR_ELEMENT_LINK,
        NAVBAR_ELEMENT_PROFILE
    }

    /**
     * The kind of a widget of a widgets section; a widget of another kind is not shown.
     */
    public enum WidgetType {
        UNKNOWN,
        NAVIGATION_CAROUSEL_BIG,
        NAVIGATION_CAROUSEL_SMALL,
        NAVIGATION_LIST_GRID,
        NAVIGATION_LIST_VISUAL,
        NAVIGATION_LIST_VISUAL_ICON,
        ADS
    }

    /**
     * The look of a section's sorting tab bar (SortingTabBlock, SortingTabCapsule, SortingTabMaterial).
     */
    public enum TabTemplate {
        BLOCK,
        CAPSULE,
        MATERIAL
    }

    /**
     * The login gate's template (GBLoginActivity).
     */
    public enum LoginTemplate {
        LONG,
        SHORT,
        SOCIAL
    }

    /**
     * Who sees a profile field: everyone, only its user (PRIVATE), or nobody (HIDDEN).
     */
    public enum ProfileFieldState {
        PUBLIC,
        PRIVATE,
        HIDDEN
    }

    /**
     * The kind of a profile field, which sets the input that edits or searches it.
     */
    public enum ProfileFieldType {
        /**
         * A settings.json value must spell the whole constant name, so a new field kind needs its
         * own constant here.
         */
        UNKNOWN,
        TEXT,
        PARAGRAPH,
        NAME,
        MAIL,
        PHONE,
        DESCRIPTION,
        LOCATION,
        NUMBER,
        DROPDOWN
    }
}
