/*
 * Backs an expandable list of song groups: each heading shows its title and a count string, and
 * expanding it reveals the songs in that group. groups and songCounts are indexed by group
 * position, while children is keyed by that position written as a string rather than by the title.
 * Text uses the app typeface unless unicode mode is on, in which case it goes through
 * TextConverter. Colours follow the global theme and, for headings, whether the group is expanded.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import java.util.HashMap;
import java.util.List;

import util.AppSettings;
import util.TextConverter;

public class SongsExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	/**
	 * Keyed by group position as text, so for n groups children must hold the keys "0" to "n-1".
	 */
	private HashMap<String, List<String>> children;
    /**
     * One display string per group, read by position, so it must be at least as long as groups.
     */
    private String[]  songCounts ;

    public SongsExpandableAdapter(Context context,
                                  List<String> groups,
                                  HashMap<String, List<String>> children,String[] songCounts) {
        this.context = context;
        this.groups = groups;
        this.children = children;
        this.songCounts=songCounts;
    }

    public String getChild(int groupPosition, int childPosition) {
        // For group 2, child 0 this looks up key "2" and returns its first entry; a missing key
        // makes get return null and the call throws.
        return children.get(groupPosition + "").get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        String child = getChild(groupPosition, childPosition);


        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.expandable_songs_text, null);
        }

        RelativeLayout relativeLayout = convertView.findViewById(R.id.childlayout);
        TextView txttamil = (TextView) convertView
                .findViewById(R.id.txttamil);

        if (txttamil != null) {
            // The typeface is applied only when unicode mode is off and a typeface has been
            // loaded; otherwise the view keeps whatever face it already has, including one left
            // from reuse.
            if (!AppSettings.unicodeMode&&AppSettings.typeface!=null) {
                txttamil.setTypeface(AppSettings.typeface);
            }
            txttamil.setText(AppSettings.unicodeMode ? TextConverter.convert(child) : child);
        }
        // Both branches set the text and background colours, so a recycled row never keeps the
        // previous theme's colours.
        if (AppSettings.themeMode == 1) {

            txttamil.setTextColor(ContextCompat.getColor(context, R.color.white));
            relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));

        } else {
            try {
                if (txttamil != null) txttamil.setTextColor(ContextCompat.getColor(context, R.color.black));
                relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        Log.d("groupposition",groupPosition+groups.get(groupPosition));
        return children.get(groupPosition + "").size();
    }

    public Object getGroup(int groupPosition) {
        Log.d("groupposition main",""+groupPosition);
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String group = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.trowlayout_songs, null);
        }

        RelativeLayout relativeLayout = convertView.findViewById(R.id.grouplayout);
        TextView txttamil = (TextView) convertView
                .findViewById(R.id.txttamil_t);

        TextView songsNum=convertView.findViewById(R.id.songs_Num);


        ImageView arrowIcon=convertView.findViewById(R.id.songsPg_down_arow);

        // Set before the title so that every heading, new or recycled, shows the count for its own
        // position.
        songsNum.setText(songCounts[groupPosition]);
        if (txttamil != null) {
            if (!AppSettings.unicodeMode&&AppSettings.typeface!=null) {
                txttamil.setTypeface(AppSettings.typeface, Typeface.BOLD);
            }
            txttamil.setText(AppSettings.unicodeMode ? TextConverter.convert(group) : group);
        }
        // Any exception while styling the heading is swallowed, and the view is returned with
        // whatever was applied so far.
        try {


            // Collapsed headings take the theme's colours and a down arrow; expanded ones get the
            // bgback background, black text and an up arrow regardless of theme.
            if (!isExpanded) {
                if (AppSettings.themeMode == 1) {

                    txttamil.setTextColor(ContextCompat.getColor(context, R.color.white));
                    relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.black));

                } else {

                    txttamil.setTextColor(ContextCompat.getColor(context, R.color.black));
                   relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

                }
               arrowIcon.setImageResource(R.drawable.bottomarrow);

            } else {
               relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.bgback));
                txttamil.setTextColor(ContextCompat.getColor(context, R.color.black));
                arrowIcon.setImageResource(R.drawable.toparr);
            }



        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Ids are plain positions, so they are reported as not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

}
