/*
 * Shows names in rows of a given layout, with a heading bar only above the first row;
 * selectionMode picks the heading's title. Text colour follows the theme. In unicode mode names
 * are converted; otherwise they are shown in the custom typeface.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

public class BookSelectAdapter extends ArrayAdapter<String> {

    Context context;
    String[] items;
    int layoutId;
    /**
     * 0 titles the heading for songs; any other value titles it for books.
     */
    int selectionMode;

    public BookSelectAdapter(Context context, int layoutResourceId, String[] items, int selectionMode) {

        super(context, layoutResourceId, items);
        layoutId = layoutResourceId;
        this.context = context;
        this.items = items;
        this.selectionMode = selectionMode;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored. The context must be an
        // Activity for this cast.
        View row = ((Activity) context).getLayoutInflater().inflate(layoutId, parent, false);

        TextView textViewName = row.findViewById(R.id.textViewName);
        TextView selectTitle = row.findViewById(R.id.txt1);

        RelativeLayout slidingTopBar = row.findViewById(R.id.slidingTopBar);

        if (position == 0) {
            slidingTopBar.setVisibility(View.VISIBLE);
        } else {
            slidingTopBar.setVisibility(View.GONE);
        }

        if (selectionMode == 0) {
            selectTitle.setText("Select the Songs");
        } else {
            selectTitle.setText("Select the Book");
        }

        // Theme 1 gives white text; every other theme gives black.
        if (AppSettings.themeMode == 1) {
            textViewName.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            textViewName.setTextColor(Color.parseColor("#000000"));
        }

        // The conversion has no try block here, so a failure propagates out of getView.
        if (AppSettings.unicodeMode) {
            textViewName.setText(TextConverter.convert(items[position]));

        } else {
            textViewName.setText(items[position]);
        }

        if (!AppSettings.unicodeMode)
            textViewName.setTypeface(AppSettings.typeface);

        textViewName.setTextSize(16);

        return row;
    }

}
