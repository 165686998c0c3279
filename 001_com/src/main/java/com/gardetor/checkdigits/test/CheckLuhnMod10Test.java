package com.gardetor.checkdigits.test;

import com.gardetor.checkdigits.CheckDigit;
import com.gardetor.checkdigits.CheckLuhnMod10;

import junit.textui.TestRunner;

/**
 * Test the Luhn algorithm using the common check digit tests.
 *
 * @see com.gardetor.checkdigits.CheckLuhnMod10
 * @see com.gardetor.checkdigits.CheckDigit
 * 
 */
public class CheckLuhnMod10Test extends CheckCoreTest {

    /**
     * Returns a new Luhn check digit instance to test.
     */
    @Override
    public CheckDigit getCheckInstance() {
        return new CheckLuhnMod10();
    }

    // Luhn cannot detect a transposition of adjacent 0 and 9
    @Override
    public boolean badTransposition(char a, char b) {
        // A doubled 9 contributes 1 + 8 = 9 and a doubled 0 contributes 0, so "09" and "90" give
        // the same sum in either order.
        if (a == '0' && b == '9') {
            return true;
        }
        if (a == '9' && b == '0') {
            return true;
        }
        return false;
    }

    /**
     * Runs this test class with the JUnit text runner.
     */
    public static void main(String args[]) {
        TestRunner.run(CheckLuhnMod10Test.class);
    }
}
