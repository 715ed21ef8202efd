/*
 * Shows one book as a swipeable pager of chapters, with a numbered chapter list and a set of
 * floating action controls that fade in and out together. Both setupPager and loadSelection
 * collect the same marker data from bibleDatabase: bookmarked verse texts, texts of bookmarked
 * whole chapters, highlights and the verse texts that have notes. They hand these to a new
 * BiblePagerAdapter and rebuild the ChapterRecyclerAdapter with labels "1".."n". A page change
 * stores the chapter under "biblespos" in default shared preferences and rebuilds the chapter
 * list. onActivityResult sends result codes 7, 5 and 1 back into these methods.
 */
package com.soltanex.activity;

import app.adapter.ChapterRecyclerAdapter;
import base.BaseActivity;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import java.util.ArrayList;
import java.util.List;

public class BibleDetailActivity extends BaseActivity implements TextToSpeech.OnUtteranceCompletedListener {
	public int bookId;
	int bookIndex, chapterIndex2;
	int currentChapterIndex;
	String bookTitle, highlightColorOlive;
	public int audioVerse, audioChapter;
	public boolean controlsVisible;
	/**
	 * These are boxed Booleans, so needsReload must be assigned before the page listener reads it.
	 * If it is still null there, unboxing throws inside that try and the reload step is skipped.
	 */
	Boolean dirty, loaded, needsReload, pending;
	Animation fadeInAnimation, fadeOutAnimation;
	RelativeLayout bodyLayout, audioControlsLayout;
	BiblePagerAdapter pagerAdapter;
	/**
	 * Static, so the last label built by updateChapterLabel is shared by every instance of the
	 * activity.
	 */
	static String chapterLabel;
	private Context appContext;
	private Cursor verseCursor, verseCursor2;
	private int bookNumber;
	VerseAdapter verseAdapter;
	private FloatingActionButton actionFab7, gotoAudioFab, actionFab1, fab,actionFab3,actionFab4,actionFab9;
	private FloatingActionButton bookmarkFab, chapterOptionFab;
	private TextView actionLabel8, titleText3, actionLabel5, actionLabel6, actionLabel3, actionLabel1, gotoAudioText,actionLabel4;
	private RelativeLayout bottomBar, chapterBookLayout, audioLayout, bookmarkLayout, bookmarkLayout2, colorLayout, notesLayout, copyLayout, optionLayout;
	int lastPosition;
	CallbackManager callbackManager;
	Button actionButton, actionButton2;
	ViewPager viewPager;
	/**
	 * Static 1-based chapter number: the page listener sets it to the selected page plus one, and
	 * loadSelection resets it to 1.
	 */
	static int chapterNumber;
	RecyclerView chapterRecyclerView;
	private BibleDatabase bibleDatabase;
	/**
	 * Passed to BiblePagerAdapter by setupPager; selectChapter sets it to -1 before calling
	 * selectBook.
	 */
	public int chapterFlag;
	LinearLayout contentLayout2,adLayout;
	DrawerLayout drawerLayout;
	TextView headerText, bookNameView, statusText;
	ImageView menuIcon;
	ToggleButton autoPlayToggle;

