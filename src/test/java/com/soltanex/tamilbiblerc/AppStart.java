package com.soltanex.tamilbiblerc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soltanex.activity.HomePageActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Does the launcher's part: starts SplashActivity, lets its timer fire and follows it to the home. */
public final class AppStart {

    private AppStart() {
    }

    /** Launches SplashActivity with the given extras and returns the intent it starts. */
    public static Intent splashToHomeIntent(Intent launch) throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                launch.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        splash.get().splashDelay = 0;
        splash.setup();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("SplashActivity did not open the home screen");
    }

    /** The home screen as the launcher reaches it through SplashActivity. */
    public static HomePageActivity home() throws InterruptedException {
        return Robolectric.buildActivity(HomePageActivity.class, splashToHomeIntent(new Intent())).setup().get();
    }
}
