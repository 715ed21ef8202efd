/*
 * Shows song lyrics sorted into numbered groups: a drawer lists the groups, a spinner lists the
 * song titles of the current group, and a ViewPager holds the chosen song's text. The intent
 * extras "flag", "pos1", "pos" and "songpos" pick the starting group, the song index, the group
 * passed to showSelectedSong, and the song count shown in the header. initViews calls
 * showSongList, loadSongPages and showSelectedSong in that order; the shared songIds list maps
 * spinner and page positions to song IDs and must be filled before loadSongPages reads it. A
 * settings overlay opened by openSettings changes font size, screen brightness and the day, night
 * or default theme. It saves them to the default shared preferences and reapplies colours by
 * calling onResume directly.
 */
package com.soltanex.activity;

import app.adapter.BookSelectAdapter;
import app.adapter.ThemedArrayAdapter;
import base.BaseActivity;
import base.DrawerToggle;
import app.database.BibleDatabase;
import util.AppSettings;
import util.TextConverter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

@SuppressLint("NewApi")
public class SongsActivity extends BaseActivity {
	/**
	 * Content resolver and window used by the brightness bar; both are set only when openSettings
	 * runs.
	 */
	private ContentResolver cResolver;
	private Window window;
	/**
	 * System brightness on the 0–255 scale, read when the overlay opens and raised to at least 20
	 * as the bar moves.
	 */
	private int brightness;
	DrawerToggle drawerToggle;
	boolean swipeEnabled = true;	
		
	/**
	 * Cursor behind the current group's title list; it is closed whenever a new one replaces it,
	 * and again in onDestroy.
	 */
	private Cursor listCursor;
    /**
     * Cursor behind the song text or title lookup; it follows the same close-on-replace rule as
     * listCursor.
     */
    private Cursor songCursor;
	private ListView drawerList;
    private BibleDatabase database;
    String[] encodedLabels = {"dfhgif","fhjbgojbh g","jgubhgufhbufol"};
	private DrawerLayout drawerLayout;
	/**
	 * One-based group number from the "flag" extra, or -1 when the extra is missing.
	 */
	public int flag;
	/**
	 * Zero-based index of the starting song within its group, taken from the "pos1" extra.
	 */
	private int startPosition;
    /**
     * The "pos" extra, which initViews passes to showSelectedSong as the group number.
     */
    private int position;
    
    /**
     * One-based number of the group on screen; showSongList sets it to book+1, and the page
     * listener passes sectionIndex-1 back to showSongList.
     */
    private int sectionIndex;
    ImageButton dayButton;
	ViewPager viewPager;

    /**
     * Counts spinner selection events so the spinner listener can skip the first one. It is only
     * ever incremented, so only the first event in the activity's life is skipped.
     */
    int selectionCount = 0;

    boolean controlsEnabled = true;

    View settingsLayout;
    private Animation showAnimation;
    private Animation hideAnimation;

    private int fontProgress;

	/**
	 * Song IDs of the current group in spinner order; spinner positions and page positions both
	 * index into this list.
	 */
	List<Integer> songIds;
	SongPagerAdapter pagerAdapter;

	public int resultCodeSix = 6;
	public int resultCodeSeven = 7;
	public int resultCodeEight = 8;
	public int resultCodeNine = 9;
	public int resultCodeTen = 10;
	public int resultCodeEleven = 11;
    /**
     * One-based number of the current song, shown in the header as "(n/total)".
     */
    int displayNumber;
    /**
     * Song count of the current group as text, from the "songpos" extra or the drawer's table;
     * songTotalNumber holds the parsed value.
     */
    String songTotal;
    int songTotalNumber;
    
	Toolbar toolbar;
	RelativeLayout arrowLayout;
	TextView titleText;
	ImageButton settingButton;
	TextView subtitle;
    TextView subtitleSongs, songsText;
	/**
	 * Equals the result code that onActivityResult compares against as the literal 5.
	 */
	public int resultCodeBase = 5;
	Spinner spinner;
	
	RelativeLayout prevLayout;
	RelativeLayout nextLayout;
	RelativeLayout upLayout;
	
	ImageButton defaultButton,defaultTextButton;
	
	int sdkVersion = Build.VERSION.SDK_INT; 

    AppSettings settings = AppSettings.getInstance();

    public int fontStyle;
    Button cancelButton;
    Button okButton;
    ToggleButton nightToggle;
    Switch nightSwitch;

	/**
	 * Switches to the day theme (mode 0). It marks only the day button, repaints through onResume
	 * and stores the choice.
	 */
	private void setDayMode() {
		try {
			loadConstants();

			if (!dayButton.isSelected()) {
				defaultButton.setSelected(false);

				dayButton.setSelected(true);
				nightButton.setSelected(false);
			}

            // Mode 0 makes onResume paint the subtitles black and the drawer list white.
            settings.setThemeMode(this, 0);
			onResume();
			
			// Write finally to settings
			SharedPreferences sharedPreferences = 
			    PreferenceManager.getDefaultSharedPreferences(this);
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			// "fontcolor" mirrors the theme number. "daynight" false is what the night switch and
			// toggle read the next time the overlay opens.
			editor.putInt("fontcolor", 0);
			editor.putBoolean("daynight", false);
			editor.commit(); 
		} catch (Exception e) {
		}
	}

