/*
 * Builds the verse rows for a list by position, styling each row from the shared static settings
 * in AppSettings. verses and verseNumbers are parallel lists read by position. Three
 * position-keyed sets track checked, highlighted and selected rows, and checkedIds mirrors the
 * checked rows by parsed verse number. getView applies the theme, the bookmark, the selection, the
 * checked state and then the highlight in a fixed order, so later steps overwrite earlier colours.
 * Callers change state through toggleSelection, toggleHighlight or setSelectedPosition and must
 * then call notifyDataSetChanged to redraw.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltanex.activity.SearchActivity;
import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;

public class VerseAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * verses and verseNumbers must stay the same length, because both are read by the same
	 * position. bookmarkedVerses is matched against whole verse text.
	 */
	ArrayList<String> verses, verseNumbers, bookmarkedVerses;
	/**
	 * Keyed by row position, while checkedIds is keyed by the parsed verse number. setChecked
	 * updates both together; for example, position 3 holding verse "12" sets checked[3] and
	 * checkedIds[12].
	 */
	public SparseBooleanArray checked;
	public SparseBooleanArray checkedIds;
	public SparseBooleanArray highlighted;

	/**
	 * -1 marks that no row is selected, because real positions start at 0.
	 */
	private int selectedPosition = -1;

	AppSettings settings = AppSettings.getInstance();


	public VerseAdapter(Context context, ArrayList<String> verses, ArrayList<String> bookmarkedVerses, ArrayList<String> verseNumbers) {
		this.context = context;
        this.verses = verses;
        this.bookmarkedVerses = bookmarkedVerses;
        this.verseNumbers = verseNumbers;
        this.checked = new SparseBooleanArray();
        this.checkedIds = new SparseBooleanArray();
        this.highlighted = new SparseBooleanArray();

		// Each new adapter closes the search screen's floating menu, so a fresh list starts with
		// nothing offered for a selection.
		SearchActivity.hideFabMenu();
	}

	@Override
	public int getCount() {
        return verses.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// A new row is inflated on every call and convertView is ignored, so no styling from an
    	// earlier row can carry over.
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.verselayout, parent, false);

		String[] num = new String [verseNumbers.size()];
		num = verseNumbers.toArray(num);
		String[] ver = new String [verses.size()];
		ver = verses.toArray(ver);
		// position must be below verses.size(); the arrays are rebuilt on each call but only this
		// one element is read.
		String verse = ver[position];

        TextView txtVersetxt = row.findViewById(R.id.Versetxt);
        ImageView bookmarkimg = row.findViewById(R.id.bookmarkimg);
        LinearLayout linearLayout = row.findViewById(R.id.linear_ad);
		RelativeLayout badapterlayout = row.findViewById(R.id.badapterlayout);

		// A themeMode other than 0 or 1 keeps the text colour from the layout.
		if(AppSettings.themeMode == 1) {
			txtVersetxt.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else if(AppSettings.themeMode == 0) {
			txtVersetxt.setTextColor(Color.parseColor("#030303"));
		}

		// The match is by text, so every row whose text equals a bookmarked verse shows the icon.
		// Both theme branches set the same colour, which replaces the theme colour chosen above.
		if(bookmarkedVerses.contains(verse)) {
			bookmarkimg.setVisibility(View.VISIBLE);
			if (AppSettings.themeMode == 1) {
				txtVersetxt.setTextColor(Color.parseColor("#FC5CBF"));
			} else {
				txtVersetxt.setTextColor(Color.parseColor("#FC5CBF"));
			}
		}
		else {
			bookmarkimg.setVisibility(View.GONE);
		}

		// The custom typeface is used only outside unicodeMode; in unicodeMode the text is passed
		// through TextConverter.convert instead.
		if(!AppSettings.unicodeMode) {
			txtVersetxt.setTypeface(AppSettings.typeface);
		}

		txtVersetxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
		String shownText = ver[position];
		shownText = AppSettings.unicodeMode?TextConverter.convert(shownText):shownText;
		txtVersetxt.setText(shownText);

		// The selected row wins over checked styling. Otherwise a checked row is underlined and
		// recoloured.
		if (selectedPosition == position) {
			txtVersetxt.setBackgroundColor(Color.parseColor("#2E9AFE"));
		}
		else if (checked.get(position)) {
			txtVersetxt.setPaintFlags(txtVersetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			txtVersetxt.setTextColor(Color.parseColor("#f08023"));
		}

		if (selectedPosition == position) {
			txtVersetxt.setBackgroundColor(Color.parseColor("#2E9AFE"));
		}
		else if (highlighted.get(position)) {
			// The highlight paints the whole row layout and resets the text colour. The checked
			// styling is therefore applied again below, so a row that is both highlighted and
			// checked still looks checked.
			badapterlayout.setBackgroundColor(Color.parseColor("#DED5CE"));
			txtVersetxt.setTextColor(Color.parseColor("#000000"));

			if (checked.get(position)) {
				txtVersetxt.setPaintFlags(txtVersetxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				txtVersetxt.setTextColor(Color.parseColor("#f08023"));
			}
		}

        return row;
    }

    public SparseBooleanArray getCheckedIds() {
        return this.checkedIds;
    }

    /**
     * Style 1 toggles in both directions. Style 2 can only add, because setCheckedIfSet ignores
     * false. Any other value changes nothing.
     */
    public void toggleSelection(int position, int layoutStyle) {
		if (layoutStyle == 1) {
			setChecked(position, !checked.get(position));
		} else if (layoutStyle == 2) {
			setCheckedIfSet(position, !checked.get(position));
		}
	}

	public void toggleHighlight(int position) {
		setHighlighted(position, !highlighted.get(position));
	}

	/**
	 * New arrays replace the old ones. A reference obtained earlier from getCheckedIds keeps the
	 * old contents.
	 */
	public void resetChecked()
	{
		checked = new SparseBooleanArray();
		this.checkedIds = new SparseBooleanArray();
	}

	public void resetHighlighted()
	{
		highlighted = new SparseBooleanArray();
	}

	/**
	 * The verse number is parsed before anything is written. A non-numeric entry or an
	 * out-of-range position throws, the exception is swallowed, and neither array changes.
	 */
	public void setChecked(int position, boolean isChecked) {
		try {
			int verseNo = Integer.parseInt(verseNumbers.get(position));

			if (isChecked) {
				checked.put(position, isChecked);
				checkedIds.put(verseNo, isChecked);
			} else {
				checked.delete(position);
				checkedIds.delete(verseNo);
			}

		} catch (Exception ex) {}
	}


	/**
	 * Only adds checks. A false argument leaves both arrays as they are.
	 */
	public void setCheckedIfSet(int position, boolean isChecked) {
		try {
			int verseNo = Integer.parseInt(verseNumbers.get(position));

			if (isChecked) {
				checked.put(position, isChecked);
				checkedIds.put(verseNo, isChecked);
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Unchecking deletes the key instead of storing false, so highlighted.size() equals the number
	 * of highlighted rows.
	 */
	private void setHighlighted(int position, boolean isChecked) {
		if (isChecked) {
			highlighted.put(position, isChecked);
		} else {
			highlighted.delete(position);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Takes effect only on the next getView, so the caller must trigger a redraw.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
}
