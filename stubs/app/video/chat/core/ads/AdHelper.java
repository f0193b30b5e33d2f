// Ad stand-in: the ad network is not rebuilt. launch() starts the intent as the real helper does
// once its interstitial ad has closed; no ad is shown.
package app.video.chat.core.ads;

import android.app.Activity;
import android.content.Intent;

public class AdHelper {
    private final Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
