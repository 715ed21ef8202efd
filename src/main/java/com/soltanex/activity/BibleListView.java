/*
 * Shows the list of Bible books for one testament or both, and opens BibleDetailActivity for a
 * chosen book. onCreate reads the launch extras flag, pos, spos and continue_Key into fields,
 * builds a two-page pager of testament fragments, styles the title and buttons, and then calls
 * populateList. testamentFlag picks what is listed (0 and 1 one testament each, 2 both joined, -1
 * nothing), and a page change on the pager later overwrites it. When pos is not -1, populateList
 * goes straight to openDetailActivity, which saves the position in shared preferences and turns
 * the book index into the Bindex extra. The activity finishes itself on back, on stop and on
 * result code 111, and onDestroy closes the cursor and the database.
 */
package com.soltanex.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltanex.tamilbiblerc.R;

import app.adapter.TestamentAdapter;
import base.BaseActivity;
import app.database.BibleDatabase;
import logging.ActionLog;
import util.AppSettings;
import util.TextConverter;
import app.ui.NewTestamentFragment;
import app.ui.OldTestamentFragment;

import java.util.ArrayList;
import java.util.List;

public class BibleListView extends BaseActivity {

	/**
	 * Read from the continue_Key extra (false when absent). When true, populateList finishes this
	 * activity right after it builds the list and opens any requested book, so back from the
	 * detail screen does not return here.
	 */
	boolean continueKey;
	/**
	 * Static, so its value outlives this activity instance. The values handled here are -1, 0, 1,
	 * 2, and 5 in openDetailActivity.
	 */
	public static int testamentFlag;

	/**
	 * bookPos is a zero-based index into the list chosen by testamentFlag, and -1 means no book
	 * should open at launch. startPos is passed on as Bspos.
	 */
	public static int bookPos, startPos;

	private TextView titleView;
	RecyclerView bibleList;
	RelativeLayout mainLayout;
	Cursor cursor;
	private BibleDatabase dbHelper;
	TextView oldTestamentButton, newTestamentButton;

	ViewPager testamentPager;
	private TabLayout testamentTabs;
	LinearLayout adContainer;
	TestamentAdapter adapter;
	/**
	 * The 48 entries of oldTestamentChapters followed by the 27 of newTestamentChapters, 75 in
	 * all. That order matches the joined list built for flag 2.
	 */
	String[] chapterCounts = {"50",
			"40",
			"27",
			"36",
			"34",
			"24",
			"21",
			"4",
			"31",
			"24",
			"22",
			"25",
			"29",
			"36",
			"10",
			"13",
			"10",
			"42",
			"150",
			"31",
			"12",
			"8",
			"66",
			"52",
			"5",
			"48",
			"12",
			"14",
			"3",
			"9",
			"1",
			"4",
			"7",
			"3",
			"3",
			"3",
			"2",
			"14",
			"4",
			"14",
			"16",
			"10",
			"19",
			"51",
			"6",
			"28",
			"16",
			"15",
			"28",
			"16",
			"24",
			"21",
			"28",
			"16",
			"16",
			"13",
			"6",
			"6",
			"4",
			"4",
			"5",
			"3",
			"6",
			"4",
			"3",
			"1",
			"13",
			"5",
			"5",
			"3",
			"5",
			"1",
			"1",
			"1",
			"22"};

	/**
	 * 48 entries, passed with the old-testament list when testamentFlag is 0.
	 */
	String[] oldTestamentChapters = {"50",
			"40",
			"27",
			"36",
			"34",
			"24",
			"21",
			"4",
			"31",
			"24",
			"22",
			"25",
			"29",
			"36",
			"10",
			"13",
			"10",
			"42",
			"150",
			"31",
			"12",
			"8",
			"66",
			"52",
			"5",
			"48",
			"12",
			"14",
			"3",
			"9",
			"1",
			"4",
			"7",
			"3",
			"3",
			"3",
			"2",
			"14",
			"4",
			"14",
			"16",
			"10",
			"19",
			"51",
			"6",
			"28",
			"16",
			"15"};

