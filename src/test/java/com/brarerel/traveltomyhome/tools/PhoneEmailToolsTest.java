/*
 * Robolectric tests for three input checks: isMobileNO for eleven-digit numbers whose second digit
 * is 3 to 9, isChinesNum for the carrier numbers the data top-up accepts, and Util.isEmail for a
 * name, an @ and a dotted domain.
 */
package com.brarerel.traveltomyhome.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brarerel.traveltomyhome.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone numbers that sign-up, sign-in and the data top-up take, and the e-mail that the profile and order forms take. */
@RunWith(RobolectricTestRunner.class)
public class PhoneEmailToolsTest {

    @Test
    public void mobileNumberIsElevenDigitsFrom13To19() {
        assertTrue(PhoneEmailTools.isMobileNO("13800138000"));
        assertTrue(PhoneEmailTools.isMobileNO("19912345678"));
        // A second digit of 2, a length of ten or twelve, or a letter each fail.
        assertFalse(PhoneEmailTools.isMobileNO("12800138000"));
        assertFalse(PhoneEmailTools.isMobileNO("1380013800"));
        assertFalse(PhoneEmailTools.isMobileNO("138001380001"));
        assertFalse(PhoneEmailTools.isMobileNO("1380013800a"));
    }

    @Test
    public void topUpTakesOnlyTheThreeCarriersNumbers() {
        assertTrue(PhoneEmailTools.isChinesNum("13800138000"));   // 移动
        assertTrue(PhoneEmailTools.isChinesNum("18612345678"));   // 联通
        assertTrue(PhoneEmailTools.isChinesNum("18912345678"));   // 电信
        // The 170 prefix fails here though it passes the length and digit rules, so this check is
        // stricter than isMobileNO.
        assertFalse(PhoneEmailTools.isChinesNum("17012345678"));  // 虚拟运营商
        assertFalse(PhoneEmailTools.isChinesNum("1891234567"));
    }

    @Test
    public void emailNeedsANameAnAtAndADottedDomain() {
        assertTrue(Util.isEmail("traveller@example.com"));
        assertTrue(Util.isEmail("li.ming+trip@mail.example.cn"));
        assertFalse(Util.isEmail("traveller@example"));
        assertFalse(Util.isEmail("traveller.example.com"));
        assertFalse(Util.isEmail("@example.com"));
        assertFalse(Util.isEmail(""));
    }
}
