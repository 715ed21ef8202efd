/*
 * Shows the chapters of one book in a ViewPager and lets the reader act on verses picked in a
 * list: highlight, note, copy, share as text or image, or reload verse data. VerseAdapter tracks
 * the picked positions in SparseBooleanArrays. applySelectedVerses turns those positions into
 * '~'-joined strings of verse numbers and texts, and handleActionResult dispatches on a style
 * index to the matching action. After a highlight or bookmark, the reload methods gather
 * bookmarked verse text into allVerses and rebuild the pager adapter from the database. They
 * restore the page the reader was on and re-enable the navigation controls.
 */
package com.soltanex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.fab.FloatingActionButton;
import app.database.BibleDatabase;
import java.util.ArrayList;
import java.util.List;
import util.TextConverter;

public class BibleDetailActivity extends f.c_2 implements TextToSpeech.OnUtteranceCompletedListener {

    /**
     * Static, so every instance of the activity shares it; shareVerse sends it as the "verse"
     * extra.
     */
    static int speechIndex;
    /**
     * Both static arrays are replaced with new empty instances each time a VerseAdapter is
     * constructed, so selections from an earlier adapter never carry over to a new one.
     */
    public static SparseBooleanArray selectedVerses;
    public static SparseBooleanArray highlightSelection;

    int lastVerse;
    int audioChapter;
    int chapterIndex2;
    int startVerse;
    public int chapterFlag;
    public int fontSize;
    /**
     * Despite the name, handleActionResult fills this with 1-based verse numbers parsed from the
     * '~' string, and loadVerses is called once per entry when the style index is 4.
     */
    int[] highlightColors;
    public int lastPagePosition;
    /**
     * Static; shareVerse sends it as the "chap" extra next to bookNumber.
     */
    static int chapterNumber;
    /**
     * Passed to getChapters to size the rebuilt pager, and sent as the book value when highlights
     * are stored.
     */
    private int bookNumber;
    int bookIndex;
    /**
     * Passed as the fourth argument of every addHighlight call made by saveVerseNote.
     */
    String audioUrl;
    private int brightness;
    String bookTitle;
    String highlightColorOlive;
    Boolean autoScroll;
    Boolean loaded;
    /**
     * Both reload methods set this to FALSE once they finish rebuilding the pages.
     */
    Boolean needsReload;
    public boolean controlsVisible;

    private Cursor verseCursor;
    private Cursor verseCursor2;
    private BibleDatabase bibleDatabase;

    DrawerLayout drawerLayout;
    BiblePagerAdapter pagerAdapter;

    RelativeLayout nextLayout, prevLayout, bodyLayout;
    ListView verseList;
    RelativeLayout bookLayout;
    LinearLayout adLayout;

    TextView titleText2;
    TextView statusText;
    ToggleButton audioToggle, autoPlayToggle2;

    private RelativeLayout audioLayout;
    private RelativeLayout bottomBar;

    String[] bookNames;
    /**
     * Both reload methods only append to this list and never clear it, then hand the same list to
     * each new BiblePagerAdapter.
     */
    ArrayList<String> allVerses;

    Button actionButton, actionButton2;
    ImageView menuButton, backImage, backIcon;
    CustomSpinner chapterSpinner, bookSpinner;
    ViewPager viewPager;
    Toolbar toolbar;

    private FloatingActionButton gotoAudioFab;
    private FloatingActionButton bookmarkFab;
    private FloatingActionButton fab;
    private FloatingActionButton actionFab4;
    private FloatingActionButton actionFab7;
    private FloatingActionButton actionFab9;
    private TextView actionLabel4;
    private TextView actionLabel8;
    private TextView actionLabel9;

    /**
     * Turns a tap on a drawer row into a book change.
     */
    private class DrawerItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                if (drawerLayout.C(3)) {
                    drawerLayout.d(3);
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
     */
    public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

        Context context;
        ArrayList<String> verses;
        ArrayList<String> markedVerses;
        ArrayList<String> verseKeys;
        int selectedCount;
        int endIndex;
        int styleIndex;
        public RecyclerView recyclerView;
        int chapterIndex;
        String[] verseTexts;
        ArrayList<ArrayList<String>> rangeList;
        ArrayList<String> bookmarkList;

