/*
 * Lists songs grouped by book in an expandable list. Group names come from R.array.songslist. For
 * each group, the titles for book number index + 1 are loaded from BibleDatabase into a map keyed
 * by the group index, which feeds SongsExpandableAdapter together with a fixed totals array.
 * Tapping a title starts SongsActivity with the group and child positions. onResume reapplies the
 * theme colours and rebuilds the adapter, and onDestroy closes the database.
 */
package com.soltanex.activity;

import app.adapter.SongsExpandableAdapter;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;
import base.BaseActivity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class SongsExpandableListView extends BaseActivity{
	private BibleDatabase songDb;
	TextView titleText;
	ExpandableListView expandableList;
	/**
	 * Each list is stored under its group index as a string, for example group 2 under "2". A
	 * group whose cursor is null gets no entry.
	 */
	HashMap<String, List<String>> titlesByGroup;
	List<String> songNames;
	String[] songListArray;
	/**
	 * openSong indexes these totals by group position, so the order must match R.array.songslist.
	 * The adapter receives the same array.
	 */
	String[] songTotals = { "37", "60", "46", "73", "49", "41", "16", "24", "27" };
	List<Integer> songIds;
	private int selectedIndex;
	int selectedPosition;
	AppSettings appConfig = AppSettings.getInstance();

	RelativeLayout actionBar;
	LinearLayout adLayout;
	ImageView titleIcon, dashIcon;

	/**
	 * Group i (0-based) is filled from book i + 1. songIds and the two selection fields are
	 * overwritten for every group, so after the loop they hold only the last book's data.
	 */
	private void loadSongLists() {
		try {
			songListArray = getResources().getStringArray(R.array.songslist);
			songNames = new ArrayList<String>(songListArray.length);

			for (int i = 0; i < songListArray.length; i++) {
				songNames.add(songListArray[i]);
			}

			titlesByGroup = new HashMap<String, List<String>>(songNames.size());

			for (int i = 0; i < songNames.size(); i++) {
				int book = i + 1;
				selectedIndex = book;
				selectedPosition = book;
				Cursor c = songDb.getSongsByBook(book);
				List<String> titles = new Vector<String>();

				// song list
				if (c != null) {

					songIds = new Vector<Integer>(c.getCount());

					if (c.moveToFirst()) {

						do {
							// Titles are trimmed first, and then "<br>" becomes a space and '$'
							// becomes a comma, so " A<br>B$C " becomes "A B,C".
							String songText = c.getString(c
									.getColumnIndex("Title")).trim();
							songText = songText.replace("<br>", " ");
							songText = songText.replace('$', ',');

							titles.add(songText);
							songIds.add(c.getInt(c.getColumnIndex("ID")));

						} while (c.moveToNext());

					}

					Log.d("listName2", titles.size() + "    "
							+ songNames.get(i));
					for (int z = 0; z < titles.size(); z++) {
						Log.d("listName", titles.get(z));
					}

					titlesByGroup.put("" + i, titles);
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Group position 3 gives i = 4, so "pos" and "flag" are both 4 and "songpos" is "73". A group
	 * position past 8 throws an index exception, which the catch absorbs, and nothing opens.
	 */
	private void openSong(int groupPosition, int childPosition) {
		try {
			String songTotals[] = { "37", "60", "46", "73", "49", "41", "16",
					"24", "27" };
			int i = groupPosition + 1;

			Bundle mBundle = new Bundle();
			String songTotal = songTotals[i - 1];
			mBundle.putInt("pos", i);
			mBundle.putInt("pos1", childPosition);
			mBundle.putInt("flag", i);
			mBundle.putString("songpos", songTotal);
			startActivity(new Intent(SongsExpandableListView.this,
					SongsActivity.class).putExtras(mBundle));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The shared interstitial is shown only if one is loaded and AppSettings reports the cap not
	 * reached. The showing is recorded under "AboutAd" before the activity closes.
	 */
	@Override
	public void onBackPressed() {
		if (AppSettings.interstitialAd != null) {
			if (!AppSettings.isAdCapReached(this)) {
				AppSettings.interstitialAd.show(SongsExpandableListView.this);
				AppSettings.recordAdShown(this, "AboutAd");
			}
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.activity_songs_expandable);
			actionBar = findViewById(R.id.actionBarLayout);
			expandableList = findViewById(R.id.lvExp);
			expandableList.setVisibility(View.VISIBLE);
			titleIcon = findViewById(R.id.title_icon);
			dashIcon = findViewById(R.id.dash_board);
			titleText = findViewById(R.id.l_title);
			titleText.setTypeface(AppSettings.typeface, Typeface.BOLD);
			titleText.setText(AppSettings.unicodeMode ? TextConverter.convert(getString(R.string.songs_tamil)) : getString(R.string.songs_tamil));
			songDb = new BibleDatabase(this);

			loadSongLists();

			SongsExpandableAdapter songsListAdapter = new SongsExpandableAdapter(
					SongsExpandableListView.this, songNames, titlesByGroup,
					songTotals);

			expandableList.setAdapter(songsListAdapter);

			// Returning false marks the click as not consumed, so the list's default child
			// handling still runs after the new activity starts.
			expandableList.setOnChildClickListener(new OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					openSong(groupPosition, childPosition);
					return false;
				}
			});

			titleIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			dashIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// Only theme modes 0 and 1 are handled; any other value leaves the layout's own
			// colours.
			if (AppSettings.themeMode == 0) {
				expandableList.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
				actionBar.setBackgroundColor(Color
						.parseColor("#d1e6ff"));
				titleText.setTextColor(ContextCompat.getColor(
						this, R.color.black));

			} else if (AppSettings.themeMode == 1) {
				actionBar.setBackgroundColor(Color
						.parseColor("#000000"));
				expandableList.setBackgroundColor(Color
						.parseColor("#000000"));
				titleText.setTextColor(ContextCompat.getColor(
						this, R.color.bluetxt));

			}
			try {

				adLayout = findViewById(R.id.linear_ad);

				// A bannerProvider of "1" selects the primary unit id; any other value selects the
				// alternate loader and id.
				if (AppSettings.bannerProvider.equalsIgnoreCase("1")) {
					AppSettings.loadBanner(this, adLayout, AppSettings.bannerUnitId,
							AppSettings.adMode);
				} else {
					AppSettings.loadAlternateBanner(this, adLayout, AppSettings.alternateBannerUnitId,
							AppSettings.adMode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	/**
	 * This runs after onCreate as well, so on first display the colours and adapter are set twice.
	 * On later resumes it picks up the current AppSettings.themeMode and rebuilds the adapter from
	 * the lists onCreate loaded.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		try {
			if (AppSettings.themeMode == 0) {
				expandableList.setBackgroundColor(Color
						.parseColor("#FFFFFF"));
				actionBar.setBackgroundColor(Color
						.parseColor("#d1e6ff"));
				titleText.setTextColor(ContextCompat.getColor(
						this, R.color.black));

			} else if (AppSettings.themeMode == 1) {
				actionBar.setBackgroundColor(Color
						.parseColor("#000000"));
				expandableList.setBackgroundColor(Color
						.parseColor("#000000"));
				titleText.setTextColor(ContextCompat.getColor(
						this, R.color.bluetxt));

			}
			SongsExpandableAdapter songsListAdapter = new SongsExpandableAdapter(
					SongsExpandableListView.this, songNames, titlesByGroup,
					songTotals);

			expandableList.setAdapter(songsListAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check covers an onCreate that failed before songDb was assigned.
	 */
	@Override
	protected void onDestroy() {
		if (songDb != null) {
			songDb.close();
		}
		super.onDestroy();
	}

}
