/*
 * Builds an initials string: each Chinese character becomes the first letter of its first pinyin
 * reading, and every other character is kept as it is.
 */
package com.brarerel.traveltomyhome.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PingYinUtil {

    /**
     * 汉字转为拼音首字母（小写），如“北京”得“bj”；字母、数字等其他字符照原样保留
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder pinyinName = new StringBuilder();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : chines.toCharArray()) {
            String[] pinyins = null;
            // Characters at or below 128 skip the lookup. Above that, a character with no pinyin
            // gives null and is appended unchanged.
            if (c > 128) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading counts for characters that have several, and non-Chinese
                // letters keep their case: "北京A1" gives "bjA1".
                pinyinName.append(pinyins[0].charAt(0));
            } else {
                pinyinName.append(c);
            }
        }
        return pinyinName.toString();
    }
}
