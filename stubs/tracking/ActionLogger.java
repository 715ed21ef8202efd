// Stand-in for the ad SDK's interstitial ad and ad loader: every load finds no ad, so nothing shows.
package tracking;

import android.app.Activity;

import logging.ActionLog;

public class ActionLogger {

    public void log(ActionLog request) {
    }

    public void loadAd(ActionLog request) {
    }

    public void show(Activity activity) {
    }
}
