/*
 * Splits text into pieces for display: by divider characters, by a maximum character count
 * (optionally measured on a unicode-escaped form), or by pixel width from AWT FontMetrics,
 * optionally moving cuts back to whitespace so words stay whole. breakStringFromWidth first splits
 * on newlines, then cuts each line with extractLinePart, which uses the same whitespace rule in
 * acceptableWrapPosition as the count-based breaker.
 */
package com.renratra.utils.strings;

import java.awt.FontMetrics;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/*
 * Penso que isto devia ser LineBreaker...
 */

public class StringBreaker {
    
    public final static char LINE_DIVIDER='\n';
    
    public static String[] breakString(String text, int maxlength, boolean wrap){
        return breakString(text, maxlength, false, wrap);
    }

    @Deprecated
    public static String[] breakString(String text, char divider){
        return breakString(text, "" + divider);
    }
    
    
    @Deprecated
    public static String[] breakString(String text, String dividers){
        
        StringTokenizer tokenizer;
        
        
        if (dividers != null) {
            // splits with divider
            tokenizer = new StringTokenizer(text, dividers);
        } else {
            // split on spaces
            tokenizer = new StringTokenizer(text);
        }
         
               
        
        List<String> v = new LinkedList<String>();
        
        while(tokenizer.hasMoreTokens()){
            v.add(tokenizer.nextToken());
        }
        
        return v.toArray(new String[0]);
        
    }
        
    /**
     * Cuts off leading chunks until the text is used up; maxlength must be at least 1, since a
     * zero cut removes nothing and the loop never advances. With wrap, "hello world" and maxlength
     * 8 backs the cut from 8 to 6, just after the space, giving "hello " and "world".
     */
    public static String[] breakString(String text, int maxlength, boolean unicodeCoding, boolean wrap){
        
        List<String> data = new LinkedList<String>();
        
        while (text.length() > 0) {
            
            int lastIndex = findLastIndex(text, maxlength, unicodeCoding);
            
            int realLastIndex = lastIndex;
            if (wrap) {
                realLastIndex = lastIndex;
                while ( (realLastIndex > 0) && (!acceptableWrapPosition(text, realLastIndex)))  {
                    realLastIndex--;
                }                
                // No acceptable position lies before the cut, so the word is cut hard at
                // lastIndex.
                if (realLastIndex == 0) {
                    realLastIndex = lastIndex;
                }
            }
            
            // Clamps a cut from the unicode-measured path that lies past the remaining text.
            if (realLastIndex > text.length()) {
                realLastIndex = text.length();            
            }
            
            String coded = text.substring(0, realLastIndex);
            text = text.substring(realLastIndex, text.length());
            
            data.add(coded);
                                
        }
        
        String[] res = new String[data.size()];
        
        for (int i = 0; i < data.size(); i++) {
            res[i] =  data.get(i);
        }
                
        return res;
        
    }
    
    /**
     * Without unicodeCoding the cut is at maxlen. With it, length is measured on the
     * parseToUnicode form: a backslash among the last five positions before maxlen moves the cut
     * in front of it, and the result is mapped back to a length in text through parseFromUnicode.
     */
    private static int findLastIndex(String text, int maxlen, boolean unicodeCoding) {
        
        if (!unicodeCoding) return Math.min(text.length(), maxlen);
        String unicode = UnicodeChecker.parseToUnicode(text);
                
        // Encoded text shorter than maxlen fits whole; text of equal length still goes through the
        // backslash check.
        if (unicode.length() < maxlen) {
            return text.length();
        }
        
        for (int i = 0; i < 5; i++){
            
            char c = unicode.charAt(maxlen - 1 - i);
                                  
            
            if (c == '\\') {                                
                String maximumString = unicode.substring(0, maxlen - 1 - i);                
                                
                return UnicodeChecker.parseFromUnicode(maximumString).length();
            }
        }
                
        String maximumString = unicode.substring(0, maxlen);
               
        return UnicodeChecker.parseFromUnicode(maximumString).length();
    }
    
    public static String[] breakMultipleLines(String text){
        return breakString(text, LINE_DIVIDER);
    }

