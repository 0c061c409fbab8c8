/*
 * Application class that starts app-wide services when the process starts and lends out analytics
 * trackers. Trackers are built lazily, one per TrackerType, and then cached for later callers.
 */
package com.calleno.cartoonavtar;

import android.app.Application;

import androidx.startup.AppInitializer;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.calleno.avatarmakerpro.R;

import java.util.HashMap;

public class Controller extends Application {
    /**
     * Static and assigned in onCreate, so it is null until the Application has been created.
     */
    public static AppOpenManager appOpenManager;

    public enum TrackerType {
        APP_TRACKER,GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }
    HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    /**
     * Synchronized so that callers on different threads share one cached tracker per type.
     * APP_TRACKER is built from a property id string. GLOBAL_TRACKER and ECOMMERCE_TRACKER each
     * get their own tracker, but both use the same XML configuration.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;

            if (trackerId == TrackerType.APP_TRACKER) {
                tracker = analytics.newTracker("UA-XXXXXXXXX-X");
            } else {
                 tracker = analytics.newTracker(R.xml.global_tracker);
            }
            trackers.put(trackerId, tracker);
        }

        return trackers.get(trackerId);
    }
    @Override
    public void onCreate() {
        super.onCreate();


        AppInitializer.getInstance(this);
        // The ads SDK is initialized before the app-open manager is built and stored in the static
        // field.
        MobileAds.initialize(this);
        appOpenManager = new AppOpenManager(this);
    }
}
