/*
 * Searches verse text, across all books or within the book picked in the spinner, from a typed or
 * spoken query, lists the matches in a RecyclerView and lets the user act on selected verses
 * through a floating button menu. search() reads and strips the query and starts SearchTask. Its
 * background step queries BibleDatabase, and its onPostExecute stores the outcome in results,
 * reloads bookmarked verse texts and builds a fresh VerseAdapter2 with them. results is a list of
 * columns indexed by row: columns 0, 1 and 2 form the "0 1:2" verse label, column 3 holds the
 * verse text and column 4 a book number. The notes, copy, share and bookmark buttons each call
 * dispatchSelected, which turns the adapter's selection into combined text and sorted row
 * positions for dispatchAction to route. A search must have filled results first, since every
 * action reads rows from it.
 */
package com.soltanex.activity;

import app.adapter.ThemedArrayAdapter;
import app.adapter.VerseAdapter2;
import base.BaseActivity;
import app.database.BibleDatabase;
import task.AsyncTaskBase;
import util.AppSettings;
import util.FontConverter;
import util.TextConverter;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Registers itself as the item click listener of each VerseAdapter2 it builds, so taps on result
 * rows reach onItemClick.
 */
public class WordsearchActivity extends BaseActivity implements VerseAdapter2.ItemClickListener {

    TextView titleView;

    /**
     * Public and static, so these views can be reached without an instance, as the static
     * showFoundCount does with foundCountView; each onCreate overwrites them with the newest
     * instance's views.
     */
    public static RecyclerView recyclerView;

    ImageView speakButton;
    RelativeLayout searchLayout, searchBarLayout, topLayout;
    private RelativeLayout headerLayout;

    /**
     * selectedIndex starts at -1 and dispatchSelected sets it to the last checked row; bookIndex
     * is the spinner position, where 0 is the prepended All Books entry and any other value names
     * one book to search in.
     */
    int selectedIndex = -1, bookIndex;
    private int bookId, chapterId;
    EditText searchEditText;

    ImageView searchButton, clearButton, backButton, dashboardButton;
    /**
     * results holds the last search outcome as parallel columns, read as
     * results.get(column).get(row); searchResults is written by the background step and handed
     * over as the task's result.
     */
    ArrayList<ArrayList<String>> results,searchResults;
    ArrayList<String> titles;
    ArrayList<String> versions;
    private Cursor cursor;
    String searchText, versesText;
    Spinner bookSpinner;

    List<String> bookList;
    String[] books;
    private String bookName, chapterNumber;

    LinearLayout adLayout;
    /**
     * Static, so the values are shared by every instance; firstVerseIndex holds a row position set
     * by dispatchSelected and read by shareVerse.
     */
    static int firstVerseIndex, verseNumber;
    VerseAdapter2 adapter;
    public static TextView foundCountView;
    /**
     * Row positions for the current action, parsed in dispatchAction from the '~'-joined list
     * built by dispatchSelected.
     */
    int[] selectedVerses;
    /**
     * Set to true by the spinner's touch listener; nothing in this class sets it back.
     */
    public boolean spinnerTouched = false;
    int itemsDisplayed;
    boolean skipSpinnerSelection =  true;
    int selectedVersion = -1;
    AppSettings settings = AppSettings.getInstance();
    int pendingCount = 0;
    /**
     * The notes, copy, share and bookmark buttons with their labels form the action menu;
     * chapterFab is the button whose visibility the result list's scroll listener toggles.
     */
    public static FloatingActionButton notesFab, copyFab, shareFab, bookmarkFab, chapterFab;
    public static TextView notesLabel, copyLabel, shareLabel, bookmarkLabel;
    /**
     * Loaded once and shared by every menu view; hideFabs compares notesFab's current animation to
     * fabOpenAnim by reference to decide whether the menu is showing.
     */
    public static Animation fabOpenAnim, fabCloseAnim;
    /**
     * When true, the back key, onResume, copy, bookmark and search completion close the menu and
     * reset this to false before doing anything else.
     */
    Boolean fabMenuOpen = false;
    private BibleDatabase dataHelper;
    /**
     * Kept so onPostExecute can remove the listener added by the previous search before it adds a
     * new one.
     */
    private RecyclerView.OnScrollListener searchScrollListener;
    /**
     * Joins columns 0, 1 and 2 of one row with '~', e.g. 'Name', '3' and '16' give 'Name~3~16',
     * which prepareVerses splits apart again; returns null when results is unset or the row is out
     * of range, since the exception is caught.
     */
    private String verseKey(int position){
        String key = null;
        try{
            key = results.get(0).get(position)+"~"+results.get(1).get(position)+"~"+results.get(2).get(position);
        }catch (Exception e){
            e.printStackTrace();
        }
        return key;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 10 is the speech recognition request started by getSpeechInput; the first
        // entry of EXTRA_RESULTS replaces the query, and a search starts at once.
        if(requestCode ==  10 && resultCode == RESULT_OK && null != data){
            ArrayList<String> textList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchEditText.setText(textList.get(0));
            search();

        }
        // Checked apart from the request code, so a result code of 7 from any started activity
        // sets shareReturned.
        if(resultCode == 7){
            shareReturned = true;
        }

    }

