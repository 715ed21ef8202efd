/*
 * Handles two kinds of broadcast on one receiver, told apart by the action. A broadcast without
 * the notify action reads the stored time and schedules a repeating wake-up alarm whose
 * PendingIntent targets this receiver with the notify action. When that alarm fires, onReceive
 * takes the other branch and posts the notification. Both branches build their PendingIntents with
 * request code 0.
 */
package receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.soltanex.tamilbiblerc.R;
import com.soltanex.tamilbiblerc.SplashActivity;

import java.io.IOException;
import java.util.Calendar;

import app.database.BibleDatabase;

/**
 * A broadcast with no action (Splash's first run, a new time in Settings) sets the daily alarm at
 * the "HH:mm" time that BibleDatabase stores, replacing any earlier one. When the alarm fires it
 * posts the verse of the day notification, unless notifications are turned off in Settings; a tap
 * opens SplashActivity with daily=true.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Marks the alarm's own broadcast; setAlarm and onReceive must use the same value.
     */
    static final String ACTION_NOTIFY = "receiver.AlarmReceiver.NOTIFY";
    static final String CHANNEL_ID = "daily_verse";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFY.equals(intent.getAction())) {
            // Notifications count as on when the notify preference was never saved.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notify", true)) {
                showNotification(context);
            }
        } else {
            setAlarm(context);
        }
    }

    private void setAlarm(Context context) {
        String time = null;
        try {
            BibleDatabase db = new BibleDatabase(context);
            time = db.getLocalNotificationTime();
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A database failure or a missing stored time leaves any existing alarm as it is.
        if (time == null) {
            return;
        }
        String[] parts = time.split(":");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        // Example: at 10:00 with a stored 07:30, the first alarm is tomorrow at 07:30; at 07:00 it
        // is today. A time equal to now also moves to tomorrow.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent notify = new Intent(context, AlarmReceiver.class).setAction(ACTION_NOTIFY);
        // FLAG_IMMUTABLE is required for PendingIntents from API 31 on; the same request code and
        // intent make later calls update this PendingIntent.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, notify,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // After the first trigger the alarm repeats every INTERVAL_DAY, that is 24 hours.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pending);
    }

    private void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on; creating a channel with an existing id does not add
        // a second one, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, SplashActivity.class).putExtra("daily", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent tap = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Today's Bible Verse")
                .setContentIntent(tap)
                .setAutoCancel(true);
        // The id is always 1, so a new notification replaces one that is still showing.
        manager.notify(1, builder.build());
    }
}
