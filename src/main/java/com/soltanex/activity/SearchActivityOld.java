package com.soltanex.activity;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.c;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.p;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import g.c.b.g_2;
import app.bible.adapter.SpinnerAdapter;
import app.bible.adapter.VerseAdapter;
import app.database.BibleDatabase;
import util.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Keeps one chapter's state in fields: the current book, chapter and verse indices, the row lists
 * bound to verseAdapter, and fabMenuOpen. fabMenuOpen records whether the ten menu views (five
 * buttons and their five labels) are currently shown and clickable.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SearchActivityOld extends AppCompatActivity {

	ListView verseList;
	private VerseAdapter verseAdapter;
	private BibleDatabase database;
	private String facebookMessage;
	private String bookName;
	private String bookNameAlt;
	private String chapterName;
	/**
	 * 1-based book number, equal to the book spinner position because position 0 is the
	 * placeholder. It is set by loadSelectedVerses, and R.array.Book is indexed with bookIndex -
	 * 1.
	 */
	private int bookIndex;
	/**
	 * 1-based chapter number: the chapter spinner position plus one.
	 */
	private int chapterIndex;
	private int chapterListBook;
	/**
	 * Verse requested through the verse spinner, or -1 when that spinner's position is 0 or less.
	 * bookmarkVerse uses this field instead of its argument whenever it is not -1.
	 */
	private int verseIndex;
	/**
	 * Last tapped list row. Ad rows count as rows, so this is not a verse number.
	 */
	int selectedPosition;
	/**
	 * Filled by handleAction from the '~'-separated key when the selection mode is 2. The bookmark
	 * loop and shareVersesToFacebook then read it.
	 */
	int [] selectedVerses;
	private FloatingActionButton fabNotes, fabCopy, fabShare, fabFbShare, fabBookmark;
	private TextView fbShareLabel, notesLabel, copyLabel, shareLabel, bookmarkLabel;
	Boolean fabMenuOpen = false;
	Animation fabOpenAnim, fabCloseAnim;
	/**
	 * verseTexts and versionNames get one entry per list row, "Ad" rows included, so the same
	 * index points at matching entries in both.
	 */
	ArrayList<String> verseTexts, verseTextsAlt, versionNames;
	private BannerListener imBannerListener;
	g.c.c.a imBannerView;
	LinearLayout adLayout;
	p adMobView;
	RelativeLayout mainLayout;
	/**
	 * When non-null, onResume restores it into verseList.
	 */
	Parcelable listState;
	/**
	 * Set to true on any touch of the book spinner. Being static, it is shared by every instance
	 * of the class.
	 */
	public static boolean spinnerTouched;
	/**
	 * Verse number of the last selected row processed by onVerseActionClick; stays -1 until that
	 * method runs.
	 */
	int lastVerse = -1;
	Button[] buttons = new Button[37];

	/**
	 * Reset in onCreate and set by loadSelectedVerses. The banner load callbacks show adLayout
	 * only while this is false.
	 */
	Boolean adLoaded = false;
	ImageView backButton, dashboardButton;
	Spinner verseSpinner, bookSpinner, chapterSpinner;

	/**
	 * AppSettings is initialized at construction, before onCreate reads its language, theme and ad
	 * settings.
	 */
	public SearchActivityOld() {
		AppSettings.initialize();
	}

	/**
	 * Builds a display reference from the book name at bookIndex - 1 and the current chapterIndex.
	 * For book 1, chapter 3, verse 16 it returns the first R.array.Book entry followed by " 3
	 * :16". A bookIndex of 0, or one past the end of the array, throws.
	 */
	private String formatVerseTitle(int verse) {
		String[] bookNames = getResources().getStringArray(R.array.Book);
		String book = bookNames[bookIndex - 1];
		String chapter = String.valueOf(chapterIndex);
		String verseNumber = String.valueOf(verse);
		return book+" "+chapter+" :"+verseNumber;
	}

	/**
	 * Joins the same three parts with '~', e.g. name~3~16. shareVersesToFacebook splits this
	 * string back apart to get the book name and the chapter.
	 */
	private String formatVerseKey(int verse) {
		String[] bookNames = getResources().getStringArray(com.soltanex.tamilbiblerc.R.array.Book);
		String book = bookNames[bookIndex - 1];
		String chapter = String.valueOf(chapterIndex);
		String verseNumber = String.valueOf(verse);
		String verseKey = book + "~" + chapter + "~" + verseNumber;
		return verseKey;
	}

	/**
	 * Re-enables the pickers and title buttons, then starts NotesActivity with the prepared text
	 * under "notes" and "notes_boolean" set to true.
	 */
	private void openNotes(String selectedVerses) {
		Intent notesIntent;
		bookSpinner.setEnabled(true);
		chapterSpinner.setEnabled(true);
		verseSpinner.setEnabled(true);
		verseList.setEnabled(true);
		backButton.setEnabled(true);
		dashboardButton.setEnabled(true);
		notesIntent = new Intent(SearchActivityOld.this, NotesActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("notes", selectedVerses);
		bundle.putBoolean("notes_boolean",true);
		notesIntent.putExtras(bundle);
		startActivity(notesIntent);

	}

	/**
	 * Sends the selected text as plain text through the system chooser. The adapter selection is
	 * cleared before the chooser opens.
	 */
	private void shareText(String selectedVerses) {
		bookSpinner.setEnabled(true);
		chapterSpinner.setEnabled(true);
		verseSpinner.setEnabled(true);
		verseList.setEnabled(true);
		backButton.setEnabled(true);
		dashboardButton.setEnabled(true);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// appendFooter adds '<br/>' and the footer. The replaces below strip the font and bold
		// tags and turn both break forms into newlines, so "v<br><br><b>Title</b><br>" becomes
		// "v\n\nTitle\n", followed by a newline and the footer.
		String shareBody = appendFooter(selectedVerses).replace('~',' ');
        shareBody = shareBody.replace("<font><strong><small>", "");
        shareBody = shareBody.replace("</small></strong></font>", "");
        shareBody = shareBody.replace("<br/>", "\n");
        shareBody = shareBody.replace("</b>", "");
        shareBody = shareBody.replace("<br>", "\n");
        shareBody = shareBody.replace("<b>", "");
        shareBody = shareBody.replace("<b/>", "");


		verseAdapter.clearSelection();

		shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+ " 3.7");
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)+ " 3.7"));
	}

	/**
	 * Reads the given verse of the current bookIndex and chapterIndex from the NKJ column and
	 * returns it as plain text ending in a newline. It puts the Version column value and two
	 * spaces in front and changes " he " to " He ". If reading Version throws, the text is kept
	 * without that prefix.
	 */
	private String getVerseTextNkj(int verse) {
		String selVerse;
		String[] bookNames = getResources().getStringArray(R.array.Book);
		Cursor cur = database.getVerses(bookIndex, chapterIndex, verse);
		selVerse = bookNames[bookIndex - 1]+" "+chapterIndex+" :"+verse;
		selVerse = cur.getString(cur.getColumnIndex("NKJ"));
		try {
			selVerse = selVerse.replace(" he ", " He ");
			selVerse = cur.getString(cur.getColumnIndex("Version")) + "  " + selVerse;
		}catch (Exception ex){}
		cur.close();
		// Turns '~' into spaces and strips the same font and bold tags that shareText strips, with
		// '<br/>' becoming a newline.
		selVerse = selVerse.replace('~',' ');
		selVerse = selVerse.replace("<font><strong><small>","");
		selVerse = selVerse.replace("</small></strong></font>","");
		selVerse = selVerse.replace("<br/>","\n");
		selVerse = selVerse.replace("<b/>","");
		selVerse = selVerse.replace("<b>","");
		selVerse = selVerse + "\n";

		return selVerse;
	}

	/**
	 * Same steps as getVerseTextNkj, but reads the TB column.
	 */
	private String getVerseTextTb(int verse) {
		String selVerse;
		String[] bookNames = getResources().getStringArray(R.array.Book);
		Cursor cur = database.getVerses(bookIndex, chapterIndex, verse);
		selVerse = bookNames[bookIndex - 1]+" "+chapterIndex+" :"+verse;
		selVerse = cur.getString(cur.getColumnIndex("TB"));
		try {
			selVerse = selVerse.replace(" he ", " He ");
			selVerse = cur.getString(cur.getColumnIndex("Version")) + "  " + selVerse;
		}catch (Exception ex){}
		cur.close();
		selVerse = selVerse.replace('~',' ');
		selVerse = selVerse.replace("<font><strong><small>","");
		selVerse = selVerse.replace("</small></strong></font>","");
		selVerse = selVerse.replace("<br/>","\n");
		selVerse = selVerse.replace("<b/>","");
		selVerse = selVerse.replace("<b>","");
		selVerse = selVerse + "\n";

		return selVerse;
	}

	/**
	 * Saves one bookmark and shows the message that addBookmark returns. It then reloads every
	 * bookmark, builds and binds a new VerseAdapter, re-enables the pickers and closes the menu.
	 * Any exception ends the method silently at the point where it occurs.
	 */
	private void bookmarkVerse(int verseIndex) {
		verseAdapter.notifyDataSetChanged();
		try {
			// When the verseIndex field is not -1, that verse is bookmarked instead of the
			// argument.
			int verse = this.verseIndex != -1 ? this.verseIndex : verseIndex;

        	String message = database.addBookmark(bookIndex, chapterIndex, verse, 0);

        	// a null result throws here and skips the refresh
        	message.length();

        	Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

            ArrayList<String> bookmarkTexts = new ArrayList<String>();
            String selectedVerse="";
            // Each cursor from getBookmarks is read to its last row and then closed. The text
            // column follows selectedLang: 1 reads NKJ, anything else reads TB. A failure stops
            // the collection but keeps the texts already added.
            List<Cursor> cursorList = database.getBookmarks();
			try {
				for (int i = 0; i < cursorList.size(); i++) {
					Cursor cur = cursorList.get(i);
					if (cur.moveToFirst()) {
						do {

							if(AppSettings.selectedLang == 1){
								selectedVerse = cur.getString(cur.getColumnIndex("NKJ"));
							}else {
								selectedVerse = cur.getString(cur.getColumnIndex("TB"));
							}

							selectedVerse = selectedVerse.replace("<br>","");
							bookmarkTexts.add(selectedVerse);

						} while (cur.moveToNext());
					}
					cur.close();
	    		}
			} catch (Exception e) {
			}

			// Languages 0 and 1 pass verseTexts as both text lists; any other language passes
			// verseTextsAlt as the second list.
			if((AppSettings.selectedLang == 1) || (AppSettings.selectedLang == 0)) {
				verseAdapter = new VerseAdapter(this, verseTexts, verseTexts, bookmarkTexts, versionNames);
			}else {
				verseAdapter = new VerseAdapter(this, verseTexts, verseTextsAlt, bookmarkTexts, versionNames);
			}
        	verseList.setAdapter(verseAdapter);
        	verseAdapter.notifyDataSetChanged();

			bookSpinner.setEnabled(true);
			chapterSpinner.setEnabled(true);
			verseSpinner.setEnabled(true);
			verseList.setEnabled(true);
			backButton.setEnabled(true);
			dashboardButton.setEnabled(true);

			// Runs the close animation only if the menu is open, so hidden views do not replay it.
			if(fabMenuOpen){
				fabMenuOpen = false;
				fabNotes.startAnimation(fabCloseAnim);
				notesLabel.startAnimation(fabCloseAnim);
				fabCopy.startAnimation(fabCloseAnim);
				copyLabel.startAnimation(fabCloseAnim);
				fabShare.startAnimation(fabCloseAnim);
				shareLabel.startAnimation(fabCloseAnim);
				fabBookmark.startAnimation(fabCloseAnim);
				bookmarkLabel.startAnimation(fabCloseAnim);
				fabFbShare.startAnimation(fabCloseAnim);
				fbShareLabel.startAnimation(fabCloseAnim);
				fabFbShare.setClickable(false);
				fbShareLabel.setClickable(false);
				fabNotes.setClickable(false);
				notesLabel.setClickable(false);
				fabCopy.setClickable(false);
				copyLabel.setClickable(false);
				fabShare.setClickable(false);
				shareLabel.setClickable(false);
				fabBookmark.setClickable(false);
				bookmarkLabel.setClickable(false);
			}
        }
        catch (Exception e) {
        }
	}


	/**
	 * Callbacks for the view built in setupImBanner. b and e make adLayout visible; a, c, d and f
	 * hide it.
	 */
	class BannerListener implements g.c.c.b {

		@Override
		public void a(g.c.c.a banner, g.c.c.c error) {
			adLayout.setVisibility(View.GONE);
		}

		@Override
		public void b(g.c.c.a banner) {
			adLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void c(g.c.c.a view, Map<String, String> params) {
			adLayout.setVisibility(View.GONE);
		}

		@Override
		public void d(g.c.c.a view) {
			adLayout.setVisibility(View.GONE);
		}

		@Override
		public void e(g.c.c.a view) {
			adLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void f(g.c.c.a banner) {
			adLayout.setVisibility(View.GONE);
		}
	}


    /**
     * Reads the three spinner positions, loads the matching rows into fresh lists, binds a new
     * VerseAdapter to verseList, and re-attaches the row and menu button listeners. Any exception
     * is printed and stops the method where it occurs.
     */
    private void loadSelectedVerses() {
		try{

        	int bookIndex = bookSpinner.getSelectedItemPosition();
        	// Position 0 is the "Select the Book" placeholder, so nothing loads until a real book
        	// is chosen.
        	if(bookIndex < 1){
				return;
			}

			int chapterIndex = chapterSpinner.getSelectedItemPosition();

        	int verseIndex = verseSpinner.getSelectedItemPosition();
        	// Spinner positions are 0-based and chapters 1-based, so position 2 means chapter 3.
        	chapterIndex = chapterIndex + 1;
        	// A verse position of 0 or less becomes -1, the same value populateVerses uses when
        	// listing a whole chapter.
        	if (verseIndex <= 0)
				verseIndex = -1;
        	
	        if(bookIndex != -1 && chapterIndex != -1)
	        {
	            String selectedVerse="";

	            Cursor cur = database.getVerses(bookIndex, chapterIndex, verseIndex);
				// Kept in fields because getVerseTextNkj, formatVerseTitle, formatVerseKey and
				// bookmarkVerse read them later.
				this.bookIndex = bookIndex;
				this.chapterIndex = chapterIndex;
				this.verseIndex = verseIndex;



	            verseTexts = new ArrayList<String>();
				verseTextsAlt = new ArrayList<String>();
                versionNames = new ArrayList<String>();
                
            	if (cur.moveToFirst()) {
					// Counts database rows from 1. With 12 rows the lists get 14 entries: verses 1
					// to 5, "Ad", verses 6 to 10, "Ad", verses 11 and 12.
					int verseCount = 1;
		            do {

                        // List text here always comes from the NKJ column, whatever selectedLang
                        // is, with '<br>' removed.
                        selectedVerse = cur.getString(cur.getColumnIndex("NKJ"));
						selectedVerse = selectedVerse.replace("<br>","");
		            	verseTexts.add(selectedVerse);

						String selectedversion = cur.getString(cur.getColumnIndex("Version"));
						selectedversion = selectedversion.replace("<br>","");
						versionNames.add(selectedversion);

						// an ad row follows every fifth verse
						if (verseCount % 5 == 0) {
							// The marker goes into both lists so text and version-name indices
							// stay aligned.
							verseTexts.add("Ad");
							versionNames.add("Ad");
						}
						verseCount++;

					} while (cur.moveToNext());
		        }
		        cur.close();

            	// Bookmark texts are gathered the same way as in bookmarkVerse and handed to the
            	// adapter with the verse rows.
            	ArrayList<String> bookmarkTexts = new ArrayList<String>();
				List<Cursor> cursorList = database.getBookmarks();
				try {
					for (int i = 0; i < cursorList.size(); i++) {
						Cursor bookmarkCursor = cursorList.get(i);
						if (bookmarkCursor.moveToFirst()) {
							do {

								if(AppSettings.selectedLang == 1){
									selectedVerse = bookmarkCursor.getString(bookmarkCursor.getColumnIndex("NKJ"));
								}else {
									selectedVerse = bookmarkCursor.getString(bookmarkCursor.getColumnIndex("TB"));
								}

								selectedVerse = selectedVerse.replace("<br>","");
								bookmarkTexts.add(selectedVerse);

							} while (bookmarkCursor.moveToNext());
						}
						bookmarkCursor.close();
    				}
				}catch (Exception e){
				}

            	if((AppSettings.selectedLang == 1) || (AppSettings.selectedLang == 0)) {
            		verseAdapter = new VerseAdapter(this, verseTexts, verseTexts, bookmarkTexts, versionNames);
				} else {
					verseAdapter = new VerseAdapter(this, verseTexts, verseTextsAlt, bookmarkTexts, versionNames);
				}
            	verseList.setAdapter(verseAdapter);
            	
            	// Once verses are loaded, later load callbacks in setupAdMobBanner and
            	// setupAdMobBannerAlt hide adLayout instead of showing it.
            	adLoaded = true;
            	adLayout.setVisibility(View.GONE);

				// Each tap toggles the row's selection. When the selected count drops to 0, the
				// menu views animate closed and stop taking clicks; when a row is selected while
				// the menu is closed, they animate open. Ad rows can be selected too, because
				// positions are list rows.
				verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						selectedPosition = position;
						verseAdapter.toggleSelection(selectedPosition, 1);

						// On SDK 11 and above all five buttons animate. Below it, the copy button
						// and its label are left out of the animations but still have their
						// clickable state changed.
						if (Build.VERSION.SDK_INT >= 11) {
							if(verseAdapter.getSelectedCount()==0){
								fabMenuOpen = false;
								fabNotes.startAnimation(fabCloseAnim);
								notesLabel.startAnimation(fabCloseAnim);
								fabCopy.startAnimation(fabCloseAnim);
								copyLabel.startAnimation(fabCloseAnim);
								fabShare.startAnimation(fabCloseAnim);
								shareLabel.startAnimation(fabCloseAnim);
								fabBookmark.startAnimation(fabCloseAnim);
								bookmarkLabel.startAnimation(fabCloseAnim);
								fabFbShare.startAnimation(fabCloseAnim);
								fbShareLabel.startAnimation(fabCloseAnim);
								fabFbShare.setClickable(false);
								fbShareLabel.setClickable(false);
								fabNotes.setClickable(false);
								notesLabel.setClickable(false);
								fabCopy.setClickable(false);
								copyLabel.setClickable(false);
								fabShare.setClickable(false);
								shareLabel.setClickable(false);
								fabBookmark.setClickable(false);
								bookmarkLabel.setClickable(false);
							}
							else {
								// Only the change from closed to open runs the open animation, so
								// selecting a second row does not replay it.
								if (!(fabMenuOpen)) {
									fabNotes.startAnimation(fabOpenAnim);
									notesLabel.startAnimation(fabOpenAnim);
									fabCopy.startAnimation(fabOpenAnim);
									copyLabel.startAnimation(fabOpenAnim);
									fabShare.startAnimation(fabOpenAnim);
									shareLabel.startAnimation(fabOpenAnim);
									fabBookmark.startAnimation(fabOpenAnim);
									bookmarkLabel.startAnimation(fabOpenAnim);
									fabFbShare.startAnimation(fabOpenAnim);
									fbShareLabel.startAnimation(fabOpenAnim);
									fabFbShare.setClickable(true);
									fbShareLabel.setClickable(true);
									fabNotes.setClickable(true);
									notesLabel.setClickable(true);
									fabCopy.setClickable(true);
									copyLabel.setClickable(true);
									fabShare.setClickable(true);
									shareLabel.setClickable(true);
									fabBookmark.setClickable(true);
									bookmarkLabel.setClickable(true);
									fabMenuOpen = true;
								}
							}

						}
						else {
							if(verseAdapter.getSelectedCount()==0){
								fabMenuOpen = false;
								fabNotes.startAnimation(fabCloseAnim);
								notesLabel.startAnimation(fabCloseAnim);
								fabShare.startAnimation(fabCloseAnim);
								shareLabel.startAnimation(fabCloseAnim);
								fabBookmark.startAnimation(fabCloseAnim);
								bookmarkLabel.startAnimation(fabCloseAnim);
								fabFbShare.startAnimation(fabCloseAnim);
								fbShareLabel.startAnimation(fabCloseAnim);
								fabFbShare.setClickable(false);
								fbShareLabel.setClickable(false);
								fabNotes.setClickable(false);
								notesLabel.setClickable(false);
								fabCopy.setClickable(false);
								copyLabel.setClickable(false);
								fabShare.setClickable(false);
								shareLabel.setClickable(false);
								fabBookmark.setClickable(false);
								bookmarkLabel.setClickable(false);
							}
							else {
								if (!(fabMenuOpen)) {
									fabNotes.startAnimation(fabOpenAnim);
									notesLabel.startAnimation(fabOpenAnim);
									fabShare.startAnimation(fabOpenAnim);
									shareLabel.startAnimation(fabOpenAnim);
									fabBookmark.startAnimation(fabOpenAnim);
									bookmarkLabel.startAnimation(fabOpenAnim);
									fabFbShare.startAnimation(fabOpenAnim);
									fbShareLabel.startAnimation(fabOpenAnim);
									fabFbShare.setClickable(true);
									fbShareLabel.setClickable(true);
									fabNotes.setClickable(true);
									notesLabel.setClickable(true);
									fabCopy.setClickable(true);
									copyLabel.setClickable(true);
									fabShare.setClickable(true);
									shareLabel.setClickable(true);
									fabBookmark.setClickable(true);
									bookmarkLabel.setClickable(true);
									fabMenuOpen = true;
								}
							}
						}
					}
				});

            	// Each button passes its action code to onVerseActionClick. These listeners are
            	// set again on every load, and each new one replaces the earlier listener.
            	fabNotes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							onVerseActionClick(5);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

            	fabCopy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							onVerseActionClick(1);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

            	fabShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							onVerseActionClick(3);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

            	fabBookmark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							onVerseActionClick(4);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

            	fabFbShare.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							onVerseActionClick(2);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});


	        }
		} catch (Exception e)
		{
		   e.printStackTrace();
		}
    }

	/**
	 * Html.fromHtml renders the markup first, so '<br>' becomes a line break and bold tags
	 * disappear; the replaces afterwards remove any tags left as literal text. The clipboard
	 * write, toast, re-enabling and menu close all share one try block, so a failure in setText
	 * silently skips the rest.
	 */
	private void copyVerses(String selectedVerses) {
		String pasteSelected = "";
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		pasteSelected = ""+Html.fromHtml(selectedVerses);
		pasteSelected = pasteSelected.replace('~',' ');
		pasteSelected = pasteSelected.replace("<font><strong><small>","");
		pasteSelected = pasteSelected.replace("</small></strong></font>","");
		pasteSelected = pasteSelected.replace("<br/>","\n");
		pasteSelected = pasteSelected.replace("<b/>","");
		pasteSelected = pasteSelected.replace("<b>","");
		pasteSelected = pasteSelected.replace("</b>","");

		try {
			clipboard.setText(pasteSelected);
			Toast.makeText(getApplicationContext(), "Copied verse(s).", Toast.LENGTH_LONG).show();
			bookSpinner.setEnabled(true);
			chapterSpinner.setEnabled(true);
			verseSpinner.setEnabled(true);
			verseList.setEnabled(true);
			backButton.setEnabled(true);
			dashboardButton.setEnabled(true);

			verseAdapter.clearSelection();
			if (fabMenuOpen) {
				fabMenuOpen = false;
				fabNotes.startAnimation(fabCloseAnim);
				notesLabel.startAnimation(fabCloseAnim);
				fabCopy.startAnimation(fabCloseAnim);
				copyLabel.startAnimation(fabCloseAnim);
				fabShare.startAnimation(fabCloseAnim);
				shareLabel.startAnimation(fabCloseAnim);
				fabBookmark.startAnimation(fabCloseAnim);
				bookmarkLabel.startAnimation(fabCloseAnim);
				fabFbShare.startAnimation(fabCloseAnim);
				fbShareLabel.startAnimation(fabCloseAnim);
				fabFbShare.setClickable(false);
				fbShareLabel.setClickable(false);
				fabNotes.setClickable(false);
				notesLabel.setClickable(false);
				fabCopy.setClickable(false);
				copyLabel.setClickable(false);
				fabShare.setClickable(false);
				shareLabel.setClickable(false);
				fabBookmark.setClickable(false);
				bookmarkLabel.setClickable(false);
			}

		}catch (Exception ex){}
	}

	/**
	 * Builds an HTML message for the given verse numbers and starts FbShareActivity with it, along
	 * with the book name, the chapter and the verse numbers as strings. Language 1 adds the NKJ
	 * text, language 0 the TB text, and any other language both, each followed by a bold
	 * reference.
	 */
	private void shareVersesToFacebook(int [] selectedVerses){
		bookSpinner.setEnabled(true);
		chapterSpinner.setEnabled(true);
		verseSpinner.setEnabled(true);
		verseList.setEnabled(true);
		backButton.setEnabled(true);
		dashboardButton.setEnabled(true);

		verseAdapter.clearSelection();

        String message = "";
        String key = "", keyAltTb = "";
        // One string per verse number: {5, 6} gives {"5", "6"}.
        String[] selectedVersesArr = new String[selectedVerses.length];

        for (int i=0; i<selectedVerses.length; i++){

        	if(AppSettings.selectedLang == 1){
				message += getVerseTextNkj(selectedVerses[i]);
				message += "<br/>";
				message += "<b>";
				message += formatVerseTitle(selectedVerses[i]);
				message += "</b>";
				key = formatVerseKey(selectedVerses[i]);
				selectedVersesArr[i] = String.valueOf(selectedVerses[i]);
			}else if(AppSettings.selectedLang == 0) {
				message += getVerseTextTb(selectedVerses[i]);
				message += "<br/>";
				message += "<b>";
				message += formatVerseTitle(selectedVerses[i]);
				message += "</b>";
				key = formatVerseKey(selectedVerses[i]);
				selectedVersesArr[i] = String.valueOf(selectedVerses[i]);
			}else{
				message += getVerseTextTb(selectedVerses[i]);
				message += "<br/>";
				message += "<b>";
				message += formatVerseTitle(selectedVerses[i]);
				message += "</b>";
				message += getVerseTextNkj(selectedVerses[i]);
				message += "<br/>";
				message += "<b>";
				message += formatVerseTitle(selectedVerses[i]);
				message += "</b>";
				message += "<br/>";
				key = formatVerseKey(selectedVerses[i]);
				selectedVersesArr[i] = String.valueOf(selectedVerses[i]);
				keyAltTb = formatVerseKey(selectedVerses[i]);
				selectedVersesArr[i] = String.valueOf(selectedVerses[i]);
			}
        }

		// Only the key of the last verse supplies the book and chapter; splitting "name~3~16"
		// gives the name and "3". If the verse array is empty, key stays empty and reading name[1]
		// throws.
		if((AppSettings.selectedLang == 1) || (AppSettings.selectedLang == 0)) {
			String[] name = key.split("~");
			bookName = name[0];
			chapterName = name[1];
		}else{
			// keyAltTb comes from the same formatVerseKey call as key, so bookNameAlt ends up
			// holding the same name as bookName.
			String[] nameTb = keyAltTb.split("~");
			bookNameAlt = nameTb[0];
			chapterName = nameTb[1];

			String[] name = key.split("~");
			bookName = name[0];
			chapterName = name[1];
		}

        facebookMessage = message;

		Intent fbShareIntent = new Intent(getApplicationContext(), FbShareActivity.class);
		Bundle bundle = new Bundle();
        bundle.putString("facebookMessage", facebookMessage);

		bundle.putString("Bookname", bookName);
		bundle.putString("BooknameH", bookNameAlt);
		bundle.putString("Chapter", chapterName);
		bundle.putInt("multivalue", 2);
		bundle.putStringArray("multiverse", selectedVersesArr);

		fbShareIntent.putExtras(bundle);
		startActivity(fbShareIntent);
    }

    /**
     * Turns '~' into spaces and appends '<br/>' plus AppSettings.getShareFooter(this). If the
     * footer call throws, the message comes back with only the '~' change.
     */
    private String appendFooter(String message){
		try {
			message = message.replace('~',' ');
			message = message + "<br/>" + AppSettings.getShareFooter(this);
		}catch (Exception ex){}
		return message;
	}

    /**
     * Re-enables the pickers and buttons and clears the adapter selection. In selection mode 2 it
     * then parses selectedVersesKey (e.g. "3~7~") into the selectedVerses field as {3, 7} before
     * dispatching on action. text is the prepared string used for share, copy and notes;
     * verseNumber is used only for a bookmark outside mode 2. An empty or non-numeric key makes
     * parseInt throw before any action runs.
     */
    private void handleAction(int verseNumber, int selectedOption, String text, String selectedVersesKey, int action) {

		bookSpinner.setEnabled(true);
		chapterSpinner.setEnabled(true);
		verseSpinner.setEnabled(true);
		verseList.setEnabled(true);
		backButton.setEnabled(true);
		dashboardButton.setEnabled(true);

		int i=0;
		// The selection is cleared before the action runs, so the verses must already be captured
		// in the arguments.
		verseAdapter.clearSelection();

		if(selectedOption == 2){
			String[] selVers = selectedVersesKey.split("~");
			selectedVerses = new int [selVers.length];
			int idx = 0;
			for (String s : selVers) {
				selectedVerses[idx++] = Integer.parseInt(s);
			}
		}

	    // The action is 4 bookmark, 3 share, 1 copy, 2 Facebook share. Any other
	    // value, including the 5 sent by the notes button, opens notes.
	    if (action == 4) {
			/* Bookmark the verses */
			if(selectedOption == 2) {
				// Bookmarks one verse per call, and each call reloads the bookmarks and rebinds
				// the adapter.
				for (i = 0; i < selectedVerses.length; i++) {
					bookmarkVerse(selectedVerses[i]);
				}
			} else {
				bookmarkVerse(verseNumber);
			}
	    } else if(action == 3) {
			/* Share the text */
			shareText(text);
		} else if(action == 1) {
			/* Copy the text */
			copyVerses(text);
		} else if(action == 2) {
			/* Facebook share the text */
			if(selectedOption == 2) {
				// Both branches pass the selectedVerses field, which holds the parsed key only in
				// mode 2.
				shareVersesToFacebook(selectedVerses);
			} else {
				shareVersesToFacebook(selectedVerses);
			}
		} else {
			/* Open Notes window */
			openNotes(text);
	    }
	}



	/**
	 * Reads the unit id at adMobIds index 1, slot 0, and looks up adLayout. Unless ads are
	 * disabled, it builds a p view sized f_2.i, adds it to adLayout, and calls b with the request
	 * built by e_2.a.d(). adLayout is looked up before the adsDisabled return, so the book spinner
	 * listener and loadSelectedVerses still have it with ads off.
	 */
	private void setupAdMobBanner() {
		try {
			String bannerUnitId = AppSettings.adMobIds.get(1).get(0);
			adLayout = (LinearLayout)findViewById(R.id.linear_ad);
			if(AppSettings.adsDisabled){
				return;
			} else {
				adMobView = new p(this);
				adMobView.setAdSize(f_2.i);
				adMobView.setAdUnitId(bannerUnitId);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				adMobView.setLayoutParams(layoutParams);
				adLayout.addView(adMobView);

				com.google.android.gms.ads.e_2.a adRequest = new com.google.android.gms.ads.e_2.a();
				adMobView.b(adRequest.d());
			}
		} catch (Exception ex) {
        }

		// Kept in its own try because adMobView stays null if the first block failed before
		// creating it. H hides adLayout; U shows it only while adLoaded is false.
		try
		{
			adMobView.setAdListener(new c() {

				@Override
				public void H(int errorCode) {
					Log.d("On Fail called", "Ad");
					adLayout.setVisibility(View.GONE);
					super.H(errorCode);
				}

				@Override
				public void U() {
					Log.d("On Load called", "Ad");
					if(!adLoaded){
						adLayout.setVisibility(View.VISIBLE);
					}else{
						adLayout.setVisibility(View.GONE);
					}
					super.U();
				}

			});
		} catch(Exception ex) {
	    }
	}

	/**
	 * While the menu is open, Back closes it and clears the selection instead of leaving the
	 * activity; the next Back reaches super.
	 */
	@Override
	public void onBackPressed() {
		if(fabMenuOpen){
			bookSpinner.setEnabled(true);
			chapterSpinner.setEnabled(true);
			verseSpinner.setEnabled(true);
			verseList.setEnabled(true);
			backButton.setEnabled(true);
			dashboardButton.setEnabled(true);

			verseAdapter.clearSelection();
			fabNotes.startAnimation(fabCloseAnim);
			notesLabel.startAnimation(fabCloseAnim);
			fabCopy.startAnimation(fabCloseAnim);
			copyLabel.startAnimation(fabCloseAnim);
			fabShare.startAnimation(fabCloseAnim);
			shareLabel.startAnimation(fabCloseAnim);
			fabBookmark.startAnimation(fabCloseAnim);
			bookmarkLabel.startAnimation(fabCloseAnim);
			fabFbShare.startAnimation(fabCloseAnim);
			fbShareLabel.startAnimation(fabCloseAnim);
			fabFbShare.setClickable(false);
			fbShareLabel.setClickable(false);
			fabNotes.setClickable(false);
			notesLabel.setClickable(false);
			fabCopy.setClickable(false);
			copyLabel.setClickable(false);
			fabShare.setClickable(false);
			shareLabel.setClickable(false);
			fabBookmark.setClickable(false);
			bookmarkLabel.setClickable(false);
			fabMenuOpen = false;
		} else {
			super.onBackPressed();
		}
	}

	//Alternate Ads
	private void setupImBanner() {

		// Reads the app id from imAdIds index 0, slot 0. Unless ads are disabled, it creates the
		// g.c.c.a view, passes the id to g_2.e and to the view, calls f, sizes the view to fill
		// adLayout, adds it, and registers a BannerListener to toggle adLayout.
		try {
			String appId = AppSettings.imAdIds.get(0).get(0);
			adLayout = (LinearLayout)findViewById(R.id.linear_ad);
			if(AppSettings.adsDisabled) {
				return;
			} else {
				//IM MOB Initialization Start
				imBannerView = new g.c.c.a(this, null);
				g_2.e(this, appId);
				imBannerView.setAppId(appId);
				imBannerView.f();
				imBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
				adLayout.addView(imBannerView);
				imBannerListener = new BannerListener();
				imBannerView.setIMBannerListener(imBannerListener);
			}
		} catch (Exception ex) {
			try
			{
			    ex.printStackTrace();
			}
			catch(Exception exp)
			{
			}
		}

	}

	/**
	 * Same steps as setupAdMobBanner, but with slot 1 of adMobIds index 1 and size f_2.k.
	 */
	private void setupAdMobBannerAlt() {
		try {
			String bannerUnitId = AppSettings.adMobIds.get(1).get(1);
			adLayout = (LinearLayout)findViewById(R.id.linear_ad);
			if(AppSettings.adsDisabled) {
				return;
			} else {
				adMobView = new p(this);
				adMobView.setAdSize(f_2.k);
				adMobView.setAdUnitId(bannerUnitId);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				adMobView.setLayoutParams(layoutParams);
				adLayout.addView(adMobView);

				com.google.android.gms.ads.e_2.a adRequest = new com.google.android.gms.ads.e_2.a();
				adMobView.b(adRequest.d());
			}
		} catch (Exception ex) {
		}

		try
		{
			adMobView.setAdListener(new c() {

				@Override
				public void H(int errorCode) {
					Log.d("On Fail called", "Ad");
					adLayout.setVisibility(View.GONE);
					super.H(errorCode);
				}

				@Override
				public void U() {
					Log.d("On Load called", "Ad");
					if(!adLoaded){
						adLayout.setVisibility(View.VISIBLE);
					}else{
						adLayout.setVisibility(View.GONE);
					}
					super.U();
				}

			});
		} catch(Exception ex) {
		}
	}


	//Chapter and Verse Selection
	private void populateChapters(int bookIndex) {
        // Fills the chapter spinner with one "CH n" entry per row returned by getChapters; three
        // rows give CH 1, CH 2, CH 3. i starts at 1 so the labels are 1-based while spinner
        // positions stay 0-based.
        int i=1;
		// 0 is the placeholder book position, which has no chapters.
		if(bookIndex == 0)
		{
			return;
		}
        
        try {

        	// The chapter spinner listener passes chapterListBook to populateVerses as the book.
        	chapterListBook = bookIndex;
        	Cursor cur = database.getChapters(bookIndex);
        	List<String> chapterLst = new Vector<String>();


        	if((AppSettings.selectedLang == 0) || (AppSettings.selectedLang == 2)) {
				for (; i<=cur.getCount(); i++)
					chapterLst.add("CH "+i);
			}else {
				for (; i<=cur.getCount(); i++)
					chapterLst.add("CH "+i);
			}
			cur.close();


			Context context = SearchActivityOld.this.getSupportActionBar().getThemedContext();
			SpinnerAdapter chapterAdapter  = new SpinnerAdapter(context,R.layout.support_simple_spinner_dropdown_item,android.R.id.text1,chapterLst);
			chapterAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
			chapterSpinner.setAdapter(chapterAdapter);
        	
        	chapterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int chapterIndex, long arg3) 
				{
					// chapterIndex here is the 0-based spinner position; populateVerses adds one
					// before querying.
					populateVerses(chapterListBook, chapterIndex, -1);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
			
				}        	
        	});
        	
        	
        	// Points the spinner at the first chapter; the listener is already attached, so its
        	// callback can load that chapter's verses.
        	chapterSpinner.setSelection(0);


        	
		} 
        catch (Exception ex) {
        	
		}


	}

	/**
	 * Lists one " n" entry per row that getVerses returns for chapterIndex plus one, selects
	 * searchVerse, loads the chapter through loadSelectedVerses, and wires the verse spinner to
	 * scroll to and highlight a verse. loadSelectedVerses reads the spinners rather than these
	 * arguments, so the spinner positions must already match them. Every failure is swallowed.
	 */
	private void populateVerses(int bookIndex, int chapterIndex, int searchVerse) {
        int i=1;
        
        try {
        	int verse = searchVerse;
        	Cursor cur = database.getVerses(bookIndex, chapterIndex+1, verse);
        	List<String> verseLst = new Vector<String>();


			if((AppSettings.selectedLang == 0) || (AppSettings.selectedLang == 2)) {
				for (i=1; i<=cur.getCount(); i++)
					verseLst.add(" "+i);
			}else {
				for (i=1; i<=cur.getCount(); i++)
					verseLst.add(" "+i);

			}
			cur.close();

			Context context = SearchActivityOld.this.getSupportActionBar().getThemedContext();
			SpinnerAdapter verseNumberAdapter  = new SpinnerAdapter(context,R.layout.support_simple_spinner_dropdown_item,android.R.id.text1,verseLst);
			verseNumberAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
			verseSpinner.setAdapter(verseNumberAdapter);

        	// Set before loadSelectedVerses because that method reads the verse spinner's
        	// position.
        	verseSpinner.setSelection(searchVerse);

        	loadSelectedVerses();

        	verseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
										   int verseIndex, long arg3) {

					try{
						// skip the ad rows placed between the verses
						int adRowsBefore = 0;
						// Each verse-spinner position is shifted past the ad rows before
						// scrolling. Every multiple of five from 1 up to the position adds
						// one. Position 0 stays 0, position 3 stays 3, and position 6 becomes 7
						// (only i=5 counts).
						for(int i=1; i<=verseIndex; i++){
							if (i%5==0){
								adRowsBefore = adRowsBefore + 1;
							}
						}
						verseIndex = verseIndex + adRowsBefore;

						// The shifted index is a list row, so the scroll and the highlight land on
						// the verse and not on an ad row.
						verseList.smoothScrollToPosition(verseIndex);
						verseAdapter.clearHighlight();
						verseAdapter.highlightPosition(verseIndex);
					}
					catch (Exception exx){}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});


        	// Loading a chapter drops the selection, so an open menu is closed along with it.
        	if(fabMenuOpen){
				fabMenuOpen = false;
				verseAdapter.clearSelection();
				fabNotes.startAnimation(fabCloseAnim);
				notesLabel.startAnimation(fabCloseAnim);
				fabCopy.startAnimation(fabCloseAnim);
				copyLabel.startAnimation(fabCloseAnim);
				fabShare.startAnimation(fabCloseAnim);
				shareLabel.startAnimation(fabCloseAnim);
				fabBookmark.startAnimation(fabCloseAnim);
				bookmarkLabel.startAnimation(fabCloseAnim);
				fabFbShare.startAnimation(fabCloseAnim);
				fbShareLabel.startAnimation(fabCloseAnim);
				fabFbShare.setClickable(false);
				fbShareLabel.setClickable(false);
				fabNotes.setClickable(false);
				notesLabel.setClickable(false);
				fabCopy.setClickable(false);
				copyLabel.setClickable(false);
				fabShare.setClickable(false);
				shareLabel.setClickable(false);
				fabBookmark.setClickable(false);
				bookmarkLabel.setClickable(false);
			}
		} catch (Exception e) { }
	}

	/**
	 * Splits a '~'-separated list and bubble-sorts it ascending: "11~3~" gives {3, 11}. split
	 * drops trailing empty parts; an empty or non-numeric part makes parseInt throw. Each pass
	 * moves the largest remaining value to the end, so the inner loop stops i places earlier.
	 */
	public int[] parseAndSortVerses(String checkedKey){
		String[] selVers = checkedKey.split("~");
		int [] selectedVerses = new int [selVers.length];
		int idx = 0;
		for (String s : selVers) {
			selectedVerses[idx++] = Integer.parseInt(s);
		}

		int tmp;
		for (int i = 0; i < selectedVerses.length; i++) {
			for (int j = 1; j < (selectedVerses.length - i); j++) {
				if (selectedVerses[j - 1] > selectedVerses[j]) {
					tmp = selectedVerses[j - 1];
					selectedVerses[j - 1] = selectedVerses[j];
					selectedVerses[j] = tmp;
				}
			}
		}

		return selectedVerses;
	}

