package libapp.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class StringDecoder {


    public static int slot0;
    public static int slot1;
    public static int slot2;
    public static int slot3;
    public static int slot4;
    public static int slot5;
    public static int slot6;
    public static int slot7;
    public static int slot8;
    public static int slot9;
    public static int slot10;
    public static int slot11;
    public static int slot12;
    public static int slot13;
    public static int slot14;
    public static int slot15;
    public static int slot16;
    public static int slot17;
    public static int slot18;
    public static int slot19;
    public static int slot20;
    public static int slot21;
    public static int slot22;
    public static int slot23;
    public static int slot24;
    public static int slot25;
    public static int slot26;
    public static int slot27;
    public static int slot28;
    public static int slot29;
    public static int slot30;
    public static int slot31;
    public static int slot32;
    public static int slot33;
    public static int slot34;
    public static int slot35;
    public static int slot36;
    public static int slot37;
    public static int slot38;
    public static int slot39;
    public static int slot40;
    public static int slot41;
    public static int slot42;
    public static int slot43;
    public static int slot44;
    public static int slot45;

    static {
        StringDecoder.slot0 = 0;
        StringDecoder.slot1 = 1;
        StringDecoder.slot2 = 2;

        StringDecoder.slot3 = 3;
        StringDecoder.slot4 = 4;
        StringDecoder.slot5 = 5;
        StringDecoder.slot6 = 6;
        StringDecoder.slot7 = 7;
        StringDecoder.slot8 = 8;
        StringDecoder.slot9 = 9;
        StringDecoder.slot10 = 10;

        StringDecoder.slot11 = 11;
        StringDecoder.slot12 = 12;
        StringDecoder.slot13 = 13;
        StringDecoder.slot14 = 14;
        StringDecoder.slot15 = 15;
        StringDecoder.slot16 = 16;
        StringDecoder.slot17 = 17;
        StringDecoder.slot18 = 18;
        StringDecoder.slot19 = 19;
        StringDecoder.slot20 = 20;

        StringDecoder.slot21 = 21;
        StringDecoder.slot22 = 22;
        StringDecoder.slot23 = 23;
        StringDecoder.slot24 = 24;
        StringDecoder.slot25 = 25;
        StringDecoder.slot26 = 26;
        StringDecoder.slot27 = 27;
        StringDecoder.slot28 = 28;
        StringDecoder.slot29 = 29;

        StringDecoder.slot30 = 30;
        StringDecoder.slot31 = 31;
        StringDecoder.slot32 = 32;
        StringDecoder.slot33 = 33;
        StringDecoder.slot34 = 34;
        StringDecoder.slot35 = 35;
        StringDecoder.slot36 = 36;
        StringDecoder.slot37 = 37;
        StringDecoder.slot38 = 38;
        StringDecoder.slot39 = 39;

        StringDecoder.slot40 = 40;
        StringDecoder.slot41 = 41;
        StringDecoder.slot42 = 42;
        StringDecoder.slot43 = 43;
        StringDecoder.slot44 = 44;
        StringDecoder.slot45 = 45;
    }


    private static final String[] strings;

    // Decodes the XOR-masked string table; each following chunk length is stored in the char before it
    static {
        String content = "";
        String[] decoded = new String[2];
        int length = content.length();
        int curLen = -1;
        char charLen = '\u0005';
        int idx = 0;
        while (true) {
            int start = curLen + 1;
            String substring = content.substring(start, start + charLen);

            char[] chars = substring.toCharArray();
            int pos = 0;
            int len = chars.length;
            while (len > pos) {
                char cr = chars[pos];
                int code = 59;
                switch (pos % 7) {
                    case 0:
                        code = 73;
                        break;
                    case 1:
                        code = 103;
                        break;
                    case 2:
                        code = 121;
                        break;
                    case 3:
                        code = 18;
                        break;
                    case 4:
                        code = 82;
                        break;
                    case 5:
                        code = 39;
                        break;
                }
                chars[pos] = (char) (cr ^ code);
                pos++;
            }
            decoded[idx++] = new String(chars).intern();
            curLen = start + charLen;
            if (curLen >= length) {
                strings = decoded;
                break;
            } else charLen = content.charAt(curLen);
        }
    }

    static String encoded = strings[1];


    public static String getString(int slot) {
        String result;
        try {
            result = new String(Base64.decode(URLDecoder.decode(encoded,
                    strings[0]).getBytes(), Base64.DEFAULT)).split("")[slot];

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    public static void warmUp() {
    }
}
