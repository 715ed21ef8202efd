/*
 * Builds one row per verse for a playlist detail screen. Each row shows the verse text and, unless
 * turned off, its chapter name, and both always pass through TextConverter. The row count comes
 * from verseNumbers, and the same position indexes verseTexts and chapterNames, so those two lists
 * must hold at least as many entries. Text colour follows the theme.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltanex.activity.DetailPlaylistActivity;
import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;

public class PlaylistVerseAdapter extends BaseAdapter {

    private Context context;
    LayoutInflater inflater;
    ArrayList<String> verseNumbers;
    ArrayList<String> verseTexts;
    ArrayList<String> chapterNames;
    /**
     * false hides the chapter line; the chapter text is still set on the hidden view.
     */
    Boolean showChapterName;

    public PlaylistVerseAdapter(DetailPlaylistActivity c, ArrayList<String> verseTexts, ArrayList<String> verseNumbers, ArrayList<String> chapterNames, Boolean showChapterName) {
        try {
            this.verseTexts = verseTexts;
            this.verseNumbers = verseNumbers;
            this.chapterNames = chapterNames;
            this.context = c;
            this.showChapterName = showChapterName;


        } catch (Exception e) {
        }
    }

    public int getCount() {
        return verseNumbers.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // one row per verse, with its chapter name shown when requested
    public View getView(final int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View grid = inflater.inflate(R.layout.verselayouts, parent, false);
        TextView verseTextTV = grid.findViewById(R.id.Versetxt);
        TextView chapterNameTV = grid.findViewById(R.id.chaptertxt);

        if (!showChapterName) {
            chapterNameTV.setVisibility(View.GONE);
        }
        String textToShow;

        // The lists are copied to arrays only so they can be indexed by position.
        String[] array = new String[verseNumbers.size()];
        String[] verseNumbers1 = verseNumbers.toArray(array);
        String[] chapterNames1 = chapterNames.toArray(new String[chapterNames.size()]);
        String[] versesTexts1 = verseTexts.toArray(new String[verseTexts.size()]);

        textToShow = versesTexts1[position];

        verseTextTV.setTextSize(16);
        // Text is converted whatever the unicode mode, and no custom typeface is applied.
        verseTextTV.setText(TextConverter.convert(textToShow));
        chapterNameTV.setText(TextConverter.convert(chapterNames1[position]));

        // Theme 1 shows both lines in white; every other theme uses a near-black.
        if (AppSettings.themeMode == 1) {
            verseTextTV.setTextColor(Color.parseColor("#FFFFFF"));
            chapterNameTV.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            verseTextTV.setTextColor(Color.parseColor("#030303"));
            chapterNameTV.setTextColor(Color.parseColor("#030303"));
        }

        return grid;
    }

}
