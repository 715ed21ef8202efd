/*
 * Runs the chapter reading screen of a Bible app. onCreate binds the layout views, builds the book
 * drawer from a string-array resource, applies the light or dark colours chosen by
 * AppSettings.themeMode, and starts a TextToSpeech engine whose completion callbacks come back to
 * this activity. Choosing a drawer row clears chapterFlag and calls selectBook with a one-based
 * book number. Tapping bottomLayout swaps the body for the ViewPager and refills a chapter strip
 * sized from the pager adapter. Back presses close overlays in a fixed order before the screen
 * finishes, and onDestroy closes the cursors and the database the activity holds.
 */
package com.soltanex.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BookListAdapter;
import app.adapter.ChapterRecyclerAdapter;
import base.BaseActivity;
import base.DrawerToggle;
import app.database.BibleDatabase;
import util.AppSettings;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements OnUtteranceCompletedListener so the shared tts engine can report finished utterances
 * to this activity; the listener is attached only after the engine reports SUCCESS in onInit, so
 * no callback arrives before initialisation succeeds.
 */
public class BibleDetailActivity extends BaseActivity implements TextToSpeech.OnUtteranceCompletedListener {

    private BibleDatabase bibleDatabase;
    ViewPager viewPager;
    Animation fadeInAnimation;
    private Animation hideAnimation;
    RelativeLayout contentFrame;
    LinearLayout contentLayout2;
    View actionPanel;
    private RelativeLayout contentLayout;
    private RelativeLayout bottomBar, bookmarkLayout, notesLayout, copyLayout, bookmarkLayout2,
            backgroundImage;
    RelativeLayout bottomPanel;
    private RelativeLayout audioLayout;
    private FloatingActionButton gotoAudioFab, bookmarkFab, secondaryFab, bookmarkChapterFab;
    private TextView gotoAudioText, subtitleText, labelText, chapterBookText;
    CustomSpinner chapterSpinner;
    CustomSpinner bookSpinner;
    int currentChapterIndex;
    ListView verseList;
    ListView chapterList;
    RelativeLayout bookLayout;
    RecyclerView chapterRecyclerView;
    LinearLayout adLayout;
    Switch dayNightSwitch;
    private ProgressBar loadingBar;
    int selectedPosition;
    TextView headerText;
    TextView statusText;

    RelativeLayout upLayout;

    Button actionButton2;

    /**
     * Static, so the engine built in onCreate can be reached through the class itself, and each
     * new instance of this activity replaces the engine held by the one before.
     */
    public static TextToSpeech tts;

    ToggleButton ttsPlayToggle, bibleDetailPlayToggle, audioToggle;


    RelativeLayout bodyLayout, audioControlsLayout;
    View audioTextLayout;
    ImageView backIcon, settingsButton;
    DrawerToggle drawerListener;
    ChapterPagerAdapter pagerAdapter;
    /**
     * needsReload decides in onBackPressed whether a press refreshes the pager or leaves the
     * screen; every refresh branch there sets it back to false.
     */
    Boolean dirty, needsReload, loaded, pendingReload;
    TextView bookNameView;
    View backgroundView;
    RelativeLayout prevLayout, nextLayout, bottomLayout;
    private RelativeLayout colorLayout, chapterLayout, chapterBookLayout;
    private FloatingActionButton chapterOptionFab;
    String[] bookNames;
    DrawerLayout drawerLayout;

    public int audioChapter, audioVerse;
    ImageView backImage;
    private FloatingActionButton actionFab;
    TextView titleText;

    ToggleButton chapterPlayToggle;
    private MusicService musicService;
    ToggleButton autoPlayToggle;

    /**
     * Closed in onDestroy before bibleDatabase; each is checked for null first because either may
     * never have been opened.
     */
    private Cursor verseCursor, verseCursor2;
    CallbackManager callbackManager;

