package com.calleno.cartoonavtar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts screens as Android does, and follows the intents they start. */
class Screens {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Lets the screen's timers run out, then starts the activity it asked for, or gives null. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        idle(Duration.ofSeconds(3));
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }
}
