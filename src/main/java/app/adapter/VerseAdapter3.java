/*
 * Builds one row per search result from parallel lists of verse text, book name and chapter, all
 * read at the same position. getView marks a row bookmarked when its raw text is found in the
 * bookmark list. It then applies one of two highlights: a blue background for the single selected
 * position, or orange underlined text for a position in the selected set. Only clearSelection
 * redraws the list; the other selection methods just change state.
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
import android.widget.TextView;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;

/**
 * ListView adapter for the word search results of SearchListActivity: each row shows the verse
 * text and its book name and chapter; rows whose text is among the bookmarked texts show the
 * bookmark mark. Selection is kept by row position.
 */
public class VerseAdapter3 extends BaseAdapter {
	Context context;
	ArrayList<String> verses, bookmarkedVerses, chapterNumbers, bookNames;
	/**
	 * Keys are row positions: a selected row maps to true, and a deselected row is deleted rather
	 * than set to false.
	 */
	public SparseBooleanArray selectedItems;

	private int selectedPosition = -1;

	public VerseAdapter3(Context context, ArrayList<String> verses, ArrayList<String> bookmarkedVerses, ArrayList<String> chapterNumbers, ArrayList<String> bookNames) {
		this.context = context;
		this.verses = verses;
		this.bookmarkedVerses = bookmarkedVerses;
		this.chapterNumbers = chapterNumbers;
		this.bookNames = bookNames;
		this.selectedItems = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return verses == null ? 0 : verses.size();
	}

	@Override
	public Object getItem(int position) {
		return verses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so paint flags and colors from an earlier
		// position never carry over.
		View view = LayoutInflater.from(context).inflate(R.layout.wordadapterlayout, parent, false);
		TextView verseText = view.findViewById(R.id.versetxt);
		TextView chapterText = view.findViewById(R.id.chaptxt);
		ImageView bookmarkImg = view.findViewById(R.id.bookmarkimg);

		String verse = verses.get(position);
		String reference = bookNames.get(position) + " " + chapterNumbers.get(position);
		if (AppSettings.unicodeMode) {
			verse = TextConverter.convert(verse);
			reference = TextConverter.convert(reference);
		} else {
			verseText.setTypeface(AppSettings.typeface);
			chapterText.setTypeface(AppSettings.typeface);
		}
		verseText.setText(verse.replace("<br>", ""));
		chapterText.setText(reference);
		verseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppSettings.fontSize);
		verseText.setTextColor(Color.parseColor(AppSettings.themeMode == 1 ? "#FFFFFF" : "#030303"));

		// The lookup uses the unconverted text from the list, so only an exact string match in
		// bookmarkedVerses shows the mark.
		boolean bookmarked = bookmarkedVerses != null && bookmarkedVerses.contains(verses.get(position));
		bookmarkImg.setVisibility(bookmarked ? View.VISIBLE : View.GONE);
		if (bookmarked) {
			verseText.setTextColor(Color.parseColor("#FC5CBF"));
		}
		// The single selected position wins: a row that is also in the selected set gets only the
		// blue background, with no underline or orange text.
		if (selectedPosition == position) {
			verseText.setBackgroundColor(Color.parseColor("#2E9AFE"));
		} else if (selectedItems.get(position)) {
			verseText.setPaintFlags(verseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			verseText.setTextColor(Color.parseColor("#f08023"));
		}
		return view;
	}

	/**
	 * Style 1 toggles; style 2 only ever adds; other values are ignored.
	 */
	public void toggleSelection(int position, int style) {
		// Example: style 1 on a selected row 4 deletes it, while style 2 on the same row leaves it
		// selected.
		if (style == 1 && selectedItems.get(position)) {
			selectedItems.delete(position);
		} else if (style == 1 || style == 2) {
			selectedItems.put(position, true);
		}
	}

	public void clearSelection() {
		// A new array replaces the old one, so a reference taken earlier from getSelectedIds still
		// holds the old selection.
		selectedItems = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public SparseBooleanArray getSelectedIds() {
		return selectedItems;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
}