    /**
     * The back key first closes an open action menu and stays on the screen; only with the menu
     * closed does it possibly show an interstitial ad and then leave.
     */
    @Override
    public void onBackPressed() {
        try {
            // Closing plays the close animation and makes the buttons and labels unclickable, but
            // leaves them visible, unlike hideFabs.
            if (fabMenuOpen) {
                fabMenuOpen = false;
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareFab.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                chapterFab.startAnimation(fabCloseAnim);
                chapterFab.setClickable(false);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                shareFab.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            } else {
                // The interstitial is shown only when one is loaded and AppSettings does not
                // report an ad as recently shown; the showing is then recorded under the
                // WordSearchAd tag.
                if( AppSettings.interstitialAd != null) {
                    if (!AppSettings.isAdRecentlyShown(this)) {
                        AppSettings.interstitialAd.show(this);
                        AppSettings.markAdShown(this, "WordSearchAd");
                    }}
                // Any exception in this method is printed and swallowed, so if one occurs before
                // this call the key does nothing.
                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public boolean shareReturned = false;
    /**
     * Builds the screen: header, back and dashboard buttons, banner ad, action menu, book spinner
     * and search controls, then theme colors. The body sits in one outer try, so an exception
     * outside the inner try blocks stops all remaining setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.searchable);

            // Header views are set up in their own try, so a missing view here does not stop the
            // rest of onCreate.
            try {
                LayoutInflater title_inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                titleView = findViewById(com.facebook.R.id.title);
                speakButton = findViewById(R.id.btnSpeak);
                RelativeLayout layoutSpinner = findViewById(R.id.layout_spinner);
                headerLayout = findViewById(R.id.header);
                searchButton = findViewById(R.id.searchbtn);
                titleView.setText("தேடுக");
                titleView.setTypeface(AppSettings.titleTypeface, Typeface.BOLD);
                searchBarLayout = findViewById(R.id.serlay);
                searchEditText = findViewById(R.id.autotext);
                searchEditText.setTypeface(AppSettings.titleTypeface);
                topLayout = findViewById(com.facebook.R.id.top);
                searchButton.setVisibility(View.VISIBLE);
                speakButton.setVisibility(View.VISIBLE);
                // themeMode 1 is the night theme; the same colors are applied again, along with
                // others, at the end of onCreate.
                if (AppSettings.themeMode == 1) {
                    headerLayout.setBackgroundColor(Color.BLACK);
                    searchBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    searchEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchLayout = findViewById(R.id.wordsearch);
            foundCountView = findViewById(R.id.txt_found);

            backButton = findViewById(R.id.search_backimg);
            dashboardButton = findViewById(R.id.search_dashboard);

            // Back and dashboard both go through onBackPressed, so an open action menu is closed
            // before the screen can be left.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();
                }
            });

            dashboardButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackPressed();

                }
            });
            try {
                adLayout = findViewById(R.id.linear_ad);
                // adNetwork "1" selects the primary banner, any other value the secondary one; the
                // same choice is repeated after each search that finds matches.
                if (AppSettings.adNetwork.equalsIgnoreCase("1")) {
                    AppSettings.showPrimaryBanner(WordsearchActivity.this, adLayout, AppSettings.adUnitPrimary, AppSettings.adLayoutMode);
                } else {
                    AppSettings.showSecondaryBanner(WordsearchActivity.this, adLayout, AppSettings.adUnitSecondary, AppSettings.adLayoutMode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notesFab = findViewById(R.id.notes1);
            notesLabel = findViewById(R.id.notes2);
            copyFab = findViewById(R.id.copy1);
            copyLabel = findViewById(R.id.copy2);
            shareFab = findViewById(R.id.share1);
            shareLabel = findViewById(R.id.share2);
            bookmarkFab = findViewById(R.id.bmark1);
            chapterFab = findViewById(R.id.chapter_option);
            bookmarkLabel = findViewById(R.id.bmark2);
            fabOpenAnim = AnimationUtils.loadAnimation(this, R.anim.fab_open);
            fabCloseAnim = AnimationUtils.loadAnimation(this, R.anim.fab_close);

            bookSpinner = findViewById(R.id.searchspinner_book);
            chapterFab.setImageResource(R.drawable.add_plus_btn);
            try {
                // Position 0 is the All Books entry, so spinner position i for i > 0 is books[i -
                // 1]; SearchTask treats position 0 as a search over every book.
                bookList = new Vector<String>();
                bookList.add("All Books");
                books = getResources().getStringArray(R.array.Book);
                for (int i = 0; i < books.length; i++) {
                    bookList.add(books[i]);
                }
                // Returning false lets the spinner still handle the touch and open its dropdown;
                // the listener only records that the user touched it.
                bookSpinner.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        spinnerTouched = true;
                        return false;
                    }
                });
                // A Spinner also reports a selection once when its adapter is first set, with
                // position 0, which loadChapters ignores.
                bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    public void onItemSelected(AdapterView<?> av, View arg1, int item, long id) {
                        try {
                            // The new position takes effect at the next search; the current
                            // results are not refreshed here.
                            bookIndex = item;
                            skipSpinnerSelection = false;
                            loadChapters(item);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    public void onNothingSelected(AdapterView<?> av) {

                    }

                });

                // ThemedArrayAdapter serves both the closed spinner and its dropdown rows, with
                // the support dropdown item layout for each.
                ArrayAdapter<String> bookListAdapter = new ThemedArrayAdapter(this,
                        com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, bookList);
                bookListAdapter
                        .setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);

                bookSpinner.setAdapter(bookListAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }

            clearButton = findViewById(R.id.textclearbtn);
            // Every query on this screen goes through this one BibleDatabase instance.
            dataHelper = new BibleDatabase(this);

            recyclerView = findViewById(R.id.wordSearchRecycleView);
            if (AppSettings.themeMode == 1) {
                searchButton.setColorFilter(Color.WHITE);
            }
            // The click already runs on the UI thread, so runOnUiThread runs search at once
            // instead of posting it.
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            search();
                        }
                    });

                }
            });

            // Clearing the box also hides the count and resets the adapter's data; the adapter
            // exists only once onResume or a search has built it.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchEditText.setText("");
                    clearButton.setVisibility(View.GONE);
                    foundCountView.setVisibility(View.GONE);
                    adapter.resetData();
                }
            });

            // The keyboard's Done action acts like a tap on the search button and is consumed by
            // returning true; other actions return false so the keyboard handles them.
            searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        try {
                            searchButton.performClick();
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }
            });

            // Action codes passed to dispatchSelected: 5 falls through to notes, 1 is copy, 7
            // opens the image option screen and 4 bookmarks, as routed by dispatchAction.
            notesFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dispatchSelected(5);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            copyFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dispatchSelected(1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Code 7 goes to openImageOption in dispatchAction, not to shareVerse, which is action
            // 3.
            shareFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dispatchSelected(7);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            bookmarkFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dispatchSelected(4);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Theme 0 uses a white background, 1 the night colors and any other value the default
            // background.
            if (AppSettings.themeMode == 0) {
                searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else if (AppSettings.themeMode == 1) {
                headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode2));
                titleView.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
                searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
                 topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode2));
                 searchBarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                 searchEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
            } else {
                searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
            // performClick runs whatever click handling the speak button has, so it happens as
            // soon as the screen is built.
            speakButton.performClick();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each return to the screen reloads the chapter verse lists and bookmarked verse texts,
     * rebuilds the adapter over the current results, reapplies theme colors and closes an open
     * action menu.
     */
    @Override
    protected void onResume() {

        super.onResume();
        try {
            // bookId and chapterId are never assigned in this class, so both stay 0 and the reload
            // runs on every resume.
            if(!(bookId == -1 || chapterId == -1)){
                // getVerses gets book, chapter and selectedVersion, which is still -1; the TB and
                // Version columns are read into titles and versions with <br> removed.
                cursor = dataHelper.getVerses(bookId, chapterId, selectedVersion);
                titles = new ArrayList<>();
                versions = new ArrayList<>();
                int dataIndex;
                if (cursor.moveToFirst()) {
                    do {
                        dataIndex = cursor.getColumnIndex("TB");
                        String verseTB = cursor.getString(dataIndex);
                        verseTB = verseTB.replace("<br>", "");
                        titles.add(verseTB);
                        dataIndex = cursor.getColumnIndex("Version");
                        String ver = cursor.getString(dataIndex);
                        ver = ver.replace("<br>", "");
                        versions.add(ver);

                    } while (cursor.moveToNext());
                }
                cursor.close();

                // Any exception while reading the bookmark cursors is ignored here, leaving the
                // list holding whatever was read before it.
                ArrayList<String> bookmarkedVerses = new ArrayList<>();
                List<Cursor> resultCursors = dataHelper.getBookmarkedVerses();
                try {
                    for (Cursor cursor : resultCursors) {
                        if (cursor.moveToFirst()) {
                            do {
                                dataIndex = cursor.getColumnIndex("TB");
                                String item = cursor.getString(dataIndex);
                                item = item.replace("<br>", "");
                                bookmarkedVerses.add(item);


                            } while (cursor.moveToNext());
                        }
                        cursor.close();

                    }
                } catch (Exception e) {
                }
                // Before the first search results is null, so the adapter is built over null;
                // after a search it shows the last results again with fresh bookmark data.
                adapter = new VerseAdapter2(this, results, bookmarkedVerses, searchText, chapterFab);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(adapter);
                adapter.setItemClickListener(this);

            }
            if (AppSettings.themeMode == 0) {
                searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            } else if (AppSettings.themeMode == 1) {
                searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode));
                topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.night_mode2));
                titleView.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
            } else {
                searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
            // Resuming with the menu marked open closes it the same way the back key does.
            try {
                if (fabMenuOpen) {
                    fabMenuOpen = false;
                    notesFab.startAnimation(fabCloseAnim);
                    notesLabel.startAnimation(fabCloseAnim);
                    copyFab.startAnimation(fabCloseAnim);
                    copyLabel.startAnimation(fabCloseAnim);
                    shareFab.startAnimation(fabCloseAnim);
                    shareLabel.startAnimation(fabCloseAnim);
                    bookmarkFab.startAnimation(fabCloseAnim);
                    bookmarkLabel.startAnimation(fabCloseAnim);
                    chapterFab.startAnimation(fabCloseAnim);
                    chapterFab.setClickable(false);
                    notesFab.setClickable(false);
                    notesLabel.setClickable(false);
                    copyFab.setClickable(false);
                    copyLabel.setClickable(false);
                    shareFab.setClickable(false);
                    shareLabel.setClickable(false);
                    bookmarkFab.setClickable(false);
                    bookmarkLabel.setClickable(false);
                }
            }catch (Exception e){
                e.printStackTrace();
            }}catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Parses the first verse label out of the combined selection text and opens NotesActivity with
     * the text, book position, chapter and that one verse number, after re-enabling the spinner,
     * list and header buttons.
     */
    private void openNotes(String verseContent){
        try {
            bookSpinner.setEnabled(true);
            try{
                recyclerView.setEnabled(true);
                backButton.setEnabled(true);
                dashboardButton.setEnabled(true);
                Intent notesIntent = new Intent(this, NotesActivity.class);
                Bundle b = new Bundle();
                // Worked example: 'v<br><br><b>Name 3:16</b><br>' split on '<b>' gives 'Name
                // 3:16</b><br>', then on '</b>' 'Name 3:16', then on ':' 'Name 3' and '16'; with
                // several verses selected only the first label is used.
                String[] verse = verseContent.split("<b>");
                String[] verseDescSplit = verse[1].split("</b>");
                String[] verseSplit = verseDescSplit[0].split(":");
                String verseDef = verseSplit[0], verseNumber = verseSplit[1];
                String book = null, chapter = null;
                String[] bookSplit = verseDef.split(" ");
                // Two parts such as 'Name 3' give book 'Name' and chapter '3'; three parts such as
                // '1 Name 3' join the first two without a space, giving '1Name' and '3'.
                if (bookSplit.length <= 2){
                    book = bookSplit[0];
                    chapter = bookSplit[1];
                }else {
                    book = bookSplit[0] + bookSplit[1];
                    chapter = bookSplit[2];
                }
                int[] verses = {Integer.parseInt(verseNumber)};

                try{
                    int bookSelection = 0;
                    String[] books = getResources().getStringArray(R.array.Book);
                    book = book.trim();
                    // Finds the position in R.array.Book whose entry equals the parsed book,
                    // ignoring case; with no match it stays 0, and with several matches the last
                    // one wins.
                    for(int b1 = 0; b1 < books.length; b1++)
                        if(book.equalsIgnoreCase(books[b1]))
                            bookSelection = b1;
                    // Label markup becomes blank lines: 'v<br><br><b>Name 3:16</b><br>' becomes
                    // 'v', a blank line, 'Name 3:16' and a blank line.
                    String tempContent = verseContent.replace("</b><br>","\n\n");
                    tempContent = tempContent.replace("<br><br><b>", "\n\n");
                    // A chapter that is not a number throws NumberFormatException, and no screen
                    // opens.
                    int chapterSelection = Integer.parseInt(chapter);
                    b.putString("notes",tempContent);
                    b.putBoolean("notes_boolean", true);
                    b.putInt("book", bookSelection);
                    b.putInt("chap", chapterSelection);
                    b.putIntArray("verse", verses);
                    notesIntent.putExtras(b);
                    startActivity(notesIntent);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Flattens the selection text to plain text and opens DefaultImageShareActivity with it, the
     * book and chapter of the given row, and firstVerseIndex as the verse.
     */
    private void shareVerse(String verseContent, int position){
        try{
            bookSpinner.setEnabled(true);
            adapter.clearSelection();
            String text = verseContent;
            // Tildes become spaces, the font wrapper and </b> tags are dropped, and each <b>
            // starts a new line.
            text = cleanText(text);
            text = text.replace('~', ' ');
            text = text.replace("<font><strong><small>","");
            text = text.replace("</small></strong></font>","");
            text = text.replace("<br>","");
            text = text.replace("</b>","");
            text = text.replace("<br>","\n");
            text = text.replace("<b>","\n");
            text = text.replace("<b/>","");

            // Book comes from column 4 and chapter from column 1 of the given row; a value that is
            // not a number throws, and nothing is shared.
            int chapter = Integer.parseInt(results.get(1).get(position));
            int book = Integer.parseInt(results.get(4).get(position));
            Intent shareIntent = new Intent(getApplicationContext(), DefaultImageShareActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putString("text", text);
            bundle1.putInt("book", book);
            bundle1.putInt("chap", chapter);
            // firstVerseIndex is whatever dispatchSelected last set it to.
            bundle1.putInt("verse", firstVerseIndex);
            shareIntent.putExtras(bundle1);
            startActivity(shareIntent);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies the combined selection text to the clipboard as plain text, shows a toast, clears the
     * selection and closes an open action menu.
     */
    private void copyVerse(String verseContent){
        try {
            String text = verseContent;
            // Same markup-to-blank-line conversion as openNotes in the other order; for one label
            // the outcome matches: 'v', a blank line, the label, a blank line.
            text = text.replace("<br><br><b>", "\n\n");
            text = text.replace("</b><br>", "\n\n");
            // TextConverter.convert runs after the markup is gone, so it sees only plain text and
            // newlines.
            text = TextConverter.convert(text);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
            bookSpinner.setEnabled(true);
            adapter.clearSelection();

            if (fabMenuOpen) {
                fabMenuOpen = false;
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareFab.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                chapterFab.startAnimation(fabCloseAnim);
                chapterFab.setClickable(false);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                shareFab.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Toggles the bookmark of one result row, shows the database's message, then reloads every
     * bookmarked verse text and rebuilds the adapter with it. A multi-row bookmark action calls
     * this once per row, so each call rebuilds the adapter again.
     */
    private void bookmarkVerse(int position){
        ArrayList<String> bookmarkedVerses;
        List<Cursor> resultCursors;
        try{
            // Column 4 is passed plus one, e.g. a stored 0 becomes book 1; column 1 is the chapter
            // and column 2 the verse.
            int book = Integer.parseInt(results.get(4).get(position));
            int chapter = Integer.parseInt(results.get(1).get(position));
            int verse = Integer.parseInt(results.get(2).get(position));
            String msg = dataHelper.toggleBookmark(book+1, chapter, verse, 0);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();

            bookmarkedVerses = new ArrayList<>();
            resultCursors = dataHelper.getBookmarkedVerses();
        }
        catch(Exception e){
            e.printStackTrace();
            // If the toggle or the bookmark query fails, nothing is rebuilt and the list keeps its
            // earlier bookmark data.
            return;
        }
        try {
            for (int c = 0; c < resultCursors.size(); c++) {
                // a failing cursor or row is skipped, the rest are still read
                try {
                    Cursor cursor = resultCursors.get(c);
                    if (cursor.moveToFirst()) {
                        do {
                            try {
                                int dataIndex = cursor.getColumnIndex("TB");
                                String item;
                                if (AppSettings.selectedLang == 1)
                                    item = cursor.getString(dataIndex).replace("<br>", "");
                                else
                                    item = cursor.getString(dataIndex).replace("<br>", "");
                                bookmarkedVerses.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (fabMenuOpen) {
                fabMenuOpen = false;
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareFab.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                chapterFab.startAnimation(fabCloseAnim);
                chapterFab.setClickable(false);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                shareFab.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // closeFabs only animates; chapterFab is looked up again from this activity's layout
            // before it is handed to the new adapter.
            closeFabs();
            chapterFab = findViewById(R.id.chapter_option);
            // A fresh layout manager and adapter redraw the list from its first row with the
            // updated bookmark list, keeping results and searchText.
            adapter = new VerseAdapter2(this, results, bookmarkedVerses, searchText, chapterFab);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setItemClickListener(this);
            adapter.notifyDataSetChanged();


            bookSpinner.setEnabled(true);
            if (fabMenuOpen) {
                fabMenuOpen = false;

                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareFab.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                shareFab.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                bookmarkLabel.setClickable(false);
                chapterFab.startAnimation(fabCloseAnim);
                chapterFab.setClickable(false);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the whole menu, chapterFab included, by playing the close animation and setting every
     * view GONE and unclickable, but only when notesFab's current animation is fabOpenAnim;
     * otherwise nothing changes.
     */
    private void hideFabs(){
        try {
            if (notesFab.getAnimation() == fabOpenAnim) {
                notesFab.startAnimation(fabCloseAnim);
                notesLabel.startAnimation(fabCloseAnim);
                copyFab.startAnimation(fabCloseAnim);
                copyLabel.startAnimation(fabCloseAnim);
                shareFab.startAnimation(fabCloseAnim);
                shareLabel.startAnimation(fabCloseAnim);
                bookmarkFab.startAnimation(fabCloseAnim);
                chapterFab.startAnimation(fabCloseAnim);
                bookmarkLabel.startAnimation(fabCloseAnim);
                notesFab.setVisibility(View.GONE);
                notesLabel.setVisibility(View.GONE);
                copyLabel.setVisibility(View.GONE);
                copyFab.setVisibility(View.GONE);
                shareFab.setVisibility(View.GONE);
                shareLabel.setVisibility(View.GONE);
                bookmarkFab.setVisibility(View.GONE);
                bookmarkLabel.setVisibility(View.GONE);
                chapterFab.setVisibility(View.GONE);
                notesFab.setClickable(false);
                notesLabel.setClickable(false);
                copyFab.setClickable(false);
                copyLabel.setClickable(false);
                shareFab.setClickable(false);
                shareLabel.setClickable(false);
                bookmarkFab.setClickable(false);
                chapterFab.setClickable(false);
                bookmarkLabel.setClickable(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Plays the close animation on the four buttons and their labels without changing visibility,
     * clickability, chapterFab or fabMenuOpen; callers that need those change them themselves.
     */
    private void closeFabs(){

        notesFab.startAnimation(fabCloseAnim);
        notesLabel.startAnimation(fabCloseAnim);
        copyFab.startAnimation(fabCloseAnim);
        copyLabel.startAnimation(fabCloseAnim);
        shareFab.startAnimation(fabCloseAnim);
        shareLabel.startAnimation(fabCloseAnim);
        bookmarkFab.startAnimation(fabCloseAnim);
        bookmarkLabel.startAnimation(fabCloseAnim);

    }

    /**
     * For the given row positions, builds a string of each verse text followed by its bold key,
     * records the last row's book name and chapter in bookName and chapterNumber, and stores
     * selectedText with label markup turned into spaces in versesText. displayText and
     * displayABString stay local.
     */
    private void prepareVerses(int[] sortedArray, String selectedText){
        try{
            String[] verseNumbers = new String[sortedArray.length], verseKeys;
            String displayText = "", lastKey = "";
            for(int v = 0; v < sortedArray.length; v++){
                displayText = displayText + results.get(3).get(sortedArray[v]);
                displayText = displayText + "<br/>";
                displayText = displayText + "<b>";
                displayText = displayText + verseKey(sortedArray[v]);
                displayText = displayText + "</b>";
                lastKey = verseKey(sortedArray[v]);
                verseNumbers[v] = results.get(2).get(sortedArray[v]);
            }
            // Worked example: keys 'A~2~5' and 'A~2~7' leave bookName 'A' and chapterNumber '2';
            // an empty array leaves lastKey empty, the split has one part, and verseKeys[1] throws
            // and is caught.
            verseKeys = lastKey.split("~");
            bookName = verseKeys[0];
            chapterNumber = verseKeys[1];
            // Joins the verse numbers with '~', e.g. 5 and 7 give '5~7'.
            String displayABString = verseNumbers[0];
            int x = 1;
            while (x < verseNumbers.length){
                displayABString = displayABString + "~"+verseNumbers[x];
                x++;
            }
            // In the replacement, backslash-space is an escaped space, so both markers become one
            // space: 'v<br><br><b>A 2:5</b><br>' becomes 'v A 2:5 '.
            versesText = selectedText.replaceAll("<br><br><b>", " ");
            versesText = versesText.replaceAll("</b><br>", "\\ ");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows how many entries of searchFound are real results, skipping any equal to 'ad' in any
     * case; e.g. ['x', 'AD', 'y'] shows 'Found: 2'. A null array or entry throws and is caught,
     * leaving the view as it was.
     */
    public static void showFoundCount(String[] searchFound) {
        int count = 0;
        try{
            for(int i = 0; i < searchFound.length; i++){
                if(!searchFound[i].equalsIgnoreCase("ad"))
                    count++;
            }
            foundCountView.setVisibility(View.VISIBLE);
            foundCountView.setText("Found: "+Integer.toString(count));

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Replaces every '~' with a space, e.g. 'A~2~5' gives 'A 2 5'; on an exception the input is
     * returned as it came.
     */
    private String cleanText(String text)
    {
        try {
            text = text.replace('~',' ');
            String T = "";
            text += T;
            return text;
        }catch (Exception e){
            e.printStackTrace();
        }
        return text;
    }

    // actionType: 1 copy, 2 prepare text, 3 share, 4 bookmark, 7 image option, otherwise notes
    private void dispatchAction(int contentIndex, int actionOption, String verseText, String keyText, int actionType) {
        try {
            // The selection is cleared before acting, which works because the caller has already
            // captured it in verseText and keyText.
            bookSpinner.setEnabled(true);
                adapter.clearSelection();
            adapter.notifyDataSetChanged();
            // With option 2, keyText such as '3~8~' becomes selectedVerses [3, 8], since split
            // drops the trailing empty part; dispatchSelected always passes 2.
            if (actionOption == 2) {
                String keySub = keyText;
                String[] parts = keySub.split("~");
                int[] rows = new int[parts.length];
                for (int a = 0; a < rows.length; a++) {
                    rows[a] = Integer.parseInt(parts[a]);
                }
                selectedVerses = rows;
            }
            if (actionType == 4) {
                if (actionOption == 2) {
                    // bookmarkVerse runs once per row, so each row gets its own toggle, toast and
                    // adapter rebuild.
                    for (int b = 0; b < selectedVerses.length; b++) {
                        bookmarkVerse(selectedVerses[b]);
                    }
                } else {
                    bookmarkVerse(contentIndex);
                }
            } else if (actionType == 3) {
                shareVerse(verseText, contentIndex);
            } else if (actionType == 1) {
                copyVerse(verseText);
            } else if (actionType == 2) {
                if (actionOption == 2) {
                    prepareVerses(selectedVerses, verseText);
                } else {
                    prepareVerses(selectedVerses, verseText);
            }
            }else if(actionType == 7){
                // Only the first selected row index is passed on.
                openImageOption(verseText, selectedVerses[0]);
            }
            else {

                openNotes(verseText);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Builds one label per chapter row of the selected book into a themed adapter, e.g. a cursor
     * with 3 rows gives the chapter word followed by 1, 2 and 3. Position 0, All Books, returns at
     * once.
     */
    private void loadChapters(int bookSelectedIndex) {

            if (bookSelectedIndex == 0)
                return;
        try{

            // getChapters receives the spinner position directly, so position 1 is the first entry
            // of R.array.Book.
            Cursor cursor = dataHelper.getChapters(bookSelectedIndex);
            List<String> list = new Vector<String>();
            String chapterWord = getString(R.string.chapter_english);
            for (int i = 1; i <= cursor.getCount(); i++) {
                list.add(chapterWord + " " + i);
            }
            cursor.close();


            ArrayAdapter<String> chapterAdapter = null;
            try {
                chapterAdapter = new ThemedArrayAdapter(this,
                        com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, list);
                chapterAdapter
                        .setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Parses a '~'-separated list of integers and sorts it ascending, e.g. '9~2~5~' gives [2, 5,
     * 9]. If a part is not a number, the exception is caught and the array is returned as filled
     * so far, unsorted, with zeros in the unparsed slots.
     */
    public int[] sortIndices(String inputString){
        int[] output = new int[0];
        try {
            String[] parts = inputString.split("~");
            output = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                output[i] = Integer.parseInt(parts[i]);
            }
            // A bubble sort: each outer pass moves the largest remaining value to the end, so the
            // inner range shrinks by one per pass, and equal values are never swapped.
            for (int x = 0; x < output.length; ++x)
                for (int j = 1; j < output.length - x; ++j)
                    if (output[j - 1] > output[j]) {
                        int temp = output[j - 1];
                        output[j - 1] = output[j];
                        output[j] = temp;
                    }
        }catch (Exception e){e.printStackTrace();}
        return output;
    }

    /**
     * Hands the tapped row to the adapter's selectItem with mode 1 and redraws the list; how mode
     * 1 changes the selection is up to VerseAdapter2.
     */
    @Override public void onItemClick(View view, int position) {
        try {
            adapter.selectItem(position,1);
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();}
    }
    /**
     * Collects the adapter's selected rows, builds the combined verse text and the '~'-joined row
     * list, and passes both to dispatchAction with option 2 and the given action code; with
     * nothing selected it only shows a toast.
     */
    public void dispatchSelected(int action){
        try {
            SparseBooleanArray selectedContent = adapter.getSelectionState();
            if (selectedContent.size() == 0) {
                Toast.makeText(this, "Please Select Verse", Toast.LENGTH_SHORT).show();
            } else {
                int[] verses = null;
                int lastSelectedIndexSel = selectedContent.size();
                String keys = "";
                // Keys are gathered from last to first and then sorted, e.g. selection {2, 7}
                // gives '7~2~' and then [2, 7]; SparseBooleanArray keeps its keys ascending, so
                // verses[i] equals keyAt(i).
                for (int a = lastSelectedIndexSel - 1; a >= 0; a--) {
                    keys = keys + selectedContent.keyAt(a) + "~";
                }
                if (!keys.equalsIgnoreCase("")) {
                    verses = sortIndices(keys);
                }
                // firstVerseIndex is only set from the selection when action is 3. Otherwise it is
                // reset to 0.
                firstVerseIndex = 0;
                if(action == 3)
                    firstVerseIndex = verses[0];
                String text = "";
                String joinedRows = "";
                // Only rows whose selection value is true are added; rows marked false still hold
                // a place in verses, so indexes stay aligned with selectedContent.
                for (int selItem = 0; selItem < selectedContent.size(); selItem++) {
                    boolean checked = selectedContent.valueAt(selItem);
                    if (checked) {
                        selectedIndex = 0;
                        if (verses != null) {
                            selectedIndex = verses[selItem];
                        }
                        // verseNumber is overwritten for each row and ends as the last checked
                        // row's verse; a verse column that is not a number throws and stops the
                        // whole action.
                        verseNumber = Integer.parseInt(results.get(2).get(selectedIndex));
                        // Each verse adds its text minus the first two characters, as substring(1)
                        // drops one and replaceFirst with the regex '.' drops the next, then its
                        // bold label. E.g. text 'ab love' with 'Name', '3', '16' gives '
                        // love<br><br><b>Name 3:16</b><br>'.
                        text = text + results.get(3).get(selectedIndex).substring(1).replaceFirst(".", "") + "<br><br><b>" + results.get(0).get(selectedIndex) + " " + results.get(1).get(selectedIndex) + ":" + results.get(2).get(selectedIndex) + "</b><br>";
                        joinedRows = joinedRows + selectedIndex + "~";
                    }
                }
                // selectedIndex is the last checked row here and is the row that single-row
                // actions receive.
                dispatchAction(selectedIndex, 2, text, joinedRows, action);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Splits the combined text at the first label marker into verse text and label, and starts
     * ImageOptionActivity for a result with the text plus a blank line, the label without markup,
     * and the book, chapter and verse of the given row.
     */
    public void openImageOption(String text, int row){

        try{
            String[] parts = text.split("<br><br><b>");
            String verseText = "", bookV = "";
            // Text without a label marker leaves both parts empty, so the screen gets only a blank
            // line as text and an empty label.
            if(parts.length >= 2) {
                verseText = parts[0];
                bookV = parts[1];
            }
            verseText = verseText + "\n\n";
            bookV = bookV.replace("</b>", "");
            bookV = bookV.replace("<br>", "");
            Intent imageIntent = new Intent(getBaseContext(), ImageOptionActivity.class);
            Bundle extras = new Bundle();
            extras.putString("text", verseText);
            extras.putString("bookV", bookV);
            // The book is column 4 plus one, as in bookmarkVerse; chapter and verse come from
            // columns 1 and 2.
            extras.putInt("book", Integer.parseInt(results.get(4).get(row)) + 1);
            extras.putInt("chapter", Integer.parseInt(results.get(1).get(row)));
            extras.putInt("verse", Integer.parseInt(results.get(2).get(row)));
            imageIntent.putExtras(extras);
            // A result code of 7 from this screen sets shareReturned in onActivityResult.
            startActivityForResult(imageIntent,1);
            overridePendingTransition(R.anim.zoom_in,0);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the query, shows the clear button only when it is not empty, strips a few markup
     * fragments, starts a SearchTask and hides the keyboard; an empty query is still searched.
     */
    public void search(){
        try {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String query = "";
                query = searchEditText.getText().toString();
                if(!query.equalsIgnoreCase(""))
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.GONE);

                // These are regular expressions with no special characters, so each removes its
                // literal text; the bold and italic fragments match only with a space on each
                // side.
                query = query.replaceAll("<br>","");
                query = query.replaceAll(" </b> ", "");
                query = query.replaceAll(" <i></i> ", "");
                SearchTask myTask = new SearchTask();
                // The task runs on AsyncTaskBase's thread pool executor, so several searches can
                // be in flight at once, each ending in its own onPostExecute.
                myTask.executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR, query);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(getCurrentFocus() != null && imm  != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                searchEditText.clearFocus();
            }
        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the database search off the UI thread between a progress dialog and the result handling
     * in onPostExecute; as an inner class it reads bookIndex and writes searchResults on the
     * activity.
     */
    class SearchTask extends AsyncTaskBase<String, Integer, ArrayList<ArrayList<String>>> {
        ProgressDialog dialog;
        /**
         * Cancelling the dialog with the back key only dismisses it; the search keeps running and
         * its results still arrive.
         */
        @Override
        protected void onPreExecute() {
                try {
                    dialog = new ProgressDialog(WordsearchActivity.this);
                    dialog.setTitle("Please wait..");
                    dialog.setIndeterminate(true);
                    dialog.setCancelable(true);
                    dialog.show();
                }catch (Exception e){e.printStackTrace();}
        }

        @Override
        protected ArrayList<ArrayList<String>> doInBackground(String... params) {
            try {
                Log.d("DoINBackGround", "On doInBackground...");
                // bookIndex is read when the background step runs: a non-zero value searches
                // within that one book, 0 searches all verses.
                if (bookIndex != 0) {
                    String query = params[0];
                    // With unicodeMode on, the query goes through FontConverter first, then is
                    // trimmed and stripped of the same fragments as in search().
                    String searchQuery = (AppSettings.unicodeMode ? FontConverter.convert(query) : query).trim();
                    searchQuery = searchQuery.replaceAll("<br>", "");
                    searchQuery = searchQuery.replaceAll(" </b> ", "");
                    searchQuery = searchQuery.replaceAll(" <i></i> ", "");
                    // A failed search returns an empty result set, which is shown as not found.
                    searchResults = dataHelper.searchVersesInBook(searchQuery, bookIndex, Boolean.FALSE);
                } else {
                    String query = params[0];
                    String searchQuery = (AppSettings.unicodeMode ? FontConverter.convert(query) : query).trim();
                    searchQuery = searchQuery.replaceAll("<br>", "");
                    searchQuery = searchQuery.replaceAll(" </b> ", "");
                    searchQuery = searchQuery.replaceAll(" <i></i> ", "");
                    searchResults = dataHelper.getVersesContaining(searchQuery);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception yields an empty list rather than null, so onPostExecute's size
                // check reports not found.
                searchResults = new ArrayList<>();
            }
            return searchResults;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.d("You are in"+values[0],null);

        }

        /**
         * Dismisses the dialog, stores the result, reloads bookmarked verse texts, then either
         * reports not found or builds a new adapter, scroll listener and banner for the matches,
         * and finally closes an open action menu.
         */
        @Override
        protected void onPostExecute(ArrayList<ArrayList<String>> result) {
            try {
                if(dialog != null)
                    dialog.dismiss();
                     results = new ArrayList<>();
                     // From here on every menu action reads its rows from this result.
                     results = result;
                     ArrayList<String> bookmarkedVerses = new ArrayList<>();
                     List<Cursor> resultCursors = dataHelper.getBookmarkedVerses();
                     try {
                         for (Cursor cursor : resultCursors) {

                             int dataIndex;
                             if (cursor.moveToFirst()) {
                                 do {
                                     dataIndex = cursor.getColumnIndex("TB");
                                     String item;
                                     if (AppSettings.selectedLang == 1)
                                         item = cursor.getString(dataIndex).replace("<br>", "");
                                     else
                                         item = cursor.getString(dataIndex).replace("<br>", "");
                                     bookmarkedVerses.add(item);


                                 } while (cursor.moveToNext());
                             }
                             cursor.close();

                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }

                     // searchText is read from the box now, not from the query the task ran, so
                     // editing the box during a search changes the text passed to the adapter.
                     searchText = searchEditText.getText().toString();
                     skipSpinnerSelection =  true;
                     try {

                         // len counts the outer lists, the columns, not the verses found, so not
                         // found is reported only when the returned list itself is empty.
                         int len = results.size();
                         InputMethodManager imm;
                         // On not found the banner layout is made visible and the keyboard hidden;
                         // the previous adapter and its rows stay on screen.
                         if (len == 0) {
                             Toast.makeText(WordsearchActivity.this, searchText + "  Not Found", Toast.LENGTH_LONG).show();
                             adLayout.setVisibility(View.VISIBLE);
                             imm = (InputMethodManager) getSystemService(WordsearchActivity.INPUT_METHOD_SERVICE);
                             imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                         } else {
                             // closeFabs runs before the new adapter is built, and chapterFab is
                             // looked up again so the adapter and the scroll listener use this
                             // activity's button.
                             closeFabs();
                             chapterFab = findViewById(R.id.chapter_option);
                             adapter = new VerseAdapter2(WordsearchActivity.this, results, bookmarkedVerses, searchText, chapterFab);
                             LinearLayoutManager mLayoutManager = new LinearLayoutManager(WordsearchActivity.this, LinearLayoutManager.VERTICAL, false);
                             recyclerView.setLayoutManager(mLayoutManager);
                             recyclerView.setAdapter(adapter);
                             adapter.setItemClickListener(WordsearchActivity.this);
                             // Each search that finds results replaces the scroll listener added
                             // by the previous search, so only one stays registered.
                             if (searchScrollListener != null)
                                 recyclerView.removeOnScrollListener(searchScrollListener);
                             recyclerView.addOnScrollListener(searchScrollListener = new RecyclerView.OnScrollListener() {
                                 @Override
                                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                     super.onScrolled(recyclerView, dx, dy);

                                     // Scrolling down more than 10 pixels in one step hides
                                     // chapterFab and, through hideFabs, the rest of the menu;
                                     // smaller moves do nothing.
                                     if (dy > 10) {
                                         if (chapterFab.getVisibility() == View.VISIBLE) {
                                             try {
                                                 if (chapterFab != null) {
                                                     chapterFab.setClickable(false);
                                                     chapterFab.startAnimation(fabOpenAnim);
                                                     chapterFab.setVisibility(View.GONE);
                                                     hideFabs();
                                                 }
                                             } catch (Exception e) {
                                                 throw new RuntimeException(e);
                                             }
                                         }
                                     }
                                     // Scrolling up more than 5 pixels shows chapterFab again with
                                     // the open animation; the menu buttons are not touched here.
                                     if (dy < -5) {
                                         if (chapterFab.getVisibility() != View.VISIBLE) {
                                             try {
                                                 if (chapterFab != null) {
                                                     chapterFab.setClickable(true);
                                                     chapterFab.startAnimation(fabOpenAnim);
                                                     chapterFab.setVisibility(View.VISIBLE);
                                                 }
                                             } catch (Exception e) {
                                                 throw new RuntimeException(e);
                                             }
                                         }
                                     }
                                     // At the very top of the list chapterFab is always made
                                     // visible and clickable; if it was GONE, the close animation
                                     // also runs on the menu buttons.
                                     if (!recyclerView.canScrollVertically(-1)) {
                                         try {
                                             if (chapterFab != null) {
                                                 if (chapterFab.getVisibility() == View.GONE) {
                                                     chapterFab.setClickable(true);
                                                     chapterFab.startAnimation(fabOpenAnim);
                                                     chapterFab.setVisibility(View.VISIBLE);
                                                     closeFabs();
                                                 } else {
                                                     chapterFab.setVisibility(View.VISIBLE);
                                                     chapterFab.setClickable(true);
                                                 }
                                             }
                                         } catch (Exception e) {
                                             throw new RuntimeException(e);
                                         }
                                     }
                                 }
                             });
                             // The banner is rebuilt after each search that finds matches, with
                             // the old ad views removed first.
                             if (AppSettings.adNetwork.equalsIgnoreCase("1")) {
                                 adLayout.removeAllViews();
                                 AppSettings.showPrimaryBanner(WordsearchActivity.this, adLayout, AppSettings.adUnitPrimary, AppSettings.adLayoutMode);
                             } else {
                                 adLayout.removeAllViews();
                                 AppSettings.showSecondaryBanner(WordsearchActivity.this, adLayout, AppSettings.adUnitSecondary, AppSettings.adLayoutMode);
                             }
                             imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                             imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                         }
                     }catch (Exception e){e.printStackTrace();}

                            try {
                                // The selection is cleared here only when the menu was marked
                                // open.
                                if (fabMenuOpen) {
                                    fabMenuOpen = false;
                                    adapter.clearSelection();
                                    notesFab.startAnimation(fabCloseAnim);
                                    notesLabel.startAnimation(fabCloseAnim);
                                    copyFab.startAnimation(fabCloseAnim);
                                    copyLabel.startAnimation(fabCloseAnim);
                                    shareFab.startAnimation(fabCloseAnim);
                                    shareLabel.startAnimation(fabCloseAnim);
                                    bookmarkFab.startAnimation(fabCloseAnim);
                                    bookmarkLabel.startAnimation(fabCloseAnim);
                                    chapterFab.startAnimation(fabCloseAnim);
                                    chapterFab.setClickable(false);
                                    notesFab.setClickable(false);
                                    notesLabel.setClickable(false);
                                    copyFab.setClickable(false);
                                    copyLabel.setClickable(false);
                                    shareFab.setClickable(false);
                                    bookmarkFab.setClickable(false);
                                    shareLabel.setClickable(false);
                                    bookmarkLabel.setClickable(false);
                                }
                            }catch (Exception e){e.printStackTrace();}
            }
            catch (Exception e){e.printStackTrace();}
        }
    }
    /**
     * Starts free-form speech recognition for Tamil (India) with request code 10, so
     * onActivityResult puts the first result in the search box; a device with no recognizer gets a
     * toast instead.
     */
    public void getSpeechInput(View view) {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-IN");

        // resolveActivity returns null when no installed activity handles the intent, so
        // startActivityForResult is never called without a handler.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 10);
        } else {
            Toast.makeText(this,"Your Device Don't Support Speech Input",Toast.LENGTH_SHORT).show();
        }
    }
}
