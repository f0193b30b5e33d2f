// Ad stand-in: the ad network is not rebuilt. load() shows no banner in its container.
package app.video.chat.core.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerAd {
    public BannerAd(Activity activity, RelativeLayout container) {
    }

    public void load() {
    }
}
