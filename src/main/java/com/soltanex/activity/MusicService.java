/*
 * Reads a chapter of verses aloud in Tamil through the platform TextToSpeech engine and keeps a
 * media-style foreground notification with a play/pause action. State is shared through static
 * fields: the service reads book, chapter, verse, pitch, speech rate, the verse list and the
 * auto-advance timer from AudioBibleActivity, and publishes the engine, isPlaying and the
 * notification text as its own statics. A bound client gets the instance from MusicBinder, hands
 * over its toggle button through registerPhoneListener, and then calls startSpeaking. Local
 * "TRACKS" broadcasts carrying "actionplay" or "destroy" toggle or end playback, while call-state
 * changes and the end of the utterance queue uncheck the button.
 */
package com.soltanex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.soltanex.tamilbiblerc.R;

import app.database.BibleDatabase;

import util.TextConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

public class MusicService extends Service implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Assigned only by registerPhoneListener. startSpeaking checks it before queuing any speech,
     * so that method must have run first or startSpeaking ends in its catch with nothing queued.
     */
    private ToggleButton playButton;
    /**
     * Static, so the receiver, the phone listener and other classes reach the engine. Each
     * onCreate replaces it with a new engine.
     */
    public static TextToSpeech tts;

    public static String bookName;
    public static boolean isPlaying = false;
    public static int currentChapter;
    /**
     * Holds the book name and chapter number, for example "Genesis 3". showNotification renders it
     * as the content text and media artist.
     */
    public static String notificationText;
    /**
     * Registered in onCreate on the local "TRACKS" action. It reads the command from the
     * "actionname" extra.
     */
    public BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                String actionName = intent.getExtras().getString("actionname");
                if (actionName.equals("actionplay")) {

                    // Toggles playback. When speech is running it stops, clears isPlaying, drops
                    // any pending auto-advance timer and unchecks the button. When nothing is
                    // playing it starts reading again from the current book, chapter and verse.
                    if (tts.isSpeaking()) {
                        tts.stop();
                        isPlaying = false;
                        if (AudioBibleActivity.autoAdvanceTimer != null) {
                            AudioBibleActivity.autoAdvanceTimer.cancel();
                            AudioBibleActivity.autoAdvanceTimer = null;
                        }
                        playButton.setChecked(false);

                    } else {
                        startSpeaking();
                    }

                    // Redrawn after the toggle so that the action icon and label follow the new
                    // isPlaying value.
                    showNotification();
                } else if (actionName.equals("destroy")) {
                    // Stops speech and then the service itself. onDestroy does the rest of the
                    // teardown.
                    if (tts.isSpeaking()) {
                        tts.stop();
                    }
                    stopSelf();
                    isPlaying = false;

                }


            }
        }
    };
    private final String TAG = MusicService.class.getSimpleName();
    AudioBibleActivity audioBible;
    public static BibleDatabase bibleDatabase;
    /**
     * Set only when initialisation succeeds. Otherwise it keeps the int default of 0.
     */
    public int ttsInitStatus;
    private final IBinder binder = new MusicBinder();
    /**
     * Request code passed with the READ_PHONE_STATE permission request in registerPhoneListener.
     */
    public static int permissionRequestCode = 101;
    /**
     * Assigned by showNotification. Being non-null is what lets onDestroy remove the foreground
     * notification.
     */
    public static NotificationManager notificationManager;
    /**
     * Maps a verse index, as a string, to its converted text. startSpeaking replaces it before
     * each read, and buildVerseText needs it to be non-null.
     */
    static HashMap<String, String> verseTexts;
    private MediaSessionCompat mediaSession;

    public MusicService() {
    }

    /**
     * Builds an explicit broadcast to MusicNotificationBroadcastReceiver with action "destroy". It
     * shares request code 0 with the play intent but has a different action, so the system keeps
     * the two PendingIntents apart. FLAG_IMMUTABLE is required on Android 12 and later.
     */
    protected PendingIntent createDestroyPendingIntent() {

        Intent iDismiss = new Intent(getApplicationContext(), MusicNotificationBroadcastReceiver.class);
        iDismiss.setAction("destroy");
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 00, iDismiss, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pIntent;
    }

    protected PendingIntent createPlayPendingIntent() {

        Intent playIntent = new Intent(getApplicationContext(), MusicNotificationBroadcastReceiver.class);
        playIntent.setAction("actionplay");
        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 00, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pIntent;
    }


    /**
     * Loads the whole chapter into AudioBibleActivity.verseList, replacing the old list. It then
     * joins the verses from selectedVerseIndex to the end, putting "~" after each one. Example:
     * five verses with selectedVerseIndex 2 give "v3~v4~v5~" and put keys "2", "3" and "4" into
     * verseTexts. It returns null only if something fails before the builder is created.
     */
    public StringBuilder buildVerseText(BibleDatabase bibleDatabase, int bookNumber, int chapterNumber, int verseNumber) {
        StringBuilder verseText = null;
        try {
            Cursor cursor = bibleDatabase.getVerses(bookNumber, chapterNumber, -1);
            AudioBibleActivity.verseList = new ArrayList<String>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String text = cursor.getString(cursor.getColumnIndex("TB"));
                        // Strips "<br>" markup before conversion so that it is not spoken.
                        text = text.replace("<br>", "");
                        text = TextConverter.convert(text);
                        AudioBibleActivity.verseList.add(text);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed even when reading a row throws.
                if (cursor != null)
                    cursor.close();
            }
            verseText = new StringBuilder();

            int verseListSize = AudioBibleActivity.verseList.size();
            for (int i = AudioBibleActivity.selectedVerseIndex; i < verseListSize; i++) {
                verseText.append(AudioBibleActivity.verseList.get(i) + "~");
                verseTexts.put(String.valueOf(i), AudioBibleActivity.verseList.get(i));
            }

            Log.d("Verse", "" + verseText);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return verseText;

    }

    /**
     * The button is stored before the permission check, so it is kept even when the method returns
     * early.
     */
    public void registerPhoneListener(Context context, ToggleButton toggleButton) {
        try {
            playButton = toggleButton;
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // From Android 12, listening for call state needs READ_PHONE_STATE. Without it the
            // method asks for the permission and returns without listening, so it has to be called
            // again once the permission is granted. The context must be an Activity for the cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            permissionRequestCode);

                    return;
                }
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } else if (manager != null) {
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops anything already speaking, marks playback on, refreshes the notification, then queues
     * the chapter verse by verse on the engine.
     */
    public void startSpeaking() {
        try {
            notificationText = bookName + " " + AudioBibleActivity.chapterNumber;
            // Records the chapter being read at the moment playback starts.
            currentChapter = AudioBibleActivity.chapterNumber;
            tts.setPitch((float) AudioBibleActivity.pitch);
            Log.d("pitch", "" + AudioBibleActivity.pitch);
            tts.setSpeechRate((float) AudioBibleActivity.speechRate);
            // Recreated before buildVerseText fills it, so entries from an earlier chapter do not
            // remain.
            verseTexts = new HashMap<>();
            // stop() also drops every utterance still queued, so the new chapter does not get
            // appended after the old one.
            if (tts.isSpeaking()) {
                tts.stop();
                playButton.setChecked(false);
                isPlaying = false;

            }

            // isPlaying is set first: checking the button runs its listener, which starts speaking
            // when nothing plays.
            isPlaying = true;
            playButton.setChecked(true);
            showNotification();

            // Loads verses for the selected verse. buildVerseText below replaces verseList again
            // with the whole chapter, and that list is the one left for the activity.
            Cursor cursor = bibleDatabase.getVerses(AudioBibleActivity.bookNumber, AudioBibleActivity.chapterNumber, AudioBibleActivity.verseNumber);
            AudioBibleActivity.verseList = new ArrayList<String>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String text = cursor.getString(cursor.getColumnIndex("TB"));
                        text = text.replace("<br>", "");
                        text = TextConverter.convert(text);
                        AudioBibleActivity.verseList.add(text);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            StringBuilder verseText = buildVerseText(bibleDatabase, AudioBibleActivity.bookNumber, AudioBibleActivity.chapterNumber, AudioBibleActivity.verseNumber);
            // Splitting on "~" turns each verse into a QUEUE_ADD utterance, so they play back to
            // back. Empty tokens are skipped, and a null verseText throws into the outer catch.
            // The utterance id makes the engine report each verse's end to onUtteranceCompleted.
            StringTokenizer tokens = new StringTokenizer(verseText.toString(), "~");
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "verse");
                while (tokens.hasMoreTokens()) {
                    String text = tokens.nextToken();
                    tts.speak(text, TextToSpeech.QUEUE_ADD, params);

                }



            // Any pending auto-advance timer is cancelled once the new verses are queued.
            if (AudioBibleActivity.autoAdvanceTimer != null) {
                AudioBibleActivity.autoAdvanceTimer.cancel();
                AudioBibleActivity.autoAdvanceTimer = null;
            }
            final String callbackFilter = TextToSpeech.ACTION_TTS_QUEUE_PROCESSING_COMPLETED.toUpperCase();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts the media-style playback notification and promotes the service to the foreground.
     */
    public void showNotification() {
        try {


            // The "notify_001" channel id is replaced with the created channel's id on Android 8
            // and later.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notify_001");
            Intent openIntent = new Intent(this, AudioBibleActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText("verseurl");
            bigText.setBigContentTitle("Today's Bible Verse");
            bigText.setSummaryText("Text in detail");

            int icon;
            String actionName;
            PendingIntent pendingPlayIntent;
            // Both branches attach the same toggle intent. Only the icon and label follow
            // isPlaying, so this must be called after isPlaying changes.
            if (MusicService.isPlaying) {
                icon = R.drawable.ic_pause_black;
                actionName = "Pause";
                pendingPlayIntent = createPlayPendingIntent();

            } else {
                icon = R.drawable.ic_play_black;
                actionName = "Play";
                pendingPlayIntent = createPlayPendingIntent();

            }

            builder.addAction(icon, actionName, pendingPlayIntent);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img4);

            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.drawable.baseline_menu_book_24);
            builder.setLargeIcon(largeIcon);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentTitle("Audio Bible");
            Notification n = builder.build();
            n.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_NO_CLEAR;
            // startSpeaking sets notificationText before it calls this method, so the text shows
            // the chapter being read.
            builder.setContentText(TextConverter.convert(notificationText));

            String nowPlayingText = TextConverter.convert(notificationText);

            PendingIntent dIntent = createDestroyPendingIntent();
            // Swiping the notification away sends the "destroy" broadcast.
            builder.setDeleteIntent(dIntent);

            // Created once per service instance and reused on later redraws. onDestroy releases
            // it.
            if (mediaSession == null) {
                mediaSession = new MediaSessionCompat(getApplicationContext(), "MusicService");
            }
            MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Audio Bible")
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, nowPlayingText)
                    .build();
            mediaSession.setMetadata(metadata);
            // Compact view index 0 is the only action added, the play/pause button.
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0));
            {

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels are required from Android 8. Creating a channel with an existing id
                // again is allowed, so doing it on every redraw is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "Your_channel_id";
                    NotificationChannel channel = new NotificationChannel(
                            channelId,
                            "HolyBible Notification",
                            NotificationManager.IMPORTANCE_HIGH);

                    notificationManager.createNotificationChannel(channel);
                    builder.setChannelId(channelId);
                }

                // Notification id 2 is reused each time, so every call replaces the same
                // notification and keeps the service in the foreground while it reads.
                startForeground(2, builder.build());


            }
            // When paused, the service leaves the foreground but keeps the notification, because
            // false means do not remove it, so the play action stays reachable.
            if (!MusicService.isPlaying) {
                stopForeground(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public class MusicBinder extends Binder {
        /**
         * Package-private, so only classes in this package can reach the instance through the
         * binder.
         */
        MusicService getService() {
            return MusicService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same binder, which leads to this single instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A LocalBroadcastManager registration, so only in-process broadcasts with action "TRACKS"
        // reach the receiver. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("TRACKS"));

        // Initialisation is asynchronous, and onInit reports the result. Speaking before that may
        // do nothing.
        tts = new TextToSpeech(this, this);
        audioBible = new AudioBibleActivity();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Defers to the default restart behaviour of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "service destroyed");
        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        }
        Log.d(TAG, "onDestroy: notification broadcast receiver unregistered");
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        if (telephonyManager != null) {
            // LISTEN_NONE stops the call-state callbacks registered in registerPhoneListener.
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
        // The static field is assigned by showNotification. The engine is shut down on every
        // destroy, since each instance creates its own.
        if (tts.isSpeaking()) {
            tts.stop();
        }
        // The static tts now points at a shut-down engine until the next onCreate replaces it.
        tts.shutdown();
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        // isPlaying is cleared only in this branch. stopForeground(true) removes this service's
        // notification, and cancelAll removes every notification the app has posted.
        if (notificationManager != null) {
            stopForeground(true);
            notificationManager.cancelAll();
            isPlaying = false;

        }
        super.onDestroy();
    }


    /**
     * Called to signal the completion of the TextToSpeech engine initialization.
     *
     * @param status {@link TextToSpeech#SUCCESS} or {@link TextToSpeech#ERROR}.
     */

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                // The completion listener is attached only when initialisation succeeds, so a
                // failed engine never reports utterance ends.
                tts.setOnUtteranceCompletedListener(this);
                ttsInitStatus = status;
                // Tamil as spoken in India.
                Locale locale = new Locale("ta", "IN");
                int result = tts.setLanguage(locale);
                // A missing or unsupported language leaves ttsReady false.
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    AudioBibleActivity.ttsReady = false;
                    Log.e("TTS", "Language is not supported");
                } else {
                    AudioBibleActivity.ttsReady = true;
                }

            } else {
                Log.e("TTS", "Initilization Failed");
                AudioBibleActivity.ttsReady = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered in registerPhoneListener and removed in onDestroy.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {

                // Stop reading while the phone rings or a call is in progress
                switch (state) {
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // An off-hook call stops speech the same way the notification pause does:
                        // isPlaying is cleared, the auto-advance timer is cancelled and the button
                        // is unchecked.
                        if (tts.isSpeaking()) {
                            tts.stop();
                            isPlaying = false;
                            if (AudioBibleActivity.autoAdvanceTimer != null) {
                                AudioBibleActivity.autoAdvanceTimer.cancel();
                                AudioBibleActivity.autoAdvanceTimer = null;
                            }
                            playButton.setChecked(false);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // The end of a call does not resume reading. The user has to press play
                        // again.
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (tts.isSpeaking()) {
                            tts.stop();
                            isPlaying = false;
                            if (AudioBibleActivity.autoAdvanceTimer != null) {
                                AudioBibleActivity.autoAdvanceTimer.cancel();
                                AudioBibleActivity.autoAdvanceTimer = null;
                            }
                            playButton.setChecked(false);
                        }
                        break;
                    default:
                        break;
                }
                // Runs for every state, including ones with no case of their own.
                super.onCallStateChanged(state, incomingNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fires per utterance, on the engine's thread. When nothing more is queued, i.e. after the
     * last verse, playing stops and the button is unchecked on the main thread.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) {
        try {
            if (!tts.isSpeaking()) {
                isPlaying = false;
                new Handler(Looper.getMainLooper()).post(() -> playButton.setChecked(false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
