/*
 * Builds a chapter picker screen entirely in code and returns the picked chapter to the caller as
 * an activity result. onCreate reads a chapter count, a zero-based index to highlight and a title
 * from the launching intent. It then lays out a header, an optional ad banner, a footer and a
 * six-column grid of numbered buttons. All buttons share one click listener, which turns the
 * button blue, starts a short LoadingTask that shows a progress dialog, converts the button id
 * back to a one-based chapter number and passes it to returnChapterResult, which closes the
 * screen. onDestroy dismisses that dialog if it is still showing when the activity goes away.
 */
package com.soltanex.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soltanex.tamilbiblerc.R;

import adapter.ChapterButtonAdapter;
import ads.AdBannerView;
import base.BaseActivity;
import task.AsyncTaskBase;
import util.AppSettings;
import util.TextConverter;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ChapterActivity extends BaseActivity {
    /**
     * One-based chapter number taken from the clicked button's id; only returnSelectedChapter
     * reads it.
     */
    private int selectedChapter;
    AdBannerView adView;
    int sdkVersion = android.os.Build.VERSION.SDK_INT;
    ChapterButtonAdapter adapter = null;
    /**
     * Number of chapter buttons to create, from the BNoOfChapter extra; it stays 0 when the extra
     * or the whole extras bundle is missing, which leaves the grid empty.
     */
    int count = 0;
    /**
     * Kept in a field so onDestroy can still reach the task's progress dialog after the click
     * listener has called finish.
     */
    LoadingTask loadtask = null;
    /**
     * Shared by every chapter button and depends on each button's id being 1000 plus its
     * zero-based position in the grid.
     */
    View.OnClickListener chapterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try{

                String idText = "";
                // Marks the tapped button as chosen before the screen closes.
                v.setBackgroundColor(ContextCompat.getColor(ChapterActivity.this, R.color.text_blue));
                loadtask = new LoadingTask();
                loadtask.executeOnExecutor(AsyncTaskBase.THREAD_POOL_EXECUTOR, new String[0]);
                // Button ids start at 1000 for the first chapter
                idText = Integer.valueOf(v.getId()).toString();
                // The third button has id 1002, so this gives (1002 - 1000) + 1 = 3.
                selectedChapter = ((Integer.parseInt(idText))-1000)+1;

                // Sends the result and finishes the activity straight away, so the loading dialog
                // just shown may still be open when onDestroy runs, which is why onDestroy
                // dismisses it.
                returnSelectedChapter();

            }catch(Exception ex)
            {

            }

        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        RelativeLayout root = null;
        int j = 0;
        final Button[] buttons;
        String heading = "";
        int selectedIndex = 0;
        final ArrayList<Button>  chapterbtnlist =  new ArrayList<Button>();

        try
        {
            // With no extras bundle this throws and the catch swallows it, leaving count and
            // selectedIndex at 0 and heading empty; a bundle without "title" instead leaves
            // heading null.
            count =  getIntent().getExtras().getInt("BNoOfChapter",0);
            // Zero-based, since it is compared with the loop counter below: 0 highlights the
            // button labelled 01.
            selectedIndex = getIntent().getExtras().getInt("chapterNo",0);
            heading = getIntent().getExtras().getString("title");
            Log.d("lIntBtncnt", count + "-");

        }catch(Exception ex)
        {
        }

        try {

            root = new RelativeLayout(this);


            root.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            root.setGravity(Gravity.FILL);
            // themeMode 1 gives a black background, 0 gives white, and any other value gives a
            // grey-blue one.
            if (AppSettings.themeMode == 1)
                root.setBackgroundColor(Color.parseColor("#000000"));
            else if (AppSettings.themeMode == 0)
                root.setBackgroundColor(Color.parseColor("#ffffff"));

            else
                root.setBackgroundColor(Color.parseColor("#a5b0be"));


            final RelativeLayout header=new RelativeLayout(this);
            // The grid is laid out BELOW this id, so the header needs a fixed id before that rule
            // is added.
            header.setId(101);
            header.setBackgroundColor(Color.parseColor("#d2e6ff"));

            RelativeLayout.LayoutParams header_para=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppSettings.dpToPx(this, 50));
            header_para.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            RelativeLayout.LayoutParams ad_para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            ad_para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ad_para.addRule(RelativeLayout.CENTER_HORIZONTAL);

            root.addView(header, header_para);


            try {
                // The banner is attached only when adFlag is "1" in any letter case; any failure
                // while creating it is ignored so the rest of the screen still builds.
                if (AppSettings.adFlag.equalsIgnoreCase("1")) {
                    adView = new AdBannerView(this);
                    root.addView(adView, ad_para);
                }
            }catch (Exception e){
            }



            ImageView im_back=new ImageView(this);
            im_back.setImageResource(R.drawable.back_arrow_selector);
            RelativeLayout.LayoutParams im_back_para=new RelativeLayout.LayoutParams(AppSettings.dpToPx(this,20), AppSettings.dpToPx(this, 40));
            im_back_para.setMargins(12 , 0, 10, 0);
            im_back_para.addRule(RelativeLayout.CENTER_VERTICAL);
            im_back.setLayoutParams(im_back_para);

            RelativeLayout.LayoutParams back_but_para=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            back_but_para.setMargins(80, 0, 0, 0);
            back_but_para.addRule(RelativeLayout.CENTER_VERTICAL);
            Button back_Button =new Button(this);

            String vasanam_text = getResources().getString(R.string.vasanam);
            // In unicodeMode the label goes through TextConverter and the app typeface is not
            // applied; otherwise the raw string is shown in AppSettings.typeface.
            if(AppSettings.unicodeMode) {
                vasanam_text = TextConverter.convert(vasanam_text);
            }
            back_Button.setText(vasanam_text);
            if(!AppSettings.unicodeMode) {
                back_Button.setTypeface(AppSettings.typeface);
            }
            back_Button.setTextSize(16);

            XmlResourceParser chapter_text_color_selector = getResources().getXml(R.color.txtcolorday_selector);
            ColorStateList materialCSL = ColorStateList.createFromXml(getResources(), chapter_text_color_selector);
            back_Button.setTextColor(materialCSL);

            back_Button.setBackgroundColor(Color.TRANSPARENT);
            back_Button.setGravity(Gravity.CENTER_VERTICAL);
            back_Button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            back_Button.setLayoutParams(back_but_para);
            back_Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    finish();
                }
            });

            TextView headertext = new TextView(this);
            headertext.setTextColor(Color.parseColor("#000000"));

            // The size depends on the converted heading's length even when unicodeMode is off: a
            // converted length of 10 gives 16sp, and 15 or more gives 14sp.
            if(TextConverter.convert(heading).length()<15){
                headertext.setTextSize(16);

            }else {
                headertext.setTextSize(14);
            }


            // Unlike the back button, the title always uses the app typeface.
            headertext.setTypeface(AppSettings.typeface);
            headertext.setPadding(80, 0, 0, 0);

            String chapt_text_title = heading ;
            if(AppSettings.unicodeMode) {
                chapt_text_title = TextConverter.convert(chapt_text_title);
            }
            headertext.setText(chapt_text_title);
            RelativeLayout.LayoutParams headertext_para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            headertext_para.addRule(RelativeLayout.CENTER_IN_PARENT);
            header.addView(im_back);
            header.addView(back_Button, back_but_para);
            header.addView(headertext, headertext_para);


            RelativeLayout.LayoutParams back_pgm_para=new RelativeLayout.LayoutParams(50, 50);

            back_pgm_para.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            back_pgm_para.addRule(RelativeLayout.CENTER_VERTICAL);


            RelativeLayout footer=new RelativeLayout(this);
            RelativeLayout.LayoutParams footer_para=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            footer_para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            root.addView(footer, footer_para);
            final GridView chapter_grid = new GridView(this);

            chapter_grid.setVerticalSpacing(2);
            chapter_grid.setHorizontalSpacing(2);
            RelativeLayout.LayoutParams chapterGrid_para = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            chapterGrid_para.setMargins(9, 14, 9, 2);
            chapterGrid_para.addRule(RelativeLayout.ABOVE, footer.getId());
            chapterGrid_para.addRule(RelativeLayout.BELOW, header.getId());


            root.addView(chapter_grid, chapterGrid_para);

            buttons = new Button[count+1];


            // Creates one button per chapter; the counter is advanced at the bottom of the body
            // rather than in the loop header.
            for (int cnt = 0; cnt < count;) {

                buttons[cnt] = new Button(this);
                final String text;
                j = cnt + 1;
                // Single digits get a leading zero, so chapter 5 shows "05" while chapter 12 shows
                // "12".
                if (j > 9)
                    text = j + "";
                else
                    text = "0" + j + "";

                buttons[cnt].setText(text);
                buttons[cnt].setText(text );

                // The click listener decodes this id back into the chapter number, so the 1000
                // base must change in both places together.
                buttons[cnt].setId(cnt + 1000);
                buttons[cnt].setHeight(8);
                buttons[cnt].setWidth(8);
                // The tag holds the one-based chapter number, for example 1 on the first button.
                buttons[cnt].setTag(Integer.valueOf(j));
                buttons[cnt].setTextSize(22);

                if( AppSettings.themeMode == 1 ) {
                    buttons[cnt].setTextColor(ContextCompat.getColor(this, R.color.white));
                } else {
                    buttons[cnt].setTextColor(ContextCompat.getColor(this, R.color.black));
                }
                // Only the button whose zero-based position equals the chapterNo extra starts out
                // highlighted.
                if(cnt == selectedIndex ) {

                    buttons[cnt].setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue));

                } else if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
                    buttons[cnt].setBackgroundColor(Color.TRANSPARENT);

                } else {
                    buttons[cnt].setBackgroundColor(Color.TRANSPARENT);
                }

                try
                {
                    XmlResourceParser chapButtonSelector = getResources().getXml(R.color.chapter_btn_selector);

                    ColorStateList colorStateList = ColorStateList.createFromXml(getResources(), chapButtonSelector);

                }catch(Exception ex)
                {

                }

                buttons[cnt].setOnClickListener(chapterClickListener);


                chapterbtnlist.add(buttons[cnt]);

                ++cnt;
            }

            // The prebuilt buttons, in chapter order, are handed to ChapterButtonAdapter as the
            // grid's data.
            adapter = new ChapterButtonAdapter(this,chapterbtnlist);
            chapter_grid.setAdapter(adapter);

            chapter_grid.setNumColumns(6);
            chapter_grid.setSelection(2);
            // The content view is set only after the whole tree is built; an exception anywhere
            // earlier in this try jumps to the catch, and this call does not happen.
            setContentView(root);

            im_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    finish();
                }
            });
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Shows an indeterminate, cancelable progress dialog around a background step that does
     * nothing, then dismisses it.
     */
    private class  LoadingTask extends AsyncTaskBase<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(final String... params) {
            // Returning at once means onPostExecute dismisses the dialog as soon as the executor
            // has run this step.
            return null;
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(ChapterActivity.this);
            progressDialog.setTitle("Please wait..");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        @Override
        protected void onPostExecute(final String result) {

            // Checked because the dialog is created only in onPreExecute.
            if (null != progressDialog) {
                progressDialog.dismiss();
            }

        }

    }

    /**
     * Puts the chapter in the result twice, as an int under "index" and as a string under
     * "strpost", sets result code 5 and closes the screen; chapter 3 gives index 3 and strpost
     * "3".
     */
    public void returnChapterResult(int chapterNo)
    {
        try
        {
            String strChapter = ""+chapterNo;

            Intent result = new Intent();
            result.putExtra("index",chapterNo);

            result.putExtra("strpost", strChapter);

            setResult(5, result);
            finish();
        }catch(Exception ex)
        {

        }
    }


    /**
     * Passes on the chapter set by the click listener; if no button has been clicked it sends the
     * field's default of 0.
     */
    public void returnSelectedChapter()
    {
        returnChapterResult(selectedChapter);
    }

    @Override
    public void onDestroy() {
        // Dismissing a dialog that is still showing before the activity is destroyed keeps its
        // window from leaking; this case arises because the click listener finishes the activity
        // right after starting the task.
        if (loadtask != null && loadtask.progressDialog != null && loadtask.progressDialog.isShowing()) {
            loadtask.progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
