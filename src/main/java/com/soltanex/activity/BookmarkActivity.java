/*
 * Lists the user's bookmarked verses, opens one in BibleDetailActivity on tap and offers to delete
 * it on long press. loadBookmarks reads one cursor per bookmark from BibleDatabase and runs a
 * separate date query. It builds four parallel string lists for BookmarkAdapter and inserts an ad
 * row after every AppSettings.interval bookmarks. toBookmarkIndex reverses that mapping so that
 * taps on list rows reach the right cursor. The tap and delete paths requery the database instead
 * of keeping cursors open, and they store the chosen book, chapter and verse in fields. The back
 * key first closes any visible popup layout and leaves the screen only when none is shown.
 */
package com.soltanex.activity;

import app.adapter.BookmarkAdapter;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;
import base.BaseActivity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows the user sees mix bookmarks and ad rows, so a list position and a bookmark index differ
 * whenever the ad interval is non-zero.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BookmarkActivity extends BaseActivity {
	/**
	 * Receives the last per-bookmark cursor from loadBookmarks and is closed again in onDestroy.
	 */
	private Cursor lastCursor;
	private String[] bookNames;
	private BookmarkAdapter adapter;
	RelativeLayout bookmarkTextLayout;
	ListView listView;
	private BibleDatabase database;
	/**
	 * Set by loadBookmarks to 0 when the database returns no bookmarks and to 1 otherwise.
	 */
	int hasBookmarks;
	TextView notesView;
	/**
	 * Read from the launching intent's "flag" extra, and -1 when that extra is absent. Only the
	 * value 2 makes a successful delete reload the list.
	 */
	private int flag;
	LinearLayout adLayout;
	Cursor currentCursor;
	View removeLayout, copyLayout, shareLayout;

	/**
	 * book, chapter and version hold the Book, Chapter and Version columns of the last bookmark
	 * read by openVerse or the delete dialog. They change only when that cursor has a row.
	 * selectedPosition is the raw list position, with ad rows counted.
	 */
	int book, chapter, version, selectedPosition;
	Animation openAnimation;
	Animation closeAnimation;
	ImageView backButton;
	ImageView homeButton;

	@Override
	public void onBackPressed() {
		// Popups are checked in a fixed order, and each press closes only the first visible one.
		// Each popup closes by hiding the view and then playing the close animation.
		if(removeLayout.getVisibility() == View.VISIBLE){
			removeLayout.setVisibility(View.GONE);
			removeLayout.startAnimation(closeAnimation);
			listView.setEnabled(true);
		}
		else if(copyLayout.getVisibility() == View.VISIBLE){
			copyLayout.setVisibility(View.GONE);
			copyLayout.startAnimation(closeAnimation);
			listView.setEnabled(true);
			notesView.setEnabled(true);
		}
		else if(shareLayout.getVisibility() == View.VISIBLE){
			shareLayout.setVisibility(View.GONE);
			shareLayout.startAnimation(closeAnimation);
			listView.setEnabled(true);
			notesView.setEnabled(true);
		}else{
			// Show interstitial ad before going back
			if (AppSettings.interstitialAd != null && !AppSettings.isAdFree(this)) {
				AppSettings.interstitialAd.show(this);
				AppSettings.trackEvent(this, "BookmarkAd");
			}
			super.onBackPressed();
			// Returning here skips the button re-enabling below, which matters only while the
			// activity stays open.
			return;
		}
		backButton.setEnabled(true);
		homeButton.setEnabled(true);
	}

	AppSettings settings = AppSettings.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_biblefav);
			listView = findViewById(android.R.id.list);
			bookmarkTextLayout= findViewById(R.id.bookmark_txtlayout);
			database = new BibleDatabase(BookmarkActivity.this);
			// loadBookmarks reads a Date column from the bookmark table, so the column is added
			// here before the first load if it is missing.
			if (!database.checkDateColumnExists("bookmark")) {
				database.addBookmarkDateColumn();
			}
			Bundle b = getIntent().getExtras();
			// If the intent carries no extras, getExtras gives null and this line throws. The
			// catch below logs it, and the rest of this block is skipped, including loading
			// bookmarks.
			flag = b.getInt("flag", -1);

			adLayout = findViewById(R.id.linear_ad);

			removeLayout = findViewById(R.id.inflatedbookmarklayout_remove);
			copyLayout = findViewById(R.id.inflatedcopylayout_bm);
			shareLayout = findViewById(R.id.inflatedtypeofsharelayout_bm);
			openAnimation = AnimationUtils.loadAnimation(BookmarkActivity.this, R.anim.popup_open);
			closeAnimation = AnimationUtils.loadAnimation(BookmarkActivity.this, R.anim.popup_close);
			notesView= findViewById(R.id.txtnotes);
			backButton = findViewById(R.id.imgviewback);
			homeButton = findViewById(R.id.mainpage);

			// Back and home both go through onBackPressed, so either one closes an open popup
			// before leaving.
			backButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onBackPressed();

				}});
			homeButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onBackPressed();

				}});




			// In Unicode mode the heading string is converted by TextConverter and shown in the
			// default typeface. Otherwise the raw resource text uses the app's custom typeface.
			if (AppSettings.unicodeMode) {
				notesView.setText(TextConverter.convert(this.getString(R.string.fav_heading)));
				notesView.setTypeface(Typeface.DEFAULT);
			} else {
				notesView.setText(this.getString(R.string.fav_heading));
				notesView.setTypeface(AppSettings.typeface);
			}

			loadBookmarks();
		} catch (Exception e) {
			e.printStackTrace();
		}


		// This runs outside the try, using the views found above. themeMode 1 paints the list and
		// the heading layout black.
		if(AppSettings.themeMode ==1){
			listView.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
			bookmarkTextLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));}


		// A long press returns true to consume the event, so it does not also fire the item click.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {


				showDeleteDialog(position);

				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
				openVerse(position);
			}
		});
	}



	/**
	 * Asks for confirmation, then rereads the bookmark at the pressed row and removes it through
	 * toggleBookmark with mode 2. An ad row maps to -1 and only closes the dialog.
	 */
	private void showDeleteDialog(final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Delete bookmark?");
		builder.setCancelable(true);

		builder.setPositiveButton(
				"Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog, int id) {
						// The list position, less the ad rows above it, is the index into the
						// list of bookmark cursors.
						int index = toBookmarkIndex(position);
						if (index < 0) {
							dialog.cancel();
							return;
						}
						selectedPosition=position;

						// The full list is queried again on confirm. Every cursor in it is closed
						// below once the chosen row has been read.
						List<Cursor> cursorList = database.getBookmarkedVerses();
						int cursorListSize = cursorList.size();
						Cursor cursor=cursorList.get(index);
						String tb = "";
						String b="";
						String c="";
						String v="";

						int j = cursor.getCount();
						// -1 marks a value that was not read. If the cursor is empty or a read
						// throws, all three stay -1.
						short dummyBook = -1, dummyChapter = -1, dummyVerse = -1;
						try {
							cursor.moveToFirst();
							if (cursor.getCount() >= 1) {
								dummyBook = cursor.getShort(cursor.getColumnIndex("Book"));
								dummyChapter= cursor.getShort(cursor.getColumnIndex("Chapter"));
								// The Version column supplies the verse number.
								dummyVerse = cursor.getShort(cursor.getColumnIndex("Version"));
								tb = cursor.getString(cursor.getColumnIndex("TB"));
								book=dummyBook;
								chapter=dummyChapter;
								version=dummyVerse;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (Cursor cur : cursorList) {
							cur.close();
						}
						try {
							if (dummyVerse != -1 && dummyBook != -1
									&& dummyChapter != -1) {
								String[] bookNames;
								String[] noOfChapters;
								bookNames = getResources()
										.getStringArray(
												R.array.Book);
								noOfChapters = getResources()
										.getStringArray(
												R.array.Book);

								// Book numbers start at 1, so book 1 reads element 0 of the Book
								// array.
								String bi = bookNames[dummyBook - 1];
								String[] t = (noOfChapters[dummyBook - 1] + "~"
										+ dummyChapter + "~" + dummyVerse)
										.split("~");

								b = t[0];
								c = t[1];
								v = t[2];

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The returned string is shown as a toast only when it is longer than two
						// characters. Only in that case, and with flag 2, is the list rebuilt.
						String result = database.toggleBookmark(dummyBook, dummyChapter, dummyVerse, 2);
						if (result.length() > 2) {
							Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();

							if (flag == 2) {
								loadBookmarks();
							}


						}

						dialog.cancel();
					}
				});

		builder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int id) {

						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Disables the list while the tapped row is resolved, reads its Book, Chapter and Version into
	 * the fields and starts BibleDetailActivity with them. A tap on an ad row re-enables the list
	 * and returns.
	 */
	private void openVerse(int position){
		try {

			listView.setEnabled(false);
			backButton.setEnabled(true);
			homeButton.setEnabled(true);
			Log.d("SSSSS","verse="+position);
			selectedPosition=position;
			int index = toBookmarkIndex(position);
			if (index < 0) {
				listView.setEnabled(true);
				return;
			}

			// The bookmarks are queried again for each tap, and all the returned cursors are
			// closed once the chosen one has been read.
			List<Cursor> cursorList = database.getBookmarkedVerses();
			int cursorListSize = cursorList.size();
			Cursor cursor=cursorList.get(index);
			String tb = "";
			String b="";
			String c="";
			String v="";

			int j = cursor.getCount();
			short dummyBook = -1, dummyChapter = -1, dummyVerse = -1;
			try {
				cursor.moveToFirst();
				if (cursor.getCount() >= 1) {
					dummyBook =cursor.getShort(cursor.getColumnIndex("Book"));
					dummyChapter = cursor.getShort(cursor.getColumnIndex("Chapter"));
					dummyVerse = cursor.getShort(cursor.getColumnIndex("Version"));
					tb = cursor.getString(cursor.getColumnIndex("TB"));
					// The fields update only when the cursor has a row. Otherwise the intent below
					// carries the values from the previous selection.
					book=dummyBook;
					chapter=dummyChapter;
					version=dummyVerse;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (Cursor cur : cursorList) {
				cur.close();
			}
			try {
				if (dummyVerse != -1 && dummyBook != -1
						&& dummyChapter != -1) {
					String[] bookNames;
					String[] noOfChapters;
					bookNames = getResources()
							.getStringArray(
									R.array.Book);
					noOfChapters = getResources()
							.getStringArray(
									R.array.Book);

					String bi = bookNames[dummyBook - 1];
					String[] t = (noOfChapters[dummyBook - 1] + "~"
							+ dummyChapter + "~" + dummyVerse)
							.split("~");
					b = t[0];
					c = t[1];
					v = t[2];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Intent myIntent = new Intent(BookmarkActivity.this, BibleDetailActivity.class);
				Bundle passdata = new Bundle();
				// The book is sent as a string under Bindex, while chapter and verse are sent as
				// ints. verseofday_check is always true here.
				passdata.putString("Bindex", ""+book);
				passdata.putInt("Bspos", chapter);
				passdata.putInt("flag_verse",version);
				passdata.putBoolean("verseofday_check",true);
				myIntent	.putExtras(passdata);

				startActivity(myIntent);
				// startActivity returns as soon as the launch is requested, so the list is
				// re-enabled then, not when the detail screen closes.
				listView.setEnabled(true);
				backButton.setEnabled(true);
				homeButton.setEnabled(true);

			} catch (Exception exception) {
				exception.printStackTrace();
			}


		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * Rebuilds the adapter from the database and chooses which ad to show in adLayout from the
	 * bookmark count and the ad settings.
	 */
	private void loadBookmarks() {
		Cursor c;
		List<Cursor> curList=null;
		int count=0;

		try {
			curList = database.getBookmarkedVerses();
		 count= curList.size();
			try {
				adLayout = findViewById(R.id.linear_ad);

				// With no bookmarks, providers "1" and "2" get showNativeAd when adEnabled is "1"
				// and showAdmobBanner otherwise. Other providers go through showAdFor or
				// showBannerAd.
				if (count==0) {
					hasBookmarks=0;
					if (AppSettings.adEnabled.equalsIgnoreCase("1")) {
						if (AppSettings.adProvider.equalsIgnoreCase("1") || AppSettings.adProvider.equalsIgnoreCase("2")) {
							AppSettings.showNativeAd(this, adLayout,
									AppSettings.adPlacementId);
						} else {
							AppSettings.showAdFor(this, adLayout,
									AppSettings.adPlacementId, AppSettings.adProvider);
						}
					} else {
						if (AppSettings.adProvider.equalsIgnoreCase("1") || AppSettings.adProvider.equalsIgnoreCase("2")) {
							AppSettings.showAdmobBanner(this, adLayout);
						} else {
							AppSettings.showBannerAd(getApplicationContext(), adLayout,
									AppSettings.adUnitId,  AppSettings.adProvider);
						}
					}

				}else {
					// With bookmarks present, the provider check is skipped, and adEnabled alone
					// picks showAdFor or showBannerAd.
					hasBookmarks=1;
					if (AppSettings.adEnabled.equalsIgnoreCase("1")) {
						AppSettings.showAdFor(this, adLayout,
								AppSettings.adPlacementId, AppSettings.adProvider);
					} else {
						AppSettings.showBannerAd(this, adLayout, AppSettings.adUnitId,
								AppSettings.adProvider);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ArrayList<String> bookmarkedText = new ArrayList<String>();
			ArrayList<String> bookmarkedDate = new ArrayList<String>();
			ArrayList<String> bookmarkedReference = new ArrayList<String>();
			ArrayList<String> bookmarkedVersion = new ArrayList<String>();
			// count stays 0 if the query threw, so the loop does nothing and the lists stay empty.
			for (int i = 0; i < count; i++) {
				currentCursor = curList.get(i);
				// The switch has only a default case, so every theme loads the same Book array,
				// once for each bookmark.
				switch (AppSettings.themeMode) {
					default:
							bookNames = getApplicationContext().getResources().getStringArray(
									R.array.Book);
						break;
				}
				try {
					// A cursor with no row adds nothing to the text, version and reference lists,
					// so those three lists stay aligned with one another.
					if(currentCursor.moveToFirst()) {
						String bookmarkText = currentCursor.getString(currentCursor
								.getColumnIndex("TB"));
						bookmarkText = bookmarkText.replace("<br>", "");
						bookmarkedText.add(bookmarkText);
						String bookmarkVersion = currentCursor.getString(currentCursor
								.getColumnIndex("Version"));
						bookmarkVersion.replace("<br>", "");
						bookmarkedVersion.add(bookmarkVersion);
						short book = (short) currentCursor.getShort(currentCursor
								.getColumnIndex("Book"));
						short chapter = (short) currentCursor.getShort(currentCursor
								.getColumnIndex("Chapter"));
						short verse = (short) currentCursor.getShort(currentCursor
								.getColumnIndex("Version"));
						// Example: Book 1, Chapter 3 and Version 16 give the first name in the
						// Book array followed by " 3 : 16".
						String ref = bookNames[book - 1] + " "
								+ chapter + " : " + verse;
						bookmarkedReference.add(ref);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				currentCursor.close();

			}

			int n=1;
			// Dates come from a separate query and are paired with texts by index. So getBookmarks
			// must return its rows in the same order as getBookmarkedVerses, and at least as many
			// of them.
			c = database.getBookmarks();
			if(c.moveToFirst()){
				do{
					bookmarkedDate.add(c.getString(c.getColumnIndex("Date")));
				}while(c.moveToNext());
			}
			c.close();

			// Only the last cursor from the loop is kept in lastCursor.
			this.lastCursor = currentCursor;


			ArrayList<String> bookmarkedText1 = new ArrayList<String>();
			ArrayList<String> bookmarkedDate1 = new ArrayList<String>();
			ArrayList<String> bookmarkedReference1 = new ArrayList<String>();
			ArrayList<String> bookmarkedVersion1 = new ArrayList<String>();

			// Example with interval 2 and five bookmarks: n is 2 and then 4 after the second and
			// fourth bookmarks. That gives the rows B0 B1 Ad B2 B3 Ad B4, seven in all. Interval 0
			// inserts no ad rows. If the date list is shorter than the text list, get throws here
			// and the catch below leaves the old adapter in place.
			for (int i = 0; i < bookmarkedText.size(); i++) {
				bookmarkedText1.add(bookmarkedText.get(i));
				bookmarkedDate1.add(bookmarkedDate.get(i));
				bookmarkedReference1.add(bookmarkedReference.get(i));
				bookmarkedVersion1.add(bookmarkedVersion.get(i));
				// Insert an ad row after every "interval" bookmarks
				int interval = Integer.parseInt(AppSettings.interval);
				if(interval != 0 && n % interval == 0){
					bookmarkedText1.add("Ad");
					bookmarkedDate1.add("Ad");
					bookmarkedReference1.add("Ad");
					bookmarkedVersion1.add("Ad");
				}
				n++;
			}


			// Each ad row carries "Ad" in all four lists, which the adapter receives side by side.
			adapter = new BookmarkAdapter(this, bookmarkedText1,bookmarkedDate1,bookmarkedReference1,bookmarkedVersion1);
			listView.setAdapter(adapter);

		} catch (Exception e) {
			Log.d("SSSSS","111="+e.toString());
		}

	}

	/**
	 * Inverts the ad-row layout built in loadBookmarks, where each block of interval+1 rows holds
	 * interval bookmarks followed by one ad. Ad positions give -1, and other positions subtract
	 * the ads above them. Example with interval 3: position 3 is an ad and gives -1, while
	 * position 5 gives 5 - 5/4 = 4, the fifth bookmark.
	 */
	private int toBookmarkIndex(int position) {
		int interval = Integer.parseInt(AppSettings.interval);
		if (interval == 0) {
			return position;
		}
		if (position % (interval + 1) == interval) {
			return -1;
		}
		return position - position / (interval + 1);
	}

	/**
	 * Closes the last cursor and the database after the superclass teardown. Any exception raised
	 * here is ignored.
	 */
	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			if (this.lastCursor != null) {
				this.lastCursor.close();
			}
			if (this.database != null) {
				this.database.close();
			}
		} catch (Exception e) {
		}
	}


}
