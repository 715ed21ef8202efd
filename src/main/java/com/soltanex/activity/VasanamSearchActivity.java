/*
 * Lets the user pick a book, chapter and verse from three linked spinners, lists that chapter's
 * verses in a RecyclerView, and lets the checked verses be copied, bookmarked, shared as an image
 * or sent to notes. Picking a book calls loadChapters, which fills the chapter spinner. Picking a
 * chapter calls loadVerses, which fills the verse spinner and calls populateResults to query the
 * database and build a fresh VerseSearchAdapter. The action buttons call performAction with a
 * numeric choice. It turns the adapter's checked ids into a sorted verse list and a marked-up text
 * block, and handleAction passes these to copy, bookmark, image, text-building or notes helpers.
 * Those helpers read the bookIndex and chapterIndex that populateResults stored. The buttons,
 * labels, list and animations are static so static helpers can reach them, and onDestroy clears
 * most of them only while they still belong to this instance.
 */
package com.soltanex.activity;

import app.adapter.ThemedArrayAdapter;
import app.adapter.VerseSearchAdapter;
import app.database.BibleDatabase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import base.BaseActivity;
import util.AppSettings;
import util.TextConverter;
import logging.ActionLogBuilder;

public class VasanamSearchActivity extends BaseActivity implements VerseSearchAdapter.OnItemClickListener{
	/**
	 * Book number last passed to loadChapters. The chapter spinner listener passes it to
	 * loadVerses.
	 */
	private int bookId;
	/**
	 * Static and public, so it outlives the activity instance until onDestroy sets it to null.
	 * That happens only while it still holds this instance's view.
	 */
	public static RecyclerView resultList;
	private VerseSearchAdapter resultAdapter;
	private BibleDatabase database;
	/**
	 * verseTexts and verseVersions are rebuilt row by row in populateResults and stay the same
	 * length, including the "Ad" placeholder rows. sectionHeadings is recreated empty there and
	 * passed to the adapter for languages other than 0 and 1.
	 */
	ArrayList<String> sectionHeadings ,verseTexts,verseVersions;
	/**
	 * Static copies of the book, chapter and verse that populateResults last queried. The verse is
	 * -1 when no verse is picked.
	 */
	static int selectedBook = 0;
	static int selectedChapter = 0;
    static int selectedVerse;
    Spinner bookSpinner,chapterSpinner,verseSpinner;
    RelativeLayout mainLayout,headerLayout;
    /**
     * Static, so hideActionButtons and startCloseAnimationsIfOpen can work on them from a static
     * context. Each fab sits next to the label of the same action.
     */
    public static FloatingActionButton notesFab, copyFab, shareFab, bookmarkFab,chapterOptionFab;
    public static TextView notesLabel, copyLabel, shareLabel, bookmarkLabel;
    /**
     * Counts toggleBookmark calls. handleAction resets it to 1 before a bookmark batch, so only
     * the first call in the batch shows a toast.
     */
    int bookmarkToastCount;
    /**
     * Loaded once in onCreate and shared. startCloseAnimationsIfOpen compares a view's current
     * animation with openAnimation by reference, so these must stay the same objects.
     */
    public static Animation openAnimation,closeAnimation;
    ImageView backImage,dashboardImage;
    /**
     * Verse numbers parsed by handleAction in mode 2, in the ascending order produced by
     * performAction.
     */
    int[] selectedVerses;
    LinearLayout adLayout;
    /**
     * List position of the row last clicked, recorded in onItemClick.
     */
    int touchedPosition;
    Boolean savedSelectionMode = false;
    /**
     * Set by performAction on each call: the smallest checked verse when the choice is 3 (share),
     * and 0 otherwise.
     */
    static int imageVerse = 0;
    /**
     * False until the first populateResults call. While it is false, the book spinner handlers add
     * one to the spinner position.
     */
    boolean spinnerInitialized = false;
    /**
     * Set to true by the book spinner's touch listener.
     */
    public boolean bookSpinnerTouched = false;
    /**
     * Kept so populateResults can remove the previous listener before adding a new one. Without
     * this, each reload would stack another listener on the list.
     */
    private RecyclerView.OnScrollListener resultScrollListener;

    /**
     * bookIndex and chapterIndex are 1-based numbers of the chapter now listed. verseIndex is the
     * picked verse, or -1 when none is picked. populateResults sets all three, and the text,
     * reference and bookmark helpers read them.
     */
    private int bookIndex;
    private int chapterIndex;
    private int verseIndex;

    /**
     * Cleared by copyVerses, toggleBookmark, loadVerses, onBackPressed and onResume. When it is
     * true, most of those paths also reset the checks and hide the action buttons.
     */
    Boolean inSelectionMode=false;
    /**
     * Verse number most recently added to the text in performAction. It is passed on to
     * handleAction as the id.
     */
    int lastSelectedVerse=-1;

    AppSettings prefs = AppSettings.getInstance();
    
    /**
     * Plain text of the verses built by buildSelectedText, with line-break tags removed and bold
     * tags replaced by spaces.
     */
    String selectedTextBuffer = "";
    
    /**
     * Set when a started activity returns result code 7 to onActivityResult.
     */
    public boolean returnedFromNotes = false;

