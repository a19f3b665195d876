package com.elmevex.tar.happyweal.Net;

import java.util.regex.Pattern;

public class RegexUtil {
    /**
     * 中国大陆手机号：11位数字，以1开头，第二位为3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True when the text is an 11-digit mainland China mobile number, e.g. "13800000001".
     */
    public static boolean isMobileNumber(String mobile) {
        return MOBILE.matcher(mobile).matches();
    }
}
