/*
 * Shows the user's playlists from BibleDatabase in a list and lets the user create one through a
 * name dialog, delete one with a long press, or open one in DetailPlaylistActivity. The first rows
 * come from the string array extra "some chapter". A click looks up its playlist by position in
 * fresh database lists, so the extra's order must match the order of getSelectedPlaylistChapters.
 * Creating or deleting a playlist rebuilds the adapter from the database. A TextToSpeech engine is
 * created in onCreate and set to Tamil (India), stopped by a toolbar button and shut down in
 * onDestroy, while theme colours come from AppSettings.themeMode in both onCreate and onResume.
 */
package com.soltanex.activity;

import app.adapter.ChapterListAdapter2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.database.BibleDatabase;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import logging.ActionLogBuilder;

public class PlayListActivity extends BaseActivity implements TextToSpeech.OnInitListener {

	ListView playlistView;
	/**
	 * Static, so all instances and their listeners share it, and each onCreate replaces it with a
	 * new BibleDatabase.
	 */
	private static BibleDatabase dbhelper;
	private Animation openAnimation;
	private Animation closeAnimation;
	View settingsNotesView;
	View createPlaylistView;
	RelativeLayout newPlaylistButton;
	static Timer speechTimer;
	private TextToSpeech tts;
	int ttsStatus;
	LinearLayout playLayout;
	TextView createTextView;
	private ChapterListAdapter2 playlistAdapter;
	/**
	 * Row labels for the first adapter, read from the launching intent; null when the extra is
	 * absent.
	 */
	String[] chapterNames;
	private Animation showAnimation;
	private Animation hideAnimation;

	LinearLayout adLayout;

