package com.soltanex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Receives the play and stop actions of MusicService's notification and hands them to the service
 * as the local broadcast "TRACKS", with the action under "actionname".
 */
public class MusicNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("TRACKS").putExtra("actionname", intent.getAction()));
    }
}
