/*
 * Builds the settings screen and saves each change to the default SharedPreferences as soon as the
 * user makes it. Font size, night mode and the notification flag are also passed to the
 * AppSettings singleton where the code does so. The notification time is stored in preferences and
 * in BibleDatabase, and then a broadcast is sent to AlarmReceiver. Screen brightness is tracked in
 * a field while the seek bar moves and is written to the system setting only when the drag ends.
 * onCreate wires every control, and the listeners do the rest of the work.
 */
package com.soltanex.activity;

import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.soltanex.tamilbiblerc.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import logging.ActionLogBuilder;
import base.BaseActivity;
import util.AppSettings;
import util.TextConverter;
import app.database.BibleDatabase;
import receiver.AlarmReceiver;

public class SettingsActivity extends BaseActivity {
	/**
	 * These start as the current clock time taken in onCreate and are used only as the time
	 * picker's initial position, so the picker opens at now, not at the stored notification time.
	 */
	private int hour;
	private int minute;
	LinearLayout adLayout;
	Button timeButton;

	Button decreaseFontButton, increaseFontButton;
	/**
	 * This field is static, so it outlives the activity that set it; onDestroy clears it only
	 * while it still points at this instance's view.
	 */
	public static TextView fontSizeView;
	ToggleButton nightToggle, notifyToggle;
	ImageButton defaultFontButton;
	AppSettings appConfig = AppSettings.getInstance();
	/**
	 * This is set to 5 in onCreate and passed unchanged to every setFontSize call on this screen.
	 */
	public static int fontOption;
	BibleDatabase database;

	private ContentResolver contentResolver;
	private Window window;
	/**
	 * This holds the level for the next write in the 0–255 range of the system brightness setting.
	 * The seek bar listener raises anything below 20 to 20 before it is stored here.
	 */
	private int brightness;
	boolean dirty = false;

	/**
	 * This undoes useNightMode: theme mode 0, "fontcolor" 0 and "daynight" false. "daynight" is
	 * the key onCreate reads to restore the night toggle.
	 */
	private void useDayMode() {
		try {
			appConfig.setThemeMode(this, 0);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor edit = prefs.edit();
			edit.putInt("fontcolor", 0);
			edit.putBoolean("daynight", false);
			edit.commit();
		} catch (Exception e) {

		}
	}

	/**
	 * This sets theme mode 1 and stores "fontcolor" 1 and "daynight" true. Any exception is
	 * swallowed, so a failure leaves the toggle checked without the mode saved.
	 */
	private void useNightMode() {
		try {
			appConfig.setThemeMode(this, 1);
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor edit = prefs.edit();
			edit.putInt("fontcolor", 1);
			edit.putBoolean("daynight", true);
			edit.commit();
		} catch (Exception e) {

		}
	}

