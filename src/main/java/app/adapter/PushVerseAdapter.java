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

/**
 * List of numbered entries where the first row is coloured orange.
 */
public class PushVerseAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> panorama;
    ArrayList<String> titleText;

    public PushVerseAdapter(Context context, ArrayList<String> panorama, ArrayList<String> titleText) {
        this.context = context;
        this.panorama = panorama;
        this.titleText = titleText;
    }

    @Override
    public int getCount() {
        return panorama.size();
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
        LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflter.inflate(R.layout.push_layout, parent, false);
        TextView panoramaView =  convertView.findViewById(R.id.push_text);
        TextView titleTView =  convertView.findViewById(R.id.Versetxt);
        // titleText fills push_text while panorama fills Versetxt; both lists must be at least as
        // long as panorama.
        String reference = titleText.get(position);
        String verse = (position + 1) + "." + panorama.get(position);
        panoramaView.setText(AppSettings.unicodeMode ? TextConverter.convert(reference) : reference);
        titleTView.setText(AppSettings.unicodeMode ? TextConverter.convert(verse) : verse);
        if (!AppSettings.unicodeMode) {
            panoramaView.setTypeface(AppSettings.typeface);
            titleTView.setTypeface(AppSettings.typeface);
        }
        // Rows are always freshly inflated, so other rows never inherit the orange colour.
        if (position == 0) {
            titleTView.setTextColor(ContextCompat.getColor(context, R.color.orange));
            panoramaView.setTextColor(ContextCompat.getColor(context, R.color.orange));
        }
        return convertView;
    }
}
