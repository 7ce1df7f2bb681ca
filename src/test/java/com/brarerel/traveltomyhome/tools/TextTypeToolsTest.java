package com.brarerel.traveltomyhome.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** TextTypeTools decides which search words the search screens accept and keep in their history. */
@RunWith(RobolectricTestRunner.class)
public class TextTypeToolsTest {

    @Test
    public void searchWordTakesOnlyHanziLettersAndDigits() {
        // Hanzi, ASCII letters and digits may be mixed in one word.
        assertTrue(TextTypeTools.stringFilter("丽江"));
        assertTrue(TextTypeTools.stringFilter("Paris2024"));
        assertTrue(TextTypeTools.stringFilter("大理3日游"));
        // ';' splits the saved history, so it and other marks are refused
        assertFalse(TextTypeTools.stringFilter("丽江;大理"));
        // Full-width punctuation, a space and an emoji are refused the same way as ';'. The emoji
        // is written as a surrogate pair.
        assertFalse(TextTypeTools.stringFilter("丽江！"));
        assertFalse(TextTypeTools.stringFilter("丽 江"));
        assertFalse(TextTypeTools.stringFilter("丽江\uD83D\uDE00"));
    }
}
