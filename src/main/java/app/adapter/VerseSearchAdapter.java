/*
 * Binds search-result verses into a RecyclerView and drives the search screen's floating action
 * menu from which rows are checked. Rows come from the parallel lists verses and verseNumbers, and
 * an entry reading "Ad" becomes a banner slot instead of a verse. Checked, highlighted and
 * selected state is kept by position, with checked verse numbers mirrored in checkedVerseIds.
 * onBindViewHolder layers the theme, bookmark, selection, check and highlight styling in that
 * order. A row click first runs the registered listener, then opens or closes the menu and shows
 * or hides the share button by the checked count, using VasanamSearchActivity's static views and
 * animations.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltanex.activity.VasanamSearchActivity;
import com.soltanex.fab.FloatingActionButton;
import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;

public class VerseSearchAdapter extends RecyclerView.Adapter<VerseSearchAdapter.ViewHolder> {
	/**
	 * verses and verseNumbers are read by the same position and must stay equal in length.
	 * highlightedVerses is matched against whole verse text to decide whether the bookmark icon
	 * shows.
	 */
	private ArrayList<String> verses, verseNumbers, highlightedVerses, pendingNames = new ArrayList<>(), pendingIds = new ArrayList<>(), pendingTags = new ArrayList<>();
	private SparseBooleanArray highlightedItems;
	/**
	 * Static, so one listener is shared by every instance of this adapter; the most recent
	 * setOnItemClickListener call applies to all of them.
	 */
	static OnItemClickListener itemClickListener;

	private Context context;

	/**
	 * Rebuilt from verses on every bind; only the element at the bound position is read.
	 */
	String[] displayTexts = null;
	/**
	 * Tracks whether the floating menu is open. Both the fab click handler and the row click
	 * handler set it when they open or close the menu.
	 */
	public Boolean isMenuOpen = false;

	/**
	 * Keyed by adapter position. getCheckedCount reports its size, so the count is the number of
	 * checked rows.
	 */
	private SparseBooleanArray checkedItems;
	/**
	 * Keyed by the verse number parsed from verseNumbers, not by position.
	 */
	private  SparseBooleanArray checkedVerseIds;

	/**
	 * -1 means no row is selected, since positions start at 0.
	 */
	private int selectedPosition = -1;

	AppSettings settings = AppSettings.getInstance();
	FloatingActionButton fab;

	/**
	 * The lists are stored by reference, so later changes by the caller show on the next bind.
	 * hideControls runs here so the menu starts closed and every menu view carries closeAnimation,
	 * which the click logic later compares against. Constructor failures are printed, leaving any
	 * field not yet assigned as null.
	 */
	public VerseSearchAdapter(VasanamSearchActivity vasanamSearchActivity, ArrayList<String> verses, ArrayList<String> pendingNames, ArrayList<String> highlightedVerses, ArrayList<String> verseNumbers, FloatingActionButton fab) {
		try {
			this.context = vasanamSearchActivity;
			this.verses = verses;
			this.highlightedVerses = highlightedVerses;
			this.verseNumbers = verseNumbers;
			this.fab = fab;

			checkedItems = new SparseBooleanArray();
			checkedVerseIds = new SparseBooleanArray();
            highlightedItems = new SparseBooleanArray();

	        hideControls();

		}
		catch(Exception e) {e.printStackTrace();}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView verseText;
		ImageView bookmarkIcon;
		 RelativeLayout itemLayout;
		LinearLayout adLayout;

		public ViewHolder(View itemView) {
			super(itemView);

			// Views are looked up once per holder and reused on each bind of that holder.
			itemLayout = itemView.findViewById(R.id.badapterlayout);
			bookmarkIcon = itemView.findViewById(R.id.bookmarkimg);
			verseText = itemView.findViewById(R.id.txttamil);
			adLayout = itemView.findViewById(R.id.linear_ad);

			// The listener runs before the count is read. Any change it makes to the checked set
			// is therefore counted when deciding whether to show the menu and the share button.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						// getAdapterPosition() is passed as the clicked position and getChildAdapterPosition(v) is used as the position
						// below; both must name the same row for the checked lookup to match what
						// the listener acted on.
						itemClickListener.onItemClick(v, getAdapterPosition());
					}


					////**Hide menu buttons if selected items are less than 1
					try{
						int clickedPosition = VasanamSearchActivity.resultList.getChildAdapterPosition(v);
						int checkedCount = getCheckedCount();


						//**Updating share button state for the number of checked items
						updateSelectionButtons(checkedCount);

						// The menu counts as open when notesFab's current animation is
						// openAnimation. With no row left checked, the menu closes, the fab stops
						// taking clicks and rotates back from 180 to 0 degrees about its centre.
						if(VasanamSearchActivity.notesFab.getAnimation() == VasanamSearchActivity.openAnimation && checkedCount < 1) {
							hideControlsAnimated();

							fab.setClickable(false);
							RotateAnimation rotateAnimation2 = new RotateAnimation(180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
									0.5f);
							rotateAnimation2.setDuration(200);
							rotateAnimation2.setFillAfter(true);
							rotateAnimation2.setInterpolator(new LinearInterpolator());
							fab.startAnimation(rotateAnimation2);
							isMenuOpen = false;
						}

						//**Showing menu buttons with Animation if the clicked item is checked

						if(checkedItems.get(clickedPosition, false) && VasanamSearchActivity.notesFab.getAnimation() == VasanamSearchActivity.closeAnimation ) {
							// Opens only when the clicked row is now checked and the menu is
							// closed. The fab becomes visible and clickable, plays openAnimation
							// and then turns from 0 to 315 degrees over 200 ms. fillAfter keeps it
							// at the final angle.
							showControls();
							fab.setVisibility(View.VISIBLE);
							fab.setClickable(true);
							fab.startAnimation(VasanamSearchActivity.openAnimation);
							RotateAnimation rotateAnimation = new RotateAnimation(0, 315,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
									0.5f);
							rotateAnimation.setDuration(200);
							rotateAnimation.setFillAfter(true);
							rotateAnimation.setInterpolator(new LinearInterpolator());
							fab.startAnimation(rotateAnimation);
							isMenuOpen = true;
						}




					}
					catch (Exception e)
					{
						// Unlike the other handlers, which print and continue, a failure here is
						// rethrown as an unchecked exception.
						throw new RuntimeException(e);
					}
				}
			});
		}
	}

	@Override
	public VerseSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Because getItemViewType returns the position, this runs once for each distinct position
		// the list needs, rather than once per visible slot.
		View listItem = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.vasanam_adptr, parent, false);
		ViewHolder viewHolder = new ViewHolder(listItem);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder vh, final int position) {

		try {


			// Both lists are copied to arrays on every bind, so each bind costs time proportional
			// to the list size. position must be below verses.size().
			String[] book = new String[verseNumbers.size()];
			book = verseNumbers.toArray(book);
			displayTexts = new String[verses.size()];
			displayTexts = verses.toArray(displayTexts);

			String verse = displayTexts[position];

			if(AppSettings.themeMode == 0) {
				vh.verseText.setTextColor(Color.parseColor("#030303"));
			}
			else if(AppSettings.themeMode == 1) {
				// The night theme also repaints the activity's resultList background, and it does
				// so on every bind.
				vh.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode));
				vh.verseText.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode));

				VasanamSearchActivity.resultList.setBackgroundColor(ContextCompat.getColor(context, R.color.night_mode));
				vh.verseText.setTextColor(ContextCompat.getColor(context, R.color.night_mode_white));
			}
			else {
				vh.verseText.setTextColor(Color.parseColor("#030303"));
			}

			// The ad area is hidden by default before the row type decides anything.
			vh.adLayout.setVisibility(View.GONE);

			// A row whose text equals "Ad", ignoring case, is an ad slot and its verse text is
			// hidden. When ads are enabled and the device is online, AppSettings.adProvider "1" or
			// "2" picks which of the two banner loaders fills adLayout; any other value loads
			// nothing.
			if (displayTexts[position].equalsIgnoreCase("Ad")) {

//**Loading ads
				try {
					if (!AppSettings.adsDisabled) {
						vh.adLayout.setVisibility(View.GONE);
						vh.verseText.setVisibility(View.GONE);

						if(AppSettings.isOnline(context)) {
							if(AppSettings.adProvider.equalsIgnoreCase("1")) {
								vh.verseText.setVisibility(View.GONE);
								vh.adLayout.setVisibility(View.GONE);
								AppSettings.loadAdMobBanner(context, vh.adLayout, AppSettings.bannerAdUnitId, AppSettings.adSize);

							}
							else if (AppSettings.adProvider.equalsIgnoreCase("2")) {
								vh.adLayout.setVisibility(View.GONE);
								vh.verseText.setVisibility(View.GONE);
								AppSettings.loadFacebookBanner(context, vh.adLayout, AppSettings.facebookPlacementId, AppSettings.adSize);
							}
							else {
								vh.adLayout.setVisibility(View.GONE);
								vh.verseText.setVisibility(View.GONE);
							}
						}
						else {
							vh.adLayout.setVisibility(View.GONE);
						}

					} else {
						vh.adLayout.setVisibility(View.GONE);
						vh.verseText.setVisibility(View.GONE);
					}
				}catch (Exception e) {e.printStackTrace();}
			}

			else {
				// Ordinary verse rows show their text and keep the ad area hidden.
				vh.adLayout.setVisibility(View.GONE);
				vh.verseText.setVisibility(View.VISIBLE);
			}


			// A verse found in highlightedVerses shows the bookmark icon. The icon tint depends on
			// the theme, but both branches set the same text colour, replacing the theme colour
			// set above.
			if(highlightedVerses.contains(verse)) {
				vh.bookmarkIcon.setVisibility(View.VISIBLE);
				if (AppSettings.themeMode == 1) {
					vh.bookmarkIcon.setColorFilter(Color.GRAY);
					vh.verseText.setTextColor(Color.parseColor("#FC5CBF"));
				}
				else {
					vh.bookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.error_message));
					vh.verseText.setTextColor(Color.parseColor("#FC5CBF"));
				}
			}
			else {
				vh.bookmarkIcon.setVisibility(View.GONE);
			}



			vh.verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
			// The text always goes through TextConverter.convert here, whatever
			// AppSettings.unicodeMode says.
			vh.verseText.setText(TextConverter.convert(displayTexts[position]));
			// The underline is cleared first so a holder never keeps one from an earlier bind. It
			// is added back below only for checked rows.
			vh.verseText.setPaintFlags(vh.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			// Row and text backgrounds are reset to the theme's base before the selection and
			// highlight steps paint over them.
			if(AppSettings.themeMode == 1) {
				vh.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
			}
			else {
				vh.itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				vh.verseText.setBackgroundColor(Color.TRANSPARENT);
			}
			// Selection takes precedence: the selected row loses the underline. Otherwise a
			// checked row is underlined and recoloured.
			if (selectedPosition == position) {
				vh.verseText.setPaintFlags(vh.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
			} else if (checkedItems.get(position)) {
				vh.verseText.setPaintFlags(vh.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				vh.verseText.setTextColor(Color.parseColor("#f08023"));
			}

			// Second pass: the selected row gets a text background. A highlighted row gets a row
			// background (and a text background in the night theme) and its text colour is reset.
			// Checked styling is then applied again so it stays visible on highlighted rows.
			if (selectedPosition == position) {
				vh.verseText.setPaintFlags(vh.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
				vh.verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));

			} else if (highlightedItems.get(position)) {
				if (AppSettings.themeMode == 0) {
					vh.verseText.setPaintFlags(vh.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
					vh.itemLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
					vh.verseText.setTextColor(Color.parseColor("#000000"));
				}else {
					vh.verseText.setPaintFlags(vh.verseText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
					vh.itemLayout.setBackgroundColor(Color.parseColor("#DED5CE"));
					vh.verseText.setBackgroundColor(Color.parseColor("#DED5CE"));
					vh.verseText.setTextColor(Color.parseColor("#000000"));
				}
				if (checkedItems.get(position)) {
					vh.verseText.setPaintFlags(vh.verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					vh.verseText.setTextColor(Color.parseColor("#f08023"));
				}
			}

			// Replaced on every bind, so only the listener from the latest bind is attached; each
			// one toggles the menu through isMenuOpen.
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A closed menu opens: the fab plays openAnimation and rotates 0 to 315
						// degrees. An open menu closes: the fab rotates 180 to 0 degrees.
						// isMenuOpen is flipped after each.
						if(!isMenuOpen) {
							showControls();
							fab.setVisibility(View.VISIBLE);
							fab.setClickable(true);
							fab.startAnimation(VasanamSearchActivity.openAnimation);
							RotateAnimation rotateAnimation = new RotateAnimation(0, 315,
									RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
									0.5f);
							rotateAnimation.setDuration(200);
							rotateAnimation.setFillAfter(true);
							rotateAnimation.setInterpolator(new LinearInterpolator());
							fab.startAnimation(rotateAnimation);
							isMenuOpen = true;
						}
						else {
							hideControlsAnimated();

							RotateAnimation rotateAnimation2 = new RotateAnimation(180, 0,RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
									0.5f);
							rotateAnimation2.setDuration(200);
							rotateAnimation2.setFillAfter(true);
							rotateAnimation2.setInterpolator(new LinearInterpolator());
							fab.startAnimation(rotateAnimation2);
							isMenuOpen = false;
						}
					}
					catch (Exception e) {e.printStackTrace();}

				}
			});


		}
		catch (Exception ex) {ex.printStackTrace();}


	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, so RecyclerView reuses a holder only for the same
		// position.
		return position;
	}

	@Override
	public int getItemCount() {
		// Ad slots are entries in verses, so they are counted as items too.
		return verses.size();
	}


	//***Method to show floating buttons
	private void showControls() {
		// Starts openAnimation on all eight menu views (four buttons and their labels), then makes
		// them visible and clickable. Other code checks getAnimation() against openAnimation to
		// tell that the menu is open.
		try {
			VasanamSearchActivity.notesFab.startAnimation(VasanamSearchActivity.openAnimation);
			VasanamSearchActivity.notesLabel.startAnimation(VasanamSearchActivity.openAnimation);
			VasanamSearchActivity.bookmarkFab.startAnimation(VasanamSearchActivity.openAnimation);
			VasanamSearchActivity.bookmarkLabel.startAnimation(VasanamSearchActivity.openAnimation);
			VasanamSearchActivity.copyFab.startAnimation(VasanamSearchActivity.openAnimation);
			VasanamSearchActivity.copyLabel.startAnimation(VasanamSearchActivity.openAnimation);
			VasanamSearchActivity.shareFab.startAnimation(VasanamSearchActivity.openAnimation);
			VasanamSearchActivity.shareLabel.startAnimation(VasanamSearchActivity.openAnimation);

			VasanamSearchActivity.notesFab.setVisibility(View.VISIBLE);
			VasanamSearchActivity.notesLabel.setVisibility(View.VISIBLE);
			VasanamSearchActivity.copyFab.setVisibility(View.VISIBLE);
			VasanamSearchActivity.copyLabel.setVisibility(View.VISIBLE);
			VasanamSearchActivity.shareFab.setVisibility(View.VISIBLE);
			VasanamSearchActivity.shareLabel.setVisibility(View.VISIBLE);
			VasanamSearchActivity.bookmarkLabel.setVisibility(View.VISIBLE);
			VasanamSearchActivity.bookmarkFab.setVisibility(View.VISIBLE);

			VasanamSearchActivity.notesFab.setClickable(true);
			VasanamSearchActivity.notesLabel.setClickable(true);
			VasanamSearchActivity.copyFab.setClickable(true);
			VasanamSearchActivity.copyLabel.setClickable(true);
			VasanamSearchActivity.shareFab.setClickable(true);
			VasanamSearchActivity.shareLabel.setClickable(true);
			VasanamSearchActivity.bookmarkFab.setClickable(true);
			VasanamSearchActivity.bookmarkLabel.setClickable(true);
		}
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Parses the verse number first; a bad number or position prints the exception and changes
	 * neither array. For example, position 3 holding "12" sets checkedItems[3] and
	 * checkedVerseIds[12], and unchecking deletes both keys.
	 */
	private void setChecked(int position, boolean isChecked) {
		try {
			int verseNumber = Integer.parseInt(verseNumbers.get(position));

			if(isChecked) {
				checkedItems.put(position, isChecked);
				checkedVerseIds.put(verseNumber, isChecked);
			}
			else {
				checkedItems.delete(position);
				checkedVerseIds.delete(verseNumber);
			}
		}
		catch(Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Only adds checks. A false argument does nothing, so style 2 toggling never unchecks a row.
	 */
	private void setCheckedIfSet(int position, boolean isChecked) {
		try {
			int verseNumber = Integer.parseInt(verseNumbers.get(position));

			if(isChecked) {
				checkedItems.put(position, isChecked);
				checkedVerseIds.put(verseNumber, isChecked);
			}
		}
		catch(Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Deleting instead of storing false keeps highlightedItems.size() equal to the number of
	 * highlighted rows.
	 */
	private void setHighlighted(int position, boolean isHighlighted) {
		try {
			if(isHighlighted) {
				highlightedItems.put(position, isHighlighted);
			}
			else {
				highlightedItems.delete(position);
			}
		}
		catch(Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Starts closeAnimation on all eight menu views, then hides them and makes them unclickable.
	 * Any exception is printed and the remaining steps are skipped.
	 */
	private void hideControls() {
		try {
			VasanamSearchActivity.notesFab.startAnimation(VasanamSearchActivity.closeAnimation);
			VasanamSearchActivity.notesLabel.startAnimation(VasanamSearchActivity.closeAnimation);
			VasanamSearchActivity.copyFab.startAnimation(VasanamSearchActivity.closeAnimation);
			VasanamSearchActivity.copyLabel.startAnimation(VasanamSearchActivity.closeAnimation);
			VasanamSearchActivity.shareFab.startAnimation(VasanamSearchActivity.closeAnimation);
			VasanamSearchActivity.shareLabel.startAnimation(VasanamSearchActivity.closeAnimation);
			VasanamSearchActivity.bookmarkFab.startAnimation(VasanamSearchActivity.closeAnimation);
			VasanamSearchActivity.bookmarkLabel.startAnimation(VasanamSearchActivity.closeAnimation);

			VasanamSearchActivity.notesFab.setVisibility(View.GONE);
			VasanamSearchActivity.notesLabel.setVisibility(View.GONE);
			VasanamSearchActivity.copyFab.setVisibility(View.GONE);
			VasanamSearchActivity.copyLabel.setVisibility(View.GONE);
			VasanamSearchActivity.shareFab.setVisibility(View.GONE);
			VasanamSearchActivity.shareLabel.setVisibility(View.GONE);
			VasanamSearchActivity.bookmarkLabel.setVisibility(View.GONE);
			VasanamSearchActivity.bookmarkFab.setVisibility(View.GONE);

			VasanamSearchActivity.notesFab.setClickable(false);
			VasanamSearchActivity.notesLabel.setClickable(false);
			VasanamSearchActivity.copyFab.setClickable(false);
			VasanamSearchActivity.copyLabel.setClickable(false);
			VasanamSearchActivity.shareFab.setClickable(false);
			VasanamSearchActivity.shareLabel.setClickable(false);
			VasanamSearchActivity.bookmarkFab.setClickable(false);
			VasanamSearchActivity.bookmarkLabel.setClickable(false);
		}
		catch (Exception e) {e.printStackTrace();}
	}

	//***Method to hide floating buttons

	private void hideControlsAnimated() {
		// Same steps as hideControls but with no exception handling, so failures reach the caller.
		// In the row click handler they are rethrown; in the fab handler they are printed.
		VasanamSearchActivity.notesFab.startAnimation(VasanamSearchActivity.closeAnimation);
		VasanamSearchActivity.notesLabel.startAnimation(VasanamSearchActivity.closeAnimation);
		VasanamSearchActivity.copyFab.startAnimation(VasanamSearchActivity.closeAnimation);
		VasanamSearchActivity.copyLabel.startAnimation(VasanamSearchActivity.closeAnimation);
		VasanamSearchActivity.shareFab.startAnimation(VasanamSearchActivity.closeAnimation);
		VasanamSearchActivity.shareLabel.startAnimation(VasanamSearchActivity.closeAnimation);
		VasanamSearchActivity.bookmarkFab.startAnimation(VasanamSearchActivity.closeAnimation);
		VasanamSearchActivity.bookmarkLabel.startAnimation(VasanamSearchActivity.closeAnimation);

		VasanamSearchActivity.notesFab.setVisibility(View.GONE);
		VasanamSearchActivity.notesLabel.setVisibility(View.GONE);
		VasanamSearchActivity.copyFab.setVisibility(View.GONE);
		VasanamSearchActivity.copyLabel.setVisibility(View.GONE);
		VasanamSearchActivity.shareFab.setVisibility(View.GONE);
		VasanamSearchActivity.shareLabel.setVisibility(View.GONE);
		VasanamSearchActivity.bookmarkLabel.setVisibility(View.GONE);
		VasanamSearchActivity.bookmarkFab.setVisibility(View.GONE);

		VasanamSearchActivity.notesFab.setClickable(false);
		VasanamSearchActivity.notesLabel.setClickable(false);
		VasanamSearchActivity.copyFab.setClickable(false);
		VasanamSearchActivity.copyLabel.setClickable(false);
		VasanamSearchActivity.shareFab.setClickable(false);
		VasanamSearchActivity.shareLabel.setClickable(false);
		VasanamSearchActivity.bookmarkFab.setClickable(false);
		VasanamSearchActivity.bookmarkLabel.setClickable(false);
	}

    public SparseBooleanArray getCheckedIds() {
        // Returns the live array. resetChecked replaces it, so a reference held from before a
        // reset keeps the old contents.
        return checkedVerseIds;
    }

    //Get Checked Verse Number Count
	public int getCheckedCount() {
		// Counts checked positions, not verse numbers.
		return checkedItems.size();
	}

	/**
	 * With 2 or more checked rows and share shown, only the share button and its label close. When
	 * the count drops back to 1, share is closed and the bookmark button is open, share reopens. A
	 * count of 0 changes nothing here; the row click handler closes the whole menu in that case.
	 */
	public void updateSelectionButtons(int checkedCount) {
		try {
			//***Hide share buttons if 2 or more selected
			if (checkedCount > 1 && VasanamSearchActivity.shareFab.getAnimation() == VasanamSearchActivity.openAnimation) {
				VasanamSearchActivity.shareFab.startAnimation(VasanamSearchActivity.closeAnimation);
				VasanamSearchActivity.shareLabel.startAnimation(VasanamSearchActivity.closeAnimation);

				VasanamSearchActivity.shareFab.setClickable(false);
				VasanamSearchActivity.shareLabel.setClickable(false);

			}

			else if (checkedCount == 1 && VasanamSearchActivity.shareFab.getAnimation() == VasanamSearchActivity.closeAnimation && VasanamSearchActivity.bookmarkFab.getAnimation() == VasanamSearchActivity.openAnimation) {
				VasanamSearchActivity.shareFab.startAnimation(VasanamSearchActivity.openAnimation);
				VasanamSearchActivity.shareLabel.startAnimation(VasanamSearchActivity.openAnimation);

				VasanamSearchActivity.shareFab.setClickable(true);
				VasanamSearchActivity.shareLabel.setClickable(true);
			}
		}
		catch(Exception e) {e.printStackTrace();}
    }

	/**
	 * New arrays replace the old ones, and the rows redraw only after the caller notifies the
	 * adapter.
	 */
	public void resetChecked() {
		try {
			checkedItems = new SparseBooleanArray();
			checkedVerseIds = new SparseBooleanArray();
		}
		catch(Exception e) {e.printStackTrace();}
	}

	public void resetHighlighted() {
		try {
			highlightedItems = new SparseBooleanArray();
		}
		catch(Exception e) {e.printStackTrace();}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	// Define the method that allows the parent activity or fragment to define the listener
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Writes the static field, so the listener applies to every instance of this adapter.
		this.itemClickListener = listener;
	}

	public void setSelectedPosition(int position) {
		try {
			// Takes effect on the next bind, so the caller must notify the adapter to redraw.
			this.selectedPosition = position;
		}
		catch(Exception e) {e.printStackTrace();}
	}

	public void toggleSelection(int position, int layoutStyle) {
		try {
			// Style 1 toggles in both directions. Style 2 can only add checks. Any other value
			// changes nothing.
			if (layoutStyle == 1) {
				setChecked(position, !checkedItems.get(position));
			} else if (layoutStyle == 2) {
				setCheckedIfSet(position, !checkedItems.get(position));
			}
		}
		catch(Exception e) {e.printStackTrace();}
	}

	public void toggleHighlight(int position) {
		try {
			// Flips the position's highlight; the row shows the change only after the adapter is
			// notified.
			setHighlighted(position, !highlightedItems.get(position));
		}
		catch(Exception e) {e.printStackTrace();}
    }
}
