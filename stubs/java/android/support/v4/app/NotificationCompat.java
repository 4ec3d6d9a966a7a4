// Stand-in for the support library's android.support.v4.app.NotificationCompat, written from its callers in this app
// (no support library is served here). Only the members the app calls are present; each one sets the framework's
// Notification.Builder, which builds the notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

/**
 * Builds framework notifications: a builder, the big-text and big-picture styles, and actions with remote inputs.
 */
public class NotificationCompat {

    public static class Builder {

        final Notification.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            mBuilder.setSmallIcon(icon);
            return this;
        }

        public Builder setTicker(CharSequence tickerText) {
            mBuilder.setTicker(tickerText);
            return this;
        }

        public Builder setWhen(long when) {
            mBuilder.setWhen(when);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            mBuilder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            mBuilder.setContentText(text);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mBuilder.setContentIntent(intent);
            return this;
        }

        public Builder setColor(int argb) {
            mBuilder.setColor(argb);
            return this;
        }

        public Builder setCategory(String category) {
            mBuilder.setCategory(category);
            return this;
        }

        public Builder setPriority(int priority) {
            mBuilder.setPriority(priority);
            return this;
        }

        public Builder setStyle(Style style) {
            mBuilder.setStyle(style.mStyle);
            return this;
        }

        public Builder addAction(Action action) {
            mBuilder.addAction(action.mAction);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }

    /**
     * A style of the expanded notification.
     */
    public abstract static class Style {

        Notification.Style mStyle;
        Builder mBuilder;
    }

    public static class BigTextStyle extends Style {

        /** The style is set on the builder, which build() then builds. */
        public BigTextStyle(Builder builder) {
            mBuilder = builder;
            mStyle = new Notification.BigTextStyle(builder.mBuilder);
        }

        public BigTextStyle bigText(CharSequence text) {
            ((Notification.BigTextStyle) mStyle).bigText(text);
            return this;
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            ((Notification.BigTextStyle) mStyle).setBigContentTitle(title);
            return this;
        }

        public Notification build() {
            return mBuilder.build();
        }
    }

    public static class BigPictureStyle extends Style {

        public BigPictureStyle() {
            mStyle = new Notification.BigPictureStyle();
        }

        public BigPictureStyle setSummaryText(CharSequence text) {
            ((Notification.BigPictureStyle) mStyle).setSummaryText(text);
            return this;
        }

        public BigPictureStyle setBigContentTitle(CharSequence title) {
            ((Notification.BigPictureStyle) mStyle).setBigContentTitle(title);
            return this;
        }

        public BigPictureStyle bigPicture(Bitmap picture) {
            ((Notification.BigPictureStyle) mStyle).bigPicture(picture);
            return this;
        }
    }

    public static class Action {

        final Notification.Action mAction;

        Action(Notification.Action action) {
            mAction = action;
        }

        public static class Builder {

            private final Notification.Action.Builder mBuilder;

            public Builder(int icon, CharSequence title, PendingIntent intent) {
                // The icon id is resolved in the framework's "android" package rather than the
                // app's own, unlike the support library, whose Action.Builder looks an int icon up
                // in the app's resources.
                mBuilder = new Notification.Action.Builder(Icon.createWithResource("android", icon), title, intent);
            }

            public Builder addRemoteInput(RemoteInput remoteInput) {
                mBuilder.addRemoteInput(remoteInput.mRemoteInput);
                return this;
            }

            public Builder setAllowGeneratedReplies(boolean allowGeneratedReplies) {
                mBuilder.setAllowGeneratedReplies(allowGeneratedReplies);
                return this;
            }

            public Action build() {
                return new Action(mBuilder.build());
            }
        }
    }
}
