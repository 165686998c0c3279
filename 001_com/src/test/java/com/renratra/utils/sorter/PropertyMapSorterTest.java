/*
 * Checks PropertyMapSorter as a Comparator over maps, sorting by a list of keys with an optional
 * direction for each key. The sorted helper sorts four fixed rows and renders each as
 * "nome/idade", so a missing name shows as "null".
 */
package com.renratra.utils.sorter;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PropertyMapSorterTest {

	/**
	 * One map with the two keys the sorter is given.
	 */
	private static Map<String, Object> row(String nome, Integer idade) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("nome", nome);
		map.put("idade", idade);
		return map;
	}

	private static List<String> sorted(PropertyMapSorter sorter) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(Arrays.asList(row("Zé", 3), row("Álvaro", 7), row("alvaro", 9), row(null, 1)));
		Collections.sort(rows, sorter);
		List<String> result = new ArrayList<String>();
		for (Map<String, Object> r : rows) {
			result.add(r.get("nome") + "/" + r.get("idade"));
		}
		return result;
	}

	/**
	 * The null name sorts first. "alvaro" and "Álvaro" tie on name, so the age decides,
	 * descending: 9 before 7.
	 */
	@Test
	public void sortsByPlainTextKeyByKey() {
		// accents and case are ignored; ties go to the second key, here descending
		assertEquals(Arrays.asList("null/1", "alvaro/9", "Álvaro/7", "Zé/3"), sorted(new PropertyMapSorter(new String[] {"nome", "idade"}, new boolean[] {true, false})));
		// no order given: ascending, as with the one-argument constructor
		assertEquals(sorted(new PropertyMapSorter(new String[] {"nome", "idade"})), sorted(new PropertyMapSorter(new String[] {"nome", "idade"}, null)));
	}
}
