/*
 * Serves a grid straight from a list of buttons built elsewhere: the count, item and view at each
 * position all come from that list, and each item's id is simply its position.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

/**
 * Grid adapter over ChapterActivity's chapter buttons: each cell is the ready-made button at its
 * position.
 */
public class ChapterButtonAdapter extends BaseAdapter {

    private ArrayList<Button> buttons;

    /**
     * Only the list is kept, and it is not copied, so later edits the caller makes to it are what
     * the grid reads.
     */
    public ChapterButtonAdapter(Context context, ArrayList<Button> buttons) {
        this.buttons = buttons;
    }

    public int getCount() {
        return buttons.size();
    }

    public Object getItem(int position) {
        return buttons.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return buttons.get(position);
    }
}
