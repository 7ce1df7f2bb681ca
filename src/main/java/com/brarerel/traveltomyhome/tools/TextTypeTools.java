/*
 * Checks whether a string holds only ASCII letters, digits and CJK characters from U+4E00 to
 * U+9FA5.
 */
package com.brarerel.traveltomyhome.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字格式检查
 */
public class TextTypeTools {

    /**
     * 搜索词只能含汉字、字母和数字，含标点、空格、表情等其他字符时返回 false
     */
    public static boolean stringFilter(String str) {
        Pattern p = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        // The pattern matches any single disallowed character, so one hit means false: "旅游3" gives
        // true, "a b" gives false, and an empty string gives true.
        return !m.find();
    }
}