    /**
     * Maps a drawer row to a book: the drawer adapter is built from the allbook_num array, so row
     * positions are zero-based and selectBook receives position + 1; for example, tapping the
     * third row selects book 3.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            try {
                // 3 = Gravity.LEFT, the side of the book drawer
                if (drawerLayout.C(3))
                    drawerLayout.d(3);
                // Reset before selectBook runs, so selectBook sees -1 rather than a value left
                // over from an earlier selection.
                chapterFlag = -1;
                selectBook(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Closes one layer per press, checked in order: the background overlay, then the audio text
     * panel, then the action panel. After those, with no reload pending, the press closes the open
     * drawer or else finishes the screen. A pending reload instead uses up the press by refreshing
     * the pager.
     */
    @Override
    public void onBackPressed() {

        try {
            // Looked up again on every press rather than relying on the value bound in onCreate.
            audioTextLayout = findViewById(R.id.inflatedverse_audio_textlayout);
            // Re-enables the controls that were disabled while the overlay was shown; the early
            // return keeps this press from also closing a panel beneath the overlay.
            if (backgroundView.getVisibility() == View.VISIBLE) {
                backgroundView.setVisibility(View.GONE);
                backgroundView.startAnimation(hideAnimation);

                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList.setEnabled(true);
                actionButton2.setEnabled(true);
                nextLayout.setEnabled(true);
                prevLayout.setEnabled(true);
                backImage.setEnabled(true);
                return;
            }

            if (audioTextLayout.getVisibility() == View.VISIBLE) {
                audioTextLayout.setVisibility(View.GONE);
                // Only when the audio controls are hidden does closing the text panel also bring
                // them back, stop speech and rebuild the pager; otherwise the panel is just
                // hidden.
                if (audioControlsLayout.getVisibility() == View.GONE) {
                    audioControlsLayout.setVisibility(View.VISIBLE);
                    audioTextLayout.setVisibility(View.GONE);
                    needsReload = false;

                    int pos;
                    viewPager = (ViewPager) findViewById(R.id.viewpager);
                    hideControls();
                    try {

                        if (viewPager != null) {
                            try {
                                viewPager.setEnabled(true);
                                // Setting the same adapter again drops the cached pages so they
                                // are redrawn, while the saved index keeps the reader on the
                                // chapter shown; for example, at item 4 the pager is rebuilt and
                                // returned to item 4.
                                pos = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(pos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        bibleDetailPlayToggle = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);
                        if (bibleDetailPlayToggle != null) {
                            // Stops any utterance in progress and unchecks the play toggle, so its
                            // state matches the now silent engine.
                            if (tts.isSpeaking()) {
                                tts.stop();
                                bibleDetailPlayToggle.setChecked(false);
                                hideControls();
                            }
                        }

                        // Unchecked even when speech had already finished, so the toggle does not
                        // stay on after the panel closes.
                        if (bibleDetailPlayToggle.isChecked()) {
                            bibleDetailPlayToggle.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else if (actionPanel.getVisibility() == View.VISIBLE) {

                actionPanel.setVisibility(View.GONE);
                int pos;
                needsReload = false;
                hideControls();

                // Returns without touching the pager when it has not been looked up yet; the panel
                // is already hidden and the reload flag already cleared by then.
                if (viewPager == null) {
                    return;
                }
                viewPager.setEnabled(true);
                pos = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pos);

            } else if (!needsReload) {
                if (drawerLayout.C(3)) {
                    drawerLayout.d(3);
                } else {
                    // Finishes with result code 111 and an empty intent, which the launching
                    // activity receives through onActivityResult if it started this screen for a
                    // result.
                    Intent intent = new Intent();
                    setResult(111, intent);
                    finish();
                }
            } else {

                // A pending reload takes this press: the pager is refreshed at its current
                // position and the flag is cleared, so the next press can close the drawer or
                // finish.
                int pos;
                needsReload = false;
                hideControls();
                if (viewPager == null) {
                    return;
                }
                viewPager.setEnabled(true);
                pos = viewPager.getCurrentItem();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The setup steps after this call sit in separate try blocks, so a failure in one is
        // printed and the later blocks still run.
        super.onCreate(savedInstanceState);


        try {
            FacebookSdk.setClientToken("YOUR_CLIENT_TOKEN");
            FacebookSdk.sdkInitialize(this);
            AppEventsLogger.activateApp((Application) getApplicationContext());

            setContentView(R.layout.activity_biblenew);
            contentLayout2 = findViewById(R.id.topLayout1);
            contentFrame = findViewById(R.id.content_frame);
            adLayout = findViewById(R.id.linear_ad);

            actionPanel = findViewById(R.id.moreLayout);
            audioToggle = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);

            audioControlsLayout = findViewById(R.id.coordinator);

            bookNameView = findViewById(R.id.bookTV);

            bookLayout = findViewById(R.id.book_lay);

            setupViews();

            try {

                ttsPlayToggle = (ToggleButton) findViewById(R.id.ttsplay_Txt_ok_play);
                // A failure here is rethrown as a RuntimeException and caught by the enclosing
                // block, which then skips creating the TextToSpeech engine below.
                musicService.registerPhoneListener(BibleDetailActivity.this, ttsPlayToggle);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            // The engine initialises asynchronously and onInit may run after onCreate returns, so
            // the completion listener and the language are set inside the callback rather than
            // right after construction.
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setOnUtteranceCompletedListener(BibleDetailActivity.this);
                        int result = tts.setLanguage(new Locale("ta-IN"));
                        // autoPlayToggle is enabled only when the requested language is usable; on
                        // missing data or an unsupported language it keeps its current state and
                        // only a log line is written.
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "This Language is not supported");
                        } else {
                            if (autoPlayToggle != null) {
                                autoPlayToggle.setEnabled(true);

                            }
                        }
                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Loaded in its own try so that a missing resource does not stop the view setup that
            // follows.
            bookNames = getResources().getStringArray(R.array.Book);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            callbackManager = CallbackManager.Factory.create();
            upLayout = findViewById(R.id.uplayout);
            loadingBar = findViewById(R.id.progressBar);
            drawerLayout = findViewById(R.id.drawer_layout);
            audioTextLayout = findViewById(R.id.inflatedverse_audio_textlayout);
            chapterList = findViewById(R.id.left_drawer);
            chapterLayout = findViewById(R.id.chapter_layout);
            colorLayout = findViewById(R.id.more_layout);
            contentLayout = findViewById(R.id.verse_play);
            bottomBar = findViewById(R.id.notes_layout);
            bookmarkLayout = findViewById(R.id.bmark_layout);
            bookmarkLayout2 = findViewById(R.id.image_layout);
            notesLayout = findViewById(R.id.share_layout);
            bottomPanel = findViewById(R.id.topLayout);
            copyLayout = findViewById(R.id.copy_layout);
            backgroundImage = findViewById(R.id.chapter_layout_option);
            chapterBookLayout = findViewById(R.id.chapterbk_layout);
            audioLayout = findViewById(R.id.audio_layout);

            chapterOptionFab = findViewById(R.id.chapter_option);

            gotoAudioFab = findViewById(R.id.gotoAudiobtn);
            bookmarkChapterFab = findViewById(R.id.bookmarkchpaterbtn);
            chapterRecyclerView = findViewById(R.id.chptRecrV);

            gotoAudioText = findViewById(R.id.gotoaudio_txt);

            chapterBookText = findViewById(R.id.chapterbk_txt);

            String[] bookNums;
            // The drawer is built from these entries, not from bookNames, so the row order here
            // fixes the book numbers passed to selectBook.
            bookNums = getResources().getStringArray(R.array.allbook_num);
            settingsButton = findViewById(R.id.setting_btn);
            // 1 = dark theme, 0 = light theme
            if (AppSettings.themeMode == 1) {

                if (viewPager != null) {
                    viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                }
                contentLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                bodyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                headerText.setTextColor(ContextCompat.getColor(this, R.color.white));
                headerText.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

                statusText.setTextColor(ContextCompat.getColor(this, R.color.white));
                statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            } else if (AppSettings.themeMode == 0) {
                if (viewPager != null) {
                    viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                }
                headerText.setTextColor(ContextCompat.getColor(this, R.color.black));
                headerText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

                statusText.setTextColor(ContextCompat.getColor(this, R.color.black));
                statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                bodyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                contentLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                settingsButton.setBackgroundColor(Color.parseColor("#d2e6ff"));
            }

            // The drawer list follows the same theme value, and other values again leave its
            // background as the layout set it.
            if (AppSettings.themeMode == 0) {
                chapterList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else if (AppSettings.themeMode == 1) {
                chapterList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            }

            BookListAdapter drawerAdapter;

            drawerAdapter = new BookListAdapter(this, R.layout.list_view_item_row, bookNums);
            chapterList.setAdapter(drawerAdapter);
            chapterList.setOnItemClickListener(new BibleDetailActivity.DrawerItemClickListener());
            drawerLayout.a(drawerListener);

            setupDrawerToggle();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.G2(RecyclerView.HORIZONTAL);

            chapterRecyclerView.setLayoutManager(layoutManager);

            backIcon = findViewById(R.id.tick_img);

            dayNightSwitch = findViewById(R.id.switchButton);

            // Shows the pager in place of the body and rebuilds the chapter strip on every tap, so
            // the strip always matches the current adapter's page count.
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bodyLayout.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    chapterOptionFab.setVisibility(View.VISIBLE);
                    chapterOptionFab.startAnimation(fadeInAnimation);
                    try {
                        int numChapters = 0;
                        numChapters = pagerAdapter.getCount();

                        ArrayList<String> numbers = new ArrayList<String>();

                        // One label per pager page, numbered from 1; for example, an adapter with
                        // 5 pages gives the labels "1" to "5", and zero pages give an empty strip.
                        for (int i = 0; i < numChapters; i++) {

                            numbers.add("" + (i + 1));
                        }
                        // currentChapterIndex is zero-based, so adding 1 matches it to the
                        // one-based labels; index 2 marks the label "3".
                        ChapterRecyclerAdapter chapterAdapter = new ChapterRecyclerAdapter(BibleDetailActivity.this, numbers, "" + (currentChapterIndex + 1));
                        chapterRecyclerView.setAdapter(chapterAdapter);
                        chapterRecyclerView.k1(currentChapterIndex);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {

            // super.onDestroy runs first, then the cursors are closed before bibleDatabase; the
            // catch keeps a failing close from propagating out of the lifecycle callback.
            super.onDestroy();

            if (verseCursor2 != null) {
                verseCursor2.close();
            }
            if (verseCursor != null) {
                verseCursor.close();
            }
            if (bibleDatabase != null) {
                bibleDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (onOptionsItemSelected(item)) {
                if (drawerLayout.C(3)) {
                    drawerLayout.d(3);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only request code 101 is handled. The phone listener is registered when the first entry in
     * the result was granted. An empty result, which Android delivers when the request is
     * interrupted, registers nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    musicService.registerPhoneListener(BibleDetailActivity.this, ttsPlayToggle);

                }
                break;
        }
    }
}
