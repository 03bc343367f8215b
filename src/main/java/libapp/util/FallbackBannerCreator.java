package libapp.util;

import android.content.Context;
import android.view.WindowManager;

// the banner of the config's fallback entry (AdConfig.displayBanner); the gravity is already in the params
class FallbackBannerCreator extends BannerCreator {

    FallbackBannerCreator(Context context, WindowManager manager, String network, String unitId,
            WindowManager.LayoutParams params) {
        // Position 0 is passed because the gravity already comes from the params.
        super(context, manager, network, unitId, params, 0);
    }
}
