// Red packet UI: formats for money screens (a bank card number shown by its last four digits).
package com.easemob.redpacketui.utils;

public class FormatUtils {
    /** 6222021234567890 -> **** **** **** 7890 */
    public static String formatCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() < 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