    /**
     * Lines past maxBreakCount are appended to the last kept one with newlines: "a\nb\nc" with 2
     * gives "a" and "b\nc".
     */
    public static String[] breakMultipleLines(String text, int maxBreakCount){
        String[] b=breakMultipleLines(text);
        if (b.length<=maxBreakCount)
            return b;
        else {
            String[] r=new String[maxBreakCount];
            System.arraycopy(b, 0, r, 0, maxBreakCount);
            for (int i=maxBreakCount; i<b.length; i++){
                int last = maxBreakCount - 1;
                String s=r[last];
                r[last]=s+LINE_DIVIDER+b[i];
            }
            return r;
        }
    }
    
    /**
     * maximumLines caps the result: when one slot is left, the rest of the current line and every
     * later line are joined with newlines into the last entry. With wrap, entries are trimmed
     * after cutting, so the whitespace kept at a wrap point is dropped.
     */
    public static String[] breakStringFromWidth(String text, int maxWidth, FontMetrics metrics, boolean wrap, int maximumLines){
        
        
        List<String> blines=new LinkedList<String>();
        
        String[] lines = breakMultipleLines(text, maximumLines);
        
        for (int i=0; i<lines.length; i++){
            
            while (lines[i].length() > 0) {
                
                
                if (blines.size() == maximumLines-1) {
                    // uses remaining
                    String r = lines[i];
                    for (int j = i + 1; j < lines.length; j++) {
                        r = r + "\n" + lines[j];
                    }
                    blines.add(r);
                    i = lines.length;
                    break;
                }
                
                String extracted=extractLinePart(lines[i], maxWidth, metrics, wrap);                
                // Removes exactly the extracted prefix, so the next pass continues from the cut.
                lines[i] = lines[i].substring(extracted.length(), lines[i].length());
               
                blines.add(extracted);
                
            }
        }
        
        String[] ls=new String[blines.size()];
        for (int i=0; i<blines.size(); i++){
            ls[i]=blines.get(i);
            
            if (wrap)
                ls[i] = ls[i].trim();
            
        }
        
        return ls;
    }
    
    /**
     * Scans end downward from the full line and stops at the first prefix that fits maxWidth and,
     * with wrap, also ends at an acceptable wrap position, so the longest such piece wins.
     */
    private static String extractLinePart(String line, int maxWidth, FontMetrics metrics, boolean wrap){
        
        // tries to find the maximum number of characters that respects maxwidth
        int end = line.length();
        
        while (end > 0) {
            
            if (acceptableWidthEnd(line, maxWidth, metrics, end)) {
                
                if ( (wrap) && (!acceptableWrapPosition(line, end))) {
                    // if its false then cannot wrap in this position
                } else {
                    break;
                }
                
            }                    
            
            end--;
        }
        
        // Reached when no prefix passes, either because even one character is too wide or, with
        // wrap, no fitting prefix ends at a wrap point. For "abcdefgh" with 10-pixel characters
        // and maxWidth 25, end grows to 3 (30 pixels) and steps back to 2, giving "ab".
        if (end==0){
            // maxWidth is probably less than one char
            // this is a last resource alternative
            while (metrics.stringWidth(line.substring(0, end))<maxWidth){
                end++;
            }
            end--;
        }
        
        return line.substring(0, end);
    }
    
    private static boolean acceptableWidthEnd(String line, int maxWidth, FontMetrics metrics, int end){
        String subs = line.substring(0, end);
        if (metrics.stringWidth(subs) <= maxWidth) {
            return true;
        }
        return false;
    }
    
    /**
     * In "ab cd", ends 2 and 3 touch the space and are accepted, while 1 and 4 fall inside a word.
     */
    private static boolean acceptableWrapPosition(String line, int end){
        // if i am at the end then its valid
        // but if both char and char-1 are not whitespace, is not valid
        
        // point 0 is always valid
        // note that if end is below 0, this is invalid and would throw exception
        
        if (end >= line.length())
            return true;
        if (Character.isWhitespace(line.charAt(end)))
            return true;
        if (end <= 0)
            return true;
        return Character.isWhitespace(line.charAt(end - 1));
    }
    
    
    public static void main(String[] args){
        
        System.out.println("Break on \\n: " + "firstLine\nsecondLine".split("\n")[0]);
        
    }
    
}
