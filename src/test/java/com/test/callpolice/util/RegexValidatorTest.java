/*
 * Tests RegexValidator's static checks with strings on both sides of each rule. These are phone
 * numbers (length and prefix), passwords (6 to 18 letters or digits), ID cards (15 or 18
 * characters, with X allowed last), Chinese names (at least two Chinese characters) and email,
 * including null.
 */
package com.test.callpolice.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the login, register and profile screens apply before asking the server. */
public class RegexValidatorTest {

    @Test
    public void phoneNeedsElevenDigitsWithAKnownPrefix() {
        assertTrue(RegexValidator.isPhoneNumber("13812345678"));
        assertTrue(RegexValidator.isPhoneNumber("15912345678"));
        // 138 and 159 pass but 154 fails, so the rule lists prefixes instead of accepting any 1xx.
        assertFalse(RegexValidator.isPhoneNumber("15412345678"));
        assertFalse(RegexValidator.isPhoneNumber("1381234567"));
        assertFalse(RegexValidator.isPhoneNumber("12012345678"));
        assertFalse(RegexValidator.isPhoneNumber(""));
    }

    @Test
    public void passwordIsSixToEighteenLettersOrDigits() {
        assertTrue(RegexValidator.isAlphanumeric("abc123"));
        assertFalse(RegexValidator.isAlphanumeric("abc12"));
        assertFalse(RegexValidator.isAlphanumeric("abc 123"));
        // 19 characters, one over the 18 allowed.
        assertFalse(RegexValidator.isAlphanumeric("a123456789012345678"));
    }

    @Test
    public void idCardAndNameAndEmailShapes() {
        assertTrue(RegexValidator.isIdCard("13020319900101123X"));
        assertTrue(RegexValidator.isIdCard("130203900101123"));
        // Only X is accepted as a letter in the last place.
        assertFalse(RegexValidator.isIdCard("13020319900101123Y"));
        assertTrue(RegexValidator.isChineseName("张三"));
        assertFalse(RegexValidator.isChineseName("张"));
        assertFalse(RegexValidator.isChineseName("Zhang"));
        assertTrue(RegexValidator.isEmail("a.b@example.com"));
        assertFalse(RegexValidator.isEmail("a.b@"));
        // Null must give false rather than throw.
        assertFalse(RegexValidator.isEmail(null));
    }
}
