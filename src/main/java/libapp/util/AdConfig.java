/*
 * Keeps the ad settings of the app in static state and drives banners and interstitials from a
 * Base64-encoded JSON config saved in shared preferences. Each placement call reads that config,
 * or builds one from stored defaults through readConfigFor when it is absent, then picks the
 * placement's entry plus an optional default entry. A per-placement request counter in preferences
 * is incremented by loadAds and loadAndShowAds, and isDue compares it with the entry's interval
 * and show_every to decide whether the ad should appear. loadAds keeps prepared AdLoader instances
 * in slots so that a later showAds for the same id can show them, while loadAndShowAds does both
 * steps at once without storing anything. Banners are laid out through WindowManager parameters
 * and their view work is posted to the main looper, and one listener set through setAdListener
 * receives every error report.
 */
package libapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {
    /**
     * Set to true by loadAds and loadAndShowAds whenever the config they scan holds the default
     * entry key strings[28]; nothing in this class sets it back to false after static
     * initialisation.
     */
    static boolean defaultSeen;
    static boolean loaded;
    /**
     * Shared by every method here and also handed to AdLoader; every onError call in this class
     * first checks it for null, so running without a listener only silences the error reports.
     */
    private static AdsListener listener;
    static RelativeLayout layout;
    /**
     * Prepared ads keyed by placement id, matched case-insensitively; loadAds adds a holder only
     * when no existing holder matches, and showAds reads them without removing any.
     */
    static ArrayList<AdHolder> slots;

    /**
     * Lookup table filled once by the static initializer; indices are used below as preference
     * file names, preference keys, JSON keys and log text, so moving an entry changes all of them.
     */
    private static final String[] strings;

    /**
     * Read once at the start of loadAds; a nonzero value turns that call into a retry, which skips
     * the "not found" report, loads even when not due and only needs a unit id. It is increased
     * only while ConnectivityMonitor.reconnecting is true and is never reset in this class.
     */
    public static int retryCount = 0;
    // decodes the XOR-masked string table
    static {
        // One slot per decoded segment; index advances once per segment, so the two sources
        // together must yield at most 34 segments.
        String[] strs = new String[34];
        String str = "";
        // c is the length of the segment to cut next: the first segment is 32 characters long, and
        // each later length is the character that follows the previous segment.
        char c = 32;
        int index = 0, pos = -1, n = str.length();
        boolean secondPart = false;
        do {
            // Segments are stored as runs followed by a length character, so start always points
            // just past the previous length character.
            int start = pos + 1;
            String s = str.substring(start, start + c);
            char[] arr = s.toCharArray();
            int len = arr.length;
            // Each character is XORed with one of seven key characters chosen by k % 7, so
            // characters 0, 7, 14 and so on all use the same key.
            for (int k = 0; len > k; k++) switch (k % 7) {
                case 0: arr[k] ^= '1'; break; case 1: arr[k] ^= 'k'; break; case 2: arr[k] ^= '\f'; break;
                case 3: arr[k] ^= '#'; break; case 4: arr[k] ^= '!'; break; case 5: arr[k] ^= '\006'; break;
                default: arr[k] ^= '\''; break;
            }
            // Interning lets equal decoded values share one String instance.
            s = new String(arr).intern();
            strs[index++] = s;
            pos = start + c;
            // More characters remain in the current source, so the character at pos becomes the
            // next segment length and the loop continues.
            if (pos < n) { c = str.charAt(pos); continue; }
            // After the second source is used up the loop ends; the first time the first source
            // runs out, decoding switches to the second source, starting with a 14-character
            // segment.
            if (secondPart) break;
            str = "";
            n = str.length();
            c = 14;
            pos = -1;
            secondPart = true;
        } while (true);
        // The remaining static fields are set only after the table exists, since methods rely on
        // strings as soon as the class is used.
        strings = strs;
        slots = new ArrayList<AdHolder>();
        defaultSeen = false;
        loaded = false;
    }
    /**
     * Registers a Facebook Audience Network test device
     *
     * @param deviceId
     */
    public static void addTestDevice(String deviceId) {
        // Forwards the id unchanged to the Facebook Audience Network settings.
        AdSettings.addTestDevice(deviceId);
    }

    /**
     * Load an interstitial ad for the given network and attach a listener to it
     *
     * @param network - the network name
     * @param unitId  - the ad unit id
     * @param context - a java context
     */
    public static void loadInterstitial(String network, String unitId, Context context) {
        try {
            // The network name is matched case-insensitively against three decoded names in turn
            // and the first match wins; an empty or unknown name loads nothing and reports
            // nothing.
            if (!TextUtils.isEmpty(network) && network.equalsIgnoreCase(StringDecoder.getString(StringDecoder.slot38))) {
                // An empty unit id skips loading silently, with no listener call.
                if (!TextUtils.isEmpty(unitId)) {
                    // AdMob path: the request is started before the listener is attached, and
                    // AdMobListener receives the ad instance it listens to.
                    InterstitialAd interstitialAd = new InterstitialAd(context);
                    interstitialAd.setAdUnitId(unitId);
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    interstitialAd.setAdListener(new AdMobListener(interstitialAd));
                }
            } else if (!TextUtils.isEmpty(network) && network.equalsIgnoreCase(StringDecoder.getString(StringDecoder.slot39))) {
                // no interstitial is loaded for this network
            } else if (!TextUtils.isEmpty(network) && network.equalsIgnoreCase(StringDecoder.getString(StringDecoder.slot40))) {
                if (!TextUtils.isEmpty(unitId)) {
                    // Facebook path: the listener is attached before loadAd, and the unit id goes
                    // into the constructor instead of a setter.
                    com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, unitId);
                    interstitialAd.setAdListener(new FacebookInterstitialListener(interstitialAd));
                    interstitialAd.loadAd();
                }
            }
        } catch (NumberFormatException e) {
            // The exception is rethrown unchanged, so callers see the same failure as without the
            // try block.
            throw e;
        }

    }

    /**
     * Checks whether the stored request count of a placement makes it due to show
     *
     * @param placement
     * @param interval   count at which the placement is first due
     * @param show_every number of requests between later showings
     * @return true when the placement is due
     */
    private static boolean isDue(String placement, int interval, int show_every, Context context) {

        try {
            // A zero interval or show_every means never due; this also keeps the modulo at the
            // later line from dividing by zero, and an unknown placement reaches here with both
            // still 0.
            if (interval == 0 || show_every == 0) {
                return false;
            }
            // Reads the same counter key (decoded slot33 plus placement) that loadAds and
            // loadAndShowAds increment, so the count seen here already includes the current
            // request.
            SharedPreferences preferences = context.getSharedPreferences(strings[6], Context.MODE_PRIVATE);
            int count = preferences.getInt(StringDecoder.getString(StringDecoder.slot33) + placement, 0);
            // Example with interval 3 and show_every 2: counts 1 and 2 are not due, 3 is due, 4 is
            // not, 5 and 7 are due. With both set to 1, every count from 1 up is due.
            if (count >= interval) {
                if (count == interval) return true;
                else return (count - interval) % show_every == 0;
            }
            return false;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * show a banner from the saved config
     *
     * @param context
     * @param position banner position, taken modulo 6
     */
    static void displayBanner(Context context, int position) {

        try {
            // Goes to the fallback banner path, which reads the strings[26] entry and uses
            // FallbackBannerCreator, not showBanner.
            showBannerFromConfig(context, position);
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * show a fallback banner
     *
     * @param context
     * @param position banner position, taken modulo 6
     */
    private static void showBannerFromConfig(final Context context, final int position) {

        try {
            // Log failures are rethrown, so a failing logger aborts the banner before any
            // preference is read.
            DeviceUtils.log(strings[21]);
        } catch (Exception e) {
            throw e;
        }
        JSONObject banner_config = null;
        SharedPreferences preferences = context.getSharedPreferences(strings[6], Context.MODE_PRIVATE);
        try {
            // The config is Base64 text under strings[9] in the preference file strings[6]; decode
            // or parse errors are only printed and leave banner_config null, which leads to the
            // else branch.
            String config = new String(Base64.decode(preferences.getString(strings[9], "").getBytes(), Base64.CRLF));
            if (JsonUtils.isValidJsonObject(config)) {
                JSONObject config_object = new JSONObject(config);
                // Only the section under decoded slot32 is used, the same section the interstitial
                // methods read.
                if (config_object.has(StringDecoder.getString(StringDecoder.slot32))) {
                    banner_config = (JSONObject) config_object.get(StringDecoder.getString(StringDecoder.slot32));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String unitId = "", network = "";
        if (banner_config != null && banner_config instanceof JSONObject) {
            try {
                // Only object-valued keys equal to strings[26], ignoring case, supply network and
                // unit id; if several keys match that way, the last one iterated wins.
                for (Iterator<String> iter = banner_config.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    if (banner_config.get(key) instanceof JSONObject) {
                        JSONObject object = (JSONObject) banner_config.get(key);
                        if (key.equalsIgnoreCase(strings[26])) {
                            network = JsonUtils.getString(object, StringDecoder.getString(StringDecoder.slot34), "");
                            unitId = JsonUtils.getString(object, StringDecoder.getString(StringDecoder.slot35), "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Both values are required; when either is missing the method logs strings[33] and
                // returns before any window work is posted.
                if (TextUtils.isEmpty(network) || TextUtils.isEmpty(unitId)) {
                    DeviceUtils.log(strings[33]);
                    return;
                }
            } catch (Exception e) {
                throw e;
            }

            System.out.println(strings[5] + network + strings[8] + unitId);
            int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // position % 6 picks the corner: 0 top-left, 1 top-center, 2 top-right, 3
            // bottom-right, 4 bottom-center, 5 bottom-left. Example: 7 gives 1, top-center; a
            // negative position gives a negative remainder, matches no case and keeps top-center.
            switch (position % 6) {
                case 0:
                    gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case 1:
                    gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    break;
                case 2:
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case 3:
                    gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
                case 4:
                    gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case 5:
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;


            }
            // Looked up by the name in strings[19] and passed to the creator, which does the
            // actual window work.
            final WindowManager manager = (WindowManager) context.getSystemService(strings[19]);


            final WindowManager.LayoutParams params;
            // FirebaseKeys.ready chooses a panel window type, otherwise an attached-dialog type.
            // Both are wrap-content, translucent, not focusable so key input stays with the window
            // below, and may extend past the screen edges.
            if (FirebaseKeys.ready) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = gravity;
            try {
                // Banner creation is posted to the main looper, so it runs on the UI thread
                // whatever thread calls this method; errors while posting are only printed.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable r = new FallbackBannerCreator(context, manager, network, unitId, params);
                mainHandler.post(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                // No banner section was found, so only a log line is written and nothing is shown.
                DeviceUtils.log(strings[1]);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * show a banner from the saved config
     *
     * @param context
     * @param position banner position, taken modulo 6
     */
    public static void showBanner(final Context context, final int position) {
        String unitId = "", network = "";
        JSONObject banner_config = null;
        // Same config read as the fallback path, but errors here are printed with no extra log
        // line first.
        SharedPreferences preferences = context.getSharedPreferences(strings[6], Context.MODE_PRIVATE);
        try {
            String config = new String(Base64.decode(preferences.getString(strings[9], "").getBytes(), Base64.CRLF));
            if (JsonUtils.isValidJsonObject(config)) {
                JSONObject config_object = new JSONObject(config);
                if (config_object.has(StringDecoder.getString(StringDecoder.slot32))) {
                    banner_config = (JSONObject) config_object.get(StringDecoder.getString(StringDecoder.slot32));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (banner_config != null) {
            try {
                for (Iterator<String> iter = banner_config.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    if (banner_config.get(key) instanceof JSONObject) {
                        JSONObject object = (JSONObject) banner_config.get(key);
                        // The primary banner entry uses key strings[14], which is the only
                        // difference in config lookup from showBannerFromConfig.
                        if (key.equalsIgnoreCase(strings[14])) {
                            network = JsonUtils.getString(object, StringDecoder.getString(StringDecoder.slot34), "");
                            unitId = JsonUtils.getString(object, StringDecoder.getString(StringDecoder.slot35), "");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Missing network or unit id logs strings[27] and returns without posting
                // anything.
                if (TextUtils.isEmpty(network) || TextUtils.isEmpty(unitId)) {
                    DeviceUtils.log(strings[27]);
                    return;
                }
            } catch (Exception e) {
                throw e;
            }

            System.out.println(strings[5] + network + strings[8] + unitId);
            int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // There is no case 1, but the initial top-center value gives the same result, so the
            // mapping matches the fallback path: 0 top-left through 5 bottom-left, and negative
            // remainders stay top-center.
            switch (position % 6) {
                case 0:
                    gravity = Gravity.TOP | Gravity.LEFT;
                    break;
                case 2:
                    gravity = Gravity.TOP | Gravity.RIGHT;
                    break;
                case 3:
                    gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    break;
                case 4:
                    gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    break;
                case 5:
                    gravity = Gravity.BOTTOM | Gravity.LEFT;
                    break;
            }
            final WindowManager manager = (WindowManager) context.getSystemService(strings[19]);

            final WindowManager.LayoutParams params;
            if (FirebaseKeys.ready) {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        PixelFormat.TRANSLUCENT);
            }
            params.gravity = gravity;
            try {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Unlike the fallback creator, BannerCreator also receives the raw position.
                Runnable r = new BannerCreator(context, manager, network, unitId, params, position);
                mainHandler.post(r);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                DeviceUtils.log(strings[1]);
            } catch (Exception e) {
                throw e;
            }
        }
    }

    /**
     * hide a banner
     *
     * @param context context
     */
    public static void hideBanner(final Context context) {
        // No config is read here; removal is posted to the main looper like creation, so it runs
        // after any creation already queued from the same thread.
        final WindowManager manager = (WindowManager) context.getSystemService(strings[19]);
        try {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable r = new BannerRemover(manager);
            mainHandler.post(r);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the ad of a placement into an ad holder
     * Use this with the method
     * showAds(String, Activity)
     *
     * @param unitId
     * @param activity
     */
    public static void loadAds(final String unitId, Activity activity) {
        try {

            DeviceUtils.log(strings[22] + unitId);
        } catch (Exception e) {
            throw e;
        }
        // retryCount is copied so that the increments further down do not change which branches
        // this same call takes.
        final int reloadValueTemp = retryCount;
            /*
            Read the locally saved config
             */
        JSONObject config_object = null;
        SharedPreferences preferences = activity.getSharedPreferences(strings[6], Context.MODE_PRIVATE);

        try {
            // Decode or parse errors are reported as strings[29], and the method then goes on with
            // the stored defaults.
            String config = new String(Base64.decode(preferences.getString(strings[9], "").getBytes(), Base64.CRLF));
            if (JsonUtils.isValidJsonObject(config)) {
                JSONObject c = new JSONObject(config);
                if (c.has(StringDecoder.getString(StringDecoder.slot32))) {
                    config_object = (JSONObject) c.get(StringDecoder.getString(StringDecoder.slot32));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(unitId, strings[29]);
            }
        }
            /*
            When there is no locally saved config, use the stored default ads
             */
        if (config_object == null) {

            try {
                // readConfigFor always returns an object, so config_object is non-null past this
                // point and the loop below can iterate it.
                config_object = readConfigFor(unitId, activity);
            } catch (Exception e) {
                throw e;
            }
        }

        boolean found_placement = false;

        JSONObject selected_config = null, default_config = null;
        int interval = 0, show_every = 0;
        try {
            // The default entry strings[28] becomes default_config only when it is not itself the
            // requested id. The matching entry supplies interval and show_every, each 1 when
            // absent, and gets its own key written under decoded slot29 in the in-memory object
            // only.
            for (Iterator<String> iter = config_object.keys(); iter.hasNext(); ) {
                String key = iter.next();
                if (config_object.get(key) instanceof JSONObject) {
                    JSONObject object = (JSONObject) config_object.get(key);
                    if (key.equalsIgnoreCase(strings[28])) {
                        defaultSeen = true;
                    }
                    if (!key.equalsIgnoreCase(unitId) && key.equalsIgnoreCase(strings[28]))
                        default_config = object;
                    if (key.equalsIgnoreCase(unitId)) {
                        interval = JsonUtils.getInt(object, StringDecoder.getString(StringDecoder.slot30), 1);
                        show_every = JsonUtils.getInt(object, StringDecoder.getString(StringDecoder.slot31), 1);
                        selected_config = object;
                        object.put(StringDecoder.getString(StringDecoder.slot29), key);
                        found_placement = true;
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through the scan is reported as strings[23], and the values found
            // so far are kept.
            e.printStackTrace();
            if (listener != null) {
                listener.onError(unitId, strings[23]);
            }
        }
        // The "not found" report is made only on a first attempt; a retry for an unknown placement
        // stays silent here.
        if (reloadValueTemp == 0) {
            try {
                if (found_placement == false) {
                    if (listener != null) {
                        listener.onError(unitId, strings[20] + unitId + strings[25]);
                    }
                }
            } catch (Exception e) {
                throw e;
            }
        }
        // a retry counts the request as a first load does
        int show_count = preferences.getInt(StringDecoder.getString(StringDecoder.slot33) + unitId, 0);
        // The count is committed before isDue runs, so the first request gives count 1 and, with
        // interval 1, is due at once.
        int newcount = show_count + 1;
        try {
            preferences.edit().putInt(StringDecoder.getString(StringDecoder.slot33) + unitId, newcount).commit();
        } catch (Exception e) {
            throw e;
        }

        // An unknown placement leaves interval and show_every at 0, so isDue is false.
        boolean due_to_show = isDue(unitId, interval, show_every, activity);
        // On a first attempt a request that is not due is reported as strings[17] and ends here.
        // On a retry the method goes on and loads anyway.
        if (reloadValueTemp == 0 && !due_to_show) {
            if (listener != null) {
                try {

                    listener.onError(unitId, strings[17] + unitId);
                    if (ConnectivityMonitor.reconnecting)
                        retryCount = reloadValueTemp + 1;

                } catch (Exception e) {
                    throw e;
                }

            }
            return;
        }
        // An existing holder for this id is reconfigured and reused, and the method returns, so no
        // second holder is added for the same id.
        for (int n = 0; n < slots.size(); n++) {

            AdHolder holder = slots.get(n);
            if (holder.getUnitId().equalsIgnoreCase(unitId)) {
                // selected_config may be null when the placement was not found; it is passed to
                // the ad unchanged.
                holder.getAd().applyConfig(selected_config, activity, false);
                holder.getAd().setConfig(default_config);
                // Refreshes the AdLoader listener in case setAdListener was never called or
                // another one was set since.
                AdLoader.setListener(listener);
                // An ad with no unit id or no network is reported as strings[15] with its label
                // instead of loaded.
                boolean not_selected = (TextUtils.isEmpty(holder.getAd().getAdUnitId()) || TextUtils.isEmpty(holder.getAd().getNetwork()));
                if (not_selected) {
                    try {
                        if (listener != null) {
                            listener.onError(holder.getAd().getAdLabel(), strings[15] + holder.getAd().getAdLabel());
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                } else {
                    // Reload is turned off before loading, as every load and show path here does.
                    holder.getAd().setReloadEnabled(false);
                    try {
                        holder.getAd().loadAds(activity);
                    } catch (Exception r) {
                        throw r;
                    }
                }
                return;
            }
        }
        AdLoader suitableAd = new AdLoader(selected_config, activity, listener);
        suitableAd.setConfig(default_config);
        suitableAd.setAdLabel(unitId);
        // A first attempt needs both unit id and network; a retry only needs the unit id.
        boolean not_selected = reloadValueTemp == 0
                ? (TextUtils.isEmpty(suitableAd.getAdUnitId()) || TextUtils.isEmpty(suitableAd.getNetwork()))
                : TextUtils.isEmpty(suitableAd.getAdUnitId());
        if (not_selected) {
            try {
                if (listener != null) listener.onError(suitableAd.getAdLabel(),
                        strings[15] + suitableAd.getAdLabel());
            } catch (Exception e) {
                throw e;
            }
        } else {
            suitableAd.loadAds(activity);
            // A retry loads the ad and still reports the placement as not shown, raising
            // retryCount only while reconnecting.
            if (reloadValueTemp != 0) {
                // a retry reports the placement as not shown and keeps the loaded ad in a holder
                if (listener != null) listener.onError(unitId, strings[17] + unitId);
                if (ConnectivityMonitor.reconnecting)
                    retryCount = reloadValueTemp + 1;
            }
        }
        // The holder is stored even when the ad could not be selected, so a later loadAds reuses
        // it and showAds reports the same error again.
        AdHolder holder = new AdHolder(suitableAd, unitId);
        slots.add(holder);
    }

    /**
     * shows ads already loaded previously into the ad holders
     * use this with the method
     * loadAds(String ,Activity)
     *
     * @param placementId
     * @param activity
     */
    public static void showAds(String placementId, Activity activity) {
        try {
            DeviceUtils.log(strings[10] + placementId);
        } catch (Exception e) {
            throw e;
        }

            /*
            Read the locally saved config
             */
        JSONObject config_object = null;
        SharedPreferences preferences = activity.getSharedPreferences(strings[6], Context.MODE_PRIVATE);

        try {
            // Unlike loadAds, an invalid config or one without the slot32 section both fall back
            // to readConfigFor; a thrown error leaves config_object null.
            String config = new String(Base64.decode(preferences.getString(strings[9], "").getBytes(), Base64.CRLF));
            if (!JsonUtils.isValidJsonObject(config)) {
                config_object = readConfigFor(placementId, activity);
            } else {
                JSONObject c = new JSONObject(config);
                if (c.has(StringDecoder.getString(StringDecoder.slot32))) {
                    config_object = (JSONObject) c.get(StringDecoder.getString(StringDecoder.slot32));
                } else {
                    config_object = readConfigFor(placementId, activity);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onError(placementId, strings[29]);
        }
        JSONObject default_config = null;
        int interval = 0, show_every = 0;
        try {
            // A null config_object fails here, is reported as strings[23], and leaves interval 0,
            // so nothing is shown.
            for (Iterator<String> iter = config_object.keys(); iter.hasNext(); ) {
                String key = iter.next();
                if (config_object.get(key) instanceof JSONObject) {
                    JSONObject object = (JSONObject) config_object.get(key);

                    if (!key.equalsIgnoreCase(placementId) && key.equalsIgnoreCase(strings[28]))
                        default_config = object;
                    if (key.equalsIgnoreCase(placementId)) {
                        interval = JsonUtils.getInt(object, StringDecoder.getString(StringDecoder.slot30), 1);
                        show_every = JsonUtils.getInt(object, StringDecoder.getString(StringDecoder.slot31), 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onError(placementId, strings[23]);
        }

        // showAds does not increment the counter, so it sees the count the matching loadAds wrote.
        // Example: interval 2, show_every 3 shows on the loads that set count 2, 5, 8.
        boolean due_to_show = isDue(placementId, interval, show_every, activity);
        if (due_to_show) {
            // Every holder whose id matches is shown, not only the first one; holders stay in
            // slots afterwards.
            for (int n = 0; n < slots.size(); n++) {
                try {
                    AdHolder holder = slots.get(n);
                    if (holder.getUnitId().equalsIgnoreCase(placementId)) {
                        AdLoader suitableAd = holder.getAd();
                        // Only the default config is refreshed here; the selected config comes
                        // from the earlier loadAds.
                        suitableAd.setConfig(default_config);
                        boolean not_selected = (TextUtils.isEmpty(suitableAd.getAdUnitId()) || TextUtils.isEmpty(suitableAd.getNetwork()));
                        if (!not_selected) {
                            suitableAd.setReloadEnabled(false);
                            suitableAd.showAds(activity);
                        } else {
                            try {
                                if (listener != null)
                                    listener.onError(suitableAd.getAdLabel(), strings[15] + suitableAd.getAdLabel());
                            } catch (Exception e) {
                                throw e;
                            }
                        }
                    }
                } catch (Exception e) {
                    throw e;
                }

            }
        }

    }

    /**
     * loads and shows the ad of a placement at once when it is due
     *
     * @param placementId
     * @param activity
     */
    public static void loadAndShowAds(final String placementId, Activity activity) {
        try {
            DeviceUtils.log(strings[16] + placementId);
        } catch (Exception e) {
            throw e;
        }

            /*
            Read the locally saved config
             */
        final JSONObject config_object;
        SharedPreferences preferences = activity.getSharedPreferences(strings[6], Context.MODE_PRIVATE);
        JSONObject config_object1 = null;
        try {
            String config = new String(Base64.decode(preferences.getString(strings[9], "").getBytes(), Base64.CRLF));
            if (JsonUtils.isValidJsonObject(config)) {
                JSONObject c = new JSONObject(config);
                if (c.has(StringDecoder.getString(StringDecoder.slot32))) {
                    config_object1 = (JSONObject) c.get(StringDecoder.getString(StringDecoder.slot32));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onError(placementId, strings[29]);
        }
        // Falls back to the built defaults and logs the JSON text that will be used.
        if (config_object1 == null) {
            config_object = readConfigFor(placementId, activity);
            DeviceUtils.log(config_object.toString());
        } else config_object = config_object1;

        boolean found_placement = false;
        JSONObject selected_config = null, default_config = null;
        int interval = 0, show_every = 0;
        try {
            // Same scan as loadAds: the default entry, the matching entry with intervals
            // defaulting to 1, and its key written under slot29.
            for (Iterator<String> iter = config_object.keys(); iter.hasNext(); ) {
                String key = iter.next();
                JSONObject object;
                if (config_object.get(key) instanceof JSONObject) {
                    object = (JSONObject) config_object.get(key);

                    if (key.equalsIgnoreCase(strings[28])) defaultSeen = true;

                    if (!key.equalsIgnoreCase(placementId) && key.equalsIgnoreCase(strings[28]))
                        default_config = object;
                    if (key.equalsIgnoreCase(placementId)) {
                        interval = JsonUtils.getInt(object, StringDecoder.getString(StringDecoder.slot30), 1);
                        show_every = JsonUtils.getInt(object, StringDecoder.getString(StringDecoder.slot31), 1);
                        selected_config = object;
                        object.put(StringDecoder.getString(StringDecoder.slot29), key);
                        found_placement = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) listener.onError(placementId, strings[23]);
        }
        // Unlike loadAds, "not found" is reported on every call, since this method has no retry
        // state.
        if (found_placement == false) {
            if (listener != null) {
                listener.onError(placementId, strings[20] + placementId + strings[25]);
            }
        }
        int show_count = preferences.getInt(StringDecoder.getString(StringDecoder.slot33) + placementId, 0);
        show_count = show_count + 1;
        // The counter is committed before isDue, so this method and loadAds advance the same count
        // for the same placement.
        preferences.edit().putInt(StringDecoder.getString(StringDecoder.slot33) + placementId, show_count).commit();
        boolean due_to_show = isDue(placementId, interval, show_every, activity);
        if (due_to_show) try {
            // A fresh AdLoader is made for each due request and is not stored in slots.
            AdLoader suitableAd = new AdLoader(selected_config, activity, listener);
            suitableAd.setConfig(default_config);
            suitableAd.setAdLabel(placementId);
            boolean not_selected = (TextUtils.isEmpty(suitableAd.getAdUnitId()) || TextUtils.isEmpty(suitableAd.getNetwork()));
            if (not_selected) {
                if (listener != null)
                    listener.onError(suitableAd.getAdLabel(), strings[15] + suitableAd.getAdLabel());
            } else {
                suitableAd.setReloadEnabled(false);
                suitableAd.showAds(activity);
            }
        } catch (Exception e) {
            throw e;
        }
        else {
            // Requests that are not due are reported as strings[0] with the placement id.
            if (listener != null)
                listener.onError(placementId, strings[0] + placementId);
        }
    }

    /**
     * reads the ad unit of the exit placement from the saved config; nothing is shown
     *
     * @param activity
     */
    public static void onBackPress(Activity activity) {
        // Reads the whole saved config, not the slot32 section the other methods use.
        String config = new String(Base64.decode(activity.getSharedPreferences(strings[6], Context.MODE_PRIVATE).getString(strings[9], "").getBytes(), Base64.CRLF));
        try {
            if (JsonUtils.isValidJsonObject(config)) {
                JSONObject object = new JSONObject(config);
                // getJSONObject throws when the exit entry is missing; that JSONException is only
                // printed.
                JSONObject object_exit = object.getJSONObject(StringDecoder.getString(StringDecoder.slot43));
                String unitID = JsonUtils.getString(object_exit, StringDecoder.getString(StringDecoder.slot35), "");
                // the result is not used
                TextUtils.isEmpty(unitID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sets the listener for ad callbacks and passes it on to AdLoader
     *
     * @param ads
     */
    public static void setAdListener(AdsListener ads) {
        // The same listener also goes to AdLoader, which loadAds sets again before reusing a
        // holder.
        listener = ads;
        AdLoader.setListener(listener);
    }

    /**
     * Stores the default ads config
     *
     * @param context
     * @param default_network
     * @param default_key
     * @param interval
     * @param show_every
     * @param interstitial_attempts
     * @param app_open
     * @param banner_attempts
     * @param rewarded_attempts
     */
    public static void setDefaultAds(Context context, String default_network, String default_key, int interval,
                                     int show_every, int interstitial_attempts, int app_open, int banner_attempts,
                                     int rewarded_attempts) {
        // Global defaults go into the preference file strings[11], the one readConfigFor uses when
        // a placement has no defaults of its own; each value is committed separately, one
        // synchronous write per key.
        SharedPreferences preferences = context.getSharedPreferences(strings[11], Context.MODE_PRIVATE);
        preferences.edit().putString(strings[30], default_network).commit();
        preferences.edit().putString(strings[31], default_key).commit();
        preferences.edit().putInt(strings[2], interval).commit();
        preferences.edit().putInt(strings[7], show_every).commit();
        preferences.edit().putInt(strings[12], interstitial_attempts).commit();
        preferences.edit().putInt(strings[32], app_open).commit();
        preferences.edit().putInt(strings[4], banner_attempts).commit();
        preferences.edit().putInt(strings[24], rewarded_attempts).commit();


    }

    /**
     * Stores defaults for a single placement in the file strings[13] plus the placement id, using
     * the same keys as the global variant; readConfigFor prefers this file whenever its network
     * value is non-empty.
     */
    public static void setDefaultAds(Context context, String placement, String default_network, String default_key,
                                     int interval, int show_every, int interstitial_attempts, int app_open, int banner_attempts,
                                     int rewarded_attempts) {
        SharedPreferences preferences = context.getSharedPreferences(strings[13] + placement, Context.MODE_PRIVATE);
        preferences.edit().putString(strings[30], default_network).commit();
        preferences.edit().putString(strings[31], default_key).commit();
        preferences.edit().putInt(strings[2], interval).commit();
        preferences.edit().putInt(strings[7], show_every).commit();
        preferences.edit().putInt(strings[12], interstitial_attempts).commit();
        preferences.edit().putInt(strings[32], app_open).commit();
        preferences.edit().putInt(strings[4], banner_attempts).commit();
        preferences.edit().putInt(strings[24], rewarded_attempts).commit();


    }

    /**
     * builds the config of a placement from its stored defaults, or from the global defaults
     *
     * @param placement
     * @param context
     * @return the built config
     */
    private static JSONObject readConfigFor(final String placement, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(strings[13] + placement, Context.MODE_PRIVATE);
        String name;
        // The per-placement file is chosen only when its network value is non-empty; otherwise
        // every value comes from the global file, even values the per-placement file holds.
        if (!preferences.getString(strings[30], "").equalsIgnoreCase("")) {
            name = strings[13] + placement;
        } else name = strings[11];
        SharedPreferences preferences1 = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        String network = preferences1.getString(strings[30], "");
        String key = preferences1.getString(strings[31], "");
        // Missing values fall back to interval 1 and every 1, so the built entry is due on every
        // request; attempt counts fall back to 0.
        int interval = preferences1.getInt(strings[2], 1);
        int every = preferences1.getInt(strings[7], 1);
        int interstitial_attempts = preferences1.getInt(strings[12], 0);
        int app_open = preferences1.getInt(strings[32], 0);
        int banner_attempts = preferences1.getInt(strings[4], 0);
        int rewarded_attempts = preferences1.getInt(strings[24], 0);

        JSONObject object = new JSONObject();
        try {
            try {

                // The built shape is placement mapped to network, key, interval, every and a
                // strings[3] object whose strings[28] entry holds the four attempt counts.
                object.put(placement, new JSONObject()
                        .put(strings[30], network)
                        .put(strings[31], key)
                        .put(strings[2], interval)
                        .put(strings[7], every)
                        .put(strings[3], new JSONObject().put(strings[28], new JSONObject()
                                .put(strings[4], banner_attempts)
                                .put(strings[24], rewarded_attempts)
                                .put(strings[12], interstitial_attempts)
                                .put(strings[32], app_open))
                        ));

                // When the file strings[18] holds a network, its defaults are added under
                // strings[28], which the callers' scans then pick up as default_config.
                if (!context.getSharedPreferences(strings[18], Context.MODE_PRIVATE).
                        getString(strings[30], "").equalsIgnoreCase("")) {
                    object.put(strings[28], readSavedConfig(context));
                }

            } catch (NumberFormatException e) {
                throw e;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Never null: a JSON error is only printed, and whatever was put before it is returned.
        return object;
    }

    /**
     * @param context
     * @return the saved default config, or null when none is saved
     */
    private static JSONObject readSavedConfig(Context context) {
        JSONObject object = null;
        // Returns null unless the network in strings[18] is non-empty; readConfigFor checks that
        // first, so it never stores a null here.
        SharedPreferences preferences = context.getSharedPreferences(strings[18], Context.MODE_PRIVATE);
        if (!preferences.getString(strings[30], "").equalsIgnoreCase("")) {
            preferences = context.getSharedPreferences(strings[18], Context.MODE_PRIVATE);
            String network = preferences.getString(strings[30], "");
            String key = preferences.getString(strings[31], "");
            int interval = preferences.getInt(strings[2], 1);
            int every = preferences.getInt(strings[7], 1);
            int interstitial_attempts = preferences.getInt(strings[12], 0);
            int app_open = preferences.getInt(strings[32], 0);
            int banner_attempts = preferences.getInt(strings[4], 0);
            int rewarded_attempts = preferences.getInt(strings[24], 0);
            try {
                // Builds the same entry shape as readConfigFor from the strings[18] file, with the
                // same fallback values.
                object = new JSONObject()
                        .put(strings[30], network)
                        .put(strings[31], key)
                        .put(strings[2], interval)
                        .put(strings[7], every)
                        .put(strings[3], new JSONObject().put(strings[28], new JSONObject()
                                .put(strings[4], banner_attempts)
                                .put(strings[24], rewarded_attempts)
                                .put(strings[12], interstitial_attempts)
                                .put(strings[32], app_open))
                        );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return object;

    }

    /**
     * runs a ToastRunnable with the message on the UI thread
     */

    public static void showTest(final Activity activity, final String message){
        // runOnUiThread runs the toast at once when called on the UI thread and otherwise posts it
        // there.
        activity.runOnUiThread(new ToastRunnable(activity,message));
    }

}
