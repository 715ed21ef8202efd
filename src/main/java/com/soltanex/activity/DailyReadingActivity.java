/*
 * Lists the saved daily verses and lets the user open one in BibleDetailActivity or delete it with
 * a long press. onCreate sets up the layout, a banner ad and navigation back to HomePageActivity.
 * It then copies the pending daily-verse selection from AppSettings into savedSelection and calls
 * loadReadings. loadReadings reads the saved verses from BibleDatabase and builds a reference
 * label and a verse text for each; when savedSelection is set, it first stores that book, chapter
 * and verse as a new daily verse. Rows are shown in reverse of the order getDailyVerses returns,
 * and tap positions are mapped to ids through getDailyVerseList. Deleting clears both copies of
 * the selection and then reloads.
 */
package com.soltanex.activity;

import app.adapter.PushVerseAdapter;
import app.database.BibleDatabase;
import util.AppSettings;
import base.BaseActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DailyReadingActivity extends BaseActivity{
    /**
     * Static, so every instance of this activity shares it and each onCreate replaces it; if the
     * constructor throws, the IOException is only printed.
     */
    private static BibleDatabase mBibleDatabase;
    int book;
    int chapter;
    /**
     * Starts at 0 and is set only when loadReadings parses a saved selection.
     */
    int verse = 0;
    Cursor lastCursor;
    Cursor mCursor = null;
    PushVerseAdapter readingAdapter;
    ListView readingList;
    /**
     * Verse texts in the order getDailyVerses returns them, paired by index with references.
     */
    ArrayList<String> verseTexts;
    /**
     * verseTexts in reverse order; this is the text list the adapter actually receives.
     */
    ArrayList<String> items;
    /**
     * One "BookName chapter:verse" label per saved verse, in the same order as verseTexts.
     */
    ArrayList<String> references;
    LinearLayout mLinearLayout;
    String bookNumber;
    String chapterText;
    String verseText;
    String strVerseId = "";
    Boolean dailyFlag = false;
    /**
     * Local copy of AppSettings.dailyVerseSelection; an empty value means there is no new verse to
     * add.
     */
    String savedSelection = "";
    String selectedReference = "";
    AppSettings mappSettings = AppSettings.getInstance();


    @Override
    public void onBackPressed() {
        // The default back handling runs first and HomePageActivity is started afterwards, so
        // pressing back ends on the home page.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), HomePageActivity.class);
        startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_reading);
        try {
            mBibleDatabase = new BibleDatabase(this );
        } catch (IOException e) {
            e.printStackTrace();
        }
        getSupportActionBar().hide();
        ImageView title_icon = findViewById(R.id.title_icon);
        ImageView dash_board = findViewById(R.id.dash_board);
        readingList = findViewById(R.id.list_reading);


        title_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes home and finishes this screen directly, without going through
                // onBackPressed.
                Intent i = new Intent(getApplicationContext(), HomePageActivity.class);

                startActivity(i);
                finish();
            }
        });
        dash_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the overridden onBackPressed, so this also ends on HomePageActivity.
                onBackPressed();
            }
        });

        try {
            Bundle extras1 = getIntent().getExtras();
            // A missing extras bundle throws here; the exception is printed and dailyFlag stays
            // false.
            dailyFlag = extras1.getBoolean("dailyflag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLinearLayout = findViewById(R.id.linear_ad);
        try {
            // The banner goes into linear_ad only when bannerFlag is "1" in any letter case;
            // errors from the ad call are printed and ignored.
            if (AppSettings.bannerFlag.equalsIgnoreCase("1")){

                if(AppSettings.bannerFlag.equalsIgnoreCase("1")){
                    AppSettings.showBannerAd(this, mLinearLayout,AppSettings.bannerAdUnit, AppSettings.adFlag);

                }else {
                    AppSettings.showAlternateBannerAd(this, mLinearLayout, AppSettings.alternateAdUnit, AppSettings.adFlag);

                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // Must be copied before loadReadings runs, because loadReadings parses this value and adds
        // it as a daily verse when it is not empty.
        savedSelection = AppSettings.dailyVerseSelection;
        loadReadings();
        List<String> VerseList = mBibleDatabase.getDailyVerseList();
        final List<String> VerseIds = new ArrayList<String>();
        for (int i = VerseList.size()-1; i >= 0; i--){

            VerseIds.add(VerseList.get(i));
        }

        readingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // The id list is fetched again on every tap, so it reflects verses added or
                    // deleted since the screen opened; a position past its end throws, the
                    // exception is printed and nothing opens.
                    String verseId = mBibleDatabase.getDailyVerseList().get(position);
                    Cursor mOldCursor = mBibleDatabase.getDailyVerse(Integer.parseInt(verseId));
                    if (mOldCursor.moveToFirst()) {
                        // If several rows come back, the values from the last row are the ones
                        // used.
                        do {
                            bookNumber = 		mOldCursor.getString(mOldCursor.getColumnIndex("Book"));
                            chapterText = 			mOldCursor.getString(mOldCursor.getColumnIndex("chapter"));
                            verseText = 			mOldCursor.getString(mOldCursor.getColumnIndex("verse"));
                        } while (mOldCursor.moveToNext());
                    }
                    mOldCursor.close();

                    Intent iBibleDetail = new Intent(DailyReadingActivity.this, BibleDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The book goes as a string under Bindex and the chapter and verse as ints;
                    // verseofday_check is always true when launched from here.
                    bundle.putString("Bindex", bookNumber + "");
                    bundle.putInt("Bspos", Integer.parseInt(chapterText));
                    bundle.putInt("flag_verse", Integer.parseInt(verseText));
                    bundle.putBoolean("verseofday_check", true);
                    iBibleDetail.putExtras(bundle);
                    startActivity(iBibleDetail);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        readingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Ids newest first, in the order of the rows shown.
                List<String> listID = mBibleDatabase.getDailyVerseList();
                String[] faxList = listID.toArray(new String[listID.size()]);
                String verseId = listID.get(position);
                String selvalue = (String) parent.getItemAtPosition(position);
                final String finalVerseid = verseId;
                confirmDelete(finalVerseid);
                // Returning true consumes the long press, so the normal item click does not also
                // open the verse.
                return true;
            }
        });
    }

    /**
     * Asks before deleting the verse with this id; only the Yes button changes anything.
     */
    private void confirmDelete(final String verseid) {
        AlertDialog.Builder add = new AlertDialog.Builder(DailyReadingActivity.this);
        add.setMessage("Are you sure want to delete dailyverse?");
        add.setCancelable(true);
        add.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mBibleDatabase.deleteDailyVerse(Integer.parseInt(verseid));
                        // Both the shared setting and the local copy are cleared before reloading;
                        // otherwise loadReadings would parse the old selection again and add that
                        // verse back.
                        mappSettings.dailyVerseSelection = "";
                        savedSelection = "";
                        // Rebuilds the list without the deleted verse.
                        loadReadings();
                        dialog.cancel();
                    }
                });
        add.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = add.create();
        alert11.show();
    }
    /**
     * Rebuilds references and verseTexts from the database, stores any pending savedSelection
     * first, then shows both lists reversed. Exceptions are printed rather than thrown to the
     * caller.
     */
    private void loadReadings() {
        try {
            ArrayList<ArrayList<String>> list = mBibleDatabase.getDailyVerses();
            references = new ArrayList<String>();
            verseTexts = new ArrayList<String>();
            new ArrayList<String>();


            // Each entry holds book, chapter and verse numbers
            for (int z = 0; z < list.size(); z++) {
                ArrayList<String> listofArrays = list.get(z);

                // Index 0 is the book, 1 the chapter and 2 the verse; these locals shadow the
                // fields with the same names.
                String chapter = listofArrays.get(1);
                String verse = listofArrays.get(2);
                String bookno = listofArrays.get(0);

                int bno = Integer.parseInt(chapter);
                int vno = Integer.parseInt(verse);
                int bookno1 = Integer.parseInt(bookno);


                Resources res = getApplicationContext().getResources();
                String[] bookNames = res.getStringArray(R.array.Book);
                // Book numbers index the Book string array from 1, so book 40, chapter 5, verse 3
                // becomes bookNames[39] + " 5:3".
                references.add(bookNames[bookno1 - 1] + " " + bno + ":" + vno);
                // Each row this cursor returns adds one text, so verseTexts lines up with
                // references only when each query yields exactly one row.
                mCursor = mBibleDatabase.getVerses(bookno1, bno, vno);
                try {
                    if (mCursor.moveToFirst()) {
                        do {

                            String tamil = mCursor.getString(mCursor.getColumnIndex("TB"));
                            // Line-break tags are removed so each row shows plain running text.
                            tamil = tamil.replace("<br>", "");
                            verseTexts.add(tamil);
                        } while (mCursor.moveToNext());
                    }
                } catch (Exception ex) {

                }
                if (mCursor != null) {
                    mCursor.close();
                }

            }

            // The selection has the form bookName~book~chapter~verse; the -1 limit keeps empty
            // trailing fields so that indexes 1 to 3 exist.
            String[] separated = savedSelection.split("~", -1);
            // An empty selection means nothing to add, so the lists built above are shown as they
            // are.
            if(savedSelection.equalsIgnoreCase("")){

                lastCursor = mCursor;
                try {
                    items = new ArrayList<String>();
                    // Walking from the end reverses the order: texts [A, B, C] become rows C, B,
                    // A, and references are reversed the same way so each row keeps its own label.
                    for (int k = verseTexts.size()-1; k >= 0; k--) {

                        items.add(verseTexts.get(k));

                    }

                    ArrayList<String> listread = new ArrayList<>();
                    for (int z = references.size()-1; z >= 0; z--) {

                        listread.add(references.get(z));

                    }
                    readingAdapter = new PushVerseAdapter(DailyReadingActivity.this, items,listread);
                    readingList.setAdapter(readingAdapter);
                    // With verse at 0 this asks for position -1.
                    readingList.setSelection(verse-1);

                }catch (Exception ex1){
                    ex1.printStackTrace();
                }

            } else if (separated.length > 0){

                String bookname = separated[0];
                // Index 0 holds the book name and is not used further; index 1 is the book number.
                // For "Name~43~3~16" this gives book 43, chapter 3, verse 16 and selectedReference
                // "43:3".
                String bookPart = String.valueOf(separated[1]);
                String chapterPart = String.valueOf(separated[2]);
                String versePart = String.valueOf(separated[3]);

                // A selection with fewer than four fields, or with a part that is not a number,
                // throws before anything is stored; the outer catch prints it and no verse is
                // added.
                book  = Integer.valueOf(bookPart);
                chapter = Integer.valueOf(chapterPart);
                verse = Integer.valueOf(versePart);
                selectedReference=bookPart+":"+chapterPart;
                AppSettings.dailyVerseReference = selectedReference;
                // The parsed verse is stored before the list is read again, so the new entry
                // appears in the rebuilt lists below. savedSelection is not cleared on this path;
                // confirmDelete clears it before its own reload.
                mBibleDatabase.addDailyVerse(book,chapter,verse);
                mappSettings.update();
                mBibleDatabase.getVerseIdText(book, chapter, verse);

                // Second read of the saved verses, now including the one just added; references
                // and verseTexts start empty again, so the results of the first pass are dropped.
                ArrayList<ArrayList<String>> list_ver = mBibleDatabase.getDailyVerses();
                references = new ArrayList<String>();
                verseTexts = new ArrayList<String>();
                new ArrayList<String>();
                for (int z = 0; z < list_ver.size(); z++) {
                    ArrayList<String> listofArrays = list_ver.get(z);

                    String chapter = listofArrays.get(1);
                    String verse = listofArrays.get(2);
                    String bookno = listofArrays.get(0);

                    int bno = Integer.parseInt(chapter);
                    int vno = Integer.parseInt(verse);
                    int bookno1 = Integer.parseInt(bookno);


                    Resources res = getApplicationContext().getResources();
                    String[] bookNames = res.getStringArray(R.array.Book);
                    references.add(bookNames[bookno1 - 1] + " " + bno + ":" + vno);
                    mCursor = mBibleDatabase.getVerses(bookno1, bno, vno);
                    try {
                        if (mCursor.moveToFirst()) {
                            do {

                                String tamil = mCursor.getString(mCursor.getColumnIndex("TB"));
                                tamil = tamil.replace("<br>", "");
                                verseTexts.add(tamil);
                            } while (mCursor.moveToNext());
                        }
                    } catch (Exception ex) {

                    }
                    if (mCursor != null) {
                        mCursor.close();
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try on every path and sets the adapter that stays on screen, including on
        // the empty-selection path.
        lastCursor = mCursor;
        try {
            items = new ArrayList<String>();
            for (int k = verseTexts.size()-1; k >= 0; k--) {

                items.add(verseTexts.get(k));

            }

            ArrayList<String> listread = new ArrayList<>();
            for (int z = references.size()-1; z >= 0; z--) {

                listread.add(references.get(z));

            }
            readingAdapter = new PushVerseAdapter(DailyReadingActivity.this, items,listread);
            readingList.setAdapter(readingAdapter);


        }catch (Exception ex1){
            ex1.printStackTrace();
        }
    }


}
