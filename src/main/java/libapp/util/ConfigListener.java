package libapp.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.firebase.client.DataSnapshot;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;

class ConfigListener implements ValueEventListener {

    private static final String[] strings;

    private final Activity activity;

    ConfigListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        int retryCount = AdConfig.retryCount;
        System.out.println(strings[3]);
        Object value = dataSnapshot;
        if (retryCount == 0) {
            if (!dataSnapshot.exists()) {
                if (Tracker.getListener() != null) {
                    if (Tracker.initialized) {
                        Tracker.getListener().onFinish(0, StringDecoder.getString(StringDecoder.slot17));
                        Tracker.initialized = false;
                    }
                }

                return;
            }
            value = ((HashMap) dataSnapshot.getValue()).get(StringDecoder.getString(StringDecoder.slot25));
        }

        String config = value == null ? null : String.valueOf(value);
        if (retryCount == 0 && TextUtils.isEmpty(config)) {
            if (Tracker.getListener() != null) {
                if (Tracker.initialized) {
                    Tracker.getListener().onFinish(0, StringDecoder.getString(StringDecoder.slot18));
                    Tracker.initialized = false;
                }
            }

            return;
        }

        String decodedConfig = retryCount == 0 ? new String(Base64.decode(config.getBytes(), Base64.CRLF)) :
                config;
        System.out.println(strings[0]);
        activity.getSharedPreferences(strings[4], Context.MODE_PRIVATE).edit()
                .putString(strings[2], config).commit();

        try {
            JsonUtils.isValidJsonObject(decodedConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Tracker.getListener() != null) {
            if (retryCount == 0 && Tracker.initialized) {
                Tracker.getListener().onFinish(1, strings[1]);
                Tracker.initialized = false;
            }
        }
    }

    @Override
    public void onCancelled(FirebaseError firebaseError) {
        if (Tracker.getListener() != null) {
            if (Tracker.initialized) {
                Tracker.getListener().onFinish(0, strings[5]);
                Tracker.initialized = false;
            }
        }
    }

    // Decodes the XOR-obfuscated string table from two length-prefixed sources.
    static {
        String obfuscated_strings = "";
        int obfuscated_len = obfuscated_strings.length();
        char offset = 8;
        String raw_strings = "";
        String[] dependencies = new String[6];
        StringBuilder builder;
        int o = -1, k = -1, o1 = 0;
        decode:
        while (true) {
            int l = o + 1;
            String line = obfuscated_strings.substring(l, l + offset), line1;
            char[] chars = line.toCharArray();
            builder = new StringBuilder();
            for (int i = 0, j = chars.length; j > i; i++) {
                char c = chars[i];
                switch (i % 7) {
                    case 0:
                        c ^= 12;
                        break;
                    case 1:
                        c ^= 15;
                        break;
                    case 2:
                        c ^= 57;
                        break;
                    case 3:
                        c ^= 107;
                        break;
                    case 4:
                        c ^= 68;
                        break;
                    case 5:
                        c ^= 6;
                        break;
                    default:
                        c ^= 127;
                        break;
                }

                builder.append(c);
            }

            line1 = builder.toString().intern();
            switch (k) {
                case 0:
                    o = l + offset;
                    dependencies[o1++] = line1;
                    if (o < obfuscated_len) {
                        offset = obfuscated_strings.charAt(o);
                        break;
                    }

                    strings = dependencies;
                    break decode;
                default:
                    dependencies[o1++] = line1;
                    o = l + offset;
                    if (o < obfuscated_len) {
                        offset = obfuscated_strings.charAt(o);
                        break;
                    }

                    obfuscated_strings = raw_strings;
                    obfuscated_len = obfuscated_strings.length();
                    offset = 13;
                    o = -1;
                    k = 0;
                    break;
            }
        }
    }

}