	/**
	 * Switches to the default theme (mode 2). It does not touch "daynight", so the night switch
	 * and toggle keep showing the last day or night choice.
	 */
	private void setDefaultMode() {
		try {
			loadConstants();

			if (!defaultButton.isSelected()) {
				defaultButton.setSelected(true);
				dayButton.setSelected(false);
				nightButton.setSelected(false);
			}

            // Mode 2 makes onResume use the default_color text colour and the default_bg drawer
            // colour.
            settings.setThemeMode(this, 2);
			onResume();
			
			// Write finally to settings
			SharedPreferences sharedPreferences = 
			    PreferenceManager.getDefaultSharedPreferences(this);
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			editor.putInt("fontcolor", 2);
			
			editor.commit(); 
		} catch (Exception e) {
		}
	}

	/**
	 * Switches to the night theme (mode 1) and stores "daynight" as true, so the night switch and
	 * toggle start checked the next time the overlay opens.
	 */
	private void setNightMode() {		
		try {
			loadConstants();

			if (!nightButton.isSelected()) {
				defaultButton.setSelected(false);
				dayButton.setSelected(false);

				nightButton.setSelected(true);
			}

            settings.setThemeMode(this, 1);
			onResume();
			
			// Write finally to settings
			SharedPreferences sharedPreferences = 
			    PreferenceManager.getDefaultSharedPreferences(this);
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			
			editor.putInt("fontcolor", 1);
			editor.putBoolean("daynight", true);
			editor.commit(); 
		}
		catch(Exception e) {
		}
		
	}
	
    private void loadConstants() {	
    	try {
            int defaultFontSize = AppSettings.defaultFontSize;
    	}
    	catch(Exception e) {
    		
    	}
    }

	
	ImageButton nightButton;
	TextView settingsTitle;
	TextView fontSizeText;
    
