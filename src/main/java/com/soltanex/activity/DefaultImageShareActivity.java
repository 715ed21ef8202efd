/*
 * Shows a verse as a swipeable set of four image designs and lets the user share the design on
 * screen. onCreate reads the verse text and its book, chapter and verse numbers from the launching
 * intent into static fields, fills the pager from the text, and wires every button. Four
 * thumbnails jump the pager to pages 0 to 3, and the page-change listener turns the matching
 * layout white and the other three transparent. The share button and the grid-selector arrow both
 * reuse the stored values: the arrow forwards them to ImageGridViewSelector, and share builds an
 * adapter from the reference numbers.
 */
package com.soltanex.activity;

import app.adapter.VersePagerAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import base.BaseActivity;

public class DefaultImageShareActivity extends BaseActivity {

    /**
     * These four are static, so they are shared by every instance of this activity and hold
     * whatever the latest onCreate read; openImageGridSelector and the share listener depend on
     * onCreate having filled them first.
     */
    static String text;
    static int book;
    static int chapter;
    static int verse;
    /**
     * Starts as the text-only adapter that feeds the pager, and is replaced by the reference-based
     * adapter each time share is tapped.
     */
    VersePagerAdapter adapter;
    ViewPager pager;
    ImageView firstDesign;
    ImageView secondDesign;
    ImageView thirdDesign;
    ImageView fourthDesign;
    RelativeLayout firstLayout;
    RelativeLayout secondLayout;
    RelativeLayout thirdLayout;
    RelativeLayout fourthLayout;
    ImageView titleIcon;
    ImageView dashBoard;
    ImageView shareImage;
    ImageView customArrow;

    /**
     * Bundles the stored values under the same keys onCreate reads ("text", "book", "chap",
     * "verse"), starts the grid selector and closes this screen.
     */
    public void openImageGridSelector() {
        try {
            Intent i = new Intent(this, ImageGridViewSelector.class);
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            bundle.putInt("book", book);
            bundle.putInt("chap", chapter);
            bundle.putInt("verse", verse);

            i.putExtras(bundle);
            this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            startActivity(i);
            // Finishing after the launch removes this screen from the back stack, so leaving the
            // selector does not return here.
            finish();

        } catch (Exception e) {
            // On any failure the stack trace is printed and this screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Result code 121 closes this screen as well
            if (resultCode == 121) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back from the dashboard icon, the title icon or the device key all end up here and
            // close the screen.
            finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called outside the try, so a failure in the base setup is not swallowed by the catch
        // below.
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.defaultshare_activity);

            firstDesign = findViewById(R.id.firstdesign);
            secondDesign = findViewById(R.id.seconddesign);
            thirdDesign = findViewById(R.id.thirddesign);
            fourthDesign = findViewById(R.id.fourthdesign);

            titleIcon = findViewById(R.id.title_icon);
            dashBoard = findViewById(R.id.dash_board);
            shareImage = findViewById(R.id.shareimage);
            customArrow = findViewById(R.id.custom_arrow);

            firstLayout = findViewById(R.id.firstlayout);
            secondLayout = findViewById(R.id.secondlayout);
            thirdLayout = findViewById(R.id.thirdlayout);
            fourthLayout = findViewById(R.id.fourthlayout);

            pager = findViewById(R.id.pager);
            TextView titleText = findViewById(R.id.l_title);

            titleText.setTypeface(AppSettings.typeface);
            TextView readingTitle = findViewById(R.id.Reading1);
            readingTitle.setTypeface(AppSettings.typeface);
            // If the intent has no extras, getExtras returns null and the exception jumps to the
            // outer catch, so none of the listeners below get attached; a missing key gives null
            // for text and 0 for the numbers.
            text = getIntent().getExtras().getString("text");
            book = getIntent().getExtras().getInt("book");
            chapter = getIntent().getExtras().getInt("chap");
            verse = getIntent().getExtras().getInt("verse");

            // The displayed pages are built from the text alone; the reference numbers are used
            // only when sharing.
            adapter = new VersePagerAdapter(this, text);
            pager.setAdapter(adapter);
            // The pager opens on page 0, so the first layout is highlighted up front to match what
            // case 0 of the listener would set.
            firstLayout.setBackgroundColor(Color.WHITE);

            firstDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // Smooth scrolling to a page fires onPageSelected, which moves the
                        // highlight; the same holds for the other three thumbnails with pages 1, 2
                        // and 3.
                        pager.setCurrentItem(0, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            secondDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        pager.setCurrentItem(1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            thirdDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        pager.setCurrentItem(2, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            fourthDesign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        pager.setCurrentItem(3, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dashBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

            titleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    onBackPressed();
                }
            });

            // Leaves this screen for the grid selector instead of returning to the previous one.
            customArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    openImageGridSelector();
                }
            });

            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        // Rebuild the adapter with the verse reference and share the selected design
                        adapter = new VersePagerAdapter(DefaultImageShareActivity.this,
                                DefaultImageShareActivity.this, book, chapter,
                                verse);
                        // The position comes from the pager, which still holds the text-only
                        // adapter; for example, after tapping the third thumbnail it is 2, so
                        // share(2) is called on the new adapter.
                        int currentPos = pager.getCurrentItem();
                        adapter.share(currentPos);
                    } catch (Exception e) {
                        // A failure while building the adapter or sharing is only printed; the
                        // pager and highlight are left unchanged.
                        e.printStackTrace();
                    }
                }
            });

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Each case turns exactly one layout white and the other three
                        // transparent; a position outside 0 to 3 matches no case and leaves the
                        // current highlight in place.
                        switch (position) {
                            case 0:
                                firstLayout.setBackgroundColor(Color.WHITE);
                                secondLayout.setBackgroundColor(Color.TRANSPARENT);
                                thirdLayout.setBackgroundColor(Color.TRANSPARENT);
                                fourthLayout.setBackgroundColor(Color.TRANSPARENT);
                                break;

                            case 1:
                                firstLayout.setBackgroundColor(Color.TRANSPARENT);
                                secondLayout.setBackgroundColor(Color.WHITE);
                                thirdLayout.setBackgroundColor(Color.TRANSPARENT);
                                fourthLayout.setBackgroundColor(Color.TRANSPARENT);
                                break;

                            case 2:
                                firstLayout.setBackgroundColor(Color.TRANSPARENT);
                                secondLayout.setBackgroundColor(Color.TRANSPARENT);
                                thirdLayout.setBackgroundColor(Color.WHITE);
                                fourthLayout.setBackgroundColor(Color.TRANSPARENT);
                                break;

                            case 3:
                                firstLayout.setBackgroundColor(Color.TRANSPARENT);
                                secondLayout.setBackgroundColor(Color.TRANSPARENT);
                                thirdLayout.setBackgroundColor(Color.TRANSPARENT);
                                fourthLayout.setBackgroundColor(Color.WHITE);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Only delegates; nothing is reloaded on resume, so the static values and the pager keep
        // their state from onCreate.
        super.onResume();
    }
}
