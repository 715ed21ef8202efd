/*
 * Hosts a three-tab Book, Chapter and Verse picker in a ViewPager. onCreate reads the "book",
 * "chap", "flag" and "pagerLastPosition" extras. It adds one to the chapter and subtracts one from
 * the book number to index the Book name array, and it counts the chapter and verse rows from
 * BibleDatabase. It shares its state through static fields (book and chapter numbers, chapter
 * count, verse labels, header views) that other classes can read. Changing tabs rewrites the
 * header label, and the select, back and finishWithResult paths all set result code 1.
 */
package com.soltanex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import base.BaseActivity;
import util.AppSettings;
import util.TextConverter;
import app.database.BibleDatabase;
import app.ui.BookListFragment;
import app.ui.ChapterFragment;
import app.ui.VerseFragment;

public class AllBooksChapterVerse extends BaseActivity{

    private Toolbar toolbar;
    BibleDatabase database;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    SectionsPagerAdapter pagerAdapter;
    String []bookNames;
    public static TextView levelText,chapterText;
    public static int bookNumber,bookIndex,chapterNumber,chapterCount;
    RelativeLayout cancelLayout,actionBarLayout;

    public static ArrayList<String> verseNumbers;
    AppSettings settings=AppSettings.getInstance();
    public static int lastPosition=-1;
    LinearLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allbookschapter_layout);
        // The outer catch swallows any setup failure, so one missing extra or view quietly skips
        // the rest of onCreate.
        try {
            try {
                // If the constructor throws, database stays null, and the later getChapters call
                // fails inside the outer catch.
                database=new BibleDatabase(this);

            } catch (IOException e) {
                e.printStackTrace();
            }
            toolbar = findViewById(R.id.toolbar);

            setSupportActionBar(toolbar);

            ImageView backImg=findViewById(R.id.qsback_btn);
            ImageView dashImg=findViewById(R.id.dash_board);

            cancelLayout=findViewById(R.id.cancelLayout);
            actionBarLayout=findViewById(R.id.ActionbarRelativeLayout);
            // themeMode 1 paints the bars and, further down, the pager background black.
            if(AppSettings.themeMode==1)
            {
                cancelLayout.setBackgroundColor(Color.BLACK);
                actionBarLayout.setBackgroundColor(Color.BLACK);
            }
            TextView selectTV=findViewById(R.id.selectTV);
            TextView cancelTV=findViewById(R.id.cancelTV);
            TextView cancelBtn=findViewById(R.id.cancelBtn);
            levelText=findViewById(R.id.level_tv);
            chapterText=findViewById(R.id.chapTV11);
            try {
                if(AppSettings.unicodeMode)
                {
                    levelText.setText(TextConverter.convert(getString(R.string.book_title)));
                    levelText.setTypeface(Typeface.DEFAULT);
                }else
                {
                    levelText.setText(getString(R.string.book_title));
                    levelText.setTypeface(AppSettings.typeface);
                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }
            selectTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    // Result code 1 with an empty intent tells the caller a selection was
                    // confirmed.
                    setResult(1,returnIntent);
                    finish();
                }
            });

            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        finish();

                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // bookNumber keeps the raw "book" value for database queries, while bookIndex from the
            // same extra is turned into an array index below.
            bookNumber = getIntent().getExtras().getInt("book", -1);
            bookIndex = getIntent().getExtras().getInt("book", -1);
            chapterNumber = getIntent().getExtras().getInt("chap", -1);
            int flag =getIntent().getExtras().getInt("flag", -1);

            // Stored in default SharedPreferences with commit, which writes synchronously; it is
            // -1 when the extra is absent.
            int pagerLastPosition = getIntent().getExtras().getInt("pagerLastPosition", -1);
            try {
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("pagerLastPosition", pagerLastPosition);
                editor.commit();
            }catch(Exception e){e.printStackTrace();}
            // chapterNumber becomes one more than the "chap" extra, so chap 0 shows as "Chapter 1"
            // and is also the value passed to getVerses.
            chapterNumber++;
            // bookIndex becomes "book" minus one, so book 1 reads bookNames[0]. A missing extra
            // gives -2, which throws on the next array access and ends setup through the outer
            // catch.
            bookIndex--;
            bookNames = getResources().getStringArray(R.array.Book);
            String bookName = bookNames[bookIndex];
            try {
                if(AppSettings.unicodeMode)
                {
                    levelText.setText((TextConverter.convert(bookName + " " + chapterNumber)));
                    levelText.setTypeface(Typeface.DEFAULT);
                }else
                {
                    levelText.setText(bookName + " " + chapterNumber);
                    levelText.setTypeface(AppSettings.typeface);
                }
                chapterText.setText("Chapter " + chapterNumber);
                if (AppSettings.unicodeMode) {
                    chapterText.setText((TextConverter.convert("Chapter " + chapterNumber)));
                    chapterText.setTypeface(Typeface.DEFAULT);
                } else {
                    chapterText.setText((TextConverter.convert("Chapter " + chapterNumber)));
                    chapterText.setTypeface(AppSettings.typeface);
                }
                // chapterText is filled in but stays hidden on this screen.
                chapterText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // chapterCount holds the size of the getChapters result for the book. verseNumbers gets
            // the labels "1".."n", one for each verse row in the chosen chapter.
            Cursor chapterCursor = database.getChapters(bookNumber);
            chapterCount = chapterCursor.getCount();
            chapterCursor.close();
            Cursor verseCursor = database.getVerses(bookNumber, chapterNumber,-1);
            verseNumbers = new ArrayList<String>();
            for (int i = 1; i <= verseCursor.getCount(); i++) {
                verseNumbers.add("" + i);
            }
            verseCursor.close();

            backImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            dashImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });


            // Needs the toolbar set as the support action bar above, otherwise
            // getSupportActionBar() returns null.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            viewPager = findViewById(R.id.viewpager);
            if(AppSettings.themeMode==1)
            {
                viewPager.setBackgroundColor(Color.BLACK);
            }
            // The adapter must be attached before setupWithViewPager so the tabs take their titles
            // from getPageTitle.
            setupViewPager(viewPager);

            tabLayout = findViewById(R.id.tabs);

            tabLayout.setupWithViewPager(viewPager);

            // The "flag" extra picks the opening tab (0 book, 1 chapter, 2 verse). ViewPager
            // clamps a missing value of -1 to the first tab.
            viewPager.setCurrentItem(flag);

            // Added after setCurrentItem, so the opening tab does not fire onPageSelected; the
            // first header text comes from the block above.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position)
                {
                    try	{
                        // Tab 0 hides the label, tab 1 shows the book name and tab 2 adds the
                        // chapter. For example, index 0 with chapter 3 shows the first book name
                        // followed by " 3".
                        if(position==0)
                        {
                            levelText.setVisibility(View.GONE);
                        }	else if(position==1)
                        {
                            levelText.setVisibility(View.VISIBLE);
                            levelText.setText(bookNames[bookIndex]);
                            if(AppSettings.unicodeMode)
                            {
                                levelText.setText(TextConverter.convert(bookNames[bookIndex]));
                                levelText.setTypeface(Typeface.DEFAULT);
                            }else
                            {
                                levelText.setText(bookNames[bookIndex]);
                                levelText.setTypeface(AppSettings.typeface);
                            }
                        }	else if(position==2)
                        {
                            levelText.setVisibility(View.VISIBLE);
                            levelText.setText(bookNames[bookIndex]+" "+chapterNumber);
                            if(AppSettings.unicodeMode)
                            {
                                levelText.setText(TextConverter.convert(bookNames[bookIndex]+" "+chapterNumber));
                                levelText.setTypeface(Typeface.DEFAULT);
                            }else
                            {
                                levelText.setText(bookNames[bookIndex]+" "+chapterNumber);
                                levelText.setTypeface(AppSettings.typeface);
                            }
                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            adLayout=findViewById(R.id.linear_ad);
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)adLayout.getLayoutParams();
            // Forces the ad container to 2 pixels tall before the ad loads into it.
            layoutParams.height=2;

            adLayout.setLayoutParams(layoutParams);

            try
            {
                if(AppSettings.adNetwork.equalsIgnoreCase("1"))
                {
                    AppSettings.loadPrimaryAd(this, adLayout, AppSettings.primaryAdId, AppSettings.adPlacement);
                }else
                {
                    AppSettings.loadAlternateAd(this, adLayout, AppSettings.alternateAdId, AppSettings.adPlacement);
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting up view pager
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager)
    {  try{
        // The order of addFragment calls sets the tab positions that onPageSelected and the "flag"
        // extra rely on: BOOK 0, CHAPTER 1, VERSE 2.
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new BookListFragment(), "BOOK");
        pagerAdapter.addFragment(new ChapterFragment(), "CHAPTER");
        pagerAdapter.addFragment(new VerseFragment(), "VERSE");
        viewPager.setAdapter(pagerAdapter);
    }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Keeps fragments and titles in two parallel lists, where index i of each belongs to tab i.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Appending to both lists together keeps the indexes of fragments and titles matched.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Gives other classes the same exit as the select button: result code 1, then finish.
     */
    public void finishWithResult() {
        try {
            Intent returnIntent = new Intent();
            setResult(1, returnIntent);
            finish();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed()
    {
        try {
            // The result must be set before super.onBackPressed finishes the activity, or the
            // caller would not receive it.
            Intent returnIntent = new Intent();
            setResult(1, returnIntent);
            super.onBackPressed();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        View decor = getWindow().getDecorView();
        // The static views outlive this activity. They are cleared only while still rooted in this
        // window, so a newer instance that has already reassigned them keeps its own.
        if (levelText != null && levelText.getRootView() == decor) levelText = null;
        if (chapterText != null && chapterText.getRootView() == decor) chapterText = null;
        // Closes the database opened in onCreate; the null check covers a failed constructor.
        if (database != null) database.close();
        super.onDestroy();
    }

    /**
     * Lets other classes reach the pager and its adapter, for example to switch tabs.
     */
    public SectionsPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

}
