/*
 * Checks the app-wide state that the Controller application builds before any test body runs. Its
 * static AppOpenManager is already loading an ad and follows whichever activity started last.
 * Repeated getTracker calls for one type return the same Analytics Tracker, the global and
 * ecommerce types get different ones, and the gender screen reports its screen name through the
 * app tracker.
 */
package com.calleno.cartoonavtar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsItsAppOpenAdAndFollowsTheFrontActivity() {
        AppOpenManager ads = Controller.appOpenManager;
        assertTrue(ads.isLoadingAd);
        MainActivity home = Screens.start(MainActivity.class, null);
        assertSame(home, ads.currentActivity);
        GenderActivity gender = Screens.start(GenderActivity.class, null);
        assertSame(gender, ads.currentActivity);
    }

    @Test
    public void eachTrackerTypeHasItsOwnTrackerAndScreensSendTheirNames() {
        Controller app = (Controller) RuntimeEnvironment.getApplication();
        Tracker tracker = app.getTracker(Controller.TrackerType.APP_TRACKER);
        assertSame(tracker, app.getTracker(Controller.TrackerType.APP_TRACKER));
        assertNotSame(app.getTracker(Controller.TrackerType.GLOBAL_TRACKER),
                app.getTracker(Controller.TrackerType.ECOMMERCE_TRACKER));
        Screens.start(GenderActivity.class, null);
        // &cd is the Analytics screen-name field; only the newest hit is read, since the gender
        // screen started last.
        List<Map<String, String>> hits = tracker.getHits();
        assertEquals("Choose Cartoon Gender Screen", hits.get(hits.size() - 1).get("&cd"));
    }
}
