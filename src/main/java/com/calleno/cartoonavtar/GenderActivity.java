/*
 * Lets the user pick an avatar gender: each click handler sets static flags that other screens
 * read and then opens ChooserActivity, while onCreate goes fullscreen, shows the layout and logs a
 * screen view.
 */
package com.calleno.cartoonavtar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.calleno.avatarmakerpro.R;

public class GenderActivity extends AppCompatActivity {

    /**
     * Static, so the choice is shared with other activities and lasts as long as the process.
     */
    public static boolean male, female;

    /**
     * Sets only the female flag; male keeps whatever value it already had.
     */
    public void femaleSelect(View v) {
        female = true;
        Intent intent = new Intent(GenderActivity.this, ChooserActivity.class);
        startActivity(intent);
    }

    /**
     * Chooses male: the female flag is cleared so ChooserActivity opens the male editor.
     */
    public void maleSelect(View v) {
        male = true;
        female = false;
        Intent intent = new Intent(GenderActivity.this, ChooserActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gender);

        Tracker tracker;
        tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Choose Cartoon Gender Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }
}
