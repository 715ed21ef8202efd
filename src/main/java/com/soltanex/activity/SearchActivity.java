package com.soltanex.activity;

import app.adapter.ThemedArrayAdapter;
import app.adapter.VerseAdapter;
import app.database.BibleDatabase;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.tabs.TabLayout;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.FontConverter;
import util.TextConverter;

import base.BaseActivity;
import task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@TargetApi(11)
public class SearchActivity extends BaseActivity {
    /**
     * Cursor over the verses last loaded by loadVerses, loadSearchResults or onResume. Each of
     * them closes the previous cursor before replacing it, and performAction walks it row by row
     * to find the book and chapter for the reader action.
     */
    private Cursor cursor;
    /**
     * Database helper used for chapter counts, verse rows, bookmarks and every search query in
     * this screen; onDestroy closes it.
     */
    private BibleDatabase bibleDb;
    /**
     * Key views of the on-screen keyboard. onCreate fills indices 0 to 35 and gives each key a tag
     * equal to its index, which the click listener reads to tell vowels, the pulli key and
     * backspace apart.
     */
    TextView[] letterButtons = new TextView[37];
    // Keyboard letters in grid order; index 13 is the pulli key, 32 is backspace
    String tamilLetters = "\u0b85\u0b86\u0b87\u0b88\u0b89\u0b8a\u0b8e\u0b8f\u0b90\u0b92\u0b93\u0b94\u0b83 \u0b95\u0b99\u0b9a\u0b9e\u0b9f\u0ba3\u0ba4\u0ba8\u0baa\u0bae\u0baf\u0bb0\u0bb2\u0bb5\u0bb4\u0bb3\u0bb1\u0ba9X\u0bb8\u0bb7\u0b9c";
    /**
     * Book number copied here by loadChapters so that the chapter spinner listener created there
     * can hand it to loadVerses when a chapter is picked.
     */
    private int chapterBookIndex;

    TextView helpButton;
    TextView headerRightLabel;
    TextView searchHintText;
    EditText searchInput;
    TextView searchButton;
    ImageView backButton, dashboardButton;
    Spinner bookSpinner, chapterSpinner, verseSpinner,oldTestamentSpinner,newTestamentSpinner,bookSelSpinner;
    /**
     * Verse filter and book number stored by the last loadSearchResults. A filter of -1 means no
     * single verse was chosen; any other value makes toggleBookmark use it in place of the verse
     * number it was given.
     */
    private int selectedVerseFilter, selectedBook;
    /**
     * Book name, chapter and verse of the last verse shared by shareVerses, kept together with
     * shareBody.
     */
    private String shareVerseName;
    private String shareChapterName;
    private String shareBookName;
    private String shareBody;
    /**
     * Book number copied from selectedBookIndex at the start of each SearchTask and sent to the
     * results screen as the bookIndex extra.
     */
    private int selectedBookNo;
    /**
     * Position last chosen in a testament spinner or the tab book spinner. Because row 0 of those
     * lists is a heading, the position doubles as the book's number within the list shown, and
     * SearchTask reads it.
     */
    int selectedBookIndex;
    /**
     * One-based chapter number set by loadSearchResults and read by verse labels, bookmarking,
     * notes, image sharing and the reader intent.
     */
    private int selectedChapter;
    ListView resultsList;
    RadioButton numberRadio, textRadio;
    TextView titleText;
    /**
     * Static, so it can be reached without an instance of this activity; it stays null until
     * onCreate has looked it up.
     */
    public static TextView txtFound;
    LinearLayout wordLayout, numberLayout, adLayout;
    RelativeLayout oldSpinLayout,newSpinLayout,searchLayout,searchSpinLayout,searchLayoutView;
    CardView searchBarCard,spinLayoutCard,gridCard1,gridCard2,gridCard3,gridCard4,gridCard5,gridCard6,
            gridCard7,gridCard8,gridCard9,gridCard10,gridCard11,gridCard12,gridCard13,gridCard14,gridCard15,gridCard16,gridCard17,gridCard18,
            gridCard19,gridCard20,gridCard21,gridCard22,gridCard23,gridCard24,gridCard25,gridCard26,gridCard27, gridCard28,gridCard29,gridCard30,
            gridCard31,gridCard32,gridCard33,gridCard34,gridCard35,
            gridCard37,gridCard38;
    /**
     * Text of the search field when the last search finished; the not-found toast shows it.
     */
    String lastQuery;
    /**
     * Verse texts and version names kept in step, one entry per list row. loadSearchResults adds
     * an "Ad" entry to both lists after every adInterval verses, so list positions include those
     * ad rows.
     */
    ArrayList<String> verseTexts;
    ArrayList<String> verseVersions;
    ArrayList<String> resultTexts = new ArrayList<String>();
    ArrayList<String> resultRefs = new ArrayList<String>();
    ArrayList<String> resultTitles = new ArrayList<String>();
    ArrayList<String> resultBodies = new ArrayList<String>();
    ArrayList<String> resultVersionNames = new ArrayList<String>();
    /**
     * Adapter of the verse list, rebuilt by onResume, loadSearchResults and toggleBookmark;
     * onVerseAction reads its checked rows.
     */
    private VerseAdapter verseAdapter;
    /**
     * Tag of the last key tapped, or -1 after onCreate.
     */
    int lastKeyTag;
    RelativeLayout mainLayout;
    /**
     * Raw TB text of the verse last read by verseText. shareVerses puts it into the link it
     * shares, so after its loop it holds the last checked verse.
     */
    String plainVerseText = "";
    /**
     * Version number read from the cursor row that performAction finds for the reader action.
     */
    int selectedVersion;
    AppSettings settings = AppSettings.getInstance();
    private Animation popupOpenAnim;
    private Animation popupCloseAnim;
    /**
     * Menu buttons and labels are static so that the static showFabMenu and hideFabMenu can
     * animate them. onCreate assigns them, and they stay null until then.
     */
    public static FloatingActionButton notesFab, copyFab, shareFab, gotoFab, bookmarkFab,chapterOptionFab;
    public static   TextView notesLabel, copyLabel, shareLabel, gotoLabel, bookmarkLabel;
    /**
     * When true, onBackPressed, onResume, toggleBookmark and copyVerses set it back to false,
     * clear the adapter's checked rows and play the close animation on the menu.
     */
    Boolean selectionMode = false;
    boolean resultsReady = true;
    int selectedVerseId = -1;
    public static Animation fabOpenAnim, fabCloseAnim;
    /**
     * Whether the chapter option button has opened the menu. It is null until loadSearchResults
     * sets it to false, after which the button click and list item clicks flip it.
     */
    Boolean fabMenuOpen;
    TabLayout tabLayout;
    static int listMode;
    /**
     * Set true by a touch on any book spinner, and reset to false whenever the text radio changes
     * state.
     */
    static boolean spinnerInteracted;
    /**
     * Set true together with spinnerInteracted on every touch of a book spinner.
     */
    public static boolean spinnerTouched;
    /**
     * Position of the last book picked in any of the book spinners.
     */
    static int lastSelectedPosition;
    /**
     * Tab position chosen in the testament tabs: 0 for the Book array list, 1 for the
     * old_testament list, 2 for the new_testament list. It decides which query SearchTask runs and
     * is sent to the results screen.
     */
    static int selectedTestament;
    /**
     * Each testament spinner's first onItemSelected only sets its flag. This way the selection
     * reported when the spinner is first laid out does not load chapters.
     */
    private boolean oldTestamentSelected = false;
    private boolean newTestamentSelected = false;
    Parcelable listState;
    /**
     * Position chosen in the tab book spinner. Row 0 is the heading and makes SearchTask search
     * the whole tab.
     */
    static int selectedBookPosition;
    /**
     * Search results keyed by testament, book index, book position and query text. SearchTask
     * fills it so a repeated search skips the database, and nothing in this class removes entries
     * while the activity lives.
     */
    private Map<String, ArrayList<ArrayList<String>>> searchCache = new HashMap<>();
    /**
     * Verse numbers parsed from the joined id string in performAction, used for bookmarking, link
     * sharing and the notes extra.
     */
    int[] verseIds;
    /**
     * Smallest checked verse number when the action is image share, otherwise 0. It is sent as the
     * verse extra to the image share screen.
     */
    static int selectedVerse;
    /**
     * Set true by addConsonantVirama whenever the last character is not a vowel, and set false
     * after any letter or vowel is added.
     */
    boolean pendingVirama;
    /**
     * Verse row and chapter recorded by performAction for the reader action.
     */
    int selectedVerseIndex, selectedChapterNo;

