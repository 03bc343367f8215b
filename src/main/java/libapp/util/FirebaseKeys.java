package libapp.util;

public class FirebaseKeys {

    public static String keyD;
    public static String keyC;
    public static String keyJ;
    public static String timeField;
    public static String databaseUrl;
    public static String appsPath;
    public static String userKeyField;

    public static String rootPath;
    public static String pushPath;
    public static String installsPath;

    public static boolean ready;

    public static String dateKeyField;
    public static String totalField;
    public static String countField;
    public static String deviceKey;

    public static String countersPath;
    public static String appIdKey;
    public static String packageKey;

    public static String versionCodeKey;
    public static String modeKey;
    public static String sdkIntKey;

    // Decodes the XOR-masked string table, stored in two parts; each following chunk length is stored in the char before it
    static {
        String[] strings = new String[17];
        int count = 0;
        String content = "";
        int length = content.length();
        char charLen = '\u0004';
        int pos = -1;
        boolean secondPart = false;

        while (true) {
            int start = pos + 1;
            char[] cs = content.substring(start, start + charLen).toCharArray();

            for (int j = 0; j < cs.length; ++j) {
                cs[j] ^= j % 7 == 0 ? 31
                    : (j % 7 == 1 ? 118
                    : (j % 7 == 2 ? 26
                    : (j % 7 == 3 ? 10
                    : (j % 7 == 4 ? 14
                    : (j % 7 == 5 ? 108
                    : 47)))));
            }

            strings[count++] = new String(cs).intern();
            pos = start + charLen;
            if (pos < length) {
                charLen = content.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            content = "";
            length = content.length();
            charLen = '\u0004';
            pos = -1;
        }

        FirebaseKeys.deviceKey = strings[11];
        FirebaseKeys.appsPath = strings[1];
        FirebaseKeys.keyD = strings[6];
        FirebaseKeys.packageKey = strings[10];
        FirebaseKeys.appIdKey = strings[9];
        FirebaseKeys.keyJ = strings[3];
        FirebaseKeys.rootPath = strings[5];
        FirebaseKeys.keyC = strings[13];
        FirebaseKeys.userKeyField = strings[16];
        FirebaseKeys.installsPath = strings[2];
        FirebaseKeys.countersPath = strings[4];
        FirebaseKeys.dateKeyField = strings[15];
        FirebaseKeys.totalField = strings[8];
        FirebaseKeys.countField = strings[14];
        FirebaseKeys.timeField = strings[0];
        FirebaseKeys.pushPath = strings[12];
        FirebaseKeys.databaseUrl = strings[7];

        ready = true;
    }
}
