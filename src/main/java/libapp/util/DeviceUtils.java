/*
 * Small device helpers: a country code taken from the SIM or the locale, and a log line written to
 * standard output.
 */
package libapp.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

class DeviceUtils {

    // the SIM's country, else the one of the default locale
    static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The cast may give null if the telephony service is missing; in that case, or with no SIM
        // country, the locale is used.
        String code = manager != null ? manager.getSimCountryIso() : null;
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the device language, so "us" becomes
        // "US".
        return code.toUpperCase(Locale.US);
    }

    static void log(String message) {
        System.out.println(message);
    }
}
