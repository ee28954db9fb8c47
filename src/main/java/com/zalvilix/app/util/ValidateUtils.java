package com.zalvilix.app.util;

import java.util.regex.Pattern;

/**
 * Input rules. Mobile: 11 digits starting with 13-19 (mainland China). Password: 6 to 16 letters
 * and digits, with at least one of each. E-mail: name@domain.tld. ID card: 15 digits, or 17
 * digits and a digit or X. Free text: Chinese, letters, digits, spaces and ()（）·.-, no emoji.
 */
public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern PASSWORD = Pattern.compile("(?=.*\\d)(?=.*[A-Za-z])[A-Za-z\\d]{6,16}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[A-Za-z\\d-]+(\\.[A-Za-z\\d-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");
    private static final Pattern INPUT = Pattern.compile("[\\u4e00-\\u9fa5A-Za-z\\d ()（）·.-]+");

    public static boolean isPhone(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isMobile(String mobile) { return isPhone(mobile); }

    public static boolean isMobileNumber(String mobile) { return isPhone(mobile); }

    public static boolean isPhoneNumber(String mobile) { return isPhone(mobile); }

    public static boolean isPhoneValid(String mobile) { return isPhone(mobile); }

    public static boolean isValidMobile(String mobile) { return isPhone(mobile); }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidPassword(String password) { return isPassword(password); }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isValidEmail(String email) { return isEmail(email); }

    public static boolean isIdCard(String idCard) {
        return idCard != null && ID_CARD.matcher(idCard).matches();
    }

    public static boolean isValidInput(String text) {
        return text != null && INPUT.matcher(text).matches();
    }
}
