/*
 * Shows the verses of a saved playlist, or a single verse, in a list and reads them aloud with the
 * device text-to-speech engine. onCreate reads book, chapter and verse numbers from the launching
 * intent, queries each verse from BibleDatabase and passes parallel lists of text, version and
 * label strings to PlaylistVerseAdapter. The play toggle joins the verse texts with "~", splits
 * them again and queues each piece on the shared static TextToSpeech, then posts a notification.
 * Unchecking the toggle, going back, stopping or destroying the screen stops speech and clears
 * notifications. In playlist mode a long press deletes an entry from the database and from the
 * three static number lists, and the list is then rebuilt.
 */
package com.soltanex.activity;

import app.adapter.PlaylistVerseAdapter;
import base.BaseActivity;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Timer;

/**
 * Implements both TextToSpeech listeners itself: the engine built in onCreate with this as
 * listener reports readiness through onInit, and the utterance callback is left empty.
 */
@SuppressLint("NewApi")
public class DetailPlaylistActivity extends BaseActivity implements
        TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Static, so the delete dialog and the adapter rebuilds reach the same list view that onCreate
     * looked up.
     */
    static ListView listView;
    private static BibleDatabase verseDb;
     LinearLayout layout,adLayout;
    /**
     * Replaced with a new list on every call to loadVerseText or loadVerseTexts, so it only ever
     * holds the rows of the most recent query.
     */
    static ArrayList<String> verseTexts;
    /**
     * -1 stands for "not given"; onCreate overwrites these with the intent extras and, in playlist
     * mode, with each entry as it is loaded.
     */
    int book = -1;
    int verse = -1;
    String[] bookNames;


    /**
     * These three lists run in parallel: index i in each describes one playlist entry, so any
     * removal must happen at the same index in all three.
     */
    private static ArrayList<Integer> bookNumbers;
    private static ArrayList<Integer> chapterNumbers;
    private static ArrayList<Integer> verseNumbers;

    /**
     * Filled from the "flag" extra in onCreate; true selects the playlist layout and enables
     * long-press delete, false shows one verse.
     */
    Boolean playlistMode = null;

    /**
     * Static and public, so the same toggle is shared by every instance of this screen.
     */
    public static ToggleButton playToggle;
    /**
     * Written each time a verse is loaded, ending up as the last entry that was queried.
     */
    static int lastBook;
    static int lastChapter;
    static int lastVerse;
    private int prevBook;
    private int prevChapter;
    private int prevVerse;
    /**
     * One engine shared by every instance; it is created in onCreate, or in onActivityResult when
     * still null, and shut down on back or destroy.
     */
    public static TextToSpeech tts;
    /**
     * This screen never schedules it; it is only cancelled and cleared after speech is queued and
     * on back or destroy.
     */
    public static Timer timer;
    int ttsStatus;

    /**
     * Set only when playback starts, so these stay null until the first play and the stop paths
     * guard or catch that case.
     */
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    Notification notification;

    AppSettings settings=AppSettings.getInstance();

    /**
     * Holds only the latest query cursor, which onDestroy closes; earlier cursors are replaced by
     * each new query.
     */
    private Cursor cursor;


    int chapter = 0;
    String playlistName;

    /**
     * Asks for confirmation and, on "Yes", removes the playlist entry at index from the database
     * and from the parallel number lists, then reloads every remaining entry to rebuild the list
     * view.
     */
    private void deleteVerse(int index) {
        ArrayList<String> TextList = new ArrayList<String>();
        ArrayList<String> versionList = new ArrayList<String>();
        ArrayList<String> trackList = new ArrayList<String>();

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Delete this verse?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The database row is matched by the book, chapter and verse triple read before
                // the list entries are removed, so the removal must come after this call.
                verseDb.deletePlaylistVerse(bookNumbers.get(index), chapterNumbers.get(index), verseNumbers.get(index));
                // All three lists shrink at the same index to keep them aligned. For example,
                // deleting index 1 of books [1, 5, 9] leaves [1, 9].
                bookNumbers.remove(index);
                chapterNumbers.remove(index);
                verseNumbers.remove(index);
                // The display lists start empty for each deletion and are refilled from the
                // remaining entries, so positions in the view match the number lists again.
                for (int i = 0; i < bookNumbers.size(); i++) {
                    book = bookNumbers.get(i);
                    chapter = chapterNumbers.get(i);
                    verse = verseNumbers.get(i);
                    if (AppSettings.selectedLang == 0 || AppSettings.selectedLang == 2) {
                        bookNames = getResources().getStringArray(R.array.Book);
                    } else {
                        bookNames = getResources().getStringArray(R.array.Book);
                    }

                    // A chapter below 1 is treated as chapter 1 before querying.
                    if (chapter < 1)
                        chapter = 1;
                    // Entries with a book number of 0 or less are skipped and add no row.
                    // bookNames is indexed by book - 1 because book numbers start at 1.
                    if (book > 0) {
                        verseDb.getChapters(book);
                        final Cursor cursor = verseDb.getVerses(book, chapter, verse);
                        lastBook = book;
                        lastChapter = chapter;
                        lastVerse = verse;
                        if (DetailPlaylistActivity.this.cursor != null)
                            DetailPlaylistActivity.this.cursor.close();
                        DetailPlaylistActivity.this.cursor = cursor;
                        String verseText = "";
                        String versionName = "";
                        // If the query returns several rows, each one overwrites the previous, so
                        // only the last row's text and version reach the list.
                        if (cursor.moveToFirst()) {
                            do {
                                verseText = DetailPlaylistActivity.this.cursor.getString(cursor.getColumnIndex("TB"));
                                verseText = verseText.replace("<br>", "");
                                verseText=TextConverter.convert(verseText);
                                versionName = DetailPlaylistActivity.this.cursor.getString(cursor.getColumnIndex("Version"));
                                versionName = versionName.replace("<br>", "");
                            } while (cursor.moveToNext());

                        }
                        TextList.add(verseText);
                        versionList.add(versionName);
                        // The label is the book name and chapter. For example, book 1, chapter 3
                        // gives bookNames[0] + " : 3".
                        trackList.add(bookNames[book - 1] + " : " + chapter);
                    }
                }
                // Rebuilt after the loop, so deleting the last verse empties the list too.
                PlaylistVerseAdapter customAdapter = new PlaylistVerseAdapter(
                        DetailPlaylistActivity.this, TextList, versionList,
                        trackList, playlistMode);
                listView.setAdapter(customAdapter);
                listView.invalidateViews();
                // Closes the dialog after the list has been rebuilt; "No" below just closes it.
                dialog.cancel();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Joins the texts of the given verse with "~" as separator.
     */
    private static StringBuilder loadVerseText(int book, int chapter, int verse) {
        // Queries one verse and appends each returned row's converted text followed by "~". For
        // example, rows "A" and "B" give "A~B~". The trailing separator does no harm because
        // StringTokenizer never returns empty tokens. Any exception while reading ends the loop
        // silently, and the builder holds whatever rows were read before it.
        Cursor cursor = verseDb.getVerses(book, chapter, verse);
        verseTexts = new ArrayList<String>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                    verseText = verseText.replace("<br>", "");
                    verseText=TextConverter.convert(verseText);
                    verseTexts.add(verseText);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
        }
        cursor.close();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < verseTexts.size(); i++)
            sb.append(verseTexts.get(i) + "~");
        Log.d("Verse", sb + "");
        return sb;
    }


    /**
     * Does the same as loadVerseText for every playlist entry, appending all of them to one
     * builder in list order. The loop is bounded by bookNumbers' size, so the chapter and verse
     * lists must be at least as long. Unlike the display code, chapters below 1 are not clamped
     * here.
     */
    private static StringBuilder loadVerseTexts(ArrayList<Integer> bookNumbers, ArrayList<Integer> chapterNumbers, ArrayList<Integer> verseNumbers) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bookNumbers.size(); i++) {
            int book = bookNumbers.get(i);
            int chapter = chapterNumbers.get(i);
            int verse = verseNumbers.get(i);
            Cursor cursor = verseDb.getVerses(book, chapter, verse);
            verseTexts = new ArrayList<String>();
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String verseText = cursor.getString(cursor.getColumnIndex("TB"));
                        verseText = verseText.replace("<br>", "");
                        verseText=TextConverter.convert(verseText);
                        verseTexts.add(verseText);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {

            }
            cursor.close();

            for (int j = 0; j < verseTexts.size(); j++)
                sb.append(verseTexts.get(j) + "~");
            Log.d("Verse", sb + "");
        }
        return sb;
    }

    /**
     * Speaks every token with the saved pitch and speech rate.
     *
     * @param tokenizer
     */
    public void speakTokens(StringTokenizer tokenizer) {
        // When the "maleorfemale" preference is true the pitch is 0.5, otherwise 1.1. The value is
        // stored in AudioBibleActivity's static field and saved through AppSettings before it is
        // applied.
        boolean lowPitch = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                getBoolean("maleorfemale", false);
        AudioBibleActivity.pitch = lowPitch == true ? 0.5 : 1.1;
        settings.setPitch(this, AudioBibleActivity.pitch);
        // A verse of 0 is mapped to -1.
        verse = (verse == 0) ? -1 : verse;
        try {
            // The saved rate is divided by 100, so a stored 100 gives the engine's normal rate of
            // 1.
            AudioBibleActivity.speechRate = settings.getSpeechRate(this) / 100.0;
            settings.refreshSettings(this);

            tts.setPitch((float) AudioBibleActivity.pitch);
            Log.d("pitch", AudioBibleActivity.pitch + "");
            tts.setSpeechRate((float) AudioBibleActivity.speechRate);
            // Speech already in progress is stopped first so the QUEUE_ADD calls below start a
            // fresh queue instead of appending after old text.
            if (tts.isSpeaking()) {
                tts.stop();
            }

            while (tokenizer.hasMoreTokens()) {
                // Each "~"-separated verse is queued as its own utterance, in the order the
                // tokenizer yields them.
                tts.speak(tokenizer.nextToken(), TextToSpeech.QUEUE_ADD, null);

            }//end of while


            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }
    }


    /**
     * Plays the single verse held in the book, chapter and verse fields, with the same pitch and
     * rate setup as speakTokens. Any exception ends it silently.
     */
    public void speakVerses() {
        boolean lowPitch = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).
                getBoolean("maleorfemale", false);
        AudioBibleActivity.pitch = lowPitch == true ? 0.5 : 1.1;
        settings.setPitch(this, AudioBibleActivity.pitch);
        try {
            AudioBibleActivity.speechRate = settings.getSpeechRate(this) / 100.0;
            settings.refreshSettings(this);

            tts.setPitch((float) AudioBibleActivity.pitch);

            tts.setSpeechRate((float) AudioBibleActivity.speechRate);
            if (tts.isSpeaking()) {
                tts.stop();
            }

            // Uses the fields as onCreate left them; in single-verse mode a chapter below 1 was
            // already raised to 1 there.
            StringBuilder sb = loadVerseText(book, chapter, verse);
            StringTokenizer tokenizer = new StringTokenizer(sb.toString(), "~");
            while (tokenizer.hasMoreTokens()) {
                tts.speak(tokenizer.nextToken(), TextToSpeech.QUEUE_ADD, null);
            }//end of while

        } catch (Exception e) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the voice-data check. On success the engine is created only if none
        // exists yet; otherwise the engine's install screen is opened.
        if (requestCode == 0) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                if (tts == null) {
                    tts = new TextToSpeech(this, this);
                }
            } else {
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTTSIntent);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Cleanup only runs while an engine exists. The default back action runs first, then
        // speech, timer and notifications are cleared, and the engine is shut down last.
        if (tts != null) {
            try {
                super.onBackPressed();
                tts.stop();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                if (notification != null) {
                    // The flag is set on the stored object after cancelAll, so it only affects
                    // that object if it is posted again.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                }
                tts.shutdown();
            } catch (Exception e) {
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Every setup step below sits inside one try. Any failure, such as a launch intent
            // with no extras, skips the remaining steps, and the error is only printed.
            setContentView(R.layout.detailplaylist_activity);
            listView = findViewById(R.id.defaulte);

            RelativeLayout actionBarLayout = findViewById(R.id.actionBarLayout);

            prevBook = -1;
            prevChapter = -1;
            prevVerse = -1;

            ArrayList<String> TextList = new ArrayList<String>();
            ArrayList<String> versionList = new ArrayList<String>();
            ArrayList<String> trackList = new ArrayList<String>();

            verseDb = new BibleDatabase(this);

            layout = findViewById(R.id.detailplaylayout);

            TextView title = findViewById(R.id.l_title);
            ImageView backButton = findViewById(R.id.title_icon);
            ImageView dashboard = findViewById(R.id.dash_board);
            playToggle = findViewById(R.id.Txt_ok_play);

            // A new engine is created each time the screen is created and replaces the static
            // reference; onInit runs later, once the engine is ready.
            tts = new TextToSpeech(this, this);

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both header icons clear any playback notification before closing the screen.
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                    DetailPlaylistActivity.this.finish();

                }
            });
            dashboard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                    DetailPlaylistActivity.this.finish();

                }
            });

            // themeMode 0 selects white, 1 selects black with a black action bar and a different
            // title color, and any other value uses the default background.
            switch (AppSettings.themeMode) {
                case 0:
                    layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case 1:
                    layout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    actionBarLayout.setBackgroundColor(Color.BLACK);
                    title.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));

                    break;
                default:
                    layout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));

                    break;
            }
            // Extras used: "name" for the title, "Book"/"Chapter"/"Verse" for single-verse mode
            // (-1 when absent), "flag" for the mode, and "Booknum"/"Chapternum"/"Versenum" for the
            // parallel playlist lists.
            playlistName = getIntent().getExtras().getString("name");
            book = getIntent().getExtras().getInt("Book", -1);
            chapter = getIntent().getExtras().getInt("Chapter", -1);
            verse = getIntent().getExtras().getInt("Verse", -1);
            playlistMode = getIntent().getExtras().getBoolean("flag");
            bookNumbers = getIntent().getExtras().getIntegerArrayList("Booknum");
            chapterNumbers = getIntent().getExtras().getIntegerArrayList("Chapternum");
            verseNumbers = getIntent().getExtras().getIntegerArrayList("Versenum");

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;

            title.setText(TextConverter.convert(playlistName));
            try {
                adLayout=findViewById(R.id.linear_ad);
                // An adProvider of "1" selects the banner call, and any other value the native
                // one. A failure here is printed and does not stop the verses from loading.
                if (AppSettings.adProvider.equalsIgnoreCase("1")){
                    AppSettings.showBannerAd(this, adLayout,AppSettings.admobBannerId,AppSettings.adContainerId);
                }else {
                    AppSettings.showNativeAd(this, adLayout,AppSettings.fbBannerId,AppSettings.adContainerId);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Playlist mode fills one list row per playlist entry, labelled with its book and
            // chapter. The other branch fills one row per database row of the single verse,
            // labelled with its version.
            if (playlistMode) {

                String verseText = null;
                String versionName = null;

                for (int i = 0; i < bookNumbers.size(); i++) {

                    book = bookNumbers.get(i);
                    chapter = chapterNumbers.get(i);
                    verse = verseNumbers.get(i);
                    if (AppSettings.selectedLang == 0 || AppSettings.selectedLang == 2) {
                        bookNames = getResources().getStringArray(R.array.Book);
                    } else {
                        bookNames = getResources().getStringArray(R.array.Book);
                    }

                    if (chapter < 1)
                        chapter = 1;

                    // Same skip rule as in deleteVerse: book numbers of 0 or less produce no row,
                    // and book is 1-based for bookNames.
                    if (book > 0) {
                        verseDb.getChapters(book);
                        final Cursor cursor = verseDb.getVerses(book, chapter, verse);
                        lastBook = book;
                        lastChapter = chapter;
                        lastVerse = verse;
                        if (this.cursor != null)
                            this.cursor.close();
                        this.cursor = cursor;
                        ArrayList<String> TextList1 = new ArrayList<String>();
                        ArrayList<String> versionList1 = new ArrayList<String>();
                        ArrayList<String> trackList1 = new ArrayList<String>();

                        if (cursor.moveToFirst()) {
                            do {
                                verseText = this.cursor.getString(cursor.getColumnIndex("TB"));
                                verseText = verseText.replace("<br>", "");
                                verseText=TextConverter.convert(verseText);
                                TextList1.add(verseText);
                                versionName = this.cursor.getString(cursor.getColumnIndex("Version"));
                                versionName = versionName.replace("<br>", "");
                                versionList1.add(versionName);
                            } while (cursor.moveToNext());

                        }
                        // Only the text and version of the last row the cursor returned are added
                        // for this entry.
                        TextList.add(verseText);
                        versionList.add(versionName);
                        trackList1.add(bookNames[book - 1] + " : " + chapter);
                        trackList.add(bookNames[book - 1] + " : " + chapter);

                    }
                    // The adapter is rebuilt from the full accumulated lists, so once the loop
                    // ends the view shows every entry.
                    PlaylistVerseAdapter customAdapter = new PlaylistVerseAdapter(
                            DetailPlaylistActivity.this, TextList, versionList,
                            trackList, playlistMode);
                    listView.setAdapter(customAdapter);

                }

            } else {
                if (AppSettings.selectedLang == 0 || AppSettings.selectedLang == 2) {
                    bookNames = getResources().getStringArray(R.array.Book);
                } else {
                    bookNames = getResources().getStringArray(R.array.Book);
                }

                // Chapter values below 1 become 1, so the -1 default from a missing extra queries
                // chapter 1.
                if (chapter < 1)
                    chapter = 1;
                if (book > 0) {
                    verseDb.getChapters(book);
                    final Cursor cursor = verseDb.getVerses(book, chapter, verse);
                    lastBook = book;
                    lastChapter = chapter;
                    lastVerse = verse;
                    this.cursor = cursor;
                    String verseText = "";
                    String versionName = "";
                    if (cursor.moveToFirst()) {
                        do {
                            verseText = this.cursor.getString(cursor.getColumnIndex("TB"));
                            verseText = verseText.replace("<br>", "");
                            verseText=TextConverter.convert(verseText);
                            TextList.add(verseText);
                            versionName = this.cursor.getString(cursor.getColumnIndex("Version"));
                            versionName = versionName.replace("<br>", "");
                            versionList.add(versionName);
                            // In this mode the label list also gets the version name, so every row
                            // is labelled by its version instead of "book : chapter".
                            trackList.add(versionName);
                        } while (cursor.moveToNext());

                    }

                    PlaylistVerseAdapter customAdapter = new PlaylistVerseAdapter(
                            DetailPlaylistActivity.this, TextList, versionList,
                            trackList, playlistMode);
                    listView.setAdapter(customAdapter);

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Clears any speech left from the shared engine and shows the toggle as not playing
            // when the screen opens.
            if (tts != null) {
                tts.stop();
                playToggle.setChecked(false);
            }
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id) {
                    // Long presses delete only in playlist mode. Returning false leaves the event
                    // unconsumed.
                    if (playlistMode) {
                        DetailPlaylistActivity.this.deleteVerse(position);
                    }
                    return false;
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
        playToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking while nothing is being spoken starts playback. Checking while the
                // engine is already speaking instead stops it and unchecks the toggle.
                if (isChecked) {
                    if (!tts.isSpeaking()) {
                        if (playlistMode) {
                            //for playlist
                            StringBuilder sb = loadVerseTexts(bookNumbers, chapterNumbers, verseNumbers);
                            // An empty result means no entry produced any text. Unchecking here
                            // calls this listener again with false, which stops speech and clears
                            // notifications.
                            if (sb.length() == 0) {
                                Toast.makeText(DetailPlaylistActivity.this, "Please Add verse to play", Toast.LENGTH_LONG).show();
                                playToggle.setChecked(false);
                            } else {
                                final StringTokenizer tokenizer = new StringTokenizer(sb.toString(), "~");
                                DetailPlaylistActivity.this.speakTokens(tokenizer);
                                Context context = getApplicationContext();
                                Random rand = new Random();
                                // A random number is passed to
                                // AudioBibleActivity.createPendingIntent. No value it might return
                                // is used here.
                                int r = rand.nextInt();
                                AudioBibleActivity.createPendingIntent(r, context);
                                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationBuilder = new NotificationCompat.Builder(context);
                                // On Android O and later a notification must belong to a channel,
                                // so channel "ID" is created before building. Creating an existing
                                // channel again leaves it in place.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    final String CHANNEL_ID = "ID";
                                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "id", NotificationManager.IMPORTANCE_HIGH);
                                    notificationManager.createNotificationChannel(notificationChannel);
                                    notificationBuilder = notificationBuilder.setContentTitle(getString(R.string.app_name)).setChannelId(CHANNEL_ID);
                                } else {
                                    notificationBuilder = notificationBuilder.setContentTitle(getString(R.string.app_name));
                                }
                                notificationBuilder.setSmallIcon(R.drawable.baseline_menu_book_24)
                                        .setAutoCancel(false);
                                notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                                notificationBuilder.setContentText(TextConverter.convert(playlistName) + " is Playing");
                                notificationBuilder.setOngoing(true);
                                notification = notificationBuilder.build();

                                // The tap intent targets this activity with MAIN/LAUNCHER and
                                // SINGLE_TOP, so tapping brings an existing instance forward
                                // instead of stacking a new one.
                                Intent resultIntent = new Intent(context, DetailPlaylistActivity.class);
                                resultIntent.setAction(Intent.ACTION_MAIN);
                                resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                        Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                                // FLAG_IMMUTABLE is required for PendingIntents on newer Android
                                // versions, and FLAG_UPDATE_CURRENT refreshes any existing
                                // matching intent.
                                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                notification.contentIntent = resultPendingIntent;
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                // Notification id 0 is fixed, so each new play replaces the
                                // previous notification instead of adding another.
                                notificationManager.notify(0, notification);
                            }


                        } else { //for Default
                            // Single-verse playback runs speakVerses and then posts the same
                            // notification as playlist mode.
                            DetailPlaylistActivity.this.speakVerses();
                            Context context = getApplicationContext();
                            Random rand = new Random();
                            int r = rand.nextInt();
                            AudioBibleActivity.createPendingIntent(r, context);
                            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationBuilder = new NotificationCompat.Builder(context);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                final String CHANNEL_ID = "ID";
                                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "id", NotificationManager.IMPORTANCE_HIGH);
                                notificationManager.createNotificationChannel(notificationChannel);
                                notificationBuilder = notificationBuilder.setContentTitle(getString(R.string.app_name)).setChannelId(CHANNEL_ID);
                            } else {
                                notificationBuilder = notificationBuilder.setContentTitle(getString(R.string.app_name));
                            }
                            notificationBuilder.setSmallIcon(R.drawable.baseline_menu_book_24)
                                    .setAutoCancel(false);
                            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                            notificationBuilder.setContentText(TextConverter.convert(playlistName) + " is Playing");
                            notificationBuilder.setOngoing(true);
                            notification = notificationBuilder.build();
                            Intent resultIntent = new Intent(context, DetailPlaylistActivity.class);
                            resultIntent.setAction(Intent.ACTION_MAIN);
                            resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                                    Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            notification.contentIntent = resultPendingIntent;
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(0, notification);
                        }


                    } else {
                        if (tts != null) {
                            try {
                                // Unchecking from inside this listener calls it again with false,
                                // and that pass stops the engine and clears notifications a second
                                // time.
                                tts.stop();
                                playToggle.setChecked(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            try {
                                notificationManager.cancelAll();

                            } catch (Exception e) {

                            }

                        }
                    }
                } else {
                    // Unchecking stops speech. Setting the toggle to false again causes no further
                    // callback, because the toggle is already unchecked.
                    if (tts != null) {
                        try {
                            tts.stop();
                            playToggle.setChecked(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        try {

                            // This catch also covers the case where no play has yet set
                            // notificationManager.
                            notificationManager.cancelAll();

                        } catch (Exception e) {

                        }

                    }
                }
            }
        });

        playToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void onDestroy() {

        // Releases the last query cursor and the database, then stops the engine, clears
        // notifications and shuts the engine down, the same way back navigation does.
        super.onDestroy();
        if (cursor != null)
            cursor.close();
        if (verseDb != null)
            verseDb.close();
        if (tts != null) {
            try {
                tts.stop();
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                if (notification != null) {
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                }
                tts.shutdown();
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onInit(int status) {
        // The status is kept only on success, and the engine is then asked to use Tamil (India). A missing or unsupported language only shows a toast; speech is not
        // disabled.
        if (status == TextToSpeech.SUCCESS) {
            ttsStatus = status;
            Locale loc = new Locale("ta", "IN");
            int result = tts.setLanguage(loc);
            if ((result == TextToSpeech.LANG_MISSING_DATA)
                    || (result == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Toast.makeText(this, "Language not supported", Toast.LENGTH_LONG).show();
                Log.e("ptts", "Language is not supported");
            }
        } else
            Log.e("ptts", "Initilization Failed");
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Re-applies the theme background when the screen returns to the front, so a themeMode
            // changed elsewhere takes effect. Only the main layout is recolored here, not the
            // action bar or title.
            switch (AppSettings.themeMode) {
                case 0:
                    layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    break;
                case 1:
                    layout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    break;
                default:
                    layout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        // Leaving the screen stops speech and finishes the activity, so playback does not continue
        // in the background and onDestroy then shuts the engine down.
        if (tts.isSpeaking()) {
            tts.stop();
        }
        super.onStop();
        this.finish();
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
    }
}