    //Letter grid
    View.OnClickListener letterClickListener = new View.OnClickListener() {
        // Routes one key tap. Tag 13 adds the pulli to the last consonant and tag 32 deletes one
        // character. Tags 0 to 11 go through appendLetter, so a vowel can merge with the consonant
        // before it; every other tag, 12 included, is appended as it stands. Any exception, such
        // as a view whose tag is not an Integer, is printed and the tap is ignored.
        @Override
        public void onClick(View v) {
            try {
                if (v instanceof TextView) {
                    TextView letterView = (TextView) v;
                    int keyTag = (Integer) letterView.getTag();
                    lastKeyTag = keyTag;

                    // Handle special keys
                    if (keyTag == 13) { // pulli (virama) key
                        // Returns before the switch, so pendingVirama keeps the value
                        // addConsonantVirama gave it.
                        addConsonantVirama();
                        return;
                    }

                    // Backspace also returns early, leaving pendingVirama and the encoding of the
                    // field as they were.
                    if (keyTag == 32) { // backspace
                        deleteLastChar();
                        return;
                    }
                    switch (keyTag) {
                        // Vowels — combined with the preceding consonant
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            Log.d("SSSSS","CALLL LEEEE");
                            // In Unicode mode the key label is already a Unicode letter. In font
                            // mode the label was set through FontConverter.toFont, so it is
                            // converted back with TextConverter.toUnicode before appendLetter
                            // compares it with the vowels table.
                            if (AppSettings.unicodeMode) {
                                appendLetter(letterView.getText().toString());

                            } else {
                                appendLetter(TextConverter.toUnicode(letterView.getText().toString()));
                            }
                            return;

                        // All other letters — direct append
                        default:
                            // Plain letters are appended with no merging. In font mode the
                            // combined text goes through FontConverter.toFont, so the whole field
                            // is written in the same encoding as the keys.
                            String currentText = searchInput.getText().toString();
                            int length = currentText.length();
                            String newText = currentText+letterView.getText();
                            searchInput.setText((AppSettings.unicodeMode) ? newText : FontConverter.toFont(newText));
                            // Moving the cursor to the end after setText keeps the next tap
                            // appending at the end rather than at the start.
                            searchInput.setSelection(searchInput.getText().length());
                            pendingVirama = false;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * Vowel letters that appendLetter may merge with a preceding consonant. isVowel checks only
     * the first twelve entries, so the thirteenth is handled like any other letter.
     */
    String[] vowels = new String[13];
    private boolean wordInputEnabled = false;
    /**
     * Looks up the views, starts in word mode, and wires the radio buttons, spinners, tabs and
     * keys; then it applies the night or day theme and loads an ad. Setup runs inside one try, so
     * a failure part way skips the rest of the wiring, but the theme and ad blocks after it still
     * run. Order matters: the radio listeners are attached after the text radio is checked, and
     * the tab listener after the tabs are added, so neither fires for the startup state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.setClientToken("YOUR_CLIENT_TOKEN");
        // The Facebook SDK is set up here, before the layout is inflated, so ShareDialog is ready
        // when shareVerses uses it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_view);
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The inflated title view is never attached. The back and dashboard lookups made on it
            // are replaced a few lines below by lookups in the activity layout.
            View titleView = inflater.inflate(R.layout.titleview_fav, null);
            resultsList = findViewById(R.id.searchlist);
            adLayout = findViewById(R.id.linear_ad);
            searchLayoutView = findViewById(R.id.header);
            oldSpinLayout = findViewById(R.id.old_spin_lay);
            newSpinLayout = findViewById(R.id.new_spin_lay);
            searchLayout = findViewById(R.id.search_lay);
            titleText = findViewById(com.facebook.R.id.title);
            backButton = titleView.findViewById(R.id.search_backimg);
            dashboardButton = titleView.findViewById(R.id.search_dashboard);
            bibleDb = new BibleDatabase(this);
            bookSpinner = findViewById(R.id.spinner_book);
            chapterSpinner = findViewById(R.id.spinner_chapter);
            verseSpinner = findViewById(R.id.spinner_verse);
            oldTestamentSpinner = findViewById(R.id.srchspinbook_old);
            newTestamentSpinner = findViewById(R.id.srchspinbook_new);
            backButton = findViewById(R.id.search_backimg);
            dashboardButton = findViewById(R.id.search_dashboard);
            txtFound = findViewById(R.id.txt_found);
            bookSelSpinner = findViewById(R.id.book_sel_spin);
            tabLayout = findViewById(R.id.tab_layout);
            spinLayoutCard = findViewById(R.id.spinLayoutCView);
            searchSpinLayout = findViewById(R.id.search_spinlay);
            searchBarCard = findViewById(R.id.seachbar_cv);
            gridCard1 = findViewById(R.id.cv1);
            gridCard2 = findViewById(R.id.cv2);
            gridCard3 = findViewById(R.id.cv3);
            gridCard4 = findViewById(R.id.cv4);
            gridCard5 = findViewById(R.id.cv5);
            gridCard6 = findViewById(R.id.cv6);
            gridCard7 = findViewById(R.id.cv7);
            gridCard8 = findViewById(R.id.cv8);
            gridCard9 = findViewById(R.id.cv9);
            gridCard10 = findViewById(R.id.cv10);
            gridCard11 = findViewById(R.id.cv11);
            gridCard12 = findViewById(R.id.cv12);
            gridCard13 = findViewById(R.id.cv13);
            gridCard14 = findViewById(R.id.cv14);
            gridCard15 = findViewById(R.id.cv15);
            gridCard16 = findViewById(R.id.cv16);
            gridCard17 = findViewById(R.id.cv17);
            gridCard18 = findViewById(R.id.cv18);
            gridCard19 = findViewById(R.id.cv19);
            gridCard20 = findViewById(R.id.cv20);
            gridCard21 = findViewById(R.id.cv21);
            gridCard22 = findViewById(R.id.cv22);
            gridCard23 = findViewById(R.id.cv23);
            gridCard24 = findViewById(R.id.cv24);
            gridCard25 = findViewById(R.id.cv25);
            gridCard26 = findViewById(R.id.cv26);
            gridCard27 = findViewById(R.id.cv27);
            gridCard28 = findViewById(R.id.cv28);
            gridCard29 = findViewById(R.id.cv29);
            gridCard30 = findViewById(R.id.cv30);
            gridCard31 = findViewById(R.id.cv31);
            gridCard32 = findViewById(R.id.cv32);
            gridCard33 = findViewById(R.id.cv33);
            gridCard34 = findViewById(R.id.cv34);
            gridCard35 = findViewById(R.id.cv35);
            gridCard37 = findViewById(R.id.cv37);
            gridCard38 = findViewById(R.id.cv38);
            popupOpenAnim = AnimationUtils.loadAnimation(this, R.anim.popup_open);
            popupCloseAnim = AnimationUtils.loadAnimation(this, R.anim.popup_close);
            listMode = 2;

            notesFab = findViewById(R.id.notes1);
            notesLabel = findViewById(R.id.notes2);
            copyFab = findViewById(R.id.copy1);
            copyLabel = findViewById(R.id.copy2);
            shareFab = findViewById(R.id.share1);
            shareLabel = findViewById(R.id.share2);
            bookmarkFab = findViewById(R.id.bmark1);
            bookmarkLabel = findViewById(R.id.bmark2);
            gotoFab = findViewById(R.id.goto1);
            gotoLabel = findViewById(R.id.goto2);
            chapterOptionFab = findViewById(R.id.chapter_option);
            numberRadio = findViewById(R.id.radio_number);
            textRadio = findViewById(R.id.radio_text);
            wordLayout = findViewById(R.id.linear_word);
            numberLayout = findViewById(R.id.linear_number);
            fabOpenAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_open);
            fabCloseAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.fab_close);
            chapterOptionFab.setImageResource(R.drawable.add_plus_btn);
            // Reads the radio state from the layout before textRadio is checked below. The chapter
            // option button is therefore shown or hidden according to the layout's default check,
            // and hidden when neither radio is checked.
            if(numberRadio.isChecked()) {
                chapterOptionFab.setVisibility(View.VISIBLE);
                chapterOptionFab.startAnimation(fabOpenAnim);
                chapterOptionFab.setImageResource(R.drawable.add_plus_btn);
            } else {
                chapterOptionFab.setVisibility(View.GONE);
                if(notesFab.getVisibility()==View.VISIBLE) {
                    hideFabMenu();
                }
            }
            if(textRadio.isChecked()) {
                chapterOptionFab.setVisibility(View.GONE);
                chapterOptionFab.startAnimation(fabCloseAnim);
                if(notesFab.getVisibility()==View.VISIBLE) {
                    hideFabMenu();
                }
            }
            mainLayout = findViewById(R.id.mainlayout);
            numberRadio = findViewById(R.id.radio_number);
            textRadio = findViewById(R.id.radio_text);
            wordLayout = findViewById(R.id.linear_word);
            numberLayout = findViewById(R.id.linear_number);

            // The single input field that every key handler reads and rewrites in full.
            searchInput = findViewById(R.id.edtSearach);
            // Keys are taken in three rows of 11, 11 and 14 views, giving indices 0 to 35, which
            // match the character positions in tamilLetters.
            letterButtons[0] = (TextView) findViewById(R.id.R1C1);
            letterButtons[1] = (TextView) findViewById(R.id.R1C2);
            letterButtons[2] = (TextView) findViewById(R.id.R1C3);
            letterButtons[3] = (TextView) findViewById(R.id.R1C4);
            letterButtons[4] = (TextView) findViewById(R.id.R1C5);
            letterButtons[5] = (TextView) findViewById(R.id.R1C6);
            letterButtons[6] = (TextView) findViewById(R.id.R1C7);
            letterButtons[7] = (TextView) findViewById(R.id.R1C8);
            letterButtons[8] = (TextView) findViewById(R.id.R1C9);
            letterButtons[9] = (TextView) findViewById(R.id.R1C10);
            letterButtons[10] = (TextView) findViewById(R.id.R1C11);
            letterButtons[11] = (TextView) findViewById(R.id.R2C1);
            letterButtons[12] = (TextView) findViewById(R.id.R2C2);
            letterButtons[13] = (TextView) findViewById(R.id.R2C3);
            letterButtons[14] = (TextView) findViewById(R.id.R2C4);
            letterButtons[15] = (TextView) findViewById(R.id.R2C5);
            letterButtons[16] = (TextView) findViewById(R.id.R2C6);
            letterButtons[17] = (TextView) findViewById(R.id.R2C7);
            letterButtons[18] = (TextView) findViewById(R.id.R2C8);
            letterButtons[19] = (TextView) findViewById(R.id.R2C9);
            letterButtons[20] = (TextView) findViewById(R.id.R2C10);
            letterButtons[21] = (TextView) findViewById(R.id.R2C11);
            letterButtons[22] = (TextView) findViewById(R.id.R3C1);
            letterButtons[23] = (TextView) findViewById(R.id.R3C2);
            letterButtons[24] = (TextView) findViewById(R.id.R3C3);
            letterButtons[25] = (TextView) findViewById(R.id.R3C4);
            letterButtons[26] = (TextView) findViewById(R.id.R3C5);
            letterButtons[27] = (TextView) findViewById(R.id.R3C6);
            letterButtons[28] = (TextView) findViewById(R.id.R3C7);
            letterButtons[29] = (TextView) findViewById(R.id.R3C8);
            letterButtons[30] = (TextView) findViewById(R.id.R3C9);
            letterButtons[31] = (TextView) findViewById(R.id.R3C10);
            letterButtons[32] = (TextView) findViewById(R.id.R3C11);
            letterButtons[33] = (TextView) findViewById(R.id.R3C12);
            letterButtons[34] = (TextView) findViewById(R.id.R3C13);
            letterButtons[35] = (TextView) findViewById(R.id.R3C14);
            // Row four holds the help key, the label that acts as the space key, and the hint
            // text. performSearch also hides or shows the space label.
            helpButton= findViewById(R.id.R4C1);
            headerRightLabel = findViewById(R.id.R4C2);
            TextView test = findViewById(R.id.test);
            searchHintText = findViewById(R.id.R4C3);
            searchButton = findViewById(R.id.btnSearachNumber);
            RelativeLayout spinnerLayout = findViewById(R.id.spinner_layout);
            // Radio labels are converted with TextConverter.toUnicode in Unicode mode and used as
            // stored otherwise, the same rule the key labels follow below.
            if (AppSettings.unicodeMode) {
                numberRadio.setText(TextConverter.toUnicode(getString(R.string.searchno_tamil)));
                textRadio.setText(TextConverter.toUnicode(getString(R.string.searchtxt_tamil)));
            } else {
                numberRadio.setText(getString(R.string.searchno_tamil));
                textRadio.setText(getString(R.string.searchtxt_tamil));
            }
            // Checked before any radio listener exists, so the word-mode listener does not run
            // here. The visibility lines that follow set the same state by hand.
            textRadio.setChecked(true);
            resultsList.setVisibility(View.GONE);
            bookSpinner.setVisibility(View.GONE);
            chapterSpinner.setVisibility(View.GONE);
            verseSpinner.setVisibility(View.GONE);
            spinnerLayout.setVisibility(View.GONE);
            // Number mode shows the spinner row and the verse list, hides the word keyboard and
            // the soft keyboard, then requests an ad. The unchecked transition does nothing.
            numberRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        numberLayout.setVisibility(View.VISIBLE);
                        wordLayout.setVisibility(View.GONE);
                        resultsList.setVisibility(View.VISIBLE);
                        bookSpinner.setVisibility(View.VISIBLE);
                        chapterSpinner.setVisibility(View.VISIBLE);
                        verseSpinner.setVisibility(View.VISIBLE);
                        spinnerLayout.setVisibility(View.VISIBLE);
                        hideKeyboard(SearchActivity.this);
                        loadAd();
                    }
                }
            });

            // Word mode clears the query, shows the keyboard, hides the spinners and list, and
            // closes the chapter option button and its menu if they are visible.
            textRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        searchInput.setText("");
                        wordLayout.setVisibility(View.VISIBLE);
                        resultsList.setVisibility(View.GONE);
                        bookSpinner.setVisibility(View.GONE);
                        chapterSpinner.setVisibility(View.GONE);
                        verseSpinner.setVisibility(View.GONE);
                        spinnerLayout.setVisibility(View.GONE);
                        if (chapterOptionFab.getVisibility() == View.VISIBLE) {
                            chapterOptionFab.setVisibility(View.GONE);
                            chapterOptionFab.startAnimation(fabCloseAnim);
                            if(notesFab.getVisibility()==View.VISIBLE) {
                                hideFabMenu();
                            }
                        }
                        loadAd();

                    }
                    // Runs on both check and uncheck, so any switch between modes clears the
                    // spinner interaction flag.
                    spinnerInteracted =false;
                }
            });
            // The back and dashboard icons both act like the system back key, including its
            // selection-mode handling and interstitial ad.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            dashboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Short book names, converted to the font encoding, fill both bookSpinner and
            // bookSelSpinner. Entry 0 is treated as a heading by loadChapters and by SearchTask.
            List<String> bookNames = new Vector<String>();
            String[] spinData =
                    getResources().getStringArray(R.array.bible_book_short);
            for (int i = 0; i < spinData.length; i++) {
                bookNames.add(FontConverter.toFont(spinData[i]));
            }
            // Returning false lets the spinner still open on the touch; the flags only record that
            // the spinner was touched.
            bookSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    spinnerTouched = true;
                    spinnerInteracted = true;

                    return false;
                }
            });
            // Each book pick loads that book's chapters. loadChapters ignores position 0, so
            // choosing the heading row loads nothing.
            bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {

                    loadChapters(position);
                    lastSelectedPosition = position;
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // The spinner reports its first layout as a selection at position 0, which
            // loadChapters ignores. A real book is only loaded after a person picks one.
            ArrayAdapter<String> dataAdapter = new ThemedArrayAdapter(getApplicationContext(), com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, bookNames);
            dataAdapter.setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
            bookSpinner.setAdapter(dataAdapter);

            bibleDb = new BibleDatabase(this);
            //Image Letter and Array initialization
            vowels[0] = "அ";
            vowels[1] = "ஆ";
            vowels[2] = "இ";
            vowels[3] = "ஈ";
            vowels[4] = "உ";
            vowels[5] = "ஊ";
            vowels[6] = "எ";
            vowels[7] = "ஏ";
            vowels[8] = "ஐ";
            vowels[9] = "ஒ";
            vowels[10] = "ஓ";
            vowels[11] = "ஔ";
            vowels[12] = "ஃ";
            // The keyboard starts with no pending pulli and no last key.
            pendingVirama = false;
            lastKeyTag = -1;
            // The label next to help serves as the space key.
            headerRightLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appendSpace();
                }
            });

            // Each of the 36 keys gets tag i and the shared click listener. A failure on one key
            // is printed and the loop moves on to the next.
            for (int i = 0; i < 36; i++) {
                try {
                    letterButtons[i].setTag(i);
                    // The label of the last key is also copied, font-converted, into the test
                    // view.
                    if (i==35){

                        test.setText(FontConverter.toFont(String.valueOf(tamilLetters.charAt(i))));
                    }
                    // Position 32 of tamilLetters holds a placeholder, so this key shows no text.
                    // In night theme it shows a back-arrow drawable instead.
                    if (i == 32) {
                        letterButtons[i].setText(""); // backspace
                        if (AppSettings.themeMode == 1) {
                            letterButtons[i].setBackground(getResources().getDrawable(R.drawable.baseline_arrow_back_blue_24));
                        }

                    } else if (AppSettings.unicodeMode) {
                        letterButtons[i].setText(String.valueOf(tamilLetters.charAt(i)));
                    } else {

                        // In font mode each key label is the letter passed through
                        // FontConverter.toFont, which is why the vowel path of the click listener
                        // converts labels back to Unicode.
                        letterButtons[i].setText(FontConverter.toFont(String.valueOf(tamilLetters.charAt(i))));
                        Log.d("texttest",FontConverter.toFont(String.valueOf(tamilLetters.charAt(i))));
                    }
                    letterButtons[i].setOnClickListener(letterClickListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Set help and search labels
            if (AppSettings.unicodeMode) {
                // The help and hint labels follow the same encoding rule as the keys.
                helpButton.setText("உதவி");
                searchHintText.setText("குறள் எண் தேடல்");
            } else {
                helpButton.setText(FontConverter.toFont("உதவி"));
                searchHintText.setText(FontConverter.toFont("குறள் எண் தேடல்"));
            }
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHelpDialog();
                }
            });
            // performSearch runs on the UI thread; the database work itself happens in SearchTask.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            performSearch();
                        }
                    });
                }
            });

            // Initialize Bible Book spinner
            try {
                // Each list starts with its heading string and is followed by that testament's
                // book names, so position 0 of each is a heading.
                List<String> oldTestament = new Vector<String>();
                List<String> newTestament = new Vector<String>();
                oldTestament.add(getString(R.string.oldtestament));
                newTestament.add(getString(R.string.newtestament));
                String[] oldTest =
                        getResources().getStringArray(R.array.old_testament);

                for (int i = 0; i < oldTest.length; i++) {
                    oldTestament.add(oldTest[i]);
                }
                String[] newTest =
                        getResources().getStringArray(R.array.new_testament);
                for (int i = 0; i < newTest.length; i++) {
                    newTestament.add(newTest[i]);
                }
                // After the first callback, picking a real book resets the new-testament spinner
                // to its heading, records the position and loads that book's chapters. Picking the
                // heading does nothing.
                oldTestamentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {
                        if (oldTestamentSelected) {
                            if(position!=0) {
                                newTestamentSpinner.setSelection(0);
                                selectedBookIndex = position;
                                loadChapters(position);
                                lastSelectedPosition = position;
                            }
                        } else {
                            oldTestamentSelected = true;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                // Mirror of the old-testament listener; a real pick here resets the old-testament
                // spinner instead.
                newTestamentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {
                        if (newTestamentSelected) {
                            if(position!=0) {
                                oldTestamentSpinner.setSelection(0);
                                selectedBookIndex = position;
                                loadChapters(position);
                                lastSelectedPosition = position;
                            }
                        } else {
                            newTestamentSelected = true;
                        }
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
                oldTestamentSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        spinnerTouched = true;
                        spinnerInteracted = true;
                        return false;
                    }
                });
                newTestamentSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        spinnerTouched = true;
                        spinnerInteracted = true;
                        return false;
                    }
                });
                // The tab book spinner sets the same touch flags as the other book spinners.
                bookSelSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        spinnerTouched = true;
                        spinnerInteracted = true;
                        return false;
                    }
                });

                // Starts with the same short-name list as bookSpinner. fillSpinner replaces this
                // adapter whenever another tab is selected.
                ArrayAdapter<String> bookSelAdapter = new ThemedArrayAdapter(this, com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, bookNames);
                bookSelAdapter.setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
                bookSelSpinner.setAdapter(bookSelAdapter);
                // The first tab added becomes selected before the listener below exists, so
                // onTabSelected does not run at startup. The spinner keeps the adapter set above
                // until the tab changes.
                tabLayout.addTab(tabLayout.newTab().setText("\u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1\u0bae\u0bcd"));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.oldtestament));
                tabLayout.addTab(tabLayout.newTab().setText(R.string.newtestament));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // The tab position becomes selectedTestament and picks the source array: 0
                        // the Book array, 1 old_testament, 2 new_testament. Each name is converted
                        // with TextConverter.toUnicode before fillSpinner adds the heading row.
                        selectedTestament = tab.getPosition();
                        switch (selectedTestament) {
                            case 0:
                                String[] spinData = getResources().getStringArray(R.array.Book);
                                String[] spinnerArray = new String[spinData.length];
                                for (int i = 0; i < spinData.length; i++) {
                                    spinnerArray[i] = TextConverter.toUnicode(spinData[i]);
                                }
                                fillSpinner(bookSelSpinner, spinnerArray);
                                break;
                            case 1:
                                String[] oldTest = getResources().getStringArray(R.array.old_testament);
                                String[] spinnerArrayOT = new String[oldTest.length];
                                for (int i = 0; i < oldTest.length; i++) {
                                    spinnerArrayOT[i] = TextConverter.toUnicode(oldTest[i]);
                                }
                                fillSpinner(bookSelSpinner, spinnerArrayOT);
                                break;
                            case 2:
                                String[] newTest = getResources().getStringArray(R.array.new_testament);
                                String[] spinnerArrayNT = new String[newTest.length];
                                for (int i = 0; i < newTest.length; i++) {
                                    spinnerArrayNT[i] = TextConverter.toUnicode(newTest[i]);
                                }
                                fillSpinner(bookSelSpinner, spinnerArrayNT);
                                break;
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }
                });

                // A pick in the tab book spinner records both the position and the book index,
                // which SearchTask combines with selectedTestament. A non-null item also loads
                // chapters for that position.
                bookSelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Object ob = parent.getItemAtPosition(position);
                        selectedBookPosition = position;
                        if (ob != null) {
                            selectedBookIndex = position;
                            loadChapters(position);
                            lastSelectedPosition = position;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Night theme gives keys 0 to 13 black backgrounds and the rest dark, and recolours the
        // grid cards, layouts and labels to match. Keys 13 and 32 are given drawables further
        // down, which replace their colour.
        if (AppSettings.themeMode == 1) {
            try {
                letterButtons[0].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[1].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[2].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[3].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[4].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[5].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[6].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[7].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[8].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[9].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[10].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[11].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[12].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[13].setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                letterButtons[14].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[15].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[16].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[17].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[18].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[19].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[20].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[21].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[22].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[23].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[24].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[25].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[26].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[27].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[28].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[29].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[30].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[31].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[33].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[34].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                letterButtons[35].setBackgroundColor(ContextCompat.getColor(this, R.color.dark));


                gridCard1.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard2.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard3.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard4.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard5.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard6.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard7.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard8.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard9.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard10.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard11.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard12.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard13.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard14.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard15.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard16.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard17.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard18.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard19.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard20.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard21.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard22.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard23.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard24.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard25.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard26.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard27.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard28.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard29.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard30.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard31.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard32.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard33.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard34.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard35.setBackgroundColor(ContextCompat.getColor(this, R.color.dark));
                gridCard37.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                gridCard38.setBackgroundColor(ContextCompat.getColor(this, R.color.black));


                searchSpinLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                //Keyboard txt color
                letterButtons[0].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[1].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[2].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[3].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[4].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[5].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[6].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[7].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[8].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[9].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[10].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[11].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[12].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                // Keys 13 and 32 are left out of the text colouring because they are shown as
                // drawables.
                letterButtons[14].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[15].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[16].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[17].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[18].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[19].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[20].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[21].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[22].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[23].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[24].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[25].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[26].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[27].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[28].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[29].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[30].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[31].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[33].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[34].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));
                letterButtons[35].setTextColor(ContextCompat.getColor(this, R.color.night_mode_white));

                helpButton.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
                headerRightLabel.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));

                //Main BG color
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
                searchLayoutView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode2));
                searchInput.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                helpButton.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode2));
                headerRightLabel.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                searchBarCard.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                oldSpinLayout.setBackground(getResources().getDrawable(R.drawable.roundedcorner_black));
                newSpinLayout.setBackground(getResources().getDrawable(R.drawable.roundedcorner_black));
                spinLayoutCard.setBackground(getResources().getDrawable(R.drawable.black_spinnercv));
                searchLayout.setBackground(getResources().getDrawable(R.drawable.black_spinnercv));
                newSpinLayout.setBackground(getResources().getDrawable(R.drawable.roundedcorner_black));
                // The pulli key and the backspace key get icon drawables instead of a background
                // colour.
                letterButtons[13].setBackground(getResources().getDrawable(R.drawable.dotbuttnblue));
                letterButtons[32].setBackground(getResources().getDrawable(R.drawable.baseline_arrow_back_blue_24));
                numberRadio.setTextColor(ContextCompat.getColor(this, R.color.white));
                textRadio.setTextColor(ContextCompat.getColor(this, R.color.white));
                titleText.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // The day theme looks up the main layout again and recolours only when it is found.
            mainLayout = findViewById(R.id.mainlayout);
            if (mainLayout != null) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                searchLayoutView.setBackgroundColor(Color.parseColor("#d1e6ff"));
                numberRadio.setTextColor(ContextCompat.getColor(this, R.color.night_mode));
                textRadio.setTextColor(ContextCompat.getColor(this, R.color.night_mode2));
                titleText.setTextColor(Color.BLACK);
            }

        }
        // Ad style "1" shows a banner; any other value shows a native ad in the same layout. A
        // missing setting is caught and printed.
        try {
            if (AppSettings.adStyle.equalsIgnoreCase("1")) {
                AppSettings.showBanner(this, adLayout, AppSettings.bannerAdId, AppSettings.adPlacement);
            } else {
                AppSettings.showNativeAd(this, adLayout, AppSettings.nativeAdId, AppSettings.adPlacement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an ad request through the usage logger unless ads are turned off. Failures are printed
     * and ignored.
     */
    private void loadAd() {
        try {
            if (AppSettings.adsDisabled) {
                return;
            }
            logging.ActionLogBuilder.AdRequestBuilder adRequestBuilder = new logging.ActionLogBuilder.AdRequestBuilder();
            AppSettings.usageLogger.loadAd(adRequestBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when number mode is chosen, so the soft keyboard closes as the spinners appear.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }
    /**
     * Reads the field, puts it in the font encoding when the field holds Unicode, trims it, strips
     * a few markup fragments and starts SearchTask on the thread pool with tab value 1. The space
     * key stays visible only while the trimmed query is not empty.
     */
    private void performSearch() {
        try {
            final String raw = searchInput.getText().toString();

            // In font mode the field is already written through FontConverter.toFont, so in both
            // modes the query that reaches SearchTask is in the font encoding.
            final String searchQuery = (AppSettings.unicodeMode) ? FontConverter.toFont(raw) : raw;
            String query = searchQuery.trim();
            if(!query.equalsIgnoreCase("")) {
                headerRightLabel.setVisibility(View.VISIBLE);
            } else {headerRightLabel.setVisibility(View.GONE);}
            // Only these exact fragments are removed. " </b> " matches only with a space on each
            // side.
            query = query.replaceAll("<br>", "");
            query = query.replaceAll(" </b> ", "");
            query = query.replaceAll(" <i></i> ", "");
            // An empty query is still handed to SearchTask; its rows, or the not-found toast, come
            // back in onPostExecute.
            new SearchTask(query,1).executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    // Combines a typed vowel with the preceding consonant (or pulli consonant)
    private void appendLetter(String letter) {
        // Merges a typed vowel into the text. If the last character is a listed consonant, it is
        // replaced by that consonant with the vowel's sign. In Unicode mode, 'அ' after a consonant
        // with pulli turns the pair back into the bare consonant. Otherwise the vowel is appended;
        // non-vowels are always appended unchanged. The comparisons use FontConverter.encode with
        // type 0 in Unicode mode and 1 in font mode, so the last character is matched in whatever
        // encoding the field holds.
        try {
            String currentText = searchInput.getText().toString();
            String str = "";
            // Empty text leaves str empty, so no branch matches and the vowel is simply appended.
            if (currentText.length() >= 1) {
                str = "" + currentText.charAt(currentText.length() - 1);
            }
            int type =(AppSettings.unicodeMode == true)? 0:1;
            // Number of characters dropped from the end when a merge happens: 1 replaces the last
            // consonant, 2 replaces a consonant together with its pulli.
            int trim = 1;
            Boolean vowelInput = isVowel(letter);

            if (vowelInput) {
                Log.d("SSSSS","in calll");
                if (letter.equals("\u0b85")) { // 'அ'
                    if (type == 0 && currentText.length() >= 2 && currentText.endsWith("\u0bcd")) {
                        str = currentText.substring(currentText.length() - 2);
                        trim = 2;
                    }
                    // Each consonant-with-pulli pair maps back to its bare consonant. In font mode
                    // the single last character is compared against the font encoding of the pair.
                    if (str.equals(FontConverter.encode("\u0b95\u0bcd", type))) {
                        str = "\u0b95";
                    } else if (str.equals(FontConverter.encode("\u0b99\u0bcd", type))) {
                        str = "\u0b99";
                    } else if (str.equals(FontConverter.encode("\u0b9a\u0bcd", type))) {
                        str = "\u0b9a";
                    } else if (str.equals(FontConverter.encode("\u0b9e\u0bcd", type))) {
                        str = "\u0b9e";
                    } else if (str.equals(FontConverter.encode("\u0b9f\u0bcd", type))) {
                        str = "\u0b9f";
                    } else if (str.equals(FontConverter.encode("\u0ba3\u0bcd", type))) {
                        str = "\u0ba3";
                    } else if (str.equals(FontConverter.encode("\u0ba4\u0bcd", type))) {
                        str = "\u0ba4";
                    } else if (str.equals(FontConverter.encode("\u0ba8\u0bcd", type))) {
                        str = "\u0ba8";
                    } else if (str.equals(FontConverter.encode("\u0ba9\u0bcd", type))) {
                        str = "\u0ba9";
                    } else if (str.equals(FontConverter.encode("\u0baa\u0bcd", type))) {
                        str = "\u0baa";
                    } else if (str.equals(FontConverter.encode("\u0bae\u0bcd", type))) {
                        str = "\u0bae";
                    } else if (str.equals(FontConverter.encode("\u0baf\u0bcd", type))) {
                        str = "\u0baf";
                    } else if (str.equals(FontConverter.encode("\u0bb0\u0bcd", type))) {
                        str = "\u0bb0";
                    } else if (str.equals(FontConverter.encode("\u0bb2\u0bcd", type))) {
                        str = "\u0bb2";
                    } else if (str.equals(FontConverter.encode("\u0bb3\u0bcd", type))) {
                        str = "\u0bb3";
                    } else if (str.equals(FontConverter.encode("\u0bb5\u0bcd", type))) {
                        str = "\u0bb5";
                    } else if (str.equals(FontConverter.encode("\u0bb4\u0bcd", type))) {
                        str = "\u0bb4";
                    } else if (str.equals(FontConverter.encode("\u0bb1\u0bcd", type))) {
                        str = "\u0bb1";
                    } else if (str.equals(FontConverter.encode("\u0bb9\u0bcd", type))) {
                        str = "\u0bb9";
                    } else if (str.equals(FontConverter.encode("\u0bb7\u0bcd", type))) {
                        str = "\u0bb7";
                    } else if (str.equals(FontConverter.encode("\u0bb8\u0bcd", type))) {
                        str = "\u0bb8";
                    } else if (str.equals(FontConverter.encode("\u0b9c\u0bcd", type))) {
                        str = "\u0b9c";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bcd";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bcd";
                    } else {
                        // Falling back to the letter itself marks "no merge", which the check
                        // after the chain relies on.
                        str = letter; // no match
                    }
                }
                else if (letter.equals("\u0b86")) { // 'ஆ'
                    Log.d("SSSSS"+"\u0b86\u0b86\u0b86\u0b86","in calll");
                    Log.d("str1111","-"+str);
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bbe";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bbe";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b87")) { // 'இ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bbf";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bbf";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b88")) { // 'ஈ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bc0";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bc0";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b89")) { // 'உ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bc1";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bc1";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b8a")) { // 'ஊ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bc2";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bc2";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b8e")) { // 'எ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bc6";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bc6";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b8f")) { // 'ஏ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bc7";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bc7";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b90")) { // 'ஐ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bc8";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bc8";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b92")) { // 'ஒ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bca";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bca";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b93")) { // 'ஓ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bcb";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bcb";
                    } else {
                        str = letter;
                    }
                }
                else if (letter.equals("\u0b94")) { // 'ஔ'
                    if (str.equals(FontConverter.encode("\u0b95", type))) {
                        str = "\u0b95\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                        str = "\u0b99\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                        str = "\u0b9a\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                        str = "\u0b9e\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                        str = "\u0b9f\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                        str = "\u0ba3\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                        str = "\u0ba4\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                        str = "\u0ba8\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                        str = "\u0ba9\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                        str = "\u0baa\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                        str = "\u0bae\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                        str = "\u0baf\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                        str = "\u0bb0\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                        str = "\u0bb2\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                        str = "\u0bb3\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                        str = "\u0bb5\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                        str = "\u0bb4\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                        str = "\u0bb1\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                        str = "\u0bb9\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                        str = "\u0bb7\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                        str = "\u0bb8\u0bcc";
                    } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                        str = "\u0b9c\u0bcc";
                    } else {
                        str = letter;
                    }
                }
                // A combined letter replaces the last character; a lone vowel is appended
                if (!str.equals(letter)) {
                    // A merge removes trim characters from the end. One-character text with trim 1
                    // becomes empty before the merged letter is added.
                    if (currentText.length() >= 1) {
                        currentText = currentText.substring(0, currentText.length() - trim);
                    } else {
                        currentText = "";
                    }
                }
                str = currentText + str;
            }else {
                // Non-vowel input is placed on the end without any merging.
                str = currentText + letter;
            }
            // The rebuilt text is written back in the field's encoding and the cursor moved to the
            // end, so the next key appends there.
            final String finalText = (AppSettings.unicodeMode) ? str : FontConverter.toFont(str);
            searchInput.setText(finalText);
            searchInput.setSelection(searchInput.getText().length());
            pendingVirama = false;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only for an exact match with one of the first twelve entries of vowels. The thirteenth
     * entry, consonants and the empty string return false.
     */
    private boolean isVowel(String letter)
    {
        for (int i=0; i < 12 ; i++) {
            if (letter.equals(vowels[i])) {
                Log.d("SSSSS","INSIDER IS VO TRUER");
                return true;
            }
        }
        return false;
    }

    // Adds the pulli (virama) to the last consonant
    private void addConsonantVirama() {
        try {
            String currentText = searchInput.getText().toString();
            // Only the final character is examined, so a consonant that already carries a vowel
            // sign or pulli ends in that sign and matches nothing below.
            String str = "" + currentText.charAt(currentText.length() - 1);
            int type =(AppSettings.unicodeMode == true)? 0:1;
            Boolean vowelInput = isVowel(str);
            if (!vowelInput) {
                // Set before the consonant match, so it becomes true even when the last character
                // turns out not to be a listed consonant.
                pendingVirama = true;
                Log.d("ddddd","inssssvooee");
                // Match only if last character is a consonant
                if (str.equals(FontConverter.encode("\u0b95", type))) {
                    str = "\u0b95\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0b99", type))) {
                    str = "\u0b99\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0b9a", type))) {
                    str = "\u0b9a\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0b9e", type))) {
                    str = "\u0b9e\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0b9f", type))) {
                    str = "\u0b9f\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0ba3", type))) {
                    str = "\u0ba3\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0ba4", type))) {
                    str = "\u0ba4\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0ba8", type))) {
                    str = "\u0ba8\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0ba9", type))) {
                    str = "\u0ba9\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0baa", type))) {
                    str = "\u0baa\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bae", type))) {
                    str = "\u0bae\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0baf", type))) {
                    str = "\u0baf\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb0", type))) {
                    str = "\u0bb0\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb2", type))) {
                    str = "\u0bb2\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb3", type))) {
                    str = "\u0bb3\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb5", type))) {
                    str = "\u0bb5\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb4", type))) {
                    str = "\u0bb4\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb1", type))) {
                    str = "\u0bb1\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb9", type))) {
                    str = "\u0bb9\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb7", type))) {
                    str = "\u0bb7\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0bb8", type))) {
                    str = "\u0bb8\u0bcd";
                } else if (str.equals(FontConverter.encode("\u0b9c", type))) {
                    str = "\u0b9c\u0bcd";
                }

                String newText = (currentText.length() > 1)
                        ? currentText.substring(0, currentText.length() - 1)
                        : "";

                final String finalText = newText + str;

                // In font mode the whole text is converted again with FontConverter.toFont before
                // it is shown.
                searchInput.setText((AppSettings.unicodeMode) ? finalText : FontConverter.toFont(finalText));

                searchInput.setSelection(searchInput.getText().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes one UTF-16 character from the end, so a consonant carrying a vowel sign or pulli
     * loses only the sign on the first tap. The result is written back as is, with no encoding
     * conversion, and empty text stays empty.
     */
    private void deleteLastChar() {
        try {
            String currentText = searchInput.getText().toString();
            Log.d("ASSS",currentText);
            String newText;

            if (currentText.length() >= 1) {
                newText = currentText.substring(0, currentText.length() - 1);
            } else {
                newText = "";
            }
            Log.d("BSSS",newText);
            searchInput.setText(newText);
            searchInput.setSelection(searchInput.getText().length());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Appends one space and moves the cursor to the end; it is the click action of the label
     * beside help.
     */
    private void appendSpace() {
        try {
            String currentText = searchInput.getText().toString()+" ";

            searchInput.setText(currentText);
            searchInput.setSelection(searchInput.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows a dialog whose only content is a TextView with the help drawable as its background. It
     * cannot be cancelled by touching outside, so the OK button is the only way to close it.
     */
    private void showHelpDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final TextView textView = new TextView(this);
        LinearLayout lay = new LinearLayout(getApplicationContext());
        lay.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        parms.gravity=Gravity.CENTER;
        textView.setBackgroundResource(R.drawable.help);
        textView.setGravity(Gravity.CENTER);
        lay.addView(textView,parms);
        dialog.setView(lay);
        dialog.setMessage("")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = dialog.create();
        alert.setTitle("  ");
        alert.setIcon(R.drawable.icon);
        alert.show();
    }

    private void fillSpinner(Spinner spinner, String[] items) {
        // All three tabs feed the same spinner through this, which replaces its adapter each time.
        // The previous selection is not kept.
        // Position 0 is the heading, as in the first book list, so a position is the book's
        // number within the tab and 0 searches the whole tab.
        List<String> list = new Vector<String>(java.util.Arrays.asList(items));
        // The heading row is the first entry of bible_book_short converted to Unicode. Unlike the
        // other spinners, this adapter is a plain ArrayAdapter with the spinner_text layout.
        list.add(0, TextConverter.toUnicode(getResources().getStringArray(R.array.bible_book_short)[0]));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_text, android.R.id.text1, list);
        adapter.setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Request code 5 is the results screen opened by openSearchResults; returning from it runs
     * onBackPressed, so this screen closes too unless selection mode is on. Request 10 with an OK
     * result and data puts the first speech match into the field and searches it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            onBackPressed();
        }else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            try {
                // An empty or missing match list makes this throw; the catch prints the exception
                // and nothing is searched.
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                searchInput.setText(result.get(0));
                performSearch();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * In selection mode, back only clears the checked rows and plays the closing animation on the
     * menu. Otherwise an interstitial ad is shown when one is loaded and the user is not ad-free,
     * and super then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(selectionMode){
            selectionMode=false;
            verseAdapter.resetChecked();
            verseAdapter.notifyDataSetChanged();
            notesFab.startAnimation(fabCloseAnim);
            notesLabel.startAnimation(fabCloseAnim);
            copyFab.startAnimation(fabCloseAnim);
            copyLabel.startAnimation(fabCloseAnim);
            bookmarkFab.startAnimation(fabCloseAnim);
            bookmarkLabel.startAnimation(fabCloseAnim);
            gotoFab.startAnimation(fabCloseAnim);
            gotoLabel.startAnimation(fabCloseAnim);
            // The menu buttons are made unclickable here, but their visibility is not changed in
            // this branch.
            gotoFab.setClickable(false);
            gotoLabel.setClickable(false);
            notesFab.setClickable(false);
            notesLabel.setClickable(false);
            copyFab.setClickable(false);
            copyLabel.setClickable(false);
            bookmarkFab.setClickable(false);
            bookmarkLabel.setClickable(false);
        }else {

            // The ad event is logged under this name each time the interstitial is shown from this
            // screen.
            if (AppSettings.interstitialAd != null && !AppSettings.isAdFree(this)) {
                AppSettings.interstitialAd.show(this);
                AppSettings.logAdEvent(this, "WordSearchAd");
            }
            super.onBackPressed();
        }
    }
    @Override
    protected void onDestroy() {
        // The shared cursor and the database are closed here. The last cursor assigned to the
        // cursor field by load methods ends here.
        super.onDestroy();
        try {
            // The cursor is closed before the database. An exception while closing the cursor
            // jumps to the catch, so the database is then left open.
            if (cursor != null) {
                cursor.close();
            }
            if (bibleDb != null) {
                bibleDb.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * When a book and chapter are set, rebuilds the verse list and bookmark texts from the
     * database, then leaves selection mode and reapplies the theme colours. It restores the list's
     * saved scroll state when there is one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if ((selectedBook != -1) &&
                    (selectedChapter != -1)) {
                if (cursor != null) {
                    cursor.close();
                }
                // Uses the same book, chapter and verse filter that loadSearchResults stored last.
                cursor = bibleDb.getVerses(selectedBook,
                        selectedChapter,
                        selectedVerseFilter);
                verseTexts = new ArrayList<String>();
                verseVersions = new ArrayList<>();
                // Unlike loadSearchResults, no "Ad" rows are added here, so list rows match cursor
                // rows one to one.
                if (cursor.moveToFirst()){
                    do {
                        String textStr = cursor.getString(cursor.getColumnIndex("TB"));
                        textStr = textStr.replace("<br>", "");
                        verseTexts.add(textStr);
                        String versionName = cursor.getString(cursor.getColumnIndex("Version"));
                        versionName = versionName.replace("<br>", "");
                        verseVersions.add(versionName);
                    } while (cursor.moveToNext());
                }
                ArrayList<String> bookmarkedTexts = new ArrayList<String>();
                // Each bookmark cursor is read fully and closed. The adapter gets only their TB
                // texts with <br> removed, and an error part way is ignored.
                List<Cursor> bookmarkedVerses = bibleDb.getBookmarkedVerses();
                try {
                    for (int i = 0; i < bookmarkedVerses.size(); i++) {
                        Cursor bmCur = bookmarkedVerses.get(i);
                        if (bmCur.moveToFirst()) {
                            do {
                                String bookmarkText = bmCur.getString(bmCur.getColumnIndex("TB"));
                                bookmarkText = bookmarkText.replace("<br>", "");
                                bookmarkedTexts.add(bookmarkText);
                            } while (bmCur.moveToNext());
                        }
                        bmCur.close();
                    }
                } catch (Exception e){}
                // A new adapter is built from the fresh lists and set on the list, replacing the
                // previous one.
                verseAdapter = new VerseAdapter(SearchActivity.this, verseTexts, bookmarkedTexts, verseVersions);
                resultsList.setAdapter(verseAdapter);
            }

            if (selectionMode) {
                selectionMode = false;
                verseAdapter.resetChecked();
                verseAdapter.notifyDataSetChanged();
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                gotoFab.startAnimation(fabCloseAnim);
                gotoLabel.startAnimation(fabCloseAnim);
                gotoFab.setClickable(false);
                gotoLabel.setClickable(false);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Colours are reapplied on every resume, so the current AppSettings.themeMode takes effect
        // each time the screen returns.
        if (AppSettings.themeMode == 1) {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
            searchInput.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            oldSpinLayout.setBackground(getResources().getDrawable(R.drawable.roundedcorner_black));
            newSpinLayout.setBackground(getResources().getDrawable(R.drawable.roundedcorner_black));
            searchBarCard.setBackground(getResources().getDrawable(R.drawable.black_searchbar_cv));
            searchLayout.setBackground(getResources().getDrawable(R.drawable.black_spinnercv));
            numberRadio.setTextColor(ContextCompat.getColor(this, R.color.white));
            textRadio.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            numberRadio.setTextColor(ContextCompat.getColor(this, R.color.black));
            textRadio.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        // listState is restored only when it holds a saved state, after the list takes focus.
        if(listState!=null){
            resultsList.requestFocus();
            resultsList.onRestoreInstanceState(listState);
        }
    }
    /**
     * Plays the open animation on the notes, copy and bookmark buttons and their labels, then
     * makes them visible and clickable; the goto button is not part of this menu. It needs the
     * static views set by onCreate; before that the null access is caught and printed.
     */
    public static void showFabMenu() {
        try {
            notesFab.startAnimation(fabOpenAnim);
            notesLabel.startAnimation(fabOpenAnim);
            copyFab.startAnimation(fabOpenAnim);
            copyLabel.startAnimation(fabOpenAnim);
            bookmarkFab.startAnimation(fabOpenAnim);
            bookmarkLabel.startAnimation(fabOpenAnim);
            notesFab.setVisibility(View.VISIBLE);
            notesLabel.setVisibility(View.VISIBLE);
            copyLabel.setVisibility(View.VISIBLE);
            copyFab.setVisibility(View.VISIBLE);
            bookmarkFab.setVisibility(View.VISIBLE);
            bookmarkLabel.setVisibility(View.VISIBLE);
            notesFab.setClickable(true);
            notesLabel.setClickable(true);
            copyFab.setClickable(true);
            copyLabel.setClickable(true);
            bookmarkFab.setClickable(true);
            bookmarkLabel.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reverse of showFabMenu: close animation, then gone and unclickable. The list click handler
     * treats bookmarkFab's current animation as the menu's open or closed state, so this close
     * animation also marks the menu as closed there.
     */
    public static void hideFabMenu() {
        try {
            notesFab.startAnimation(fabCloseAnim);
            notesLabel.startAnimation(fabCloseAnim);
            copyFab.startAnimation(fabCloseAnim);
            copyLabel.startAnimation(fabCloseAnim);
            bookmarkFab.startAnimation(fabCloseAnim);
            bookmarkLabel.startAnimation(fabCloseAnim);
            notesFab.setVisibility(View.GONE);
            notesLabel.setVisibility(View.GONE);
            copyLabel.setVisibility(View.GONE);
            copyFab.setVisibility(View.GONE);
            bookmarkFab.setVisibility(View.GONE);
            bookmarkLabel.setVisibility(View.GONE);
            notesFab.setClickable(false);
            notesLabel.setClickable(false);
            copyFab.setClickable(false);
            copyLabel.setClickable(false);
            bookmarkFab.setClickable(false);
            bookmarkLabel.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on "~", parses each part and bubble-sorts ascending. Java's split drops trailing
     * empty strings, so "7~3~" gives [7, 3], then [3, 7]. A non-numeric part, or an empty input,
     * throws NumberFormatException to the caller.
     */
    public int[] parseSortedIds(String input) {
        // Split string by "~" separator
        String[] parts = input.split("~");
        int[] numbers = new int[parts.length];

        // Convert string segments to integers
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }

        // Sort array (ascending order)
        for (int i = 0; i < numbers.length - 1; i++) {
            // Each pass carries the largest remaining value to the end, so the inner bound shrinks
            // by one per pass.
            for (int j = 1; j < numbers.length - i; j++) {
                if (numbers[j - 1] > numbers[j]) {
                    int temp = numbers[j - 1];
                    numbers[j - 1] = numbers[j];
                    numbers[j] = temp;
                }
            }
        }
        return numbers; // return sorted array
    }

    /**
     * The action is 1 copy, 3 share as image, 4 bookmark, 6 open in reader. Any
     * other value (the notes button passes 5) opens notes. With nothing checked, only a toast is
     * shown.
     */
    public void onVerseAction(int action) {
        // Builds a "~"-joined string from the adapter's checked keys, sorts it, and for each
        // checked entry appends the verse text and its bold reference in HTML while recording the
        // id. Worked case: keys 3 and 7 give "7~3~", sorted to [3, 7], so joinedIds is "3~7~" and
        // performAction receives 7 as its id.
        try {

            SparseBooleanArray ids = verseAdapter.getCheckedIds();
            if (ids.size() != 0) {
                String idStr = "";
                // The reverse order does not matter because parseSortedIds sorts the numbers
                // afterwards.
                for (int i = (ids.size()-1); i >= 0; i--) {
                    idStr += ids.keyAt(i) + "~";
                }
                int[] sortedIds = null;
                if (!idStr.equalsIgnoreCase("")) {
                    sortedIds = parseSortedIds(idStr);
                }
                selectedVerse = 0;
                // Only image share needs a single verse, and it takes the smallest checked one.
                if(action==3) {
                    selectedVerse = sortedIds[0];
                }
                String result = "";
                String joinedIds = "";

                // A SparseBooleanArray keeps its keys in ascending order, the same order as
                // sortedIds, so index i refers to the same verse in both. Entries whose value is
                // false are skipped.
                for (int i = 0; i < ids.size(); i++) {
                    if (ids.valueAt(i)) {
                        selectedVerseId = sortedIds[i];
                        verseAdapter.setSelectedPosition(0);
                        // Each verse adds its text, then its bold reference and blank lines. This
                        // HTML is the text used for copying, image sharing and notes.
                        result += verseText(selectedVerseId) + "<br><br><b>" + verseLabel(selectedVerseId) + "</b><br><br>";
                        joinedIds += selectedVerseId + "~";
                    }
                }
                // Mode 2 makes performAction parse joinedIds into verseIds; the id argument is the
                // last checked verse.
                performAction(selectedVerseId, 2, result, joinedIds, action);
            } else {
                Toast.makeText(this, "Please Select Verse", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id argument is only used when mode is not 2, and onVerseAction always passes 2. The
     * action argument is as listed for onVerseAction.
     */
    private void performAction(int id, int mode, String text, String joinedIds, int action) {
        // Re-enables the spinners, list and header icons, then, in mode 2, parses the joined ids
        // into verseIds before dispatching on action. Action 4 toggles each id in turn, 3 shares
        // one image of the combined text, 1 copies it, 2 shares a link built from verseIds, 6
        // opens the reader, and any other value opens notes.
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultsList.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        if (mode == 2) {
            // A trailing "~" adds no extra token, because split drops trailing empty strings.
            String[] tokens = joinedIds.split("~");
            int[] ids = new int[tokens.length];
            for (int i = 0; i< tokens.length; i++) {
                ids[i]  = Integer.parseInt(tokens[i]);
            }
            verseIds = ids;
        }
        if (action == 4) {
            if (mode == 2) {
                // Each verse is toggled separately; toggleBookmark decides which verse number is
                // actually used.
                for(int i=0;i<verseIds.length;i++){
                    toggleBookmark(verseIds[i]);
                }
            } else {
                toggleBookmark(id);
            }
        } else if (action == 3) {
            shareVerse(text);
        } else if (action == 1) {
            copyVerses(text);
        } else if (action == 2) {
            shareVerses(verseIds);
        } else if (action == 6) {
            // Checked rows are cleared before leaving for the reader.
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultsList.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            verseAdapter.resetChecked();
            verseAdapter.notifyDataSetChanged();
            selectedVerseIndex = id;
            try {
                // Walks the shared cursor to row index id and copies its Book, Chapter and Version
                // into the selected fields. If id is past the last row, the locals stay at -1 and
                // nothing is stored. Any exception here is ignored so the reader still opens.
                if (cursor != null) {
                    cursor.moveToFirst();
                    short book = -1, chapter = -1, version = -1;
                    int row = 0;
                    if (cursor.getCount() >= 1) {

                        do {
                            if (row == id) {
                                book = cursor.getShort(cursor.getColumnIndex("Book"));
                                chapter = cursor.getShort(cursor.getColumnIndex("Chapter"));
                                version = cursor.getShort(cursor.getColumnIndex("Version"));
                                selectedBookIndex = book;
                                selectedChapterNo = chapter;
                                selectedVersion = version;
                                break;
                            }
                            row++;
                        } while (cursor.moveToNext());
                    }
                    if (version != -1 && book != -1 && chapter != -1) {
                        String bookShort = getResources().getStringArray(R.array.bible_book_short)[book - 1];
                    }
                }
            }catch (Exception ex){}
            // The reader gets the book as a string, the chapter number and the verse row id, with
            // verseofday_check set to true.
            Intent intent = new Intent(SearchActivity.this, BibleDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Bindex", "" + selectedBook);
            bundle.putInt("Bspos", selectedChapter);
            bundle.putInt("flag_verse", id);
            bundle.putBoolean("verseofday_check", true);
            intent = intent.putExtras(bundle);
            startActivity(intent);
        } else {
            openNotes(text);
        }
    }
    /**
     * Opens NotesActivity with the current book and chapter, the parsed verseIds and the combined
     * HTML text, with notes_boolean set to true. The spinners and list are re-enabled first.
     */
    private void openNotes(String text) {
        try {
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultsList.setEnabled(true);
            Intent notesActivity = new Intent(SearchActivity.this, NotesActivity.class);
            Bundle bundle = new Bundle();
            int book = selectedBook;
            bundle.putInt("book", book);
            bundle.putInt("chap", selectedChapter);
            bundle.putIntArray("verse", verseIds);
            bundle.putString("notes", text);
            bundle.putBoolean("notes_boolean", true);
            notesActivity = notesActivity.putExtras(bundle);
            startActivity(notesActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens SearchListActivity with request code 5. The result rows travel through
     * AppSettings.searchResults, which onPostExecute sets just before this call; the intent
     * carries only the tab flag, the book number and the selected testament tab.
     */
    private void openSearchResults(ArrayList<String>  bodies,
                                   ArrayList<String>  refs,
                                   ArrayList<String>  texts,
                                   ArrayList<String>  versionNames,
                                   ArrayList<String>  titles,
                                   int resultsTestamentTab,
                                   String lastQuery) {
        try {
            ArrayList<ArrayList<String>> searchResults = new ArrayList<>();
            Bundle extras = new Bundle();
            extras.putInt("flag", resultsTestamentTab);
            Intent intent;
            intent = new Intent(this, SearchListActivity.class);
            intent.putExtra("bookIndex", selectedBookNo);
            intent.putExtra("selectedTab", selectedTestament);
            intent = intent.putExtras(extras);
            startActivityForResult(intent, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Toggles one bookmark through the database, shows the returned message, and rebuilds the
     * adapter with fresh bookmark texts and the current verse lists. It then clears checks and
     * leaves selection mode. Every exception is swallowed without printing.
     */
    private void toggleBookmark(int index) {
        try {
            // Example: with filter -1 and index 7, verse 7 is toggled; with filter 5, verse 5 is
            // toggled whatever index is passed.
            int ver = (selectedVerseFilter != -1) ? selectedVerseFilter : index;

            String bookmarked = bibleDb.toggleBookmark(selectedBook, selectedChapter, ver, 0);

            // If the database returns null, this call throws and control goes to the silent catch
            // before the toast.
            bookmarked.length();
            Toast.makeText(getApplicationContext(), bookmarked, Toast.LENGTH_LONG).show();
            //verse Adapter
            ArrayList<String> bookmarkedTexts = new ArrayList<>();
            List<Cursor> bookmarkedVerses = bibleDb.getBookmarkedVerses();
            try {
                for (int i = 0; i < bookmarkedVerses.size(); i++) {
                    Cursor bmCur = bookmarkedVerses.get(i);
                    if (bmCur.moveToFirst()) {
                        do {
                            String bookmarkText = bmCur.getString(bmCur.getColumnIndex("TB"));
                            bookmarkText = bookmarkText.replace("<br>", "");
                            bookmarkedTexts.add(bookmarkText);
                        } while (bmCur.moveToNext());
                    }
                    bmCur.close();
                }
            } catch (Exception e) {
            }
            // The adapter reuses verseTexts and verseVersions as they are, so ad rows added by
            // loadSearchResults stay in place.
            verseAdapter = new VerseAdapter(SearchActivity.this, verseTexts, bookmarkedTexts, verseVersions);
            resultsList.setAdapter(verseAdapter);
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultsList.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            verseAdapter.resetChecked();
            verseAdapter.notifyDataSetChanged();
            if (selectionMode) {
                selectionMode = false;
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                gotoFab.startAnimation(fabCloseAnim);
                gotoLabel.startAnimation(fabCloseAnim);
                gotoFab.setClickable(false);
                gotoLabel.setClickable(false);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        } catch (Exception e) {

        }
    }
    /**
     * Flattens the HTML with Html.fromHtml, strips "~" and leftover tag text, converts the result
     * to Unicode and puts it on the clipboard; it then clears checks and leaves selection mode.
     * Exceptions after the conversion are ignored.
     */
    private void copyVerses(String text) {
        String plainText = "";
        // Html.fromHtml turns the <br> tags into line breaks and drops the bold markup. The
        // replace calls below therefore only touch tag text still present as literal characters.
        plainText += Html.fromHtml(text);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String converted = TextConverter.toUnicode(plainText.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "").replace("<b>", "").replace("</b>", ""));
        try {
            clipboard.setText(converted);
            Toast.makeText(getApplicationContext(), "Copied verse(s). ", Toast.LENGTH_LONG).show();
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultsList.setEnabled(true);
            backButton.setEnabled(true);
            dashboardButton.setEnabled(true);
            verseAdapter.resetChecked();
            verseAdapter.notifyDataSetChanged();
            if (selectionMode) {
                selectionMode = false;
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                gotoFab.startAnimation(fabCloseAnim);
                gotoLabel.startAnimation(fabCloseAnim);
                gotoFab.setClickable(false);
                gotoLabel.setClickable(false);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        } catch (Exception e) { }
    }
    /**
     * Builds HTML for every verse id and stores the book, chapter and verse of the last one in the
     * share fields. It then opens a Facebook link share whose quote is the Unicode form of
     * plainVerseText. verseText overwrites plainVerseText on each loop pass, so the quote is the
     * last verse in the array.
     */
    private void shareVerses(int[] id) {
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultsList.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        verseAdapter.resetChecked();
        verseAdapter.notifyDataSetChanged();
        String result = "";
        String lastVerseKey = "";
        String[] verseIdList = new String[id.length];
        // verseText and verseKey both use the stored book and chapter, so every id is read as a
        // verse of that one chapter.
        for (int i = 0; i < id.length; i++) {
            result += verseText(id[i]) + "<br/>";
            result += "<b>";
            result += verseLabel(id[i]);
            result += "</b>";
            lastVerseKey = verseKey(id[i]);
            verseIdList[i] = String.valueOf(id[i]);
        }
        // verseKey joins book, chapter and verse with "~", so the three tokens come back in that
        // order.
        String[] tokens = lastVerseKey.split("~");
        String bookName = tokens[0];
        String chapterNo = tokens[1];
        String verseNo = tokens[2];

        shareBookName = bookName;
        shareChapterName = chapterNo;
        shareVerseName = verseNo;
        shareBody = result;
        String idList = verseIdList[0];
        for (int i = 1; i < verseIdList.length; i++) {
            idList += "~" + verseIdList[i];
        }
        String shareUrl;
        // The quote and the search parameter of the link both use this Unicode form of the last
        // verse's raw text.
        String extraText = TextConverter.toUnicode(plainVerseText);
        // The book name is converted to Unicode and joined by "^" with the chapter and the verse
        // text in the search parameter.
        shareUrl = "http://versesharing.example/appsharing.php?version=Tamil&search=" + TextConverter.toUnicode(bookName)
                + "^" + chapterNo + "^" + extraText
                + "&content=This content is shared from Tamil Bible app"
                + "&downversion=Tamil&link=com.book.tamilbible&hl=en";

        ShareDialog.show(SearchActivity.this, new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareUrl)).setQuote(extraText).build());

    }
    /**
     * Turns the combined HTML into plain Unicode text, collapses doubled line breaks, and opens
     * DefaultImageShareActivity with the text, the current book and chapter, and selectedVerse,
     * the smallest checked verse.
     */
    private void shareVerse(String text) {
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultsList.setEnabled(true);
        backButton.setEnabled(true);
        dashboardButton.setEnabled(true);
        verseAdapter.resetChecked();
        verseAdapter.notifyDataSetChanged();
        // replace("\n\n", "\n") runs once over non-overlapping pairs, so four line breaks become
        // two, not one.
        String shareText = convertText(String.valueOf(Html.fromHtml(text))).replace('~', ' ')
                .replace("<font><strong><small>", "")
                .replace("</small></strong></font>", "")
                .replace("<br/>", "\n")
                .replace("<b/>", "")
                .replace("<b>", "")
                .replace("</b>", "")
                .replace("\n\n", "\n");

        // The book and chapter come from the stored selection, not from the checked rows.
        int chapter = selectedChapter;
        int book = selectedBook;
        // Send data to next activity
        Intent intent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
        Bundle extras = new Bundle();
        extras.putString("text", shareText);
        extras.putInt("book", book);
        extras.putInt("chap", chapter);
        extras.putInt("verse", selectedVerse);
        intent.putExtras(extras);
        startActivity(intent);

    }
    /**
     * Replaces "~" with a space and converts to Unicode. If the conversion throws, the text with
     * spaces is returned unconverted.
     */
    private String convertText(String selectedText) {
        try {
            selectedText = selectedText.replace('~', ' ');
            selectedText = TextConverter.toUnicode(selectedText);
        } catch (Exception e) { }
        return selectedText;
    }
    /**
     * Builds a reference from the Book array entry at selectedBook - 1, the chapter and the verse
     * number: book 1, chapter 3, verse 16 gives the first Book name followed by " 3:16". A
     * selectedBook of 0 would index -1 and throw.
     */
    private String verseLabel(int id) {
        return getResources().getStringArray(R.array.Book)[selectedBook - 1] + " " + selectedChapter + ":" + id;
    }
    /**
     * Same parts as verseLabel joined by "~", so shareVerses can split them back: book 1, chapter
     * 3, verse 16 gives the first Book name followed by "~3~16".
     */
    private String verseKey(int id) {
        return getResources().getStringArray(R.array.Book)[selectedBook - 1] + "~" + selectedChapter + "~" + id;
    }
    /**
     * Reads one verse's TB text for the stored book and chapter and keeps the raw text in
     * plainVerseText. It capitalises " he ", strips "~" and tag strings, and adds a trailing
     * newline. It opens and closes its own cursor, leaving the shared cursor field untouched.
     */
    private String verseText(int id) {

        String[] bknames =
                getResources().getStringArray(R.array.Book);
        Cursor cursor = bibleDb.getVerses(selectedBook,
                selectedChapter,
                id);
        String bookName = bknames[selectedBook - 1];
        String verseText = cursor.getString(cursor.getColumnIndex("TB"));
        plainVerseText = cursor.getString(cursor.getColumnIndex("TB"));
        cursor.close();
        try {

            // Only the lowercase word with a space on each side changes; "he" at the start of the
            // text or before punctuation stays as it is.
            verseText = verseText.replace(" he ", " He ");
        } catch (Exception e) {
        }
        verseText = verseText
                .replace('~', ' ')
                .replace("<font><strong><small>", "")
                .replace("</small></strong></font>", "")
                .replace("<br/>", "\n")
                .replace("<b/>", "")
                .replace("<b>", "");
        verseText += "\n";
        return verseText;

    }
    /**
     * Fills the chapter spinner with one label per row from getChapters, each the chapter word
     * plus the number in the font encoding, and selects the first entry. The new listener then
     * loads verses when the spinner reports that selection. Position 0 is the heading and returns
     * at once.
     */
    private void loadChapters(int position){
        if (position == 0){
            return;
        }
        try {
            // Get chapters for this book
            chapterBookIndex = position;
            Cursor chapterCursor = bibleDb.getChapters(position);
            List<String> chapterLabels = new Vector<String>();
            String chapterWord = getString(R.string.chapter_english);
            int i = 0;
            if (chapterCursor != null) {
                // Labels count from 1 up to the row count: three rows give the chapter word plus
                // 1, 2 and 3. An empty cursor leaves the spinner empty.
                for (i = 1; i <= chapterCursor.getCount(); i++) {
                    String displayNo = FontConverter.toFont(chapterWord + i);
                    chapterLabels.add(displayNo);
                }
                chapterCursor.close();
            }
            // Set chapter spinner
            ArrayAdapter<String> spinAdapter = new ThemedArrayAdapter(getApplicationContext(), com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, chapterLabels);
            spinAdapter.setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
            chapterSpinner.setAdapter(spinAdapter);
            // Each chapter pick reloads verses for the book stored in chapterBookIndex, passing -1
            // as the verse index.
            chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    loadVerses(chapterBookIndex,pos,-1);
                }
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            chapterSpinner.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the verse cursor for a book and a zero-based chapter position, and fills the verse
     * spinner with " 1", " 2" and so on. It rebuilds the list through loadSearchResults and
     * attaches a listener that highlights and scrolls to a picked verse.
     */
    private void loadVerses(int selectedBook, int position,int index){
        try {
            if (cursor != null) {
                cursor.close();
            }
            // Spinner positions start at 0 and chapters at 1, so position 2 requests chapter 3.
            cursor = bibleDb.getVerses(selectedBook, position + 1, index);
            // Get verses for this chapter
            List<String> verseLabels = new Vector<String>();
            int i =0;
            if (cursor != null) {
                // One spinner label per verse row, counting from 1.
                for (i = 1; i <= cursor.getCount(); i++) {
                    verseLabels.add(" " + i);
                }
            }
            ArrayAdapter<String> spinAdapter = new ThemedArrayAdapter(getApplicationContext(), com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, verseLabels);
            spinAdapter.setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
            verseSpinner.setAdapter(spinAdapter);
            verseSpinner.setSelection(index);
            // loadSearchResults reads the spinners itself rather than these arguments, and it
            // replaces the cursor just opened here.
            loadSearchResults();
            verseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    try {
                        // Skip over the ad rows inserted before this verse
                        int j = 1;
                        // The verse at spinner position pos sits below pos / adInterval ad rows,
                        // using integer division. With adInterval 5 and pos 12, the loop counts j
                        // = 5 and j = 10, so adIndex is 2 and row 14 is highlighted.
                        int adIndex = 0;
                        for (j = 1; j <=pos; j++) {
                            // An adInterval of 0 means no ad rows. A non-numeric value throws, and
                            // the catch ignores the pick.
                            int adInterval = Integer.parseInt(AppSettings.adInterval);
                            if (adInterval != 0 && j % adInterval ==0) {
                                adIndex++;
                            }
                        }
                        // Earlier highlights are cleared first, so only the picked row stays
                        // highlighted.
                        verseAdapter.resetHighlighted();
                        verseAdapter.toggleHighlight(pos+adIndex);
                        verseAdapter.notifyDataSetChanged();
                        resultsList.smoothScrollToPosition(pos+adIndex);
                        resultsList.setSelection(pos+adIndex);
                    } catch (Exception e){ }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads book, chapter and verse positions from the spinners and stores them as selectedBook,
     * selectedChapter and selectedVerseFilter. It loads the verses with ad rows inserted, gathers
     * bookmark texts, sets a new adapter and reloads the ad. It also reattaches the scroll, item
     * click and menu button listeners. Nothing happens while the book spinner is on its heading.
     */
    private void loadSearchResults(){
        try {
            int bookid = bookSpinner.getSelectedItemPosition();
            // Counts verses from 1, so the ad test runs after each verse with that verse's number.
            int adIndex=1;
            if(bookid < 1) {
                return;
            }
            int chapterid = chapterSpinner.getSelectedItemPosition();
            int verse_index = verseSpinner.getSelectedItemPosition();
            // The chapter spinner is zero-based, so one is added to get the chapter number.
            chapterid += 1;
            // The first verse entry and an empty selection both become -1, the value
            // toggleBookmark treats as no filter.
            if (verse_index <= 0) {
                verse_index = -1;
            }
            if (bookid != -1 && chapterid != -1) {

                if (cursor != null) {
                    cursor.close();
                }
                cursor = bibleDb.getVerses(bookid, chapterid, verse_index);
                // Get book number, chapter and verse filters
                selectedBook = bookid;
                // These three fields are set only here, and they are the selection that the verse
                // actions read later.
                selectedChapter = chapterid;
                selectedVerseFilter = verse_index;
                verseTexts = new ArrayList<String>();
                verseVersions = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        String textStr = cursor.getString(cursor.getColumnIndex("TB"));
                        textStr = textStr.replace("<br>", "");
                        verseTexts.add(textStr);
                        String versionName = cursor.getString(cursor.getColumnIndex("Version"));
                        versionName = versionName.replace("<br>", "");
                        verseVersions.add(versionName);
                        // Example with adInterval 3: rows run v1, v2, v3, Ad, v4, v5, v6, Ad, so
                        // every fourth row is an ad. A non-numeric value throws into the outer
                        // catch before the adapter is set.
                        int adInterval = Integer.parseInt(AppSettings.adInterval);

                        // Insert an ad row after every adInterval verses
                        if (adInterval != 0 && adIndex % adInterval == 0 ) {

                            verseTexts.add("Ad");
                            verseVersions.add("Ad");
                        }
                        adIndex++;
                    } while (cursor.moveToNext());
                }
                // Bookmark texts are collected the same way as in onResume, but an error here is
                // printed rather than ignored.
                ArrayList<String> bookmarkedTexts = new ArrayList<String>();
                List<Cursor> bookmarkedVerses = bibleDb.getBookmarkedVerses();
                try {
                    for (int i = 0; i < bookmarkedVerses.size(); i++) {
                        Cursor bmCur = bookmarkedVerses.get(i);
                        if (bmCur.moveToFirst()) {
                            do {
                                String bookmarkText = bmCur.getString(bmCur.getColumnIndex("TB"));
                                bookmarkText = bookmarkText.replace("<br>", "");
                                bookmarkedTexts.add(bookmarkText);
                            } while (bmCur.moveToNext());
                        }
                        bmCur.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                verseAdapter = new VerseAdapter(SearchActivity.this, verseTexts, bookmarkedTexts, verseVersions);
                resultsList.setAdapter(verseAdapter);
            // The ad container is emptied before a banner or native ad is added again, so repeated
            // loads do not stack ads.
            adLayout.removeAllViews();
            if (AppSettings.adStyle.equalsIgnoreCase("1")) {
                AppSettings.showBanner(this, adLayout, AppSettings.bannerAdId, AppSettings.adPlacement);} else {
                AppSettings.showNativeAd(this, adLayout, AppSettings.nativeAdId, AppSettings.adPlacement);
            }

                // The first callback only records the top row. After that, scrolling down hides
                // the menu and the chapter option button; scrolling up hides the menu but brings
                // the button back.
                resultsList.setOnScrollListener(new AbsListView.OnScrollListener() {

                    // State kept by this listener instance, starting over each time
                    // loadSearchResults attaches a new one.
                    private int lastFirstVisible = -1;

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (lastFirstVisible == -1) {
                            lastFirstVisible = firstVisibleItem;
                            return;
                        }
                        Boolean fabShown = (bookmarkFab.getVisibility() == View.VISIBLE) ? true : false;
                        if (firstVisibleItem > lastFirstVisible) {
                            if (fabShown) {
                                hideFabMenu();
                                fabMenuOpen = false;
                            }
                            if (chapterOptionFab.getVisibility() == View.VISIBLE) {
                                chapterOptionFab.startAnimation(fabCloseAnim);
                                chapterOptionFab.setVisibility(View.GONE);
                            }
                        } else if (firstVisibleItem < lastFirstVisible) {
                            if (fabShown) {
                                hideFabMenu();
                                fabMenuOpen = false;
                            }
                            if (chapterOptionFab.getVisibility() != View.VISIBLE) {
                                chapterOptionFab.startAnimation(fabOpenAnim);
                                chapterOptionFab.setVisibility(View.VISIBLE);
                            }
                        }
                        lastFirstVisible = firstVisibleItem;
                    }
                });


                // Toggles the tapped row, then opens the menu with a rotate animation on the first
                // check, or closes it when the last check is removed. Positions are adapter rows,
                // ad rows included.
                resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        verseAdapter.toggleSelection(pos, 1);
                        verseAdapter.notifyDataSetChanged();
                        if (verseAdapter.checked.size() >= 1) {
                            // The button's current animation shows whether the menu is already
                            // open. The menu is opened unless the last animation was the open
                            // animation.
                            if (bookmarkFab.getAnimation() == fabOpenAnim)
                                return;
                            // The button rotates to 315 degrees over 200 ms and keeps that angle,
                            // because fillAfter is set.
                            showFabMenu();
                            chapterOptionFab.setVisibility(View.VISIBLE);
                            chapterOptionFab.setClickable(true);
                            chapterOptionFab.setVisibility(View.VISIBLE);
                            RotateAnimation animate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            animate.setDuration(200);
                            animate.setFillAfter(true);
                            animate.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(animate);
                            fabMenuOpen = true;
                        } else if (verseAdapter.checked.size() == 0) {
                            // Returns when the menu was not opened by the open animation, so
                            // removing the last check after a manual close does nothing more.
                            if (bookmarkFab.getAnimation() != fabOpenAnim) {
                                return;
                            }
                            hideFabMenu();

                            // The close rotation runs from 180 to 0 degrees, not back from 315.
                            RotateAnimation animate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            animate.setDuration(200);
                            animate.setFillAfter(true);
                            animate.setInterpolator(new LinearInterpolator());
                            chapterOptionFab.startAnimation(animate);
                            fabMenuOpen = false;
                        } else {
                            // The other branches cover every size, so this path is reached only if
                            // the size check has no match.
                            hideFabMenu();
                            chapterOptionFab.startAnimation(fabOpenAnim);
                            chapterOptionFab.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Reset before the button listener is attached, so the first tap after each load
                // opens the menu.
                fabMenuOpen = false;
                // The button toggles the menu by fabMenuOpen alone, whether or not rows are
                // checked. An exception is rethrown unchecked rather than printed.
                chapterOptionFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!fabMenuOpen) {
                                showFabMenu();
                                chapterOptionFab.setClickable(true);
                                chapterOptionFab.setVisibility(View.VISIBLE);
                                // Animate fab opening
                                RotateAnimation animate = new RotateAnimation(0, 315, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                animate.setDuration(200);
                                animate.setFillAfter(true);
                                animate.setInterpolator(new LinearInterpolator());
                                chapterOptionFab.startAnimation(animate);
                                fabMenuOpen = true;
                            } else {
                                hideFabMenu();
                                // Animate fab closing
                                RotateAnimation animate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                animate.setDuration(200);
                                animate.setFillAfter(true);
                                animate.setInterpolator(new LinearInterpolator());
                                chapterOptionFab.startAnimation(animate);
                                fabMenuOpen = false;
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                // Each action button maps to a code for onVerseAction: goto 6, notes 5, copy 1,
                // bookmark 4. Setting them on every reload replaces the previous listeners.
                gotoFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            onVerseAction(6);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                notesFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            onVerseAction(5);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                copyFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            onVerseAction(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                bookmarkFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        try {
                            onVerseAction(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs one verse search off the UI thread behind a progress dialog. onPreExecute shows the
     * dialog; doInBackground returns cached rows or queries BibleDatabase according to
     * selectedTestament and the chosen book; onPostExecute dismisses the dialog, publishes the
     * rows and opens the results screen. performSearch creates a new instance for each search.
     */
    private class SearchTask extends AsyncTaskBase<String, Void, ArrayList<ArrayList<String>>> {
        ProgressDialog progressDialog;
        ArrayList<ArrayList<String>> results;
        String searchText;
        int resultsTab;

        /**
         * The tab is passed on as the flag extra of the results screen; performSearch always
         * passes 1.
         */
        public SearchTask(String text,int tab){
            searchText = text;
            resultsTab = tab;
        }
        /**
         * The dialog can be cancelled by the user and is fixed at 600 by 300 pixels; the layout
         * params object only carries those two numbers. Any failure while showing it is printed
         * and the search still runs.
         */
        @Override
        protected void onPreExecute() {
            try {
            progressDialog = new ProgressDialog(SearchActivity.this);
            progressDialog.setTitle("Please wait..");
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = 600;
            params.height = 300;
            progressDialog.getWindow().setLayout(params.width,params.height);
        } catch (Exception e) {
                e.printStackTrace();
            }
        }
        /**
         * Runs on a background thread, reading the selection fields as they stand at that moment
         * and writing searchCache, which only this task uses.
         */
        @Override
        protected ArrayList<ArrayList<String>> doInBackground(String... query) {
            // Testament 1, index 5, position 5 and query q give "1_5_5_q". selectedBookIndex is
            // also set by the testament spinners, while selectedBookPosition comes only from the
            // tab book spinner, so both are part of the key.
            String cacheKey = buildCacheKey(selectedTestament, selectedBookIndex, selectedBookPosition, searchText);
            // A cached null is returned as well, because containsKey is true for it.
            if (searchCache.containsKey(cacheKey)) {
                return searchCache.get(cacheKey);
            }
            try {
                // Position 0 of the book list is its heading, so the position is the book number.
                selectedBookNo = selectedBookIndex;
                switch (selectedTestament) {
                    case 0:
                        if (selectedTestament == 0) {
                            // Position 0 is the heading row, so the whole tab is searched: every
                            // verse on tab 0, and on tabs 1 and 2 the book ranges passed to
                            // searchVerses below.
                            if(selectedBookPosition==0){
                                results = bibleDb.getVersesContaining(searchText);
                            }else{
                                if(selectedBookNo!=0){
                                    // On the full list a book's position is used directly as its
                                    // book number.
                                    results = bibleDb.searchVersesInBook(searchText, selectedBookNo,false);
                                }
                            }
                        }
                        break;
                    case 1 :
                        if (selectedTestament==1) {
                            if(selectedBookPosition==0){
                                results = bibleDb.searchVerses(searchText,0,48);
                            }else{
                                if(selectedBookNo!=0){
                                    // Old-testament positions are used as book numbers as they
                                    // are.
                                    results = bibleDb.searchVersesInBook(searchText, selectedBookNo,false);
                                }
                            }
                        }
                        break;
                    case 2:
                        if (selectedTestament==2) {
                            if(selectedBookPosition==0){
                                results = bibleDb.searchVerses(searchText,49,75);
                            }else{
                                if(selectedBookNo!=0){
                                    // New-testament positions are shifted past the old testament:
                                    // position 1 becomes 49 and position 2 becomes 50.
                                    int bookNo = newTestamentBookNumber(selectedBookNo);
                                    results = bibleDb.searchVersesInBook(searchText,bookNo,false);
                                }
                            }
                        }
                        break;
                }
                // Whatever was found is cached under the key, including null when no branch
                // assigned results.
                searchCache.put(cacheKey, results);
            }catch (Exception e){
                e.printStackTrace();
            }
            return results;
        }
        /**
         * Joins the four values with underscores. The query is used exactly, so any difference in
         * case or spacing makes a separate entry.
         */
        private String buildCacheKey(int testament, int bookNo, int bookPos, String query) {
            return testament + "_" + bookNo + "_" + bookPos + "_" + query;
        }

        /**
         * Only the last loop pass's value survives, so the result equals
         * bookNumberAfterOldTestament(position): position 0 gives 48 and position 3 gives 51.
         */
        private int newTestamentBookNumber(int position) {
            int bookNumber = -1;
            for (int i = 0; i <= position; i++) {
                bookNumber = bookNumberAfterOldTestament(i);
            }
            return bookNumber;
        }

        // '0' is 48, the number of Old Testament books.
        public int bookNumberAfterOldTestament(int position) {
            // position + '0' is int addition, so position 2 returns 50. The separate zero case
            // returns the same value the sum would.
            if (position == 0) {
                return '0';
            } else {
                return (position + '0');
            }
        }
        /**
         * Dismisses the dialog, records the field text as lastQuery, shows a not-found toast for
         * an empty list, publishes the list to AppSettings.searchResults and opens the results
         * screen only when it has rows. A null result makes the size check throw into the outer
         * catch after the dialog has closed.
         */
        @Override
        protected void onPostExecute(ArrayList<ArrayList<String>> res) {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss(); // close progress
                }
                // Read from the field when the search finishes, so text typed during the search
                // appears in the toast.
                lastQuery = searchInput.getText().toString();
                resultsReady = true;
                // Show message if nothing matched
                if (res.size() == 0) {
                    Toast.makeText(getApplicationContext(), lastQuery + "  Not Found", Toast.LENGTH_LONG).show();
                }
                // Publish results for the results screen
                AppSettings.searchResults = res;
                //Open the search results activity
                try {
                    // Only a non-empty result opens SearchListActivity. The lists passed along are
                    // the activity's own fields, and the intent uses only the tab, book and
                    // testament values.
                    if (res.size() != 0) {
                        openSearchResults(resultBodies,resultRefs,resultTexts,resultVersionNames,resultTitles,resultsTab,searchText);
                    }
                } catch (Exception e) {
                    // An exception while opening is rethrown unchecked, and the outer catch prints
                    // it.
                    throw new RuntimeException(e);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
