/*
 * Home screen. Its two buttons open the gender screen for a new avatar or My_view, and on create
 * it reports a screen view to the app tracker.
 */
package com.calleno.cartoonavtar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calleno.avatarmakerpro.R;

/**
 * Home screen: start a new avatar, or look at the saved pictures.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Both handlers keep this screen in the back stack, so Back returns here.
     */
    public void startClick(View v) {
        startActivity(new Intent(MainActivity.this, GenderActivity.class));
    }

    public void savedClick(View v) {
        startActivity(new Intent(MainActivity.this, My_view.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        // The application object must be a Controller, or this cast throws ClassCastException.
        Tracker tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Home Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
