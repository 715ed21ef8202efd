/*
 * Starts the home screen. It loads settings, shows the verse of the day from the launching
 * intent's extras, binds the speech service, and wires each entry view to the screen it opens.
 * Most entries share a prebuilt intent through addEntry, while playlists, about and continue
 * reading work out their target when tapped. Opening from the notification also sets the pending
 * daily verse and goes straight on to daily reading. The service binding lasts from onCreate to
 * onDestroy, and a result from the about screen can start a purchase check that saves the ad-free
 * state.
 */
package com.soltanex.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.soltanex.tamilbiblerc.R;

import java.util.List;

import app.database.BibleDatabase;
import base.BaseActivity;
import billing.BillingClientStateListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import util.AppSettings;
import util.TextConverter;

/**
 * Home screen: shows the verse of the day that SplashActivity hands on (extras book, chapter,
 * version) and opens each part of the app.
 */
public class HomePageActivity extends BaseActivity {

    /**
     * Request code that ties the about screen's result back to onActivityResult.
     */
    static final int ABOUT_REQUEST = 2;

    /** The speech service, bound while the home lives; AudioBibleActivity speaks through it. */
    public static MusicService musicService;

    /**
     * musicService stays null until onServiceConnected runs, and it becomes null again after a
     * disconnect.
     */
    private final ServiceConnection musicConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the service's own binder carries it (a test host may hand none).
            if (service instanceof MusicService.MusicBinder)
                musicService = ((MusicService.MusicBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads the theme, font size and daily verse reference into the static settings before
        // any view is filled.
        AppSettings.getInstance().refreshSettings(this);
        setContentView(R.layout.activity_home);
        Intent intent = getIntent();
        // Missing extras default to 0, and book 0 is out of range, so the reference line then
        // stays empty.
        showVerseOfTheDay(intent.getShortExtra("book", (short) 0), intent.getShortExtra("chapter", (short) 0),
                intent.getShortExtra("version", (short) 0));
        // BIND_AUTO_CREATE creates the service if it is not running; onDestroy releases this
        // binding.
        bindService(new Intent(this, MusicService.class), musicConnection, BIND_AUTO_CREATE);
        addEntry(R.id.home_audio_bible, new Intent(this, AudioBibleActivity.class));
        findViewById(R.id.home_playlists).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlaylists();
            }
        });
        addEntry(R.id.home_songs, new Intent(this, SongsExpandableListView.class));
        addEntry(R.id.home_new_songs, new Intent(this, com.soltanex.songsexpandable.SongsExpandsActivity.class));
        addEntry(R.id.home_bookmarks, new Intent(this, BookmarkActivity.class).putExtra("flag", 2));
        addEntry(R.id.home_highlights, new Intent(this, HighlightActivity.class));
        addEntry(R.id.home_notes, new Intent(this, NotesActivity.class));
        addEntry(R.id.home_search, new Intent(this, SearchActivity.class));
        addEntry(R.id.home_verse_search, new Intent(this, VasanamSearchActivity.class));
        addEntry(R.id.home_word_search, new Intent(this, WordsearchActivity.class));
        addEntry(R.id.home_daily, new Intent(this, DailyReadingActivity.class).putExtra("dailyflag", true));
        addEntry(R.id.home_settings, new Intent(this, SettingsActivity.class));
        // One forum screen serves four entries, told apart by the flag_forum extra from 1 to 4.
        addEntry(R.id.home_forum, new Intent(this, ForumActivity.class).putExtra("flag_forum", 1));
        addEntry(R.id.home_bible_site, new Intent(this, ForumActivity.class).putExtra("flag_forum", 2));
        addEntry(R.id.home_churches, new Intent(this, ForumActivity.class).putExtra("flag_forum", 3));
        addEntry(R.id.home_news, new Intent(this, ForumActivity.class).putExtra("flag_forum", 4));
        findViewById(R.id.home_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(HomePageActivity.this, AboutusActivity.class), ABOUT_REQUEST);
            }
        });
        // The same list screen serves both entries; the flag extra, 0 or 1, chooses between them.
        addEntry(R.id.home_old_testament, new Intent(this, BibleListView.class).putExtra("flag", 0));
        addEntry(R.id.home_new_testament, new Intent(this, BibleListView.class).putExtra("flag", 1));
        addEntry(R.id.home_quick, new Intent(this, QuickBibleActivity.class));
        findViewById(R.id.home_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueReading();
            }
        });
        // Opened from the daily verse notification: today's verse joins the daily verses.
        if (intent.getBooleanExtra("flags", false) || intent.getBooleanExtra("local", false)) {
            int book = intent.getShortExtra("book", (short) 0);
            String[] books = getResources().getStringArray(R.array.Book);
            // Example: book 3, chapter 5 and version 7 store books[2]~3~5~7. A book outside 1 to
            // the number of names leaves the selection as it was, yet daily reading still opens.
            if (book >= 1 && book <= books.length) {
                AppSettings.dailyVerseSelection = books[book - 1] + "~" + book + "~"
                        + intent.getShortExtra("chapter", (short) 0) + "~" + intent.getShortExtra("version", (short) 0);
            }
            startActivity(new Intent(this, DailyReadingActivity.class).putExtra("dailyflag", true));
        }
    }

    /** Reopens the book, chapter and verse saved by the lists and the reader. */
    private void continueReading() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Keys that were never saved default to 0, so a first use opens the list with flag 0 at
        // positions 0.
        startActivity(new Intent(this, BibleListView.class).putExtra("flag", prefs.getInt("bibleflag", 0))
                .putExtra("pos", prefs.getInt("biblepos", 0)).putExtra("spos", prefs.getInt("biblespos", 0))
                .putExtra("continue_Key", true));
    }

    /** AboutusActivity answers RESULT_OK when the ad-free purchase is asked for. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ABOUT_REQUEST && resultCode == RESULT_OK) {
            // The client is built only when the about screen asks for it. Its update listener does
            // nothing, so only the purchase query below can set the ad-free state.
            final BillingClient billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                }
            }).enablePendingPurchases().build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Runs after setup whatever the result code. Each in-app purchase whose first
                    // product id matches the ad-free id, ignoring case, saves the ad-free state.
                    billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            for (Purchase purchase : list) {
                                if (purchase.getProducts().get(0).equalsIgnoreCase("adfree_001")) {
                                    AppSettings.getInstance().setAdFree(getApplicationContext());
                                }
                            }
                        }
                    });
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bind in onCreate; onServiceDisconnected is not called for an explicit
        // unbind, so musicService is left as it was.
        unbindService(musicConnection);
        super.onDestroy();
    }

    /** PlayListActivity lists the playlist names it is handed under "some chapter". */
    private void openPlaylists() {
        try {
            // The database is closed before the playlist screen starts; any failure is only
            // logged, and then no screen opens.
            BibleDatabase db = new BibleDatabase(this);
            List<String> names = db.getSelectedPlaylistChapters();
            db.close();
            startActivity(new Intent(this, PlayListActivity.class)
                    .putExtra("some chapter", names.toArray(new String[names.size()])));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVerseOfTheDay(int book, int chapter, int version) {
        TextView referenceView = findViewById(R.id.verse_reference);
        TextView verseView = findViewById(R.id.verse_text);
        String text = "";
        BibleDatabase db = null;
        Cursor cursor = null;
        try {
            db = new BibleDatabase(this);
            cursor = db.getVerses(book, chapter, version);
            // Only the first row's TB column is used. A missing row or any failure leaves the
            // verse empty, and the finally block closes the cursor and database in every case.
            if (cursor != null && cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("TB"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        String[] books = getResources().getStringArray(R.array.Book);
        // Example: book 1 with chapter 3 and version 16 gives the first book name followed by
        // 3:16.
        String reference = book >= 1 && book <= books.length ? books[book - 1] + " " + chapter + ":" + version : "";
        // In font mode both views get the shared typeface; in Unicode mode only the verse face is
        // reset, and the reference keeps the layout's face.
        if (AppSettings.unicodeMode) {
            referenceView.setText(TextConverter.convert(reference));
            verseView.setText(TextConverter.convert(text));
            verseView.setTypeface(Typeface.DEFAULT);
        } else {
            referenceView.setText(reference);
            referenceView.setTypeface(AppSettings.typeface);
            verseView.setText(text);
            verseView.setTypeface(AppSettings.typeface);
        }
    }

    /** Opens the given screen when the entry with viewId is tapped. */
    private void addEntry(int viewId, final Intent intent) {
        // The intent is captured once and reused on every tap, so its extras are fixed when the
        // entry is added.
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }
}
