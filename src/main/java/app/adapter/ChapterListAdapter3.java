/*
 * Shows a list of chapter labels, one row per string in the given list, and keeps the positions
 * marked as selected in selectedItems. getView reads that array to give selected rows a circular
 * background, then picks the text colour from AppSettings.themeMode. Callers mark rows through
 * setSelected or toggleSelection and must refresh the list before the change shows.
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

import java.util.ArrayList;

import util.AppSettings;

public class ChapterListAdapter3 extends BaseAdapter {
    private Context context;
    private ArrayList<String> chapters;
    /**
     * Positions set to true are drawn as selected. The field is public, so callers can read or
     * change it directly.
     */
    public SparseBooleanArray selectedItems;

    public ChapterListAdapter3(Context context, ArrayList<String> chapters, int chaptersCount) {

        this.context = context;
        this.chapters = chapters;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Only a true value is stored. Passing false does nothing, so this method can never unmark a
     * position.
     */
    public void setSelected(int position, boolean value) {
        try {
            if (value) {
                selectedItems.put(position, value);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void toggleSelection(int position) {
        try {
            // Clearing first makes get(position) return false, so setSelected always receives
            // true. The call leaves exactly this position selected instead of flipping it: with
            // {3} selected, toggleSelection(3) still gives {3}.
            selectedItems.clear();
            setSelected(position, !selectedItems.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return chapters.size();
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
        View row = null;

        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            row = inflater.inflate(R.layout.chapterlistadapter_layout, parent, false);
            TextView chapTV = row.findViewById(R.id.chapTV);
            chapTV.setText(chapters.get(position));

            if (selectedItems.get(position)) {
                chapTV.setBackgroundResource(R.drawable.cirlce_selectchapter);
                chapTV.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                chapTV.setTextColor(Color.parseColor("#030303"));
            }

            // For themeMode 1 or 0 this replaces the colour chosen above, so selected and plain
            // rows end up with the same text colour. Only other mode values keep the selection
            // colour.
            if (AppSettings.themeMode == 1)
            {
                chapTV.setTextColor(Color.parseColor("#FFFFFF"));
            } else if(AppSettings.themeMode == 0)
            {
                chapTV.setTextColor(Color.parseColor("#030303"));
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Stays null if inflation or the view lookup threw.
        return row;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

}
