package com.garderio.app_sjzj.http;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    /** Null, "" and "null" count as empty. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNum(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /** The password rule: 6 to 16 letters or digits. */
    public static boolean checkPwd(String str) {
        return str != null && str.matches("^[A-Za-z0-9]{6,16}$");
    }

    /** A plain decimal number, negative or not, that Double.parseDouble takes. */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /** Two decimals, no grouping: 12.5 gives "12.50". */
    public static String getFormatValue2(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The GBK code of a character, as a positive number. */
    public static int getCnAscii(char c) {
        byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GBK"));
        int code = 0;
        for (byte b : bytes) {
            code = (code << 8) | (b & 0xff);
        }
        return code;
    }
}
