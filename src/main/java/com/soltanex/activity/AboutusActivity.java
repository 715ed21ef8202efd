/*
 * Builds the about and support screen. It sets titles and labels in the app typeface, or runs the
 * text through TextConverter in unicode mode. It wires the image buttons to store, share, mail and
 * result intents, loads a banner ad, and draws the website link without an underline. All setup
 * happens once in onCreate; the click handlers read resources only when tapped. The ad-free button
 * closes the screen with RESULT_OK so the caller can react, and a "flag" extra of 11 opens the
 * page scrolled to its bottom.
 */
package com.soltanex.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltanex.tamilbiblerc.R;

import base.BaseActivity;
import util.AppSettings;
import util.TextConverter;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AboutusActivity extends BaseActivity
{
    public TextView supportText;
    public ScrollView mainScroller;
    TextView adFreeText;
    Animation popupOpenAnim;
    Animation popupCloseAnim;
    public TextView companyMail,titleText;
    public ImageView rateImage,referImage,shareImage,otherImage,adFreeImage,restoreImage;
    AppSettings settings=AppSettings.getInstance();
    LinearLayout adLayout;
    Context context;
    /**
     * Holds the "flag" extra; stays 0 when the extras cannot be read, because that exception is
     * caught below.
     */
    int flag;
    ScrollView scroller;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support);
        context=this;
        titleText=findViewById(R.id.ml_title1);
        // In non-unicode mode the stored string is drawn with the custom typeface. In unicode mode
        // the text goes through TextConverter and keeps the default typeface.
        if(!AppSettings.unicodeMode)
        {
            titleText.setTypeface(AppSettings.typeface);
        }
        if(AppSettings.unicodeMode)
        {
            titleText.setText((TextConverter.convert(getResources().getString(R.string.aboutus))));
        }else
        {
            titleText.setText(getResources().getString(R.string.aboutus));
        }
        try
        {
            // getExtras() is null when the activity starts without extras; the catch then leaves
            // flag at 0, which skips the scroll-to-bottom step.
            flag =getIntent().getExtras().getInt("flag",-1);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        scroller=findViewById(R.id.myscroller);

        if(flag==11)
        {
            // post defers the scroll until after layout, because the content has no measured
            // height to scroll to while onCreate is still running.
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        rateImage=findViewById(R.id.rateimg);
        referImage=findViewById(R.id.refer2img);
        shareImage=findViewById(R.id.share2img);
        otherImage=findViewById(R.id.other2img);
        companyMail=findViewById(R.id.cmpy_mail);
        supportText=findViewById(R.id.supporttxt);
        adFreeImage=findViewById(R.id.adfree2img);
        adFreeText=findViewById(R.id.adfree2Txt);
        adFreeText.setTypeface(AppSettings.typeface);
        restoreImage=findViewById(R.id.restore2img);

        TextView referText=findViewById(R.id.refer2Txt);
        TextView restoreText=findViewById(R.id.restore2Txt);
        TextView otherAppText=findViewById(R.id.other2Txt);
        TextView shareText=findViewById(R.id.share2Txt);
        TextView rateText=findViewById(R.id.rate2Txt);
        TextView devText=findViewById(R.id.developer);
        referText.setTypeface(AppSettings.typeface);
        restoreText.setTypeface(AppSettings.typeface);
        otherAppText.setTypeface(AppSettings.typeface);
        shareText.setTypeface(AppSettings.typeface);
        rateText.setTypeface(AppSettings.typeface);
        devText.setTypeface(AppSettings.typeface, Typeface.BOLD);

        // Same view id as scroller, so both fields point at one ScrollView.
        mainScroller=findViewById(R.id.myscroller);
        ImageView menu=findViewById(R.id.menuicon);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The menu icon jumps to the bottom of the page, where the action buttons sit.
                scroller.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        popupOpenAnim = AnimationUtils.loadAnimation(this, R.anim.popup_open);
        popupCloseAnim = AnimationUtils.loadAnimation(this, R.anim.popup_close);

        TextView apptitleText=findViewById(R.id.appnameTxt);
        apptitleText.setTypeface(AppSettings.typeface, Typeface.BOLD);

        TextView vtxt= findViewById(R.id.versionTxt);
        // The version text is a literal; the same number is appended to the mail and share
        // subjects below, so change them together.
        vtxt.setText("Version 4.7");
        vtxt.setTypeface(AppSettings.typeface);

        TextView cmpyweb=findViewById(R.id.cmpy_web);
        String web = "<a href=\"https://www.examplepublisher.example/\">www.examplepublisher.example</a> ";
        //setting html to textview
        cmpyweb.setText(Html.fromHtml(web));
        //making the desired url clickable
        cmpyweb.setClickable(true);
        // Linkify adds spans for any web, mail or phone patterns, and LinkMovementMethod makes the
        // spans react to taps. replaceUrlSpans must run after both, because it rewrites the spans
        // already on the text.
        Linkify.addLinks(cmpyweb,  Linkify.ALL);
        cmpyweb.setMovementMethod(LinkMovementMethod.getInstance());
        replaceUrlSpans(cmpyweb);

        companyMail=findViewById(R.id.cmpy_mail);
        companyMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // ACTION_SENDTO with a bare mailto URI limits the handlers to mail apps; the
                // recipient array holds one empty address.
                String [] to={""};
                StringBuilder sb = new StringBuilder();
                sb.append("");
                Intent i = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:"));
                i.putExtra(android.content.Intent.EXTRA_EMAIL, to);
                i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name)+" 4.7");
                i.putExtra(Intent.EXTRA_TEXT, (Html.fromHtml(sb.toString())));
                startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
            }
        });

        adLayout=findViewById(R.id.linear_ad);

        try
        {
            // An adNetwork of "1" loads the primary network and any other value loads the
            // alternate. A null value throws here and is caught, so no ad is shown.
            if(AppSettings.adNetwork.equalsIgnoreCase("1"))
            {
                AppSettings.loadPrimaryAd(this, adLayout, AppSettings.primaryAdId, AppSettings.adPlacement);
            }else
            {
                AppSettings.loadAlternateAd(this, adLayout, AppSettings.alternateAdId, AppSettings.adPlacement);
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }


        // Users who are already ad-free do not see the ad-free offer.
        if(AppSettings.isAdFree(this))
        {
            adFreeImage.setVisibility(View.GONE);
            adFreeText.setVisibility(View.GONE);
        }
        adFreeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with an empty intent; the calling activity decides what the
                // ad-free choice does.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        Resources resources=getResources();

        ImageView backImg=findViewById(R.id.forum_backimg);
        ImageView dashImg=findViewById(R.id.forum_dashboard);

        backImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back and dashboard both go through onBackPressed, so they close the screen the
                // same way.
                AboutusActivity.this.onBackPressed();

            }
        });

        dashImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutusActivity.this.onBackPressed();

            }
        });

        String stringSupport=resources.getString(R.string.support);
        String.format("\u00a7\u00c1\u00d6\u00f5 \u00c5\u00a2\u00c0\u00c3\u00ed\u00b8\u00d9\u00ec\u00cc  <a href=\"https://www.bible2all.com/\">www.bible2all.com</a>",
                "  ", "<br/>", "<big><b><font color=\"#804000\">", "</font></b></big>", "<b><font color=\"#004300\">",
                "</font></b>");


        if(!AppSettings.unicodeMode)
        {
            supportText.setTypeface(AppSettings.typeface);
        }

        supportText.setText(Html.fromHtml(stringSupport));

        // In unicode mode the conversion runs on the raw HTML string before Html.fromHtml parses
        // it.
        if(AppSettings.unicodeMode)
        {
            supportText.setText((Html.fromHtml(TextConverter.convert(stringSupport))));
        }else
        {
            supportText.setText((Html.fromHtml(stringSupport)));
        }

        rateImage.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The market URI opens the store listing for this package. Starting from the
                // application context needs FLAG_ACTIVITY_NEW_TASK, and a device with no store app
                // throws ActivityNotFoundException, which is logged so the tap does nothing.
                Intent storeIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.soltanex.tamilbiblerc"));
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    getApplicationContext().startActivity(storeIntent);
                }catch(ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });

        otherImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same launch path as rating, but with a store search for the publisher's apps.
                Intent storeIntent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    getApplicationContext().startActivity(storeIntent);
                }catch(ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
            }
        });
        referImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String [] to={""};
                StringBuilder sb = new StringBuilder();
                // The body joins three string resources with HTML breaks, and Html.fromHtml turns
                // it into styled text for the mail app.
                sb.append(getString(R.string.facebooktxt1)+"<br/>"+"<br/>"+getString(R.string.facebooktxt2)+"<br/>"+getString(R.string.facebooktxt3));
                Intent i = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:"));
                i.putExtra(android.content.Intent.EXTRA_EMAIL, to);
                i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name)+" 4.7");
                i.putExtra(Intent.EXTRA_TEXT, (Html.fromHtml(sb.toString())));
                startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)+" "));
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String shareMessage = getString(R.string.facebooktxt1) + "<br/>" + "<br/>" + getString(R.string.facebooktxt2) + "<br/>" + getString(R.string.facebooktxt3);
                // Plain-text sharing strips the markup by hand: '~' becomes a space, the listed
                // tag pairs are removed and each break becomes a newline. For example,
                // "A<br/><br/>B" becomes "A\n\nB". Tags not listed here stay in the text.
                shareMessage = shareMessage.replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("<b/>", "");


                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share Application "+getResources().getString(R.string.app_name)+" 4.7"));

            }
        });
        // setOnClickListener replaces the listener attached to companyMail above, so a tap opens
        // this feedback mail. The body is filled in with the device model and Android release.
        companyMail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String [] to={"support@examplepublisher.example"};
                String model = Build.MODEL;
                String androidVersion = android.os.Build.VERSION.RELEASE;
                StringBuilder sb = new StringBuilder();
                sb.append("I am using "+getResources().getString(R.string.app_name)+" 4.7 on an "+model+" running android version "+androidVersion+"<br><br><br>");
                Intent i = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:"));
                i.putExtra(android.content.Intent.EXTRA_EMAIL, to);
                i.putExtra(Intent.EXTRA_SUBJECT,"Feedback:"+getResources().getString(R.string.app_name)+" 4.7");
                i.putExtra(Intent.EXTRA_TEXT, (Html.fromHtml(sb.toString())));
                startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)+" "));
            }
        });


    }
    /**
     * Dismissed in onStop only when set.
     */
    ProgressDialog progressDialog;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed()
    {
        int sflag=AppSettings.screenFlag;
        super.onBackPressed();
        finish();
    }



    /**
     * Swaps every URLSpan for one that draws without an underline. The cast relies on the view's
     * text already being Spannable, as it is after the Linkify call in onCreate.
     */
    private void replaceUrlSpans(TextView textView) {
        Spannable spannable = (Spannable) textView.getText();
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        // Each replacement keeps the old span's start, end and URL, so tapping still opens the
        // same link; flags 0 uses the default span behaviour.
        for (URLSpan span: spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            span = new NoUnderlineUrlSpan(span.getURL());
            spannable.setSpan(span, start, end, 0);
        }

        // Setting the text again makes the view pick up the swapped spans.
        textView.setText(spannable);
    }

    /**
     * Keeps URLSpan's click handling and link colour. Only the underline, which
     * super.updateDrawState turns on, is switched off afterwards.
     */
    private class NoUnderlineUrlSpan extends URLSpan {
        public NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Nulling after dismiss keeps a later onStop from dismissing the same dialog again.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from launched activities are only logged here.
        Log.i("onActivityResult", "onActivityResult("+requestCode+","+resultCode+","+data);

    }

}
