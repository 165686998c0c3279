/*
 * Number-to-text helpers: fixed-decimal formatting with optional thousand grouping, zero padding,
 * decimal counting, turning commas into dots, and Roman numerals. The format overloads all funnel
 * into the five-argument version, which rounds through a scaled long and hands the integer digits
 * to separate for grouping.
 */
package com.renratra.utils.strings;

import java.util.Locale;

public class NumberString {

    public static final char DEFAULT_DECIMAL = '.';
    public static final char NEGATIVE_SIGN = '-';
    public static final String KNOWN_DECIMALS = ",";

    public static void main(String[] args) {

        System.out.println("10.1 round 1: " + format(10.1, 1));

        System.out.println("3.25 round 1: " + format(3.24, 1));

        System.out.println("3.25 round 1: " + format(2.26, 1));
        
        System.out.println("3.16 round 1: " + format(3.16, 1));

        System.out.println(Math.pow(10, 2.000));
    }

    public static String format(double number, int digits) {
        return format(number, digits, DEFAULT_DECIMAL);
    }

    public static String format(double number, int digits, char decimal) {
        return format(number, digits, decimal, "");
    }
    
    public static String format(double number, int digits, char decimal, String grouping) {
        return format (number, digits, decimal, grouping, null);
    }
    
    public static String format(double number, int digits, char decimal, String grouping, Locale locale) {
        
        // Negative numbers format their absolute value and get the sign prepended.
        if (number < 0) {
            return NEGATIVE_SIGN + format(-number, digits, decimal, grouping);
        }
        
        // this is not yet working for locales
        double shift = Math.pow(10, digits);
        
        // Rounds at the requested digit count in scaled units: format(3.14159, 2) has shift 100
        // and aux 314, so number becomes 3.14, integerPart 3 and the fractional part 314 - 300 =
        // 14, giving "3.14".
        long aux = Math.round(number * shift);
        
        number = aux / shift;
        
        long integerPart = (long) number;
        
        double fraccionalPartData =  aux - (integerPart * shift);        
        
       
        
        // get fraccional part
        if (digits == 0) {
            return separate(new Long(integerPart).toString(), grouping);
        }
        
        String fraccionalDigits;
        long fraccionalPart = (long)(fraccionalPartData);
        
        fraccionalDigits = new Long(fraccionalPart).toString();
        
        // Leading zeros restore the fraction's width: 1.05 with two digits gives fractional part
        // 5, padded to "05".
        while (fraccionalDigits.length() < digits) {
            fraccionalDigits = "0" + fraccionalDigits;
        }
        
        
        return separate(new Long(integerPart).toString(), grouping) + decimal + fraccionalDigits;
    }

    /**
     * Left-pads the decimal text with zeros up to numberDigits characters, so padZeros(7, 3) gives
     * "007"; longer numbers are left as they are.
     */
    public static String padZeros(int number, int numberDigits) {
        String result = new Integer(number).toString();
        while (result.length() < numberDigits) {
            result = "0" + result;
        }
        return result;
    }
    
    public static int countDecimals(String number){
        return countDecimals(number, DEFAULT_DECIMAL);
    }
    
    /**
     * Counts the characters after the first decimal char: "12.345" has it at index 2, so 6 - 2 - 1
     * = 3; with no decimal char the result is 0.
     */
    public static int countDecimals(String number, char decimal){
        int idx = number.indexOf(decimal);
        if (idx==-1)
            return 0;
        return number.length()-idx-1;
    }
    
    public static String convertDecimals(String text){
        StringBuilder buffer=new StringBuilder(text);
        
        for (int i=0; i<KNOWN_DECIMALS.length(); i++){
            char c=KNOWN_DECIMALS.charAt(i);
            int idx;
            while((idx=buffer.toString().indexOf(c))!=-1){
                buffer.setCharAt(idx, DEFAULT_DECIMAL);
            }
        }
        return buffer.toString();
    }

    /**
     * Groups from the left so that only the first group can be short: "1234567" takes rem 1,
     * giving "1", "234" and "567", joined as "1 234 567" with a space grouping.
     */
    private static String separate(String data, String grouping) {

        StringBuilder sb = new StringBuilder();


        int totalLength = data.length();
        
        int rem = totalLength % 3;
        
        if (rem == 0) {
            rem = 3;
        }
        
        do {            
            
            sb.append(data.substring(0, rem));
            data = data.substring(rem, data.length());
            totalLength -= rem;  
            
            if (totalLength > 0) {
                sb.append(grouping);
            }
            rem = 3;            
        } while (totalLength > 0);

        return sb.toString();
    }
    public static final String[] symbols = {"I", "V", "X", "L", "C", "D", "M"};

    /**
     * Splits the number into decimal digits; thousands become repeated M, and each lower digit
     * uses the symbols at n*2 for one, n*2+1 for five and n*2+2 for ten. A 9 is one-then-ten, and
     * 4 to 8 put 5 - d ones before the five and d - 5 after, so 1994 gives M, CM, XC, IV =
     * "MCMXCIV"; 0 gives an empty string.
     */
    public static String toRoman(int number) {
        int[] parts = new int[4];

        parts[0] = number % 10;

        parts[1] = (number / 10) % 10;

        parts[2] = (number / 100) % 10;

        parts[3] = number / 1000;

        String result = "";

        for (int n = 0; n < parts[3]; n++) {
            result += "M";
        }

        for (int n = 2; n >= 0; n--) {
            if (parts[n] == 9) {
                result += symbols[n * 2] + symbols[n * 2 + 2];
            } else if (parts[n] > 3) {
                for (int m = 0; m < (5 - parts[n]); m++) {
                    result += symbols[n * 2];
                }
                result += symbols[n * 2 + 1];
                for (int m = 0; m < (parts[n] - 5); m++) {
                    result += symbols[n * 2];
                }
            } else {
                for (int m = 0; m < parts[n]; m++) {
                    result += symbols[n * 2];
                }
            }
        }
        
        

        return result;
    }
}
