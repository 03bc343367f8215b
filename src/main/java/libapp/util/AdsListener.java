/*
 * Callback contract for ad events, each tagged with the platform name.
 */
package libapp.util;

public interface AdsListener {

    void onLoaded(String platform);

    void onDismissed(String platform);

    void onError(String platform, String message);
}
