/*
 * Supplies list rows that each show one chapter string from the array, passed through
 * TextConverter and coloured by the global theme setting. The row count is the array length, and
 * each call to getView inflates a fresh playadapter row rather than reusing convertView.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

public class ChapterListAdapter2 extends BaseAdapter {

	Context context;
	LayoutInflater inflater = null;

	/**
	 * Set once at construction; getView reads it to choose its branch.
	 */
	int listStyle;
	String[] chapters;
	int viewMode;

	public ChapterListAdapter2(Context mContext, String[] chapters, int listStyle, int viewMode) {

		context = mContext;
		this.chapters = chapters;
		this.listStyle = listStyle;
		this.viewMode = viewMode;
	}

	public int getCount() {
		return chapters.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds the row for chapters[position]; position stays within the array because getCount
	 * bounds it to chapters.length.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View playItem ;
		ImageView bluebtn;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int lstyle = this.listStyle;
		if (lstyle == 1) {
			playItem = inflater.inflate(R.layout.playadapter, parent,	false);

			TextView txt_Chapter = playItem.findViewById(R.id.txt_Chapter);
			bluebtn = playItem.findViewById(R.id.bluebtn_list);
			txt_Chapter.setText(TextConverter.convert(chapters[position]));

			// AppSettings.themeMode is read on every call, so rows built after a theme change pick
			// up the new colour: mode 1 gives white text, any other value near-black.
			if (AppSettings.themeMode != 1) {
				txt_Chapter.setTextColor(Color.parseColor("#030303"));
			} else {

				txt_Chapter.setTextColor(Color.parseColor("#FFFFFF"));

			}

		} else {

			playItem = inflater.inflate(R.layout.playadapter, parent,	false);
			TextView txt_Chapter = playItem.findViewById(R.id.txt_Chapter);
			bluebtn = playItem.findViewById(R.id.bluebtn_list);
			txt_Chapter.setText(TextConverter.convert(chapters[position]));

			if (AppSettings.themeMode != 1) {
				txt_Chapter.setTextColor(Color.parseColor("#030303"));
			} else {

				txt_Chapter.setTextColor(Color.parseColor("#FFFFFF"));

			}

		}
		return playItem;
	}
}
