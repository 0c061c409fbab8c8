/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics): it keeps every hit it is sent,
 * with the screen name set at the time, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Nothing is collected here. */
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("&tid", trackingId);
        kept.put("&cd", screenName);
        hits.add(kept);
    }

    public List<Map<String, String>> getHits() {
        return hits;
    }
}
