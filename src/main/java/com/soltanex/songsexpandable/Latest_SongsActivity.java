/*
 * Shows the songs of one book as swipeable pages. onCreate reads the 1-based book and the starting
 * song index from the intent extras. showSong then loads that book's rows into title and text
 * lists, builds a SongPagerAdapter over the texts, and keeps the heading and the "n/total" counter
 * in step with the selected page. A drawer lists every book's song titles, and tapping one starts
 * a new instance of this screen. A settings panel changes font size, theme mode and brightness:
 * each change goes to AppSettings and default SharedPreferences, onResume recolours the fixed
 * views, and the pager gets its adapter again so its pages are rebuilt.
 */
package com.soltanex.songsexpandable;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import base.BaseActivity;
import util.AppSettings;
import util.TextConverter;
import app.database.BibleDatabase;
import app.songs.LatestSongsAdapter;
import logging.ActionLogBuilder;
import tracking.ActionLogger;

public class Latest_SongsActivity extends BaseActivity {

	/**
	 * Opened in onCreate. If the constructor throws, this stays null and later queries throw
	 * inside the try blocks that enclose them.
	 */
	private BibleDatabase songDatabase;
	/**
	 * IDs read alongside the titles. showSong and each pass of loadSongs replace it, so after the
	 * drawer is built it holds the last queried book's IDs.
	 */
	List<Integer> songIds;
	/**
	 * Cursor of the book on screen. showSong leaves it open, and onDestroy closes it.
	 */
	Cursor songCursor;
	/**
	 * 1-based book number from the "pos" extra.
	 */
	private int bookNumber;
	/**
	 * 0-based song index within the book, from the "pos1" extra. showSong moves the pager to it.
	 */
	private int startPage;
	/**
	 * Read from the "flag" extra, with -1 when the extra is absent. openSongActivity puts the book
	 * number there.
	 */
	public int flag;
	/**
	 * Passed as the style argument to settings.setFontSize by increaseFontSize and the reset
	 * button. Nothing in this class assigns it, so it keeps the int default 0.
	 */
	public int fontStyle;
	TextView titleNumText, titleText, fontSizeNewText;
	ViewPager songPager;
	/**
	 * Created in showSong. Setting it on songPager again is how font and theme changes re-create
	 * the visible pages.
	 */
	SongPagerAdapter pagerAdapter;
	Toolbar toolbar;
	ImageButton defaultTextButton;
	RelativeLayout actionBarLayout;
	TextView groupTitleText;
	RelativeLayout leftRightArrowLayout;
	private ExpandableListView drawerList;
	LatestSongsAdapter expandableAdapter;
	/**
	 * Drawer children keyed by the group index as a string ("0", "1", ...). Each value is the
	 * cleaned song titles of book index + 1.
	 */
	HashMap<String, List<String>> childItems;
	/**
	 * Drawer group labels, copied in order from groupTitles.
	 */
	ArrayList<String> groupNames;
	TextView fontSizeText;
	/**
	 * Book names from R.array.songslist. Their count sets how many books loadSongs queries.
	 */
	String[] groupTitles;
	/**
	 * Text shown after the slash in the counter. It comes first from the "songpos" extra, which
	 * can be null, and then from songCounts in showSong.
	 */
	String songTotal;
	View expandableLayout;
	RelativeLayout prevLayout;
	RelativeLayout nextLayout;
	
	
	/**
	 * Holds one song count per book, read as songCounts[book - 1]. For example, book 2 shows totals
	 * out of "60". A book number above 9 throws inside showSong's try, so the title, counter and
	 * songTotal are not set.
	 */
	String[] songCounts = {  "37", "60", "46", "73", "49", "41", "16", "24", "27" };
	
	/**
	 * songTotal parsed as an int inside showSong's try, so a non-numeric total is caught there.
	 */
	int songNumber;
	/**
	 * 1-based song number shown to the user, always page + 1.
	 */
	int currentSongIndex;
	DrawerLayout drawerLayout;
	/**
	 * Both are cleared when the settings panel opens. The panel's tick image sets leftNavEnabled
	 * back to true.
	 */
	boolean leftNavEnabled = true, rightNavEnabled = true;
	/**
	 * Singleton whose static fields (themeMode, fontSize, fontStyle, unicodeMode) are read
	 * throughout this screen.
	 */
	AppSettings settings = AppSettings.getInstance();
	ImageButton settingButton;
	RelativeLayout topLayout;
    TextView fontLabel;
    /**
     * Screen brightness on the system's 0–255 scale. The brightness bar keeps it at 20 or more,
     * and saveBrightness also turns it into a 0–1 window fraction.
     */
    private int brightness;
    private ContentResolver contentResolver;
    private Window window;
    /**
     * Popup animations loaded once in onCreate and reused each time the settings panel opens or
     * closes.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    Button cancelButton;
    Button okButton;
    ToggleButton nightToggle;  
    Switch dayNightSwitch;
    ImageButton dayButton;
    ImageButton nightButton;
    ImageButton defaultButton;
    SeekBar fontSeekBar;
    View settingsLayout;
    /**
     * Last font bar value, raised to 14 when lower. It is applied only when the finger lifts.
     */
    private int fontProgress;
    
