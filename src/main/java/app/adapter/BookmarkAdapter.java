/*
 * Binds bookmark rows from parallel lists that must keep the same order and length. The text list
 * decides the count and the item. getView inflates the row layout only when no view is handed in
 * for reuse, hides ad rows, and otherwise fills reference, text and date using the face and
 * conversion chosen by the static display settings.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;

import util.AppSettings;
import util.TextConverter;

/**
 * One row per bookmark from four parallel lists: verse text (it starts with the verse number),
 * date, reference and verse number. A row whose entries are "Ad" is the place of an ad and shows
 * no verse.
 */
public class BookmarkAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> texts, dates, references, versions;

	public BookmarkAdapter(Context context, ArrayList<String> texts, ArrayList<String> dates,
			ArrayList<String> references, ArrayList<String> versions) {
		this.context = context;
		this.texts = texts;
		this.dates = dates;
		this.references = references;
		this.versions = versions;
	}

	public int getCount() {
		return texts.size();
	}

	public Object getItem(int position) {
		return texts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bookmark_adapter_layout, parent, false);
		}
		TextView reference = convertView.findViewById(R.id.bookmark_reference);
		TextView text = convertView.findViewById(R.id.bookmark_text);
		TextView date = convertView.findViewById(R.id.bookmark_date);

		// Visibility is set on every call, not only for ad rows, because a reused view hidden for
		// an ad must be shown again for a verse.
		boolean isAd = "Ad".equals(texts.get(position));
		convertView.setVisibility(isAd ? View.GONE : View.VISIBLE);
		if (isAd) {
			return convertView;
		}
		if (AppSettings.unicodeMode) {
			reference.setTypeface(Typeface.DEFAULT_BOLD);
			text.setTypeface(Typeface.DEFAULT);
			reference.setText(TextConverter.convert(references.get(position)));
			text.setText(TextConverter.convert(texts.get(position)));
		} else {
			// In font mode the reference uses the shared typeface in bold style, while the text
			// uses it in plain style.
			reference.setTypeface(AppSettings.typeface, Typeface.BOLD);
			text.setTypeface(AppSettings.typeface);
			reference.setText(references.get(position));
			text.setText(texts.get(position));
		}
		date.setText(dates.get(position));
		// Only the verse text follows the theme here; the reference and date keep the colors from
		// the layout.
		text.setTextColor(AppSettings.themeMode == 1 ? Color.WHITE : Color.BLACK);
		return convertView;
	}
}
