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
 * Style screen: the default art set or the alternative ("BS") set, then the editor of the gender
 * chosen on GenderActivity.
 */
public class ChooserActivity extends AppCompatActivity {

    /**
     * True while the alternative set is chosen; the editors and FaceFragment pick their tables by
     * it.
     */
    public static boolean bsSelected;

    public void defaultSelect(View v) {
        openEditor(false);
    }

    public void alternativeSelect(View v) {
        openEditor(true);
    }

    private void openEditor(boolean alternative) {
        bsSelected = alternative;
        Intent intent = new Intent(ChooserActivity.this, GenderActivity.female ? FemaleActivity.class : MaleActivity.class);
        intent.putExtra("CHECK_BS", alternative ? "BS" : "DEFAULT");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chooser);

        Tracker tracker = ((Controller) getApplication()).getTracker(Controller.TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("Choose Style Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
