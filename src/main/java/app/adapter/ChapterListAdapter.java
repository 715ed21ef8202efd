/*
 * Backs a grid of numbered chapter cells. A cell is circled when it is the current chapter or the
 * selected chapter. The selection lives in a public SparseBooleanArray keyed by cell position.
 * toggleChapter keeps it to a single entry, and the grid redraws only when its owner refreshes the
 * adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;

public class ChapterListAdapter extends BaseAdapter {

    private Context context;
    private int chapterCount;
    /**
     * One-based: a value of 3 matches cell position 2, which is labelled "3".
     */
    private int currentChapter;
    /**
     * Absent positions read as false, so an empty array means no cell is selected.
     */
    public SparseBooleanArray selectedChapters = null;

    public ChapterListAdapter(Context c, int chapterCount, int chapterIndex) {
        try {
            context = c;
            this.chapterCount = chapterCount;
            this.currentChapter = chapterIndex;
            selectedChapters = new SparseBooleanArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setChecked(int position, boolean isChecked) {
        try {
            // Only true is stored; passing false leaves any existing entry untouched.
            if (isChecked)
                selectedChapters.put(position, isChecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toggleChapter(int position) {
        try {
            // After the clear, get returns false for every position. The negation is then true, so
            // the tapped position becomes the only selected one.
            selectedChapters.clear();
            setChecked(position, !selectedChapters.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return chapterCount - 1;
    }

    public Object getItem(int position) {
        // No item objects back the grid; the position itself is the chapter index.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    // one numbered cell per chapter; the current and the selected chapter are highlighted
    public View getView(final int position, View convertView, ViewGroup parent) {

        View grid = null;
        try {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            grid = inflater.inflate(R.layout.chapterlistadapter_layout, parent, false);
            TextView textView = grid.findViewById(R.id.chapTV);

            try {
                // Positions are zero-based, so the label adds one: position 0 shows "1".
                textView.setText(position + 1 + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentChapter - 1 == position) {
                textView.setBackgroundResource(R.drawable.cirlce_selectchapter);
                // Circled cells get white text on theme 0 and black otherwise. This is the inverse
                // of plain cells, which are white only on theme 1.
                if (AppSettings.themeMode == 0) {
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    textView.setTextColor(Color.parseColor("#000000"));
                }
            }
            if (selectedChapters.get(position)) {
                textView.setBackgroundResource(R.drawable.cirlce_selectchapter);
                if (AppSettings.themeMode == 0) {
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    textView.setTextColor(Color.parseColor("#000000"));
                }
            } else {
                if (AppSettings.themeMode == 1) {
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setTextColor(Color.parseColor("#000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return grid;
    }
}