        /**
         * Starts false for every new adapter.
         */
        public Boolean isSelectionMode = false;
        SparseBooleanArray checkedVerses;
        SparseBooleanArray checkedVerseTexts;

        public class VerseViewHolder extends RecyclerView.ViewHolder {
            TextView verseText;
            LinearLayout adLayout;
            RelativeLayout bookmarkLayout;
            ImageView bookmarkImage;
            RelativeLayout badgeLayout;

            public VerseViewHolder(View itemView) {
                super(itemView);
            }
        }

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
                    for (int i2 = 0; i2 < chapterBookmarks.size(); i2++) {
                        Cursor verses = bibleDatabase.getVerses(
                                Integer.parseInt(chapterBookmarks.get(i2).get(0)),
                                Integer.parseInt(chapterBookmarks.get(i2).get(1)), -1);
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
                    // If str is null, such as when saveVerseNote never got a message back, this
                    // comparison throws. The catch below absorbs it and the re-enable steps after
                    // it still run.
                    if (str.equalsIgnoreCase("Highlighted the verse") && viewPager != null) {
                        Cursor chapters = bibleDatabase.getChapters(bookNumber);
                        ArrayList der = new ArrayList();
                        ArrayList arrayList2 = new ArrayList();
                        // The current page is read before setAdapter so that the same page can be
                        // shown again once the new adapter is installed.
                        int currentItem2 = viewPager.getCurrentItem();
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
                        ArrayList<ArrayList<String>> hightilist;
                        try {
                            hightilist = bibleDatabase.getHighlights();
                        } catch (Exception e32) {
                            e32.printStackTrace();
                            // When highlights cannot be read, null is passed on to the adapter in
                            // place of a list.
                            hightilist = null;
                        }
                        try {
                            note = new ArrayList();
                            ArrayList<String> notes = bibleDatabase.getNotes();
                            for (int i3 = 0; i3 < notes.size(); i3++) {
                                try {
                                    String str3 = notes.get(i3);
                                    if (str3 != null && !str3.isEmpty()) {
                                        String[] split = str3.split("~");
                                        // A note string needs at least three '~' fields. For
                                        // example "1~3~16" leads to getVerses(1, 3, 16), and an
                                        // entry like "1~3" is skipped.
                                        if (split.length >= 3) {
                                            Cursor verses2 = bibleDatabase.getVerses(
                                                    Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                                            if (verses2 != null && verses2.moveToFirst()) {
                                                do {
                                                    note.add(verses2.getString(verses2.getColumnIndex("NKJ")));
                                                } while (verses2.moveToNext());
                                                // Only cursors that had rows are closed here.
                                                verses2.close();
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
                        pagerAdapter = BibleDetailActivity.this.new BiblePagerAdapter(BibleDetailActivity.this, chapters.getCount(), der, arrayList2, allVerses, -1, -1, 0, hightilist, note);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentItem2);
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
                for (int i2 = 0; i2 < chapterBookmarks.size(); i2++) {
                    Cursor verses = bibleDatabase.getVerses(
                            Integer.parseInt(chapterBookmarks.get(i2).get(0)),
                            Integer.parseInt(chapterBookmarks.get(i2).get(1)), -1);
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
                        ArrayList der = new ArrayList();
                        ArrayList arrayList2 = new ArrayList();
                        int currentItem2 = viewPager.getCurrentItem();
                        try {
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                            edit.putInt("biblespos", -1);
                            edit.commit();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        ArrayList<ArrayList<String>> hightilist;
                        try {
                            hightilist = bibleDatabase.getHighlights();
                        } catch (Exception e22) {
                            e22.printStackTrace();
                            hightilist = null;
                        }
                        ArrayList note = null;
                        try {
                            note = new ArrayList<>();
                            ArrayList<String> notes = bibleDatabase.getNotes();
                            for (int i2 = 0; i2 < notes.size(); i2++) {
                                // Unlike reloadVersePages, a note here is split with no empty or
                                // length check. A short or non-numeric entry throws, and the catch
                                // ends the whole loop, keeping only the note texts gathered so
                                // far.
                                String[] split = notes.get(i2).split("~");
                                Cursor verses2 = bibleDatabase.getVerses(
                                        Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]));
                                if (verses2.moveToFirst()) {
                                    do {
                                        note.add(verses2.getString(verses2.getColumnIndex("NKJ")));
                                    } while (verses2.moveToNext());
                                }
                            }
                        } catch (Exception e222) {
                            e222.printStackTrace();
                        }
                        pagerAdapter = BibleDetailActivity.this.new BiblePagerAdapter(BibleDetailActivity.this, chapters.getCount(), der, arrayList2, allVerses, -1, -1, 0, hightilist, note);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentItem2);
                    }
                } else if (str.equalsIgnoreCase("Error")) {
                    try {
                        if (viewPager != null) {
                            Cursor chapters = bibleDatabase.getChapters(bookNumber);
                            ArrayList der = new ArrayList();
                            ArrayList arrayList3 = new ArrayList();
                            int currentItem = viewPager.getCurrentItem();
                            try {
                                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
                                edit.putInt("biblespos", -1);
                                edit.commit();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            ArrayList<ArrayList<String>> hightilist;
                            try {
                                hightilist = bibleDatabase.getHighlights();
                            } catch (Exception e32) {
                                e32.printStackTrace();
                                hightilist = null;
                            }
                            ArrayList note = null;
                            try {
                                note = new ArrayList();
                                ArrayList<String> notes = bibleDatabase.getNotes();
                                for (int i3 = 0; i3 < notes.size(); i3++) {
                                    String[] split2 = notes.get(i3).split("~");
                                    Cursor verses3 = bibleDatabase.getVerses(
                                            Integer.parseInt(split2[0]), Integer.parseInt(split2[1]), Integer.parseInt(split2[2]));
                                    if (verses3 != null && verses3.moveToFirst()) {
                                        do {
                                            note.add(verses3.getString(verses3.getColumnIndex("NKJ")));
                                        } while (verses3.moveToNext());
                                    }
                                }
                            } catch (Exception e322) {
                                e322.printStackTrace();
                            }
                            pagerAdapter = BibleDetailActivity.this.new BiblePagerAdapter(BibleDetailActivity.this, chapters.getCount(), der, arrayList3, allVerses, -1, -1, 0, hightilist, note);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(currentItem);
                        }
                    } catch (Exception e42) {
                        e42.printStackTrace();
                    }
                    // This reinstalls whatever pagerAdapter holds at this point, either the one
                    // built just above or an earlier one if building failed, and keeps the current
                    // page.
                    if (viewPager != null) {
                        int currentItem2 = viewPager.getCurrentItem();
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentItem2);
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
            } catch (Exception e72) {
                e72.printStackTrace();
            }
        }

        /**
         * colorCode here is the style index of the chosen action, not a color. Style 8 does
         * nothing, and an empty selection only shows a toast.
         */
        void applySelectedVerses(int colorCode, SparseBooleanArray selectedVerses) {

            try {
                if (selectedVerses.size() != 0) {
                    int styleIndex = colorCode;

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
                                // is '~'-separated for saveVerseNote, and selectedText adds the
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
                    int[] highlightColors = new int[temp.length];

                    // String.split drops trailing empty strings, so "5~2~" gives ["5","2"] with no
                    // empty last entry. A non-numeric piece leaves 0 in its slot.
                    for (int i = 0; i < temp.length; i++) {
                        try {
                            highlightColors[i] = Integer.parseInt(temp[i]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // The parsed array replaces the activity field, and the loop below reads that
                    // field.
                    BibleDetailActivity.this.highlightColors = highlightColors;
                }

                if (styleIndex == 4) {

                    // chapterIndex2 is set to 1 before the verses are loaded for style 4.
                    BibleDetailActivity.this.chapterIndex2 = 1;

                    if (colorCode == 2) {
                        for (int i = 0; i < highlightColors.length; i++) {
                            loadVerses(highlightColors[i]);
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
                    saveVerseNote(finalSelectedText);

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
        private void saveVerseNote(String bookNumber2) {
            String noteMessage = null;
            try {
                if (viewPager != null) {
                    int itemCount = viewPager.getCurrentItem();
                    // Pager pages are 0-based, so page 0 is stored as chapter "1".
                    String chapterNumber3 = "" + (itemCount + 1);

                    String bookNo = "" + bookNumber;

                    try {
                        // noteMessage is overwritten on each call, so only the message from the
                        // last piece is shown and passed on.
                        for (String id : bookNumber2.split("~")) {
                            noteMessage = bibleDatabase.addHighlight(bookNo, chapterNumber3, id, audioUrl);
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
    }

}
