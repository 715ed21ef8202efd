/*
 * Shows verse strings as single-line rows numbered from 1 and keeps which rows are checked in a
 * sparse map keyed by position. The check methods only change that map and never redraw. getView
 * reads the map together with the static display settings to pick each row's text, face, text
 * color and highlight, so a change shows only once the list redraws.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import util.AppSettings;
import util.TextConverter;

import java.util.List;

/**
 * The verses of a chapter, numbered from 1, in which rows can be checked. Only checked rows are
 * kept in the checked positions, so their count is the number of checked rows.
 */
public class CheckableVerseAdapter extends ArrayAdapter<String> {

    private SparseBooleanArray checkedPositions = new SparseBooleanArray();

    public CheckableVerseAdapter(Context context, String title, List<String> verses, int mode, int style) {
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1, verses);
    }

    /** Toggles the row when value is 1; any other value checks it. */
    public void setItemChecked(int position, int value) {
        // Example: if row 3 is checked, value 1 removes it, while value 0 keeps it checked because
        // put just writes true again.
        if (value == 1 && checkedPositions.get(position)) {
            checkedPositions.delete(position);
        } else {
            checkedPositions.put(position, true);
        }
    }

    public void checkPosition(int position) {
        checkedPositions.put(position, true);
    }

    public int getCheckedCount() {
        return checkedPositions.size();
    }

    public SparseBooleanArray getCheckedPositions() {
        return checkedPositions;
    }

    public void clearSelection() {
        checkedPositions.clear();
    }

    public void resetChecks() {
        checkedPositions.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // A null item becomes the empty string, so the number prefix still shows; position 0 then
        // reads "1. ".
        String verse = getItem(position) == null ? "" : getItem(position);
        // Unicode mode converts the text and uses the default face; otherwise the raw text is
        // drawn in the shared custom typeface.
        if (AppSettings.unicodeMode) {
            row.setText((position + 1) + ". " + TextConverter.convert(verse));
            row.setTypeface(Typeface.DEFAULT);
        } else {
            row.setText((position + 1) + ". " + verse);
            row.setTypeface(AppSettings.typeface);
        }
        row.setTextColor(AppSettings.themeMode == 1 ? Color.WHITE : Color.BLACK);
        // The background is set in both branches because a reused row view may still carry the
        // highlight of a checked position.
        if (checkedPositions.get(position)) {
            row.setBackgroundColor(Color.parseColor(AppSettings.themeMode == 1 ? "#1E3A5F" : "#BBDEFB"));
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }
        return row;
    }
}
