package com.meldavex.stars.utils;

import java.util.regex.Pattern;

public class PatternValidator {
    // mainland mobile numbers: 11 digits starting with 1
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1\\d{10}$");
    // a non-negative amount, at most two decimals
    private static final Pattern AMOUNT = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isPhoneNumber(String value) {
        return !isEmpty(value) && PHONE_NUMBER.matcher(value).matches();
    }

    // true when the text is not an amount that Double.parseDouble takes
    public static boolean isInvalid(String value) {
        return isBlank(value) || !AMOUNT.matcher(value.trim()).matches();
    }

    // the code the server sent must be known and typed exactly
    public static boolean checkVerifyCode(String expected, String input) {
        return !isEmpty(expected) && expected.equals(input);
    }
}
