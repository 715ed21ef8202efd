// Stand-in for the ad SDK's banner view: an empty frame that never holds an ad.
package ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdBannerView extends FrameLayout {

    public AdBannerView(Context context) {
        super(context);
    }
}
