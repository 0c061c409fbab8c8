/*
 * Shows the splash layout full screen with no title, and posts a delayed runnable on the main
 * thread that moves on to the home screen.
 */
package com.calleno.cartoonavtar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.calleno.avatarmakerpro.R;

/**
 * Shows the splash for two seconds, then opens the home screen and closes itself.
 */
public class SplashAcivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashAcivity.this, MainActivity.class));
                // Finishing drops the splash from the back stack, so Back from the home screen
                // does not return to it.
                finish();
            }
        }, 2000);
    }
}
