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
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.util.List;
import tracking.ActionLogger;
import app.adapter.ChapterRecyclerAdapter;
import base.BaseActivity;
import android.content.Context;
import android.graphics.Typeface;
import com.facebook.CallbackManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Switch;
import app.adapter.BookListAdapter;
import base.DrawerToggle;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import java.util.Locale;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.util.SparseBooleanArray;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.viewpager.widget.PagerAdapter;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import androidx.recyclerview.widget.ItemTouchHelper;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The activity registers itself as the text-to-speech utterance-completion listener, so speech
 * callbacks come back to this class.
 *
 * Implements OnUtteranceCompletedListener so the shared tts engine can report finished utterances
 * to this activity; the listener is attached only after the engine reports SUCCESS in onInit, so
 * no callback arrives before initialisation succeeds.
 *
 * Displays the verses in a ViewPager, with a slide-in settings panel for
 * font size, theme and screen brightness.
 *
 * The inner adapter's listeners read and write these fields directly, so most of the screen's
 * state lives here rather than in the adapter. The activity also declares itself a TextToSpeech
 * utterance completion listener.
 *
 * Implements TextToSpeech's utterance-completed callback, so the activity is notified each time a
 * spoken item finishes.
 */
public class BibleDetailActivity extends BaseActivity implements TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Static, so one engine is shared by every instance of this screen and outlives any single
     * one; the play toggle reads isSpeaking on it before starting or stopping.
     *
     * Static, so the engine built in onCreate can be reached through the class itself, and each
     * new instance of this activity replaces the engine held by the one before.
     *
     * Static, so every instance shares one engine; each bind replaces its progress listener with a
     * new one tied to that bind's holder.
     */
    public static TextToSpeech tts;
    /**
     * Static copy of the starting chapter, assigned from chapterPos just before the pager is
     * built, so it is always at least 1.
     *
     * Static, so the value is shared by every instance of this activity; selectBook resets it to 1
     * whenever a new book is chosen.
     *
	 * Static 1-based chapter number: the page listener sets it to the selected page plus one, and
	 * loadSelection resets it to 1.
	 *
     * Static, so one value is shared by every instance of this activity; onResume overwrites it
     * with lastPosition each time.
     *
     * Static; shareVerse sends it as the "chap" extra next to bookNumber.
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
    /**
     * Filled by loadVerses with bookmarked verse texts and whole bookmarked chapters; each call
     * appends to it, and the list is handed to a new BiblePagerAdapter when a bookmark is added.
     *
     * Both reload methods only append to this list and never clear it, then hand the same list to
     * each new BiblePagerAdapter.
     *
     * Rebuilt by the chapter-bookmark removal handler from the verse texts of every remaining
     * bookmarked chapter, then passed into the new BiblePagerAdapter.
     */
    ArrayList<String> allVerses;
    RelativeLayout bodyLayout;
    RelativeLayout audioControlsLayout;
    ArrayList<String> chapterTitles;
    RelativeLayout bookLayout;
    View audioTextLayout;
    CustomSpinner bookSpinner;
    CustomSpinner chapterSpinner;
    /**
     * Indexed with bookNumber-1 when the title is built, so bookNumber counts from 1.
     */
    String[] bookNames;
    RelativeLayout prevLayout;
    RecyclerView chapterRecyclerView;
    RelativeLayout nextLayout;
    ImageView backImage;
    RelativeLayout upLayout;
    /**
     * Compared by reference with actionFab5.getAnimation() in the verse click handler. Holding the
     * fade-out animation means the controls are hidden; holding fade-in means they are shown.
     */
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
    /**
     * While this view is not GONE, a verse click only toggles the verse and redraws the list, then
     * returns before any control updates.
     */
    View backgroundView;
    private RelativeLayout colorLayout;
    TextView titleText;
    private RelativeLayout notesLayout;
    VerseAdapter verseAdapter;
    private RelativeLayout copyLayout;
    private RelativeLayout backgroundImage;
    private int brightness;
    private RelativeLayout chapterBookLayout;
    /**
     * Re-attached to viewPager after each change so that every page rebuilds. The chapter-bookmark
     * removal handler first replaces it with a new instance.
     *
     * Its getCount() is the upper limit that chapter navigation checks currentChapter against.
     */
    BiblePagerAdapter pagerAdapter;
	/**
	 * The show and hide animations are played on backgroundView, so both must be set before
	 * showFontSettings or the close handler runs.
	 */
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
     *
     * One-based book number, because every lookup into the Book string array subtracts 1, so book
     * 1 reads index 0.
     *
     * Passed to getChapters to size the rebuilt pager, and sent as the book value when highlights
     * are stored.
     *
     * Book number passed to the database calls and to the audio screen; the chapter is always
     * derived from the pager page instead.
     *
     * bookNumber and chapterNumber2 go to ImageOptionActivity as the book and chapter; pageIndex,
     * when it is not -1, replaces the verse index sent there.
     */
    private int bookNumber;
    /**
     * One-based chapter, taken as the pager's current item plus 1 in getVerseText and written
     * under the biblespos key by saveState.
     */
    private int chapterNumber2;
    /**
     * A value of -1 means no stored verse index, so loadVerses then uses its own argument.
     */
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
     *
	 * Passed to BiblePagerAdapter by setupPager; selectChapter sets it to -1 before calling
	 * selectBook.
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
    int lastScrollPosition;
    int bookPosition;
    int savedVerse;
    DrawerLayout drawerLayout;
    private RelativeLayout layoutActionbarAudio;
    private RelativeLayout layoutActionbarAudio1;
    DrawerToggle drawerListener;
    private RelativeLayout layoutActionbar;
    /**
     * Closed in onDestroy before bibleDatabase; each is checked for null first because either may
     * never have been opened.
     */
    private Cursor verseCursor;
    int chapterRowCount;
    private ProgressBar loadingBar;
    /**
     * Counts loadVerses calls: the bookmark toast appears only on the call where the counter
     * equals 1, and every call increments it.
     */
    int loadVersesCount;
    private FloatingActionButton actionFab9;
    TextView titleText2;
    String bookTitle;
    ToggleButton autoPlayToggle2;
    public int selectedPosition;
    Boolean pendingRefresh;
    ArrayList<String> audioTexts;
    ArrayList<String> audioVersions;
    ArrayList<String> audioPlainTexts;
    public int audioChapter;
    /**
     * Boxed Boolean: the if checks in copyVerses and selectBook unbox it, so a null value throws
     * there and ends in that method's catch block.
     *
     * Read as a one-shot request: onResume clears it and then hides the controls, so the hiding
     * runs once for each time it is set to true.
     *
	 * When true, the next showFontSettings call clears it, calls hideControls and rebinds the
	 * pager adapter before the panel opens.
	 *
     * Both reload methods set this to FALSE once they finish rebuilding the pages.
     *
     * Set false by the bottom bar handler after it clears the selection.
     */
    Boolean needsReload = false;
	/**
	 * The font style; the font reset handler passes it to appSettings.setFontSize along with the
	 * new size of 16.
	 */
	public int fontStyle;
	int currentChapterIndex;

	String highlightColorOlive;
	public boolean controlsVisible;
	Boolean dirty, pending;
	/**
	 * Static, so the last label built by updateChapterLabel is shared by every instance of the
	 * activity.
	 */
	static String chapterLabel;
	private Context appContext;

	private RelativeLayout audioLayout, optionLayout;
	CallbackManager callbackManager;

	LinearLayout contentLayout2;
	ImageView menuIcon;
    RelativeLayout contentFrame;
    /**
     * Shown by actionFab4 after the floating controls are hidden, and hidden again by the bottom
     * bar and actionFab9 handlers.
     */
    View actionPanel;
    RelativeLayout bottomPanel;

    private FloatingActionButton secondaryFab, bookmarkChapterFab;

    private TextView subtitleText, labelText, chapterBookText;
    ListView chapterList;
    Switch dayNightSwitch;
    ImageView backIcon, settingsButton;
    /**
     * needsReload decides in onBackPressed whether a press refreshes the pager or leaves the
     * screen; every refresh branch there sets it back to false.
     */

    Boolean pendingReload;

    private RelativeLayout chapterLayout;
    private FloatingActionButton actionFab;

    ToggleButton chapterPlayToggle;
    private MusicService musicService;

	Button backButton, okButton;
	/**
	 * Holds the font size picked on the font seek bar. onProgressChanged keeps it
	 * at 12 or more, and onStopTrackingTouch applies it.
	 */
	private int pickedFontSize;
	int colorIndex;
	ImageButton defaultButton,darkButton,dayButton;
	Boolean pendingFlag;
	ImageButton resetFontButton;
	ToggleButton nightToggle;
	/**
	 * actionsEnabled is false while the settings panel is open and is set back to true only by the
	 * backIcon close handler.
	 *
     * Set true when a verse click hides backgroundView.
     */
	boolean actionsEnabled,busy;
	private Animation panelHideAnim;
    /**
     * Instance through which binding loads banner or interstitial ads into a row.
     */
	AppSettings appSettings;
	/**
	 * window, contentResolver and brightness are filled in by showFontSettings and read later by
	 * the brightness slider's change(). brightness uses the system scale of 0 to 255.
	 */
	private  Window window;
	private ContentResolver contentResolver ;

    /**
     * Static, so every instance of the activity shares it; shareVerse sends it as the "verse"
     * extra.
     */
    static int speechIndex;
    /**
     * Both static arrays are replaced with new empty instances each time a VerseAdapter is
     * constructed, so selections from an earlier adapter never carry over to a new one.
     *
     * Static, so it is shared by every instance. Each action button reads only its size, and a
     * size of zero shows the "Please Select Verse" toast instead of running the action.
     *
     * Static, so every VerseAdapter and page reads and writes the same two sets, keyed by row
     * position; toggleCheckedVerse keeps them in step with the adapter's own checkedVerses.
     */
    public static SparseBooleanArray selectedVerses;
    /**
     * Handed to applySelectedVerses together with an action code, then cleared right afterwards so
     * the next action starts empty. The bottom bar handler replaces it with a fresh array instead
     * of clearing it.
     */
    public static SparseBooleanArray highlightSelection;

    int lastVerse;
    /**
     * handleActionResult fills this with 1-based verse numbers parsed from the
     * '~' string, and loadVerses is called once per entry when the style index is 4.
     */
    int[] selectedVerseNumbers;
    String audioUrl;
    private TextView actionLabel9;
    RelativeLayout searchLayout;
    private RelativeLayout fontPage;
    private FloatingActionButton actionFab5;
    int currentBookIndex;
    ImageButton searchButton;
    /**
     * Filled in during binding, just before the night-mode switch reads them; each one is looked
     * up by exactly one light swatch string.
     */
    String darkRedColor;
    String darkPeachColor;
    String darkBlueColor;
    private TextView actionLabel2;
    String darkPinkColor;
    String darkYellowColor;
    String darkPurpleColor;
    String darkPaleBlueColor;
    String darkBeigeColor;
    String darkOrangeColor;
    String darkRosyColor;
    /**
     * Result of the chapter bookmark lookup for the current page. Null gives actionFab9 the share
     * handler, non-null gives it the removal handler. The field keeps its earlier value when the
     * lookup is skipped or throws.
     */
    String chapterBookmark;
    String darkMagentaColor;
    /**
     * Last style chosen from the swatches or from the bold and underline buttons: a colour string,
     * "U" or "B".
     */
    String highlightStyle;
    String darkOliveColor;
    private int selectedChapter;
    private int selectedVerse;
    Boolean isRepeatEnabled;
    Boolean nightMode;
    /**
     * A row whose position equals this value skips the selection underline and background during
     * binding. The value is also logged on each verse click.
     */
    int lastBook;
    int previousBookIndex;
    public int pendingChapter;
    public int pendingVerse;
    Boolean optionFlag;

    Boolean needsRefresh = false;
    ToggleButton displayToggle;

    /**
     * Set from the adapter's startIndex and kept between 1 and pagerAdapter.getCount() by the
     * navigation methods, which never move it past either end.
     */
    private int currentChapter;



    /**
     * Runs every setup step in a fixed order: ads, click listeners, view lookup, the
     * text-to-speech toggle, reading the Intent, night or day styling, the toolbar and home
     * button, then the pager and the introduction. The pager is built only after bookNumber and
     * chapterPos are settled, because both feed into it.
     */
    private void setupViews() {
        adLayout = findViewById(R.id.linear_ad);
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
            TextView verseLabel = findViewById(R.id.chaptTV);
            verseLabel.setText("வசனம்");
            verseLabel.setTextSize(12);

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
            verseLabel.setOnClickListener(new View.OnClickListener() {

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
            toolbar = findViewById(R.id.toolbar);
            currentFontSize = 2;
            actionFab1 = findViewById(R.id.notes1);
            actionLabel1 = findViewById(R.id.notes2);
            fab = findViewById(R.id.copy1);
            titleText3 = findViewById(R.id.copy2);
            actionFab3 = findViewById(R.id.share1);
            actionLabel3 = findViewById(R.id.share2);
            bookmarkFab = findViewById(R.id.bmark1);
            actionFab7 = findViewById(R.id.share_image);
            actionLabel4 = findViewById(R.id.bmark2);
            actionLabel6 = findViewById(R.id.share_image_text);
            actionFab4 = findViewById(R.id.more1);
            actionLabel5 = findViewById(R.id.more2);
            gotoAudioText = findViewById(R.id.gotoaudio_txt);
            gotoAudioFab = findViewById(R.id.gotoAudiobtn);
            // Open and close animations for the floating buttons; the chapter option button below
            // uses the open animation.
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fab_open);
            fadeOutAnimation = AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.fab_close);
            actionButton2 = findViewById(R.id.title_sub);
            // Popup show and hide animations, kept in fields so other panel code can reuse them.
            panelShowAnim = AnimationUtils.loadAnimation(this, R.anim.popup_show);
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
            prevLayout = findViewById(R.id.prev_rlayout);
            nextLayout = findViewById(R.id.next_rlayout);
            upLayout = findViewById(R.id.uplayout);
            backgroundView = findViewById(R.id.inflatedsettingslayout);
            verseList = findViewById(android.R.id.list);
            bodyLayout = findViewById(R.id.introductionLayout);
            statusText = findViewById(R.id.titleIntro);
            bottomLayout = findViewById(R.id.nextlayout);
            headerText = findViewById(R.id.bookIntroTV);
            audioBackButton = findViewById(R.id.audio_backpress);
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
            chapterOptionFab = findViewById(R.id.chapter_option);
            // While the introduction panel is not visible, the chapter option button animates in
            // with the plus icon.
            if (bodyLayout.getVisibility() != View.VISIBLE) {
                chapterOptionFab.startAnimation(fadeInAnimation);
                chapterOptionFab.setImageResource(R.drawable.add_plus_btn);
            }
            audioCloseButton = findViewById(R.id.Audio_play_close);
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
            actionButton = findViewById(R.id.audio_playing_title);
            if (actionButton != null) {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openChapters();
                    }
                });
            }
            audioHomeBackButton = findViewById(R.id.audio_home_backpress);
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
            bibleDetailPlayToggle = findViewById(R.id.bible_detail_Txt_ok_play);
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
            Object retainedInstance = getLastCustomNonConfigurationInstance();
            int chapterPos = 0;

            try {
                verseFlag = getIntent().getBooleanExtra("verseofday_check", false);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            if (retainedInstance == null) {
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
            bookSpinner = findViewById(R.id.spinner);
            chapterSpinner = findViewById(R.id.spinnerverse);
            backImage = findViewById(R.id.setting_btn);
            ImageView homeImage = findViewById(R.id.homeImg);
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
        actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Uses the same 1-based book lookup as the label above. With bookNumber at -1 this throws,
        // and the outer catch skips the pager setup.
        String bookReference = bookNames[bookNumber - 1];

        // chapterPos is at least 1 here because of the clamp above, and the same value seeds both
        // the static chapter and the pager.
        chapterNumber = chapterPos;
        setupPager(chapterPos);

        menuButton = findViewById(R.id.next);
        coverImage = findViewById(R.id.prev);
        // Steps the pager back one page and then calls the adapter's initCheckedLabels and notifyDataSetChanged. On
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
                            verseAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // Moves forward one page only while pagerAdapter.getCount() is at least the current item, then
        // makes the same two adapter calls as the previous button. A request past the last page is
        // clamped by ViewPager to the last page.
        nextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (pagerAdapter != null) {
                        int endPosition = pagerAdapter
                                .getCount();
                        if (viewPager != null) {
                            int currentPosition1 = viewPager
                                    .getCurrentItem();
                            if (endPosition >= currentPosition1) {
                                viewPager
                                        .setCurrentItem(currentPosition1 + 1);
                                verseAdapter.initCheckedLabels();
                                verseAdapter.notifyDataSetChanged();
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
            actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else
            actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5);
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

    /*
     * Drives a Bible reading screen in which a ViewPager shows one chapter per page of the current
     * book, and the chapter text comes from BibleDatabase cursors. The fields bookNumber,
     * chapterNumber2 and viewPager are shared by the helpers: getVerseText and loadVerses read the
     * live pager page, and selectBook, saveState and openChapters read and write the book and chapter.
     * Selected verse text is cleaned of inline tags and then shared through an ACTION_SEND chooser or
     * copied to the clipboard. Adding a bookmark rebuilds the pager adapter from the bookmarked,
     * highlighted and noted verses. startAudio fills a RecyclerView with a chapter's verses stripped
     * of digits and attaches a swipe callback that moves to the previous or next chapter.
     *
     * Returns one verse of the current book as plain text ending in a newline, with the chapter
     * taken from the pager when one exists. It returns null if the lookup fails before the TB
     * column is read, and only prints the stack trace.
     */
    private String getVerseText(int perv, int cv) {
        String verse = null;
        try {

            if (viewPager != null) {
                // Pager page 0 is chapter 1, so page 4 gives chapter 5 and overrides the stored
                // chapter.
                chapterNumber2 = (viewPager.getCurrentItem()) + 1;
            }
            String[] bookNames = getResources().getStringArray(com.soltanex.tamilbiblerc.R.array.Book);
            Cursor cursor = bibleDatabase.getVerses(bookNumber, chapterNumber2, perv);
            String bookTitle = bookNames[bookNumber - 1];
            verse = cursor.getString(cursor.getColumnIndex("TB"));
            verse = verse.replace('~', ' ');
            verse = verse.replace("<font><strong><small>", "");
            verse = verse.replace("</small></strong></font>", "");
            verse = verse.replace("<br/>", "\n");
            verse = verse.replace("<b/>", "");
            verse = verse.replace("<b>", "");
            // For any cv other than 6, the leading characters are cut away: for example "12 In"
            // becomes "2 In" after substring, then " In" after replaceFirst, then "In" after trim.
            if (cv != 6) {
                verse = verse.substring(1);
                // replaceFirst takes a regex, and "." matches any character, so this removes one
                // more leading character instead of a literal dot.
                verse = verse.replaceFirst(".", "");
                verse = verse.trim();
            }
            verse = verse + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verse;
    }

    /**
     * Toggles the bookmark on a verse of the current chapter, then gathers the text of every
     * bookmarked verse and bookmarked chapter into allVerses. When the database reports an
     * addition, it rebuilds the pager from that list. Each stage has its own catch, so a failure
     * in one stage still lets the later stages and the control re-enabling run.
     */
    private void loadVerses(int v) {
        try {
            String bookmarkMsg = "";
            int BookmarkPos = 0;

            // a stored verse index wins over the given one
            int verseIndex = pageIndex == -1 ? v : pageIndex;
            // The returned message is shown as a toast and, further down, decides whether the
            // pager is rebuilt.
            bookmarkMsg = bibleDatabase.toggleBookmark(bookNumber, chapterNumber2, verseIndex, BookmarkPos);
            if (loadVersesCount == 1) {
                Toast.makeText(getApplicationContext(), bookmarkMsg, Toast.LENGTH_LONG).show();
            }
            loadVersesCount++;

            // Each cursor holds bookmarked verse rows, and their TB text is added with "<br>"
            // removed.
            List<Cursor> c = bibleDatabase.getBookmarkedVerses();
            try {
                for (int i = 0; i < c.size(); i++) {
                    Cursor cursor = c.get(i);
                    if (cursor.moveToFirst()) {
                        do {
                            String textData = cursor.getString(cursor.getColumnIndex("TB"));
                            textData = textData.replace("<br>", "");
                            allVerses.add(textData);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Each row holds a book and then a chapter as strings; a parseInt failure on any
                // row ends the rest of this loop through the catch below.
                ArrayList<ArrayList<String>> data = bibleDatabase.getChapterBookmarks();
                for (int i = 0; i < data.size(); i++) {
                    final int book = Integer.parseInt(data.get(i).get(0));
                    final int chapter = Integer.parseInt(data.get(i).get(1));

                    Cursor cursor = bibleDatabase.getVerses(book, chapter, -1);
                    if (cursor.moveToFirst()) {
                        do {
                            String textData = cursor.getString(cursor.getColumnIndex("TB"));
                            allVerses.add(textData);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Only the exact message "Added to Bookmark", compared ignoring case, rebuilds the
                // adapter; any other message leaves the current adapter in place.
                if (bookmarkMsg.equalsIgnoreCase("Added to Bookmark") && viewPager != null) {
                    Cursor book = bibleDatabase.getChapters(bookNumber);
                    ArrayList<String> bookmarkedHeaders = new ArrayList<>();
                    ArrayList<String> bookmarkedVerses = new ArrayList<>();
                    // This local hides the pageIndex field and records the visible page before
                    // setAdapter, so the reader is put back on the same page afterwards.
                    int pageIndex = viewPager.getCurrentItem();
                    ArrayList<ArrayList<String>> highLightedVerseNumbers = null;
                    try {
                        highLightedVerseNumbers = bibleDatabase.getHighlights();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ArrayList<String> NoteDetails = null;
                    try {
                        NoteDetails = new ArrayList<>();
                        ArrayList<String> NotetBook = bibleDatabase.getNotes();
                        for (int i = 0; i < NotetBook.size(); i++) {
                            // Each note string is split on "~" into book, chapter and verse, so
                            // "43~3~16" leads to getVerses(43, 3, 16), and the NKJ column of each
                            // row returned is collected.
                            String[] Notes = NotetBook.get(i).split("~");
                            final Cursor myCursorVerse = bibleDatabase.getVerses(Integer.parseInt(Notes[0]), Integer.parseInt(Notes[1]), Integer.parseInt(Notes[2]));
                            if (myCursorVerse.moveToFirst()) {
                                do {
                                    NoteDetails.add(myCursorVerse.getString(myCursorVerse.getColumnIndex("NKJ")));
                                } while (myCursorVerse.moveToNext());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The page count is the number of rows that getChapters returns for the book;
                    // the headers and verses lists passed here are new and empty.
                    pagerAdapter = new BiblePagerAdapter(BibleDetailActivity.this, book.getCount(), bookmarkedHeaders, bookmarkedVerses, allVerses, -1, -1, 0, highLightedVerseNumbers, NoteDetails);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(pageIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The controls are re-enabled whether or not the pager was rebuilt, so they are not
            // left disabled after a bookmark action.
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            verseList.setEnabled(true);
            actionButton2.setEnabled(true);
            nextLayout.setEnabled(true);
            prevLayout.setEnabled(true);
            backImage.setEnabled(true);
            needsReload = false;
            hideControls();
            if (viewPager != null) {
                viewPager.setEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a one-based book position to its converted name, or returns "" for position 0 or a
     * position past the end of the array. As a side effect it stores the Book array in the
     * bookNames field, which startAudio and openChapters index.
     */
    private String getBookName(int position) {
        String bookName = "";
        try {
            if (position != 0) {
                String[] bookNames = getResources().getStringArray(com.soltanex.tamilbiblerc.R.array.Book);
                this.bookNames = bookNames;
                fontSize = 0;
                // This bounds check keeps position - 1 inside the array, so a position larger than
                // the number of books returns "".
                if ((position - 1) < bookNames.length) {
                    try {
                        String name = bookNames[position - 1];
                        name = TextConverter.convert(name);
                        bookName = name;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // fontSize is reset to 0 just above, so this check gives the button 16sp.
                if (fontSize < 15) {
                    actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bookName;
    }


    /**
     * Does nothing when AppSettings.adsDisabled is set or when AppSettings.ad holds no object.
     */
    private void showAd() {
        try {
            if (AppSettings.adsDisabled) {
                return;
            }

            ActionLogger ad = AppSettings.ad;
            if (ad != null) {
                ad.loadAd(new ActionLogBuilder.AdRequestBuilder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-enables the reading controls, then shares the verse as plain text through a chooser, with
     * a subject built from the app_name string.
     */
    private void shareText(String verse) {
        try {
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);

            verseList.setEnabled(true);
            actionButton2.setEnabled(true);
            nextLayout.setEnabled(true);
            prevLayout.setEnabled(true);
            backImage.setEnabled(true);
            // formatVerse appends the share footer before the tags are stripped, so any of the
            // listed tags in the footer are removed as well.
            verse = formatVerse(verse);
            verse = verse.replace('~', ' ');
            verse = verse.replace("<font><strong><small>", "");
            verse = verse.replace("</small></strong></font>", "");
            verse = verse.replace("<br/>", "\n");
            verse = verse.replace("</b>", "");
            verse = verse.replace("<br>", "\n");
            verse = verse.replace("<b>", "");
            verse = verse.replace("<b/>", "");
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, verse);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getResources().getString(com.soltanex.tamilbiblerc.R.string.app_name) + " 4.7");
            startActivity(Intent.createChooser(shareIntent, "Share Application " + getResources().getString(com.soltanex.tamilbiblerc.R.string.app_name) + " 4.7"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders the HTML selection to text, strips leftover tags, converts it and puts it on the
     * clipboard. It then re-enables the controls and finishes a pending reload only when
     * needsReload is set.
     */
    private void copyVerses(String data) {
        try {
            // Adding an extra break before each bold block leaves a blank line between verses once
            // Html.fromHtml turns breaks into newlines.
            String versal = "" + Html.fromHtml(data.replace("<br><b>", "<br><br><b>").replace("</b><br><br>", "</b><br><br>"));
            versal = versal.replace('~', ' ');
            versal = versal.replace("<font><strong><small>", "");
            versal = versal.replace("</small></strong></font>", "");
            versal = versal.replace("<br/>", "\n");
            versal = versal.replace("<b/>", "");
            versal = versal.replace("<b>", "");
            versal = versal.replace("</b>", "");
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // TextConverter.convert runs after the HTML is rendered, so the clipboard gets
            // converted text rather than the raw stored text.
            clipboardManager.setText(TextConverter.convert(versal));
            Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
            chapterSpinner.setEnabled(true);
            bookSpinner.setEnabled(true);
            verseList.setEnabled(true);
            actionButton2.setEnabled(true);
            nextLayout.setEnabled(true);
            prevLayout.setEnabled(true);
            backImage.setEnabled(true);
            if (needsReload) {
                needsReload = false;
                hideControls();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces "~" with spaces, converts the text and appends the share footer; if the conversion
     * throws, the text is returned with the replacement done but without the footer.
     */
    private String formatVerse(String verse) {
        try {
            verse = verse.replace('~', ' ');

            verse = TextConverter.convert(verse) + AppSettings.getShareFooter(BibleDetailActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verse;
    }

    /**
     * Changes visibility only from VISIBLE to GONE, so a bar that is INVISIBLE is left as it is.
     */
    private void hideProgress() {
        try {
            if (loadingBar.getVisibility() == View.VISIBLE) {
                loadingBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the bar only when it is GONE; an INVISIBLE bar stays hidden.
     */
    private void showProgress() {
        try {
            if (loadingBar.getVisibility() == View.GONE) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveState() {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            // biblepos below counts the books over the whole Bible, as BibleListView reads it
            // under bibleflag 0.
            editor.putInt("bibleflag", 0);
            // The book is stored zero-based under biblepos, while the chapter under biblespos
            // stays one-based, so book 1 chapter 3 is saved as 0 and 3.
            editor.putInt("biblepos", bookNumber - 1);
            editor.putInt("biblespos", chapterNumber2);
            // commit writes synchronously on the calling thread, so the values are saved before
            // the next step runs.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the drawer listener for the drawer layout and toolbar, using app_name for both string
     * arguments, and gives it its own click handler and the menu_list_selector drawable.
     */
    private void setupDrawerToggle() {
        try {
            drawerListener = new DrawerToggle(this,
                    drawerLayout, toolbar, com.soltanex.tamilbiblerc.R.string.app_name,
                    com.soltanex.tamilbiblerc.R.string.app_name);
            drawerListener.syncState();
            drawerListener.setToolbarNavigationClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The handler closes the left drawer when it is open, and opens it
                    // otherwise, so each click switches between the two calls.
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            });
            drawerListener.setDrawerIndicatorEnabled(false);
            drawerListener.setHomeAsUpIndicator(com.soltanex.tamilbiblerc.R.drawable.menu_list_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches to a one-based book at chapter 1. It resets the chapter label, the cursors and the
     * scroll fields, saves the position and rebuilds the pager. It first finishes any pending
     * reload, so that the controls are unlocked even when position is 0.
     */
    public void selectBook(int position) {
        autoScroll = false;
        try {
            if (needsReload) {
                needsReload = false;
                hideControls();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                }
            }
            int christianBookId = position;
            // Position 0 is ignored, so only real books reset the screen.
            if (position > 0) {
                bookNumber = christianBookId;
                String[] books = getResources().getStringArray(com.soltanex.tamilbiblerc.R.array.Book);
                bookNameView.setText(TextConverter.convert(books[bookNumber - 1]));
                updateChapterLabel(christianBookId, 1);
                chapterNumber = 1;
                Cursor chapterCursor = bibleDatabase.getChapters(christianBookId);
                Cursor verseCursor = bibleDatabase.getVerses(christianBookId, 1, -1);
                lastScrollPosition = christianBookId;
                bookPosition = 1;
                savedVerse = -1;
                this.verseCursor = verseCursor;
                verseCursor2 = chapterCursor;
                // The position is saved before setupPager(1) runs, so a failure while building the
                // pager does not lose the saved book.
                saveState();
                setupPager(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the audio list with the verses of one chapter of the current book, after setting the
     * playing title and checking the play toggle. It needs bookNames to be filled, which
     * getBookName does, or the title line throws and the whole setup stops in the outer catch.
     */
    private void startAudio(int chapterId) {
        try {
            actionButton = findViewById(com.soltanex.tamilbiblerc.R.id.audio_playing_title);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
            actionButton.setText(bookNames[bookNumber - 1] + " " + chapterId);
            ToggleButton toggle = findViewById(com.soltanex.tamilbiblerc.R.id.ttsplay_Txt_ok_play);
            ttsPlayToggle = toggle;
            if (ttsPlayToggle != null) {
                ttsPlayToggle.setChecked(true);
            }
            ArrayList<String> verses = new ArrayList<>();
            audioTexts = new ArrayList<>();
            audioVersions = new ArrayList<>();
            // Every row the query returns becomes one entry in verses and one in audioVersions, so
            // both lists line up by index.
            Cursor cursor = bibleDatabase.getVerses(bookNumber, chapterId, -1);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.moveToFirst()) {
                        do {
                            String verse = cursor.getString(cursor.getColumnIndex("TB"));
                            verse = verse.replace("<br>", "");
                            verses.add(verse);
                            String audioVersion = cursor.getString(cursor.getColumnIndex("Version"));
                            audioVersion = audioVersion.replace("<br>", "");
                            audioVersions.add(audioVersion);
                        } while (cursor.moveToNext());
                    }
                }
            }
            try {
                audioPlainTexts = new ArrayList<>();
                for (String v : verses) {
                    String text = TextConverter.convert(v);
                    // Every digit is removed, so "3 In the" becomes " In the" in the text passed
                    // to AudioAdapter.
                    text = text.replaceAll("\\d", "");
                    audioPlainTexts.add(text);
                }
            } catch (Exception e) {
                // The rethrown exception is still inside the outer try, so it skips the list setup
                // and the ad and is only printed.
                throw new RuntimeException(e);
            }
            final RecyclerView audioList = findViewById(com.soltanex.tamilbiblerc.R.id.viewpager_audioplay);
            // runOnUiThread runs the block at once when called on the UI thread, and otherwise
            // posts it to that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(BibleDetailActivity.this, LinearLayoutManager.VERTICAL, false);
                        audioList.setLayoutManager(layoutManager);
                        AudioAdapter audioAdapter = new AudioAdapter(BibleDetailActivity.this, audioPlainTexts, audioVersions, chapterId, audioList, ttsPlayToggle);
                        audioList.setAdapter(audioAdapter);
                        AudioSwipeCallback swipeCallback = new AudioSwipeCallback(audioAdapter);
                        new ItemTouchHelper(swipeCallback).attachToRecyclerView(audioList);
                        audioAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            // The ad request is made right after the list setup is scheduled, so it does not wait
            // for the list to be built.
            showAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off the adapter's selection mode and runs the one shared fade-out Animation on every
     * action button and label.
     */
    private void hideMenu() {
        verseAdapter.isSelectionMode = false;
        actionFab1.startAnimation(fadeOutAnimation);
        actionLabel1.startAnimation(fadeOutAnimation);
        fab.startAnimation(fadeOutAnimation);
        titleText3.startAnimation(fadeOutAnimation);
        actionFab3.startAnimation(fadeOutAnimation);
        actionLabel3.startAnimation(fadeOutAnimation);
        bookmarkFab.startAnimation(fadeOutAnimation);
        actionLabel4.startAnimation(fadeOutAnimation);
        actionFab4.startAnimation(fadeOutAnimation);
        actionLabel5.startAnimation(fadeOutAnimation);
        actionFab7.startAnimation(fadeOutAnimation);
        actionLabel6.startAnimation(fadeOutAnimation);
        actionLabel8.startAnimation(fadeOutAnimation);
        actionFab9.startAnimation(fadeOutAnimation);
        gotoAudioFab.startAnimation(fadeOutAnimation);
        gotoAudioText.startAnimation(fadeOutAnimation);
    }

    /**
     * Opens ChapterActivity for the current book, passing the chapter count from chapterRowCount,
     * the book title and the current page. It needs bookNames to be filled, as getBookName does;
     * otherwise the title lookup throws and nothing opens.
     */
    public void openChapters() {
        try {
            int index = viewPager.getCurrentItem();
            // chapterRowCount counts the book's introduction row too.
            int chapterCount = chapterRowCount - 1;
            String bookName = bookNames[bookNumber - 1];
            Bundle bundle = new Bundle();
            bundle.putInt("BNoOfChapter", chapterCount);
            bundle.putString("title", bookName);
            // The value is the zero-based pager item, so chapter 5 is sent as 4.
            bundle.putInt("chapterNo", index);
            Intent intent = new Intent(BibleDetailActivity.this, ChapterActivity.class);
            intent.putExtras(bundle);
            // The request code 1 identifies this request when its result is returned to the
            // activity.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Shows one book as a swipeable pager of chapters, with a numbered chapter list and a set of
     * floating action controls that fade in and out together. Both setupPager and loadSelection
     * collect the same marker data from bibleDatabase: bookmarked verse texts, texts of bookmarked
     * whole chapters, highlights and the verse texts that have notes. They hand these to a new
     * BiblePagerAdapter and rebuild the ChapterRecyclerAdapter with labels "1".."n". A page change
     * stores the chapter under "biblespos" in default shared preferences and rebuilds the chapter
     * list. onActivityResult sends result codes 7, 5 and 1 back into these methods.
     *
	 * chapterPage is 1-based; the pager opens on item chapterPage - 1 and the chapter list marks
	 * "chapterPage". Any exception, for example views or verseCursor2 not yet set, is printed and
	 * leaves the pager unchanged.
	 */
	public void setupPager(int chapterPage) {
		try {
			viewPager = findViewById(R.id.viewpager);
			// themeMode 1 is the dark theme, 0 the light theme
			if (AppSettings.themeMode == 1) {
				viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				contentLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				bodyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				statusText.setTextColor(ContextCompat.getColor(this, R.color.white));
				statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				headerText.setTextColor(ContextCompat.getColor(this, R.color.white));
				headerText.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			} else if (AppSettings.themeMode == 0) {
				headerText.setTextColor(ContextCompat.getColor(this, R.color.black));
				headerText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				statusText.setTextColor(ContextCompat.getColor(this, R.color.black));
				statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				contentLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				bodyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
			// verseCursor2 has one row per chapter plus the book's introduction; the pager and the
			// chapter list show the chapters alone.
			int pageCount = verseCursor2.getCount();
			chapterRowCount = pageCount;
			final ArrayList<String> bookmarkedVerses = new ArrayList<>();
			ArrayList<ArrayList<String>> highlights = null;
			ArrayList<String> noteReferences = null;
			// Each bookmark cursor contributes its "TB" column with "<br>" removed, while
			// whole-chapter bookmarks below are added as stored. Each source has its own try, so
			// one failing source leaves the others collected.
			List<Cursor> bookmarkCursors = bibleDatabase.getBookmarkedVerses();
			try {
				for (int i = 0; i < bookmarkCursors.size(); i++) {
					Cursor bookmarkCursor = bookmarkCursors.get(i);
					if (bookmarkCursor.moveToFirst()) {
						do {
							bookmarkedVerses.add(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("TB")).replace("<br>", ""));
						} while (bookmarkCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Each entry holds a book id and a chapter number as strings; every row returned
				// for that pair with -1 as the third argument is added. A non-numeric entry throws
				// and ends this loop.
				ArrayList<ArrayList<String>> chapterBookmarks = bibleDatabase.getChapterBookmarks();
				for (int i = 0; i < chapterBookmarks.size(); i++) {
					int chapterId = Integer.parseInt(chapterBookmarks.get(i).get(0));
					int chapterNumber = Integer.parseInt(chapterBookmarks.get(i).get(1));
					Cursor bookmarkCursor = bibleDatabase.getVerses(chapterId, chapterNumber, -1);
					if (bookmarkCursor.moveToFirst()) {
						do {
							bookmarkedVerses.add(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("TB")));
						} while (bookmarkCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewPager = findViewById(R.id.viewpager);
			final ArrayList<String> allVerses = new ArrayList<>();
			final ArrayList<String> verseLabels = new ArrayList<>();
			try {
				// If this throws, highlights stays null and the adapter receives null.
				highlights = bibleDatabase.getHighlights();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				noteReferences = new ArrayList<>();
				ArrayList<String> notes = bibleDatabase.getNotes();
				for (int i = 0; i < notes.size(); i++) {
					if (notes.get(i) != null) {
						// Note entries have the form "book~chapter~verse"; for example "1~3~16"
						// queries getVerses(1, 3, 16) and adds its "NKJ" text. Null entries are
						// skipped, but a malformed one throws and stops the remaining notes.
						String[] noteData = notes.get(i).split("~");
						Cursor verseCursor = bibleDatabase.getVerses(Integer.parseInt(noteData[0]), Integer.parseInt(noteData[1]), Integer.parseInt(noteData[2]));
						if (verseCursor.moveToFirst()) {
							do {
								noteReferences.add(verseCursor.getString(verseCursor.getColumnIndex("NKJ")));
							} while (verseCursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ArrayList<String> chapterLabels = new ArrayList<>();
				// Labels count from 1; for example a page count of 6 (5 chapters) gives "1" to "5".
				for (int i = 0; i < chapterRowCount - 1; i++) {
					chapterLabels.add("" + (i + 1));
				}
				ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(this, chapterLabels, "" + chapterPage);
				chapterRecyclerView.setAdapter(adapter);
				// Only pages above 3 trigger the call, with an offset of two; for example
				// chapterPage 10 passes 8.
				if (chapterPage > 3) {
					chapterRecyclerView.scrollToPosition(chapterPage - 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// allVerses and verseLabels are still empty at this point; mode 0 here differs from
			// the 1 passed by loadSelection.
			pagerAdapter = new BiblePagerAdapter(this, pageCount, allVerses, verseLabels, bookmarkedVerses, chapterPage, chapterFlag, 0, highlights, noteReferences);
			viewPager.setAdapter(pagerAdapter);
			appContext = this;
			chapterRowCount = pageCount;
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override public void onPageScrolled(int i, float v, int i1) { }
				@Override public void onPageSelected(int i) {
					// The listener index is 0-based; for example i = 0 gives chapter 1, which
					// becomes the current, static and last positions.
					final int chapterReference = i + 1;
					currentChapterIndex = chapterReference;
					chapterNumber = chapterReference;
					lastPosition = chapterReference;
					updateChapterLabel(bookNumber, chapterReference);
					try {
						SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
						// commit writes synchronously, so the chapter is stored before the chapter
						// list is rebuilt below.
						spEditor.putInt("biblespos", chapterReference);
						spEditor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// A pending reload first clears the flag so it runs once, hides the
						// controls, then sets the same adapter again and restores item i.
						if (needsReload) {
							needsReload = false;
							hideControls();
							if (viewPager != null) {
								viewPager.setEnabled(true);
								viewPager.setAdapter(pagerAdapter);
								viewPager.setCurrentItem(i);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The chapter list is rebuilt with the new chapter marked; for example
						// chapter 7 scrolls to 5.
						int count = pagerAdapter.getCount();
						ArrayList<String> labels = new ArrayList<>();
						for (int j = 0; j < count; j++) {
							labels.add("" + (j + 1));
						}
						ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(BibleDetailActivity.this, labels, "" + currentChapterIndex);
						chapterRecyclerView.setAdapter(adapter);
						chapterRecyclerView.scrollToPosition(currentChapterIndex - 2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override public void onPageScrollStateChanged(int i) {
					showAd();
				}
			});
			// For example chapterPage 3 opens item 2.
			viewPager.setCurrentItem(chapterPage - 1);
			viewPager.getAdapter().getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * chapterPosition is 0-based, the pager's item for that chapter; for example 0 opens chapter
	 * 1. chapterFlag is -1 whenever that call runs.
	 */
	public void selectChapter(int chapterPosition) {
		try {
			if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
			chapterFlag = -1;
			viewPager.setCurrentItem(chapterPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each control gets the fade-out animation and is made unclickable, and the surrounding
	 * layouts are removed with GONE. updateNavVisibility reads the attached animation as its
	 * visibility state.
	 */
	public void hideControls() {
		actionFab1.startAnimation(fadeOutAnimation);
		actionLabel1.startAnimation(fadeOutAnimation);
		fab.startAnimation(fadeOutAnimation);
		titleText3.startAnimation(fadeOutAnimation);
		actionFab3.startAnimation(fadeOutAnimation);
		actionLabel3.startAnimation(fadeOutAnimation);
		bookmarkFab.startAnimation(fadeOutAnimation);
		actionLabel4.startAnimation(fadeOutAnimation);
		actionFab4.startAnimation(fadeOutAnimation);
		actionLabel5.startAnimation(fadeOutAnimation);
		actionFab7.startAnimation(fadeOutAnimation);
		actionLabel6.startAnimation(fadeOutAnimation);
		actionFab9.startAnimation(fadeOutAnimation);
		actionFab9.setClickable(false);
		actionLabel8.startAnimation(fadeOutAnimation);
		actionLabel8.setClickable(false);
		gotoAudioFab.startAnimation(fadeOutAnimation);
		gotoAudioText.startAnimation(fadeOutAnimation);
		gotoAudioFab.setClickable(false);
		gotoAudioText.setClickable(false);
		bottomBar.setVisibility(View.GONE);
		bookmarkLayout.setVisibility(View.GONE);
		bookmarkLayout2.setVisibility(View.GONE);
		notesLayout.setVisibility(View.GONE);
		copyLayout.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);
		chapterBookLayout.setVisibility(View.GONE);
		audioLayout.setVisibility(View.GONE);
		actionFab1.setClickable(false);
		actionLabel1.setClickable(false);
		fab.setClickable(false);
		titleText3.setClickable(false);
		actionFab3.setClickable(false);
		actionLabel3.setClickable(false);
		bookmarkFab.setClickable(false);
		actionLabel4.setClickable(false);
		actionFab4.setClickable(false);
		actionLabel5.setClickable(false);
		actionFab7.setClickable(false);
		actionLabel6.setClickable(false);
		controlsVisible = false;
	}

	/**
	 * Performs the same reset as the listener's reload branch, but leaves the adapter and current
	 * page untouched.
	 */
	public void resetPageState() {
		try {
			needsReload = false;
			hideControls();
			if (viewPager != null) {
				viewPager.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares against the animation currently attached to actionFab7. An offset above 1 hides
	 * actionFab7, actionLabel6 and bookmarkLayout2 only if they are faded in. An offset of exactly
	 * 1 shows them again only while bookmarkFab is faded in. Zero or negative offsets do nothing.
	 */
	public void updateNavVisibility(int pageOffset) {
		if (pageOffset > 1 && actionFab7.getAnimation() == fadeInAnimation) {
			actionFab7.startAnimation(fadeOutAnimation);
			actionLabel6.startAnimation(fadeOutAnimation);
			actionFab7.setClickable(false);
			actionLabel6.setClickable(false);
			bookmarkLayout2.setVisibility(View.GONE);
		} else if (pageOffset == 1 && actionFab7.getAnimation() == fadeOutAnimation && bookmarkFab.getAnimation() == fadeInAnimation) {
			actionFab7.startAnimation(fadeInAnimation);
			actionLabel6.startAnimation(fadeInAnimation);
			actionFab7.setClickable(true);
			actionLabel6.setClickable(true);
			bookmarkLayout2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits on "~" and sorts ascending, keeping duplicates; for example "5~2~9" gives [2, 5, 9]
	 * and "3~3~1" gives [1, 3, 3].
	 */
	public int[] parseSortedInts(String verseRangeString) {
		// On failure the array as built so far is returned. A null input gives an empty array;
		// "3~x" gives the unsorted [3, 0]; "" gives [0], because split returns one empty part.
		int[] refs = new int[0];
		try {
			String[] parts = verseRangeString.split("~");
			refs = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				refs[i] = Integer.parseInt(parts[i]);
			}
			// Bubble sort: after pass i the largest i + 1 values sit at the end, so the inner
			// bound shrinks by one each pass.
			for (int i = 0; i < refs.length; i++) {
				for (int j = 1; j < refs.length - i; j++) {
					if (refs[j - 1] > refs[j]) {
						int tmp = refs[j - 1];
						refs[j - 1] = refs[j];
						refs[j] = tmp;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refs;
	}

	/**
	 * Mirrors hideControls with the fade-in animation and clickable controls, and also sets
	 * verseAdapter.controlsShown, which hideControls leaves unchanged.
	 */
	public void showControls() {
		verseAdapter.controlsShown = Boolean.TRUE;
		actionFab1.startAnimation(fadeInAnimation);
		actionLabel1.startAnimation(fadeInAnimation);
		fab.startAnimation(fadeInAnimation);
		titleText3.startAnimation(fadeInAnimation);
		actionFab3.startAnimation(fadeInAnimation);
		actionLabel3.startAnimation(fadeInAnimation);
		bookmarkFab.startAnimation(fadeInAnimation);
		actionLabel4.startAnimation(fadeInAnimation);
		actionFab4.startAnimation(fadeInAnimation);
		actionLabel5.startAnimation(fadeInAnimation);
		actionFab7.startAnimation(fadeInAnimation);
		actionLabel6.startAnimation(fadeInAnimation);
		actionFab9.startAnimation(fadeInAnimation);
		actionLabel8.startAnimation(fadeInAnimation);
		actionLabel8.setClickable(true);
		actionFab9.setClickable(true);
		gotoAudioFab.startAnimation(fadeInAnimation);
		gotoAudioText.startAnimation(fadeInAnimation);
		gotoAudioFab.setClickable(true);
		gotoAudioText.setClickable(true);
		bottomBar.setVisibility(View.VISIBLE);
		bookmarkLayout.setVisibility(View.VISIBLE);
		bookmarkLayout2.setVisibility(View.VISIBLE);
		notesLayout.setVisibility(View.VISIBLE);
		copyLayout.setVisibility(View.VISIBLE);
		colorLayout.setVisibility(View.VISIBLE);
		chapterBookLayout.setVisibility(View.VISIBLE);
		audioLayout.setVisibility(View.VISIBLE);
		actionFab1.setClickable(true);
		actionLabel1.setClickable(true);
		fab.setClickable(true);
		titleText3.setClickable(true);
		actionFab3.setClickable(true);
		actionLabel3.setClickable(true);
		bookmarkFab.setClickable(true);
		actionLabel4.setClickable(true);
		actionFab4.setClickable(true);
		actionLabel5.setClickable(true);
		actionFab7.setClickable(true);
		actionLabel6.setClickable(true);
	}

	public void showIntroduction() {
		try {
			// Chapter 0 of the current book is read as the introduction. The pager is hidden and
			// bodyLayout shown in its place.
			Cursor introCursor = bibleDatabase.getVerses(bookNumber, 0, -1);
			bodyLayout.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			chapterOptionFab.setVisibility(View.GONE);
			String introText = "";
			// Each row overwrites introText, so only the last row's text is displayed.
			if (introCursor.moveToFirst()) {
				do {
					introText = introCursor.getString(introCursor.getColumnIndex("TB")).replace("<br>", "");
				} while (introCursor.moveToNext());
			}
			// Removes four spellings of the same bold heading followed by a line break, which
			// differ only in a space or colon.
			introText = introText.replace("<b>\u00d3\u00fd\u00db\u00a8\u00c3:</b><br/>", "").
					replace("<b>\u00d3\u00fd\u00db\u00a8\u00c3</b><br/>", "").
					replace("<b>\u00d3\u00fd\u00db\u00a8\u00c3 :</b><br/>", "").
					replace("<b>\u00d3\u00fd \u00db\u00a8\u00c3</b><br/>", "");
			statusText.setText(getResources().getString(R.string.introduction));
			// The text is converted with TextConverter first, and the converted markup is then
			// rendered by Html.fromHtml.
			headerText.setText(Html.fromHtml(TextConverter.convert(introText)));
			onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The label is "book name:chapter". With unicodeEnabled it is converted and the button uses
	 * the default typeface; otherwise it keeps the raw text and AppSettings.typeface. It is
	 * only stored in chapterLabel, and only when actionButton2 exists. bookIndex is passed to
	 * getBookName unchanged.
	 */
	public void updateChapterLabel(int bookIndex, int chapterNum) {
		try {
			if (actionButton2 != null) {
				String titleText;
				if (AppSettings.unicodeMode) {
					actionButton2.setTypeface(Typeface.DEFAULT);
					titleText = TextConverter.convert(getBookName(bookIndex) + ":" + chapterNum);
				} else {
					actionButton2.setTypeface(AppSettings.typeface);
					titleText = getBookName(bookIndex) + ":" + chapterNum;
				}
				chapterLabel = titleText;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * bookId and chapterNum are 1-based and chapterCount sets the page count. For example bookId 2
	 * and chapterNum 5 store "biblepos" 1 and "biblespos" 5, and open item 4. Any uncaught failure
	 * skips the rest of the method.
	 */
	public void loadSelection(int bookId, int chapterNum, int lastPos, int chapterCount) {
		try {
			bookNumber = bookId;
			dirty = true;
			updateChapterLabel(bookId - 1, chapterNum);
			chapterNumber = 1;
			final ArrayList<String> highlightColors = new ArrayList<>();
			final ArrayList<String> colorStyles = new ArrayList<>();
			final ArrayList<String> bookmarkedVerses = new ArrayList<>();
			List<Cursor> bookmarkCursors = bibleDatabase.getBookmarkedVerses();
			try {
				for (int i = 0; i < bookmarkCursors.size(); i++) {
					Cursor bookmarkCursor = bookmarkCursors.get(i);
					if (bookmarkCursor.moveToFirst()) {
						do {
							bookmarkedVerses.add(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("TB")).replace("<br>", ""));
						} while (bookmarkCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlike setupPager, this loop has no try of its own, so a bad entry here aborts the
			// whole load before the adapter is replaced.
			ArrayList<ArrayList<String>> chapterBookmarks = bibleDatabase.getChapterBookmarks();
			for (int i = 0; i < chapterBookmarks.size(); i++) {
				int refBookId = Integer.parseInt(chapterBookmarks.get(i).get(0));
				int refChapterNum = Integer.parseInt(chapterBookmarks.get(i).get(1));
				Cursor chapterCursor = bibleDatabase.getVerses(refBookId, refChapterNum, -1);
				if (chapterCursor.moveToFirst()) {
					do {
						bookmarkedVerses.add(chapterCursor.getString(chapterCursor.getColumnIndex("TB")));
					} while (chapterCursor.moveToNext());
				}
			}
			try {
				SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				spEditor.putInt("biblespos", chapterNum);
				spEditor.putInt("biblepos", bookNumber - 1);
				spEditor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<ArrayList<String>> highlights = null;
			try {
				highlights = bibleDatabase.getHighlights();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<String> noteReferences = null;
			try {
				noteReferences = new ArrayList<>();
				ArrayList<String> notes = bibleDatabase.getNotes();
				for (int i = 0; i < notes.size(); i++) {
					// There is no null check here, so a null entry throws and keeps only the
					// references gathered before it.
					String[] noteData = notes.get(i).split("~");
					Cursor verseCursor = bibleDatabase.getVerses(Integer.parseInt(noteData[0]), Integer.parseInt(noteData[1]), Integer.parseInt(noteData[2]));
					if (verseCursor.moveToFirst()) {
						do {
							noteReferences.add(verseCursor.getString(verseCursor.getColumnIndex("NKJ")));
						} while (verseCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The two empty colour lists fill the adapter slots that setupPager fills with verse
			// lists; lastPos and mode 1 complete the arguments.
			pagerAdapter = new BiblePagerAdapter(this, chapterCount, highlightColors, colorStyles, bookmarkedVerses, chapterNum, lastPos, 1, highlights, noteReferences);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(chapterNum - 1);
			try {
				ArrayList<String> labels = new ArrayList<>();
				for (int i = 0; i < chapterCount; i++) {
					labels.add("" + (i + 1));
				}
				// The chapter list always marks "1" and passes 1, whatever chapterNum is.
				ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(this, labels, "1");
				chapterRecyclerView.setAdapter(adapter);
				chapterRecyclerView.scrollToPosition(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result 7 only shows a bookmark message. Result 5 carries a 1-based "index" extra, and result
	 * 1 reads the static selection held in AllBooksChapterVerse. Other codes are ignored apart
	 * from the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 7) {
				verseAdapter.showMessage("Added to Bookmark");
			}
			if (resultCode == 5) {
				try {
					// A missing extra yields -1 - 1 = -2, which fails the check and does nothing.
					// An index of 1 gives page 0.
					int pagePosition = data.getIntExtra("index", -1) - 1;
					if (pagePosition >= 0) {
						// While the audio controls are hidden the 1-based index starts audio;
						// otherwise the pager just moves to that page.
						if (audioControlsLayout.getVisibility() == View.GONE) {
							startAudio(pagePosition + 1);
						} else {
							viewPager.setCurrentItem(pagePosition);
						}
					}
					// callbackManager receives the result only for code 5.
					callbackManager.onActivityResult(requestCode, resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == 1) {
				try {
					chapterRowCount = AllBooksChapterVerse.chapterCount;
					loadSelection(AllBooksChapterVerse.bookNumber,
							AllBooksChapterVerse.chapterNumber,
							AllBooksChapterVerse.lastPosition,
							AllBooksChapterVerse.chapterCount);
					// The book name array is 0-based, hence bookNumber - 1.
					String bookName = getResources().getStringArray(R.array.Book)[AllBooksChapterVerse.bookNumber - 1];
					bookNameView.setText(TextConverter.convert(bookName));
					bookNameView.setTextSize(12.0f);
					// This rebuild replaces the chapter list set by loadSelection and marks
					// currentChapterIndex instead of "1".
					int chapterCount = pagerAdapter.getCount();
					ArrayList<String> labels = new ArrayList<>();
					for (int i = 0; i < chapterCount; i++) {
						labels.add("" + (i + 1));
					}
					ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(this, labels, "" + currentChapterIndex);
					chapterRecyclerView.setAdapter(adapter);
					chapterRecyclerView.scrollToPosition(currentChapterIndex - 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /*
     * Runs the chapter reading screen of a Bible app. onCreate binds the layout views, builds the book
     * drawer from a string-array resource, applies the light or dark colours chosen by
     * AppSettings.themeMode, and starts a TextToSpeech engine whose completion callbacks come back to
     * this activity. Choosing a drawer row clears chapterFlag and calls selectBook with a one-based
     * book number. Tapping bottomLayout swaps the body for the ViewPager and refills a chapter strip
     * sized from the pager adapter. Back presses close overlays in a fixed order before the screen
     * finishes, and onDestroy closes the cursors and the database the activity holds.
     *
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
                    viewPager = findViewById(R.id.viewpager);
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
                        bibleDetailPlayToggle = findViewById(R.id.bible_detail_Txt_ok_play);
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
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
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
            audioToggle = findViewById(R.id.bible_detail_Txt_ok_play);
            autoPlayToggle = audioToggle;
            appSettings = AppSettings.getInstance();

            audioControlsLayout = findViewById(R.id.coordinator);

            bookNameView = findViewById(R.id.bookTV);

            bookLayout = findViewById(R.id.book_lay);

            setupViews();

            try {

                ttsPlayToggle = (ToggleButton) findViewById(R.id.ttsplay_Txt_ok_play);
                // The service the home screen binds and keeps.
                musicService = HomePageActivity.musicService;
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
                        int result = tts.setLanguage(new Locale("ta", "IN"));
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
            actionFab9 = bookmarkChapterFab;
            actionLabel8 = chapterBookText;
            actionFab5 = findViewById(R.id.copy1);
            searchLayout = findViewById(R.id.moreLayout);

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
            setupDrawerToggle();
            drawerLayout.addDrawerListener(drawerListener);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);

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
                        // The pager's item is zero-based, so adding 1 matches it to the
                        // one-based labels; item 2 marks the label "3".
                        ChapterRecyclerAdapter chapterAdapter = new ChapterRecyclerAdapter(BibleDetailActivity.this, numbers, "" + (viewPager.getCurrentItem() + 1));
                        chapterRecyclerView.setAdapter(chapterAdapter);
                        chapterRecyclerView.scrollToPosition(currentChapterIndex);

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

            // super.onDestroy runs first, then the speech engine is shut down and the cursors are
            // closed before bibleDatabase; the catch keeps a failing close from propagating out of
            // the lifecycle callback.
            super.onDestroy();

            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }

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
            if (drawerListener.onOptionsItemSelected(item)) {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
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

    /*
     * Drives a chapter-reading screen whose main work happens in onResume, which restyles the screen
     * each time it comes to the foreground. It reads the shared AppSettings.themeMode and recolours
     * the pager, layouts, header and status text, chapter views and the action button for it. It also
     * sizes the button text from fontSize, copies lastPosition into the static chapterNumber and
     * refreshes the chapter label through updateChapterLabel. Every styling step sits in its own
     * try/catch, so a failed step is printed and skipped while the later steps still run.
     */


    @Override
    protected void onResume() {

        try {
            if (needsReload) {
                needsReload = false;
                hideControls();
                // Re-enables paging that may have been turned off while the controls were showing;
                // it is skipped when the pager has not been created.
                if (viewPager != null)
                    viewPager.setEnabled(true);
            }

            // Smaller reading font gives a larger button label, in scaled pixels (unit 2). For
            // example fontSize 14 gives 16sp, while 15 or more gives 12sp.
            if (fontSize < 15) {
                actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            } else {
                actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            }
            try {
                // The whole block is skipped when viewPager is null, so the header, status text
                // and recycler keep their old colours. Theme 2 has no branch here, so these views
                // also keep their old colours in that mode.
                if (viewPager != null) {
                    // themeMode: 0 = day, 1 = night, otherwise the default theme
                    if (AppSettings.themeMode == 1) {
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        chapterRecyclerView.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    } else if (AppSettings.themeMode == 0) {

                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        chapterRecyclerView.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set before the theme work, so the static chapter number matches the current position
            // even if a later styling step throws.
            chapterNumber = lastPosition;
            try {
                if (AppSettings.themeMode == 1) {

                    try {
                        // Below API level 16 the setBackground method does not exist, so the older
                        // setBackgroundDrawable is used.
                        if (sdkVersion < 16) {
                            actionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_night_selector));
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_night_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    contentFrame.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    actionButton2.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                    chapterNumber = lastPosition;

                    try {

                        // Parses a colour selector from XML so the button text changes colour with
                        // its pressed or selected state. The plain white set just above remains if
                        // this parsing throws.
                        XmlResourceParser xpp = getResources().getXml(R.color.txtnight_selector);

                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each theme branch refreshes the chapter label from bookNumber and
                    // lastPosition after its colours are applied.
                    updateChapterLabel(bookNumber, lastPosition);
                }
                if (AppSettings.themeMode == 0) {

                    contentFrame.setBackgroundColor(Color.WHITE);
                    actionButton2.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    updateChapterLabel(bookNumber, lastPosition);
                    try {
                        if (sdkVersion < 16) {
                            actionButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_selector));
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    chapterNumber = lastPosition;
                    try {


                        XmlResourceParser xpp = getResources().getXml(R.color.txtcolorday_selector);

                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Default theme; on old API levels it sets the background by resource id rather
                // than by drawable, unlike the other two branches.
                if (AppSettings.themeMode == 2) {


                    contentFrame.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.default_bg));
                    actionButton2.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.default_color));
                    updateChapterLabel(bookNumber, lastPosition);
                    try {
                        if (sdkVersion < 16) {
                            actionButton2.setBackgroundResource(R.drawable.border_selector);
                        } else {
                            actionButton2.setBackground(getResources().getDrawable(R.drawable.border_selector));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {


                        XmlResourceParser xpp = getResources().getXml(R.color.txtcolorday_selector);

                        ColorStateList csl = ColorStateList.createFromXml(getResources(), xpp);
                        actionButton2.setTextColor(csl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The chapter list background is chosen separately from the pager block. Any mode
            // other than 0 or 1 falls back to default_bg here.
            if (AppSettings.themeMode == 0) {
                chapterList.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));

            } else if (AppSettings.themeMode == 1) {
                chapterList.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));

            } else {
                chapterList.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.default_bg));

            }
            if (chapterList != null) {
                // Forces the visible rows to redraw, so rows already on screen take on the newly
                // applied theme.
                chapterList.invalidateViews();
            }
        } catch (Exception e) {
            // Swallows any failure from the whole restyle, so the call to super.onResume below is
            // always reached.
            e.printStackTrace();
        }
        // The superclass resume runs only after all views have been restyled.
        super.onResume();
    }

    @Override
    public void onUtteranceCompleted(String s) {

    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return null;
    }


    @Override
    protected void onStop() {

        super.onStop();
    }



    
    /**
     * Any exception from the pager, including a NullPointerException when viewPager is not yet
     * set, is printed and ignored, so a failed jump leaves the page unchanged.
     */
    public void goToPage(int pageNumber){
    	try{
    		viewPager.setCurrentItem(pageNumber);
    	}
    	catch (Exception e) {
		e.printStackTrace();
    	}
    }
    /**
     * Opens the settings panel and wires every control in it. Each call looks up the views again
     * and installs new listeners, which replace any listeners left from an earlier call.
     */
    @SuppressLint("SetTextI18n")
    public void showFontSettings( ){
        // The reading controls behind the panel are disabled so taps cannot reach them while it is
        // open. The close handler enables the same set again.
        actionsEnabled = false;
        busy  = false;
        chapterSpinner.setEnabled(false);
        bookSpinner.setEnabled(false);
        verseList.setEnabled(false);
        actionButton2.setEnabled(false);
        nextLayout.setEnabled(false);
        prevLayout.setEnabled(false);
        backImage.setEnabled(false);
        // The panel is made visible before panelShowAnim starts further down, so the animation is
        // actually seen.
        backgroundView.setVisibility(View.VISIBLE);
        // Turns the back icon from 180 to 0 degrees about its centre over 200 ms. setFillAfter
        // keeps the final angle, and the close handler plays the reverse turn from 0 to 180.
        RotateAnimation anim = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200L);
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        backIcon.startAnimation(anim);

		try {
			if (needsReload) {
				needsReload = false;
				hideControls();
				if(viewPager != null){
					viewPager.setEnabled(true);
					// ViewPager.setAdapter rebuilds all pages, so they pick up new settings, and
					// resets the position. The current index is saved first and restored so the
					// reader stays on the same page.
					int cp=viewPager.getCurrentItem();
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(cp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		backgroundView.startAnimation(panelShowAnim);
			titleText = (TextView) findViewById(R.id.txt_font);
			titleText2 = findViewById(R.id.txt_font_new);
			titleText2.setTypeface(AppSettings.fontSizeTypeface);
        TextView fontTxtView1= findViewById(R.id.fonttxt1);
        TextView nightTxtView1= findViewById(R.id.Reading1);
        TextView deviceTextView= findViewById(R.id.Device);
        deviceTextView.setTypeface(Typeface.DEFAULT);
			// With useUnicode set, each label string goes through TextConverter.convert and is
			// shown in the default typeface. Otherwise the raw resource string is shown in
			// AppSettings.typeface.
			if(AppSettings.unicodeMode){
                fontTxtView1.setText(TextConverter.convert(getResources().getString(R.string.fontsize)));
                fontTxtView1.setTypeface(Typeface.DEFAULT);
                nightTxtView1.setText(TextConverter.convert(getResources().getString(R.string.nightmode)));
                nightTxtView1.setTypeface(Typeface.DEFAULT);
                titleText.setText(TextConverter.convert(getResources().getString(R.string.settings)));
                titleText.setTypeface(Typeface.DEFAULT);
            }
		else {
				fontTxtView1.setText(getString(R.string.fontsize));
				fontTxtView1.setTypeface(AppSettings.typeface);
				nightTxtView1.setText(getString(R.string.nightmode));
				nightTxtView1.setTypeface(AppSettings.typeface);
				titleText.setText (getString(R.string.settings));
				titleText.setTypeface(AppSettings.typeface);
			}
			TextView fontsizetxt = findViewById(R.id.fontsizetext);
			fontsizetxt.setTypeface(AppSettings.fontSizeTypeface);
			// Prefixing an empty string turns the int size into text for setText.
			titleText2.setText("" + AppSettings.fontSize);
			backButton = findViewById(R.id.btn_cancel);
			okButton = findViewById(R.id.btn_ok);
		    backButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	             public void onClick(View v) {
	        		// Cancel only sets colorIndex to 11. OK does the same and then calls
	        		// increaseFontSize.
	        		colorIndex = 11;
	            }
	     });
	       okButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	             public void onClick(View v) {
	        		colorIndex = 11;
	        		increaseFontSize();
	            }
	     });
		    SeekBar sb = findViewById(R.id.fontbar);
			// The stored size is set as progress before the maximum becomes 30. The shown size and
			// the preview text size use AppSettings.fontSize as it is.
			sb.setProgress(AppSettings.fontSize);
			sb.setMax(30);
			fontsizetxt.setText("" + AppSettings.fontSize);
			fontsizetxt.setTextSize(AppSettings.fontSize);
			
			// onProgressChanged only records the size while dragging, and onStopTrackingTouch
			// applies it once on release. Example: dragging to 8 stores 12, and releasing calls
			// applyFontSize(12) and shows the preview at 12 sp.
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					try {
						applyFontSize(pickedFontSize);
						 // fontsizetxt is a local captured by this anonymous listener, so it must
						 // stay effectively final.
						 fontsizetxt.setText("" + pickedFontSize);
							fontsizetxt.setTextSize(pickedFontSize);
						 
						}
						catch (Exception e) {
						e.printStackTrace();
						}
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Font size never goes below 12
					if (progress <= 12) {
                        pickedFontSize = 12;
                    } else {
                        pickedFontSize = progress;
                    }
				}
			});

        // Both the switch and the toggle further down read their start state from the "daynight"
        // preference, which is false when it is absent. The switch is checked before this call
        // attaches its listener.
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isDayNight = mSharedPreferences.getBoolean("daynight",false);
        dayNightSwitch.setChecked(isDayNight);
        dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The colours below follow AppSettings.themeMode as it stands after setNightTheme or
                // setDayTheme. 1 paints the views black with white text, and 0 does the reverse.
                // Any other value changes no colours, but the pager is still rebuilt.
                if(b){
                    setNightTheme();
                }else {
                    setDayTheme();
                }
                try {
                    if(AppSettings.themeMode == 1){
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        ImageView btn = findViewById(R.id.setting_btn);
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    } else if (AppSettings.themeMode == 0) {
                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        RelativeLayout rl = findViewById(R.id.relver);
                        ImageView btn = findViewById(R.id.setting_btn);
                        // Only the day branch tints the settings button and resets the relver
                        // background drawable.
                        btn.setBackgroundColor(Color.parseColor("#d2e6ff"));
                        rl.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
                    }
                    // Rebuilding the pager lets the visible pages redraw in the new theme, and
                    // keeping the index holds the reader's place.
                    int cp=viewPager.getCurrentItem();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(cp);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
		
		 final SeekBar brightBar = findViewById(R.id.brightbar);
		 try {
			 contentResolver = getContentResolver();
			 window =getWindow();
			 // A maximum of 255 with a key step of 1 lines the slider up one to one with the
			 // system brightness scale.
			 brightBar.setMax(255);
			 brightBar.setKeyProgressIncrement(1);
			
			try {
				// Get the current system brightness
				brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				// Log the case it couldn't be retrieved
				Log.e("Error", "Cannot access system brightness");
				e.printStackTrace();
			}
			brightBar.setProgress(brightness);    
	
			brightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					try {
						// Check if the WRITE_SETTINGS permission is granted or not
						if (Settings.System.canWrite(getApplicationContext())) {
							change();
						} else {
							// Request the WRITE_SETTINGS permission
							Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + BibleDetailActivity.this.getPackageName()));
							// FLAG_ACTIVITY_NEW_TASK is added to the intent that opens the system
							// write-settings screen.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							Toast.makeText(BibleDetailActivity.this,"Enable App Permission to access the Mobile brightness",Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Brightness never goes below 20
			if (progress <= 20) {
                        brightness = 20;
                    }
					else {
                        brightness = progress;
                    }
				}

				// Writes the system brightness and also overrides this window's brightness. The
				// window wants a fraction from 0 to 1, so a value of 128 becomes 128 / 255, about
				// 0.502. The float cast avoids integer division, which would give 0 for anything
				// under 255.
				public void change() {
					// Apply the  brightness change to the system
					Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
					
					// Set the screen brightness using the brightness variable value (0 to 255)
					WindowManager.LayoutParams params = window.getAttributes();
					params.screenBrightness = brightness / (float)255;
					window.setAttributes(params);
					
					Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,brightness);
				}
			});
			
		 }
		 catch (Exception e) {
				e.printStackTrace();
			} 
		defaultButton = findViewById(R.id.btn_default);
		dayButton = findViewById(R.id.btn_day);
		darkButton = findViewById(R.id.btn_night);
		resetFontButton = findViewById(R.id.btn_defaulttxts);
		// The night toggle mirrors the switch above: same preference, same theme calls and same
		// recolouring. Both controls are wired, so either one can change the theme.
		boolean isNightToggled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("daynight", false);
		nightToggle = findViewById(R.id.Nighttglbtn);
		nightToggle.setChecked(isNightToggled);
		nightToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					setNightTheme();
				}else {
					setDayTheme();
				}
				try {
					// theme 1 paints the pager, bodies and header black with white text. Theme 0
					// paints them white with black text and restyles the settings button and
					// relver. Other values only rebuild the pager.
					int theme = AppSettings.themeMode;
					if(theme == 1){
						viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
					} else if (theme == 0) {
						headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						RelativeLayout rl = findViewById(R.id.relver);
						ImageView btn = findViewById(R.id.setting_btn);
						btn.setBackgroundColor(Color.parseColor("#d2e6ff"));
						rl.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
					}
					int cp=viewPager.getCurrentItem();
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(cp);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		// Resets the font size to 16. The icon turns 0 to 180 degrees over 400 ms, and the slider,
		// preview text and title label are set to 16. The size is saved through appSettings and
		// under the "fontsize" preference, and the pager is rebuilt on its current page.
		resetFontButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RotateAnimation resetAnim = new RotateAnimation(0f, 180f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				resetAnim.setDuration(400L);
				resetAnim.setFillAfter(true);
				resetAnim.setInterpolator(new LinearInterpolator());
				resetFontButton.startAnimation(resetAnim);
				colorIndex = 11;
				// Restore the default font size of 16
				sb.setProgress(16);
				fontsizetxt.setText("16");
				fontsizetxt.setTextSize(16f);
				appSettings.setFontSize(BibleDetailActivity.this, 16, fontStyle);
				titleText2.setText("" + 16);
				// Calls this activity's onResume directly rather than waiting for the lifecycle to
				// do so.
				BibleDetailActivity.this.onResume();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
				editor.putInt("fontsize", 16);
				// commit writes the preference synchronously, so the new size is stored before the
				// pager below is rebuilt.
				editor.commit();
				if(viewPager != null){
					int cp=viewPager.getCurrentItem();
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(cp);
				}
			}
		});
		// Mark the button of the current theme as selected
		int theme = AppSettings.themeMode;
		if (theme == 0) {
			dayButton.setSelected(true);
		} else if (theme == 1) {
			darkButton.setSelected(true);
		} else if (theme == 2) {
			defaultButton.setSelected(true);
		}
		// These three buttons call the theme setters, then rebuild the pages as applyFontSize does,
		// so the verses take the new theme's colours.
		dayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDayTheme();
				applyFontSize(AppSettings.fontSize);
			}
		});
		darkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNightTheme();
				applyFontSize(AppSettings.fontSize);
			}
		});
		defaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefaultTheme();
				applyFontSize(AppSettings.fontSize);
			}
		});
		// Closes the panel. It hides backgroundView, plays hideAnimation, enables the controls
		// disabled on open and turns the icon back from 0 to 180 degrees. busy is not reset here.
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Hide the settings panel and enable the controls again
					backgroundView.setVisibility(View.GONE);
					backgroundView.startAnimation(hideAnimation);
					actionsEnabled = true;
					chapterSpinner.setEnabled(true);
					bookSpinner.setEnabled(true);
					verseList.setEnabled(true);
					actionButton2.setEnabled(true);
					nextLayout.setEnabled(true);
					prevLayout.setEnabled(true);
					backImage.setEnabled(true);
					RotateAnimation closeAnim = new RotateAnimation(0f, 180f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					closeAnim.setDuration(200L);
					closeAnim.setFillAfter(true);
					closeAnim.setInterpolator(new LinearInterpolator());
					backIcon.startAnimation(closeAnim);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    /**
     * Day mode is theme 0 and stores "daynight" false; night mode is 1 and stores it true; the
     * default theme is 2 and leaves "daynight" as it is. Each marks its button in the settings
     * panel and repaints the screen through onResume.
     */
    private void setDayTheme() {
        try {
            if (!dayButton.isSelected()) {
                defaultButton.setSelected(false);
                dayButton.setSelected(true);
                darkButton.setSelected(false);
            }
            appSettings.setThemeMode(this, 0);
            onResume();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("daynight", false);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNightTheme() {
        try {
            if (!darkButton.isSelected()) {
                defaultButton.setSelected(false);
                dayButton.setSelected(false);
                darkButton.setSelected(true);
            }
            appSettings.setThemeMode(this, 1);
            onResume();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean("daynight", true);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDefaultTheme() {
        try {
            if (!defaultButton.isSelected()) {
                defaultButton.setSelected(true);
                dayButton.setSelected(false);
                darkButton.setSelected(false);
            }
            appSettings.setThemeMode(this, 2);
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a font size chosen on the seek bar; sizes below 12 are ignored. The pages are
     * rebuilt on the current chapter so the verses take the new size, as the reset button does.
     */
    private void applyFontSize(int fontSize) {
        try {
            if (fontSize >= 12) {
                appSettings.setFontSize(this, fontSize, fontStyle);
                onResume();
                titleText2.setText("" + fontSize);
                if (viewPager != null) {
                    int cp = viewPager.getCurrentItem();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(cp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the size up by 2, capped at 30.
     */
    private void increaseFontSize() {
        if (AppSettings.fontSize + 2 <= 30) {
            applyFontSize(AppSettings.fontSize + 2);
        }
    }

    /**
     * Clears the notifications that reading aloud may have left.
     */
    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Opens the notes screen with the selected verses and their reference as the new note.
     */
    private void openNotes(String text) {
        try {
            Intent intent = new Intent(this, NotesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("notes", TextConverter.convert("" + Html.fromHtml(text)));
            bundle.putBoolean("notes_boolean", true);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Shows the chapters of one book in a ViewPager and lets the reader act on verses picked in a
     * list: highlight, note, copy, share as text or image, or reload verse data. VerseAdapter tracks
     * the picked positions in SparseBooleanArrays. applySelectedVerses turns those positions into
     * '~'-joined strings of verse numbers and texts, and handleActionResult dispatches on a style
     * index to the matching action. After a highlight or bookmark, the reload methods gather
     * bookmarked verse text into allVerses and rebuild the pager adapter from the database. They
     * restore the page the reader was on and re-enable the navigation controls.
     *
     * Turns a tap on a drawer row into a book change.
     */
    private class DrawerItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                // chapterFlag is reset to -1 before the book is selected, so selectBook runs with
                // that value instead of the chapter state left from the previous book.
                chapterFlag = -1;
                // Drawer rows are 0-based while books are numbered from 1, so row 0 selects book 1
                // and row 4 selects book 5.
                selectBook(position + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Holds the verse lists for one chapter, together with the selection state that the action
     * methods below read and then act on.
     *
     * Binds one verse per row for a chapter page. Each bind also installs the click handlers of
     * the activity-wide buttons, so those handlers act on whatever activity state exists at click
     * time.
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        Context context;
        ArrayList<String> verses;
        /**
         * Each row's text is checked with contains() against these texts; a match shows the
         * bookmark image and recolours the text.
         */
        ArrayList<String> markedVerses;
        /**
         * Copied into an array on every bind.
         */
        ArrayList<String> verseKeys;
        int selectedCount;
        int endIndex;
        int styleIndex;
        public RecyclerView recyclerView;
        int chapterIndex;
        /**
         * Rebuilt from verses on every bind; each row reads its text from index position.
         */
        String[] verseTexts;
        /**
         * Each inner list holds a stored verse text at index 0 and a style value at index 1.
         * Binding reads the style as "B", "U" or a colour string.
         */
        ArrayList<ArrayList<String>> rangeList;
        ArrayList<String> bookmarkList;

        /**
         * Starts false for every new adapter.
         *
         * Decides the chapter button's rotation: entering selection mode rotates it from 0 to 315
         * degrees, leaving rotates it from 180 to 0.
         */
        public Boolean isSelectionMode = false;
        public Boolean controlsShown = false;
        /**
         * Keyed by adapter position. True gives the row an underline and an accent text colour,
         * and in the click handler decides whether the controls open.
         *
         * checkedVerses holds this adapter's selected positions; checkedVerseTexts is replaced by
         * an empty set whenever initCheckedLabels runs.
         */
        SparseBooleanArray checkedVerses;
        /**
         * Keyed by adapter position; true paints the row and text background and forces dark text.
         */
        SparseBooleanArray checkedVerseTexts;


        public VerseAdapter(Context context,
                            ArrayList<String> verses,
                            ArrayList<String> markedVerses,
                            ArrayList<String> verseKeys,
                            int selectedCount,
                            int endIndex,
                            int styleIndex,
                            RecyclerView recyclerView,
                            int chapterIndex,
                            BibleDetailActivity.VerseAdapter verseAdapter,
                            ArrayList<ArrayList<String>> rangeList,
                            ArrayList<String> bookmarkList) {

            this.context = context;
            this.verses = verses;
            this.markedVerses = markedVerses;
            this.verseKeys = verseKeys;
            this.recyclerView = recyclerView;
            this.chapterIndex = chapterIndex;
            this.rangeList = rangeList;
            this.bookmarkList = bookmarkList;
            this.selectedCount = selectedCount;
            this.endIndex = endIndex;
            this.styleIndex = styleIndex;

            checkedVerses = new SparseBooleanArray();
            selectedVerses = new SparseBooleanArray();
            highlightSelection = new SparseBooleanArray();
            checkedVerseTexts = new SparseBooleanArray();
        }

        /**
         * Only checked positions are stored and unchecking deletes the key, so
         * checkedVerseTexts.size() always equals the number of checked verses.
         */
        private void setVerseChecked(int position, boolean isChecked) {
            try {
                if (isChecked) {
                    checkedVerseTexts.put(position, isChecked);
                } else {
                    checkedVerseTexts.delete(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * SparseBooleanArray.get returns false for a missing key, so the first toggle of a
         * position checks it and the second toggle removes it.
         */
        public void toggleVerseSelection(int position) {
            try {
                boolean isChecked = !checkedVerseTexts.get(position);
                setVerseChecked(position, isChecked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Called with the message returned by addHighlight. Any non-matching message, or null,
         * only refreshes allVerses and re-enables the controls. When the message matches, it also
         * rebuilds the whole pager from the database.
         */
        private void reloadVersePages(String str) {
            try {
                List<Cursor> bookmarkedVerses = bibleDatabase.getBookmarkedVerses();
                try {
                    for (int i = 0; i < bookmarkedVerses.size(); i++) {
                        Cursor cursor = bookmarkedVerses.get(i);
                        // The null check and moveToFirst guard skip cursors that are missing or
                        // empty, so the do/while loop never reads a row that is not there.
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                // Line-break tags are stripped from bookmarked verse text, but the
                                // chapter bookmark text added below is kept as stored.
                                allVerses.add(cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", ""));
                            } while (cursor.moveToNext());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ArrayList<ArrayList<String>> chapterBookmarks = bibleDatabase.getChapterBookmarks();
                    // Each chapter bookmark row supplies its first two strings, parsed as
                    // integers, as the first two arguments to getVerses. A row that is not numeric
                    // throws NumberFormatException and ends this loop at the catch below.
                    for (int i = 0; i < chapterBookmarks.size(); i++) {
                        Cursor verses = bibleDatabase.getVerses(
                                Integer.parseInt(chapterBookmarks.get(i).get(0)),
                                Integer.parseInt(chapterBookmarks.get(i).get(1)), -1);
                        if (verses.moveToFirst()) {
                            do {
                                allVerses.add(verses.getString(verses.getColumnIndex("TB")));
                            } while (verses.moveToNext());
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    // If str is null, such as when saveHighlights never got a message back, this
                    // comparison throws. The catch below absorbs it and the re-enable steps after
                    // it still run.
                    if (str.equalsIgnoreCase("Highlighted the verse") && viewPager != null) {
                        Cursor chapters = bibleDatabase.getChapters(bookNumber);
                        ArrayList emptyVerses = new ArrayList();
                        ArrayList emptyVersions = new ArrayList();
                        // The current page is read before setAdapter so that the same page can be
                        // shown again once the new adapter is installed.
                        int currentItem = viewPager.getCurrentItem();
                        try {
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                            // "biblespos" is set to -1 and written with commit, which is
                            // synchronous, so the value is stored before the new adapter is built.
                            edit.putInt("biblespos", -1);
                            edit.commit();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        ArrayList note = null;
                        ArrayList<ArrayList<String>> highlights;
                        try {
                            highlights = bibleDatabase.getHighlights();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // When highlights cannot be read, null is passed on to the adapter in
                            // place of a list.
                            highlights = null;
                        }
                        try {
                            note = new ArrayList();
                            ArrayList<String> notes = bibleDatabase.getNotes();
                            for (int i = 0; i < notes.size(); i++) {
                                try {
                                    String noteReference = notes.get(i);
                                    if (noteReference != null && !noteReference.isEmpty()) {
                                        String[] split = noteReference.split("~");
                                        // A note string needs at least three '~' fields. For
                                        // example "1~3~16" leads to getVerses(1, 3, 16), and an
                                        // entry like "1~3" is skipped.
                                        if (split.length >= 3) {
                                            Cursor noteCursor = bibleDatabase.getVerses(
                                                    Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                                            if (noteCursor != null && noteCursor.moveToFirst()) {
                                                do {
                                                    note.add(noteCursor.getString(noteCursor.getColumnIndex("NKJ")));
                                                } while (noteCursor.moveToNext());
                                                // Only cursors that had rows are closed here.
                                                noteCursor.close();
                                            }
                                        }
                                    }
                                } catch (NumberFormatException e4) {
                                    e4.printStackTrace();
                                }
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        // The page count comes from the number of chapter rows for bookNumber. The
                        // two fresh lists, -1, -1 and 0 are passed alongside allVerses, the
                        // highlights and the note texts read from the "NKJ" column.
                        pagerAdapter = BibleDetailActivity.this.new BiblePagerAdapter(BibleDetailActivity.this, chapters.getCount(), emptyVerses, emptyVersions, allVerses, -1, -1, 0, highlights, note);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentItem);
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                // These controls are turned back on whether or not the rebuild above succeeded,
                // because its failures are caught before reaching this point.
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList.setEnabled(true);
                actionButton2.setEnabled(true);
                nextLayout.setEnabled(true);
                prevLayout.setEnabled(true);
                backImage.setEnabled(true);
                needsReload = Boolean.FALSE;
                hideControls();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                }
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }

        /**
         * Works like reloadVersePages but rebuilds the pager for the "Added to Bookmark" and
         * "Error" messages. If the bookmarked verses cannot be read, it returns at once without
         * re-enabling the controls.
         */
        private void reloadBookmarkPages(String str) {
            List<Cursor> bookmarkedVerses;
            try {
                bookmarkedVerses = bibleDatabase.getBookmarkedVerses();
            } catch (Exception e7) {
                e7.printStackTrace();
                return;
            }
            try {
                for (int i = 0; i < bookmarkedVerses.size(); i++) {
                    Cursor cursor = bookmarkedVerses.get(i);
                    if (cursor.moveToFirst()) {
                        do {
                            allVerses.add(cursor.getString(cursor.getColumnIndex("TB")).replace("<br>", ""));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ArrayList<ArrayList<String>> chapterBookmarks = bibleDatabase.getChapterBookmarks();
                for (int i = 0; i < chapterBookmarks.size(); i++) {
                    Cursor verses = bibleDatabase.getVerses(
                            Integer.parseInt(chapterBookmarks.get(i).get(0)),
                            Integer.parseInt(chapterBookmarks.get(i).get(1)), -1);
                    if (verses.moveToFirst()) {
                        do {
                            allVerses.add(verses.getString(verses.getColumnIndex("TB")));
                        } while (verses.moveToNext());
                    }
                }
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            try {
                if (str.equalsIgnoreCase("Added to Bookmark")) {
                    if (viewPager != null) {
                        Cursor chapters = bibleDatabase.getChapters(bookNumber);
                        ArrayList emptyVerses = new ArrayList();
                        ArrayList emptyVersions = new ArrayList();
                        int currentItem = viewPager.getCurrentItem();
                        try {
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                            edit.putInt("biblespos", -1);
                            edit.commit();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        ArrayList<ArrayList<String>> highlights;
                        try {
                            highlights = bibleDatabase.getHighlights();
                        } catch (Exception e) {
                            e.printStackTrace();
                            highlights = null;
                        }
                        ArrayList note = null;
                        try {
                            note = new ArrayList<>();
                            ArrayList<String> notes = bibleDatabase.getNotes();
                            for (int i = 0; i < notes.size(); i++) {
                                // Unlike reloadVersePages, a note here is split with no empty or
                                // length check. A short or non-numeric entry throws, and the catch
                                // ends the whole loop, keeping only the note texts gathered so
                                // far.
                                String[] split = notes.get(i).split("~");
                                Cursor noteCursor = bibleDatabase.getVerses(
                                        Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                                if (noteCursor.moveToFirst()) {
                                    do {
                                        note.add(noteCursor.getString(noteCursor.getColumnIndex("NKJ")));
                                    } while (noteCursor.moveToNext());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pagerAdapter = BibleDetailActivity.this.new BiblePagerAdapter(BibleDetailActivity.this, chapters.getCount(), emptyVerses, emptyVersions, allVerses, -1, -1, 0, highlights, note);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentItem);
                    }
                } else if (str.equalsIgnoreCase("Error")) {
                    try {
                        if (viewPager != null) {
                            Cursor chapters = bibleDatabase.getChapters(bookNumber);
                            ArrayList emptyVerses = new ArrayList();
                            ArrayList emptyVersions = new ArrayList();
                            int currentItem = viewPager.getCurrentItem();
                            try {
                                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                edit.putInt("biblespos", -1);
                                edit.commit();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            ArrayList<ArrayList<String>> highlights;
                            try {
                                highlights = bibleDatabase.getHighlights();
                            } catch (Exception e) {
                                e.printStackTrace();
                                highlights = null;
                            }
                            ArrayList note = null;
                            try {
                                note = new ArrayList();
                                ArrayList<String> notes = bibleDatabase.getNotes();
                                for (int i = 0; i < notes.size(); i++) {
                                    String[] split = notes.get(i).split("~");
                                    Cursor noteCursor = bibleDatabase.getVerses(
                                            Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                                    if (noteCursor != null && noteCursor.moveToFirst()) {
                                        do {
                                            note.add(noteCursor.getString(noteCursor.getColumnIndex("NKJ")));
                                        } while (noteCursor.moveToNext());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            pagerAdapter = BibleDetailActivity.this.new BiblePagerAdapter(BibleDetailActivity.this, chapters.getCount(), emptyVerses, emptyVersions, allVerses, -1, -1, 0, highlights, note);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This reinstalls whatever pagerAdapter holds at this point, either the one
                    // built just above or an earlier one if building failed, and keeps the current
                    // page.
                    if (viewPager != null) {
                        int currentItem = viewPager.getCurrentItem();
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentItem);
                    }
                    // The string "null" matches neither branch. The nested call therefore only
                    // appends bookmark texts to allVerses again and re-enables the controls, and
                    // then this outer call re-enables them once more.
                    reloadBookmarkPages("null");
                }
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            try {
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList.setEnabled(true);
                actionButton2.setEnabled(true);
                nextLayout.setEnabled(true);
                prevLayout.setEnabled(true);
                backImage.setEnabled(true);
                needsReload = Boolean.FALSE;
                hideControls();
                if (viewPager != null) {
                    viewPager.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * actionCode is the style index of the chosen action. Style 8 does
         * nothing, and an empty selection only shows a toast.
         */
        void applySelectedVerses(int actionCode, SparseBooleanArray selectedVerses) {

            try {
                if (selectedVerses.size() != 0) {
                    int styleIndex = actionCode;

                    // Filter: only handle if styleIndex != 8
                    if (styleIndex != 8) {

                        String selectedText = "";
                        String verseRangeKey = "";
                        String formattedText = "";
                        String finalSelectedText = "";

                        int[] sortedIndices = null;

                        // Collect the selected keys in reverse order
                        for (int i = selectedVerses.size() - 1; i >= 0; i--) {
                            int key = selectedVerses.keyAt(i);
                            verseRangeKey = verseRangeKey + key + "~";
                        }

                        if (!verseRangeKey.equalsIgnoreCase("")) {
                            // The int array that parseSortedInts builds from that string is read
                            // by index i in the next loop, in step with selectedVerses.
                            sortedIndices = parseSortedInts(verseRangeKey);
                        }

                        for (int i = 0; i < selectedVerses.size(); i++) {

                            // Entries stored as false are skipped but still take up an index, so
                            // the position read from sortedIndices always lines up with i.
                            if (selectedVerses.valueAt(i)) {

                                int verseIndex = sortedIndices[i];
                                // Positions are 0-based and verse numbers are 1-based, so position
                                // 4 becomes verse 5.
                                lastVerse = verseIndex + 1;

                                // The same verse text is placed in two strings. finalSelectedText
                                // is '~'-separated for saveHighlights, and selectedText adds the
                                // bold reference and HTML breaks used for sharing, copying and
                                // notes.
                                finalSelectedText = finalSelectedText + getVerseText(lastVerse, styleIndex) + "~";
                                selectedText = selectedText + getVerseText(lastVerse, styleIndex) +
                                        "<br><b>" + getVerseReference(lastVerse) + "</b><br><br>";

                                // For positions 4 and 1 this builds "5~2~", which
                                // handleActionResult parses back into numbers.
                                formattedText = formattedText + lastVerse + "~";
                            }
                        }

                        // The second argument is always 2 on this path, so handleActionResult
                        // always parses formattedText. The first argument is the verse number
                        // handled last in the loop.
                        handleActionResult(lastVerse, 2,
                                selectedText, formattedText,
                                styleIndex, finalSelectedText);
                    }

                } else {
                    Toast.makeText(context, "Please Select Verse", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * First re-enables the navigation controls. Then, when colorCode is 2, it stores the
         * parsed verse numbers, and finally runs one action chosen by styleIndex.
         */
        private void handleActionResult(int actionType, int colorCode, String selectedText, String formattedText, int styleIndex, String finalSelectedText) {

            try {
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList.setEnabled(true);
                actionButton2.setEnabled(true);
                nextLayout.setEnabled(true);
                prevLayout.setEnabled(true);
                backImage.setEnabled(true);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                if (colorCode == 2) {
                    String[] temp = formattedText.split("~");
                    int[] verseNumbers = new int[temp.length];

                    // String.split drops trailing empty strings, so "5~2~" gives ["5","2"] with no
                    // empty last entry. A non-numeric piece leaves 0 in its slot.
                    for (int i = 0; i < temp.length; i++) {
                        try {
                            verseNumbers[i] = Integer.parseInt(temp[i]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // The parsed array replaces the activity field, and the loop below reads that
                    // field.
                    BibleDetailActivity.this.selectedVerseNumbers = verseNumbers;
                }

                if (styleIndex == 4) {

                    // loadVersesCount is set to 1 before the verses are loaded for style 4.
                    BibleDetailActivity.this.loadVersesCount = 1;

                    if (colorCode == 2) {
                        for (int i = 0; i < selectedVerseNumbers.length; i++) {
                            loadVerses(selectedVerseNumbers[i]);
                        }
                    } else {
                        // Without the parsed list, only the single verse passed as actionType is
                        // loaded.
                        loadVerses(actionType);
                    }

                } else if (styleIndex == 0) {

                    // Style 0 passes the HTML-formatted selection and the last verse number to
                    // openImageOptions.
                    openImageOptions(selectedText, actionType);

                } else if (styleIndex == 6) {

                    // Style 6 stores highlights from the '~'-separated text list, not from the
                    // HTML string.
                    saveHighlights(finalSelectedText);

                } else if (styleIndex == 7) {

                    shareVerse(selectedText);

                } else if (styleIndex == 3) {

                    // Both branches make the same call, so for style 3 the value of colorCode
                    // makes no difference.
                    if (colorCode == 2) {
                        BibleDetailActivity.this.shareText(selectedText);
                    } else {
                        BibleDetailActivity.this.shareText(selectedText);
                    }

                } else if (styleIndex == 1) {

                    if (colorCode == 2) {
                        BibleDetailActivity.this.copyVerses(selectedText);
                    } else {
                        BibleDetailActivity.this.copyVerses(selectedText);
                    }

                } else if (styleIndex != 2) {

                    if (colorCode == 2) {
                        openNotes(selectedText);
                    } else {
                        openNotes(selectedText);
                    }

                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }


        /**
         * Chapter and book come from the pager position and bookNumber. Each '~'-separated piece
         * of the argument is stored with addHighlight, and the result message drives
         * reloadVersePages.
         */
        private void saveHighlights(String joinedTexts) {
            String noteMessage = null;
            try {
                if (viewPager != null) {
                    int page = viewPager.getCurrentItem();
                    // Pager pages are 0-based, so page 0 is stored as chapter "1".
                    String chapter = "" + (page + 1);

                    String bookNo = "" + bookNumber;

                    try {
                        // noteMessage is overwritten on each call, so only the message from the
                        // last piece is shown and passed on.
                        for (String verseText : joinedTexts.split("~")) {
                            noteMessage = bibleDatabase.addHighlight(bookNo, chapter, verseText, highlightStyle);
                        }

                        Toast.makeText(getApplicationContext(), noteMessage, Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            try {
                // This runs even when viewPager was null. In that case noteMessage is still null,
                // and reloadVersePages only refreshes its list and re-enables the controls.
                reloadVersePages(noteMessage);

            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

        /**
         * Re-enables the navigation controls, then opens DefaultImageShareActivity with the
         * converted text plus book, chapter and verse numbers in a Bundle.
         */
        private void shareVerse(String text) {

            try {
                chapterSpinner.setEnabled(true);
                bookSpinner.setEnabled(true);
                verseList.setEnabled(true);
                actionButton2.setEnabled(true);
                nextLayout.setEnabled(true);
                prevLayout.setEnabled(true);
                backImage.setEnabled(true);

                int book = bookNumber;
                int chapter = chapterNumber;

                // The HTML-formatted selection goes through TextConverter.convertText before it is
                // placed in the "text" extra.
                String text2 = TextConverter.convertText(text);

                Intent intent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
                Bundle extras = new Bundle();

                extras.putString("text", text2);
                extras.putInt("book", book);
                extras.putInt("chap", chapter);
                // The verse value comes from the static speechIndex, not from the verses selected
                // in this adapter.
                extras.putInt("verse", speechIndex);

                intent.putExtras(extras);
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Steps run in a fixed order: wire listeners, place an ad, set base colours, apply stored
         * styles, add selection overlays, then set the text a final time. Later steps override
         * earlier ones, so the selection colours win over the marked-verse colour, which in turn
         * wins over the theme colour.
         */
        @Override
        public void onBindViewHolder(final VerseViewHolder holder, int position) {


            // The clicked position is asked of the recyclerView at click time, rather than taken
            // from the bind's position argument.
            holder.badgeLayout.setOnClickListener(v -> {
                int i = recyclerView.getChildAdapterPosition(v);
                try {
                    // The toggle runs before notifyDataSetChanged so that the redrawn rows, and
                    // the count read below, both see the new state.
                    toggleVerse(i);

                    verseAdapter.notifyDataSetChanged();

                    // Nothing after this runs while backgroundView is VISIBLE or INVISIBLE.
                    if (backgroundView.getVisibility() != View.GONE) {
                        return;
                    }

                    Log.d("SelectedItem",""+lastBook);

                    try{

                            if (backgroundView.getVisibility() == View.VISIBLE) {
                                backgroundView.setVisibility(View.GONE);

                                backgroundView.startAnimation(hideAnimation);
                                backgroundView.startAnimation(hideAnimation);
                                actionsEnabled = true;
                                actionButton2.setEnabled(true);
                                nextLayout.setEnabled(true);
                                prevLayout.setEnabled(true);
                                backImage.setEnabled(true);

                            }

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    // Starting at zero means a failing getSelectedCount counts as nothing
                    // selected, which further down can close the controls.
                    int value = 0;

                    try {
                        value = getSelectedCount();

                        updateNavVisibility(value);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Example: with the controls hidden (actionFab5 holding fade-out), checking a
                    // verse shows the controls, spins the chapter button to 315 degrees over 200
                    // ms, enters selection mode and disables the pager. If the controls are
                    // already showing, nothing here changes.
                    if(checkedVerses.get(i,false)) {
                        if(actionFab5.getAnimation()==fadeOutAnimation) {


                            showControls();
                            backgroundImage.setVisibility(View.VISIBLE);
                            chapterOptionFab.setClickable(true);
                            chapterOptionFab.startAnimation(fadeInAnimation);
                            chapterOptionFab.setVisibility(View.VISIBLE);
                            // The button rotates around its own centre, and fillAfter keeps the
                            // final angle once the 200 ms animation ends.
                            Animation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());

                            chapterOptionFab.startAnimation(rotate);

                            if(!isSelectionMode) {
                                isSelectionMode = true;
                            }

                            if (viewPager != null) {
                                viewPager.setEnabled(false);
                            }

                        }

                    }
                    else {
                        // Example: with two verses selected, clearing one leaves a count of 1 and
                        // the controls stay open. Clearing the last one gives 0, which closes the
                        // menu, rotates the button back from 180 to 0, ends selection mode and
                        // re-enables the pager.
                        if(actionFab5.getAnimation()==fadeInAnimation){

                            if(value < 1) {

                                hideMenu();
                                Animation rotate2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                rotate2.setDuration(200);
                                rotate2.setFillAfter(true);
                                rotate2.setInterpolator(new LinearInterpolator());
                                chapterOptionFab.startAnimation(rotate2);
                                if(isSelectionMode) {
                                    isSelectionMode = false;
                                }

                                if (viewPager != null) {
                                    viewPager.setEnabled(true);
                                }
                            }
                            }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


            try {

                // Opens AudioBibleActivity for the current book, sending the pager's page index as
                // "chapter" and "condition" as true. It then undoes the whole selection: widgets
                // re-enabled, selection arrays replaced, controls and colour layout hidden, and
                // pages rebuilt.
                gotoAudioFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {

                            int currentBookNumber = bookNumber;
                            int currentChapterNumber = viewPager.getCurrentItem();
                            Intent intent = new Intent(context, AudioBibleActivity.class);
                            Bundle conData = new Bundle();
                            conData.putBoolean("condition", true);
                            conData.putInt("book", currentBookNumber);
                            conData.putInt("chapter", currentChapterNumber);
                            intent.putExtras(conData);
                            context.startActivity(intent);

                            recyclerView.setEnabled(true);

                            bookSpinner.setEnabled(true);
                            chapterSpinner.setEnabled(true);
                            actionButton2.setEnabled(true);
                            nextLayout.setEnabled(true);
                            prevLayout.setEnabled(true);
                            backImage.setEnabled(true);

                            // The arrays are swapped for new empty ones rather than cleared.
                            // Because highlightSelection is static, every user of it sees the new
                            // array.
                            checkedVerses = new SparseBooleanArray();
                            highlightSelection = new SparseBooleanArray();
                            checkedVerseTexts = new SparseBooleanArray();

                            verseAdapter.notifyDataSetChanged();

                            needsReload = false;



                            hideControls();

                            colorLayout.setVisibility(View.GONE);






                                // Re-attaching the same adapter rebuilds every page. The page
                                // index is read before setAdapter and set back afterwards so the
                                // reader stays on the same chapter.
                                if (viewPager != null) {
                                    viewPager.setEnabled(true);
                                    int currentPage = viewPager.getCurrentItem();
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentPage);
                                }



                            actionPanel.setVisibility(View.GONE);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Hide the chapter button while scrolling down, bring it back when scrolling up or at the top
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView view, int newState) {
                        super.onScrollStateChanged(view, newState);
                    }

                    // The thresholds differ by direction: a downward step over 10 px hides the
                    // chapter button, an upward step over 5 px shows it, and anything in between
                    // leaves it alone. Example: dy 12 hides it, dy -3 does nothing, dy -6 shows
                    // it.
                    @Override
                    public void onScrolled(RecyclerView view, int dx, int dy) {
                        super.onScrolled(view, dx, dy);
                        if (dy > 10 && chapterOptionFab.getVisibility() == View.VISIBLE) {
                            try {
                                if (chapterOptionFab != null) {
                                    backgroundImage.setVisibility(View.GONE);
                                    chapterOptionFab.setClickable(false);
                                    chapterOptionFab.startAnimation(fadeInAnimation);
                                    chapterOptionFab.setVisibility(View.GONE);
                                    hideControls();
                                    if (viewPager != null) {
                                        viewPager.setEnabled(true);
                                    }
                                }
                            } catch (Exception e) {
                                // Unlike the click handlers, which only print exceptions, errors
                                // here are rethrown unchecked and propagate out of the scroll
                                // callback.
                                throw new RuntimeException(e);
                            }
                        }
                        if (dy < -5 && chapterOptionFab.getVisibility() != View.VISIBLE) {
                            try {
                                if (chapterOptionFab != null) {
                                    backgroundImage.setVisibility(View.VISIBLE);
                                    chapterOptionFab.setClickable(true);
                                    chapterOptionFab.startAnimation(fadeInAnimation);
                                    chapterOptionFab.setVisibility(View.VISIBLE);
                                    hideMenu();
                                    if (viewPager != null) {
                                        viewPager.setEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                        // At the top of the list the button is shown even without an upward
                        // scroll, unless the search layout is visible. If the button was GONE it
                        // fades in and the menu closes; otherwise it is only made visible and
                        // clickable again.
                        if (!view.canScrollVertically(-1)) {
                            try {
                                if (chapterOptionFab != null && searchLayout.getVisibility() != View.VISIBLE) {
                                    if (chapterOptionFab.getVisibility() == View.GONE) {
                                        backgroundImage.setVisibility(View.VISIBLE);
                                        chapterOptionFab.setClickable(true);
                                        chapterOptionFab.startAnimation(fadeInAnimation);
                                        chapterOptionFab.setVisibility(View.VISIBLE);
                                        hideMenu();
                                    } else {
                                        backgroundImage.setVisibility(View.VISIBLE);
                                        chapterOptionFab.setClickable(true);
                                        chapterOptionFab.setVisibility(View.VISIBLE);
                                    }
                                    if (viewPager != null) {
                                        viewPager.setEnabled(false);
                                    }
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });


                // Toggles on isSelectionMode alone, using the same open and close steps as the
                // verse click but without looking at the selection count.
                chapterOptionFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(!isSelectionMode) {

                            showControls();
                            backgroundImage.setVisibility(View.VISIBLE);
                            chapterOptionFab.setClickable(true);
                            chapterOptionFab.startAnimation(fadeInAnimation);
                            chapterOptionFab.setVisibility(View.VISIBLE);
                            Animation rotate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(200);
                            rotate.setFillAfter(true);
                            rotate.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(rotate);
                            isSelectionMode = true;
                            BibleDetailActivity activity = BibleDetailActivity.this;

                            if (activity.viewPager != null) {
                                activity.viewPager.setEnabled(false);
                            }
                            }
                        else{

                            hideMenu();
                            Animation rotate2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate2.setDuration(200);
                            rotate2.setFillAfter(true);
                            rotate2.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(rotate2);
                            isSelectionMode = false;

                            BibleDetailActivity activity = BibleDetailActivity.this;

                            if (activity.viewPager != null) {
                                activity.viewPager.setEnabled(true);
                            }
                            }



                    }
                });

            // The action buttons that apply a code to the selection share one sequence: check the
            // selection, show progress, call applySelectedVerses with the code and
            // highlightSelection, reset the page state, clear highlightSelection, rebuild the
            // pages at the current index, and hide progress. This button passes 1.
            actionFab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Only selectedVerses is checked, so the action runs with whatever
                        // highlightSelection holds at that moment.
                        if(selectedVerses.size()!=0) {
                            showProgress();
                            // highlightSelection is cleared only after this call returns, because
                            // the call receives it as an argument.
                            applySelectedVerses(1, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();



                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }


                            hideProgress();


                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                        }catch (Exception e){
                            e.printStackTrace();
                    }
                }
            });
            // Applies nothing. With a selection, it swaps the floating controls for the action
            // panel.
            actionFab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedVerses.size()!=0) {


                        hideControls();
                        actionPanel.setVisibility(View.VISIBLE);
                    }
                    else{
                        Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Same sequence as actionFab5, passing 5.
            actionFab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            showProgress();
                            applySelectedVerses(5, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();



                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }


                            hideProgress();


                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Same sequence as actionFab5, passing 3.
            actionFab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            showProgress();
                            applySelectedVerses(3, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();


                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }


                            hideProgress();


                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Same sequence as actionFab5, passing 4.
            bookmarkFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            showProgress();
                            applySelectedVerses(4, highlightSelection);
                            resetPageState();
                            highlightSelection.clear();


                            if (viewPager != null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }



                            hideProgress();

                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Passes 0 with no progress display, no page reset and no rebuild, and leaves
            // highlightSelection untouched.
            actionFab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(selectedVerses.size()!=0) {
                            applySelectedVerses(0, highlightSelection);




                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });




            // The swatches are looked up through the activity on every bind, so the same views
            // receive a fresh listener each time.
            ImageView redColor =  findViewById(R.id.redClr);
            ImageView peachColor =  findViewById(R.id.clr2);
            ImageView blueColor =  findViewById(R.id.clr3);
            ImageView pinkColor =  findViewById(R.id.clr4);
            ImageView yellowColor =  findViewById(R.id.clr5);
            ImageView purpleColor =  findViewById(R.id.clr6);
            ImageView paleBlueColor =  findViewById(R.id.clr7);
            ImageView beigeColor =  findViewById(R.id.clr8);
            ImageView orangeColor =  findViewById(R.id.clr9);
            ImageView rosyColor = findViewById(R.id.clr10);
            ImageView magentaColor = findViewById(R.id.clr11);
            ImageView oliveColor =  findViewById(R.id.clr12);


            // The database chapter is one more than the page index; page 0 is looked up as chapter
            // 1.
            try {

                if(viewPager!=null) {
                    int currentItem = viewPager.getCurrentItem();
                    currentItem = currentItem + 1;

                    chapterBookmark = bibleDatabase.getChapterBookmarkValue(bookNumber, currentItem);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Which listener is installed depends on the lookup made during this bind, so it
            // reflects the chapter that was showing when the row was last bound.
            if(chapterBookmark==null) {
                actionFab9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        try {

                            if(selectedVerses.size()!=0) {
                                showProgress();
                                actionPanel.setVisibility(View.GONE);

                                // The action panel is hidden before bookmarkChapter runs; the page
                                // state is reset and the pages rebuilt afterwards.
                                bookmarkChapter();

                                resetPageState();
                                highlightSelection.clear();
                                if (viewPager != null) {
                                    int currentPage = viewPager.getCurrentItem();

                                    viewPager.setAdapter(pagerAdapter);

                                    viewPager.setCurrentItem(currentPage);
                                }



                                hideProgress();


                            }
                            else{
                                Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                            }





                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
            else{

                actionFab9.setVisibility(View.VISIBLE);
                // Removes the current chapter's bookmark, then rebuilds the pager from scratch so
                // the remaining bookmarks show.
                actionFab9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(selectedVerses.size()!=0) {
                            actionPanel.setVisibility(View.GONE);

                            resetPageState();


                            if(viewPager!=null) {
                                int currentItem = viewPager.getCurrentItem();
                                currentItem = currentItem + 1;

                                // Book and chapter are passed as strings, the chapter again being
                                // page index plus one, with "1" as the third argument.
                                bibleDatabase.deleteChapterBookmark(String.valueOf(bookNumber),  String.valueOf(currentItem), "1");

                                Toast.makeText(getApplicationContext()," Chapter Removed From Bookmark ",Toast.LENGTH_LONG).show();

                            }

                            try {
                                // Example: bookmark rows ["1","3"] and ["2","5"] call getVerses(1,
                                // 3, -1) and getVerses(2, 5, -1) and append each result row's
                                // "NKJ" column. A row whose values are not integers throws out of
                                // the loop, keeping only what was appended before it.
                                allVerses.clear();
                                try {

                                    ArrayList<ArrayList<String>> bookmarkList = bibleDatabase.getChapterBookmarks();
                                    for(int i = 0 ; i < bookmarkList.size();i++){
                                        int bookmarkBook = Integer.parseInt(bookmarkList.get(i).get(0));
                                        int bookmarkChapter = Integer.parseInt(bookmarkList.get(i).get(1));

                                        Cursor cursor = bibleDatabase.getVerses(bookmarkBook,bookmarkChapter,-1);
                                         String verseText;
                                        if(cursor.moveToFirst()) {
                                            do {
                                                verseText = cursor.getString(cursor.getColumnIndex("NKJ"));
                                               allVerses.add(verseText);
                                            } while (cursor.moveToNext());
                                        }



                                    }


                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                if (viewPager != null) {
                                    // The book's chapter cursor supplies only the page count for
                                    // the new adapter.
                                    Cursor cursor = bibleDatabase.getChapters(bookNumber);
                                    ArrayList<String> chapterList = new ArrayList<>();
                                    ArrayList<String> verseList = new ArrayList<>();
                                    int currentItem = viewPager.getCurrentItem();
                                    try {
                                        // Stores -1 under "biblespos" with commit(), which writes
                                        // synchronously before the pager is rebuilt.
                                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                        int position;

                                        position = -1;
                                        editor.putInt("biblespos", position);
                                        editor.commit();

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // Both stay null if their lookups throw, and the adapter then
                                    // receives null.
                                    ArrayList<String> notesList = null;
                                   ArrayList<ArrayList<String>> highlights = null;
                                    try{

                                        highlights = bibleDatabase.getHighlights();


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try{
                                        notesList = new ArrayList<>();
                                        ArrayList<String> notes = bibleDatabase.getNotes();
                                        for(int i = 0 ; i < notes.size();i++){
                                            // Each note key holds book, chapter and verse
                                            // separated by "~". For example, "1~3~16" calls
                                            // getVerses(1, 3, 16) and appends the matching "NKJ"
                                            // texts. Fewer than three parts, or a part that is not
                                            // a number, stops the whole note loop.
                                            String[] splitRange = notes.get(i).split("~");

                                            Cursor cursor2= bibleDatabase.getVerses(Integer.parseInt(splitRange[0]),Integer.parseInt(splitRange[1]),Integer.parseInt(splitRange[2]));

                                            String verseText;
                                            if(cursor2.moveToFirst()) {
                                            do {
                                                verseText = cursor2.getString(cursor2.getColumnIndex("NKJ"));
                                                notesList.add(verseText);
                                            } while (cursor2.moveToNext());
                                        }




                                        }


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The chapter and verse lists are passed empty; the page count
                                    // comes from the chapter cursor, and the current page is
                                    // restored right afterwards.
                                    pagerAdapter = new BiblePagerAdapter(BibleDetailActivity.this, cursor.getCount(), chapterList, verseList,allVerses, -1, -1, 0,highlights,notesList);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentItem);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }


                            // Repeats the page rebuild with whatever pagerAdapter now holds,
                            // including when the rebuild above threw.
                            if(viewPager!=null) {

                                int currentPage = viewPager.getCurrentItem();
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setCurrentItem(currentPage);
                            }

                            // Runs after the local rebuild has finished.
                            reloadBookmarkPages("error");

                        }
                        else{
                            Toast.makeText(context,"Please Select Verse",Toast.LENGTH_SHORT).show();
                        }



                    }
                });
            }
            // Each swatch stores its string in highlightStyle and passes the same string, with
            // code 6, to onVerseHighlighted. Binding later finds these strings in rangeList, and
            // each one needs a matching case in the night-mode switch, or night mode paints with
            // colour 0.
            redColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "#FFC1C1";

                        onVerseHighlighted(6, "#FFC1C1");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            peachColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "#FF8C69";

                        onVerseHighlighted(6, "#FF8C69");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            blueColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "#6fb2e2";

                        onVerseHighlighted(6, "#6fb2e2");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            pinkColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#ffbdd4";

                        onVerseHighlighted(6, "#ffbdd4");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            yellowColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#EEDC82";

                        onVerseHighlighted(6, "#EEDC82");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            purpleColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#c1c1ee";

                        onVerseHighlighted(6, "#c1c1ee");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

           paleBlueColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#c2d0e7";

                        onVerseHighlighted(6, "#c2d0e7");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            beigeColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#ceb599";

                        onVerseHighlighted(6, "#ceb599");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            orangeColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#FFA54F";

                        onVerseHighlighted(6, "#FFA54F");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            rosyColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#BC8F8F";

                        onVerseHighlighted(6, "#BC8F8F");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            magentaColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#80f032e6";

                        onVerseHighlighted(6, "#80f032e6");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            oliveColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "#B3C95A";

                        onVerseHighlighted(6, "#B3C95A");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The underline button's own label is underlined through its paint flags.
            Button underLine = findViewById(R.id.underline);
            Button bold = findViewById(R.id.bold);
            underLine.setPaintFlags(underLine.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
            // "U" and "B" are the two values binding checks, ignoring case, before it treats a
            // style as a colour.
            underLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        highlightStyle = "U";

                        onVerseHighlighted(6, "U");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            bold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        highlightStyle = "B";

                        onVerseHighlighted(6, "B");

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });



        }catch (Exception e){
            e.printStackTrace();
        }


            // Every adInterval-th row may carry an ad
            int adPosition = position + 1;
            // Example: an interval of 5 places the ad check on positions 4, 9, 14 and so on,
            // because adPosition is one-based. The zero check keeps the modulo from dividing by
            // zero. The string must be numeric, since parseInt has no catch here.
            if(AppSettings.adInterval!=null) {
                int adInterval = Integer.parseInt(AppSettings.adInterval);
                if(adInterval!=0) {
                    if (adPosition % adInterval == 0 && !AppSettings.adsDisabled && AppSettings.isAdAllowed( context)) {
                        // Type "1" loads a banner and type "2" an interstitial into the row's ad
                        // layout. The layout is set GONE first in every branch, so any later
                        // showing is left to the loader.
                        if (AppSettings.adType.equalsIgnoreCase("1")) {
                            holder.adLayout.setVisibility(View.GONE);
                            appSettings.loadBannerAd(context, holder.adLayout, AppSettings.bannerUnitId, AppSettings.adGroupId);


                        } else if (AppSettings.adType.equalsIgnoreCase("2")) {
                            holder.adLayout.setVisibility(View.GONE);
                            appSettings.loadInterstitialAd(context, holder.adLayout, AppSettings.interstitialUnitId, AppSettings.adGroupId);

                        } else {

                            holder.adLayout.setVisibility(View.GONE);


                        }

                    } else {
                        holder.adLayout.setVisibility(View.GONE);
                    }

                }
            }
            // Both lists are copied into arrays on every bind, and this row's verse text is taken
            // from index position.
            String[] verseKeyArray = new String[verseKeys.size()];
            verseKeyArray = verseKeys.toArray(verseKeyArray);

            verseTexts = new String[verses.size()];
            verseTexts = verses.toArray(verseTexts);
            String currentVerse = verseTexts[position];


            try {
                // Rows are reused, so any underline left by an earlier verse is removed first.
                // Each branch below adds it back only when this verse needs it.
                holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Only themeMode values 1 and 0 set a base text colour; mode 1 also paints the
            // bookmark image and layout black.
            if (AppSettings.themeMode == 1) {
                holder.verseText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.bookmarkImage.setBackgroundColor(Color.parseColor("#000000"));
                holder.bookmarkLayout.setBackgroundColor(Color.parseColor("#000000"));
            } else if (AppSettings.themeMode == 0) {
                holder.verseText.setTextColor(Color.parseColor("#000000"));
            }
            // Runs after the theme colours, so a marked verse's text colour replaces the base
            // colour, while the bookmark tint still follows the theme.
            if (markedVerses.contains(currentVerse)) {
                holder.bookmarkImage.setVisibility(View.VISIBLE);
                if(AppSettings.themeMode==1){
                    holder.bookmarkImage.setColorFilter(Color.GRAY);

                }
                else{
                    holder.bookmarkImage.setColorFilter(getResources().getColor(R.color.error_message));
                }


                holder.verseText.setTextColor(Color.parseColor("#FC5CBF"));

            } else {
                holder.bookmarkImage.setVisibility(View.GONE);
            }


            String chapterText = verseTexts[position];
            // Spans are laid over this converted text, each running from 0 to the converted text's
            // length, so they always cover the whole verse.
            Spannable verseSpannable = new SpannableString(TextConverter.convert(chapterText));
            String speechText = String.valueOf(verseSpannable);

            try {
                ArrayList<String> savedStarts = new ArrayList<>();
                ArrayList<String> savedEnds = new ArrayList<>();

                // rangeList is split into parallel lists of stored texts and style values, which
                // are read together by index below.
                for(int k=0; k < rangeList.size();k++){
                    savedStarts.add(rangeList.get(k).get(0));
                    savedEnds.add(rangeList.get(k).get(1));
                }


                for (int l = 0; l < savedStarts.size(); l++) {
                    String startValue = savedStarts.get(l);
                    String verseValue = currentVerse.trim();
                    // Matching ignores spaces and line breaks: the stored text, with newlines and
                    // spaces removed, must contain the verse with spaces removed. Example: stored
                    // "In the\nbeginning God" becomes "InthebeginningGod" and contains the verse
                    // "In the beginning" as "Inthebeginning", so one stored entry can style
                    // several verses.
                    String startNew = startValue.replaceAll("\\n","").trim().replace(" ", "").replace("  ","").replace("   ","").replace("    ","");
                    String verseNew = verseValue.replace(" ", "").replace("  ","").replace("   ","").replace("    ","");
                    if (startNew.trim().contains(verseNew.trim())) {
                        String styleValue = savedEnds.get(l);


                        // Every matching entry is applied in turn, so a verse can end up bold,
                        // underlined and coloured at once. For colours, the last match's
                        // background span is added last.
                        if (styleValue.equalsIgnoreCase("B")) {

                            try {

                                holder.verseText.setTypeface(null, Typeface.BOLD);
                            } catch (Exception  e) {
                                e.printStackTrace();
                            }

                        }
                        else if (styleValue.equalsIgnoreCase("U")) {
                            holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


                        }

                        else{

                            // Darker counterparts of the highlight colours, used in night mode
                            darkRedColor = "#c15a5a";
                            darkYellowColor = "#c7a806";
                            darkOrangeColor = "#c77e38";
                            darkPeachColor = "#bd5636";
                            darkPurpleColor = "#676792";
                            darkRosyColor = "#855555";
                            darkBlueColor = "#2e4049";
                            darkPaleBlueColor = "#5f78a1";
                            darkMagentaColor = "#895686";
                            darkPinkColor = "#5c3333";
                            darkBeigeColor = "#74583a";
                            darkOliveColor = "#73813e";

                            int fontColor=0;

                            // In day mode the stored colour is used as is, under a white underline
                            // span. In night mode a black underline span is used, and the switch
                            // replaces the light colour with its darker counterpart.
                            if(AppSettings.themeMode==0){
                                // An unparseable style string throws here, and the surrounding
                                // catch then skips every remaining entry for this row.
                                fontColor = Color.parseColor(styleValue);
                                verseSpannable.setSpan(new ColoredUnderlineSpan(Color.WHITE), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);




                            }else {
                                verseSpannable.setSpan(new ColoredUnderlineSpan(Color.BLACK), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // A colour without a matching case leaves fontColor at 0, which as
                                // an ARGB int is fully transparent.
                                switch (styleValue) {
                                    case "#FFC1C1":
                                        fontColor = Color.parseColor(darkRedColor);
                                        break;
                                    case "#FF8C69":
                                        fontColor = Color.parseColor(darkPeachColor);
                                        break;
                                    case "#6fb2e2":
                                        fontColor = Color.parseColor(darkBlueColor);
                                        break;
                                    case "#ffbdd4":
                                        fontColor = Color.parseColor(darkPinkColor);
                                        break;
                                    case "#EEDC82":
                                        fontColor = Color.parseColor(darkYellowColor);
                                        break;
                                    case "#c1c1ee":
                                        fontColor = Color.parseColor(darkPurpleColor);
                                        break;
                                    case "#c2d0e7":
                                        fontColor = Color.parseColor(darkPaleBlueColor);
                                        break;
                                    case "#ceb599":
                                        fontColor = Color.parseColor(darkBeigeColor);
                                        break;
                                    case "#FFA54F":
                                        fontColor = Color.parseColor(darkOrangeColor);
                                        break;
                                    case "#BC8F8F":
                                        fontColor = Color.parseColor(darkRosyColor);
                                        break;
                                    case "#80f032e6":
                                        fontColor = Color.parseColor(darkMagentaColor);
                                        break;
                                    case "#B3C95A":
                                        fontColor = Color.parseColor(darkOliveColor);
                                        break;

                                }
                            }




                            // The background covers the whole converted verse.
                            verseSpannable.setSpan(new BackgroundColorSpan(fontColor), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        }


                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The size comes from AppSettings.fontSize in sp units. The text is set again
                // at the end of the method, after the selection spans are added.
                holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
                holder.verseText.setText(verseSpannable);
            } catch (Exception e) {
                e.printStackTrace();
            }



            // Selected rows get an underline and an accent text colour. In day mode a white
            // background span is added over any highlight colour; in night mode it is added only
            // when a stored highlight matches this verse.
            if(lastBook!=position) {
                if (checkedVerses.get(position)) {

                    holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.verseText.setTextColor(Color.parseColor("#f08023"));

                    if(AppSettings.themeMode==0){
                        verseSpannable.setSpan(new BackgroundColorSpan(Color.WHITE), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    else {
                        ArrayList<String> savedStarts = new ArrayList<>();
                        ArrayList<String> savedEnds = new ArrayList<>();

                        try {
                            // The highlights are read from the database on every bind of a
                            // selected row in night mode.
                            ArrayList<ArrayList<String>> verseDetails = bibleDatabase.getHighlights();
                            for (int k = 0; k < verseDetails.size(); k++) {
                                savedStarts.add(verseDetails.get(k).get(0));
                                savedEnds.add(verseDetails.get(k).get(1));
                            }
                            // Night-mode matching is exact apart from case: the stored text, with
                            // each double space turned into one, must equal the verse plus a
                            // trailing newline. Example: "Verse  text\n" becomes "Verse text\n"
                            // and matches the verse "Verse text".
                            String verseNew2 = verseSpannable + "\n";

                            for (int l = 0; l < savedStarts.size(); l++) {
                                String startValue = savedStarts.get(l);
                                startValue = startValue.replace("  ", " ");
                                String startNew = startValue;
                                if (startNew.equalsIgnoreCase(verseNew2)) {
                                    verseSpannable.setSpan(new BackgroundColorSpan(Color.WHITE), 0, TextConverter.convert(chapterText).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            if(lastBook!=position) {
                // This second selection array paints the row and text background and sets black
                // text. Since that overwrites the accent colour, a verse that is also in
                // checkedVerses gets its underline and accent colour applied again.
                if (checkedVerseTexts.get(position)) {


                    holder.badgeLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.verseText.setBackgroundColor(Color.parseColor("#DED5CE"));
                    holder.verseText.setTextColor(Color.parseColor("#000000"));


                    if (checkedVerses.get(position)) {

                        holder.verseText.setPaintFlags(holder.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        holder.verseText.setTextColor(Color.parseColor("#f08023"));
                    }

                }
            }

            try {

                // The final setText, which shows the spans added after the first setText.
                holder.verseText.setText(verseSpannable);
            }catch (Exception e){

                e.printStackTrace();
            }




        }

        @Override
        public VerseViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.verselayout, parent, false);
            VerseViewHolder holder = new VerseViewHolder(v);
            holder.badgeLayout = v.findViewById(R.id.badapterlayout);
            holder.bookmarkLayout = v.findViewById(R.id.relativeLayout);
            holder.verseText = (TextView) v.findViewById(R.id.Versetxt);
            // The typeface is set once at creation, so a recycled holder keeps it without work in
            // the bind step.
            holder.verseText.setTypeface(AppSettings.verseTypeface);
            holder.bookmarkImage = v.findViewById(R.id.bookmarkimg);
            holder.adLayout = v.findViewById(R.id.linear_ad);
            return holder;
        }


        /**
         * Splits the row text into verse and reference: for "T</b><br><br>V<br><b>R" the last
         * title piece is "V<br><b>R", giving text "V\n" and reference "R". Without "<br><b>" the
         * index 1 lookup throws, the catch logs it and no screen opens.
         */
        public void openImageOptions(String str, int index) {
            try {
                int queryVerseIndex;
                // pageIndex -1 means no override; with pageIndex 4 the verse sent is 4 whatever
                // index was passed.
                if (pageIndex != -1) {
                    queryVerseIndex = pageIndex;
                } else {
                    queryVerseIndex = index;
                }

                String extractedText;
                // The verse text follows the last title block; the book reference follows the text
                String[] titles = str.split("</b><br><br>");

                String[] splitData = titles[titles.length - 1].split("<br><b>");

                extractedText = splitData[0] + "\n";
                String bookVerse = splitData[1];

                Intent in = new Intent(getBaseContext(), ImageOptionActivity.class);
                Bundle b = new Bundle();
                b.putString("text", extractedText);
                b.putString("bookV", bookVerse);
                b.putInt("book", bookNumber);
                b.putInt("chapter", chapterNumber2);
                b.putInt("verse", queryVerseIndex);
                in.putExtras(b);
                // Results come back to this activity tagged with request code 1.
                startActivityForResult(in, 1);
                overridePendingTransition(R.anim.zoom_in, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void initCheckedLabels() {
            try {
                checkedVerseTexts = new SparseBooleanArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressLint("StringFormatMatches")
        public void toggleVerse(int position) {
            try {
                toggleCheckedVerse(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Present positions are deleted, not set to false, so the sets hold only selected rows and
         * size() counts them; toggling position 3 twice leaves all three sets as they were.
         */
        public void toggleCheckedVerse(int position) {
            if (checkedVerses.get(position, false)) {
                checkedVerses.delete(position);
                selectedVerses.delete(position);
                highlightSelection.delete(position);
            } else {
                checkedVerses.put(position, true);
                selectedVerses.put(position, true);
                highlightSelection.put(position, true);
            }
            // Rebinds only the changed row, not the whole list.
            notifyItemChanged(position);
        }


        @Override
        public int getItemCount() {
            // A null verse list shows as an empty page instead of failing.
            if (verses == null)
                return 0;
            return verses.size();
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports its own view type, and RecyclerView only reuses a holder for
            // a row of the same type.
            return position;
        }

        /**
         * Bookmarks the whole chapter on screen: pager pages are zero-based, so page 2 stores
         * chapter 3, with verse 0.
         */
        public void bookmarkChapter() {
            String msg = null;
            try {
                if (viewPager != null) {
                    int pageItem = viewPager.getCurrentItem() + 1;
                    // The message returned by the database is shown in a toast and then passed on
                    // to reloadBookmarkPages.
                    msg = bibleDatabase.addChapterBookmark(bookNumber, pageItem, 0);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A separate try block, so the bookmark pages reload even if the insert failed;
                // msg is then still null.
                reloadBookmarkPages(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Views are looked up in onCreateViewHolder and stored on these fields, not in the
         * constructor.
         */
        public class VerseViewHolder extends RecyclerView.ViewHolder {
            TextView verseText;
            RelativeLayout badgeLayout, bookmarkLayout;
            ImageView bookmarkImage;
            LinearLayout adLayout;


            public VerseViewHolder(View itemView) {
                super(itemView);
            }

        }

        /**
         * Applies the shared highlight set to the given verse, then hides the action panel.
         */
        public void onVerseHighlighted(int verseNo, String verseData) {
            applySelectedVerses(verseNo, highlightSelection);
            actionPanel.setVisibility(View.GONE);
        }

        /**
         * Counts only selected rows, because deselecting deletes the key.
         */
        public int getSelectedCount() {
            return checkedVerses.size();
        }

        /**
         * The reference shown after a verse: the book name, the chapter on screen and the verse.
         */
        String getVerseReference(int verse) {
            return bookNames[bookNumber - 1] + " " + (viewPager.getCurrentItem() + 1) + ":" + verse;
        }

        public void showMessage(String message) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Shows a Bible reader screen in which each chapter is a ViewPager page, and each page lists its
     * verses through the inner RecyclerView adapter. Binding a verse row draws the text from the verse
     * list, then adds stored styles matched from a range list (bold, underline or a background
     * colour), a marker for verses in a marked list, and the current selection. The same bind call
     * also wires the screen's floating buttons, colour swatches and scroll behaviour. Every action
     * first checks the static selection and runs with a numeric code, then re-attaches the pager
     * adapter and restores the current page so all rows redraw. Selection state lives in the static
     * arrays and in the adapter's position-keyed arrays, and whether the controls are showing is
     * tracked by which animation actionFab5 currently holds.
     *
     * Changes only paint state, which is why it implements UpdateAppearance. Binding lays one
     * across the whole verse under a colour highlight: white in day mode, black in night mode.
     */
    final class ColoredUnderlineSpan extends CharacterStyle implements UpdateAppearance {
        private final int color;

        public ColoredUnderlineSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            try {
                // Coloured underline when the platform offers it, a plain underline otherwise
                TextPaint.class.getMethod("setUnderlineText", int.class, float.class).invoke(paint, color, 10.0F);
            } catch (Exception e) {
                paint.setUnderlineText(true);
            }
        }
    }

    /*
     * Shows one book of scripture as a swipeable set of chapter pages, each page a vertical list of
     * verses read from BibleDatabase. BiblePagerAdapter builds a page per chapter on demand, querying
     * that chapter's verses and handing them to a new VerseAdapter, which becomes the activity's
     * current verseAdapter. Verse selection is kept in each adapter's checkedVerses and mirrored into
     * two static sets shared by every page. From a page the user can bookmark the whole chapter or
     * open ImageOptionActivity with one verse's text and reference. A page can scroll its list so the
     * chosen verse sits at the top.
     *
     * Vertical layout manager whose smooth scroll stops with the target row aligned to the top of
     * the list.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {

        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // A new scroller is made for every call, since a smooth scroller is used for one
            // scroll only.
            RecyclerView.SmoothScroller smoothScroller = new SmoothScrollerHelper(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class SmoothScrollerHelper extends LinearSmoothScroller {
            public SmoothScrollerHelper(Context context) {
                super(context);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START puts the target's top edge at the list's top, so the verse lands
                // at the top and not just anywhere on screen.
                return LinearSmoothScroller.SNAP_TO_START;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction toward the target is worked out by the outer layout manager.
                return LinearLayoutManagerWithSmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }
        }
    }


    /**
     * Pages are built lazily by ViewPager, one per chapter, each holding its own RecyclerView and
     * VerseAdapter.
     */
    public class BiblePagerAdapter extends PagerAdapter {
        private Context context;
        private int pageCount;
        ArrayList<String> tamilTexts = new ArrayList<String>();
        ArrayList<String> versionLabels = new ArrayList<String>();
        SparseBooleanArray checkedState = null;
        private ArrayList<String> chapterTitles;
        int firstChapter, scrollFlag;
        private LayoutInflater inflater;
        Animation fabOpenAnim, fabCloseAnim;
        ArrayList<ArrayList<String>> chapterVerseLists = null;
        ArrayList<String> chapterVersionLists = null;

        /**
         * Besides storing its inputs, the constructor writes the activity's selectedVerse, which
         * later pages read when they select and scroll.
         */
        public BiblePagerAdapter(Context context, int count, ArrayList<String> tamilVerses, ArrayList<String> versionTexts, ArrayList<String> chapterTitles, int startChapter, int selectedVerse, int scrollFlag, ArrayList<ArrayList<String>> verseList, ArrayList<String> versionList) {
            try {
                this.context = context;
                this.pageCount = count;
                this.chapterTitles = chapterTitles;
                this.firstChapter = startChapter;
                BibleDetailActivity.this.selectedVerse = selectedVerse;
                this.scrollFlag = scrollFlag;
                chapterVerseLists = verseList;
                chapterVersionLists = versionList;
                // Both fab animations are loaded once here and reused by every page.
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                fabOpenAnim = AnimationUtils.loadAnimation(this.context, R.anim.fab_open);
                fabCloseAnim = AnimationUtils.loadAnimation(this.context, R.anim.fab_close);
                tamilTexts = new ArrayList<String>();
                versionLabels = new ArrayList<String>();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                // Reports one page fewer than the count given: a count of 51 yields 50 pages.
                count = pageCount - 1;
            } catch (Exception e) {
                return 0;
            }
            return count;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and re-create every live page.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are always rebuilt when the data set changes
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                View itemView = inflater.inflate(R.layout.bibledetail_viewpage_adapter, container, false);
                PageViewHolder viewHolder = new PageViewHolder();
                viewHolder.recyclerView = itemView.findViewById(R.id.listView);
                itemView.setTag(viewHolder);
                // Cleared per page so no selection state carries over from the previously built
                // page.
                checkedState = null;
                int currentChapter = position + 1;
                Cursor verseCursor = bibleDatabase.getVerses(bookNumber, currentChapter, -1);
                tamilTexts = new ArrayList<String>();
                versionLabels = new ArrayList<String>();
                String tamilText;
                String versionText;
                // An empty cursor leaves both lists empty, giving a page with no rows.
                if (verseCursor.moveToFirst()) {
                    do {
                        tamilText = verseCursor.getString(verseCursor.getColumnIndex("TB"));
                        tamilText = tamilText.replace("<br>", "");
                        tamilTexts.add(tamilText);

                        versionText = verseCursor.getString(verseCursor.getColumnIndex("Version"));
                        versionText = versionText.replace("<br>", "");
                        versionLabels.add(versionText);

                    } while (verseCursor.moveToNext());
                }
                try {
                    // themeMode 1 gives a black list and 0 a white one; any other value leaves the
                    // layout's background.
                    if (AppSettings.themeMode == 1) {
                        viewHolder.recyclerView.setBackgroundColor(Color.parseColor("#000000"));
                    } else if (AppSettings.themeMode == 0) {
                        viewHolder.recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LinearLayoutManagerWithSmoothScroller linearLayoutManagerWithSmoothScroller = new LinearLayoutManagerWithSmoothScroller(getApplicationContext());
                viewHolder.recyclerView.setLayoutManager(linearLayoutManagerWithSmoothScroller);
                // While the body layout is hidden, the chapter option fab is animated in and made
                // clickable, and the other controls are hidden.
                if (bodyLayout.getVisibility() != View.VISIBLE) {
                    chapterOptionFab.setVisibility(View.VISIBLE);
                    chapterOptionFab.startAnimation(fabOpenAnim);
                    chapterOptionFab.setClickable(true);
                    hideControls();
                }


                // Each new page overwrites the activity's verseAdapter, so after ViewPager
                // pre-builds a neighbour page it points to the last page built.
                verseAdapter = new VerseAdapter(context, tamilTexts, chapterTitles, versionLabels, currentChapter, firstChapter, selectedVerse, viewHolder.recyclerView, scrollFlag, verseAdapter, chapterVerseLists, chapterVersionLists);
                viewHolder.recyclerView.setAdapter(verseAdapter);

                // Only the page whose position matches the saved pagerLastPosition, default 0,
                // does the initial select and scroll; clearing scrollFlag keeps it to one time.
                int lastPos = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).getInt("pagerLastPosition", 0);
                if (lastPos == position) {
                    try {
                        if (scrollFlag == 1) {
                            verseAdapter.toggleVerseSelection(selectedVerse);
                            viewHolder.recyclerView.smoothScrollToPosition(selectedVerse);
                            scrollFlag = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // needsRefresh is a one-shot request: the next page built resets its labels,
                // reselects and scrolls, then clears the flag.
                if (needsRefresh) {
                    try {
                        verseAdapter.initCheckedLabels();
                        verseAdapter.toggleVerseSelection(selectedVerse);
                        verseAdapter.notifyDataSetChanged();
                        viewHolder.recyclerView.smoothScrollToPosition(selectedVerse);
                        needsRefresh = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The view must be added to the container before it is returned, because
                // PagerAdapter expects instantiateItem to do both.
                container.addView(itemView);
                return itemView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return container;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        /**
         * Stored as the page view's tag so the page's list can be found from the view.
         */
        class PageViewHolder {
            RecyclerView recyclerView;
        }
    }

    /*
     * Reads a chapter aloud with TextToSpeech one verse at a time, while showing the whole chapter as
     * one block of clickable, colored text inside a single-item RecyclerView. AudioAdapter builds that
     * text from the verse references and texts, then speaks the verse at currentIndex and colors it.
     * Each finished utterance either speaks the next verse or calls autoAdvanceChapter. Swipes handled
     * by AudioSwipeCallback move the outer currentChapter forward or back and call startAudio. The
     * play toggle starts or stops speech on the shared static tts, which must exist before a bind,
     * since onBindViewHolder uses it without a null check.
     *
     * Always holds exactly one row, whose TextView shows the full chapter; navigation and playback
     * state live in currentIndex here and in the outer currentChapter.
     */
    private class AudioAdapter extends RecyclerView.Adapter<com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder> {

        public class AudioViewHolder extends RecyclerView.ViewHolder {

            TextView textView;

            RelativeLayout container;
            public AudioViewHolder(View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.play_txtt_list);

                container = itemView.findViewById(R.id.play_txtt_list_layout);

            }
        }


        /**
         * Filled in onBindViewHolder; every span offset in speakAndHighlight is found by searching
         * this text, so it must contain each verse string.
         */
        StringBuilder allText = new StringBuilder();
        ArrayList<String> verseReferences = new ArrayList<>();
        ArrayList<String> verseTexts = new ArrayList<>();
        ArrayList<String> verseTitles = new ArrayList<>();
        ArrayList<String> lines = new ArrayList<>();
        ArrayList<String> highlightList = new ArrayList<>();


        Context context;
        RecyclerView recyclerView;

        int startIndex = Integer.valueOf(0);
        /**
         * Index into verseTexts of the verse being spoken; it starts at 0 and is advanced by
         * onDone or set by a click on a verse.
         */
        int currentIndex = 0;

        ToggleButton playToggle;
        private int selectedIndex = 0;

        /**
         * The lists are kept by reference. verse5 must have at least as many entries as verse1,
         * because the bind loop reads both up to verse1's size.
         */
        public AudioAdapter(Context context, ArrayList<String> verse1,  ArrayList<String> verse5,int startIndex, RecyclerView recyclerView1, ToggleButton playToggle) {

            verseTexts = verse1;

            verseReferences = verse5;

            this.startIndex = startIndex;

            currentChapter = startIndex;

            this.context = context;

            this.recyclerView = recyclerView1;

            this.playToggle = playToggle;

        }

        @Override
        public com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.audioplay_viewpager_adapter, parent, false);
            return new com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder(view);
        }

        @Override
        public int getItemCount() {

            // The chapter is rendered as one item, so swipes act on chapters rather than on rows.
            return 1;
        }

        /**
         * Example with 50 chapters: at 12 it moves to 13 and plays, at 50 it stays on 50 and
         * replays it, and above 50 nothing happens.
         */
        public void goToNextChapter(int position) {
            if (!(pagerAdapter.getCount() < currentChapter)){
                if(!(pagerAdapter.getCount() == currentChapter)){
                    currentChapter += 1;
                }
                startAudio(currentChapter);

            }


        }

        /**
         * Same bounds as goToNextChapter; onDone calls it once the last verse of the chapter has
         * been spoken.
         */
        public void autoAdvanceChapter(int position) {
            if (!(pagerAdapter.getCount() < currentChapter)){
                if(!(pagerAdapter.getCount() == currentChapter)){
                    currentChapter += 1;
                }
                startAudio(currentChapter);

            }

        }

        /**
         * At chapter 1 the value stays 1, so swiping right restarts the first chapter instead of
         * going below it.
         */
        public void goToPreviousChapter(int position) {
            if(!(currentChapter == 1)){
                currentChapter -= 1;
            }
            startAudio(currentChapter);
        }

        @Override
        public void onBindViewHolder(com.soltanex.activity.BibleDetailActivity.AudioAdapter.AudioViewHolder holder, int position) {
            // Each line is "reference text", so a verse text appears in allText just after its
            // reference and a space.
            for(int i=0; i< verseTexts.size(); i++){
                lines.add(verseReferences.get(i)+" "+verseTexts.get(i));
            }


            // Title shows the book name and the chapter number, passed through
            // TextConverter.convert.
            actionButton.setText(TextConverter.convert(bookNames[bookNumber-1]+" "+currentChapter));

            // loop through lines and append them to allText
            for(String line : lines) {
                // Each line ends with two spaces and two newlines; splitting "a  \n\nb  \n\n" on
                // "\n" gives "a  ", "", "b  ", because trailing empty parts are dropped.
                allText.append(line).append("  \n\n");
            }
            // allText now holds each line followed by a blank line


            speakAndHighlight(holder.textView, verseTexts, currentIndex, allText);


            // TextToSpeech may call these methods off the main thread, which is why
            // speakAndHighlight posts its setText through runOnUiThread.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {

                    // This method is called when synthesis of a verse starts
                }

                @Override
                public void onDone(String utteranceId) {
                    // This method is called when synthesis of a verse completes
                    if(currentIndex+1 == verseTexts.size()){

                        // Example: with 31 verses, after verse index 30 finishes, 30+1 equals 31,
                        // so playback moves on to the next chapter.
                        autoAdvanceChapter(2);

                    }else{
                        if(verseTexts.size()-1 == currentIndex){

                            currentIndex = 0;
                        }else{


                            // Example: after index 4 finishes, index 5 (the sixth verse) is
                            // colored and spoken.
                            currentIndex = currentIndex + 1;

                            speakAndHighlight(holder.textView, verseTexts, currentIndex, allText);
                        }
                    }
                }

                @Override
                public void onError(String utteranceId) {
                    // This method is called when an error occurs during synthesis of a verse
                }
            }
            );

            playToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // If speech is running when the toggle changes, it is stopped and the toggle
                    // forced off, whatever the new checked state is.
                    if (!tts.isSpeaking()) {


                        if (isChecked) {
                            // the toggle button was turned on

                            try {
                                // Setting the state it already has does not notify the listener
                                // again, so this call does not recurse.
                                playToggle.setChecked(isChecked);
                                if (!tts.isSpeaking()) {

                                    int chapterIndex = currentChapter;
                                    actionButton = findViewById(R.id.audio_playing_title);
                                    // Resumes from the stored currentIndex rather than from the
                                    // first verse.
                                    speakAndHighlight(holder.textView, verseTexts, currentIndex, allText);

                                } else {
                                    if (tts!=null) {
                                        try {
                                            tts.stop();
                                            bibleDetailPlayToggle.setChecked(false);

                                            try {
                                                cancelNotification();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // the toggle button was turned off
                            if (tts!=null) {

                                try {
                                    tts.stop();
                                    // The other play toggle is unchecked as well, and the
                                    // notification is cleared, so every control shows playback as
                                    // stopped.
                                    bibleDetailPlayToggle.setChecked(false);

                                    try {
                                        cancelNotification();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }else{
                        tts.stop();
                        // Unchecking here runs this listener again with isChecked false.
                        playToggle.setChecked(false);

                    }

                }

            }

            );

        }

        /**
         * Rebuilds the whole spannable on every call. Each verse gets a ClickableSpan at its first
         * occurrence in allText, and the current verse gets text_blue. The text is then set on the
         * UI thread, and the current verse is spoken with QUEUE_FLUSH, which cuts off any speech
         * already playing.
         */
        private void speakAndHighlight(TextView target, ArrayList<String> verseLine, int currentIndex, StringBuilder allText) {

            // do text to speech here
            if (currentIndex == -1) {
                // With -1 the list becomes allText split into lines, which includes reference
                // prefixes and the empty lines between them.
                verseLine = new ArrayList<String>(Arrays.asList(allText.toString().split("\n")));
            }
            // create a SpannableString from the concatenated string

            try {
                SpannableString spannableString = new SpannableString(allText.toString());
                for (String word : verseLine) {

                    try {

                        // create a ClickableSpan to handle clicks on the word
                        ArrayList<String> finalVerseLine = verseLine;
                        ClickableSpan clickableSpan = new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {

                                // handle click on the word
                                try {
                                    // Find the index of the clicked word in the verseLine list
                                    AudioAdapter.this.currentIndex = finalVerseLine.indexOf(word);
                                    // Checking the toggle runs its listener, which can start this
                                    // verse; the direct call below then restarts it with
                                    // QUEUE_FLUSH.
                                    if (!playToggle.isChecked()) {
                                        playToggle.setChecked(true);
                                    }
                                    // speak the clicked line and highlight it
                                    speakAndHighlight(target, finalVerseLine, AudioAdapter.this.currentIndex, allText);

                                } catch (Exception e) {
                                    // Any failure in the click handler is rethrown unchecked into
                                    // the touch event.
                                    throw new RuntimeException(e);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // theme mode 1 uses white text, 0 black text
                                switch (AppSettings.themeMode) {
                                    case 1:
                                        ds.setColor(Color.WHITE);
                                        break;
                                    case 0:
                                        ds.setColor(Color.BLACK);
                                        break;
                                    default:
                                        return;
                                }
                                ds.setUnderlineText(false);
                            }
                        };
                        // Base color covers the whole text; for other themeMode values no base
                        // color span is added.
                        switch (AppSettings.themeMode) {
                            case 1:
                                ForegroundColorSpan foregroundColorSpanAudio1 = new ForegroundColorSpan(getResources().getColor(R.color.white));
                                spannableString.setSpan(foregroundColorSpanAudio1, 0, allText.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                break;
                            case 0:
                                ForegroundColorSpan foregroundColorSpanAudio2 = new ForegroundColorSpan(getResources().getColor(R.color.black));
                                spannableString.setSpan(foregroundColorSpanAudio2, 0, allText.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                break;
                        }
                        // indexOf finds only the first match, so a verse repeated earlier in the
                        // chapter gets the earlier span. A verse that is absent gives -1, and
                        // setSpan then throws; that is wrapped below and caught by the outer
                        // handler, which skips setting the text and speaking for this call.
                        spannableString.setSpan(clickableSpan, allText.toString().indexOf(word), allText.toString().indexOf(word) + word.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        // set the color of the line being spoken
                        int indexOfWord = allText.indexOf(verseLine.get(currentIndex));
                        int lengthOfWord = verseLine.get(currentIndex).length();

                        try {
                            // A failure here is only printed, so the remaining verses still
                            // receive their spans.
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), indexOfWord, indexOfWord + lengthOfWord, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }

                // Required because this method also runs from onDone, which may not be on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        target.setText(spannableString);
                        target.setClickable(true);
                        target.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });

                try {
                    // Every utterance uses the same id, and onDone never checks it, so any
                    // completed utterance advances the index.
                    tts.speak(verseLine.get(currentIndex), TextToSpeech.QUEUE_FLUSH, null, "UniqueID");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } catch (Exception e) {
                // handle the exception
                e.printStackTrace();
            }
        }
    }

    /**
     * Disables dragging (drag flags 0, onMove returns false) and allows only horizontal swipes:
     * left goes to the next chapter, right to the previous one.
     */
    public class AudioSwipeCallback extends ItemTouchHelper.SimpleCallback {

        private final com.soltanex.activity.BibleDetailActivity.AudioAdapter adapter;

        public AudioSwipeCallback(com.soltanex.activity.BibleDetailActivity.AudioAdapter adapter) {
            super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.adapter = adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            if (direction == ItemTouchHelper.LEFT) {
                adapter.goToNextChapter(position);
            } else if (direction == ItemTouchHelper.RIGHT) {
                adapter.goToPreviousChapter(position);
            }
        }
    }
}
