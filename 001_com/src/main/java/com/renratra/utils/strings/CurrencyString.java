/*
 * Formats amounts as escudos or euros and parses such strings back into a value plus a currency
 * constant, choosing the currency from the euro suffix or the escudos separator.
 */
package com.renratra.utils.strings;

public class CurrencyString {
    
    public static final int FORMAT_ESCUDOS = 0;
    public static final int FORMAT_EUROS = 1;
    
    public static final String EURO_SYMBOL = "\u20AC";
    public static final String ALTERNATIVE_EURO_SYMBOL = "e";
    public static final char ESCUDOS_CHAR = '$';
    public static final String ESCUDOS_THOUSAND_SEPARATOR = " ";
    
    /**
     * Only 0 and 1 are handled, matching FORMAT_ESCUDOS and FORMAT_EUROS; any other format yields
     * null.
     */
    public static String format(double value, int format){
        switch(format){
            case 0: return formatEscudos(value);
            case 1: return formatEuros(value);
            default: return null;
        }
    }
    
    private static String formatEscudos(double value){
        return NumberString.format(value, 2, ESCUDOS_CHAR, ESCUDOS_THOUSAND_SEPARATOR);
    }
    
    private static String formatEuros(double value){
        return NumberString.format(value, 2)+EURO_SYMBOL;
    }
   
    
    private static class CurrencyParseResult{
        public double value;
        public int currency;
        
        public CurrencyParseResult(double value, int currency){
            this.value=value;
            this.currency=currency;
        }
    }
    
    public static double parseCurrencyValue(String value) throws CurrencyFormatException {
        return parse(value).value;
    }
    
    public static int getCurrency(String value) throws CurrencyFormatException {
        return parse(value).currency;
    }
    
    /**
     * A null value fails at trim with NullPointerException; each public getter parses the string
     * again.
     */
    private static CurrencyParseResult parse(String value) throws CurrencyFormatException {
        
        value = value.trim();
        
        if ( (value.endsWith(EURO_SYMBOL)) || (value.endsWith(ALTERNATIVE_EURO_SYMBOL))) {
            
            
            if (value.endsWith(EURO_SYMBOL))            
                value = value.substring(0, value.length() - EURO_SYMBOL.length());
            else
                value = value.substring(0, value.length() - ALTERNATIVE_EURO_SYMBOL.length());
            
            // Commas become dots before parsing, so "12,50€" becomes "12.50" and parses to 12.5.
            value = NumberString.convertDecimals(value);
            
            try {
                double v = Double.parseDouble(value);
            
                return new CurrencyParseResult(v, FORMAT_EUROS);                
                
            } catch (NumberFormatException ex) {
                throw new CurrencyFormatException();
            }
            
            
        } else {
            // verify if it is valid escudos
            
            int idx = value.indexOf(ESCUDOS_CHAR);
            
            if (idx == -1)
                throw new CurrencyFormatException();
            
            // The escudos char splits integer and decimal parts, and spaces used as thousand
            // separators are dropped: "1 234$50" gives pint "1234" and pdec "50".
            String pint = value.substring(0, idx).replace(ESCUDOS_THOUSAND_SEPARATOR, "");
            String pdec = value.substring(idx + 1, value.length());
            

            try {

                double v = Double.parseDouble(pint);
                if (pdec.length() > 0) {
                    int decimals = pdec.length();
                    // Decimals are scaled by their digit count and take the integer part's sign:
                    // "1234$50" gives 1234 + 50 × 10^-2 = 1234.5, "-12$5" gives -12 - 0.5 = -12.5,
                    // and "1$05" gives 1.05. An empty integer part, as in "$50", fails parsing.
                    v = (v) + (pint.startsWith("-") ? -1 : 1) * (Double.parseDouble(pdec) * Math.pow(10, -decimals));
                }

                return new CurrencyParseResult(v, FORMAT_ESCUDOS);

            } catch (NumberFormatException ex) {
                throw new CurrencyFormatException();
            }

        }
        
    }
    
}
