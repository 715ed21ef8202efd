/*
 * Pages through a fixed set of drawable resources, one page per entry in images, each shown in an
 * inflated image_share layout. instantiateItem inflates the page, sets its image and adds it to
 * the container, then returns the view itself as the page key. isViewFromObject compares against
 * that key by identity, and destroyItem removes it from the container.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.soltanex.tamilbiblerc.R;

public class ImagePagerAdapter extends PagerAdapter {

    Context context;

    int[] images;
    String bookName;
    LayoutInflater inflater;

    public ImagePagerAdapter(Context context, int[] images, String bookName) {
        this.context = context;

        this.images = images;


        this.bookName = bookName;

        // The inflater is fetched once here and reused for every page.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The cast requires the root of image_share to be a LinearLayout; any other root type throws
     * ClassCastException here and in isViewFromObject.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the pager
        container.removeView((LinearLayout) object);

    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        View itemView = inflater.inflate(R.layout.image_share, container,
                false);

        // If setting the image or adding the view throws, the stack trace is printed and the
        // inflated view is still returned.
        try {
            ImageView imageView;


            imageView = itemView.findViewById(R.id.imageshare);
            TextView bookNmetext;
            bookNmetext = itemView.findViewById(R.id.book_nme);




            imageView.setImageResource(images[position]);
            // Add the page view to the pager
            container.addView(itemView);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    // Pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
