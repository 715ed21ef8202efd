/*
 * Drives a Bible reading screen in which a ViewPager shows one chapter per page of the current
 * book, and the chapter text comes from BibleDatabase cursors. The fields bookNumber,
 * chapterNumber2 and viewPager are shared by the helpers: getVerseText and loadVerses read the
 * live pager page, and selectBook, saveState and openChapters read and write the book and chapter.
 * Selected verse text is cleaned of inline tags and then shared through an ACTION_SEND chooser or
 * copied to the clipboard. Adding a bookmark rebuilds the pager adapter from the bookmarked,
 * highlighted and noted verses. startAudio fills a RecyclerView with a chapter's verses stripped
 * of digits and attaches a swipe callback that moves to the previous or next chapter.
 */
package com.soltanex.activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;
import androidx.viewpager.widget.ViewPager;
import app.database.BibleDatabase;
import com.soltanex.fab.FloatingActionButton;
import java.util.ArrayList;
import java.util.List;

import logging.ActionLogBuilder;
import tracking.ActionLogger;
import util.AppSettings;
import util.TextConverter;

public class BibleDetailActivity extends f.c_2 implements TextToSpeech.OnUtteranceCompletedListener {
    /**
     * Static, so the value is shared by every instance of this activity; selectBook resets it to 1
     * whenever a new book is chosen.
     */
    static int chapterNumber;
    ListView verseList;
    int lastScrollPosition;
    Button actionButton;
    int bookPosition;
    Toolbar toolbar;
    int savedVerse;
    Button actionButton2;
    ToggleButton ttsPlayToggle;
    /**
     * Filled by loadVerses with bookmarked verse texts and whole bookmarked chapters; each call
     * appends to it, and the list is handed to a new BiblePagerAdapter when a bookmark is added.
     */
    ArrayList<String> allVerses;
    CustomSpinner bookSpinner;
    CustomSpinner chapterSpinner;
    String[] bookNames;
    RelativeLayout prevLayout;
    RelativeLayout nextLayout;
    ImageView backImage;
    Animation fadeOutAnimation;
    DrawerLayout drawerLayout;
    VerseAdapter verseAdapter;
    TextView statusText;
    public int chapterFlag;
    private RelativeLayout layoutActionbarAudio;
    private int brightness;
    private RelativeLayout layoutActionbarAudio1;
    f.b_2 drawerListener;
    private RelativeLayout layoutActionbar;
    BiblePagerAdapter pagerAdapter;
    private FloatingActionButton actionFab1;
    private FloatingActionButton fab;
    private FloatingActionButton actionFab3;
    private FloatingActionButton actionFab4;
    private Cursor verseCursor;
    private FloatingActionButton bookmarkFab;
    int bookIndex;
    private FloatingActionButton chapterOptionFab;
    private ProgressBar loadingBar;
    /**
     * Counts loadVerses calls: the bookmark toast appears only on the call where the counter
     * equals 1, and every call increments it.
     */
    int chapterIndex2;
    private FloatingActionButton actionFab7;
    private FloatingActionButton gotoAudioFab;
    private FloatingActionButton actionFab9;
    private TextView actionLabel1;
    private TextView titleText3;
    TextView titleText2;
    private TextView actionLabel3;
    TextView bookNameView;
    private TextView actionLabel4;
    private TextView actionLabel5;
    private TextView actionLabel6;
    private TextView gotoAudioText;
    private TextView actionLabel8;
    private Cursor verseCursor2;
    private BibleDatabase bibleDatabase;
    String bookTitle;
    /**
     * One-based book number, because every lookup into the Book string array subtracts 1, so book
     * 1 reads index 0.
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
    int fontSize;
    RelativeLayout bottomLayout;
    ViewPager viewPager;
    ToggleButton autoPlayToggle2;
    Boolean loaded;
    Boolean autoScroll;
    public int selectedPosition;
    Boolean pendingRefresh;
    ArrayList<String> audioTexts;
    ArrayList<String> audioVersions;
    ArrayList<String> audioPlainTexts;
    public int audioVerse;
    public int audioChapter;
    /**
     * Boxed Boolean: the if checks in copyVerses and selectBook unbox it, so a null value throws
     * there and ends in that method's catch block.
     */
    Boolean needsReload;
    int startVerse;


