/*
 * Runnable that removes the shared banner container AdConfig.layout from the window and clears the
 * field; it does nothing if there is no container.
 */
package libapp.util;

import android.view.WindowManager;

class BannerRemover implements Runnable {

    private final WindowManager manager;

    BannerRemover(WindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (AdConfig.layout != null) {
            manager.removeView(AdConfig.layout);
            // Clearing the field stops BannerCreator from later removing a view that is no longer
            // attached.
            AdConfig.layout = null;
        }
    }
}