	AppSettings appPref = AppSettings.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_list);
		// The whole setup sits in one try whose catch is empty, so a failure at any step (for
		// example getExtras returning null) silently skips every later step, including attaching
		// listeners and creating the speech engine.
		try {
			dbhelper = new BibleDatabase(this);
			Intent intent = getIntent();

			Bundle extras = intent.getExtras();

			chapterNames = extras.getStringArray("some chapter");
			showAnimation = AnimationUtils.loadAnimation(this,
					R.anim.popup_show);
			hideAnimation = AnimationUtils.loadAnimation(this,
					R.anim.popup_hide);
			openAnimation = AnimationUtils
					.loadAnimation(this, R.anim.popup_open);
			closeAnimation = AnimationUtils.loadAnimation(this,
					R.anim.popup_close);
			createPlaylistView = findViewById(R.id.inflatedcreateplaynamelayout);
			settingsNotesView = findViewById(R.id.inflatedsettingsNotes);
			playlistView = findViewById(R.id.defaulte);
			playLayout = findViewById(R.id.playlayout);
			createTextView = findViewById(R.id.txtcreate);
			ImageView backButton = findViewById(R.id.title_icon);
			ImageView dashboard = findViewById(R.id.dash_board);
			TextView titleView = findViewById(R.id.l_title);
			RelativeLayout actionBarLayout = findViewById(R.id.actionBarLayout);
			ImageView listverse = findViewById(R.id.list_verse);
			newPlaylistButton = findViewById(R.id.newplaylist);
			newPlaylistButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								PlayListActivity.this);
						alert.setTitle("Create Playlist");
						alert.setMessage("Enter Playlist name");

						// Set an EditText view to get user input
						final EditText input = new EditText(
								PlayListActivity.this);
						input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
						alert.setView(input);

						alert.setPositiveButton("Create",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										// Trimming means a name of only spaces counts as empty.
										String name = input.getText()
												.toString().trim();

										// An empty name only shows a toast and the flow continues,
										// and handleCreateResult inserts only names longer than
										// one character, so "A" creates nothing and shows no
										// message.
										if (name == null || name.length() == 0) {
											Toast.makeText(getApplicationContext(),
														"Name Empty",
														Toast.LENGTH_LONG).show();
										}
										handleCreateResult(PlayListActivity.this,name);
											input.getText().clear();
											// The list is reloaded from the database whether or
											// not a playlist was inserted, and this adapter
											// replaces the one built from the intent extra.
											List<String> items2 = dbhelper.getSelectedPlaylistChapters();
											String[] bks2 = items2.toArray(new String[items2
													.size()]);
											playlistAdapter = new ChapterListAdapter2(
													getApplicationContext(),bks2,1,0);
											playlistView.setAdapter(playlistAdapter);
											playlistView.invalidateViews();
										
										 dialog.cancel();
									}
								});

						alert.setNegativeButton("cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Canceled.
										dialog.cancel();
									}
								});

						alert.show();
						 // An interstitial load is requested each time the create dialog is
						 // opened, right after it is shown.
						 showInterstitialAd();
					} catch(Exception e){e.printStackTrace();}
				}
			});
			// The first adapter is built from the intent array, not from the database.
			playlistAdapter = new ChapterListAdapter2(getApplicationContext(),
					chapterNames,2,1);
			playlistView.setAdapter(playlistAdapter);
			// Mode 0 gives a white background with black text and mode 1 black with white text
			// plus a black action bar and blue title; any other value uses default_bg. onResume
			// repeats this but never touches the action bar or title.
			if (AppSettings.themeMode == 0) {
				playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				newPlaylistButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
				createTextView.setTextColor(ContextCompat.getColor(this,R.color.black));
			} else if (AppSettings.themeMode == 1) {
				playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
				newPlaylistButton.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
				createTextView.setTextColor(ContextCompat.getColor(this,R.color.white));
				actionBarLayout.setBackgroundColor(Color.BLACK);
				titleView.setTextColor(ContextCompat.getColor(this, R.color.bluetxt));
			} else {
				playLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
				newPlaylistButton.setBackgroundColor(ContextCompat.getColor(this, R.color.default_bg));
				createTextView.setTextColor(ContextCompat.getColor(this, R.color.black));
			}
			try {

				adLayout = findViewById(R.id.linear_ad);

				// An adMode of "1" loads the configured banner unit and anything else loads the
				// default unit. A failure here is caught locally, so setup goes on.
				if (AppSettings.adMode.equalsIgnoreCase("1")) {
					AppSettings.loadBannerAd(PlayListActivity.this, adLayout, AppSettings.bannerAdUnitId,
							AppSettings.adConfig);
				} else {
					AppSettings.loadDefaultBannerAd(PlayListActivity.this, adLayout,
							AppSettings.defaultBannerAdUnitId, AppSettings.adConfig);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The back and dashboard icons both just finish the activity.
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PlayListActivity.this.finish();
				}
			});
			dashboard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PlayListActivity.this.finish();

				}
			});
			// The activity is its own init listener, so the engine is not usable for speech until
			// onInit has set its language.
			tts = new TextToSpeech(this, this);

			List<String> items1 = dbhelper.getSelectedPlaylistIds();
			String[] bks1 = items1.toArray(new String[items1.size()]);
			List<String> items = dbhelper.getSelectedPlaylistChapters();
			playlistNames = items.toArray(new String[items.size()]);

			playlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					try {
						// Names are queried again on every click, so the position indexes the
						// current database list rather than the array the adapter was built from.
						String name = dbhelper.getSelectedPlaylistChapters().get(position);
						String statusType = dbhelper.getPlaylistStatusByChapter(name);
						int plId = Integer.parseInt(dbhelper.getPlaylistIdForChapter(name));
						// A status of 1 opens the detail screen with a single Book and Chapter,
						// Verse -1 and flag false. Any other status sends parallel number lists
						// with flag true.
						if (Integer.parseInt(statusType) == 1) {

							// The strings from getPlaylistSpeech and getPlaylistVerse are parsed
							// as the book and chapter numbers, and a non-numeric value throws into
							// the catch below, so nothing opens.
							String book = dbhelper.getPlaylistSpeech(plId);
							String chapter = dbhelper.getPlaylistVerse(plId);
							Bundle bun = new Bundle();
							bun.putInt("Book", Integer.parseInt(book));
							bun.putInt("Chapter", Integer.parseInt(chapter));
							bun.putInt("Verse", -1);
							bun.putString("name", name);
							bun.putBoolean("flag", false);

							 Intent intent = new Intent(PlayListActivity.this,DetailPlaylistActivity.class);
							 startActivity(intent.putExtras(bun));

						} else {
							ArrayList<ArrayList<String>> arrayList = new ArrayList<ArrayList<String>>();

							// The id is taken by the same position from the ids list, so the ids
							// list and the chapters list must line up row for row.
							String playlistId = dbhelper.getSelectedPlaylistIds().get(position);

							int id1 = Integer.parseInt(playlistId);

							Cursor cur = dbhelper.openPlaylistEntry(id1);

							// Each cursor row becomes a three-string list of Book, chapter, verse.
							// An empty cursor leaves arrayList empty, and three empty lists are
							// then sent.
							if (cur.moveToFirst()) {
								do {
									ArrayList<String> playlist = new ArrayList<String>();
									String bookname = cur.getString(cur.getColumnIndex("Book"));
									String chaptername = cur.getString(cur.getColumnIndex("chapter"));
									String verse = cur.getString(cur.getColumnIndex("verse"));
									
									playlist.add(bookname);
									playlist.add(chaptername);
									playlist.add(verse);
									arrayList.add(playlist);
								} while (cur.moveToNext());
							}
							cur.close();

							ArrayList<String> booklist = new ArrayList<String>();

							ArrayList<Integer> bookNumbers = new ArrayList<Integer>();

							ArrayList<Integer> chapterNumbers = new ArrayList<Integer>();

							ArrayList<Integer> verseNumbers = new ArrayList<Integer>();

							// Each triple is parsed into three parallel integer lists, so index i
							// in Booknum, Chapternum and Versenum describes one entry. For
							// example, the row ("1","3","16") appends 1, 3 and 16. A single
							// unparsable value aborts the whole click.
							for (int i = 0; i < arrayList.size(); i++) {
								booklist = arrayList.get(i);

								String bookname = booklist.get(0);

								String chaptername = booklist.get(1);

								String verse = booklist.get(2);

								int bookNumber = Integer.parseInt(bookname);

								int chapterNumber = Integer.parseInt(chaptername);

								int verseNumber = Integer.parseInt(verse);

								bookNumbers.add(bookNumber);

								chapterNumbers.add(chapterNumber);

								verseNumbers.add(verseNumber);

							}

							Bundle bun = new Bundle();

							bun.putIntegerArrayList("Booknum", bookNumbers);

							bun.putIntegerArrayList("Chapternum", chapterNumbers);

							bun.putIntegerArrayList("Versenum", verseNumbers);

							bun.putBoolean("flag", true);

							bun.putString("name", name);

							Intent intent = new Intent(PlayListActivity.this,DetailPlaylistActivity.class);

							startActivity(intent.putExtras(bun));

						}
					} catch(Exception e){e.printStackTrace();}
				}
			});
			ImageView stopSpeechButton = findViewById(R.id.dash_board1);

			stopSpeechButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (tts.isSpeaking()) {
							tts.stop();
							// speechTimer is static and is only cleared here. If the engine is speaking
							// while speechTimer is null, this throws NullPointerException, which the catch
							// below absorbs, so tts.stop() has already run.
							speechTimer.cancel();
							speechTimer = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Returning true consumes the long press, so the normal item click does not also fire.
			playlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
					 String playlistId = null;
					List<String> items = dbhelper.getSelectedPlaylistIds();
					String[] bks = items.toArray(new String[items.size()]);
					// The long-press position picks a playlist id. The id is handed to
					// confirmDelete as an int, and a non-numeric id throws out of the listener.
					playlistId = items.get(position);
					confirmDelete(Integer.parseInt(playlistId));
					return true;
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS) {
			ttsStatus = status;
			// LANG_MISSING_DATA and LANG_NOT_SUPPORTED are only reported, and the engine stays in
			// use.
			Locale locale = new Locale("ta", "IN");
			int result = tts.setLanguage(locale);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(PlayListActivity.this,"Language not supported", Toast.LENGTH_LONG).show();
				Log.e("TTS", "Language is not supported");
			}
		} else {
			Log.e("TTS", "Initilization Failed");
		}
	}


	@Override
	protected void onResume() {

		super.onResume();
		// If onCreate stopped early, these views can be null, and the resulting exception is
		// caught and printed here.
		try {
			if (AppSettings.themeMode == 0) {
				playLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
				newPlaylistButton.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
				createTextView
						.setTextColor(ContextCompat.getColor(this, R.color.black));
			} else if (AppSettings.themeMode == 1) {
				playLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
				newPlaylistButton.setBackgroundColor(ContextCompat.getColor(this,R.color.black));
				createTextView
						.setTextColor(ContextCompat.getColor(this, R.color.white));
			} else {
				playLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
				newPlaylistButton.setBackgroundColor(ContextCompat.getColor(this,R.color.default_bg));
				createTextView
						.setTextColor(ContextCompat.getColor(this, R.color.black));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// tts stays null when setup failed before the engine was created, hence the check before
		// shutdown.
		if (tts != null) {
			tts.shutdown();
		}
		super.onDestroy();
	}

	String[] playlistNames;
	
	/**
	 * Delete only runs on "Yes", and any failure there is silently ignored.
	 */
	public void confirmDelete(final int playlistId) {
		try {
			AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
			builder3.setMessage("Delete Playlist?");
			builder3.setCancelable(true);
			// The dialog closes on its own after either button, so only "No" needs to call cancel,
			// and it does.
			builder3.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							try {
								deletePlaylist(playlistId);
							} catch (Exception e) {
							}
						}
					});
			builder3.setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert11 = builder3.create();
			alert11.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Any exception here passes up to the "Yes" handler in confirmDelete, which drops it. On
	 * success the list is rebuilt from the database so the deleted row disappears.
	 */
	private void deletePlaylist(int playlistId) {
		dbhelper.deletePlaylistEntry(playlistId);
		List<String> items2 = dbhelper.getSelectedPlaylistChapters();
		String[] bks2 = items2.toArray(new String[items2.size()]);
		playlistAdapter = new ChapterListAdapter2(getApplicationContext(), bks2,1,3);
		playlistView.setAdapter(playlistAdapter);
	}
	private void showInterstitialAd() {
		try {
			// When ads are disabled, no request is made.
			if (AppSettings.adsDisabled) {
				return;
			}
			ActionLogBuilder.AdRequestBuilder adBuilder = new ActionLogBuilder.AdRequestBuilder();
			// Only the load is requested on the shared interstitial held by AppSettings, and
			// nothing here displays it.
			AppSettings.interstitialAd.loadAd(adBuilder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	private void handleCreateResult(Context context, String txtReturn) {
		try {
			// The create panel is hidden first and then runs its close animation.
			createPlaylistView.setVisibility(View.GONE);
			createPlaylistView.startAnimation(closeAnimation);
			String msg = null;
			// Only names of two or more characters reach the database, and shorter ones leave msg
			// unset and show no toast.
			if (txtReturn.length() > 1) {
				
					// A return value of zero or more counts as success, and a negative value makes
					// the toast say "Cancelled". Any exception in this method is silently ignored.
					long ret = dbhelper.addToPlaylistChapter(txtReturn, 3,2,0);
					if (ret >= 0)
						msg = " New Playlist Created";
					else
						msg = "Cancelled";

				Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}
}
