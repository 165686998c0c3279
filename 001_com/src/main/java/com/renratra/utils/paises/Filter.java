/*
 * Builds a map from continent name to country names by scanning an HTML resource line by line. A
 * line holding the mw-headline marker starts a new continent, and list-item lines after it add
 * countries. Each continent's list is stored when the next heading appears, and the last one after
 * the loop. Every heading and country found is also printed.
 */
package com.renratra.utils.paises;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Filter {

    public static final String CONTINENTE_IDENTIFIER = "mw-headline";

    public static final String FILE = "com/renratra/utils/paises/Lista_de_paises_por_continente";

    public static void main(String[] args) throws Exception {
        new Filter().filter();
    }

    public HashMap<String, String[]> filter() throws Exception {
        BufferedReader rd =
            new BufferedReader(
                new InputStreamReader(
                    PaisesLoader.class.getClassLoader().getResourceAsStream(FILE)));
        HashMap<String, String[]> continentes = new HashMap<String, String[]>();
        List<String> paises = null;
        String continente = null;
        String line = null;
        while ((line = rd.readLine()) != null) {
            int ind = line.indexOf(CONTINENTE_IDENTIFIER);
            if (ind != -1) {
                line = line.substring(ind, line.length());
                // The heading text lies between the first '>' after the marker and the next '<'.
                line = line.substring(line.indexOf(">") + 1, line.indexOf("<"));
                System.out.println("Continente: " + line);
                if (continente != null)
                    continentes.put(continente, paises.toArray(new String[paises.size()]));
                continente = line;
                paises = new ArrayList<String>();
            }
            else if (continente != null && line.indexOf("<li>") == 0) {
                line =
                    line.substring(line.lastIndexOf("\">") + 2, line.lastIndexOf("</a>"));
                System.out.println("p: " + line);
                paises.add(line);
            }
        }
        // The final continent has no following heading, so it is stored here.
        continentes.put(continente, paises.toArray(new String[paises.size()]));
        return continentes;
    }
}
