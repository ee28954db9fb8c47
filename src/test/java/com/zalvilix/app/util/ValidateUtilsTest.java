/*
 * Checks ValidateUtils with fixed strings, one case per assert; several differently named methods
 * each get a single case, so the test does not show that they agree on other input.
 */
package com.zalvilix.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules of the login, register, password, authentication and e-mail forms. */
public class ValidateUtilsTest {

    @Test
    public void mobileNumbers() {
        assertTrue(ValidateUtils.isMobile("13800138000"));
        assertTrue(ValidateUtils.isPhone("19912345678"));
        // The number has eleven digits but starts with 12, so the second digit is checked too.
        assertFalse(ValidateUtils.isMobile("12800138000"));
        assertFalse(ValidateUtils.isPhoneNumber("1380013800"));
        assertFalse(ValidateUtils.isPhoneValid("138001380001"));
        assertFalse(ValidateUtils.isValidMobile("1380013800a"));
        // null is expected to give false, not an exception.
        assertFalse(ValidateUtils.isMobileNumber(null));
    }

    @Test
    public void passwords() {
        assertTrue(ValidateUtils.isPassword("abc123"));
        assertTrue(ValidateUtils.isValidPassword("Abcdef1234567890"));
        // Together these bound a password at 6 to 16 characters with both letters and digits
        // present: 5 and 17 characters fail, and so do all letters and all digits.
        assertFalse(ValidateUtils.isPassword("ab123"));
        assertFalse(ValidateUtils.isPassword("Abcdef12345678901"));
        assertFalse(ValidateUtils.isPassword("abcdefgh"));
        assertFalse(ValidateUtils.isPassword("12345678"));
        assertFalse(ValidateUtils.isValidPassword("abc 123"));
    }

    @Test
    public void emailAddresses() {
        assertTrue(ValidateUtils.isEmail("hr.team@company.example.com"));
        assertTrue(ValidateUtils.isValidEmail("a_b+1@mail.cn"));
        assertFalse(ValidateUtils.isEmail("hr.company.example"));
        assertFalse(ValidateUtils.isEmail("hr@company"));
        assertFalse(ValidateUtils.isEmail("hr@@company.com"));
        assertFalse(ValidateUtils.isEmail(""));
    }

    @Test
    public void idCardsAndFreeText() {
        assertTrue(ValidateUtils.isIdCard("11010519491231002X"));
        // Both the 18-character form ending in X and the 15-digit form pass, while 16 digits fail.
        assertTrue(ValidateUtils.isIdCard("110105491231002"));
        assertFalse(ValidateUtils.isIdCard("1101051949123100"));
        assertTrue(ValidateUtils.isValidInput("北京大学 (医学部)"));
        // Chinese text, spaces and parentheses pass, but an emoji does not.
        assertFalse(ValidateUtils.isValidInput("大学😀"));
    }
}
