/*
 * Sends one start-up report per call to Firebase. start stores the app id and a country-code
 * token, then sendReport reads four nodes keyed by package name, token and a user key made from
 * the package name and Android id. Each read hands its result to its own listener, and those
 * listeners call back here for mode, app id and token. A static block decodes three strings used
 * as a settings key, a date pattern and a time-zone id, and it also sets the defaults for token,
 * mode and initialized.
 */
package libapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;

import com.firebase.client.Firebase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Tracker {

    private static final String[] strings;

    // Decodes the XOR-masked string table; each following chunk length is stored in the char before it
    static {
        String content = "";
        String[] decoded = new String[3];
        int length = content.length();
        int curLen = -1;
        // The first chunk is 9 chars long; each later length is read from the char that follows
        // the chunk before it.
        char charLen = '\t';
        int idx = 0;
        while (true) {
            int start = curLen + 1;
            String substring = content.substring(start, start + charLen);

            char[] chars = substring.toCharArray();
            int pos = 0;
            int len = chars.length;
            while (len > pos) {
                char cr = chars[pos];
                int code = 85;
                switch (pos % 7) {
                    case 0:
                        code = 96;
                        break;
                    case 1:
                        code = 28;
                        break;
                    case 2:
                        code = 121;
                        break;
                    case 3:
                        code = 8;
                        break;
                    case 4:
                        code = 17;
                        break;
                    case 5:
                        code = 36;
                        break;
                }
                chars[pos] = (char) (cr ^ code);
                pos++;
            }
            decoded[idx++] = new String(chars).intern();
            curLen = start + charLen;
            // Defaults are set only after the last chunk, so token is an empty string and mode is
            // 0 until start and setMode change them.
            if (curLen >= length) {
                strings = decoded;
                token = "";
                mode = 0;
                initialized = true;
                break;
            } else charLen = content.charAt(curLen);
        }
    }

    static boolean initialized;
    /**
     * CounterListener reads this value: 1 adds a user entry and raises the total, while 0 does
     * neither.
     */
    private static int mode;
    private static String appId;
    private static String token;
    private static RequestListener listener;

    static int getMode(){
        return mode;
    }

    static String getAppId(){
        return appId;
    }

    static String getToken() {
        return token;
    }

    /**
     * Returns an empty string instead of null when the setting is absent and AdConfig.retryCount
     * is 0, and also when the lookup throws.
     */
    public static String getAndroidId(Context context) {
        int retryCount = AdConfig.retryCount;
        String result = "";
        try {
            result = Settings.Secure.getString(context.getContentResolver(), strings[1]);
            if (retryCount == 0 && result == null) {
                result = "";
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
            return result;
        }
    }

    /**
     * Formats the current time in a fixed time zone rather than the device's, so the key changes
     * at the same moment on every device.
     */
    public static String getDateKey() {
        SimpleDateFormat formatter;
        TimeZone timeZone;
        long millis = System.currentTimeMillis();
        formatter = new SimpleDateFormat(strings[2]);
        timeZone = TimeZone.getTimeZone(strings[0]);
        formatter.setTimeZone(timeZone);

        Date date = new Date(millis);
        String formattedDate = formatter.format(date);
        return formattedDate;
    }

    static RequestListener getListener() {
        return listener;
    }

    private static void checkCounter(Firebase firebase, Context context, String userKey) {
        String dateKey = getDateKey();

        Firebase countersRef = firebase.child(FirebaseKeys.countersPath);
        // replace with an empty target leaves the package name unchanged, so the key is the date
        // key directly followed by the package name.
        String counterKey = dateKey + "" +
                context.getPackageName().replace("", "");

        Firebase ref = countersRef.child(counterKey);
        ref.addListenerForSingleValueEvent(
                new CounterListener(context, dateKey, ref, userKey));
    }

    /**
     * Falls back to 1 when the package lookup fails.
     */
    public static int getVersionCode(Context context, String packageName) {
        int version = 1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            version = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The user key is the package name followed directly by the Android id, so one device gets one
     * key per app.
     */
    private static void sendReport(Activity activity) {
        String androidId = getAndroidId(activity);
        String userKey = activity.getPackageName().replace("", "")
                + "" + androidId;
        int versionCode = getVersionCode(activity, activity.getPackageName());
        // Seconds since the epoch, cast to int.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        // The Android context must be set before a Firebase reference is built.
        Firebase.setAndroidContext(activity);
        Firebase firebase = new Firebase(FirebaseKeys.databaseUrl);

        // The Handler binds to the calling thread's looper, and FinishCallbackRunnable runs 3000
        // ms later whether or not any read has finished.
        final Handler handler = new Handler();
        final Runnable r = new FinishCallbackRunnable();
        handler.postDelayed(r, 3000);

        String slot = StringDecoder.getString(StringDecoder.slot24);
        Firebase countersRef = firebase.child(slot);
        slot = activity.getPackageName().replace("", "");
        Firebase ref = countersRef.child(slot);
        ref.addListenerForSingleValueEvent(new ConfigListener(activity));

        // User record path: rootPath, then userKeyField, then the user key.
        slot = FirebaseKeys.rootPath;
        countersRef = firebase.child(slot);
        slot = FirebaseKeys.userKeyField;
        Firebase usersRef = countersRef.child(slot);
        ref = usersRef.child(userKey);
        ref.addListenerForSingleValueEvent(
                new UserSyncListener(androidId, versionCode, timestamp,
                        activity, ref, firebase, userKey));

        slot = FirebaseKeys.appsPath;
        countersRef = firebase.child(FirebaseKeys.rootPath).child(slot);
        // The token must already be set by start, because it is part of this path.
        ref = countersRef.child(token).child(userKey);
        ref.addListenerForSingleValueEvent(
                new UserCreateListener(androidId, activity, ref));

        // Install path: rootPath, installsPath, package name, token, then user key.
        slot = FirebaseKeys.installsPath;
        countersRef = firebase.child(FirebaseKeys.rootPath).child(slot);
        slot = activity.getPackageName().replace("", "");
        ref = countersRef.
                child(slot).child(token).child(userKey);
        ref.addListenerForSingleValueEvent(
                new InstallListener(androidId, ref));
    }

    /**
     * Sets appId and token before sendReport, because the report paths and listeners read them;
     * for example, id 42 is stored as the text 42.
     */
    public static void start(Activity context, int id) {
        initialized = true;
        appId = id + "";
        token = DeviceUtils.getCountryCode(context);
        sendReport(context);
    }

    /**
     * The listener is stored before start, so it is already in place when the report is sent.
     */
    public static void startWithListener(Activity context, int id, RequestListener listener) {
        Tracker.listener = listener;
        start(context, id);
    }

    /**
     * Package-private entry point into checkCounter.
     */
    static void queryCounter(Firebase firebase, Context context, String userKey) {
        checkCounter(firebase, context, userKey);
    }

    /**
     * Sets the mode that CounterListener reads when it updates totals.
     */
    static void setMode(int launchMode) {
        mode = launchMode;
    }
}
