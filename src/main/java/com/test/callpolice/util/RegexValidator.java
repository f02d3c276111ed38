/*
 * Checks form input against fixed regular expressions; each method returns false for null or empty
 * input and otherwise requires the whole string to match.
 */
package com.test.callpolice.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class RegexValidator {
    public static boolean isPhoneNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            // Eleven digits: a three-digit prefix from the listed groups, where 15 may be followed
            // by any digit except 4, then eight more digits. 15012345678 passes and 15412345678
            // fails.
            String rule = "^((1[38][0-9])|(14[57])|(15[^4\\D])|(166)|(17[3568])|(19[89]))\\d{8}$";
            Pattern pat = Pattern.compile(rule);
            Matcher mat = pat.matcher(input);
            return mat.matches();
        }
    }

    public static boolean isAlphanumeric(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            String rule = "^[a-zA-Z0-9]{6,18}$";
            Pattern pat = Pattern.compile(rule);
            Matcher mat = pat.matcher(input);
            return mat.matches();
        }
    }

    public static boolean isIdCard(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            // Either 15 digits, or 17 digits followed by a digit or an X in either case.
            String rule = "^\\d{15}$|^\\d{17}[0-9Xx]$";
            Pattern pat = Pattern.compile(rule);
            Matcher mat = pat.matcher(input);
            return mat.matches();
        }
    }

    public static boolean isChineseName(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            // Two to four characters from the CJK range U+4E00 to U+9FA5; letters, digits and
            // spaces fail.
            String rule = "^[\\u4e00-\\u9fa5]{2,4}$";
            Pattern pat = Pattern.compile(rule);
            Matcher mat = pat.matcher(input);
            return mat.matches();
        }
    }

    public static boolean isEmail(String email) {
        String rule = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(rule);
        return email == null || "".equals(email) ? false : p.matcher(email).matches();
    }
}