//Multi Selection
	public void onVerseActionClick(int action) {

		// Collects the selected list rows and turns each into a verse number. It then builds the
		// verse text with bold references and a '~'-separated key of verse numbers, and passes
		// both to handleAction in selection mode 2.
		try {
			SparseBooleanArray checked = (verseAdapter).getSelectedIds();
			int[] selectedVerses = null;
			String checkedKey = "", selectedVerse = "", key="";
			// Keys are appended from the last index down, so rows 0 and 6 give "6~0~".
			// parseAndSortVerses restores ascending order, so selectedVerses[i] lines up with the
			// i-th key.
			for (int i = checked.size() - 1; i >= 0; i--) {
				checkedKey = checkedKey+checked.keyAt(i)+"~";
			}

			if(!checkedKey.equalsIgnoreCase("")){
				selectedVerses = parseAndSortVerses(checkedKey);
			}

			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i)) {
					// Removes the ad rows before a row to get its verse number: row 4 gives 4 - 0
					// + 1 = 5, row 6 gives 6 - 1 + 1 = 6, and row 12 gives 12 - 2 + 1 = 11.
					lastVerse = selectedVerses[i] - selectedVerses[i] / 6 + 1;
					verseAdapter.setCurrentVerse(-1);
					// Text here is always read from the NKJ column. Each verse adds its text, two
					// breaks and its bold title.
					selectedVerse = selectedVerse + getVerseTextNkj(lastVerse) + "<br><br><b>" + formatVerseTitle(lastVerse) + "</b><br>";
					key = key + lastVerse + "~";
				}

			}

			// With no selected rows, key stays empty, so handleAction's parse throws and the catch
			// below prints it; no action runs.
			int selectionMode = 2;
			handleAction(lastVerse, selectionMode, selectedVerse, key, action);

		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Inflates the layout and the custom action bar view, looks up the views, opens
		// BibleDatabase, builds the book list and its listener, then installs a banner. Loading
		// starts from the book spinner: its listener calls populateChapters, whose chapter
		// listener calls populateVerses, which calls loadSelectedVerses. Failures after
		// setContentView are swallowed, leaving any views not yet assigned unset.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view);

		try {

			// Reset so a banner that loads before any chapter is shown can still become visible.
			adLoaded = false;
			LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View mCustomView = mInflater.inflate(R.layout.titleview_fav, null);
			final TextView mTitleTextView = (TextView) mCustomView.findViewById(com.facebook.R.id.title);
			verseList =	(ListView) findViewById(R.id.searchlist);

			// The back and dashboard buttons live in the custom action bar view, not in the
			// activity layout.
			backButton = (ImageView)mCustomView.findViewById(R.id.search_backimg);
			dashboardButton = (ImageView) mCustomView.findViewById(R.id.search_dashboard);

			mTitleTextView.setText(getString(R.string.search_tamil));
			getSupportActionBar().setCustomView(mCustomView);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2e6ff")));

			database = new BibleDatabase(this);
			bookSpinner = (Spinner)findViewById(R.id.spinner_book);
			chapterSpinner = (Spinner)findViewById(R.id.spinner_chapter);
			verseSpinner = (Spinner)findViewById(R.id.spinner_verse);
			mainLayout = (RelativeLayout)findViewById(R.id.mainlayout);

			fabFbShare = (FloatingActionButton) findViewById(R.id.fbshare1);
			fbShareLabel = (TextView)findViewById(R.id.fbshare2);
			fabNotes = (FloatingActionButton) findViewById(R.id.notes1);
			notesLabel = (TextView)findViewById(R.id.notes2);
			fabCopy = (FloatingActionButton) findViewById(R.id.copy1);
			copyLabel = (TextView)findViewById(R.id.copy2);
			fabShare = (FloatingActionButton) findViewById(R.id.share1);
			shareLabel = (TextView)findViewById(R.id.share2);
			fabBookmark = (FloatingActionButton) findViewById(R.id.bmark1);
			bookmarkLabel = (TextView)findViewById(R.id.bmark2);

			fabOpenAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
			fabCloseAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SearchActivityOld.this.finish();
				}
			});

			dashboardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SearchActivityOld.this.finish();
				}
			});

			Context context = SearchActivityOld.this.getSupportActionBar().getThemedContext();
			List<String> bookLst = new Vector<String>();

			// themeMode 0 gives white, 1 black, and any other value default_bg; onResume repeats
			// this choice.
			if(AppSettings.themeMode == 0){
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
			}else if(AppSettings.themeMode == 1){
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
			}else {
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
			}

			// The placeholder at position 0 makes spinner position n equal to book number n, the
			// 1-based bookIndex used elsewhere.
			bookLst.add("Select the Book");

			if((AppSettings.selectedLang == 0) || (AppSettings.selectedLang == 2)) {
				int i = 0;
				String[] bookNames = getResources().getStringArray(R.array.Book);

				for (; i<bookNames.length; i++)
					bookLst.add(bookNames[i]);
			}else {
				int i = 0;
				String[] bookNames = getResources().getStringArray(R.array.Book);

				for (; i<bookNames.length; i++)
					bookLst.add(bookNames[i]);
			}

			bookSpinner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					spinnerTouched = true;
					// Returning false lets the spinner still handle the touch itself.
					return false;
				}
			});

			bookSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int bookIndex, long arg3) {
					populateChapters(bookIndex);

					// The banner area is hidden whenever a book is selected.
					adLayout.setVisibility(View.GONE);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
				
			});
			
			SpinnerAdapter bookAdapter = new SpinnerAdapter(context,R.layout.support_simple_spinner_dropdown_item,android.R.id.text1,bookLst);
			bookAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
			bookSpinner.setAdapter(bookAdapter);

			try {

				if (Build.VERSION.SDK_INT >= 9){

					// adProvider "2" uses setupImBanner. "1" and any other value use one of the
					// two setupAdMobBanner methods, chosen by altBannerFlag "1".
					if(AppSettings.adProvider.equalsIgnoreCase("1")){
						if(AppSettings.altBannerFlag.equalsIgnoreCase("1")){
							setupAdMobBannerAlt();
						}else{
							setupAdMobBanner();
						}
					}
					else if(AppSettings.adProvider.equalsIgnoreCase("2")){
						setupImBanner();
					}
					else{
						if(AppSettings.altBannerFlag.equalsIgnoreCase("1")){
							setupAdMobBannerAlt();
						}else{
							setupAdMobBanner();
						}
					}
				}

			}
			catch (Exception ex) {
	    	   	ex.printStackTrace();
			}

	    }

	    catch (Exception exx) {
	    }
	    
	}

		
	@Override
	protected void onResume() {
		// Closes the menu and clears any selection left from before the pause. It then restores
		// listState if set and reapplies the background for the current AppSettings.themeMode on
		// return.
		super.onResume();

		if(fabMenuOpen){
			fabMenuOpen = false;
			verseAdapter.clearSelection();
			fabNotes.startAnimation(fabCloseAnim);
			notesLabel.startAnimation(fabCloseAnim);
			fabCopy.startAnimation(fabCloseAnim);
			copyLabel.startAnimation(fabCloseAnim);
			fabShare.startAnimation(fabCloseAnim);
			shareLabel.startAnimation(fabCloseAnim);
			fabBookmark.startAnimation(fabCloseAnim);
			bookmarkLabel.startAnimation(fabCloseAnim);
			fabFbShare.startAnimation(fabCloseAnim);
			fbShareLabel.startAnimation(fabCloseAnim);
			fabFbShare.setClickable(false);
			fbShareLabel.setClickable(false);
			fabNotes.setClickable(false);
			notesLabel.setClickable(false);
			fabCopy.setClickable(false);
			copyLabel.setClickable(false);
			fabShare.setClickable(false);
			shareLabel.setClickable(false);
			fabBookmark.setClickable(false);
			bookmarkLabel.setClickable(false);
		}

		if (listState != null) {
			verseList.requestFocus();
			verseList.onRestoreInstanceState(listState);
		}

		try {

			if (AppSettings.themeMode == 0) {
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
			} else if (AppSettings.themeMode == 1) {
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
			} else {
				mainLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
