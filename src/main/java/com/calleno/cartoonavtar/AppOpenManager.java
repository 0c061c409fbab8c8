/*
 * Keeps at most one loaded app-open ad and shows it when the app's count of started activities
 * goes from zero to one. The constructor registers the lifecycle callbacks and starts the first
 * load. The started and resumed callbacks record the activity the ad dialog attaches to, and
 * stopping lowers the count. showAdIfAvailable either starts a load when no ad is held or shows
 * the held one, and closing it starts the next load.
 */
package com.calleno.cartoonavtar;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.appopen.AppOpenAdPresentationCallback;
import com.google.android.gms.ads.appopen.AppOpenAdView;
import com.calleno.avatarmakerpro.R;

/**
 * Loads an app-open ad as the app starts and shows it, full screen over the current activity,
 * when an activity of the app comes to the front from the background.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    Activity currentActivity;
    AppOpenAd appOpenAd;
    boolean isLoadingAd;
    private boolean isShowingAd;
    /**
     * When moving between two of the app's activities, the new one starts before the old one
     * stops. The count therefore stays above zero and no ad shows.
     */
    private int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    public void fetchAd() {
        // Keeps a single load in flight. At cold start the first activity often starts before the
        // load finishes, so that start returns here and shows no ad.
        if (appOpenAd != null || isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, application.getString(R.string.appOpenAd), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        // Clearing the flag lets the next return to the foreground try another
                        // load.
                        isLoadingAd = false;
                    }
                });
    }

    public void showAdIfAvailable() {
        if (isShowingAd || currentActivity == null) {
            return;
        }
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        final Dialog dialog = new Dialog(currentActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        AppOpenAdView adView = new AppOpenAdView(currentActivity);
        adView.setAppOpenAd(appOpenAd);
        adView.setAppOpenAdPresentationCallback(new AppOpenAdPresentationCallback() {
            @Override
            public void onAppOpenAdClosed() {
                dialog.dismiss();
                isShowingAd = false;
                fetchAd();
            }
        });
        // An ad is shown once; the next one is loaded when this one closes.
        appOpenAd = null;
        isShowingAd = true;
        dialog.setContentView(adView);
        dialog.show();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        if (startedActivities++ == 0) {
            showAdIfAvailable();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one held, so a newer activity already
        // recorded is kept.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
