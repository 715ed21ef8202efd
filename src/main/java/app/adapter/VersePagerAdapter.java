/*
 * Renders one verse text onto four picture pages. Each page has its own background image, visible
 * text view and typeface. Page creation records each page's text layout in static per-page lists.
 * A share captures the first layout recorded for the chosen page as a PNG in the cache directory,
 * then offers it through a FileProvider URI in a send chooser. Pages need the inflater, which only
 * the text constructor sets, while sharing needs the context, which only the other constructor
 * sets. The static lists and text therefore carry state between instances.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.soltanex.tamilbiblerc.R;

import util.AppSettings;
import util.TextConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VersePagerAdapter extends PagerAdapter {

    Context context, appContext;
    Activity activity;
    /**
     * This is static, so the last share's page choice persists; a position outside 0 to 3 reuses
     * it.
     */
    static ArrayList<RelativeLayout> currentPage;
    /**
     * The length of this array fixes the page count at four, and the position indexes it for the
     * background.
     */
    int[] pageDrawables = new int[]{R.drawable.firstdesign, R.drawable.seconddesign, R.drawable.thirddesign, R.drawable.fourthdesign};
    LayoutInflater inflater;
    static String text;
    /**
     * Each list gains one entry every time its page is instantiated, so it can hold several
     * layouts for a page that was recreated. Only the text constructor clears them.
     */
    static ArrayList<RelativeLayout> firstPageLayouts = new ArrayList<>();
    static ArrayList<RelativeLayout> secondPageLayouts = new ArrayList<>();
    static ArrayList<RelativeLayout> thirdPageLayouts = new ArrayList<>();
    static ArrayList<RelativeLayout> fourthPageLayouts = new ArrayList<>();
    static int fontSize;
    static int fontFamily;
    static int lineHeight;

    public VersePagerAdapter(Context context, Activity activity, int fontSize, int fontFamily, int lineHeight) {
        this.context = context;
        this.activity = activity;
        // These are static fields assigned through this, so the values are shared by all
        // instances.
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.lineHeight = lineHeight;
    }

    public VersePagerAdapter(Context appContext, String text) {
        this.appContext = appContext;
        this.text = text;

        inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Clearing drops layouts recorded for the previous text, so a later share captures pages
        // built from this text.
        firstPageLayouts.clear();
        secondPageLayouts.clear();
        thirdPageLayouts.clear();
        fourthPageLayouts.clear();
    }

    @Override
    public int getCount() {
        return pageDrawables.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Casts to RelativeLayout, so the page_item root must be a RelativeLayout; destroyItem
        // relies on the same cast.
        return view == ((RelativeLayout) object);
    }

    private String convertText(String textToConvert) {
        try {
            // Tildes become spaces before conversion. If conversion throws, only that change is
            // returned; a null input comes back as null.
            textToConvert = textToConvert.replace('~', ' ');
            textToConvert = TextConverter.convert(textToConvert);
        } catch (Exception ex) {
        }
        return textToConvert;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View itemView = inflater.inflate(R.layout.page_item, container, false);

        RelativeLayout textLayout = itemView.findViewById(R.id.relativelayout);

        RelativeLayout iconLayout = itemView.findViewById(R.id.relativelayouticons);
        ImageView imageView = itemView.findViewById(R.id.imageView);
        TextView descriptionTV1 = itemView.findViewById(R.id.textview);
        TextView descriptionTV2 = itemView.findViewById(R.id.textview1);
        TextView descriptionTV3 = itemView.findViewById(R.id.textview2);
        TextView descriptionTV4 = itemView.findViewById(R.id.textview3);

        RelativeLayout layout1 = itemView.findViewById(R.id.relativelayout0);
        RelativeLayout layout2 = itemView.findViewById(R.id.relativelayout1);
        LinearLayout layout3 = itemView.findViewById(R.id.relativelayout2);
        RelativeLayout layout4 = itemView.findViewById(R.id.relativelayout3);

        // strip the markup tags and the leading characters, then prefix a space
        String stringReplace = convertText(text);
        // Each newline becomes a space and two newlines before "<br/>" turns into "\n", so a break
        // tag yields a single newline. substring(1) drops the first character.
        stringReplace = stringReplace.replace("\n", " \n\n").replace('~', ' ').replace("<font><strong><small>", "").replace("</small></strong></font>", "").replace("<br/>", "\n").replace("</b>", "").replace("<br>", "").replace("<b>", "").replace("<b/>", "").substring(1);
        stringReplace = " " + stringReplace;
        // Combined with the steps above, this drops the first two characters of the cleaned text.
        // For example, "12 In" becomes " In" here, and textToShow is "  In". Cleaned text shorter
        // than two characters throws StringIndexOutOfBoundsException.
        stringReplace = stringReplace.substring(2);

        String textToShow = " " + stringReplace;

        // Each position shows exactly one of the four text views and one of the four decoration
        // layouts, each with its own typeface. Only the last page forces white text.
        if (position == 0) {

            descriptionTV1.setVisibility(View.VISIBLE);
            descriptionTV2.setVisibility(View.GONE);
            descriptionTV3.setVisibility(View.GONE);
            descriptionTV4.setVisibility(View.GONE);

            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);

            descriptionTV1.setTypeface(AppSettings.firstPageTypeface);
            descriptionTV1.setText(textToShow);

        } else if (position == 1) {
            descriptionTV1.setVisibility(View.GONE);
            descriptionTV2.setVisibility(View.VISIBLE);
            descriptionTV3.setVisibility(View.GONE);
            descriptionTV4.setVisibility(View.GONE);

            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);

            descriptionTV2.setTypeface(AppSettings.middlePageTypeface);
            descriptionTV2.setText(textToShow);
        } else if (position == 2) {
            descriptionTV1.setVisibility(View.GONE);
            descriptionTV2.setVisibility(View.GONE);
            descriptionTV3.setVisibility(View.VISIBLE);
            descriptionTV4.setVisibility(View.GONE);

            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.GONE);

            descriptionTV3.setTypeface(AppSettings.middlePageTypeface);
            descriptionTV3.setText(textToShow);

        } else if (position == 3) {
            descriptionTV1.setVisibility(View.GONE);
            descriptionTV2.setVisibility(View.GONE);
            descriptionTV3.setVisibility(View.GONE);
            descriptionTV4.setVisibility(View.VISIBLE);

            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.VISIBLE);

            descriptionTV4.setTypeface(AppSettings.lastPageTypeface);
            String white = "#ffffff";
            descriptionTV4.setTextColor(Color.parseColor(white));
            descriptionTV4.setText(textToShow);

        }
        imageView.setImageResource(pageDrawables[position]);
        // The view with id relativelayout is recorded, so a share captures that view rather than
        // the whole itemView.
        if (position == 0) {
            firstPageLayouts.add(textLayout);
        } else if (position == 1) {
            secondPageLayouts.add(textLayout);
        } else if (position == 2) {
            thirdPageLayouts.add(textLayout);
        } else if (position == 3) {
            fourthPageLayouts.add(textLayout);
        }

        // PagerAdapter expects the page added here. The returned object is what isViewFromObject
        // and destroyItem receive.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((RelativeLayout) object);
    }

    public void share(int position) {
        shareSelectedPage(position);
    }

    private void shareSelectedPage(int position) {
        if (position == 0) {
            // Copies the list so the capture works on the layouts recorded so far.
            currentPage = new ArrayList<RelativeLayout>(firstPageLayouts);
        } else if (position == 1) {
            currentPage = new ArrayList<RelativeLayout>(secondPageLayouts);
        } else if (position == 2) {
            currentPage = new ArrayList<RelativeLayout>(thirdPageLayouts);
        } else if (position == 3) {
            currentPage = new ArrayList<RelativeLayout>(fourthPageLayouts);
        }
        String imagename = null;
        try {
            // Any images directory left from an earlier share is removed first, so the cache holds
            // only the new image.
            File imagePath = new File(context.getCacheDir(), "images");
            if (imagePath.exists()) {
                deleteRecursively(imagePath);
            }
            imagePath = new File(context.getCacheDir(), "images");
            imagePath.mkdirs();
            // The drawing cache is switched on so getDrawingCache can render the first recorded
            // layout into a bitmap.
            currentPage.get(0).setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(currentPage.get(0).getDrawingCache());
            if (bitmap != null) {
                // The name is built from the formatted current date and time with spaces, commas,
                // colons and slashes removed.
                imagename = "image" + DateFormat.getDateTimeInstance().format(new Date()).replace(" ", "").replace(",", "").replace(":", "").replace("/", "") + ".png";
                FileOutputStream fileOutputStream = new FileOutputStream(imagePath + "/" + imagename);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write ends the share before any intent is built.
            return;
        }
        try {
            File imagePath = new File(context.getCacheDir(), "images");
            if (imagePath.exists()) {
                // File.delete does not remove a non-empty directory, so the image written above
                // stays in place for the URI below.
                imagePath.delete();
            }
            imagePath = new File(context.getCacheDir(), "images");
            File newFile = new File(imagePath, imagename);

            // The authority must match a FileProvider declared for the app, and the file must lie
            // under a path that provider exposes. Otherwise getUriForFile throws, and the catch
            // below ends the share.
            Uri bitmapUri = FileProvider.getUriForFile(context, "com.soltanex.tamilbiblerc.fileprovider", newFile);
            if (bitmapUri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The new-task flag allows starting the chooser from a non-Activity context; the
                // read-grant flag lets the receiving app open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type comes from the provider for this URI. The data stays null because
                // the file travels in EXTRA_STREAM.
                intent.setDataAndType(null, context.getContentResolver().getType(bitmapUri));
                intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                intent.putExtra(Intent.EXTRA_TEXT, AppSettings.getShareText(context).replace("<br/>", "\n"));
                context.startActivity(Intent.createChooser(intent, "Share from " + context.getResources().getString(R.string.app_name)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean deleteRecursively(File f) {
        // Deletes depth-first, children before the directory itself, and stops at the first
        // failure, leaving the rest in place. A null or nonexistent path returns false.
        if (f != null && f.isDirectory()) {
            for (String s : f.list())
                if (!deleteRecursively(new File(f, s)))
                    return false;
            return f.delete();
        } else if (f != null && f.isFile()) {
            return f.delete();
        } else {
            return false;
        }
    }

}