	/**
	 * 27 entries, passed with the new-testament list when testamentFlag is 1.
	 */
	String[] newTestamentChapters = {"28",
			"16",
			"24",
			"21",
			"28",
			"16",
			"16",
			"13",
			"6",
			"6",
			"4",
			"4",
			"5",
			"3",
			"6",
			"4",
			"3",
			"1",
			"13",
			"5",
			"5",
			"3",
			"5",
			"1",
			"1",
			"1",
			"22"};

	AppSettings settings = AppSettings.getInstance();

	/**
	 * Each branch sets the title, attaches a new TestamentAdapter with a fresh vertical
	 * LinearLayoutManager, then may open a book and finish. In unicode mode the title goes through
	 * TextConverter with the default typeface; otherwise it uses the raw string with the app
	 * typeface. Any exception is printed and leaves the screen as far as it got.
	 */
	private void populateList() {

		String[] dynamicBookList1;
		String[] dynamicBookList2;
		String[] newBookList1;
		String[] newBookList2;
		String[] oldBookList1;
		String[] oldBookList2;
		try {
			// A flag of -1 means the extras carried none, so nothing is listed.
			if (testamentFlag == -1) {
				return;
			}
			if (testamentFlag == 0) {
				if (AppSettings.unicodeMode) {
					titleView.setText(TextConverter.convert(getString(R.string.title_home)));
					titleView.setTypeface(Typeface.DEFAULT);
				} else {
					titleView.setText(getString(R.string.title_home));
					titleView.setTypeface(AppSettings.typeface);
				}

				// The same resource array is loaded twice and passed as both list arguments of the
				// adapter.
				oldBookList1 = getResources().getStringArray(R.array.old_testament_num);
				oldBookList2 = getResources().getStringArray(R.array.old_testament_num);

				if (bibleList != null) {

					LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
					bibleList.setLayoutManager(mLayoutManager);

					adapter = new TestamentAdapter(this, R.layout.rowlayout, oldBookList1, oldBookList2, testamentFlag, oldTestamentChapters);
					bibleList.setAdapter(adapter);

				}
				// This runs at the end of onCreate, so a launch with pos set opens the detail
				// screen at once, before the user sees the list.
				if (bookPos != -1) {
					openDetailActivity(bookPos, startPos);
				}

				if (continueKey) {
					finish();
				}

			} else if (testamentFlag == 1) {

				if (AppSettings.unicodeMode) {
					titleView.setText(TextConverter.convert(getString(R.string.new_verse)));
					titleView.setTypeface(Typeface.DEFAULT);
				} else {
					titleView.setText(getString(R.string.new_verse));
					titleView.setTypeface(AppSettings.typeface);
				}

				newBookList1 = getResources().getStringArray(R.array.new_testament_num);
				newBookList2 = getResources().getStringArray(R.array.new_testament_num);

				// Only this branch recolours the two buttons. It highlights "new" as white on
				// text_blue and dims "old".
				newTestamentButton.setTextColor(ContextCompat.getColor(this, R.color.white));
				newTestamentButton.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue));
				oldTestamentButton.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
				oldTestamentButton.setBackgroundColor(ContextCompat.getColor(this, R.color.text_bg));
				if (bibleList != null) {

					LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
					bibleList.setLayoutManager(mLayoutManager);
					adapter = new TestamentAdapter(this, R.layout.rowlayout, newBookList1, newBookList2, testamentFlag, newTestamentChapters);
					bibleList.setAdapter(adapter);

				}
				if (bookPos != -1) {
					openDetailActivity(bookPos, startPos);
				}
				if (continueKey) {
					finish();
				}

			} else if (testamentFlag == 2) {

				oldBookList1 = getResources().getStringArray(R.array.old_testament_num);
				newBookList1 = getResources().getStringArray(R.array.new_testament_num);

				// The joined list puts the old entries first. With n old entries, the first new
				// entry lands at index n.
				dynamicBookList1 = new String[oldBookList1.length + newBookList1.length];

				System.arraycopy(oldBookList1, 0, dynamicBookList1, 0, oldBookList1.length);
				System.arraycopy(newBookList1, 0, dynamicBookList1, oldBookList1.length, newBookList1.length);

				oldBookList2 = getResources().getStringArray(R.array.old_testament_num);
				newBookList2 = getResources().getStringArray(R.array.new_testament_num);

				dynamicBookList2 = new String[oldBookList2.length + newBookList2.length];

				System.arraycopy(oldBookList2, 0, dynamicBookList2, 0, oldBookList2.length);
				System.arraycopy(newBookList2, 0, dynamicBookList2, oldBookList2.length, newBookList2.length);
				if (AppSettings.unicodeMode) {
					titleView.setText(TextConverter.convert(getString(R.string.old_verse)));
					titleView.setTypeface(Typeface.DEFAULT);
				} else {
					titleView.setText(getString(R.string.old_verse));
					titleView.setTypeface(AppSettings.typeface);
				}

				LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
				bibleList.setLayoutManager(mLayoutManager);
				// chapterCounts is laid out in the same old-then-new order as the joined lists.
				adapter = new TestamentAdapter(this, R.layout.rowlayout, dynamicBookList1, dynamicBookList2, testamentFlag, chapterCounts);
				bibleList.setAdapter(adapter);

				if (bookPos != -1) {
					openDetailActivity(bookPos, startPos);
				}
				if (continueKey) {
					finish();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when ads are disabled or no actionLogger is set. Otherwise it logs one
	 * default-built ActionLog through AppSettings.actionLogger, and both adFlag branches do the
	 * same. Any exception, including one from a null adFlag, is ignored.
	 */
	private void showInterstitialAd() {

		try {

			if (settings.adsDisabled)
				return;

			if (AppSettings.adFlag.equalsIgnoreCase("1")) {
				ActionLog.ActionLogBuilder adBuilder = new ActionLog.ActionLogBuilder();
				if (AppSettings.actionLogger == null) {
					return;
				}
				AppSettings.actionLogger.log(adBuilder.build());
			} else {
				ActionLog.ActionLogBuilder adBuilder = new ActionLog.ActionLogBuilder();
				if (AppSettings.actionLogger == null) {
					return;
				}
				AppSettings.actionLogger.log(adBuilder.build());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes under the keys bibleflag, biblepos and biblespos. commit writes synchronously. A
	 * failure is ignored and leaves the earlier values in place.
	 */
	private void saveReadingPosition(int flag, int bookPos, int startPos) {

		try {
			SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putInt("bibleflag", flag);
			editor.putInt("biblepos", bookPos);
			editor.putInt("biblespos", startPos);
			editor.commit();
		} catch (Exception e) {
		}

	}

	/**
	 * Opens a book at its start: startPos is 0, so both the saved position and Bspos are 0.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void openBook(int bookPos) {
		openDetailActivity(bookPos, 0);
	}

	/**
	 * Page 0 is OldTestamentFragment and page 1 is NewTestamentFragment. Their tab titles always
	 * go through TextConverter.convert, whatever unicodeMode is.
	 */
	public void setupPager(ViewPager testamentPager) {

		try {
			TestamentPagerAdapter adapter = new TestamentPagerAdapter(getSupportFragmentManager());
			adapter.addPage(new OldTestamentFragment(), TextConverter.convert(getString(R.string.old_verse)));
			adapter.addPage(new NewTestamentFragment(), TextConverter.convert(getString(R.string.new_verse)));
			testamentPager.setAdapter(adapter);
			testamentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				// Runs showInterstitialAd on every call; the page shown is the testament that a
				// tapped book belongs to.
				@Override
				public void onPageSelected(int position) {
					// The page index, 0 or 1, replaces any earlier flag, including 2. Later
					// openDetailActivity calls then map bookPos by that page's numbering.
					testamentFlag = position;
					showInterstitialAd();

				}

			});
			// Any flag other than 0, including -1 and 2, opens on the second page.
			if (testamentFlag == 0)
				testamentPager.setCurrentItem(0);
			else
				testamentPager.setCurrentItem(1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Brings the book that the list was opened on ("pos") into view on the shown testament page,
	 * once that page's list is laid out.
	 */
	public void restorePosition(final int bookPos, int startPos) {
		// post defers the scroll until pending layout has run, so the page's RecyclerView can
		// exist. If the current fragment has no view yet, run does nothing and does not retry.
		testamentPager.post(new Runnable() {
			@Override
			public void run() {
				View page = ((TestamentPagerAdapter) testamentPager.getAdapter()).getItem(testamentPager.getCurrentItem()).getView();
				if (page != null)
					((RecyclerView) page.findViewById(R.id.testmentlist)).scrollToPosition(bookPos);
			}
		});
	}

	/**
	 * The increment below changes only the local copy of bookPos. The caller's value and the saved
	 * position keep the zero-based index.
	 */
	public void openDetailActivity(int bookPos, int startPos) {

		try {
			// Flag 5 skips saving, so the stored reading position keeps its previous values.
			if (testamentFlag != 5) {
				saveReadingPosition(testamentFlag, bookPos, startPos);
			}
			String bindex = "";
			// These flags use one-based numbering. For example, flag 0 with bookPos 0 gives "1",
			// and flag 2 with bookPos 50 gives "51".
			if (testamentFlag == 0 || testamentFlag == 2 || testamentFlag == 5)
			{
				bindex = ++bookPos + "";
			} else if (testamentFlag == 1)
			{
				// New-testament rows are offset by 49. For example, bookPos 0 gives "49" and
				// bookPos 26 gives "75".
				bindex = (bookPos + 49) + "";
			}

			Bundle cBundle = new Bundle();
			cBundle.putString("Bindex", bindex);
			cBundle.putInt("Bspos", startPos);
			cBundle.putInt("flag", testamentFlag);
			startActivity(new Intent(this, BibleDetailActivity.class).putExtras(cBundle));
		} catch (Exception e) {

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			super.onActivityResult(requestCode, resultCode, data);
			// A result code of 111 closes this list as well.
			if (resultCode == 111){
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * Titles and fragments are kept in two parallel lists that addPage appends to together, so
	 * position i means the same page in both. getItem hands back the stored instance, and
	 * restorePosition relies on that to reach the shown page's view.
	 */
	class TestamentPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();

		public TestamentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public void addPage(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			try {

				setContentView(R.layout.listlayout);
				mainLayout = findViewById(R.id.mainlayout);
				testamentPager = findViewById(R.id.testmentviewpager);

				// May be null if the layout has no such view. The theme block and the flag 0 and 1
				// branches of populateList check for that.
				bibleList = findViewById(android.R.id.list);

				if (bibleList != null) {

					try {
						// themeMode 1 paints the list, layout and pager black, and 0 paints them
						// white. Any other value sets only the main layout to default_bg.
						if (AppSettings.themeMode == 1) {
							bibleList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
							mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
							testamentPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
						} else if (AppSettings.themeMode == 0) {
							bibleList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
							mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
							testamentPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
						} else {
							mainLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				titleView = findViewById(R.id.l_title);
				dbHelper = new BibleDatabase(this);

				testamentPager = findViewById(R.id.testmentviewpager);

				testamentTabs = findViewById(R.id.testmenttabs);
				try {

					testamentTabs.setupWithViewPager(testamentPager);
				} catch (Exception e) {

					e.printStackTrace();
				}
				try {

					adContainer = findViewById(R.id.linear_ad);

					try {
						if (AppSettings.useNativeAd.equalsIgnoreCase("1")) {
							AppSettings.showNativeAd(this, adContainer, AppSettings.nativeAdUnitId, AppSettings.adFlag);
						} else {
							AppSettings.showBannerAd(this, adContainer, AppSettings.bannerAdUnitId, AppSettings.adFlag);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the intent has no extras, getExtras returns null and this line throws.
					// The catch below then skips the pager, buttons and populateList. Missing keys
					// default to flag -1, pos -1, spos 0 and continue_Key false.
					testamentFlag = getIntent().getExtras().getInt("flag", -1);

					bookPos = getIntent().getExtras().getInt("pos", -1);
					startPos = getIntent().getExtras().getInt("spos", 0);
					continueKey = getIntent().getExtras().getBoolean("continue_Key");
					try {
						setupPager(testamentPager);

					} catch (Exception e) {
						e.printStackTrace();
					}

					ImageView backButton = findViewById(R.id.title_icon);
					backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}

					});
					ImageView dashBoardButton = findViewById(R.id.dash_board);
					dashBoardButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}

					});

					bibleList = findViewById(android.R.id.list);

					// The cursor is kept only so onDestroy can close it. It is queried with
					// bookPos, which may be -1.
					cursor = dbHelper.getChapters(bookPos);

					oldTestamentButton = findViewById(R.id.list_old);
					newTestamentButton = findViewById(R.id.list_new);

					if (!AppSettings.unicodeMode) {
						oldTestamentButton.setTypeface(AppSettings.typeface);
						newTestamentButton.setTypeface(AppSettings.typeface);
					} else {
						oldTestamentButton.setTypeface(Typeface.DEFAULT);
						newTestamentButton.setTypeface(Typeface.DEFAULT);
					}
					if (AppSettings.unicodeMode) {
						oldTestamentButton.setText(TextConverter.convert(getString(R.string.old_verse)));
						newTestamentButton.setText(TextConverter.convert(getString(R.string.new_verse)));

					} else {
						oldTestamentButton.setText(getString(R.string.old_verse));
						newTestamentButton.setText(getString(R.string.new_verse));
					}
					// The two buttons only swap highlight colours and set the pager background to
					// black or white. They change neither the page nor testamentFlag.
					oldTestamentButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							oldTestamentButton.setTextColor(ContextCompat.getColor(BibleListView.this, R.color.white));
							oldTestamentButton.setBackgroundColor(ContextCompat.getColor(BibleListView.this, R.color.text_blue));
							newTestamentButton.setTextColor(ContextCompat.getColor(BibleListView.this, R.color.text_blue));
							newTestamentButton.setBackgroundColor(ContextCompat.getColor(BibleListView.this, R.color.text_bg));
							testamentPager.setBackgroundColor(ContextCompat.getColor(BibleListView.this, R.color.black));
						}
					});
					newTestamentButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							newTestamentButton.setTextColor(ContextCompat.getColor(BibleListView.this, R.color.white));
							newTestamentButton.setBackgroundColor(ContextCompat.getColor(BibleListView.this, R.color.text_blue));
							oldTestamentButton.setTextColor(ContextCompat.getColor(BibleListView.this, R.color.text_blue));
							oldTestamentButton.setBackgroundColor(ContextCompat.getColor(BibleListView.this, R.color.text_bg));
							testamentPager.setBackgroundColor(ContextCompat.getColor(BibleListView.this, R.color.white));

						}
					});
					// Called last because its branches write to the title and buttons set up
					// above, and it may open a book and finish.
					populateList();
				} catch (Exception ex) {

					try {
						ex.printStackTrace();

					} catch (Exception e) {
					}

				}
			} catch (Exception ex) {
				try {
					ex.printStackTrace();

				} catch (Exception e) {
				}

			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		// The cursor is closed before the database helper that produced it.
		if (cursor != null) {
			cursor.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The activity finishes whenever it stops, so once another screen fully covers it, coming
		// back needs a new launch.
		finish();
	}

}
