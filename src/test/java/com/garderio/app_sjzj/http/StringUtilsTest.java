/*
 * Pins down two StringUtils helpers: isNumeric accepts signed decimal text and rejects empty, null
 * and malformed input, and getFormatValue2 prints a number with exactly two decimals.
 */
package com.garderio.app_sjzj.http;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StringUtilsTest {
    @Test
    public void isNumericTakesWhatParseDoubleTakesFromTheEntities() {
        assertTrue(StringUtils.isNumeric("12"));
        assertTrue(StringUtils.isNumeric("2.5"));
        assertTrue(StringUtils.isNumeric("-3.75"));
        assertFalse(StringUtils.isNumeric(""));
        assertFalse(StringUtils.isNumeric(null));
        assertFalse(StringUtils.isNumeric("1a"));
        // A lone dot has no digits, so it is rejected.
        assertFalse(StringUtils.isNumeric("."));
    }

    @Test
    public void getFormatValue2GivesTwoDecimalsThatParseBack() {
        assertEquals("12.50", StringUtils.getFormatValue2(12.5));
        // Whole numbers get ".00", and 1234 has no grouping separator.
        assertEquals("1234.00", StringUtils.getFormatValue2(1234));
        assertEquals("0.10", StringUtils.getFormatValue2(0.1));
        // A zero tolerance means the formatted text must read back as exactly the same value.
        assertEquals(12.5, Double.valueOf(StringUtils.getFormatValue2(12.5)), 0);
    }
}
