/*
 * Adapts a list of strings, restyling each view that ArrayAdapter builds to match the theme and
 * font settings in AppSettings. Drop-down rows get both a background and a text colour from
 * themeMode, while the closed view only gets a text colour. Both use AppSettings.typeface unless
 * unicodeMode is on, in which case the default typeface is used and the text goes through
 * TextConverter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import util.AppSettings;
import util.TextConverter;

import java.util.List;

public class ThemedArrayAdapter extends ArrayAdapter<String>
{

    private boolean checkedFlag = false;
    int textViewResId;
    Context context;
    public ThemedArrayAdapter(
            Context context,
            int resource,
            int textViewResourceId,
            List<String> objects)
    {
        super(context, resource, textViewResourceId, objects);
        this.textViewResId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        View v = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) v;
        // themeMode 1 gives black text on white; any other value gives white text on black.
        if (AppSettings.themeMode == 1) {
            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            tv.setTextColor(Color.parseColor("#000000"));
        } else {
            tv.setBackgroundColor(Color.parseColor("#000000"));
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        }
        tv.setTypeface(!AppSettings.unicodeMode ? AppSettings.typeface : Typeface.DEFAULT);
        // ArrayAdapter sets the item text again on each call, so the conversion starts from the
        // raw item and is not applied twice to a reused view.
        tv.setText(AppSettings.unicodeMode ? TextConverter.convert(tv.getText().toString()) : tv.getText());
        return v;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view is also built through the drop-down path, and only its text colour is
        // set, so its background comes from the layout. The colour is white for themeMode 1 and
        // black otherwise.
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setTextColor(Color.parseColor(AppSettings.themeMode == 1 ? "#FFFFFF" : "#000000"));
        tv.setTypeface(!AppSettings.unicodeMode ? AppSettings.typeface : Typeface.DEFAULT);
        tv.setText(AppSettings.unicodeMode ? TextConverter.convert(tv.getText().toString()) : tv.getText());
        return tv;
    }

}
