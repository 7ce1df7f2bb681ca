/*
 * Mobile-number checks made with regular expressions over the whole string.
 */
package com.brarerel.traveltomyhome.tools;

import java.util.regex.Pattern;

/**
 * 手机号码检查
 */
public class PhoneEmailTools {

    /**
     * 是否为大陆手机号：11 位，以 13-19 开头
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts 11 digits where the first is 1 and the second is 3–9; any other length or extra
        // characters fail.
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 是否为移动、联通、电信三家运营商的手机号（可充流量的号段）
     */
    public static boolean isChinesNum(String mobiles) {
        // 移动
        String yd = "^1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98)\\d{8}$";
        // 联通
        String lt = "^1(3[0-2]|45|5[56]|66|7[56]|8[56])\\d{8}$";
        // 电信
        String dx = "^1(33|49|53|73|8[019]|99)\\d{8}$";
        // Each pattern is "1", a two-digit or three-digit carrier prefix, then digits making 11 in
        // all; a number matches if any of the three prefix sets fits.
        return Pattern.matches(yd, mobiles) || Pattern.matches(lt, mobiles)
                || Pattern.matches(dx, mobiles);
    }
}
