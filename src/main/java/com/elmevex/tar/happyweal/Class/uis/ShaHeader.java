/*
 * Builds a request signature as a lowercase hex SHA-1 digest. The input is the app id, then the
 * request's parameter values sorted into one string, then the API path plus the method name.
 * getShaStr runs these steps and stores each intermediate string in public static fields. It is
 * synchronized, so a concurrent call cannot overwrite those fields between steps.
 */
package com.elmevex.tar.happyweal.Class.uis;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShaHeader {
    public static String shaStr = "";
    public static String url1 = "/index.php/api";
    public static String urls = "";
    public static String appid = "YOUR_APP_ID";
    public static String sortStr = "";
    private static String noSha = "";
    public static Map<String, String> params;

    /**
     * Example: params {k1:"b2", k2:"a1"} and method "/user" hash appid + "a1b2" +
     * "/index.php/api/user". Keys are ignored.
     */
    public synchronized static String getShaStr(Map<String, String> params, String method) {
        urls = url1 + method;
        sortStr = getSortStr(params);
        noSha = appid + sortStr + urls;
        shaStr = encryptToSHA(noSha);
        Log.i("dev shaHeaderstr", urls + "   " + sortStr + "    " + shaStr);
        return shaStr;
    }


    //将参数值按字符序升序排列后拼接
    private static String getSortStr(Map<String, String> param) {
        String s = "";
        List<String> vals = new LinkedList<>();
        for (String val : param.values()) {
            vals.add(val);
        }
        Collections.sort(vals, new Comparator<String>() {
            // For two non-null strings every branch returns the sign of compareTo, so the order is
            // plain lexicographic: "10" sorts before "9". A null on either side returns -1.
            @Override
            public int compare(String o1, String o2) {
                if (o1 == null || o2 == null) {
                    return -1;
                }
                if (o1.length() > o2.length()) {
                    if (o1.compareTo(o2) > 0) {
                        return 1;
                    } else if (o1.compareTo(o2) < 0) {
                        return -1;
                    } else if (o1.compareTo(o2) == 0) {
                        return 0;
                    }
                }

                if (o1.length() < o2.length()) {
                    if (o1.compareTo(o2) > 0) {
                        return 1;
                    } else if (o1.compareTo(o2) < 0) {
                        return -1;
                    } else if (o1.compareTo(o2) == 0) {
                        return 0;
                    }
                }

                if (o1.compareTo(o2) > 0) {
                    return 1;
                } else if (o1.compareTo(o2) < 0) {
                    return -1;
                } else if (o1.compareTo(o2) == 0) {
                    return 0;
                }

                return 0;
            }
        });
        Iterator<String> iterator = vals.iterator();
        while (iterator.hasNext()) {
            s = s + iterator.next();
        }
        return s;
    }

    public static String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            // SHA-1 always yields 20 bytes, which byte2hex turns into 40 hex characters.
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            // 进行SHA加密
            alga.update(info.getBytes());
            // 得到SHA-1结果
            digesta = alga.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String rs = byte2hex(digesta);
        // 将SHA-1结果转为十六进制字符串
        return rs;
    }

    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 gives "ff", not
            // "ffffffff".
            stmp = (Integer.toHexString(b[n] & 0XFF));
            // A one-digit value is padded so each byte takes two characters: 0x0A gives "0a".
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }
}
