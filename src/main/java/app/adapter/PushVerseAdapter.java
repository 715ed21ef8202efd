/*
 * Lists verses as numbered rows, each paired with its reference text, and draws the first row in
 * orange. Text is converted when unicode mode is on; otherwise it is shown in the custom typeface.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import java.util.ArrayList;

import util.AppSettings;
import util.TextConverter;

public class PushVerseAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> verses;
    ArrayList<String> references;

    public PushVerseAdapter(Context context, ArrayList<String> verses, ArrayList<String> references) {
        this.context = context;
        this.verses = verses;
        this.references = references;
    }

    @Override
    public int getCount() {
        // The row count follows verses alone; references must keep pace, as noted below.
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is replaced by a fresh inflate on every call.
        convertView = inflater.inflate(R.layout.push_layout, parent, false);
        TextView referenceView = convertView.findViewById(R.id.push_text);
        TextView verseView = convertView.findViewById(R.id.Versetxt);
        // references must be at least as long as verses.
        String reference = references.get(position);
        // Numbering is one-based: position 0 with verse "text" shows "1.text".
        String verse = (position + 1) + "." + verses.get(position);
        referenceView.setText(AppSettings.unicodeMode ? TextConverter.convert(reference) : reference);
        verseView.setText(AppSettings.unicodeMode ? TextConverter.convert(verse) : verse);
        // The custom typeface is applied only to unconverted text.
        if (!AppSettings.unicodeMode) {
            referenceView.setTypeface(AppSettings.typeface);
            verseView.setTypeface(AppSettings.typeface);
        }
        // Only position 0 turns orange; other rows keep the layout's default colour.
        if (position == 0) {
            verseView.setTextColor(ContextCompat.getColor(context, R.color.orange));
            referenceView.setTextColor(ContextCompat.getColor(context, R.color.orange));
        }
        return convertView;
    }
}