    /**
     * Both are set to j + 1 on each pass of loadSongs, so after a full load they hold the last
     * book number.
     */
    int loadedBook;
    int loadedChapter;
    ImageView navDrawerIcon;
    View lineView;
    LinearLayout adLayout;
    AppBarLayout appBarLayout;
    int pendingAction;
    
    
	/**
	 * Selects theme mode 0. It marks only the day button selected, stores the mode, recolours
	 * through onResume and saves "fontcolor" 0 with "daynight" false. An exception in any step is
	 * swallowed, and the steps after it are skipped.
	 */
	private void setDayMode() {

		try {
			if (!dayButton.isSelected()) {

				defaultButton.setSelected(false);
				dayButton.setSelected(true);
				nightButton.setSelected(false);

			}
			settings.setThemeMode(this, 0);
			// Called directly so the title, line, pager and action bar take the new mode's colours
			// at once, without waiting for a lifecycle resume.
			this.onResume();
			// Pages take the theme's text colour only when built: rebuild them on the song shown.
			setFontSize(AppSettings.fontSize);

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();

			editor.putInt("fontcolor", 0);
			editor.putBoolean("daynight", false);
			// commit writes synchronously, so the choice is stored before the method returns.
			editor.commit();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Selects theme mode 2 and saves "fontcolor" 2. Unlike the day and night versions it leaves
	 * "daynight" unchanged, so the switch and toggle keep their last saved state.
	 */
	private void setDefaultMode() {

		try {

			if (!defaultButton.isSelected()) {
				
				defaultButton.setSelected(true);
				dayButton.setSelected(false);
				nightButton.setSelected(false);

			}

			settings.setThemeMode(this, 2);
			// onResume has branches only for modes 0 and 1, so in mode 2 the fixed views keep the
			// colours they last had.
			this.onResume();
			// Pages take the theme's text colour only when built: rebuild them on the song shown.
			setFontSize(AppSettings.fontSize);
			
			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();

			editor.putInt("fontcolor", 2);
			editor.commit();

		} catch (Exception ex) {
		}
	}

	/**
	 * Selects theme mode 1 and saves "fontcolor" 1 with "daynight" true, mirroring setDayMode.
	 */
	private void setNightMode() {

		try {

			if (!nightButton.isSelected()) {

				defaultButton.setSelected(false);
				dayButton.setSelected(false);
				nightButton.setSelected(true);
			}

			settings.setThemeMode(this, 1);
			this.onResume();
			// Pages take the theme's text colour only when built: rebuild them on the song shown.
			setFontSize(AppSettings.fontSize);

			SharedPreferences.Editor editor = PreferenceManager
					.getDefaultSharedPreferences(this).edit();
			editor.putInt("fontcolor", 1);
			editor.putBoolean("daynight", true);
			editor.commit();

		} catch (Exception ex) {
		}
	}

	/**
	 * Stores the size together with AppSettings.fontStyle, refreshes colours, saves "fontsize",
	 * shows the number in the panel and rebuilds the pager on the same page. The theme methods
	 * call it with the current size: for example, 18 is saved again unchanged, and only the page
	 * rebuild has an effect.
	 */
	private void setFontSize(int fontSize) {

		try {

			int position = 0;

			int savedFontStyle = AppSettings.fontStyle;

			// apply the chosen font size if it is at least 12
			if (fontSize >= 12) {
				settings.setFontSize(this, fontSize, savedFontStyle);

				this.onResume();

				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(this).edit();
				editor.putInt("fontsize", fontSize);
				editor.commit();
				
				fontSizeNewText.setText("" + fontSize);
				
				
				if (songPager != null) {
					
						// setAdapter starts the pager over, so the current page index is read
						// first and restored right after.
						position = songPager.getCurrentItem();
						
					
					songPager.setAdapter(pagerAdapter);
					songPager.setCurrentItem(position);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Logs an ad-request action through AppSettings.actionLogger unless ads are disabled or no
	 * logger is set. It runs when the settings panel opens and on every page change.
	 */
	private void showAd() {

		try {

			
			if (AppSettings.adsDisabled) {
				return;
			}
			ActionLogger logger = AppSettings.actionLogger;
			if (logger != null) {
				
				logger.log((new ActionLogBuilder.AdRequestBuilder()).build());
			}

		} catch (Exception ex) {
		}
	}
	
	/**
	 * Raises AppSettings.fontSize by 2 and applies it the same way as setFontSize, but with this
	 * activity's fontStyle field. For example, 28 becomes 30 and is applied, while at 30 the sum
	 * 32 is over the limit and nothing changes. The panel's OK button calls it.
	 */
	private void increaseFontSize() {

		try {
			
			int position = 0;
			int settingsFontSize = AppSettings.fontSize + 2;

			// increase font size, up to 30
			if (settingsFontSize <= 30) {
				settings.setFontSize(this, settingsFontSize, fontStyle);

				this.onResume();
				
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				editor.putInt("fontsize", settingsFontSize);
				editor.commit();
				
				fontSizeNewText.setText("" + settingsFontSize);
				
				if (songPager != null) {
					
						position = songPager.getCurrentItem();
						
					
					songPager.setAdapter(pagerAdapter);
					songPager.setCurrentItem(position);
				}
				
				
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	 /**
	  * Builds the drawer data: for each group index j it queries book j + 1 and stores that book's
	  * titles under key j. A null cursor leaves that key absent. Any exception ends the loop,
	  * keeping the groups loaded so far.
	  */
	 private void loadSongs(){
  	   try{
  	   
  	   int x; 
  	   groupNames = new ArrayList<String>((groupTitles).length);
  	   
  	   for(x=0;x<groupTitles.length;x++)
  	   {
  		  
   		groupNames.add(groupTitles[x]);
  		 

  	   }
  	 childItems = new HashMap<String, List<String>>((groupNames).size());
  	   
  	   for(int j=0;j<groupNames.size();j++)
  	   {
  		    loadedBook = j+1;
  		    loadedChapter =loadedBook;
  		    
  		    Cursor cursor = songDatabase.getSongsByBook(loadedBook);
  	   
  		    String title= "";
 			List<String> titles = new Vector<String>();
			 
 			if (cursor != null) {
				 // Recreated for each book, so it only ever holds the IDs of the book just
				 // queried.
				 songIds = new Vector<Integer>(cursor.getCount());

				if (cursor.moveToFirst()) {
					do {
						// Titles are trimmed, each "<br>" becomes a space and each '$' a comma.
						// For example, "Song<br>One$ two" becomes "Song One, two".
						title = cursor.getString(cursor.getColumnIndex("Title")).trim().replace("<br>"," ").replace('$', ',');
						
						titles.add(title);
						songIds.add(cursor.getInt(cursor.getColumnIndex("ID")));

					} while (cursor.moveToNext());
				}
				// Each book's cursor is closed before the next book is queried.
				cursor.close();

				Log.d("listName2", titles.size()+"    "+groupNames.get(j));
				
				for(int l=0; l<titles.size(); l++)
				{
					Log.d("listName", titles.get(l));
				}
							
	  	  	 // Adding child data
	       	 childItems.put(j+"", titles);
 			}
       	     	     	
  	   }
  	   
  	   }
  	   catch(Exception e)
  	   {
  		   e.printStackTrace();
  	   }
     }
	
	/**
	 * Starts another Latest_SongsActivity on top of this one. The group index becomes the 1-based
	 * book in "pos" and "flag", and the child index the song in "pos1". For example, group 1,
	 * child 4 opens book 2 at its fifth song. No "songpos" is sent, so the new screen's total
	 * comes from songCounts.
	 */
	private void openSongActivity(int groupPosition, int childPosition) {

		int book = (groupPosition + 1);

		Bundle bundle = new Bundle();
		bundle.putInt("pos", book);
		bundle.putInt("pos1", childPosition);
		bundle.putInt("flag", book);		

		Intent intent = (new Intent(this, Latest_SongsActivity.class))
				.putExtras(bundle);
		startActivity(intent);
		
	}
	 
	 /**
	  * Reloads all drawer data from the database on every call. It paints the list black in mode 1
	  * or white in mode 0, and in mode 2 the background is not changed. It then attaches a fresh
	  * adapter and child-click listener.
	  */
	 private void setupDrawerList( int songNameIndex, int i) {

			        loadSongs();
			        
		if(AppSettings.themeMode == 1)
		{
				drawerList.setBackgroundColor(Color.parseColor("#000000"));
		}
		else if(AppSettings.themeMode == 0)
		{
				drawerList.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
				 
				 expandableAdapter = new LatestSongsAdapter(this, R.layout.list_view_item_row, groupNames, childItems, songCounts);
				 drawerList.setAdapter(expandableAdapter);
			     drawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			            @Override
			            public boolean onChildClick(ExpandableListView parent, View v,
			                    int groupPosition, int childPosition, long id) {

			            	try {					
								openSongActivity(groupPosition, childPosition);
			            	} catch (Exception ex) {
			            		ex.printStackTrace();
			            	}
							// Returning false reports the click as not handled to
							// ExpandableListView.
							return false;
			            }
			             
			        });
							
		
	 }
	 
	/**
	 * Shows the settings overlay and wires its controls on every opening, each set call replacing
	 * the listener from the last opening. It disables the arrows and the settings button, labels
	 * the panel according to unicodeMode, and sets up the font bar, brightness bar, day-night
	 * switch, night toggle, reset button and three theme buttons. Tapping the tick image hides the
	 * panel again.
	 */
	public void showSettingsPanel() {		 
			 
			 leftNavEnabled = false;
			 rightNavEnabled = false;
			
				 nextLayout.setEnabled(false);
				 prevLayout.setEnabled(false);
			 settingButton.setEnabled(false);	
			 				 
				 settingsLayout.setVisibility(View.VISIBLE);
				 settingsLayout.startAnimation(showAnimation);
				 
				 
				 fontLabel = findViewById(R.id.txt_font);
				 fontSizeNewText = findViewById(R.id.txt_font_new);				 

				 TextView settingsText = findViewById(R.id.fonttxt1);
				 TextView readingText = findViewById(R.id.Reading1);

					// In unicodeMode the labels come from string resources in the default
					// typeface. Otherwise, fixed strings are passed through TextConverter and
					// shown in AppSettings.typeface.
					if (AppSettings.unicodeMode == true) {
						settingsText.setText(TextConverter.convert(getResources()
								.getString(R.string.fontsize)));
						settingsText.setTypeface(Typeface.DEFAULT);
						readingText.setText(TextConverter.convert(getResources()
								.getString(R.string.nightmode)));
						readingText.setTypeface(Typeface.DEFAULT);
						fontLabel.setText(TextConverter.convert("\u00ab\u00a8\u00c1\u00f4\u00d2"));
						fontLabel.setTypeface(Typeface.DEFAULT);

					} else {
						settingsText.setText(TextConverter.convert("\u00b1\u00d8\u00f2\u00be\u00a2\u00fd \u00ab\u00c7\u00d7"));
						settingsText.setTypeface(AppSettings.typeface);
						readingText.setText(TextConverter.convert("\u00fe\u00c3\u00c5\u00a2\u00f8 \u00c0\u00ca\u00ec\u00b8"));
						readingText.setTypeface(AppSettings.typeface);
						fontLabel.setText(TextConverter.convert("\u00ab\u00a8\u00c1\u00f4\u00d2 "));
						fontLabel.setTypeface(AppSettings.typeface);

					}
				 
         fontSizeNewText.setText(""+AppSettings.fontSize);				 

				 cancelButton = findViewById(R.id.btn_cancel);
				 okButton = findViewById(R.id.btn_ok);
				 
				 cancelButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancel only records pendingAction, while OK below also applies a
							// 2-point font increase.
							pendingAction = 11;
							
						}
					});
					
					okButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							pendingAction = 11;
							  increaseFontSize();
							
						}
					});
					
					
					
					// The bar's progress is the font size itself. The listener below only records
					// the value, and the size is applied when the finger lifts.
					fontSeekBar = findViewById(R.id.fontbar);	
					fontSeekBar.setProgress(AppSettings.fontSize);
					fontSeekBar.setMax(30);
					fontSizeNewText.setText(""+AppSettings.fontSize);
					fontSizeNewText.setTextSize(AppSettings.fontSize);
					      fontSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
									try {

										setFontSize(fontProgress);
										fontSizeNewText.setText(""+fontProgress);
										fontSizeNewText.setTextSize(fontProgress);
										
										
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									
								}
								
								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {
									
								}
								
								@Override
								public void onProgressChanged(SeekBar seekBar, int progress,
										boolean fromUser) {
									try {
										

										// font size never goes below 14
										if(progress<=14){
											fontProgress=14;
										}
										else{
											fontProgress=progress;
										}
										
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									
								}
							});     

					    // The 0–255 range matches SCREEN_BRIGHTNESS. The bar starts at the system
					    // value, or at the field's current value if the setting cannot be read.
					    final SeekBar brightnessBar = findViewById(R.id.brightbar);				   

					       try{     
					    	    contentResolver= this.getContentResolver();
								window = this.getWindow();
								
								brightnessBar.setMax(255);
								brightnessBar.setKeyProgressIncrement(1);
								try{
					    	    brightness = android.provider.Settings.System.getInt(contentResolver,android.provider.Settings.System.SCREEN_BRIGHTNESS); } catch (Settings.SettingNotFoundException e) {
								Log.e("Error", "Cannot access system brightness");
								e.printStackTrace();
							}
								brightnessBar.setProgress(brightness);
		    	    
		    	    
			    	     brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
								
								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {
				    	    try {
								
								    	        	// Settings.System.canWrite tells whether this app
								    	        	// may change system settings. If it may not, the
								    	        	// permission screen opens, a toast explains why and
								    	        	// the value is not saved.
								    	        	if (Settings.System.canWrite(getApplicationContext())) {
								    	        		saveBrightness();       
								    	        	}		    	        		
								    	        		else {
								    	            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
								    	            intent.setData(Uri.parse("package:" + getPackageName()));
								    	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								    	            startActivity(intent);
								    	            Toast.makeText(Latest_SongsActivity.this,"Enable App Permission to access the Mobile brightness",Toast.LENGTH_LONG).show();
									    	     	 
								    	        	}
				      
				        			} catch (Exception ex) {
				        				ex.printStackTrace();
				        			}
								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {
									
								}

								

								@Override
								public void onProgressChanged(SeekBar seekBar, int progress,
										boolean fromUser) {
										// brightness never goes below 20
										if(progress<=20){
											brightness=20;
										}
										else{
											brightness=progress;
										}	
								}
								
								// Writes the system brightness and also sets the window's
								// screenBrightness as a 0–1 fraction, so this screen changes at
								// once. For example, 128 gives 128/255f, about 0.50.
								public void saveBrightness() {
									
									Settings.System.putInt(contentResolver,Settings.System.SCREEN_BRIGHTNESS,brightness);
									WindowManager.LayoutParams layoutparams =window.getAttributes();
									layoutparams.screenBrightness = brightness/ 255f;
									window.setAttributes(layoutparams);
									Settings.System.putInt(getContentResolver(),
											Settings.System.SCREEN_BRIGHTNESS, brightness);
								}
							});

			 } catch (Exception ex) {
	  	        	ex.printStackTrace();
	  	        }  
		
			// The switch starts from the "daynight" flag that setDayMode and setNightMode save.
			boolean daynight = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("daynight", false);

			dayNightSwitch.setChecked(daynight);

			dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// After the mode changes, the fixed views are recoloured here too, and
							// then the pager is rebuilt on the current page.
							if (isChecked) {
								setNightMode();
							} else {
								setDayMode();
							}
							
								
								if (AppSettings.themeMode == 1) {
									titleNumText.setTextColor(ContextCompat
											.getColor(Latest_SongsActivity.this,
													R.color.white));
									lineView.setBackgroundColor(ContextCompat
											.getColor(Latest_SongsActivity.this,
													R.color.white));
									 titleText.setTextColor(Color.parseColor("#FFFFFF")); 
									 titleText.setBackgroundColor(Color.parseColor("#000000"));
									 songPager.setBackgroundColor(Color.parseColor("#000000"));
									 actionBarLayout.setBackgroundColor(Color.parseColor("#000000"));

								} else if (AppSettings.themeMode == 0) {
									titleNumText.setTextColor(ContextCompat
											.getColor(Latest_SongsActivity.this,
													R.color.black));
									lineView.setBackgroundColor(ContextCompat
											.getColor(Latest_SongsActivity.this,
													R.color.black));
									 titleText.setTextColor(Color.parseColor("#000000")); 
									 titleText.setBackgroundColor(Color.parseColor("#FFFFFF"));
									 songPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                      actionBarLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));									

								}
							

								if (songPager != null) {
									int position = songPager.getCurrentItem();
									songPager.setAdapter(pagerAdapter);
									songPager.setCurrentItem(position);
								}

							
						}
					});

			// The three theme buttons are looked up before the panel can be touched. setDayMode,
			// setNightMode and setDefaultMode change their selected state.
			defaultButton = findViewById(R.id.btn_default);
			dayButton = findViewById(R.id.btn_day);
			nightButton = findViewById(R.id.btn_night);		
			
			boolean daynight1 = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getBoolean("daynight", false);
			// Drives the same two modes as the switch, but without the extra recolouring and pager
			// rebuild.
			nightToggle = findViewById(R.id.Nighttglbtn);
			nightToggle.setChecked(daynight1);
			nightToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					if (isChecked) {

						setNightMode();
					} else {
						setDayMode();
					}
				}
			});

			fontSizeText = findViewById(R.id.fontsizetext);

			defaultTextButton = findViewById(R.id.btn_defaulttxts);
			// Resets the size to 14. It spins the icon half a turn, saves 14 with fontStyle, and
			// moves the font bar, whose listener then only sets fontProgress to 14. It also
			// updates both labels, refreshes colours, stores "fontsize" and rebuilds the pager on
			// the current page.
			defaultTextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Animation anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
							0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					anim.setDuration(400);
					// Keeps the icon turned 180 degrees after the animation ends.
					anim.setFillAfter(true);
					anim.setInterpolator(new LinearInterpolator());
					defaultTextButton.startAnimation(anim);
					
					settings.setFontSize(Latest_SongsActivity.this, 14, fontStyle);
						
					fontSeekBar.setProgress(14);
                    fontSizeText.setText("14");
                    fontSizeText.setTextSize(14);
                    fontSizeNewText.setText(""+14);
					
					Latest_SongsActivity.this.onResume();
			SharedPreferences.Editor editor = PreferenceManager	.getDefaultSharedPreferences(Latest_SongsActivity.this).edit();
			editor.putInt("fontsize", 14);
			editor.commit();
				
					if (songPager != null) {
						
						int position = songPager.getCurrentItem();
				
						songPager.setAdapter(pagerAdapter);
						songPager.setCurrentItem(position);
				
					}
				}
			});
			
			// Preselects the stored mode's button. A themeMode other than 0, 1 or 2 leaves none
			// selected.
			if (AppSettings.themeMode == 0) {
				dayButton.setSelected(true);
			} else if (AppSettings.themeMode == 1) {
				nightButton.setSelected(true);
			} else if (AppSettings.themeMode == 2) {
				defaultButton.setSelected(true);
			}

			dayButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					setDayMode();

				}
			});

			nightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					setNightMode();

				}
			});
			
			defaultButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					setDefaultMode();

				}
			});	
					
			// Closing with the tick hides the panel and re-enables the pager, both arrows and the
			// settings button.
			ImageView tickImage = findViewById(R.id.tick_img);
			tickImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					settingsLayout.setVisibility(View.GONE);
					settingsLayout.startAnimation(hideAnimation);
					 leftNavEnabled = true;
					 songPager.setEnabled(true);
					 nextLayout.setEnabled(true);
					 prevLayout.setEnabled(true);
					 settingButton.setEnabled(true);	
					 
				}
			});
			showAd();
		
	}
	
	
	 /**
	  * Loads book `book` and shows song `page`. Titles, IDs and texts are read row by row into
	  * parallel lists, and the heading comes from R.array.songslist at book - 1. The counter, the
	  * pager setup and the heading each sit in their own try, so a failure in one still lets the
	  * others run. The pager opens on startPage, which onCreate also passes as page.
	  */
	 public void showSong(int page, int book) {
	   		  // This local array shadows the groupTitles field and is read from the same resource.
	   		  String groupTitles[] = getResources().getStringArray(R.array.songslist);
            
		    		 try{ 
		    			 String title = groupTitles[book - 1];
		    		 
		    		 groupTitleText.setText(TextConverter.convert(title)); 
		    		 
		    		 }catch(Exception ex){
		    
		    			 ex.printStackTrace();
		    		 }  
	   		  
	   	  
            songCursor = songDatabase.getSongsByBook(book);
  	  	    String songTitle= "";
			 List<String> titles = new Vector<String>();
			 List<String> songTexts = new Vector<String>();
			 
			if (songCursor != null) {
				 songIds = new Vector<Integer>(songCursor.getCount());

					if (songCursor.moveToFirst()) {
						do {
							songTitle = songCursor.getString(songCursor.getColumnIndex("Title")).trim().replace("<br>"," ").replace('$', ',');
							titles.add(songTitle);
							songIds.add(songCursor.getInt(songCursor.getColumnIndex("ID")));
							String songText = songCursor.getString(songCursor.getColumnIndex("Songs"));
							// The text keeps its line breaks as "<br/>" for Html.fromHtml, turns
							// '$' into ',' and "<b>" into two spaces, and is trimmed. For example,
							// "a$b<br><b>c" becomes "a,b<br/>  c".
							songTexts.add(songText.replace("<br>", "<br/>").replace('$', ',').replace("<br>", "<br/>").replace('$', ',').trim().replace("<b>", "  ").replace('$', ',').replace("<br>", " ").replace('$', ','));

						} while (songCursor.moveToNext());
					}				
				}

	              try{
	                 
	            	// Converts the 0-based page to the 1-based number shown, so page 4 displays as
	            	// 5.
	            	currentSongIndex = page+1;
					// This overwrites the "songpos" value read from the intent whenever book is in
					// range.
					songTotal = songCounts[book-1];
					songNumber = Integer.parseInt(songTotal);
	                
			    // A null or empty cursor leaves titles empty, so get throws here and the counter
			    // below is not set.
			    titleText.setText(TextConverter.convert(titles.get(page)));   
			    
			    try {
			    titleNumText.setText(currentSongIndex +"/"+songTotal);
			    } catch (Exception ex) {
		            ex.printStackTrace();
			    }
	              }catch(Exception ex){
	            	  ex.printStackTrace();
	              }
		    
		        
				try {
					

					songPager = findViewById(R.id.new_viewpager);				
					pagerAdapter = new SongPagerAdapter(this, songTexts);	
					songPager.setAdapter(pagerAdapter);				

                     titleText.setText(TextConverter.convert(titles.get(startPage)));
					 songPager.setCurrentItem(startPage); 
		
					songPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {
							
						}
									

						@Override
						public void onPageSelected(int position) {
							
									titleText.setText(TextConverter.convert(titles.get(position)));
									// Updates the counter for each selected page. For example,
									// position 4 in book 2 shows "5 / 60".
									titleNumText.setText((position+1) +" / "+ songTotal);
								
							 if (AppSettings.themeMode == 1) {
									titleText.setTextColor(Color.parseColor("#FFFFFF"));
									titleNumText.setTextColor(ContextCompat.getColor(Latest_SongsActivity.this,R.color.white));
									
								} else if (AppSettings.themeMode == 0) {
									titleNumText.setTextColor(ContextCompat
											.getColor(Latest_SongsActivity.this,
													R.color.black));
									titleText.setTextColor(Color.parseColor("#000000"));
									
								}								
								
						// An ad request is logged on every page change.
						showAd();										
						}

						@Override
						public void onPageScrollStateChanged(int state) {						
						}
					});
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	     }
     
	 
	 
	/**
	 * Result code 5 carries a 1-based "index" extra that is turned into a page index, so 3 shows
	 * page 2. A missing extra gives -2, which is ignored. A null intent throws, and the exception
	 * is swallowed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			super.onActivityResult(requestCode, resultCode, intent);
			if (resultCode == 5) {
				int pageIndex = intent.getIntExtra("index", -1) - 1;
				if (pageIndex >= 0) {
					songPager.setCurrentItem(pageIndex);
				}
			}
		} catch (Exception ex) {			
		}
	}			
	@Override
	public void onBackPressed() {
  // Back closes one layer at a time. The settings panel goes first and takes the drawer list with
  // it, then the drawer list alone. The activity finishes only when neither is visible.
  if ( settingsLayout.getVisibility() == View.VISIBLE) {
        	
        	settingsLayout.setVisibility(View.GONE);
        	settingsLayout.startAnimation(hideAnimation);

        	expandableLayout.setVisibility(View.GONE);
        	songPager.setEnabled(true);
			 nextLayout.setEnabled(true);
			 prevLayout.setEnabled(true);
			 settingButton.setEnabled(true);
			 return;
        } else
        {
        } 
  	
    if (expandableLayout.getVisibility() == View.VISIBLE) {
    	
    	expandableLayout.setVisibility(View.GONE);
       	// Re-enables the drawer icon when the drawer list is closed with Back.
       	navDrawerIcon.setEnabled(true);
       
    } else
    {
       super.onBackPressed();
    }    
	}
    
	/**
	 * Looks up the views, opens the database and reads the extras before calling showSong, which
	 * needs songDatabase and the title, counter and heading views. It then loads the banner,
	 * applies theme colours and wires the drawer icon, the arrows and the settings button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_songs_activity);
		songPager = findViewById(R.id.new_viewpager);
		titleText = findViewById(R.id.title_txt);
		toolbar = findViewById(R.id.new_toolbar);
		drawerList = findViewById(R.id.left_drawer);
		lineView = findViewById(R.id.line_view);
		setToolbar(toolbar);
		leftRightArrowLayout = findViewById(R.id.songs_leftright_arow);
		groupTitleText = findViewById(R.id.title_txt1);
		settingButton = findViewById(R.id.setting_btn);
		appBarLayout = findViewById(R.id.new_appbar_layout);
		prevLayout = findViewById(R.id.prev_rlayout);
		nextLayout = findViewById(R.id.next_rlayout);
		titleNumText = findViewById(R.id.title_num);
		topLayout = findViewById(R.id.new_top_layout);
		actionBarLayout = findViewById(R.id.action_bar_layout);
		navDrawerIcon = findViewById(R.id.nav_drawer_icon);
		drawerLayout = findViewById(R.id.songs_drawer_layout);
		expandableLayout = findViewById(R.id.inflatedexpandable_layout);
		settingsLayout = findViewById(R.id.inflatedsettingslayout);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
		dayNightSwitch = findViewById(R.id.switchButton);
		
		try {
			songDatabase = new BibleDatabase(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		groupTitles=getResources().getStringArray(R.array.songslist);		
		
		// When the intent carries no extras, getExtras() returns null and this line throws outside
		// any try.
		bookNumber = getIntent().getExtras().getInt("pos");
		startPage = getIntent().getExtras().getInt("pos1");
        flag = getIntent().getExtras().getInt("flag",-1);
        songTotal = getIntent().getExtras().getString("songpos");
         
       
       try {			
			   showSong(startPage, bookNumber);
	    
		    } catch (Exception ex) {
			ex.printStackTrace();  }		
		
		
		try {
			adLayout = findViewById(R.id.linear_ad);
			// bannerMode "1" picks the primary banner, and any other value picks the secondary
			// one.
			if (AppSettings.bannerMode.equalsIgnoreCase("1")) {
				AppSettings.loadPrimaryBanner(this, adLayout, AppSettings.primaryBannerUnit,
						AppSettings.bannerSize);
			} else {
				AppSettings.loadSecondaryBanner(this, adLayout, AppSettings.secondaryBannerUnit,
						AppSettings.bannerSize);
			}
		} catch (Exception ex) {		  
		        ex.printStackTrace();
		}

	    try {

			// Uses the same colour scheme as onResume: white text on black in mode 1, black on
			// white in mode 0.
			if (AppSettings.themeMode == 1) {

				titleText.setTextColor(Color.parseColor("#FFFFFF"));
				titleNumText.setTextColor(ContextCompat
						.getColor(Latest_SongsActivity.this, R.color.white));
				lineView.setBackgroundColor(ContextCompat.getColor(
						Latest_SongsActivity.this, R.color.white));
				titleText.setBackgroundColor(Color.parseColor("#000000"));
				songPager.setBackgroundColor(ContextCompat.getColor(Latest_SongsActivity.this,R.color.black));
				actionBarLayout.setBackgroundColor(ContextCompat.getColor(Latest_SongsActivity.this,R.color.black));

			} else if (AppSettings.themeMode == 0) {
				titleNumText.setTextColor(ContextCompat.getColor(
						Latest_SongsActivity.this, R.color.black));
				lineView.setBackgroundColor(ContextCompat.getColor(
						Latest_SongsActivity.this, R.color.black));
				 titleText.setTextColor(Color.parseColor("#000000")); 
				 titleText.setBackgroundColor(Color.parseColor("#FFFFFF"));
				 songPager.setBackgroundColor(ContextCompat.getColor(Latest_SongsActivity.this,R.color.white));
				 actionBarLayout.setBackgroundColor(ContextCompat.getColor(Latest_SongsActivity.this,R.color.white));

			}
			
	    }catch (Exception ex) {
	    	ex.printStackTrace();
		}
	    
	    navDrawerIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				expandableLayout.setVisibility(View.VISIBLE);
				// Shows the drawer list and rebuilds its data from the database on every tap.
				setupDrawerList(startPage, bookNumber);		
							
				
			}
		});	    
		
		getResources().getStringArray(R.array.songslist);
		
		// Steps back one song. At position 0 the request for -1 is clamped by ViewPager to 0.
		prevLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
			
			
					if (pagerAdapter == null) {
						return;
					}

					if (songPager == null) {
						return;
					}

					int position = songPager.getCurrentItem();

					if (position >= 0) {
								songPager.setCurrentItem(position -1);
								// Because getItemPosition returns POSITION_NONE, this call makes
								// the pager drop and re-create its pages.
								pagerAdapter.notifyDataSetChanged();
		
					}

				} catch (Exception ex) {
					ex.printStackTrace();

				}

			}
		});

		nextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {

					if (pagerAdapter == null) {
						return;
					}

					// position is always below the count, so the check below passes even on the
					// last page, where ViewPager clamps position + 1 to the last index.
					int pagerAdapterCount = pagerAdapter.getCount();

					if (songPager == null) {
						return;
					}

					int position = songPager.getCurrentItem();

					if (pagerAdapterCount >= position) {

						try {
							songPager.setCurrentItem(position + 1);
							pagerAdapter.notifyDataSetChanged();

						
						} catch (Exception ex) {
							ex.printStackTrace();
		
						}
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		

		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSettingsPanel();
			}
		});
		

		
	}

	/**
	 * Releases the song cursor and the database when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {			
			songCursor.close();
			songDatabase.close();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Re-applies theme colours to the fixed views. It runs on a normal resume and is also called
	 * directly by the theme and font methods. It looks titleText up again each time.
	 */
	@Override
	public void onResume() {
		try {
			super.onResume();
			
			titleText = findViewById(R.id.title_txt);
			
			if (AppSettings.themeMode == 1) {

				lineView.setBackgroundColor(ContextCompat.getColor(
						Latest_SongsActivity.this, R.color.white));
				titleText.setTextColor(Color.parseColor("#FFFFFF"));
				titleText.setBackgroundColor(Color.parseColor("#000000"));
				songPager.setBackgroundColor(Color.parseColor("#000000"));
                actionBarLayout.setBackgroundColor(Color.parseColor("#000000"));
				titleNumText.setTextColor(ContextCompat
						.getColor(Latest_SongsActivity.this, R.color.white));

			} else if (AppSettings.themeMode == 0) {
				
				titleText.setTextColor(Color.parseColor("#000000"));
				lineView.setBackgroundColor(ContextCompat.getColor(Latest_SongsActivity.this,R.color.black));
				titleText.setBackgroundColor(Color.parseColor("#FFFFFF"));
				songPager.setBackgroundColor(Color.parseColor("#FFFFFF"));
                actionBarLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

				titleNumText.setTextColor(ContextCompat.getColor(Latest_SongsActivity.this,R.color.black));

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Holds one page per song text. Each page is inflated fresh with the current AppSettings
	 * colour and size, so giving the pager a new adapter restyles the song on screen.
	 */
	private class SongPagerAdapter extends PagerAdapter {

		Context context;
		List<String> pages;
		LayoutInflater inflater;
        String currentText;
		
		public SongPagerAdapter(Context context, List<String> texts) {
			this.context = context;
			this.pages = texts;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the page view returned by instantiateItem, so the layout's root must
			// be a LinearLayout for this cast.
			container.removeView((LinearLayout) object);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every existing page counts as gone after notifyDataSetChanged, so the pager rebuilds
			// each one with the current settings.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View itemView = inflater.inflate(
					R.layout.new_viewpageradapter_layout, container, false);

			TextView textview = itemView.findViewById(R.id.new_viewpaeradapter_txt);
			currentText = pages.get(position);
			currentText.replace("<br>", "<br/>");
			currentText.replace("$", "  ,");		

			try {

				if (AppSettings.themeMode == 1) {
					textview.setTextColor(Color.WHITE);

				} else if (AppSettings.themeMode == 0) {
					textview.setTextColor(Color.BLACK);

				}

				// The size is taken in scaled pixels, so it follows the user's system text
				// scaling.
				textview.setTextSize(TypedValue.COMPLEX_UNIT_SP,AppSettings.fontSize);
			
				// Html.fromHtml turns "<br/>" into line breaks, and String.valueOf keeps only the
				// plain text before TextConverter is applied.
				textview.setText(TextConverter.convert(String.valueOf(Html
						.fromHtml(currentText))));

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			
			container.addView(itemView);

			return itemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key object, so identity is the
			// test.
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}	
	
}
