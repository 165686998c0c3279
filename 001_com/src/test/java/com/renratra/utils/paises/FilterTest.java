/*
 * Checks that Filter.filter reads a saved page into a map from continent name to country names. It
 * expects five continents, Europe's four countries in alphabetical order, and two countries for
 * Oceania.
 */
package com.renratra.utils.paises;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class FilterTest {

	@Test
	public void savedPageGivesTheCountriesOfEachContinent() throws Exception {
		HashMap<String, String[]> continentes = new Filter().filter();
		assertEquals(5, continentes.size());
		assertEquals(Arrays.asList("Alemanha", "Espanha", "França", "Portugal"), Arrays.asList(continentes.get("Europa")));
		assertEquals(2, continentes.get("Oceania").length);
	}
}
