package libapp.util;

import android.content.Context;
import android.view.WindowManager;
import android.widget.RelativeLayout;

// adds the banner container (AdConfig.layout) to the window at the params' gravity; the ad SDKs
// in use here have no banner view, so network, unit id and position pick nothing to put in it
class BannerCreator implements Runnable {

    private final Context context;
    private final WindowManager manager;
    private final WindowManager.LayoutParams params;

    BannerCreator(Context context, WindowManager manager, String network, String unitId,
            WindowManager.LayoutParams params, int position) {
        this.context = context;
        this.manager = manager;
        this.params = params;
    }

    @Override
    public void run() {
        // Only one container exists at a time: the old one leaves the window before the static
        // reference points to the new one.
        if (AdConfig.layout != null) {
            manager.removeView(AdConfig.layout);
        }
        AdConfig.layout = new RelativeLayout(context);
        // The params, including their gravity, decide where the empty container sits.
        manager.addView(AdConfig.layout, params);
    }
}
