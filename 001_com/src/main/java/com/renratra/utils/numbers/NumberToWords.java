/*
 * Spells a euro amount out in Portuguese words. convertNumberToWords splits the amount into whole
 * euros and rounded cents. It pads the euros to twelve digits and cuts them into four groups of
 * three, each spelled by convertThousands and followed by its scale word. The cents are spelled
 * the same way.
 */
package com.renratra.utils.numbers;

import java.text.DecimalFormat;

public class NumberToWords {

    /**
     * Index 0 holds "cem", used only for exactly 100; indexes 1–9 are the hundreds words, so a 1xx
     * value such as 101 uses "cento".
     */
    private static final String[] centNames =
    {"cem", "cento", "duzentos", "trezentos", "quatrocentos", "quinhentos", "seiscentos",
        "setecentos", "oitocentos", "novecentos"};

    private static final String[] tensNames =
    { "", "dez", "vinte", "trinta", "quarenta", "cinquenta", "sessenta", "setenta", "oitenta", "noventa" };

    /**
     * Index 0 is empty, so a zero part adds no word.
     */
    private static final String[] numNames =
    { "", "um", "dois", "três", "quatro", "cinco", "seis", "sete", "oito", "nove", "dez", "onze", "doze", "treze",
        "quatorze", "quinze", "dezasseis", "dezassete", "dezoito", "dezanove" };

    /**
     * Spells 0–999; 0 gives an empty string. For 831 the else branch gives "um", then "trinta e
     * um", leaving 8, so the result is "oitocentos e trinta e um".
     */
    public static String convertThousands(int number) {
        String soFar;

        // Values 0–19 in the last two digits have their own words, so both digits are consumed at
        // once.
        if (number % 100 < 20) {
            soFar = numNames[number % 100];
            number /= 100;
        }
        else {
            soFar = numNames[number % 10];
            number /= 10;

            soFar = tensNames[number % 10] + (soFar.isEmpty() ? "" : " e " + soFar);
            number /= 10;
        }
        if (number == 0)
            return soFar;

        // 100 leaves number 1 with nothing after it, which is "cem" rather than "cento".
        if (number == 1 && soFar.isEmpty())
            return centNames[0];

        return centNames[number] + (soFar.isEmpty() ? "" : " e " + soFar);
    }

    public static String convertNumberToWords(Double number) {
        String extenso = "";
        Double eurosN = Math.floor(number);
        // Cents come from the fraction rounded to the nearest whole: for 831.64 the fraction is a
        // hair under 0.64, and rounding gives 64.
        Long centsN = Math.round((number - eurosN) * 100);

        Long eurosI = eurosN.longValue();
        Integer centsI = centsN.intValue();
        String mask = "000000000000";
        DecimalFormat df = new DecimalFormat(mask);
        // 831 becomes "000000000831", so the substrings below read, in order, the groups for
        // billions, millions, thousands (hundredThousands) and units (thousands).
        String euros = df.format(eurosI);

        int billions = Integer.parseInt(euros.substring(0, 3));
        int millions = Integer.parseInt(euros.substring(3, 6));
        int hundredThousands = Integer.parseInt(euros.substring(6, 9));
        int thousands = Integer.parseInt(euros.substring(9, 12));

        if (billions > 0)
            extenso +=
                    billions == 1 ? convertThousands(billions) + " bilião" : convertThousands(billions) + " biliões";

        if (millions > 0) {
            if (billions > 0)
                extenso += " ";
            extenso +=
                    millions == 1 ? convertThousands(millions) + " milhão" : convertThousands(millions) + " milhões";
        }
        if (hundredThousands > 0) {
            if (billions > 0 || millions > 0)
                extenso += " ";
            extenso +=
                    hundredThousands == 1 ? "mil" : convertThousands(hundredThousands) + " mil";
        }
        if (thousands > 0) {
            if (billions > 0 || millions > 0 || hundredThousands > 0)
                extenso += " ";
            extenso += convertThousands(thousands);
        }

        if (billions > 0 || millions > 0 || hundredThousands > 0 || thousands > 0)
            extenso += eurosI == 1 ? " euro" : " euros";

        if (centsI > 0) {
            // Without any euros the cents stand alone: 0.50 gives "cinquenta centimos".
            if (billions > 0 || millions > 0 || hundredThousands > 0 || thousands > 0)
                extenso += " e ";
            extenso += convertThousands(centsI) + (centsI == 1 ? " centimo" : " centimos");
        }
        // Only an amount with no euros and no cents, such as 0, reaches "zero euros".
        return extenso.isEmpty() ? "zero euros" : extenso;
    }

    public static void main(String[] args) {
        // Prints "oitocentos e trinta e um euros e sessenta e quatro centimos".
        System.out.println(NumberToWords.convertNumberToWords(new Double(831.64)));
    }
}
