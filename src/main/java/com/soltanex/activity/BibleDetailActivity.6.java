package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;
import util.AppSettings;
import util.TextConverter;
import base.BaseActivity;

/**
 * Displays the verses in a ViewPager, with a slide-in settings panel for
 * font size, theme and screen brightness.
 */
public class BibleDetailActivity extends BaseActivity implements TextToSpeech.OnUtteranceCompletedListener {
	/**
	 * Public book id; the font reset handler passes it to appSettings.setFontSize along with the
	 * new size of 16.
	 */
	public int bookId;
	Button actionButton2,backButton,okButton;
	/**
	 * Holds the font size picked on the font seek bar, not a chapter. onProgressChanged keeps it
	 * at 12 or more, and onStopTrackingTouch applies it.
	 */
	private int chapterIndex;
	int chapterIndex2;
	int colorIndex;
	Boolean dirty,loaded;
	TextView headerText,titleText,titleText2,statusText;
	private TextView titleText3;
	LinearLayout contentLayout,contentLayout2;
	ImageView backImage,backIcon;
	CustomSpinner chapterSpinner,bookSpinner;
	ImageButton defaultButton,darkButton,dayButton;
	Boolean pendingFlag;
	/**
	 * When true, the next showFontSettings call clears it, calls hideControls and rebinds the
	 * pager adapter before the panel opens.
	 */
	Boolean needsReload;
	RelativeLayout bodyLayout,bookLayout,nextLayout,prevLayout;
	public int lastPagePosition;
	ListView  verseList;
	ImageButton resetFontButton;
	Switch dayNightSwitch;
	ToggleButton nightToggle;
	Toolbar toolbar;
	private FloatingActionButton fab,actionFab7;
	/**
	 * actionsEnabled is false while the settings panel is open and is set back to true only by the
	 * backIcon close handler.
	 */
	boolean actionsEnabled,busy;
	BiblePagerAdapter pagerAdapter;
	ViewPager viewPager;
	View backgroundView;
	/**
	 * The show and hide animations are played on backgroundView, so both must be set before
	 * showFontSettings or the close handler runs.
	 */
	private Animation panelShowAnim;
	private Animation panelHideAnim;
	AppSettings appSettings;
	/**
	 * window, contentResolver and brightness are filled in by showFontSettings and read later by
	 * the brightness slider's change(). brightness uses the system scale of 0 to 255.
	 */
	private  Window window;
	private ContentResolver contentResolver ;
	private int brightness;
    
    /**
     * Any exception from the pager, including a NullPointerException when viewPager is not yet
     * set, is printed and ignored, so a failed jump leaves the page unchanged.
     */
    public void goToPage(int pageNumber){
    	try{
    		viewPager.setCurrentItem(pageNumber);
    	}
    	catch (Exception e) {
		e.printStackTrace();
    	}
    }
    /**
     * Opens the settings panel and wires every control in it. Each call looks up the views again
     * and installs new listeners, which replace any listeners left from an earlier call.
     */
    @SuppressLint("SetTextI18n")
    public void showFontSettings( ){
        // The reading controls behind the panel are disabled so taps cannot reach them while it is
        // open. The close handler enables the same set again.
        actionsEnabled = false;
        busy  = false;
        chapterSpinner.setEnabled(false);
        bookSpinner.setEnabled(false);
        verseList.setEnabled(false);
        actionButton2.setEnabled(false);
        nextLayout.setEnabled(false);
        prevLayout.setEnabled(false);
        backImage.setEnabled(false);
        // The panel is made visible before panelShowAnim starts further down, so the animation is
        // actually seen.
        backgroundView.setVisibility(View.VISIBLE);
        // Turns the back icon from 180 to 0 degrees about its centre over 200 ms. setFillAfter
        // keeps the final angle, and the close handler plays the reverse turn from 0 to 180.
        RotateAnimation anim = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200L);
        anim.setFillAfter(true);
        anim.setInterpolator(new LinearInterpolator());
        backIcon.startAnimation(anim);

