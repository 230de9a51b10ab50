package com.selvora.common;

import java.math.BigDecimal;

/**
 * Lenient number parsing and phone number checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * @return the number in s ("12", "12.5"), or def when s is null, empty or not a number
     */
    public static Number string2Num(String s, Number def) {
        BigDecimal n = parse(s);
        // A parsed value is always a BigDecimal, while the default comes back as given, so read it
        // through the Number methods rather than a cast.
        return n == null ? def : n;
    }

    /**
     * @param value         the text
     * @param primitiveType a primitive type name: int, long, float, double, boolean, short, byte or char
     * @return the boxed value of that type; a number that does not parse is 0
     */
    public static Object string2Type(String value, String primitiveType) {
        if ("boolean".equals(primitiveType)) {
            // Only "true", in any case, gives true; null and any other text give false.
            return Boolean.valueOf(value);
        }
        if ("char".equals(primitiveType)) {
            return value == null || value.isEmpty() ? Character.valueOf('\0') : Character.valueOf(value.charAt(0));
        }
        // Narrowing keeps only the low bits and drops any fraction: "300" as byte gives 44, and
        // "12.9" as int gives 12.
        Number n = string2Num(value, BigDecimal.ZERO);
        switch (primitiveType) {
            case "long":
                return n.longValue();
            case "float":
                return n.floatValue();
            case "double":
                return n.doubleValue();
            case "short":
                return n.shortValue();
            case "byte":
                return n.byteValue();
            default:
                // "int", and any type name not listed, end here as an int.
                return n.intValue();
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isChinaPhone(String phone) {
        // matches must cover the whole string, so spaces, dashes or a country prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isPhone(String phone) {
        return isChinaPhone(phone);
    }

    private static BigDecimal parse(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Trimmed first, so " 12 " parses. BigDecimal also takes exponents such as "1e3", but
            // not hex or thousands separators.
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