	/**
	 * Builds the drawer toggle on the toolbar and replaces its animated indicator with a fixed
	 * list icon. A tap on that icon opens or closes the left drawer.
	 */
	private void setupDrawer() {

		drawerToggle = new DrawerToggle(this, drawerLayout,
                toolbar, R.string.app_name, R.string.app_name);

        drawerToggle.syncState();

        // With the drawer indicator disabled, the toolbar navigation tap reaches this listener, so
        // the open and close toggling is done here by hand.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);
                else 
                    drawerLayout.openDrawer(Gravity.LEFT);
				
			}
		});
		 
		drawerToggle.setDrawerIndicatorEnabled(false);
		drawerToggle.setHomeAsUpIndicator(R.drawable.listicon_selector) ;	

    }

    // Applies a font size chosen on the seek bar; sizes below 12 are ignored
    private void applyFontSize(int fontSize) {
		try {
			int defaultSize = AppSettings.defaultFontSize;

			// The seek bar already raises low values to 12, so on that path this check always
			// passes. Other callers below 12 change nothing, including the label and the
			// preference.
			if (fontSize >= 12) {
	    		settings.setFontSize(this, 
	    				fontSize, 
	    				this.fontStyle);
	    		
	    		// Calling onResume directly reapplies theme colours and refreshes the drawer list
	    		// after the size change.
	    		onResume();
	    		
	    		// Write finally to settings
				SharedPreferences sharedPreferences = 
				    PreferenceManager.getDefaultSharedPreferences(this);
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				
				editor.putInt("fontsize", fontSize);
				editor.commit();
				
				fontSizeText.setText("" + fontSize);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Raises the stored font size by 2 while the result stays at most 30. For example, 28 becomes
     * 30, while at 30 the sum 32 is rejected and nothing changes.
     */
    private void increaseFontSize() {
		try {
			int fontSize = 
					AppSettings.fontSize+2;

			if (fontSize <= 30) {
	    		settings.setFontSize(this, 
	    				fontSize, 
	    				this.fontStyle);
	    		
	    		onResume();
	    		
	    		// Write finally to settings
				SharedPreferences sharedPreferences = 
				    PreferenceManager.getDefaultSharedPreferences(this);
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				
				editor.putInt("fontsize", fontSize);
				editor.commit();
				
				fontSizeText.setText("" + fontSize);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Binds the header, navigation and spinner views, reads the intent extras and then loads the
	 * list, the pages and the header. Any exception ends the remaining steps and is only logged.
	 */
	private void initViews() {
		try {

            String[] strarray = getResources().getStringArray(R.array.songslist);

            songsText = findViewById(R.id.songs);

			subtitleSongs= findViewById(R.id.title_sub_songs);

            showAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_show);
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.popup_hide);
			
			prevLayout= findViewById(R.id.prev_rlayout);
			nextLayout= findViewById(R.id.next_rlayout);
			upLayout= findViewById(R.id.uplayout);

            settingsLayout = findViewById(R.id.inflatedsettingslayout);
			

			nightSwitch = findViewById(R.id.switchButton);

            try {
    			database = new BibleDatabase(SongsActivity.this);
        	}
        	catch(IOException e) {
        		e.printStackTrace();
        	}


			// getExtras() returning null throws here, and the outer catch then skips everything
			// that follows.
			position = getIntent().getExtras().getInt("pos");
			startPosition = getIntent().getExtras().getInt("pos1");
            // Converts the zero-based start index to the one-based number shown in the header; for
            // example, pos1 2 is shown as song 3.
            displayNumber = startPosition + 1;
			flag = getIntent().getExtras().getInt("flag",-1);
            sectionIndex = flag;
			
			toolbar = findViewById(R.id.toolbar);
			if (toolbar != null) {
	            setupToolbar(toolbar);		         
	            toolbar.setNavigationIcon(R.drawable.listicon_selector);            
	        }
            
            subtitle= findViewById(R.id.title_sub);
            TextView songspgtitle = findViewById(R.id.songsPg);

            // In unicode mode the resource text goes through TextConverter before display;
            // otherwise it is shown as stored, in the app typeface.
            if (AppSettings.unicodeMode) {


                songspgtitle.setTypeface(AppSettings.typeface);
                songspgtitle.setText(TextConverter.convert(getString(R.string.songs_tamil)));

            }
            else {

                songspgtitle.setTypeface(AppSettings.typeface);
                songspgtitle.setText(getString(R.string.songs_tamil));
            }

            titleText = findViewById(R.id.title);
            titleText.setTypeface(AppSettings.typeface, Typeface.BOLD);

            settingButton = findViewById(R.id.setting_btn);
            settingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openSettings();
                }
            });
	        
	        Log.d("SongsActivity-Entered", "in");
			
			if (!AppSettings.unicodeMode) {
				subtitle.setTypeface(AppSettings.typeface);
			}

            subtitleSongs.setTypeface(AppSettings.typeface);


            // flag is one-based, so flag 2 selects strarray[1]. With the default flag of -1 the
            // index is -2 and throws, ending initViews.
            subtitle.setText(strarray[flag - 1]);

			if(AppSettings.unicodeMode==false) {
				titleText.setTypeface(AppSettings.typeface,Typeface.BOLD);
			}
			
			if(AppSettings.unicodeMode) {
				titleText.setText(TextConverter.convert(strarray[flag - 1]));
			}
			else {
				titleText.setText(strarray[flag - 1]);
			}


			
			// The same setting button is looked up again, and the listener set below replaces the
			// one set earlier.
			spinner = findViewById(R.id.spinner);
			
			settingButton = findViewById(R.id.setting_btn);
			
			// Resets every control to enabled, matching the state that closing the settings
			// overlay restores.
			spinner.setEnabled(true);
			subtitle.setEnabled(true);
			nextLayout.setEnabled(true);
			prevLayout.setEnabled(true);
			settingButton.setEnabled(true);
			
			settingButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
                    openSettings();
				}
			});
			
			songTotal = getIntent().getExtras().getString("songpos");
			// A non-numeric "songpos" extra throws NumberFormatException and ends initViews.
			songTotalNumber =Integer.parseInt(songTotal);
			
			// Moves one page back. At page 0 the request is for -1, and ViewPager clamps
			// out-of-range items into its page range.
			prevLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if (pagerAdapter != null && viewPager != null ){
							int count = viewPager.getCurrentItem();
							if(count>=0)
							{
								viewPager.setCurrentItem(count-1);
								// Because getItemPosition returns POSITION_NONE, this makes the
								// pager rebuild every page it keeps.
								pagerAdapter.notifyDataSetChanged();
							}
						}
					}
					catch(Exception e) {
						e.printStackTrace();
					}									
				}

            });
			
			// Moves one page forward; the numOfPages check passes for any current item, so the
			// pager's own clamping sets the limit.
			nextLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if (pagerAdapter != null) {
							int numOfPages=pagerAdapter.getCount();

	                        if (viewPager != null) {
	                            final int count = viewPager.getCurrentItem();

	                            // Check if there can be more pages available
	                            if (numOfPages >= count) {
	                                try {
	                                    viewPager.setSelected(true);
	                                    viewPager.setCurrentItem(count+1);
	                                    pagerAdapter.notifyDataSetChanged();
	                                }
	                                catch(Exception e) {
	                                    e.printStackTrace();
	                                }
	                            }
	                        }
						}
                    } catch (Exception e) {
                    }

                }
            });
			
			//----------- SpinnerGeneration-------------//
			if (flag>0 ){				
				// Only runs for a valid flag. It converts the one-based flag to the zero-based
				// index that showSongList expects, fills songIds and selects the start song in the
				// spinner.
				showSongList(flag-1,startPosition);
			}
			
		    // Needs songIds and the spinner adapter from showSongList, since it indexes songIds
		    // and reads the spinner's selected title.
		    loadSongPages(flag ,startPosition);
		    // Reloads songIds for the group in "pos" and rewrites both headers from that group's
		    // song at startPosition.
		    showSelectedSong(position,startPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Result code 5 carries a one-based "index" extra that becomes a spinner position: index 3
	 * selects position 2. A missing extra gives -1, so -2, and nothing is selected.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			if (resultCode == 5){
				int selectedPosition = data.getIntExtra("index",-1);
				// Get Select postion
				int position = selectedPosition -1 ;
				if(position>=0) {
					spinner.setSelection(position);
				}
			}
		} catch (Exception e) {
		}

	}
	 
    
	/**
	 * Back first closes an open settings overlay and re-enables the controls that openSettings
	 * disabled; only when the overlay is hidden does the activity handle back normally.
	 */
	@Override
    public void onBackPressed() {
		if (settingsLayout.getVisibility() == View.VISIBLE) {
			settingsLayout.setVisibility(View.GONE);
			settingsLayout.startAnimation(hideAnimation);
			
			subtitle.setEnabled(true);
			viewPager.setEnabled(true);
			spinner.setEnabled(true);
			nextLayout.setEnabled(true);
			prevLayout.setEnabled(true);
			settingButton.setEnabled(true);
			
		}
		else {	
			super.onBackPressed();
		}

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
    } 
	
	/**
	 * Sets the layout and fills views through initViews, then builds the group drawer. initViews
	 * runs before viewPager is assigned here, which is why loadSongPages looks the pager up
	 * itself.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		try {
            setContentView(R.layout.activity_songs);

			// Inflate the common items
			try {
				initViews();
	
			} catch (Exception e) {
				 e.printStackTrace();
			}

			viewPager = findViewById(R.id.songs_viewpager);
			arrowLayout = findViewById(R.id.songs_leftright_arow);
			viewPager = findViewById(R.id.songs_viewpager);
				

			drawerLayout =
					 findViewById(R.id.drawer_relativelayout);

			drawerList = findViewById(R.id.left_drawer);

            final String[] mBookNames = getResources().getStringArray(
                    R.array.songslist);
			
			// Only themes 0 and 1 set a drawer colour here; for theme 2 the colour is set later by
			// onResume.
			switch (AppSettings.themeMode){
				case 0:
					drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.white));				
					break ;
				case 1:
					drawerList.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
					break ;	
				default:
					break;				
			}
			
			//Book Selector Adapter	 
			BookSelectAdapter bookSelectorAdapter = 
					new BookSelectAdapter(
					this, R.layout.list_view_item_row, mBookNames,0);

			drawerList.setAdapter(bookSelectorAdapter);

			drawerList.setOnItemClickListener(new DrawerItemClickListener());
	 	    
			setupDrawer();

			// Registering the toggle lets it track the drawer's open and close state.
			drawerLayout.addDrawerListener(drawerToggle);
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Handles a tap on a group in the drawer: it closes the drawer, sets the group's song count
	 * and shows that group's list from its first song.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

	    	if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
	    	
	    	
			try {
				
				// Fixed song counts per group, indexed by drawer position; for example, position 1
				// gives "60". A position past the ninth entry throws, and the exception is only
				// logged.
				String songTotals[] = { "37","60","46","73","49","41","16","24","27"};
		 
				songTotal = songTotals[position];
				songTotalNumber = Integer.parseInt(songTotal);
                // A new group always starts at its first song, so the header counter restarts at
                // 1.
                displayNumber = 1;
				showSongList(position,0);
	
			} catch (Exception e) {
				e.printStackTrace();
			}
	           
	       }
	    
	         
	}

	/**
	 * Fills the spinner with the titles of the zero-based group book and rebuilds songIds in the
	 * same order. It then selects selectPostion unless that is -1. Called from the main thread,
	 * runOnUiThread runs the body at once, so songIds is ready when the caller continues.
	 */
	private void showSongList(final int book,final int selectPostion) {
		try {


            runOnUiThread(new Runnable() {
				
				@Override
				public void run() {

                    // Stores the group as one-based, the numbering the database lookup and
                    // loadSongPages use.
                    sectionIndex = book+1;

                    loadConstants();

                    String[] strarray = getResources().getStringArray(R.array.songslist);
					if(AppSettings.unicodeMode==true) {
						titleText.setText(TextConverter.convert(strarray[book]));
					}
					else {
						titleText.setText(strarray[book]);
					}					
					
					// The previous list cursor is closed only after the new one is fetched, and
					// the field then owns the new cursor.
					Cursor cursor = database.getSongsByBook(sectionIndex);
					if (listCursor != null)
						listCursor.close();
					listCursor = cursor;
					
					// Both lists are sized from the cursor count, so a null cursor from the
					// database throws here, before the null check below.
					List<String> songstitle = new Vector<String>(
							listCursor.getCount());

					songIds =  new Vector<Integer>(
							listCursor.getCount());

					if (cursor != null) {
						
						try {
							songIds.clear();
						}catch(Exception e) {
							
						}
							
						// Each row's title has its ends trimmed, each "<br>" turned into a space
						// and each "$" into a comma. For example, "Song<br>One$ Two" becomes "Song
						// One, Two".
						if (cursor.moveToFirst() != false) {
							if (cursor.getCount() > 0) { 
								do {
									String title = cursor.getString(cursor.getColumnIndex("Title")).
											trim().replace("<br>", " ");
									title = title.replace('$', ',');
									songstitle.add(title);
									songIds.add(cursor.getInt(cursor.getColumnIndex("ID")));									
							    	} while (cursor.moveToNext());   
							}						
						}						
						
					}
			        // Creating adapter for spinner
                    Context context = SongsActivity.this.getSupportBar().getThemedContext();

				    // The toolbar's themed context makes the spinner rows follow the toolbar theme
				    // rather than the activity theme.
				    ArrayAdapter<String> dataAdapter = new ThemedArrayAdapter(context,
                            R.layout.support_simple_spinner_dropdown_item,
                            android.R.id.text1, songstitle);

                    // Drop down layout style - list view with radio button
				    dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

					// attaching data adapter to spinner
				    spinner.setAdapter(dataAdapter);
				     
				    if (selectPostion != -1) {
                        int pageCount = selectionCount;
                        spinner.setSelection(selectPostion);
				    }
				    
				    // The listener is replaced on every call. It turns a user's spinner choice
				    // into a page rebuild through loadSongPages for the current sectionIndex.
				    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						public void onItemSelected(AdapterView<?> parent, View view,
								final int position, long id) {

                            selectionCount++;

							// The first selection event is skipped, since initViews already builds
							// the pages itself.
							if (selectionCount>1) {
								try {

									Log.d("position Spinner",""+position);
									
						            runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
                                            loadSongPages(sectionIndex,position);
										}
									});										
								}
								catch(Exception e) {
									e.printStackTrace();
								}
							}
						}

						public void onNothingSelected(AdapterView<?> arg0) {
							
						}
					});
					
				
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads songIds for group book and writes the title of the song at selectPostion into both
	 * headers. The song text it reads is not displayed.
	 */
	private void showSelectedSong(final int book,final int selectPostion) {
		try {

			Cursor cursor = database.getSongsByBook(book);
			if (listCursor != null)
				listCursor.close();
			listCursor = cursor;
			
			final List<String> songstitle = new Vector<String>(
					listCursor.getCount());

			songIds = new Vector<Integer>(
					listCursor.getCount());

			if (cursor != null) {
				
				try {
					songIds.clear();
				}catch(Exception e) {
					
				}
									
				// Called on the main thread, this runnable runs immediately, so songIds is filled
				// before the get below.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (cursor.moveToFirst() != false) {
							if (cursor.getCount() > 0) { 
								do {
									String title = cursor.getString(cursor.getColumnIndex("Title")).
											trim().replace("<br>", " ");
									title = title.replace('$', ',');
									songstitle.add(title);
									songIds.add(cursor.getInt(cursor.getColumnIndex("ID")));	
							    	} while (cursor.moveToNext());   
							}						
						}						
					}
				});		
			}
			
			
			// A selectPostion at or past the group's song count throws here; the catch only logs
			// it and leaves the headers unchanged.
			int selectedSong= songIds.get(selectPostion);
			
			/*************Song Title Cursor********************/
						
			Cursor cursor1 = database.getSongTitles(book,selectedSong);
			if (songCursor != null)
				songCursor.close();
			songCursor = cursor1;
			
			String titleSong = "";
			String strSong = "";
			
			titleSong = cursor1.getString(cursor1.getColumnIndex("Title"));								
			
			strSong = songCursor.getString(songCursor.getColumnIndex("Songs"));
			Log.d("songsActivity strsongs",strSong);
			
			// Turns "<br>" into XHTML-style "<br/>" and "$" into commas, the same cleanup
			// loadSongPages applies before the text reaches Html.fromHtml.
			strSong = strSong.replace("<br>", "<br/>");
							
			strSong = strSong.replace('$', ',');
			
			titleSong = titleSong.replace('$', ',');
			
			titleSong = titleSong.replace('$', ',');				
			
			// In unicode mode the headers use the system bold face instead of the app typeface,
			// since TextConverter output is used there.
			if(AppSettings.unicodeMode==false){
				subtitle.setTypeface(AppSettings.typeface);
				subtitleSongs.setTypeface(AppSettings.typeface);
			}else {
				subtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				subtitleSongs.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			
			if(AppSettings.unicodeMode!=false){		
				subtitle.setText(TextConverter.convert(titleSong));
				// For example, displayNumber 3 with songTotal "37" gives "Title (3/37)".
				subtitleSongs.setText(TextConverter.convert(titleSong + " (" + displayNumber + "/" + songTotal+ ")"));
			}
			else {
				subtitle.setText(titleSong);
				subtitleSongs.setText(titleSong + " (" + displayNumber + "/" + songTotal+ ")");
			}
			
		} catch (Exception e) {
			Log.d("showSelectedSongs",e.toString());
		}
	}
	
	/**
	 * Builds the pager for the song at index selectPostion of one-based group book and updates
	 * both headers. It then wires page swipes back to showSongList so the spinner follows the
	 * pager.
	 */
	private void loadSongPages(final int book,final int selectPostion) {
		try {			
	        String[] strarray = getResources().getStringArray(R.array.songslist);
	        
	        try {
				if(AppSettings.unicodeMode==true) {
					// book is one-based here: book 1 shows strarray[0].
					titleText.setText(TextConverter.convert(strarray[book - 1]));
				}
				else {
					titleText.setText(strarray[book - 1]);
				}					
			
			}catch(Exception e) {
				e.printStackTrace();
	        }
	        
			final Cursor cursor = database.getSongsByBook(this.sectionIndex);
			if (cursor != null)
				cursor.close();
	
			// Looked up here because onCreate assigns viewPager only after initViews has already
			// called this method.
			viewPager = findViewById(R.id.songs_viewpager);

			int pageCurrent = viewPager.getCurrentItem();		
	
			// Maps the spinner position to a song ID; songIds must already hold the current group.
			final int selectedSong= songIds.get(selectPostion);
			// A zero-based position 4 is shown as song 5.
			displayNumber = selectPostion + 1;
			
			/*************Song Title Cursor********************/
			
			String selectedTitle=spinner.getSelectedItem().toString();
					
			final Cursor cursor1 = database.getSongs(book, selectedSong, selectedTitle);
			if (songCursor != null)
				songCursor.close();
			songCursor = cursor1;
			
			final String[] titleSong = {""};
			final String[] strSong = {""};
			
			
			// Runs at once on the main thread. If several rows match, strSong[0] keeps the Songs
			// column of the last row.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (cursor1.moveToFirst() != false) {
						if (cursor1.getCount() > 0) {	
							do {
								strSong[0] = cursor1.getString(cursor1.getColumnIndex("Songs"));;
																
							    } while (cursor1.moveToNext());
						} 
					}					
				}
			});
	
			// A missing text leaves "", and the pager then shows an empty song.
			strSong[0] = strSong[0].replace("<br>", "<br/>");
			
			strSong[0] = strSong[0].replace('$', ',');
			
			titleSong[0] = selectedTitle;
			
			titleSong[0] = titleSong[0].replace('$', ',');
			
			if(AppSettings.unicodeMode==false){
				subtitle.setTypeface(AppSettings.typeface);
				subtitleSongs.setTypeface(AppSettings.typeface);
			}else {
				subtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
				subtitleSongs.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			
			if(AppSettings.unicodeMode!=false){		
				subtitle.setText(TextConverter.convert(titleSong[0]));
				subtitleSongs.setText(TextConverter.convert(titleSong[0] + " (" + displayNumber + "/" + songTotal+ ")"));
			}
			else {
				subtitle.setText(titleSong[0]);				
				subtitleSongs.setText(titleSong[0] + " (" + displayNumber + "/" + songTotal+ ")");
			}
			
			try {
				
				// Each call creates a new adapter, which takes its song count from songIds at this
				// moment.
				pagerAdapter = new SongPagerAdapter(this, strSong[0]);
				// Removes listeners left by earlier calls, so only the listener added below reacts
				// to page changes.
				viewPager.clearOnPageChangeListeners();
				viewPager.setAdapter(pagerAdapter);
				// Opens the pager on the selected song's index, so page numbers match spinner
				// positions.
				viewPager.setCurrentItem(selectPostion);
	
	
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Selecting a page calls showSongList, which selects that position in the
						// spinner. The spinner listener then calls loadSongPages, which sets a new
						// adapter and listener for that page.
						viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							
							@Override
							public void onPageSelected(final int position) {
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {

                                        try {
                                            showSongList(sectionIndex-1,position);
                                        }
                                        catch(Exception e) {
                                            e.printStackTrace();
                                        }
									}
								});
							}
							
							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								
							}
							
							@Override
							public void onPageScrollStateChanged(int arg0) {
								
							}
						});
					}
				});
				
			}
			catch(Exception e) {
				e.printStackTrace();
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	    
    /**
     * Releases both cursors and the database. The whole teardown, super.onDestroy included, sits
     * in one try, so an earlier exception skips the rest.
     */
    @Override
	protected void onDestroy() {
    	try {
    		if (listCursor != null)
    			listCursor.close();

			if (songCursor != null)
				songCursor.close();

			database.close();
			
			super.onDestroy();
    	}
    	catch(Exception e) {
    		
    	}

	}
	
	/**
	 * When the drawer toggle consumes the item, an open drawer is closed and the event counts as
	 * handled; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		if (drawerToggle.onOptionsItemSelected(item)) {		

			if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                drawerLayout.closeDrawer(Gravity.LEFT);
		
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	
		}
	
	/**
	 * Reapplies the colours of the current theme. It is also called directly after every theme or
	 * font change, not only by the lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Night mode 1 gets white text, day mode 0 black text and default mode 2 default_color;
		// any other mode leaves the colours unchanged.
		if (AppSettings.themeMode == 1) {
			subtitle.setTextColor(ContextCompat.getColor(SongsActivity.this,R.color.white));
			subtitleSongs.setTextColor(ContextCompat.getColor(SongsActivity.this, R.color.white));
		}
		
		if (AppSettings.themeMode == 0) {
			subtitle.setTextColor(ContextCompat.getColor(SongsActivity.this,R.color.black));
			subtitleSongs.setTextColor(ContextCompat.getColor(SongsActivity.this, R.color.black));
		}
		
		if (AppSettings.themeMode == 2) {
			subtitle.setTextColor(ContextCompat.getColor(SongsActivity.this,R.color.default_color));
			subtitleSongs.setTextColor(ContextCompat.getColor(SongsActivity.this, R.color.default_color));
		}
		
        try {
            int color;

            // The drawer background follows the theme: white for 0, black for 1 and default_bg for
            // any other mode.
            if (AppSettings.themeMode == 0) {
                color = ContextCompat.getColor(SongsActivity.this, R.color.white);
            }
            else if (AppSettings.themeMode == 1) {
                color = ContextCompat.getColor(SongsActivity.this, R.color.black);
            }
            else {
                color = ContextCompat.getColor(SongsActivity.this, R.color.default_bg);
            }

            drawerList.setBackgroundColor(color);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

		// Redraws the rows so the adapter can restyle them for the new theme.
		if(drawerList != null){
			drawerList.invalidateViews();
		}
	}

	/**
	 * Returning null keeps no object across a configuration change.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return null;
	}

    /**
     * Shows the settings overlay and disables the pager, spinner and header controls until the
     * tick image or back closes it. Each call looks the overlay views up again and replaces all of
     * their listeners.
     */
    public void openSettings() {
        controlsEnabled = false;
        swipeEnabled = false;
        viewPager.setEnabled(false);
        spinner.setEnabled(false);

        subtitle.setEnabled(false);
        nextLayout.setEnabled(false);
        prevLayout.setEnabled(false);
        settingButton.setEnabled(false);

        settingsLayout.setVisibility(View.VISIBLE);
        settingsLayout.startAnimation(showAnimation);

        settingsTitle = findViewById(R.id.txt_font);
        fontSizeText = findViewById(R.id.txt_font_new);
        TextView fontTitle = findViewById(R.id.fonttxt1);
        TextView readingTitle = findViewById(R.id.Reading1);

        // Outside unicode mode the labels use the app typeface; in unicode mode they are converted
        // and shown in the default typeface.
        if (AppSettings.unicodeMode==false) {

            fontTitle.setText(getString(R.string.fontsize));
            fontTitle.setTypeface(AppSettings.typeface);

            readingTitle.setText(getString(R.string.nightmode));
            readingTitle.setTypeface(AppSettings.typeface);

            settingsTitle.setText(getString(R.string.settings));
            settingsTitle.setTypeface(AppSettings.typeface);

        }
        else {

            fontTitle.setText(TextConverter.convert(getResources().getString(R.string.fontsize)));
            fontTitle.setTypeface(Typeface.DEFAULT);

            readingTitle.setText(TextConverter.convert(getResources().getString(R.string.nightmode)));
            readingTitle.setTypeface(Typeface.DEFAULT);

            settingsTitle.setText(TextConverter.convert(getResources().getString(R.string.settings)));

            settingsTitle.setTypeface(Typeface.DEFAULT);

        }

        cancelButton = findViewById(R.id.btn_cancel);
        okButton = findViewById(R.id.btn_ok);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // OK raises the font by one 2-point step through increaseFontSize, independent of the bar.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                increaseFontSize();
            }
        });

        // The font bar starts at the stored size and is limited to 30.
        SeekBar seekBarFont = findViewById(R.id.fontbar);

        seekBarFont.setProgress(AppSettings.fontSize);
        seekBarFont.setMax(30);

        fontSizeText.setText("" + AppSettings.fontSize);

        fontSizeText.setTextSize(AppSettings.fontSize);

        seekBarFont.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {

                    // The size is applied only when the finger lifts, using the value clamped in
                    // onProgressChanged.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        try {
                            applyFontSize(fontProgress);

                            // Adjust progress also
                            fontSizeText.setText("" + fontProgress);
                            fontSizeText.setTextSize(fontProgress);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {

                        // Adjust progress also
                        if (progress<=12) {
                            fontProgress = 12;
                        } else {
                            fontProgress = progress;
                        }

                    }

                });


        SeekBar seekBarBright = findViewById(R.id.brightbar);

        try
        {
            cResolver = getContentResolver();
            window = this.getWindow();

            // 255 matches the top of the system brightness scale, and a key press moves the bar
            // one step.
            seekBarBright.setMax(255);
            seekBarBright.setKeyProgressIncrement(1);

            try
            {
                // If the setting cannot be read, brightness keeps its previous value, which starts
                // at 0.
                brightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS); 
            } catch (Settings.SettingNotFoundException e)
            {
                Log.e("Error", "Cannot access system brightness");
                e.printStackTrace();
            }

            seekBarBright.setProgress(brightness);
            seekBarBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // The lowest brightness applied is 20, so releasing the bar at 0 still writes
                    // 20.
                    if (progress<=20)
                        brightness = 20;
                    else
                        brightness = progress;
                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    try {
                        // Writing system settings needs the user's write-settings permission.
                        // Without it, the permission screen for this package opens and a toast
                        // explains why, and the brightness stays as it was.
                        if( Settings.System.canWrite(getApplicationContext())) {
                            applyBrightness();
                        }
                        else {
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                            Toast.makeText(SongsActivity.this, "Enable App Permission to access the Mobile brightness", Toast.LENGTH_LONG).show();
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Writes the clamped value to the system setting and to this window. The window
                // takes a 0–1 fraction, so 128 becomes about 0.502 and 20 becomes about 0.078.
                public void applyBrightness()
                {

                    //Set the system brightness using the brightness variable value
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);

                    //Get the current window attributes
                    WindowManager.LayoutParams layoutpars = window.getAttributes();

                    //Set the brightness of this window
                    layoutpars.screenBrightness = brightness / (float)255;

                    //Apply attribute changes to this window
                    window.setAttributes(layoutpars);

                    Settings.System.putInt(
                            getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS,
                            brightness);
                }
            });
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
	
	// Read night mode from settings
    SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(
    		            getApplicationContext());
    
        // Both the switch and the toggle below start from the stored "daynight" value, so they
        // match the last day or night choice.
        boolean isNightEnabled = sPref.getBoolean("daynight",false);
        nightSwitch.setChecked(isNightEnabled);
           
        // After the theme changes, the subtitles are painted again, white for night and black for
        // day.
        nightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			
			@Override			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					if (isChecked) {
						setNightMode();
					}
					else {
						setDayMode();
					}
				
				try {

                    if (AppSettings.themeMode == 1) {
                            subtitle.setTextColor(ContextCompat.getColor(SongsActivity.this, R.color.white));
                        subtitleSongs.setTextColor(ContextCompat.getColor(SongsActivity.this, R.color.white));
                    } else if (AppSettings.themeMode == 0) {
                            subtitle.setTextColor(ContextCompat.getColor(SongsActivity.this, R.color.black));
                        subtitleSongs.setTextColor(ContextCompat.getColor(SongsActivity.this, R.color.black));
                    }

				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
        
                
        // The three theme buttons act as a one-of-three selector, and setDayMode, setNightMode and
        // setDefaultMode keep exactly one selected.
        defaultButton = findViewById(R.id.btn_default);
		dayButton = findViewById(R.id.btn_day);
		nightButton = findViewById(R.id.btn_night);
		
        // Read night mode from settings
        SharedPreferences sharedPreference = 
        		    PreferenceManager.getDefaultSharedPreferences(
        		            getApplicationContext());
        
       boolean nightEnabled = sharedPreference.getBoolean("daynight",false);
       nightToggle = findViewById(R.id.Nighttglbtn);
       nightToggle.setChecked(nightEnabled);
  
        // The toggle works like the switch: checked calls setNightMode, unchecked calls
        // setDayMode.
        nightToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						setNightMode();
					}
					else {
						setDayMode();
					}

			}
		});
        
        // Resets the font to size 16 and stores it. It skips the 12–30 checks used by the other
        // size paths.
        defaultTextButton = findViewById(R.id.btn_defaulttxts);
        defaultTextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadConstants();

				settings.setFontSize(SongsActivity.this, 
   					16, 
   					fontStyle);
				fontSizeText.setText("" + 16);
				onResume();
				
				// Write finally to settings
				SharedPreferences sharedPreferences = 
				    PreferenceManager.getDefaultSharedPreferences(SongsActivity.this);
				
				SharedPreferences.Editor editor = sharedPreferences.edit();
				
				editor.putInt("fontsize", 16);
				editor.commit(); 

			}
		});
        
		// Marks the button of the stored theme; a mode other than 0, 1 or 2 leaves all three
		// unmarked.
		switch (AppSettings.themeMode){
		case 0:
			dayButton.setSelected(true);
			break;
		case 1:
			nightButton.setSelected(true);
			break;
		case 2:
			defaultButton.setSelected(true);
			break;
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

        // The tick closes the overlay and re-enables the same controls as the back key.
        ImageView tickImage = findViewById(R.id.tick_img);

        tickImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settingsLayout.setVisibility(View.GONE);
                settingsLayout.startAnimation(hideAnimation);

                controlsEnabled = true;
                viewPager.setEnabled(true);
                spinner.setEnabled(true);

                subtitle.setEnabled(true);
                nextLayout.setEnabled(true);
                prevLayout.setEnabled(true);
                settingButton.setEnabled(true);
            }
        });

	}

	/**
	 * Pager adapter that builds its page views from one shared text. Pages are created and removed
	 * on demand by the ViewPager.
	 */
	private class SongPagerAdapter  extends PagerAdapter {

		Context context;
		String text;
		private LayoutInflater inflator;
		// The group's song count when the pages are built; a later group change sets a new adapter.
		private final int songCount = songIds.size();

		/**
		 * text is raw song markup, still containing "<br/>" tags, which instantiateItem passes
		 * through Html.fromHtml.
		 */
		public SongPagerAdapter(Context context,String text) {
				this.context = context;
				this.text= text;
			inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Returning POSITION_NONE tells the ViewPager to treat every kept page as gone, so
		 * notifyDataSetChanged recreates them all.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			// One page per song of the group, each page showing the selected song's whole text.
			// The prev/next buttons and setCurrentItem indexes are bounded by this count, so next
			// stops at the group's last song as prev stops at its first.
			return songCount;
		}

		/**
		 * Each page's key object is its own root view, so a view matches only itself.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Removes the page view that instantiateItem added to the container.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Inflates a page, fills its text view and adds it to the container. The returned view is
		 * also the page's key for isViewFromObject.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Return the widget from a specific view pager
			try {

				View view = inflator.inflate(R.layout.songsviewpagweradapter_layout, container, false);

				final TextView textView = view.findViewById(R.id.songs);
				
							
				// The pager creates pages on the main thread, so this runnable fills the text
				// before the view is added.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// In unicode mode, "$" is turned into commas and the HTML is reduced
							// to plain text before conversion; the second setText replaces the
							// first. Otherwise the HTML is shown as styled text in the app
							// typeface.
							if (AppSettings.unicodeMode) {

                                text = text.replace('$', ',');
								textView.setText(TextConverter.convert(text));
                                textView.setText(TextConverter.convert(Html.fromHtml(text).toString()));
							
								textView.setTypeface(Typeface.DEFAULT);
							}
							else {
                                textView.setText(Html.fromHtml(text));
								
								textView.setTypeface(AppSettings.typeface);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
												
					}
				});
				
				container.addView(view);		
				return view;
			}
			catch(Exception e) {
				e.printStackTrace();
				return container;
			}

		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();		
			
		}	

	}


}