		try {
			if (needsReload) {
				needsReload = false;
				hideControls();
				if(viewPager != null){
					viewPager.setEnabled(true);
					// ViewPager.setAdapter rebuilds all pages, so they pick up new settings, and
					// resets the position. The current index is saved first and restored so the
					// reader stays on the same page.
					int cp=viewPager.getCurrentItem();
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(cp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		backgroundView.startAnimation(panelShowAnim);
			titleText = (TextView) findViewById(R.id.txt_font);
			titleText2 = (TextView) findViewById(R.id.txt_font_new);
			titleText2.setTypeface(AppSettings.fontSizeTypeface);
        TextView fontTxtView1=(TextView) findViewById(R.id.fonttxt1);
        TextView nightTxtView1=(TextView) findViewById(R.id.Reading1);
        TextView deviceTextView=(TextView) findViewById(R.id.Device);
        deviceTextView.setTypeface(Typeface.DEFAULT);
			// With useUnicode set, each label string goes through TextConverter.convert and is
			// shown in the default typeface. Otherwise the raw resource string is shown in
			// AppSettings.typeface.
			if(AppSettings.unicodeMode){
                fontTxtView1.setText(TextConverter.convert(getResources().getString(R.string.fontsize)));
                fontTxtView1.setTypeface(Typeface.DEFAULT);
                nightTxtView1.setText(TextConverter.convert(getResources().getString(R.string.nightmode)));
                nightTxtView1.setTypeface(Typeface.DEFAULT);
                titleText.setText(TextConverter.convert(getResources().getString(R.string.settings)));
                titleText.setTypeface(Typeface.DEFAULT);
            }
		else {
				fontTxtView1.setText(getString(R.string.fontsize));
				fontTxtView1.setTypeface(AppSettings.typeface);
				nightTxtView1.setText(getString(R.string.nightmode));
				nightTxtView1.setTypeface(AppSettings.typeface);
				titleText.setText (getString(R.string.settings));
				titleText.setTypeface(AppSettings.typeface);
			}
			TextView fontsizetxt = (TextView) findViewById(R.id.fontsizetext);
			fontsizetxt.setTypeface(AppSettings.fontSizeTypeface);
			// Prefixing an empty string turns the int size into text for setText.
			titleText2.setText("" + AppSettings.fontSize);
			backButton = (Button) findViewById(R.id.btn_cancel);
			okButton = (Button) findViewById(R.id.btn_ok);
		    backButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	             public void onClick(View v) {
	        		// Cancel only sets colorIndex to 11. OK does the same and then calls
	        		// increaseFontSize.
	        		colorIndex = 11;
	            }
	     });
	       okButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	             public void onClick(View v) {
	        		colorIndex = 11;
	        		increaseFontSize();
	            }
	     });
		    SeekBar sb = (SeekBar) findViewById(R.id.fontbar);
			// The stored size is set as progress before the maximum becomes 30. The shown size and
			// the preview text size use AppSettings.fontSize as it is.
			sb.setProgress(AppSettings.fontSize);
			sb.setMax(30);
			fontsizetxt.setText("" + AppSettings.fontSize);
			fontsizetxt.setTextSize(AppSettings.fontSize);
			
