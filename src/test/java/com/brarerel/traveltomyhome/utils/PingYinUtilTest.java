package com.brarerel.traveltomyhome.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PingYinUtil gives the first letters that the flight city list shows as its index. */
@RunWith(RobolectricTestRunner.class)
public class PingYinUtilTest {

    @Test
    public void hanziBecomeFirstLettersAndOtherCharactersStay() {
        assertEquals("bj", PingYinUtil.converterToFirstSpell("北京"));
        assertEquals("heb", PingYinUtil.converterToFirstSpell("哈尔滨"));
        // Latin letters and digits pass through unchanged and keep their case, so the index code
        // must upper-case the first character itself.
        assertEquals("A380sh", PingYinUtil.converterToFirstSpell("A380上海"));
        // HomeFlightCityActivity passes the pinyin column and shows its first letter as the index
        assertEquals("B", PingYinUtil.converterToFirstSpell("beijing").substring(0, 1).toUpperCase());
    }
}
