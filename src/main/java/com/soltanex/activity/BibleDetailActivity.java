/*
 * Builds the chapter-reading screen for one book: it loads a banner, wires the navigation, audio
 * and home controls, reads the requested book and chapter from the launching Intent, styles the
 * chapter button for night or day mode, and then builds the pager and shows the introduction. The
 * chosen book is held in bookNumber, a 1-based index into the Book string array, and the pager's
 * current item, which is 0-based, is turned into a 1-based chapter wherever audio starts.
 * Text-to-speech state lives in the static tts, so every listener here checks isSpeaking before
 * acting. Almost every step sits inside try/catch blocks that only print the stack trace, so one
 * failing step skips the steps after it and does not crash the screen.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.util.ArrayList;

import app.database.BibleDatabase;
import logging.ActionLogBuilder;
import util.AppSettings;
import util.TextConverter;

/**
 * The activity registers itself as the text-to-speech utterance-completion listener, so speech
 * callbacks come back to this class.
 */
public class BibleDetailActivity extends AppCompatActivity implements TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Static, so one engine is shared by every instance of this screen and outlives any single
     * one; the play toggle reads isSpeaking on it before starting or stopping.
     */
    public static TextToSpeech tts;
    /**
     * Static copy of the starting chapter, assigned from chapterPos just before the pager is
     * built, so it is always at least 1.
     */
    static int chapterNumber;
    ListView verseList;
    ImageView audioCloseButton;
    LinearLayout adLayout;
    Button actionButton;
    Toolbar toolbar;
    ToggleButton bibleDetailPlayToggle;
    Button actionButton2;
    ArrayList<String> verseTexts;
    RelativeLayout contentLayout;
    ToggleButton ttsPlayToggle;
    ArrayList<String> allVerses;
    RelativeLayout bodyLayout;
    RelativeLayout audioControlsLayout;
    ArrayList<String> chapterTitles;
    RelativeLayout bookLayout;
    View audioTextLayout;
    CustomSpinner bookSpinner;
    CustomSpinner chapterSpinner;
    String[] bookNames;
    RelativeLayout prevLayout;
    RecyclerView chapterRecyclerView;
    RelativeLayout nextLayout;
    ImageView backImage;
    RelativeLayout upLayout;
    Animation fadeInAnimation;
    ImageView menuButton;
    private RelativeLayout bottomBar;
    Animation fadeOutAnimation;
    ImageView coverImage;
    private RelativeLayout bookmarkLayout;
    private RelativeLayout bookmarkLayout2;
    /**
     * Set to 2 during setup, separate from fontSize, which is the value that picks the chapter
     * button's text size.
     */
    int currentFontSize;
    View backgroundView;
    private RelativeLayout colorLayout;
    TextView titleText;
    private RelativeLayout notesLayout;
    VerseAdapter verseAdapter;
    private RelativeLayout copyLayout;
    private RelativeLayout backgroundImage;
    private int brightness;
    private RelativeLayout chapterBookLayout;
    ChapterPagerAdapter pagerAdapter;
    private Animation panelShowAnim;
    private FloatingActionButton actionFab1;
    private Animation hideAnimation;
    private FloatingActionButton fab;
    Button chooseButton;
    private FloatingActionButton actionFab3;
    private FloatingActionButton actionFab4;
    private FloatingActionButton bookmarkFab;
    private FloatingActionButton chapterOptionFab;
    int currentPage;
    private FloatingActionButton actionFab7;
    private FloatingActionButton gotoAudioFab;
    private TextView actionLabel1;
    TextView headerText;
    private TextView titleText3;
    TextView statusText;
    private TextView actionLabel3;
    TextView bookNameView;
    String chapterName;
    private TextView actionLabel4;
    private TextView actionLabel5;
    ToggleButton audioToggle;
    private TextView actionLabel6;
    private TextView gotoAudioText;
    private TextView actionLabel8;
    private Cursor verseCursor2;
    private BibleDatabase bibleDatabase;
    /**
     * 1-based book number taken from the "Bindex" extra, or -1 when none was given; it is used as
     * bookNames[bookNumber - 1] and passed as "book" to the chapter picker.
     */
    private int bookNumber;
    private int chapterNumber2;
    private int pageIndex;
    /**
     * Threshold value for the chapter button text: below 15 the button gets 16sp, otherwise 5sp.
     */
    int fontSize;
    RelativeLayout bottomLayout;
    ImageView audioBackButton;
    ViewPager viewPager;
    ImageView audioHomeBackButton;
    ToggleButton autoPlayToggle;
    Boolean loaded;
    Boolean autoScroll;
    /**
     * Starting chapter position, copied from chapterPos only when a valid book index was received.
     */
    int lastPosition;
    /**
     * Value taken from "flag_verse" minus one on the verse-of-day path, for example 5 gives 4, and
     * otherwise from "flag", with -1 when that extra is absent.
     */
    public int chapterFlag;
    Boolean isPaused;
    public int audioVerse;
    public int lastPagePosition;
    /**
     * Compared with JELLY_BEAN to pick between setBackgroundDrawable and setBackground.
     */
    int sdkVersion;
    /**
     * True only when the Intent's "verseofday_check" extra is set, and it switches chapterFlag to
     * the "flag_verse" source.
     */
    Boolean verseFlag;
    /**
     * Set to 1 only on the verse-of-day path.
     */
    int verseOfDayFlag;
    int startVerse;

    /**
     * Runs every setup step in a fixed order: ads, click listeners, view lookup, the
     * text-to-speech toggle, reading the Intent, night or day styling, the toolbar and home
     * button, then the pager and the introduction. The pager is built only after bookNumber and
     * chapterPos are settled, because both feed into it.
     */
    private void setupViews() {
        adLayout = (LinearLayout) findViewById(R.id.linear_ad);
        // The value "1" chooses the secondary banner unit, and any other value, including an unset
        // one, falls back to the primary unit.
        if (AppSettings.adNetworkType.equalsIgnoreCase("1")) {
            AppSettings.loadSecondaryBanner(this, adLayout, AppSettings.secondaryBannerId, AppSettings.bannerConfig);
        } else {
            AppSettings.loadPrimaryBanner(this, adLayout, AppSettings.primaryBannerId, AppSettings.bannerConfig);
        }
        // Any exception below lands in the outer catch, which prints it and leaves the rest of
        // setup undone.
        try {
            TextView bookName = (TextView) findViewById(R.id.chaptTV);
            bookName.setText("வசனம்");
            bookName.setTextSize(12);

            // Opens the book, chapter and verse picker with flag 1. "chap" and "pagerLastPosition"
            // both carry the pager's 0-based item, so while the third chapter is shown both are 2.
            // Request code 1 sends the picker's result back to this activity.
            bookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final Intent intent = new Intent(BibleDetailActivity.this, AllBooksChapterVerse.class);
                        final Bundle parameters = new Bundle();
                        final int flag = 1;
                        final int currentChapterPosition = viewPager.getCurrentItem();
                        final int book = bookNumber;
                        final int lastPosition = viewPager.getCurrentItem();
                        parameters.putInt("flag", flag);
                        parameters.putInt("book", book);
                        parameters.putInt("chap", currentChapterPosition);
                        parameters.putInt("pagerLastPosition", lastPosition);
                        intent.putExtras(parameters);
                        startActivityForResult(intent, 1);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Same picker launch as the book layout but with flag 2, so the picker can tell the
            // two entry points apart.
            bookName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        Intent intent = new Intent(
                                BibleDetailActivity.this,
                                AllBooksChapterVerse.class);
                        Bundle parameters = new Bundle();
                        int flag = 2;
                        int currentChapterPosition = viewPager
                                .getCurrentItem();
                        int book = bookNumber;
                        int lastPosition = viewPager
                                .getCurrentItem();
                        parameters.putInt("flag", flag);
                        parameters.putInt("book", book);
                        parameters.putInt("chap", currentChapterPosition);
                        parameters.putInt("pagerLastPosition", lastPosition);
                        intent.putExtras(parameters);
                        startActivityForResult(intent, 1);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            currentFontSize = 2;
            actionFab1 = (FloatingActionButton) findViewById(R.id.notes1);
            actionLabel1 = (TextView) findViewById(R.id.notes2);
            fab = (FloatingActionButton) findViewById(R.id.copy1);
            titleText3 = (TextView) findViewById(R.id.copy2);
            actionFab3 = (FloatingActionButton) findViewById(R.id.share1);
            actionLabel3 = (TextView) findViewById(R.id.share2);
            bookmarkFab = (FloatingActionButton) findViewById(R.id.bmark1);
            actionFab7 = (FloatingActionButton) findViewById(R.id.share_image);
            actionLabel4 = (TextView) findViewById(R.id.bmark2);
            actionLabel6 = (TextView) findViewById(R.id.share_image_text);
            actionFab4 = (FloatingActionButton) findViewById(R.id.more1);
            actionLabel5 = (TextView) findViewById(R.id.more2);
            gotoAudioText = (TextView) findViewById(R.id.gotoaudio_txt);
            gotoAudioFab = (FloatingActionButton) findViewById(R.id.gotoAudiobtn);
            // Open and close animations for the floating buttons; the chapter option button below
            // uses the open animation.
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fab_open);
            fadeOutAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fab_close);
            actionButton2 = (Button) findViewById(R.id.title_sub);
            // Popup show and hide animations, kept in fields so other panel code can reuse them.
            panelShowAnim = AnimationUtils.loadAnimation(this, R.anim.popup_show);
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
            prevLayout = (RelativeLayout) findViewById(R.id.prev_rlayout);
            nextLayout = (RelativeLayout) findViewById(R.id.next_rlayout);
            upLayout = (RelativeLayout) findViewById(R.id.uplayout);
            backgroundView = findViewById(R.id.inflatedsettingslayout);
            verseList = (ListView) findViewById(android.R.id.list);
            bodyLayout = (RelativeLayout) findViewById(R.id.introductionLayout);
            statusText = (TextView) findViewById(R.id.titleIntro);
            bottomLayout = (RelativeLayout) findViewById(R.id.nextlayout);
            headerText = (TextView) findViewById(R.id.bookIntroTV);
            audioBackButton = (ImageView) findViewById(R.id.audio_backpress);
            // Each optional audio view is null-checked, so setup goes on with layouts that do not
            // contain it; the back, close and home-back buttons all end in onBackPressed.
            if (audioBackButton != null) {
                audioBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }
            chapterOptionFab = (FloatingActionButton) findViewById(R.id.chapter_option);
            // While the introduction panel is not visible, the chapter option button animates in
            // with the plus icon.
            if (bodyLayout.getVisibility() != View.VISIBLE) {
                chapterOptionFab.startAnimation(fadeInAnimation);
                chapterOptionFab.setImageResource(R.drawable.add_plus_btn);
            }
            audioCloseButton = (ImageView) findViewById(R.id.Audio_play_close);
            if (audioCloseButton != null) {
                audioCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    onBackPressed();
                    }
                });
            }
            // Tapping the now-playing title opens the chapter list, the same action as the chapter
            // button.
            actionButton = (Button) findViewById(R.id.audio_playing_title);
            if (actionButton != null) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChapters();
                    }
                });
            }
            audioHomeBackButton = (ImageView) findViewById(R.id.audio_home_backpress);
            if (audioHomeBackButton != null) {
                audioHomeBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            bibleDetailPlayToggle = (ToggleButton) findViewById(R.id.bible_detail_Txt_ok_play);
            ttsPlayToggle = (ToggleButton) findViewById(R.id.ttsplay_Txt_ok_play);
            // The play toggle reads the current chapter aloud when checked and stops speech when
            // unchecked, but only after the introduction panel is gone.
            if (bibleDetailPlayToggle != null) {
                // Starts or stops reading the current chapter aloud
                bibleDetailPlayToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // If speech is already running, the toggle is forced back off and nothing
                        // else happens. The setChecked call re-enters this listener with isChecked
                        // false, and that call also returns at this check.
                        if (tts.isSpeaking()) {
                            bibleDetailPlayToggle.setChecked(false);
                            return;
                        }
                        try {
                            // Reading is refused while the introduction panel is showing or
                            // invisible, and the toggle springs back to off.
                            if (bodyLayout.getVisibility() != View.GONE) {
                                bibleDetailPlayToggle.setChecked(false);
                                return;
                            }
                            if (isChecked) {
                                // When the settings panel is open, every panel section is hidden
                                // and the audio text layout is shown in its place, so the reading
                                // view is what remains on screen.
                                if (audioControlsLayout.getVisibility() == View.VISIBLE) {
                                    audioControlsLayout.setVisibility(View.GONE);
                                    notesLayout.setVisibility(View.GONE);
                                    copyLayout.setVisibility(View.GONE);
                                    bookmarkLayout.setVisibility(View.GONE);
                                    bookmarkLayout2.setVisibility(View.GONE);
                                    backgroundImage.setVisibility(View.GONE);
                                    bottomBar.setVisibility(View.GONE);
                                    colorLayout.setVisibility(View.GONE);
                                    chapterBookLayout.setVisibility(View.GONE);
                                    audioTextLayout.setVisibility(View.VISIBLE);
                                }
                                try {
                                    if (!tts.isSpeaking()) {
                                        // startAudio receives a 1-based chapter, so pager item 0
                                        // reads chapter 1 and item 4 reads chapter 5.
                                        startAudio(viewPager.getCurrentItem() + 1);
                                    } else {
                                        if (tts != null) {
                                            try {
                                                tts.stop();
                                                bibleDetailPlayToggle.setChecked(false);
                                                try {
                                                    cancelNotification();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            return;
                                        }
                                        if (!tts.isSpeaking()) {
                                            return;
                                        }
                                        startAudio(viewPager.getCurrentItem() + 1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On uncheck, speech is stopped, the toggle is cleared and the
                                // notification is cancelled. If stop throws, the method returns
                                // before cancelling, so the notification stays.
                                if (tts == null) {
                                    return;
                                }
                                try {
                                    tts.stop();
                                    bibleDetailPlayToggle.setChecked(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                                try {
                                    cancelNotification();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // -1 marks "not given" for the book, chapter and page until the Intent supplies real
            // values.
            int bookIndex = -1;
            bookNumber = -1;
            chapterNumber2 = -1;
            pageIndex = -1;
            try {
                // If the database constructor throws IOException, bibleDatabase stays null and the
                // later getChapters call fails inside its own try, which only logs it.
                bibleDatabase = new BibleDatabase(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A non-null retained instance means the activity was recreated with a retained
            // object. In that case the Intent extras are not read, bookIndex stays -1 and
            // chapterPos stays 0.
            Object savedInstanceState = getLastCustomNonConfigurationInstance();
            int chapterPos = 0;

            try {
                verseFlag = getIntent().getBooleanExtra("verseofday_check", false);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (savedInstanceState == null) {
                try {
                    // "Bindex" arrives as a String and is parsed here. A missing, empty or
                    // non-numeric value falls back to -1, so the chapter query below does not run.
                    bookIndex = Integer.parseInt(getIntent().getExtras()
                            .getString("Bindex"));

                } catch (Exception e2) {
                    e2.printStackTrace();
                    bookIndex = -1;
                }
                if (verseFlag) {
                    chapterFlag = getIntent().getExtras().getInt("flag_verse") - 1;
                    verseOfDayFlag = 1;
                } else {
                    chapterFlag = getIntent().getExtras().getInt("flag", -1);

                }
                // Chapter position defaults to 1 when "Bspos" is absent.
                chapterPos = getIntent().getExtras().getInt("Bspos", 1);
            }
            bookNames = getResources().getStringArray(
                    R.array.Book);
            // Clamps to 1, so a missing or zero position, and the retained-instance path, still
            // start on the first chapter.
            if (chapterPos < 1) {
                chapterPos = 1;
            }

            // Only a positive book number loads that book's chapters, records the position with
            // saveState and starts three empty lists.
            if (bookIndex > 0) {
                lastPosition = chapterPos;
                bookNumber = bookIndex;
                try {
                    verseCursor2 = bibleDatabase.getChapters(bookIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveState();
                chapterTitles = new ArrayList<>();
                verseTexts = new ArrayList<>();
                allVerses = new ArrayList<>();
            }

            try {
                String[] bookTitles = getResources().getStringArray(
                        R.array.Book);
                // Book names are 1-based, so book 1 reads element 0. With bookNumber left at -1
                // the index is -2, the access throws and the catch only logs it, leaving the label
                // unchanged.
                bookNameView.setText(TextConverter.convert(bookTitles[bookNumber - 1]));
                bookNameView.setTextSize(12);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Night mode 1 uses the dark background and night selectors, mode 0 uses the day
                // selectors, and any other value leaves the chapter button unstyled.
                if (AppSettings.themeMode == 1) {
                    chapterRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    actionButton2.setTextColor(ContextCompat.getColor(this, R.color.white));

                    try {
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                            actionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The state list built from XML replaces the plain white set just above,
                        // so white remains only if loading the selector fails.
                        XmlResourceParser xpp = getResources().getXml(R.color.txtnight_selector);
                        ColorStateList cls = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(cls);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (AppSettings.themeMode == 0) {
                    actionButton2.setTextColor(ContextCompat.getColor(this, R.color.black));

                    try {
                        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                            actionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Day counterpart of the night selector: it replaces the plain black color
                        // with a pressed-aware state list.
                        XmlResourceParser xpp = getResources().getXml(R.color.txtcolorday_selector);
                        ColorStateList cls = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(cls);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The toolbar becomes the action bar only when the layout has one, and it gets the
            // list icon as its navigation icon.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                toolbar.setNavigationIcon(R.drawable.listicon_selector);
            }
            bookSpinner = (CustomSpinner) findViewById(R.id.spinner);
            chapterSpinner = (CustomSpinner) findViewById(R.id.spinnerverse);
            backImage = (ImageView) findViewById(R.id.setting_btn);
            ImageView homeImage = (ImageView) findViewById(R.id.homeImg);
            try {
                homeImage.setImageResource(R.drawable.home_selector);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The home button returns result code 111 with an empty Intent and then finishes, so
            // the calling screen can tell a home jump apart from a normal back.
            homeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent checkIntent = new Intent();
                        setResult(111, checkIntent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Re-enables every navigation control, because the spinners, list, buttons and arrows
            // are all switched on here before listeners fire.
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            verseList.setEnabled(true);
            actionButton2.setEnabled(true);
            nextLayout.setEnabled(true);
            prevLayout.setEnabled(true);
            backImage.setEnabled(true);
            // The settings image opens the font settings instead of going back.
            backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFontSettings();
                }
        });
        actionButton2.setTextSize(2, 16);
        // Uses the same 1-based book lookup as the label above. With bookNumber at -1 this throws,
        // and the outer catch skips the pager setup.
        String bookReference = bookNames[bookNumber - 1];

        // chapterPos is at least 1 here because of the clamp above, and the same value seeds both
        // the static chapter and the pager.
        chapterNumber = chapterPos;
        setupPager(chapterPos);

        menuButton = (ImageView) findViewById(R.id.next);
        coverImage = (ImageView) findViewById(R.id.prev);
        // Steps the pager back one page and then calls the adapter's initCheckedLabels and h. On
        // the first page the request is for item -1, which ViewPager clamps to 0, so the page
        // stays put while the adapter calls still run.
        prevLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (pagerAdapter != null && viewPager != null) {
                        int currentPosition1 = viewPager.getCurrentItem();
                        if (currentPosition1 >= 0) {
                            viewPager.setCurrentItem(currentPosition1 - 1);
                            verseAdapter.initCheckedLabels();
                            verseAdapter.h();
                        }
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Moves forward one page only while pagerAdapter.e() is at least the current item, then
        // makes the same two adapter calls as the previous button. A request past the last page is
        // clamped by ViewPager to the last page.
        nextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (pagerAdapter != null) {
                        int endPosition = pagerAdapter
                                .e();
                        if (viewPager != null) {
                            int currentPosition1 = viewPager
                                    .getCurrentItem();
                            if (endPosition >= currentPosition1) {
                                viewPager
                                        .setCurrentItem(currentPosition1 + 1);
                                verseAdapter.initCheckedLabels();
                                verseAdapter.h();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the chapter list first and then, unless ads are disabled or no loader exists,
        // passes AppSettings.adLoader.loadAd a fresh ad request. A failure there is
        // only logged, and the chapter list is already open by then.
        actionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChapters();
                try {
                    if (AppSettings.adsDisabled)
                        return;
                    if (AppSettings.adLoader != null) {
                        AppSettings.adLoader.loadAd(new ActionLogBuilder.AdRequestBuilder().build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // This overrides the 16sp set earlier. With fontSize 12 the button keeps 16sp, and with
        // fontSize 20 it drops to 5sp; unit 2 is scaled pixels.
        if (fontSize < 15) {
            actionButton2.setTextSize(2, 16);
        } else
            actionButton2.setTextSize(2, 5);
        // If the activity is already finishing, the introduction panel is hidden and finish is
        // called again. Otherwise the introduction is shown, which is the normal end of setup.
        if (isFinishing()) {
            bodyLayout.setVisibility(View.GONE);
            finish();
        } else {
            showIntroduction();
        }

    } catch (Exception e) {
        e.printStackTrace();
    }
}

    }