			// onProgressChanged only records the size while dragging, and onStopTrackingTouch
			// applies it once on release. Example: dragging to 8 stores 12, and releasing calls
			// applyFontSize(12) and shows the preview at 12 sp.
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					try {
						applyFontSize(chapterIndex);
						 // fontsizetxt is a local captured by this anonymous listener, so it must
						 // stay effectively final.
						 fontsizetxt.setText("" + chapterIndex);
							fontsizetxt.setTextSize(chapterIndex);
						 
						}
						catch (Exception e) {
						e.printStackTrace();
						}
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Font size never goes below 12
					if (progress <= 12) {
                        chapterIndex = 12;
                    } else {
                        chapterIndex = progress;
                    }
				}
			});

        // Both the switch and the toggle further down read their start state from the "daynight"
        // preference, which is false when it is absent. The switch is checked before this call
        // attaches its listener.
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean isDayNight = mSharedPreferences.getBoolean("daynight",false);
        dayNightSwitch.setChecked(isDayNight);
        dayNightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The colours below follow AppSettings.themeMode as it stands after setNightTheme or
                // setDayTheme. 1 paints the views black with white text, and 0 does the reverse.
                // Any other value changes no colours, but the pager is still rebuilt.
                if(b){
                    setNightTheme();
                }else {
                    setDayTheme();
                }
                try {
                    if(AppSettings.themeMode == 1){
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        ImageView btn = (ImageView) findViewById(R.id.setting_btn);
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                    } else if (AppSettings.themeMode == 0) {
                        headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
                        statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
                        RelativeLayout rl = (RelativeLayout) findViewById(R.id.relver);
                        ImageView btn = (ImageView) findViewById(R.id.setting_btn);
                        // Only the day branch tints the settings button and resets the relver
                        // background drawable.
                        btn.setBackgroundColor(Color.parseColor("#d2e6ff"));
                        rl.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
                    }
                    // Rebuilding the pager lets the visible pages redraw in the new theme, and
                    // keeping the index holds the reader's place.
                    int cp=viewPager.getCurrentItem();
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(cp);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
		
		 final SeekBar brightBar = (SeekBar) findViewById(R.id.brightbar);
		 try {
			 contentResolver = getContentResolver();
			 window =getWindow();
			 // A maximum of 255 with a key step of 1 lines the slider up one to one with the
			 // system brightness scale.
			 brightBar.setMax(255);
			 brightBar.setKeyProgressIncrement(1);
			
			try {
				// Get the current system brightness
				brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				// Log the case it couldn't be retrieved
				Log.e("Error", "Cannot access system brightness");
				e.printStackTrace();
			}
			brightBar.setProgress(brightness);    
	
			brightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					try {
						// Check if the WRITE_SETTINGS permission is granted or not
						if (Settings.System.canWrite(getApplicationContext())) {
							change();
						} else {
							// Request the WRITE_SETTINGS permission
							Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + BibleDetailActivity.this.getPackageName()));
							// FLAG_ACTIVITY_NEW_TASK is added to the intent that opens the system
							// write-settings screen.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							Toast.makeText(BibleDetailActivity.this,"Enable App Permission to access the Mobile brightness",Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Brightness never goes below 20
			if (progress <= 20) {
                        brightness = 20;
                    }
					else {
                        brightness = progress;
                    }
				}

				// Writes the system brightness and also overrides this window's brightness. The
				// window wants a fraction from 0 to 1, so a value of 128 becomes 128 / 255, about
				// 0.502. The float cast avoids integer division, which would give 0 for anything
				// under 255.
				public void change() {
					// Apply the  brightness change to the system
					Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
					
					// Set the screen brightness using the brightness variable value (0 to 255)
					WindowManager.LayoutParams params = window.getAttributes();
					params.screenBrightness = brightness / (float)255;
					window.setAttributes(params);
					
					Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS,brightness);
				}
			});
			
		 }
		 catch (Exception e) {
				e.printStackTrace();
			} 
		defaultButton = (ImageButton) findViewById(R.id.btn_default);
		dayButton = (ImageButton) findViewById(R.id.btn_day);
		darkButton = (ImageButton) findViewById(R.id.btn_night);
		resetFontButton = (ImageButton) findViewById(R.id.btn_defaulttxts);
		// The night toggle mirrors the switch above: same preference, same theme calls and same
		// recolouring. Both controls are wired, so either one can change the theme.
		boolean isNightToggled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("daynight", false);
		nightToggle = (ToggleButton) findViewById(R.id.Nighttglbtn);
		nightToggle.setChecked(isNightToggled);
		nightToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					setNightTheme();
				}else {
					setDayTheme();
				}
				try {
					// theme 1 paints the pager, bodies and header black with white text. Theme 0
					// paints them white with black text and restyles the settings button and
					// relver. Other values only rebuild the pager.
					int theme = AppSettings.themeMode;
					if(theme == 1){
						viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
					} else if (theme == 0) {
						headerText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						headerText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						statusText.setTextColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.black));
						statusText.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						bodyLayout.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						viewPager.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						contentLayout2.setBackgroundColor(ContextCompat.getColor(BibleDetailActivity.this, R.color.white));
						RelativeLayout rl = (RelativeLayout) findViewById(R.id.relver);
						ImageView btn = (ImageView) findViewById(R.id.setting_btn);
						btn.setBackgroundColor(Color.parseColor("#d2e6ff"));
						rl.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.roundedcornerblue));
					}
					int cp=viewPager.getCurrentItem();
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(cp);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		// Resets the font size to 16. The icon turns 0 to 180 degrees over 400 ms, and the slider,
		// preview text and title label are set to 16. The size is saved through appSettings and
		// under the "fontsize" preference, and the pager is rebuilt on its current page.
		resetFontButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RotateAnimation resetAnim = new RotateAnimation(0f, 180f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				resetAnim.setDuration(400L);
				resetAnim.setFillAfter(true);
				resetAnim.setInterpolator(new LinearInterpolator());
				resetFontButton.startAnimation(resetAnim);
				colorIndex = 11;
				// Restore the default font size of 16
				sb.setProgress(16);
				fontsizetxt.setText("16");
				fontsizetxt.setTextSize(16f);
				appSettings.setFontSize(BibleDetailActivity.this, 16, bookId);
				titleText2.setText("" + 16);
				// Calls this activity's onResume directly rather than waiting for the lifecycle to
				// do so.
				BibleDetailActivity.this.onResume();
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(BibleDetailActivity.this).edit();
				editor.putInt("fontsize", 16);
				// commit writes the preference synchronously, so the new size is stored before the
				// pager below is rebuilt.
				editor.commit();
				if(viewPager != null){
					int cp=viewPager.getCurrentItem();
					viewPager.setAdapter(pagerAdapter);
					viewPager.setCurrentItem(cp);
				}
			}
		});
		// Mark the button of the current theme as selected
		int theme = AppSettings.themeMode;
		if (theme == 0) {
			dayButton.setSelected(true);
		} else if (theme == 1) {
			darkButton.setSelected(true);
		} else if (theme == 2) {
			defaultButton.setSelected(true);
		}
		// These three buttons call the theme setters only. Unlike the switch and toggle, they do
		// not recolour views or rebuild the pager.
		dayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDayTheme();
			}
		});
		darkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNightTheme();
			}
		});
		defaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefaultTheme();
			}
		});
		// Closes the panel. It hides backgroundView, plays panelHideAnim, enables the controls
		// disabled on open and turns the icon back from 0 to 180 degrees. busy is not reset here.
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Hide the settings panel and enable the controls again
					backgroundView.setVisibility(View.GONE);
					backgroundView.startAnimation(panelHideAnim);
					actionsEnabled = true;
					chapterSpinner.setEnabled(true);
					bookSpinner.setEnabled(true);
					verseList.setEnabled(true);
					actionButton2.setEnabled(true);
					nextLayout.setEnabled(true);
					prevLayout.setEnabled(true);
					backImage.setEnabled(true);
					RotateAnimation closeAnim = new RotateAnimation(0f, 180f,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					closeAnim.setDuration(200L);
					closeAnim.setFillAfter(true);
					closeAnim.setInterpolator(new LinearInterpolator());
					backIcon.startAnimation(closeAnim);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