    /**
     * @return reference in the form "Book chapter:verse", or null on failure
     */
    private String getVerseReference(int index)
    {
        String reference = null;
        try {
            // bookIndex is 1-based while the resource array is 0-based, hence the minus one. For
            // example, bookIndex 1, chapterIndex 3 and index 16 give "<first book name> 3:16". A
            // bookIndex of 0 makes the array access throw, and the method returns null.
            reference = getResources().getStringArray(R.array.Book)[bookIndex - 1] +" "+chapterIndex + ":"+index;
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reference;
    }

    /**
     * @return key in the form "Book~chapter~verse", or null on failure
     */
    private String getVerseKey(int index)
    {

        String reference = null;
        try {
            // Same book lookup as getVerseReference, but the parts are joined with "~" so that
            // buildSelectedText can split the key apart again.
            reference = getResources().getStringArray(R.array.Book)[bookIndex - 1] +"~"+chapterIndex + "~"+index;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reference;
    }

    /**
     * Expects the block that performAction builds, "text<br><br><b>Reference</b><br>" repeated
     * once per verse. Only the first bold reference is parsed for the book, chapter and verse. The
     * whole block, with its markup turned into line breaks, goes to NotesActivity as "notes".
     */
    private void openNotes(String values) {
        try{
            resultAdapter.isMenuOpen = false;
            // Enables the spinners, list and header images again before leaving for the notes
            // screen.
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultList.setEnabled(true);
            backImage.setEnabled(true);
            dashboardImage.setEnabled(true);
            Intent intent = new Intent(this, NotesActivity.class);
            Bundle extra = new Bundle();

            String value = values;
            String bookName = "", chapter = "", verse = "";
            String[] nameParts = {};
            // The reference is the bold part: "Book chapter:verse" (book names may contain a space)
            String text1 = value.split("<b>")[1];
            String text = text1.split("</b>")[0];


            // For "Name 4:7", the split on ":" gives "Name 4" as the book part and "7" as the
            // verse.
            bookName = text.split(":")[0];
            verse = text.split(":")[1];
            // Splitting on spaces gives ["Book", "chapter"], or three parts for a two-word name.
            // For example, "1 John 2" gives bookName "1 John" (joined with a space) and chapter
            // "2". Names with more than two words lose the extra parts.
            nameParts = bookName.split(" ");

            if(nameParts.length>2 ) {
                bookName = nameParts[0] + " " + nameParts[1];
                chapter = nameParts[2];
            }
            else{
                bookName = nameParts[0];
                chapter = nameParts[1];
            }
            // Only a single verse number is sent, even when several verses were checked.
            int[] verseV = new int[1];
            verseV[0] = Integer.parseInt(verse);
            try {
                // The position sent to NotesActivity is 0-based in R.array.Book, unlike the
                // 1-based bookIndex used elsewhere in this class.
                int bookPosition = 0;

                String[] bookNames = getResources().getStringArray(R.array.Book);
                bookName = bookName.trim();
                // If no name matches, bookPosition stays 0. If several match, the last one wins. Whether the
                // joined name from above can match an entry depends on the spelling in
                // R.array.Book.
                for (int i = 0; i < bookNames.length; i++) {
                    if (bookName.equalsIgnoreCase(bookNames[i])) {
                        bookPosition = i;
                    }
                }
                // Turns the markup into plain line breaks. For example, "v\n<br><br><b>R</b><br>"
                // becomes "v\n\nR\n\n". Both markers are replaced as whole strings.
                String verses = value.replace("</b><br>", "\n\n");
                verses = verses.replace("<br><br><b>", "\n");
                int chapterNo =Integer.parseInt(chapter);
                extra.putString("notes", verses);
                extra.putBoolean("notes_boolean", true);
                extra.putInt("book", bookPosition);
                extra.putInt("chap", chapterNo);
                extra.putIntArray("verse", verseV);
                intent.putExtras(extra);
                startActivity(intent);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the verse text and its reference from the first verse block in value. With several
     * verses, parts[0] is the first verse's text and parts[1] begins with its reference, so later
     * verses are not sent. verse is the number passed as the "verse" extra.
     */
    private void openImageOption(String value, int verse) {

        try {
        bookSpinner.setEnabled(true);
        chapterSpinner.setEnabled(true);
        verseSpinner.setEnabled(true);
        resultList.setEnabled(true);
        backImage.setEnabled(true);
        dashboardImage.setEnabled(true);
            // Clears the checks before leaving, so the list has no selection on return.
            resultAdapter.resetChecked();
            String verseText = "";
            String bookV = null;
            // If value has no "<br><br><b>" marker, parts has one element and bookV stays null.
            // The replace call below then throws, the catch logs it, and no image screen opens.
            String[] parts = value.split("<br><br><b>");
            if (parts.length >= 2) {
                verseText = parts[0];
                bookV = parts[1].split("</b>")[0];

            }
            verseText = verseText + "\n";
            bookV = bookV.replace("</b>", "");
            bookV = bookV.replace("<br>", "");
            Intent imageIntent = new Intent(getBaseContext(), ImageOptionActivity.class);
            Bundle extras = new Bundle();
            extras.putString("text", verseText);
            extras.putString("bookV", bookV);
            extras.putInt("book", bookIndex);
            extras.putInt("chapter", chapterIndex);
            extras.putInt("verse", verse);
            imageIntent.putExtras(extras);
            // Request code 1. onActivityResult reads only the result code, not this request code.
            startActivityForResult(imageIntent, 1);
            overridePendingTransition(R.anim.zoom_in, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on each verse spinner selection. Nothing is displayed here; the call only logs an
     * ad-request action through AppSettings.actionLogger.
     */
    private void loadAd()
    {
        try {
            if (AppSettings.adsDisabled) {
                return;
            }
            // Both ad modes send the same request. If adsDisabled is set, nothing is sent, and
            // any error is ignored.
            if (AppSettings.adMode.equalsIgnoreCase("1")) {
        AppSettings.actionLogger
            .log(new ActionLogBuilder.AdRequestBuilder().build());
            } else {
                AppSettings.actionLogger
                    .log(new ActionLogBuilder.AdRequestBuilder().build());
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * action is the performAction choice. It only controls whether two leading characters are removed.
     * A failed query or a null column returns null, or the partly cleaned text.
     */
    private String getVerseText(int index, int action) {
        String verse = null;
        Cursor ct;
        try {
            // Reads one verse of the current book and chapter. Index is the verse number, and
            // getVerseReference uses it the same way.
            ct= database.getVerses(bookIndex, chapterIndex, index);
            try {
                verse = ct.getString(ct.getColumnIndex("TB"));
            } finally {
                // The column value is already copied into a String, so closing the cursor before
                // the text is cleaned loses nothing.
                ct.close();
            }
            try {
                // A null column value makes this replace throw. The inner catch logs it, and the
                // next replace throws again into the outer catch, so the method returns null.
                verse = verse.replace(" he ", " He ");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removes the tilde separators and the inline font and bold tags. Line-break tags
            // become real newlines.
            verse = verse.replace('~', ' ');
            verse = verse.replace("<font><strong><small>", "");
            verse = verse.replace("</small></strong></font>", "");
            verse = verse.replace("<br/>", "\n");
            verse = verse.replace("<b/>", "");
            verse = verse.replace("<b>", "");
            if(action==3|| action==5||action==1) {
                // substring(1) drops the first character. replaceFirst treats "." as a regex
                // matching any character, so it drops the next one too. For example, "XY text"
                // becomes " text".
                verse = verse.substring(1);
                verse = verse.replaceFirst(".", "");
            }


            verse = verse + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verse;

    }
/**
 * Builds the same cleaned text as getVerseText with choice 2, but puts the Version column and two
 * spaces in front. For example, version "V" and text "T" give "V  T\n". This method never strips
 * leading characters.
 */
private String getVersionedVerseText(int index) {
        String verse = null;
        Cursor ct = null;
        try {
            ct= database.getVerses(bookIndex, chapterIndex, index);
            verse = ct.getString(ct.getColumnIndex("TB"));
            try {
                verse = verse.replace(" he ", " He ");
                // If the Version column cannot be read, the catch keeps the text without the
                // prefix and the cleaning continues.
                verse = ct.getString(ct.getColumnIndex("Version"))+"  "+verse;

            } catch (Exception e) {
                e.printStackTrace();
            }
            verse = verse.replace('~', ' ');
            verse = verse.replace("<font><strong><small>", "");
            verse = verse.replace("</small></strong></font>", "");
            verse = verse.replace("<br/>", "\n");
            verse = verse.replace("<b/>", "");
            verse = verse.replace("<b>", "");

            verse = verse + "\n";
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even when reading or cleaning fails.
            if (ct != null)
                ct.close();
        }
    
        return verse;
    
    }
    /**
     * Toggles one bookmark in the database. It then reloads every bookmarked verse's text and
     * swaps in a new adapter, so the list shows the new bookmark state. handleAction calls it once
     * per verse in a batch.
     */
    private void toggleBookmark(int passedVerse) {

        try {
            int verse;
            String bookmarkText = "";
            int selectedVerseId = verseIndex;

            if (selectedVerseId == -1)
                verse = passedVerse;
            else
                verse = selectedVerseId;
            // The toggle is applied to verseIndex when a verse is picked in the spinner. Otherwise
            // it is applied to passedVerse, so a spinner selection makes every verse in a batch
            // toggle the same verse.
            String bookmarked = database.toggleBookmark(bookIndex, chapterIndex, verse, 0);
            if (bookmarkToastCount == 1)
                Toast.makeText(getApplicationContext(), bookmarked, Toast.LENGTH_LONG).show();
            bookmarkToastCount++;
            Cursor c;
            ArrayList<String> bookmarkedVerses = new ArrayList<String>();
            // Each cursor in the list is read from the first row to the last and then closed. If
            // reading fails, the remaining cursors are left to the catch below.
            List<Cursor> markedVerses = database.getBookmarkedVerses();

            try {
                for (int index = 0; index < markedVerses.size(); index++) {
                    c = markedVerses.get(index);
                    if (c.moveToFirst()) {
                        do {
                            // Both language branches read the same TB column and strip the same
                            // tag, so the bookmark list is built the same way for every language.
                            if (AppSettings.selectedLang == 1) {
                                bookmarkText = c.getString(c.getColumnIndex("TB")).replace("<br>", "");
                                bookmarkedVerses.add(bookmarkText);
                            } else {
                                bookmarkText = c.getString(c.getColumnIndex("TB")).replace("<br>", "");
                                bookmarkedVerses.add(bookmarkText);
                            }
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs the close animation on the action buttons and their labels, then shows the
            // chapter option button with the open animation and makes it clickable.
            startCloseAnimations();
            chapterOptionFab = findViewById(R.id.chapter_option);
            chapterOptionFab.startAnimation(openAnimation);
            chapterOptionFab.setVisibility(View.VISIBLE);
            chapterOptionFab.setClickable(true);
            
            // The adapter is replaced rather than updated, so any checked state or click listener
            // on the old adapter is not carried over. The item click listener is set again below,
            // as in populateResults.
            resultAdapter = new VerseSearchAdapter(VasanamSearchActivity.this,
                    verseTexts, sectionHeadings, bookmarkedVerses, verseVersions,chapterOptionFab);
            
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(VasanamSearchActivity.this, LinearLayoutManager.VERTICAL, false);
            resultList.setLayoutManager(mLayoutManager);
            
            resultList.setAdapter(resultAdapter);
            resultAdapter.setOnItemClickListener(VasanamSearchActivity.this);
            resultAdapter.notifyDataSetChanged();
            
            // Enables the spinners, list and header images again after the action.
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultList.setEnabled(true);
            backImage.setEnabled(true);
            dashboardImage.setEnabled(true);
            // If the flag is set, it is cleared and the action buttons are hidden.
            if (inSelectionMode) {
                inSelectionMode = false;

                hideActionButtons();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the three spinners, queries the chosen chapter, and rebuilds the row lists, bookmark
     * list, adapter, scroll listener, banner and action-button listeners from scratch. The values
     * it reads come from the spinner positions, not from the arguments given to loadVerses.
     */
    private void populateResults() {
        try {
            int book, chapter, verse;
            Cursor c1;
            // On the first call the book spinner's position is shifted by one and the spinner is
            // moved to its first real book. After that, position equals the 1-based book number,
            // because position 0 holds the "Select the Book" entry.
            if(!spinnerInitialized) {
                book = bookSpinner.getSelectedItemPosition() + 1;
                bookSpinner.setSelection(1);
            }else{
                book = bookSpinner.getSelectedItemPosition();
            }
            spinnerInitialized = true;
            // Position 0 is the placeholder entry, so nothing is listed until a real book is
            // chosen.
            if(book < 1) {
                return;
            }
            // The chapter spinner is 0-based and the database is 1-based, so position 2 means
            // chapter 3.
            chapter = chapterSpinner.getSelectedItemPosition();
            verse = verseSpinner.getSelectedItemPosition();
            chapter = chapter + 1;
            // Verse position 0, or no selection, becomes -1. That value goes to getVerses and is
            // kept as verseIndex, where toggleBookmark reads -1 as "use the verse passed in".
            if (verse <= 0) {
                verse = -1;
            }
            if (book != -1 && chapter != -1) {

                // With verse -1 this returns every verse of the chapter, one row each. The loop
                // below depends on that.
                c1 = database.getVerses(book, chapter, verse);
                selectedBook = book;
                selectedChapter = chapter;
                selectedVerse = verse;
                bookIndex = book;
                chapterIndex = chapter;
                verseIndex = verse;
                {
                    verseTexts = new ArrayList<String>();
                    sectionHeadings = new ArrayList<String>();
                    verseVersions = new ArrayList<String>();
                    
                    if (c1.moveToFirst()) {
                        // counter is the 1-based number of the verse just added. With adFrequency
                        // "5", ad rows follow verses 5, 10 and so on, so verse 6 lands at row
                        // index 6. A frequency of "0" adds no ad rows. A non-numeric frequency
                        // throws and stops the whole method.
                        int counter = 1;
                        do {
                            String verseString1 = c1.getString(c1.getColumnIndex("TB")).replace("<br>", "");
                            verseTexts.add(verseString1);
                            // The version list gets one entry for each text entry, including the
                            // "Ad" rows, so both lists stay row-aligned for the adapter.
                            String verseString = c1.getString(c1.getColumnIndex("Version")).replace("<br>", "");
                            verseVersions.add(verseString);
                            // An ad row follows every adInterval-th verse
                            int adInterval = Integer.parseInt(AppSettings.adFrequency);
                            if (adInterval != 0 && counter % adInterval == 0) {
                                verseTexts.add("Ad");
                                verseVersions.add("Ad");
                            }
                            counter++;
                        } while (c1.moveToNext());
                    }
                    c1.close();
                }

                Cursor c;
                ArrayList<String> bookmarkedVerses = new ArrayList<String>();
                List<Cursor> markedVerses = database.getBookmarkedVerses();
                try {
                    for (int i = 0; i < markedVerses.size(); i++) {
                        c = markedVerses.get(i);
                        if (c.moveToFirst()) {
                            do {
                                if (AppSettings.selectedLang == 1) {
                                    String bookmarkText = c.getString(c.getColumnIndex("TB")).replace("<br>", "");
                                    bookmarkedVerses.add(bookmarkText);
                                } else {
                                    String bookmarkText = c.getString(c.getColumnIndex("TB")).replace("<br>", "");
                                    bookmarkedVerses.add(bookmarkText);
                                }
                            } while (c.moveToNext());
                        }
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The open animation starts on the button reference held before the fresh lookup
                // of R.id.chapter_option below.
                chapterOptionFab.startAnimation(openAnimation);
                chapterOptionFab.setVisibility(View.VISIBLE);
                chapterOptionFab.setClickable(true);
                startCloseAnimations();
                chapterOptionFab = findViewById(R.id.chapter_option);
                // Languages 0 and 1 pass verseTexts in both text slots. Other languages pass
                // sectionHeadings in the second slot.
                if (AppSettings.selectedLang == 1 || AppSettings.selectedLang == 0) {
                    resultAdapter = new VerseSearchAdapter(VasanamSearchActivity.this,
                            verseTexts, verseTexts, bookmarkedVerses, verseVersions,chapterOptionFab);
                } else {
                    resultAdapter = new VerseSearchAdapter(VasanamSearchActivity.this,
                            verseTexts, sectionHeadings, bookmarkedVerses, verseVersions,chapterOptionFab);
                }

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(VasanamSearchActivity.this, LinearLayoutManager.VERTICAL, false);
                resultList.setLayoutManager(mLayoutManager);

                resultList.setAdapter(resultAdapter);
                resultAdapter.setOnItemClickListener(this);
                // A scroll listener is attached.
                // On a scroll down of more than 10px, or on reaching the top, the chapter option
                // button is re-shown and any open action buttons run their close animation. On a
                // scroll up of more than 5px, the button is shown again if it was hidden.
                if (resultScrollListener != null)
                    resultList.removeOnScrollListener(resultScrollListener);
                // Exceptions in the callbacks below are wrapped in a RuntimeException and
                // rethrown, so they propagate out of onScrolled instead of being logged.
                resultScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // dy is positive when the list scrolls toward later rows.
                        if (dy > 10 && chapterOptionFab.getVisibility() == View.VISIBLE) {
                          try {


                                if (chapterOptionFab != null) {
                                    chapterOptionFab.setClickable(true);
                                    chapterOptionFab.startAnimation(openAnimation);
                                    chapterOptionFab.setVisibility(View.VISIBLE);
                                    startCloseAnimationsIfOpen();
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }

                        }

                        if (dy < -5)
                            if (chapterOptionFab.getVisibility() != View.VISIBLE)
                                try {

                                    if (chapterOptionFab != null) {
                                        chapterOptionFab.setClickable(true);
                                        chapterOptionFab.startAnimation(openAnimation);
                                        chapterOptionFab.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    throw new RuntimeException(e);
                                }

                        // canScrollVertically(-1) is false when the list is at its first row. The
                        // button is shown there whether or not it was GONE, but only the GONE case
                        // also runs the close animations.
                        if (!recyclerView.canScrollVertically(-1)) {

                            try {

                                if (chapterOptionFab != null) {
                                    if (chapterOptionFab.getVisibility() == View.GONE) {
                                        chapterOptionFab.setClickable(true);
                                        chapterOptionFab.startAnimation(openAnimation);
                                        chapterOptionFab.setVisibility(View.VISIBLE);
                                        startCloseAnimationsIfOpen();
                                    } else {
                                        chapterOptionFab.setVisibility(View.VISIBLE);
                                        chapterOptionFab.setClickable(true);
                                        chapterOptionFab.startAnimation(openAnimation);
                                    }
                                }
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            

                        }

                    }
                };
                resultList.addOnScrollListener(resultScrollListener);
                // The ad container is cleared and refilled each time the list is rebuilt.
                // bannerType "1" chooses the alternate banner id.
                adLayout.removeAllViews();
                if (AppSettings.bannerType.equalsIgnoreCase("1")) {
                    AppSettings.loadAltBanner(this, adLayout, AppSettings.altBannerId, AppSettings.adMode);
                } else {
                    AppSettings.loadBanner(this, adLayout, AppSettings.bannerId, AppSettings.adMode);
                }
                // The buttons read the current adapter's checked ids on each click, since the
                // adapter may be replaced after the listeners are set.
                final SparseBooleanArray checked = resultAdapter.getCheckedIds();
                // These four listeners replace those set by the previous call. Each checks that
                // something is checked before it calls performAction with its choice code: 5 for
                // notes, 1 for copy, 3 for share, 4 for bookmark.
                notesFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultAdapter.getCheckedIds().size() != 0) {
                            try {
                                performAction(5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }; // 5-Notes
                        } else
                            Toast.makeText(VasanamSearchActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    }
                });

                copyFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultAdapter.getCheckedIds().size() != 0) {
                            try {
                                performAction(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }; // 1-Copy
                        } else
                            Toast.makeText(VasanamSearchActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    }
                });

                shareFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultAdapter.getCheckedIds().size() != 0) {
                            try {
                                performAction(3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }; // 3-Share
                        } else
                            Toast.makeText(VasanamSearchActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    }
                });

                bookmarkFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultAdapter.getCheckedIds().size() != 0) {
                            try {
                                performAction(4);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(VasanamSearchActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Static, so the adapter or other code can close the menu without an instance. It plays the
     * close animation on each button and label, then sets them GONE and unclickable. After
     * onDestroy has nulled the fields, the first call throws and the catch logs it.
     */
    public static void hideActionButtons() {
        try {
            notesFab.startAnimation(closeAnimation);
            notesLabel.startAnimation(closeAnimation);
            copyFab.startAnimation(closeAnimation);
            copyLabel.startAnimation(closeAnimation);
            shareFab.startAnimation(closeAnimation);
            shareLabel.startAnimation(closeAnimation);
            bookmarkFab.startAnimation(closeAnimation);
            bookmarkLabel.startAnimation(closeAnimation);
            notesFab.setVisibility(View.GONE);
            notesLabel.setVisibility(View.GONE);
            copyLabel.setVisibility(View.GONE);
            copyFab.setVisibility(View.GONE);
            shareFab.setVisibility(View.GONE);
            shareLabel.setVisibility(View.GONE);
            bookmarkFab.setVisibility(View.GONE);
            bookmarkLabel.setVisibility(View.GONE);
            notesFab.setClickable(false);
            notesLabel.setClickable(false);
            copyFab.setClickable(false);
            copyLabel.setClickable(false);
            shareFab.setClickable(false);
            shareLabel.setClickable(false);
            bookmarkFab.setClickable(false);
            bookmarkLabel.setClickable(false);
            // The chapter option button gets the close animation and stops taking clicks, but its
            // visibility is not changed.
            chapterOptionFab.startAnimation(closeAnimation);
            chapterOptionFab.setClickable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private static void startCloseAnimationsIfOpen() {
        // Runs only when bookmarkFab's current animation is the shared openAnimation, which this
        // code uses as the sign that the menu is open. Visibility is not changed here.
        if(bookmarkFab.getAnimation()==openAnimation) {
            notesFab.startAnimation(closeAnimation);
            notesLabel.startAnimation(closeAnimation);
            copyFab.startAnimation(closeAnimation);
            copyLabel.startAnimation(closeAnimation);
            shareFab.startAnimation(closeAnimation);
            shareLabel.startAnimation(closeAnimation);
            bookmarkFab.startAnimation(closeAnimation);
            bookmarkLabel.startAnimation(closeAnimation);
        }
    }
    /**
     * Runs the close animation on every action button and label without checking whether they are
     * open, and without changing visibility or clickability.
     */
    private void startCloseAnimations() {
        notesFab.startAnimation(closeAnimation);
        notesLabel.startAnimation(closeAnimation);
        copyFab.startAnimation(closeAnimation);
        copyLabel.startAnimation(closeAnimation);
        shareFab.startAnimation(closeAnimation);
        shareLabel.startAnimation(closeAnimation);
        bookmarkFab.startAnimation(closeAnimation);
        bookmarkLabel.startAnimation(closeAnimation);
    }

    /**
     * Turns the performAction block into plain text and puts it on the clipboard. For example,
     * "v\n<br><br><b>R</b><br>" becomes "v\n\nR\n\n" and is then passed through
     * TextConverter.convert.
     */
    private void copyVerses(String value)  {
        try{
            resultAdapter.isMenuOpen = false;
            // inSelectionMode is cleared here, before the later check of the same flag.
            inSelectionMode = false;
            String copyVerse = value;
            copyVerse = copyVerse.replace("<br><br><b>", "\n");
            copyVerse = copyVerse.replace("</b><br>", "\n\n");
            copyVerse =TextConverter.convert(copyVerse);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", copyVerse);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultList.setEnabled(true);
            backImage.setEnabled(true);
            dashboardImage.setEnabled(true);
            resultAdapter.resetChecked();
            resultAdapter.notifyDataSetChanged();
            if (inSelectionMode) {
                inSelectionMode = false;
                chapterOptionFab.startAnimation(closeAnimation);
                chapterOptionFab.setClickable(false);
                hideActionButtons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a marked-up block from the given verse numbers, then stores a tag-free copy in
     * selectedTextBuffer. Language 1 uses the plain text, language 0 the versioned text, and any
     * other language both, each followed by its bold reference.
     */
    private void buildSelectedText(int[] verses)  {
        try {
            bookSpinner.setEnabled(true);
            chapterSpinner.setEnabled(true);
            verseSpinner.setEnabled(true);
            resultList.setEnabled(true);
            backImage.setEnabled(true);
            dashboardImage.setEnabled(true);
            resultAdapter.resetChecked();
            String verse = "";
            String vString = "";
            String verseKey = "";
            String altVerseKey = "";

            String[] verseId = new String[verses.length];
            
            for (int j = 0; j < verses.length; j++) {

                if (AppSettings.selectedLang == 1) {
                    // Choice 2 leaves the leading characters in place, unlike choices 1, 3 and 5.
                    String verseText = getVerseText(verses[j], 2);
                    verse = verse + verseText;
                    verse = verse + "<br/>";
                    verse = verse + "<b>";
                    verse = verse + getVerseReference(verses[j]);
                    verse = verse + "</b>";
                    verseKey = getVerseKey(verses[j]);
                    verseId[j] = String.valueOf(verses[j]);
                } else if (AppSettings.selectedLang == 0) {

                    String verseText = getVersionedVerseText(verses[j]);
                    verse = verse + verseText;
                    verse = verse + "<br/>";
                    verse = verse + "<b>";

                    verse = verse + getVerseReference(verses[j]);
                    verse = verse + "</b>";
                    verseKey = getVerseKey(verses[j]);
                    verseId[j] = String.valueOf(verses[j]);
                }

                else {
                    String verseText = getVersionedVerseText(verses[j]);
                    verse = verse + verseText;
                    verse = verse + "<br/>";
                    verse = verse + "<b>";
                    verse = verse + getVerseReference(verses[j]);
                    verse = verse + "</b>";

                    verse = verse + getVerseText(verses[j], 2);
                    verse = verse + "<br/>";
                    verse = verse + "<b>";
                    verse = verse + getVerseReference(verses[j]);
                    verse = verse + "</b>";
                    verse = verse + "<br/>";
                    verseKey = getVerseKey(verses[j]);
                    verseId[j] = String.valueOf(verses[j]);

                    altVerseKey = getVerseKey(verses[j]);
                    verseId[j] = String.valueOf(verses[j]);
                }

            }
            if (AppSettings.selectedLang != 1 && AppSettings.selectedLang != 0) {

                 // The keys come from the last verse in the loop. If verses is empty, the keys are
                 // empty strings and indexing part 1 throws, so selectedTextBuffer keeps its old
                 // value.
                 String verses1 = verseKey.split("~")[0];
                 String[] versePart = altVerseKey.split("~");
                 String verse1 = versePart[0];
                 String id = versePart[1];
            } else {
                String[] versePart = verseKey.split("~");
                 String verse1 = versePart[0];
                 String id = versePart[1];
            }
            // Joins the verse numbers with "~". For example, {3, 4, 7} gives "3~4~7".
            vString = verseId[0];
            for (int j = 1; j < verseId.length; j++) {

                vString = vString + "~" + verseId[j];

            }

            selectedTextBuffer = verse;
            // replaceAll takes a regex, but these patterns contain no special characters and so
            // match literally. Line-break tags are removed and bold tags become spaces.
            selectedTextBuffer = selectedTextBuffer.replaceAll("<br/>", "");
            selectedTextBuffer = selectedTextBuffer.replaceAll("<b>", " ");
            selectedTextBuffer = selectedTextBuffer.replaceAll("</b>", " ");
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the list selection and hides the action menu, then dispatches on action: 4 bookmarks
     * each verse, 3 opens the image screen, 1 copies, 2 builds the text buffer, and any other
     * value opens notes. In mode 2, verseIds is a "~"-joined list such as "3~5~" and becomes
     * selectedVerses.
     */
    private void handleAction(int id, int mode, String text, String verseIds, int action) {

        try {
            bookSpinner.setEnabled(true);
            resultAdapter.resetChecked();
            resultAdapter.notifyDataSetChanged();
            hideActionButtons();
            // Only mode 2 parses verseIds. With any other mode, selectedVerses keeps whatever an
            // earlier call left in it.
            if (mode == 2) {
                String[] parts = verseIds.split("~");
                int[] ids = new int[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    // A piece that is not a number throws here, and the catch below ends the whole
                    // action.
                    ids[i] = Integer.parseInt(parts[i]);

                }
                selectedVerses = ids;
            }
            if (action == 4) {
                // Setting this to 1 shows the bookmark toast only for the first verse in a batch,
                // because toggleBookmark increments it on every call.
                bookmarkToastCount = 1;
                if (mode == 2) {
                    for (int i = 0; i < selectedVerses.length; i++) {
                        toggleBookmark(selectedVerses[i]); // 4-Bookmark
                    }
                } else
                    toggleBookmark(id); // 4-Bookmark

            } else if (action == 3) {
                int verse;
                // Both branches take the first entry, which is the smallest verse when
                // performAction built the list.
                if (mode == 2)
                    verse = selectedVerses[0];
                else
                    verse = selectedVerses[0];
                openImageOption(text, verse); // 3-Share
            } else if (action == 1)
                copyVerses(text); // 1-Copy
            else if (action == 2) {
                if (mode == 2) {
                    buildSelectedText(selectedVerses); // 2-shareMulti
                }
                else {
                    buildSelectedText(selectedVerses); // 2-shareSingle
                }
            }
                else // 5-Notes
            openNotes(text);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Receives a 1-based book number. 0 means the placeholder and is ignored. Fills the chapter
     * spinner and installs a listener that reloads the verse list for each chapter chosen.
     */
    private void loadChapters(int bkid) {
        if(bkid == 0) return;
        try {
            Cursor c1;
            bookId = bkid;
            
            c1 = database.getChapters(bkid);
            List<String> cData = new Vector<String>();
            if (AppSettings.selectedLang == 0 || AppSettings.selectedLang ==2) {
                // The loop starts at 1 and stops before getCount, so a cursor of 51 rows gives "CH
                // 1" to "CH 50". Both language branches build the same labels.
                for (int x = 1; x < c1.getCount(); x++) {
                        cData.add("CH "+x);

                }
            } else {
                for (int x = 1; x < c1.getCount(); x++) {
                    cData.add("CH "+x);
                }
            }
            c1.close();
            
            try {
                ArrayAdapter<String> chapterAdapter = new ThemedArrayAdapter(VasanamSearchActivity.this,
                        com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, cData);
                chapterAdapter
                        .setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
                chapterSpinner.setAdapter(chapterAdapter);

                chapterSpinner
                        .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0,
                                    View view, int position, long arg3) {
                                try {
                                    // position is the 0-based chapter index. loadVerses adds one
                                    // before querying.
                                    loadVerses(bookId, position, -1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });
                chapterSpinner.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * chid is a 0-based chapter position and vid a verse filter, -1 from the chapter listener. The
     * verse spinner gets one " n" entry for each row returned. populateResults then lists the
     * chapter from the spinner positions, not from these arguments.
     */
    private void loadVerses(int bkid, int chid, int vid) {
        
        try {
            Cursor c1;
            
            c1 = database.getVerses(bkid, chid + 1, vid);
            List<String> cData = new Vector<String>();
            // Runs from 1 through getCount inclusive, so a 31-row cursor gives " 1" to " 31". This
            // differs from the chapter loop, which stops one short.
            for (int x = 1; x <= c1.getCount(); x++) {
                cData.add(" " + x);
            }
            c1.close();
            
            try {
                ArrayAdapter<String> verseAdapter = new ThemedArrayAdapter(VasanamSearchActivity.this,
                        com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, cData);
                verseAdapter
                        .setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
                verseSpinner.setAdapter(verseAdapter);
                verseSpinner.setSelection(vid);
                populateResults();
            } catch (Exception e) {
                e.printStackTrace();
            }

            verseSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                View view, int position, long id) {
                            try {
                                // Account for the ad rows inserted before this verse
                                int extraRows=0;
                                // Counts the ad rows above the chosen verse. With adFrequency "5"
                                // and position 12 (verse 13), i reaches 5 and 10, so extraRows is
                                // 2 and the target row is 14. The frequency is parsed again on
                                // each pass.
                                for(int i=1;i<=position;i++)
                                {
                                    int adInterval = Integer.parseInt(AppSettings.adFrequency);
                                    if (adInterval != 0 && i % adInterval == 0) {
                                        extraRows++;
                                    }
                                }
                                // Clears any earlier highlight first, so only one row stays
                                // highlighted.
                                resultAdapter.resetHighlighted();
                                resultAdapter.toggleHighlight(position+extraRows );
                                resultAdapter.notifyDataSetChanged();

                                // This scrolls to the row index
                                // computed above. It takes the same ad-adjusted position as the
                                // highlight.
                                resultList.smoothScrollToPosition(position+extraRows );

                                loadAd();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


            // Reloading the verses drops any selection in progress: checks are cleared and the
            // action buttons are hidden.
            if (inSelectionMode) {
                inSelectionMode = false;
                resultAdapter.resetChecked();
                chapterOptionFab.startAnimation(closeAnimation);
                chapterOptionFab.setClickable(false);
                hideActionButtons();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called by VerseSearchAdapter for a row tap. It records the position and toggles that row's
     * checked state, which performAction later reads through getCheckedIds.
     */
    @Override
    public void onItemClick(View view, int position) {

        try {

            touchedPosition=position;
            resultAdapter.toggleSelection(position, 1);
            resultAdapter.notifyDataSetChanged();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Splits a "~"-joined list and bubble-sorts it ascending. Java's split drops the trailing
     * empty piece, so "7~3~5~" gives [3, 5, 7]. A non-numeric piece stops parsing, and the partly
     * filled, unsorted array is returned, so "3~x~" gives [3, 0].
     */
    public int[] parseAndSortVerses(String str)
    {
        int []versevalues=new int[0];
        try {


            String[] verses=str.split("~");
            versevalues=new int[verses.length];

            for (int i = 0; i < verses.length; i++) {

                versevalues[i] = Integer.parseInt(verses[i]);

            }

            for(int i=0; i<versevalues.length; i++) {
                for (int j=1; j<versevalues.length-i; j++) {
                    if (versevalues[j-1] > versevalues[j]) {
                        int temp = versevalues[j-1];
                        versevalues[j-1] = versevalues[j];
                        versevalues[j] = temp;
                    }
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return versevalues;
    }
    
    /**
     * Collects the checked keys into a sorted verse list and builds
     * "text<br><br><b>Reference</b><br>" for each. openNotes, openImageOption and copyVerses split
     * on exactly that layout. The result goes to handleAction with mode 2. choice also controls
     * how getVerseText trims each verse.
     */
    public void performAction(int choice) 
    {
        try {
            final int ch = choice;
            String tempVerse = "";
            SparseBooleanArray checked = resultAdapter.getCheckedIds();
            if (checked.size() != 0) {
                String verseKeyIds = "";
                int[] verseKeyIdsArray = null;
                // Walks the keys from last to first. The order does not matter, because
                // parseAndSortVerses sorts them.
                for (int i = checked.size() - 1; i >= 0; i--) {
                    int j = i;
                    int k = checked.keyAt(j);
                    verseKeyIds = verseKeyIds + k + "~";
                }
                if (!verseKeyIds.equalsIgnoreCase("")) {
                    verseKeyIdsArray = parseAndSortVerses(verseKeyIds);
                }
                imageVerse = 0;
                if (ch == 3) {
                    imageVerse = verseKeyIdsArray[0];
                }
                String currentVerseId = "";
                // The i-th entry of the checked array is matched to the i-th smallest key, and its
                // value must be true for that verse to be added.
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.valueAt(i)) {
                        if (verseKeyIdsArray != null)
                            lastSelectedVerse = verseKeyIdsArray[i];
                        else
                            lastSelectedVerse = 0;

                        // Sets the adapter's selected position to -1 before each verse's text is
                        // added.
                        resultAdapter.setSelectedPosition(-1);
                        tempVerse = tempVerse + getVerseText(lastSelectedVerse, ch) + "<br><br><b>" + getVerseReference(lastSelectedVerse) + "</b><br>";
                        currentVerseId = currentVerseId + lastSelectedVerse + "~";
                    }
                }
                // lastSelectedVerse is the last verse added, and it is also passed as id. Passing
                // mode 2 makes handleAction rebuild selectedVerses from currentVerseId.
                handleAction(lastSelectedVerse, 2, tempVerse, currentVerseId, ch);
            } else {
                Toast.makeText(VasanamSearchActivity.this, "Please Select Verse", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only result code 7 is acted on, and it sets returnedFromNotes.
            if (resultCode == 7)
            {
                returnedFromNotes = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    

    @Override
    public void onBackPressed() {
        try {
            // While a selection is in progress, back only cancels it and re-enables the controls.
            // Otherwise an interstitial is shown when one is loaded and the user is not ad-free,
            // then the normal back handling runs.
            if (inSelectionMode) {
                bookSpinner.setEnabled(true);
                chapterSpinner.setEnabled(true);
                verseSpinner.setEnabled(true);
                resultList.setEnabled(true);
                backImage.setEnabled(true);
                dashboardImage.setEnabled(true);
                resultAdapter.resetChecked();
                resultAdapter.notifyDataSetChanged();
                hideActionButtons();
                inSelectionMode = false;
            } else {
                if (AppSettings.interstitialAd != null) {
                    if (!AppSettings.isAdFree(this)) {
                        AppSettings.interstitialAd.show(this);
                        AppSettings.logAdEvent(this, "SearchAd");
                    }
                }
                super.onBackPressed();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set outside the try, so an inflation failure is not swallowed like the
        // errors below.
        setContentView(R.layout.vasanam_search_activity);
        try {

            try {
                // The header is inflated separately and set as the action bar's custom view. The
                // back and dashboard images are looked up in it, while the list comes from the
                // activity layout.
                LayoutInflater inflator = (LayoutInflater) this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflator
                        .inflate(R.layout.titleview_fav, null);

                TextView title = v.findViewById(com.facebook.R.id.title);
                title.setTypeface(AppSettings.titleFont, Typeface.BOLD);

                resultList = findViewById(R.id.searchRecycleView);
                backImage = v.findViewById(R.id.search_backimg);
                dashboardImage = v.findViewById(R.id.search_dashboard);
                headerLayout = v.findViewById(R.id.header);
                title.setText(TextConverter.convert(getString(R.string.search_tamil)));
                getSupportActionBar().setCustomView(v);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                // themeMode 0 gets a light action bar. Any other value gets a black one plus the
                // black header and blue title.
                if (AppSettings.themeMode == 0) {
                    getSupportActionBar().setBackgroundDrawable(
                            new ColorDrawable(Color.parseColor("#d2e6ff")));
                } else {
                    getSupportActionBar().setBackgroundDrawable(
                            new ColorDrawable(Color.parseColor("#000000")));
                    headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                    title.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                // These listeners are replaced further down by ones that call finish(), so a tap
                // on either image finishes without the selection handling in onBackPressed.
                backImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                dashboardImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            

            int i = 0;
            
            database = new BibleDatabase(this);
            
            bookSpinner = findViewById(R.id.spinner_book);
            chapterSpinner = findViewById(R.id.spinner_chapter);
            verseSpinner = findViewById(R.id.spinner_verse);
            
            mainLayout = findViewById(R.id.mainlayout);
            
            notesFab = findViewById(R.id.notes1);
            notesLabel = findViewById(R.id.notes2);
           
            copyFab = findViewById(R.id.copy1);
            copyLabel = findViewById(R.id.copy2);
           
            shareFab = findViewById(R.id.share1);
            shareLabel = findViewById(R.id.share2);
            
            bookmarkFab = findViewById(R.id.bmark1);
            bookmarkLabel = findViewById(R.id.bmark2);
            chapterOptionFab = findViewById(R.id.chapter_option);
            LinearLayout searchLayoutSpinner = findViewById(R.id.spinnerlayot);
            // Loaded once for the shared static animation fields. startCloseAnimationsIfOpen
            // depends on the open animation staying this exact instance.
            openAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            closeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            chapterOptionFab.setImageResource(R.drawable.add_plus_btn);
            
            
            backImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    finish();
                
                }
            });
            
            dashboardImage.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {

                    finish();
                }
            });


            List<String> bookNames = new Vector<String>();

            if (AppSettings.themeMode == 0) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

            } else if (AppSettings.themeMode == 1) {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
                searchLayoutSpinner.setBackgroundColor(ContextCompat.getColor(this, R.color.black));

            } else {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));

            }
            
            // The placeholder takes position 0, so each book's spinner position equals its 1-based
            // book number.
            bookNames.add("Select the Book");
            String[] bookArray = getResources().getStringArray(R.array.Book);
            
            for (i = 0; i < bookArray.length; i++) {
                bookNames.add(bookArray[i]);

            }
            
            bookSpinner.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    bookSpinnerTouched = true;
                    // Returning false lets the spinner handle the touch as usual. The listener
                    // only records that a touch happened.
                    return false;
                }
            });
            bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                        int position, long id) {
                    try {
                        int positionFinal;
                        // Before the first listing, the placeholder at position 0 maps to book 1,
                        // so the first chapters shown are those of the first book. After that,
                        // position 0 maps to book 0, which loadChapters ignores.
                        if (!spinnerInitialized) {
                            positionFinal = position + 1;
                        }
                        else
                        {
                            positionFinal = position;
                        }
                            loadChapters(positionFinal);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            try {
                ArrayAdapter<String> bookAdapter = new ThemedArrayAdapter(VasanamSearchActivity.this,
                        com.facebook.R.layout.support_simple_spinner_dropdown_item, android.R.id.text1, bookNames);
                bookAdapter
                        .setDropDownViewResource(com.facebook.R.layout.support_simple_spinner_dropdown_item);
                bookSpinner.setAdapter(bookAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                adLayout = findViewById(R.id.linear_ad);
                // bannerType "1" chooses the alternate banner id, the same rule populateResults
                // uses when it reloads the banner.
                if (AppSettings.bannerType.equalsIgnoreCase("1")) {

                    AppSettings.loadAltBanner(this, adLayout, AppSettings.altBannerId, AppSettings.adMode);
                } else {
                    AppSettings.loadBanner(this, adLayout, AppSettings.bannerId, AppSettings.adMode);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
    protected void onDestroy() {
        // The static fields are shared by every instance. They are cleared only while resultList
        // is still this activity's view, so a newer instance's views are left in place.
        if (resultList == findViewById(R.id.searchRecycleView)) {
            resultList = null;
            notesFab = null;
            copyFab = null;
            shareFab = null;
            bookmarkFab = null;
            chapterOptionFab = null;
            notesLabel = null;
            copyLabel = null;
            shareLabel = null;
            bookmarkLabel = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        
        try {
            super.onResume();

            // A selection left open while the activity was away is dropped when it returns.
            if (inSelectionMode) {
                inSelectionMode = false;
                resultAdapter.resetChecked();
                resultAdapter.notifyDataSetChanged();
                hideActionButtons();
            }


            // The background is applied again on each resume from the current themeMode: 0 white,
            // 1 black, any other value the default colour.
            if (AppSettings.themeMode == 0)
            {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            }
            else if (AppSettings.themeMode == 1)
        {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
            }
            else
        {
                mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    
    }


}
