/*
 * Shows song titles grouped under headings in an expandable list, and opens Latest_SongsActivity
 * for the song that is tapped. onCreate reads the headings from the songslist string array and
 * opens BibleDatabase before loadSongs runs. loadSongs queries the database once per heading and
 * builds groupNames and titlesByGroup. SongsAdapter takes these together with songTotals, and both
 * onCreate and onResume build a new adapter, so it is built twice on first display. The back
 * button and the home image both go through onBackPressed, which may show an interstitial before
 * the activity closes.
 */
package com.soltanex.songsexpandable;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.songs.SongsAdapter;
import base.BaseActivity;
import com.soltanex.tamilbiblerc.R;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SongsExpandsActivity extends BaseActivity {


    TextView headingView;
    ImageView homeImage;
    RelativeLayout topBarLayout;
    ExpandableListView expandableList;
    /**
     * Song totals passed to the adapter, one per group position; openLatestSongs holds its own
     * copy in the same order, so the two must change together.
     */
    String[] songTotals={"37","60","46","73","49","41","16","24","27"};
    /**
     * Taken from R.array.songslist; its length sets the number of groups and the number of
     * database queries in loadSongs.
     */
    String[] groupTitles;
    HashMap<String, List<String>>titlesByGroup;
    ArrayList<String> groupNames;
    SongsAdapter adapter;
    List<Integer> songIds;
    /**
     * loadSongs sets both to the current group index plus one, so after loading they hold the last
     * group's number; only lastGroupIndex2 is used for the query.
     */
    int lastGroupIndex, lastGroupIndex2;
    private BibleDatabase dbHelper;

    LinearLayout adLayout;

    AppSettings settings= AppSettings.getInstance();

    /**
     * Starts Latest_SongsActivity for the tapped song, with a 1-based group number in "pos" and
     * "flag", and the group's song total in "songpos". For example, group 2 sends pos 3 and "46".
     */
    private void openLatestSongs(int groupPosition, int childPosition) {
        try {
            String[] songTotals={"37","60","46","73","49","41","16","24","27"};
            Bundle data = new Bundle();
            int book=groupPosition+1;
            // The child position is sent 0-based and the group 1-based: the third song of group 0
            // sends pos 1 and pos1 2.
            int b=childPosition;
            // book-1 equals groupPosition, so a group index past the nine totals throws here and
            // the catch below swallows it, leaving the tap without effect.
            String songTotal=songTotals[book-1];
            data.putInt("pos", book);
            data.putInt("pos1", b);
            data.putInt("flag", book);

            data.putString("songpos",songTotal);
            Intent intent = new Intent(SongsExpandsActivity.this, Latest_SongsActivity.class);
            intent.putExtras(data);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds groupNames from groupTitles and titlesByGroup from the database, keyed by the group
     * index as a string ("0", "1", ...). The database book number is that index plus one.
     */
    private void loadSongs() {
        try {
            // Built in the same order as groupTitles, so list position i matches key "i" in
            // titlesByGroup.
            groupNames = new ArrayList<String>(groupTitles.length);
            for (int i = 0; i < groupTitles.length; i++) {

                String chapters = groupTitles[i];

                groupNames.add(chapters);

            }


            // Created before any query runs, so if the first query fails, the adapter still
            // receives all group names and an empty map.
            titlesByGroup = new HashMap<String, List<String>>(groupNames.size());

            for (int i = 0; i < groupNames.size(); i++) {

                // Both indexes end up as i + 1; the first assignment is overwritten at once.
                lastGroupIndex = 1;
                lastGroupIndex = i + lastGroupIndex;
                lastGroupIndex2 = i + 1;

                // Group 0 queries book 1 and group 8 queries book 9.
                Cursor s = dbHelper.getSongsByBook(lastGroupIndex2);
                List<String> titles = new Vector<String>();


                // When the cursor is null, that group gets no entry in titlesByGroup, and the
                // adapter finds no children for it.
                if (s != null) {

                  // Replaced for each group, so after the loop songIds holds only the last group's
                  // IDs.
                  songIds = new Vector<Integer>(s.getCount());

                    if(s.moveToFirst()){
                        do {

                            // The single try around the whole loop means a failure on any row,
                            // such as a missing Title column, stops loading for every later group
                            // too.
                            String songName = s.getString(s.getColumnIndex("Title")).trim();

                            // Trimming happens before these replacements, so "Song<br>" becomes
                            // "Song " with a trailing space, and "A$B" becomes "A,B".
                            songName = songName.replace("<br>", " ");

                            songName = songName.replace('$', ',');

                            titles.add(songName);

                            songIds.add(s.getInt(s.getColumnIndex("ID")));

                        }while (s.moveToNext()) ;

                    }


                    // Logs the number of titles and the group name for each group that has a
                    // cursor.
                    Log.d("listName2", titles.size() + "    " + groupNames.get(i));

                    for (int i2 = 0; i2 < titles.size(); i2++) {

                        Log.d("listName", titles.get(i2));

                    }

                    titlesByGroup.put("" + i, titles);
                    // The cursor is closed only after its rows have been copied into titles, which
                    // stays in the map.
                    s.close();


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only when one is loaded and the user is not ad-free; each
        // showing is recorded under the "SongsAd" key.
        if(AppSettings.interstitialAd != null) {
            if(!AppSettings.isAdFree(this)) {
                AppSettings.interstitialAd.show(this);
                AppSettings.recordAdShown(this, "SongsAd");
            }
        }
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_songs_expandsactivity);

        headingView = findViewById(R.id.Heading_title);
        homeImage = findViewById(R.id.songs_homeimage);
        topBarLayout = findViewById(R.id.topbar_layout);

        StringBuilder tamil_name = new StringBuilder();
        // The heading is held as escaped characters and passed through TextConverter.convert
        // before it is shown.
        tamil_name.append("\u00c0\u00a1\u00bc\u00f8\u00b8\u00fb");
        String name = tamil_name.toString();

        headingView.setText(TextConverter.convert(name));

        expandableList = findViewById(R.id.expanablelist_layout);

        // Must be read before loadSongs, which sizes groupNames from this array.
        groupTitles =getResources().getStringArray(R.array.songslist);

        try {
            // If the constructor throws, dbHelper stays null, and the first query in loadSongs
            // throws inside its try, leaving groups that have no children.
            dbHelper = new BibleDatabase(this);

        } catch (IOException e) {
            e.printStackTrace();
        }



        // Runs after groupTitles and dbHelper are set, and before the adapter is built from the
        // lists it fills.
        loadSongs();


        // themeMode 0 gives a white list with a light blue bar, and 1 gives black; any other value
        // keeps the layout's own colours.
        if (AppSettings.themeMode == 0) {
            expandableList.setBackgroundColor(Color.parseColor("#FFFFFF"));
            topBarLayout.setBackgroundColor(Color.parseColor("#d1e6ff"));
            headingView.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        else if (AppSettings.themeMode == 1) {
            topBarLayout.setBackgroundColor(Color.parseColor("#000000"));
            expandableList.setBackgroundColor(Color.parseColor("#000000"));
            headingView.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
        }

        adapter = new SongsAdapter(this, groupNames, titlesByGroup, songTotals);

        expandableList.setAdapter(this.adapter);

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The group and child positions go straight into openLatestSongs, which maps
                    // the group to its 1-based number and song total.
                    openLatestSongs(groupPosition, childPosition);
                // Returning false reports the click as not handled by this listener.
                return false;
            }

        });

        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the home tap through onBackPressed, so the interstitial check runs here as
                // well.
                onBackPressed();
            }
        });

        try {
            adLayout = findViewById(R.id.linear_ad);

            // A serviceProvider of "1" takes the showAdmobBanner path, and any other value takes
            // showFacebookBanner; if it is null, the exception is caught and no banner is shown.
            if (AppSettings.serviceProvider.equalsIgnoreCase("1")) {

                AppSettings.showAdmobBanner(this, adLayout, AppSettings.admobBannerId, AppSettings.bannerType);

            } else {
                AppSettings.showFacebookBanner(this, adLayout, AppSettings.facebookBannerId, AppSettings.bannerType);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applying the theme again here makes a themeMode set elsewhere take effect when the
        // activity returns to the foreground.
        if (AppSettings.themeMode == 0) {
            expandableList.setBackgroundColor(Color.parseColor("#FFFFFF"));
            topBarLayout.setBackgroundColor(Color.parseColor("#d1e6ff"));
            headingView.setTextColor(ContextCompat.getColor(this, R.color.black));
        } else if (AppSettings.themeMode == 1) {
            topBarLayout.setBackgroundColor(Color.parseColor("#000000"));
            expandableList.setBackgroundColor(Color.parseColor("#000000"));
            headingView.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
        }
        // Builds a new adapter from the lists loadSongs filled in onCreate; nothing is queried
        // again here.
        adapter = new SongsAdapter(this, groupNames, titlesByGroup, songTotals);

        expandableList.setAdapter(this.adapter);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a BibleDatabase constructor that threw in onCreate.
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.onDestroy();
    }

}