    /**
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
            if (chapterIndex2 == 1) {
                Toast.makeText(getApplicationContext(), bookmarkMsg, Toast.LENGTH_LONG).show();
            }
            chapterIndex2++;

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
     * Couples the swipe flags given to the super constructor with an AudioAdapter, so that swiping
     * a row changes the chapter from that row's position.
     */
    public class AudioSwipeCallback extends f_2.h_2 {

        private final AudioAdapter adapter;

        public AudioSwipeCallback(AudioAdapter adapter) {
            // no drag, swipe left (4) or right (8)
            super(0, 12);
            this.adapter = adapter;
        }

        @Override
        public boolean y(RecyclerView recyclerView, RecyclerView.d0_2 viewHolder, RecyclerView.d0_2 target) {
            return false;
        }

        @Override
        public void B(RecyclerView.d0_2 viewHolder, int direction) {
            int position = viewHolder.j();

            // Direction 4 goes to the previous chapter and 8 to the next; any other direction
            // value does nothing.
            if (direction == 4) {
                adapter.goToPreviousChapter(position);
            } else if (direction == 8) {
                adapter.goToNextChapter(position);
            }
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
            // bibleflag is read and written back unchanged, so this save keeps whatever value is
            // already stored.
            int bibleFlag = PreferenceManager.getDefaultSharedPreferences(this).getInt("bibleflag", 0);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("bibleflag", bibleFlag);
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
            drawerListener = new f.b_2(this,
                    drawerLayout, toolbar, com.soltanex.tamilbiblerc.R.string.app_name,
                    com.soltanex.tamilbiblerc.R.string.app_name);
            drawerListener.m();
            drawerListener.l(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The handler calls d when C reports true for the left gravity, and K
                    // otherwise, so each click switches between the two calls.
                    if (drawerLayout.C(Gravity.LEFT)) {
                        drawerLayout.d(Gravity.LEFT);
                    } else {
                        drawerLayout.K(Gravity.LEFT);
                    }
                }
            });
            drawerListener.h(false);
            drawerListener.i(com.soltanex.tamilbiblerc.R.drawable.menu_list_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches to a one-based book at chapter 1. It resets the chapter label, the cursors and the
     * scroll fields, saves the position and rebuilds the pager. It first finishes any pending
     * reload, so that the controls are unlocked even when position is 0.
     */
    private void selectBook(int position) {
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
            actionButton = (Button) findViewById(com.soltanex.tamilbiblerc.R.id.audio_playing_title);
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
            actionButton.setText(bookNames[bookNumber - 1] + " " + chapterId);
            ToggleButton toggle = (ToggleButton) findViewById(com.soltanex.tamilbiblerc.R.id.ttsplay_Txt_ok_play);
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
                            verse.replace("<br>", "");
                            verses.add(verse);
                            String audioVersion = cursor.getString(cursor.getColumnIndex("Version"));
                            audioVersion.replace("<br>", "");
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
            final RecyclerView audioList = (RecyclerView) findViewById(com.soltanex.tamilbiblerc.R.id.viewpager_audioplay);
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
                        new f_2(swipeCallback).m(audioList);
                        audioAdapter.h();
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
     * Opens ChapterActivity for the current book, passing the chapter count from bookIndex, the
     * book title and the current page. It needs bookNames to be filled, as getBookName does;
     * otherwise the title lookup throws and nothing opens.
     */
    public void openChapters() {
        try {
            int index = viewPager.getCurrentItem();
            int bookCount = bookIndex;
            String bookName = bookNames[bookNumber - 1];
            Bundle bundle = new Bundle();
            bundle.putInt("BNoOfChapter", bookCount);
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

}
