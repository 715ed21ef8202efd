package com.soltanex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soltanex.tamilbiblerc.AppStart;
import com.soltanex.tamilbiblerc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    private static Intent open(android.app.Activity from, int entry) {
        from.findViewById(entry).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void songsFromHome() throws Exception {
        HomePageActivity home = AppStart.home();
        Intent intent = open(home, R.id.home_songs);
        SongsExpandableListView list = Robolectric.buildActivity(SongsExpandableListView.class, intent).setup().get();
        ExpandableListView lv = list.findViewById(R.id.lvExp);
        System.out.println("groups " + lv.getExpandableListAdapter().getGroupCount() + " children0 " + lv.getExpandableListAdapter().getChildrenCount(1));
        lv.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 3)), 0);
        Intent song = shadowOf(list).getNextStartedActivity();
        System.out.println(song.getExtras());
        SongsActivity songs = Robolectric.buildActivity(SongsActivity.class, song).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = songs.findViewById(R.id.songs_viewpager);
        System.out.println("pager " + pager.getAdapter().getCount() + " cur " + pager.getCurrentItem());
        System.out.println("sub " + ((TextView) songs.findViewById(R.id.title_sub_songs)).getText());
        System.out.println("title " + ((TextView) songs.findViewById(R.id.title)).getText());
        View page = pager.getChildAt(0);
        System.out.println("page " + ((TextView) page.findViewById(R.id.songs)).getText());
        songs.findViewById(R.id.next_rlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after next sub " + ((TextView) songs.findViewById(R.id.title_sub_songs)).getText() + " cur " + pager.getCurrentItem());
        songs.findViewById(R.id.prev_rlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after prev sub " + ((TextView) songs.findViewById(R.id.title_sub_songs)).getText() + " cur " + pager.getCurrentItem());
        android.widget.ListView drawer = songs.findViewById(R.id.left_drawer);
        shadowOf(drawer).performItemClick(4);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after drawer sub " + ((TextView) songs.findViewById(R.id.title_sub_songs)).getText() + " title " + ((TextView) songs.findViewById(R.id.title)).getText()+ " cur " + pager.getCurrentItem());
        songs.findViewById(R.id.next_rlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after next2 sub " + ((TextView) songs.findViewById(R.id.title_sub_songs)).getText() + " title " + ((TextView) songs.findViewById(R.id.title)).getText()+ " cur " + pager.getCurrentItem());
        songs.findViewById(R.id.setting_btn).performClick();
        songs.findViewById(R.id.btn_night).performClick();
        System.out.println("theme " + util.AppSettings.themeMode);
        songs.findViewById(R.id.btn_ok).performClick();
        System.out.println("font " + util.AppSettings.fontSize);
        songs.findViewById(R.id.btn_day).performClick();
        System.out.println("theme " + util.AppSettings.themeMode);
    }

    @Test
    public void newSongsFromHome() throws Exception {
        HomePageActivity home = AppStart.home();
        Intent intent = open(home, R.id.home_new_songs);
        android.app.Activity list = Robolectric.buildActivity(com.soltanex.songsexpandable.SongsExpandsActivity.class, intent).setup().get();
        ExpandableListView lv = list.findViewById(R.id.expanablelist_layout);
        System.out.println("groups " + lv.getExpandableListAdapter().getGroupCount() + " children " + lv.getExpandableListAdapter().getChildrenCount(2));
        System.out.println("heading " + ((TextView) list.findViewById(R.id.Heading_title)).getText());
        lv.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 5)), 0);
        Intent song = shadowOf(list).getNextStartedActivity();
        System.out.println(song.getExtras());
        android.app.Activity songs = Robolectric.buildActivity(com.soltanex.songsexpandable.Latest_SongsActivity.class, song).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = songs.findViewById(R.id.new_viewpager);
        System.out.println("pager " + pager.getAdapter().getCount() + " cur " + pager.getCurrentItem());
        System.out.println("title " + ((TextView) songs.findViewById(R.id.title_txt)).getText() + " | " + ((TextView) songs.findViewById(R.id.title_txt1)).getText() + " | " + ((TextView) songs.findViewById(R.id.title_num)).getText());
        songs.findViewById(R.id.next_rlayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after next " + ((TextView) songs.findViewById(R.id.title_txt)).getText() + " | " + ((TextView) songs.findViewById(R.id.title_num)).getText()+ " cur " + pager.getCurrentItem());
        songs.findViewById(R.id.nav_drawer_icon).performClick();
        ExpandableListView dl = songs.findViewById(R.id.left_drawer);
        dl.expandGroup(6);
        shadowOf(Looper.getMainLooper()).idle();
        dl.performItemClick(null, dl.getFlatListPosition(ExpandableListView.getPackedPositionForChild(6, 2)), 0);
        Intent again = shadowOf(songs).getNextStartedActivity();
        System.out.println("again " + again.getComponent().getClassName() + again.getExtras());
        songs.findViewById(R.id.setting_btn).performClick();
        songs.findViewById(R.id.btn_night).performClick();
        System.out.println("theme " + util.AppSettings.themeMode);
        songs.findViewById(R.id.btn_ok).performClick();
        System.out.println("font " + util.AppSettings.fontSize);
        android.app.Activity s2 = Robolectric.buildActivity(com.soltanex.songsexpandable.Latest_SongsActivity.class, again).setup().get();
        ViewPager p2 = s2.findViewById(R.id.new_viewpager);
        TextView t = p2.getChildAt(0).findViewById(R.id.new_viewpaeradapter_txt);
        System.out.println("s2 " + ((TextView) s2.findViewById(R.id.title_txt)).getText() + " | " + ((TextView) s2.findViewById(R.id.title_num)).getText() + " size " + t.getTextSize() + " color " + Integer.toHexString(t.getCurrentTextColor()) + " " + t.getText());
    }
}