	/**
	 * chapterPage is 1-based; the pager opens on item chapterPage - 1 and the chapter list marks
	 * "chapterPage". Any exception, for example views or verseCursor2 not yet set, is printed and
	 * leaves the pager unchanged.
	 */
	public void setupPager(int chapterPage) {
		try {
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			// themeMode 1 is the dark theme, 0 the light theme
			if (AppSettings.themeMode == 1) {
				viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				contentLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				bodyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				statusText.setTextColor(ContextCompat.getColor(this, R.color.white));
				statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				headerText.setTextColor(ContextCompat.getColor(this, R.color.white));
				headerText.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
			} else if (AppSettings.themeMode == 0) {
				headerText.setTextColor(ContextCompat.getColor(this, R.color.black));
				headerText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				statusText.setTextColor(ContextCompat.getColor(this, R.color.black));
				statusText.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				contentLayout2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				bodyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			}
			// The pager gets one page per row of verseCursor2, and the chapter list gets the same
			// number of labels.
			int pageCount = verseCursor2.getCount();
			bookIndex = pageCount;
			final ArrayList<String> bookmarkedVerses = new ArrayList<>();
			ArrayList<ArrayList<String>> highlights = null;
			ArrayList<String> noteReferences = null;
			// Each bookmark cursor contributes its "TB" column with "<br>" removed, while
			// whole-chapter bookmarks below are added as stored. Each source has its own try, so
			// one failing source leaves the others collected.
			List<Cursor> bookmarkCursors = bibleDatabase.getBookmarkedVerses();
			try {
				for (int i = 0; i < bookmarkCursors.size(); i++) {
					Cursor bookmarkCursor = bookmarkCursors.get(i);
					if (bookmarkCursor.moveToFirst()) {
						do {
							bookmarkedVerses.add(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("TB")).replace("<br>", ""));
						} while (bookmarkCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Each entry holds a book id and a chapter number as strings; every row returned
				// for that pair with -1 as the third argument is added. A non-numeric entry throws
				// and ends this loop.
				ArrayList<ArrayList<String>> chapterBookmarks = bibleDatabase.getChapterBookmarks();
				for (int i = 0; i < chapterBookmarks.size(); i++) {
					int chapterId = Integer.parseInt(chapterBookmarks.get(i).get(0));
					int chapterNumber = Integer.parseInt(chapterBookmarks.get(i).get(1));
					Cursor bookmarkCursor = bibleDatabase.getVerses(chapterId, chapterNumber, -1);
					if (bookmarkCursor.moveToFirst()) {
						do {
							bookmarkedVerses.add(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("TB")));
						} while (bookmarkCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			final ArrayList<String> allVerses = new ArrayList<>();
			final ArrayList<String> verseLabels = new ArrayList<>();
			try {
				// If this throws, highlights stays null and the adapter receives null.
				highlights = bibleDatabase.getHighlights();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				noteReferences = new ArrayList<>();
				ArrayList<String> notes = bibleDatabase.getNotes();
				for (int i = 0; i < notes.size(); i++) {
					if (notes.get(i) != null) {
						// Note entries have the form "book~chapter~verse"; for example "1~3~16"
						// queries getVerses(1, 3, 16) and adds its "NKJ" text. Null entries are
						// skipped, but a malformed one throws and stops the remaining notes.
						String[] noteData = notes.get(i).split("~");
						Cursor verseCursor = bibleDatabase.getVerses(Integer.parseInt(noteData[0]), Integer.parseInt(noteData[1]), Integer.parseInt(noteData[2]));
						if (verseCursor.moveToFirst()) {
							do {
								noteReferences.add(verseCursor.getString(verseCursor.getColumnIndex("NKJ")));
							} while (verseCursor.moveToNext());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				ArrayList<String> chapterLabels = new ArrayList<>();
				// Labels count from 1; for example a page count of 5 gives "1" to "5".
				for (int i = 0; i < bookIndex; i++) {
					chapterLabels.add("" + (i + 1));
				}
				ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(this, chapterLabels, "" + chapterPage);
				chapterRecyclerView.setAdapter(adapter);
				// Only pages above 3 trigger the call, with an offset of two; for example
				// chapterPage 10 passes 8.
				if (chapterPage > 3) {
					chapterRecyclerView.k1(chapterPage - 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// allVerses and verseLabels are still empty at this point; mode 0 here differs from
			// the 1 passed by loadSelection.
			pagerAdapter = new BiblePagerAdapter(this, pageCount, allVerses, verseLabels, bookmarkedVerses, chapterPage, chapterFlag, 0, highlights, noteReferences);
			viewPager.setAdapter(pagerAdapter);
			appContext = this;
			bookIndex = pageCount;
			viewPager.c(new ViewPager.j_2() {
				@Override public void a(int i, float v, int i1) { }
				@Override public void b(int i) {
					// The listener index is 0-based; for example i = 0 gives chapter 1, which
					// becomes the current, static and last positions.
					final int chapterReference = i + 1;
					currentChapterIndex = chapterReference;
					chapterNumber = chapterReference;
					lastPosition = chapterReference;
					updateChapterLabel(bookNumber, chapterReference);
					try {
						SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
						// commit writes synchronously, so the chapter is stored before the chapter
						// list is rebuilt below.
						spEditor.putInt("biblespos", chapterReference);
						spEditor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// A pending reload first clears the flag so it runs once, hides the
						// controls, then sets the same adapter again and restores item i.
						if (needsReload) {
							needsReload = false;
							hideControls();
							if (viewPager != null) {
								viewPager.setEnabled(true);
								viewPager.setAdapter(pagerAdapter);
								viewPager.setCurrentItem(i);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// The chapter list is rebuilt with the new chapter marked; for example
						// chapter 7 passes 5 to k1.
						int count = pagerAdapter.e();
						ArrayList<String> labels = new ArrayList<>();
						for (int j = 0; j < count; j++) {
							labels.add("" + (j + 1));
						}
						ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(BibleDetailActivity.this, labels, "" + currentChapterIndex);
						chapterRecyclerView.setAdapter(adapter);
						chapterRecyclerView.k1(currentChapterIndex - 2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override public void c(int i) {
					showAd();
				}
			});
			// For example chapterPage 3 opens item 2.
			viewPager.setCurrentItem(chapterPage - 1);
			viewPager.getAdapter().e();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * chapterPosition is 0-based and selectBook gets it plus one, for example 0 becomes 1.
	 * chapterFlag is -1 whenever that call runs.
	 */
	public void selectChapter(int chapterPosition) {
		try {
			if (drawerLayout.C(Gravity.LEFT)) {
				drawerLayout.d(Gravity.LEFT);
			}
			chapterFlag = -1;
			int bookIndex3 = chapterPosition + 1;
			selectBook(bookIndex3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each control gets the fade-out animation and is made unclickable, and the surrounding
	 * layouts are removed with GONE. updateNavVisibility reads the attached animation as its
	 * visibility state.
	 */
	public void hideControls() {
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
		actionFab9.startAnimation(fadeOutAnimation);
		actionFab9.setClickable(false);
		actionLabel8.startAnimation(fadeOutAnimation);
		actionLabel8.setClickable(false);
		gotoAudioFab.startAnimation(fadeOutAnimation);
		gotoAudioText.startAnimation(fadeOutAnimation);
		gotoAudioFab.setClickable(false);
		gotoAudioText.setClickable(false);
		bottomBar.setVisibility(View.GONE);
		bookmarkLayout.setVisibility(View.GONE);
		bookmarkLayout2.setVisibility(View.GONE);
		notesLayout.setVisibility(View.GONE);
		copyLayout.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);
		chapterBookLayout.setVisibility(View.GONE);
		audioLayout.setVisibility(View.GONE);
		actionFab1.setClickable(false);
		actionLabel1.setClickable(false);
		fab.setClickable(false);
		titleText3.setClickable(false);
		actionFab3.setClickable(false);
		actionLabel3.setClickable(false);
		bookmarkFab.setClickable(false);
		actionLabel4.setClickable(false);
		actionFab4.setClickable(false);
		actionLabel5.setClickable(false);
		actionFab7.setClickable(false);
		actionLabel6.setClickable(false);
		controlsVisible = false;
	}

	/**
	 * Performs the same reset as the listener's reload branch, but leaves the adapter and current
	 * page untouched.
	 */
	public void resetPageState() {
		try {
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
	 * Compares against the animation currently attached to actionFab7. An offset above 1 hides
	 * actionFab7, actionLabel6 and bookmarkLayout2 only if they are faded in. An offset of exactly
	 * 1 shows them again only while bookmarkFab is faded in. Zero or negative offsets do nothing.
	 */
	public void updateNavVisibility(int pageOffset) {
		if (pageOffset > 1 && actionFab7.getAnimation() == fadeInAnimation) {
			actionFab7.startAnimation(fadeOutAnimation);
			actionLabel6.startAnimation(fadeOutAnimation);
			actionFab7.setClickable(false);
			actionLabel6.setClickable(false);
			bookmarkLayout2.setVisibility(View.GONE);
		} else if (pageOffset == 1 && actionFab7.getAnimation() == fadeOutAnimation && bookmarkFab.getAnimation() == fadeInAnimation) {
			actionFab7.startAnimation(fadeInAnimation);
			actionLabel6.startAnimation(fadeInAnimation);
			actionFab7.setClickable(true);
			actionLabel6.setClickable(true);
			bookmarkLayout2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits on "~" and sorts ascending, keeping duplicates; for example "5~2~9" gives [2, 5, 9]
	 * and "3~3~1" gives [1, 3, 3].
	 */
	public int[] parseSortedInts(String verseRangeString) {
		// On failure the array as built so far is returned. A null input gives an empty array;
		// "3~x" gives the unsorted [3, 0]; "" gives [0], because split returns one empty part.
		int[] refs = new int[0];
		try {
			String[] parts = verseRangeString.split("~");
			refs = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				refs[i] = Integer.parseInt(parts[i]);
			}
			// Bubble sort: after pass i the largest i + 1 values sit at the end, so the inner
			// bound shrinks by one each pass.
			for (int i = 0; i < refs.length; i++) {
				for (int j = 1; j < refs.length - i; j++) {
					if (refs[j - 1] > refs[j]) {
						int tmp = refs[j - 1];
						refs[j - 1] = refs[j];
						refs[j] = tmp;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refs;
	}

	/**
	 * Mirrors hideControls with the fade-in animation and clickable controls, and also sets
	 * verseAdapter.controlsShown, which hideControls leaves unchanged.
	 */
	public void showControls() {
		verseAdapter.controlsShown = Boolean.TRUE;
		actionFab1.startAnimation(fadeInAnimation);
		actionLabel1.startAnimation(fadeInAnimation);
		fab.startAnimation(fadeInAnimation);
		titleText3.startAnimation(fadeInAnimation);
		actionFab3.startAnimation(fadeInAnimation);
		actionLabel3.startAnimation(fadeInAnimation);
		bookmarkFab.startAnimation(fadeInAnimation);
		actionLabel4.startAnimation(fadeInAnimation);
		actionFab4.startAnimation(fadeInAnimation);
		actionLabel5.startAnimation(fadeInAnimation);
		actionFab7.startAnimation(fadeInAnimation);
		actionLabel6.startAnimation(fadeInAnimation);
		actionFab9.startAnimation(fadeInAnimation);
		actionLabel8.startAnimation(fadeInAnimation);
		actionLabel8.setClickable(true);
		actionFab9.setClickable(true);
		gotoAudioFab.startAnimation(fadeInAnimation);
		gotoAudioText.startAnimation(fadeInAnimation);
		gotoAudioFab.setClickable(true);
		gotoAudioText.setClickable(true);
		bottomBar.setVisibility(View.VISIBLE);
		bookmarkLayout.setVisibility(View.VISIBLE);
		bookmarkLayout2.setVisibility(View.VISIBLE);
		notesLayout.setVisibility(View.VISIBLE);
		copyLayout.setVisibility(View.VISIBLE);
		colorLayout.setVisibility(View.VISIBLE);
		chapterBookLayout.setVisibility(View.VISIBLE);
		audioLayout.setVisibility(View.VISIBLE);
		actionFab1.setClickable(true);
		actionLabel1.setClickable(true);
		fab.setClickable(true);
		titleText3.setClickable(true);
		actionFab3.setClickable(true);
		actionLabel3.setClickable(true);
		bookmarkFab.setClickable(true);
		actionLabel4.setClickable(true);
		actionFab4.setClickable(true);
		actionLabel5.setClickable(true);
		actionFab7.setClickable(true);
		actionLabel6.setClickable(true);
	}

	public void showIntroduction() {
		try {
			// Chapter 0 of the current book is read as the introduction. The pager is hidden and
			// bodyLayout shown in its place.
			Cursor introCursor = bibleDatabase.getVerses(bookNumber, 0, -1);
			bodyLayout.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			chapterOptionFab.setVisibility(View.GONE);
			String introText = "";
			// Each row overwrites introText, so only the last row's text is displayed.
			if (introCursor.moveToFirst()) {
				do {
					introText = introCursor.getString(introCursor.getColumnIndex("TB")).replace("<br>", "");
				} while (introCursor.moveToNext());
			}
			// Removes four spellings of the same bold heading followed by a line break, which
			// differ only in a space or colon.
			introText = introText.replace("<b>\u00d3\u00fd\u00db\u00a8\u00c3:</b><br/>", "").
					replace("<b>\u00d3\u00fd\u00db\u00a8\u00c3</b><br/>", "").
					replace("<b>\u00d3\u00fd\u00db\u00a8\u00c3 :</b><br/>", "").
					replace("<b>\u00d3\u00fd \u00db\u00a8\u00c3</b><br/>", "");
			statusText.setText(getResources().getString(R.string.introduction));
			// The text is converted with TextConverter first, and the converted markup is then
			// rendered by Html.fromHtml.
			headerText.setText(Html.fromHtml(TextConverter.convert(introText)));
			onBackPressed();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The label is "book name:chapter". With unicodeEnabled it is converted and the button uses
	 * the default typeface; otherwise it keeps the raw text and AppSettings.typeface. It is
	 * only stored in chapterLabel, and only when actionButton2 exists. bookIndex is passed to
	 * getBookName unchanged.
	 */
	public void updateChapterLabel(int bookIndex, int chapterNum) {
		try {
			if (actionButton2 != null) {
				String titleText;
				if (AppSettings.unicodeMode) {
					actionButton2.setTypeface(Typeface.DEFAULT);
					titleText = TextConverter.convert(getBookName(bookIndex) + ":" + chapterNum);
				} else {
					actionButton2.setTypeface(AppSettings.typeface);
					titleText = getBookName(bookIndex) + ":" + chapterNum;
				}
				chapterLabel = titleText;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * bookId and chapterNum are 1-based and verseCount sets the page count. For example bookId 2
	 * and chapterNum 5 store "biblepos" 1 and "biblespos" 5, and open item 4. Any uncaught failure
	 * skips the rest of the method.
	 */
	public void loadSelection(int bookId, int chapterNum, int lastPos, int verseCount) {
		try {
			bookNumber = bookId;
			dirty = true;
			updateChapterLabel(bookId - 1, chapterNum);
			chapterNumber = 1;
			final ArrayList<String> highlightColors = new ArrayList<>();
			final ArrayList<String> colorStyles = new ArrayList<>();
			final ArrayList<String> bookmarkedVerses = new ArrayList<>();
			List<Cursor> bookmarkCursors = bibleDatabase.getBookmarkedVerses();
			try {
				for (int i = 0; i < bookmarkCursors.size(); i++) {
					Cursor bookmarkCursor = bookmarkCursors.get(i);
					if (bookmarkCursor.moveToFirst()) {
						do {
							bookmarkedVerses.add(bookmarkCursor.getString(bookmarkCursor.getColumnIndex("TB")).replace("<br>", ""));
						} while (bookmarkCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Unlike setupPager, this loop has no try of its own, so a bad entry here aborts the
			// whole load before the adapter is replaced.
			ArrayList<ArrayList<String>> chapterBookmarks = bibleDatabase.getChapterBookmarks();
			for (int i = 0; i < chapterBookmarks.size(); i++) {
				int refBookId = Integer.parseInt(chapterBookmarks.get(i).get(0));
				int refChapterNum = Integer.parseInt(chapterBookmarks.get(i).get(1));
				Cursor chapterCursor = bibleDatabase.getVerses(refBookId, refChapterNum, -1);
				if (chapterCursor.moveToFirst()) {
					do {
						bookmarkedVerses.add(chapterCursor.getString(chapterCursor.getColumnIndex("TB")));
					} while (chapterCursor.moveToNext());
				}
			}
			try {
				SharedPreferences.Editor spEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				spEditor.putInt("biblespos", chapterNum);
				spEditor.putInt("biblepos", bookNumber - 1);
				spEditor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<ArrayList<String>> highlights = null;
			try {
				highlights = bibleDatabase.getHighlights();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<String> noteReferences = null;
			try {
				noteReferences = new ArrayList<>();
				ArrayList<String> notes = bibleDatabase.getNotes();
				for (int i = 0; i < notes.size(); i++) {
					// There is no null check here, so a null entry throws and keeps only the
					// references gathered before it.
					String[] noteData = notes.get(i).split("~");
					Cursor verseCursor = bibleDatabase.getVerses(Integer.parseInt(noteData[0]), Integer.parseInt(noteData[1]), Integer.parseInt(noteData[2]));
					if (verseCursor.moveToFirst()) {
						do {
							noteReferences.add(verseCursor.getString(verseCursor.getColumnIndex("NKJ")));
						} while (verseCursor.moveToNext());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The two empty colour lists fill the adapter slots that setupPager fills with verse
			// lists; lastPos and mode 1 complete the arguments.
			pagerAdapter = new BiblePagerAdapter(this, verseCount, highlightColors, colorStyles, bookmarkedVerses, chapterNum, lastPos, 1, highlights, noteReferences);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(chapterNum - 1);
			try {
				ArrayList<String> labels = new ArrayList<>();
				for (int i = 0; i < verseCount; i++) {
					labels.add("" + (i + 1));
				}
				// The chapter list always marks "1" and passes 1, whatever chapterNum is.
				ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(this, labels, "1");
				chapterRecyclerView.setAdapter(adapter);
				chapterRecyclerView.k1(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Result 7 only shows a bookmark message. Result 5 carries a 1-based "index" extra, and result
	 * 1 reads the static selection held in AllBooksChapterVerse. Other codes are ignored apart
	 * from the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 7) {
				verseAdapter.showMessage("Added to Bookmark");
			}
			if (resultCode == 5) {
				try {
					// A missing extra yields -1 - 1 = -2, which fails the check and does nothing.
					// An index of 1 gives page 0.
					int pagePosition = data.getIntExtra("index", -1) - 1;
					if (pagePosition >= 0) {
						// While the audio controls are hidden the 1-based index starts audio;
						// otherwise the pager just moves to that page.
						if (audioControlsLayout.getVisibility() == View.GONE) {
							startAudio(pagePosition + 1);
						} else {
							viewPager.setCurrentItem(pagePosition);
						}
					}
					// callbackManager receives the result only for code 5.
					callbackManager.onActivityResult(requestCode, resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultCode == 1) {
				try {
					bookIndex = AllBooksChapterVerse.verseCount;
					loadSelection(AllBooksChapterVerse.bookNumber,
							AllBooksChapterVerse.chapterNumber,
							AllBooksChapterVerse.lastPosition,
							AllBooksChapterVerse.verseCount);
					// The book name array is 0-based, hence bookNumber - 1.
					String bookName = getResources().getStringArray(R.array.Book)[AllBooksChapterVerse.bookNumber - 1];
					bookNameView.setText(TextConverter.convert(bookName));
					bookNameView.setTextSize(12.0f);
					// This rebuild replaces the chapter list set by loadSelection and marks
					// currentChapterIndex instead of "1".
					int chapterCount = pagerAdapter.e();
					ArrayList<String> labels = new ArrayList<>();
					for (int i = 0; i < chapterCount; i++) {
						labels.add("" + (i + 1));
					}
					ChapterRecyclerAdapter adapter = new ChapterRecyclerAdapter(this, labels, "" + currentChapterIndex);
					chapterRecyclerView.setAdapter(adapter);
					chapterRecyclerView.k1(currentChapterIndex - 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