	/**
	 * Only the notification toggle's id is handled. The listener stores its new checked state
	 * under "notify", which onCreate reads with a default of true.
	 */
	OnClickListener notifyClickListener = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.toggleButton1:
				if (((ToggleButton) v).isChecked()) {
					SharedPreferences pref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = pref.edit();
					editor.putBoolean("notify", true);
					editor.commit();
					// onResume is called directly here, not through the lifecycle, right after the
					// commit.
					onResume();
				} else {

					SharedPreferences pref = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					Editor editor = pref.edit();
					editor.putBoolean("notify", false);
					editor.commit();
					onResume();
				}
			}
		}
	};

	/**
	 * Steps the size down by 2 while the result is at least 12, so 16 gives 14, then 12, and then
	 * the size stops changing.
	 */
	private void decreaseFont() {
		try {
			// The size is read from AppSettings.fontSize each time, not from fontSizeView. The
			// "fontsize" preference is written only when the step is accepted.
			int fontTxtSize = AppSettings.fontSize;
			int newSize = fontTxtSize - 2;
			if (newSize >= 12) {
				appConfig.setFontSize(this, newSize, fontOption);
				onResume();
				fontSizeView.setText(newSize + "");
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor edit = prefs.edit();
			edit.putInt("fontsize", newSize);
			edit.commit();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * This mirrors decreaseFont with an upper limit of 30. For example, 28 gives 30, and at 30 a
	 * press would give 32, so the check fails and nothing changes.
	 */
	private void increaseFont() {
		try {
			int fontTxtSize = AppSettings.fontSize;
			int newSize = fontTxtSize + 2;
			if (newSize <= 30) {
				appConfig.setFontSize(this, newSize, fontOption);
				onResume();
				fontSizeView.setText(newSize + "");
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			Editor edit = prefs.edit();
			edit.putInt("fontsize", newSize);
			edit.commit();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Requests one ad unless ads are disabled. It returns early while no ad loader
	 * instance exists. The night toggle calls it before switching modes.
	 */
	private void loadInterstitialAd() {
		try {
			// When adsDisabled is set, the method does nothing; otherwise it builds an entry and
			// logs it through the shared actionLogger.
			if (AppSettings.adsDisabled) {

			} else {
				ActionLogBuilder.Builder adRequest;
				if (AppSettings.adMode.equalsIgnoreCase("1")) {
					adRequest = new ActionLogBuilder.Builder();
					if (AppSettings.actionLogger == null)
						return;
					AppSettings.actionLogger.log(adRequest.build());
				} else {
					adRequest = new ActionLogBuilder.Builder();
					if (AppSettings.actionLogger == null)
						return;
					AppSettings.actionLogger.log(adRequest.build());
				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Each part is zero-padded to two digits, so 7 and 5 give "07:05". The padded strings contain
	 * no format specifiers, so the second format call returns them unchanged.
	 */
	private String formatTime(int hour, int minute) {
		String hourString = "";
		String minuteString = "";
		hourString = String.format("%02d", hour);
		minuteString = String.format("%02d", minute);

		return (String.format(hourString, hour) + ":" + String.format(
				minuteString, minute));
	}

	@Override
	public void onBackPressed() {

		int color = AppSettings.colorIndex;

		super.onBackPressed();
	}

	/**
	 * A newer SettingsActivity may already have stored its own view in the static field, so it is
	 * cleared only when it is still this instance's view.
	 */
	@Override
	public void onDestroy() {
		if (fontSizeView != null && fontSizeView == findViewById(R.id.txt_font_new)) {
			fontSizeView = null;
		}
		super.onDestroy();
	}

	/**
	 * Every control is wired inside one try block. An exception stops the wiring at that point,
	 * and any control wired before it keeps working.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View customView = inflater.inflate(R.layout.titleview_fav, null);

			TextView actionBarTxt = (TextView) customView
					.findViewById(R.id.title);
			adLayout=findViewById(R.id.linear_ad);
			ImageView backImage = (ImageView) customView
					.findViewById(R.id.search_backimg);
			backImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			ImageView dashboardImage = (ImageView) customView
					.findViewById(R.id.search_dashboard);
			dashboardImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
			actionBarTxt.setTextSize(18);
			if (AppSettings.unicodeMode) {

				actionBarTxt.setText(TextConverter.convert(getResources().getString(
						R.string.settings)));
				actionBarTxt.setTypeface(Typeface.DEFAULT);
			} else {
				actionBarTxt.setText(getString(R.string.settings));
				actionBarTxt.setTypeface(AppSettings.typeface);
			}
			getTitleBar().setCustomView(customView);
			getTitleBar().setDisplayShowCustomEnabled(true);
			getTitleBar().setDisplayOptions(19);
			getTitleBar().setDisplayShowTitleEnabled(false);
			ColorDrawable colorDrawable = new ColorDrawable(Color
					.parseColor("#d2e6ff"));
			getTitleBar().setBackgroundDrawable(colorDrawable);

			// Capture our button from layout
			decreaseFontButton = findViewById(R.id.btn_cancel);
			TextView lbl = findViewById(R.id.fonttxt1);
			TextView readlbl = findViewById(R.id.Reading1);
			if (AppSettings.unicodeMode) {

				lbl.setText(TextConverter.convert(getResources().getString(
						R.string.fontsize)));
				lbl.setTypeface(Typeface.DEFAULT);
				readlbl.setText(TextConverter.convert(getResources().getString(
						R.string.nightmode)));
				readlbl.setTypeface(Typeface.DEFAULT);
			} else {
				lbl.setText(getString(R.string.fontsize));
				lbl.setTypeface(AppSettings.typeface);
				readlbl.setText(getString(R.string.nightmode));
				readlbl.setTypeface(AppSettings.typeface);
			}

			defaultFontButton = findViewById(R.id.btn_defaulttxts);
			// This size comes from AppSettings.fontSize, the same source the +/- buttons step
			// from.
			fontSizeView = findViewById(R.id.txt_font_new);
			int fontTxtSize = AppSettings.fontSize;
			fontSizeView.setText(fontTxtSize + "");
			// The reset sets 16 in both AppSettings and preferences. Unlike the +/- buttons it
			// does not call onResume. fontOption is read when the button is clicked, so it is 5 by
			// then even though it is assigned further down.
			defaultFontButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					appConfig.setFontSize(SettingsActivity.this, 16, fontOption);
					fontSizeView.setText(16 + "");
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(SettingsActivity.this);
					Editor edit = prefs.edit();
					edit.putInt("fontsize", 16);
					edit.commit();
				}
			});

			// Capture our button from layout
			increaseFontButton = findViewById(R.id.btn_ok);
			fontOption = 5;

			timeButton = findViewById(R.id.time);
			final Calendar current = Calendar.getInstance();
			hour = current.get(Calendar.HOUR_OF_DAY);
			minute = current.get(Calendar.MINUTE);

			// "06:00" is the default when nothing is stored. Writing the value straight back makes
			// sure the key exists from now on.
			String time = PreferenceManager.getDefaultSharedPreferences(
					getApplicationContext()).getString("notificationtime",
					"06:00");

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			Editor edit = prefs.edit();
			edit.putString("notificationtime", time);
			edit.commit();

			// The stored 24-hour value is shown in 12-hour form, so "18:30" appears as "06:30"
			// followed by the locale's PM marker.
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			Date dt = null;
			try {
				dt = df.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
			final String timeText = sdf.format(dt);

			timeButton.setText(timeText);

			timeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// The last argument, false, opens the picker in 12-hour mode. The chosen
					// values arrive as 0–23 hours anyway.
					new TimePickerDialog(SettingsActivity.this,
							new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker timePicker,
										int selectedHour, int selectedMinute) {
									String timeSet = "";
									// The padded form, such as "07:05", is what gets stored. The
									// unpadded "7:5" built next is used only to make the label,
									// and it parses because the date parser accepts single digits.
									String timeString = formatTime(selectedHour,
											selectedMinute);
									timeSet = selectedHour + ":"
											+ selectedMinute;
									SimpleDateFormat df = new SimpleDateFormat(
											"HH:mm");
									Date dt = null;
									try {
										dt = df.parse(timeSet);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									SimpleDateFormat sdf = new SimpleDateFormat(
											"hh:mm aa");
									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"hh:mm");
									final String timeText = sdf.format(dt);

									// The new time is committed to preferences and saved to the
									// database before AlarmReceiver is broadcast.
									SharedPreferences prefs = PreferenceManager
											.getDefaultSharedPreferences(getApplicationContext());
									Editor editor = prefs.edit();
									editor.putString("notificationtime",
											timeString);
									editor.commit();
									try {
										database = new BibleDatabase(SettingsActivity.this);
									} catch (IOException e) {
										e.printStackTrace();
									}
									database.saveLocalNotificationTime(timeString);
									// The intent names AlarmReceiver directly, and the null
									// permission means no receiver permission is required.
									Intent myIntent = new Intent(
											SettingsActivity.this,
											AlarmReceiver.class);
									sendBroadcast(myIntent, null);
									timeButton.setText(timeText);

								}
							}, hour, minute, false).show();

				}
			});

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// Notifications count as on when nothing has been stored yet, and night mode counts as
			// off.
			boolean notifyNews = sharedPrefs.getBoolean("notify", true);
			boolean nightMode = sharedPrefs.getBoolean("daynight", false);

			nightToggle = findViewById(R.id.Nighttglbtn);

			// The state is set before the listener is attached, so restoring it neither requests an ad nor
			// re-applies the colour mode.
			nightToggle.setChecked(nightMode);
			// Every user change first logs an entry through loadInterstitialAd and then applies
			// the mode that matches the new state.
			nightToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					loadInterstitialAd();
					if (isChecked) {
						useNightMode();
					} else {
						useDayMode();
					}

				}
			});

			notifyToggle = findViewById(R.id.toggleButton1);

			// The order does not matter here: setChecked notifies checked-change listeners, not
			// click listeners, so restoring the state saves nothing.
			notifyToggle.setOnClickListener(notifyClickListener);
			notifyToggle.setChecked(notifyNews);

			SeekBar brightnessBar = findViewById(R.id.brightbar);

			try {

				contentResolver = getContentResolver();
				window = getWindow();
				// Set the seekbar range between 255 and 0
				brightnessBar.setMax(255);
				// Set the increment of seekbar with 1
				brightnessBar.setKeyProgressIncrement(1);

				// If the setting is missing, brightness keeps its default of 0 and the bar starts
				// at 0.
				try {
					brightness = Settings.System.getInt(contentResolver,
							Settings.System.SCREEN_BRIGHTNESS);
				} catch (Settings.SettingNotFoundException e1) {
					Log.e("Error", "Cannot access system brightness");
					e1.printStackTrace();
				}

				// Set the progress of this seekbar as per the system brightness
				// variable
				brightnessBar.setProgress(brightness);

				brightnessBar
						.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
								// Brightness is applied only when the drag ends. Without
								// permission to write system settings, the system's write-settings
								// screen opens for this package instead and nothing is applied.
								try {
									boolean settingsCanWrite = Settings.System
											.canWrite(getApplicationContext());
									if (settingsCanWrite) {
										applyBrightness();
									} else {
										Intent intent = new Intent(
												Settings.ACTION_MANAGE_WRITE_SETTINGS);
										intent.setData(Uri
												.parse("package:"
														+ getPackageName()));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										Toast.makeText(
												SettingsActivity.this,
												"Enable App Permission to access the Mobile brightness",
												Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							// fromUser is ignored, so any progress change updates the field. The
							// initial setProgress ran before this listener was attached, so it is
							// not counted. Progress 5 stores 20 and progress 150 stores 150.
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {

								// Set the minimal brightness level
								// if seek bar is 20 or any value below
								if (progress <= 20) {
									// Set the brightness to 20
									brightness = 20;
								} else // brightness is greater than 20
								{
									// Set brightness variable based on the
									// progress bar
									brightness = progress;
								}

							}

							// The window brightness is the stored value as a fraction of 255, so
							// 150 becomes about 0.59. The system setting is written both before
							// and after the window change.
							public void applyBrightness() {
								// Set the system brightness using the
								// brightness variable value
								Settings.System.putInt(contentResolver,
										Settings.System.SCREEN_BRIGHTNESS,
										brightness);
								// Get the current window attributes
								WindowManager.LayoutParams layoutpars = window
										.getAttributes();
								// Set the brightness of this window
								layoutpars.screenBrightness = brightness / (float) 255;
								// Apply attribute changes to this window
								window.setAttributes(layoutpars);
								// Set the system brightness using the
								// brightness variable value
								Settings.System.putInt(getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS,
										brightness);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			decreaseFontButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					decreaseFont();
				}
			});

			increaseFontButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					increaseFont();
				}
			});
			// The banner has its own try block, so a failure here is logged without reaching the
			// outer catch.
			try {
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

}
