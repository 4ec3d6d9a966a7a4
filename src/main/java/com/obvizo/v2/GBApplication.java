package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/**
 * The app's Application: gives the app context and resources to static code, and keeps the count of started
 * activities (each activity counts itself in onStart and onStop) so that the app knows when it goes to the background.
 */
public class GBApplication extends Application {

    /**
     * This is null until onCreate, so getAppContext gives null before then, and the other static
     * getters throw.
     */
    private static GBApplication sInstance;
    /**
     * Changed from activities' onStart and onStop on the main thread. 0 means no activity is
     * started and the app is in the background.
     */
    private static int sStartedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    /**
     * Prefix of the app's preference files, so that each app built from this code keeps its own.
     */
    public static String getSandboxDirPrefix() {
        // A package name p gives the prefix "p.".
        return sInstance.getPackageName() + ".";
    }

    public static void incrementCounter() {
        sStartedActivities++;
    }

    public static void decrementCounter() {
        sStartedActivities--;
    }

    public static int getCounterStateForBackground() {
        return sStartedActivities;
    }
}
