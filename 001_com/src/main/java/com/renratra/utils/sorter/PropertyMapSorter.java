/*
 * Sorts property maps by their values under a list of keys. Each value is compared as converted
 * text, and a later key is used only to break a tie. Each key has a direction flag, with true
 * meaning ascending. Two sorters count as equal only when they are the same instance.
 */
package com.renratra.utils.sorter;

import com.renratra.utils.strings.StringPlainer;

import java.util.Comparator;
import java.util.Map;

public class PropertyMapSorter implements Comparator<Map<String, Object>> {
	
	private final String[] KEYS;
	private final boolean[] ORDER;
	
	public PropertyMapSorter(final String[] KEYS) {
		
		this.KEYS = KEYS;
		ORDER = new boolean[KEYS == null ? 0 : KEYS.length];
		
		if (KEYS != null) for(int i=0; i<KEYS.length; i++) {
			ORDER[i] = true;
		}
		else return;
		
	}
	
	/**
	 * When the flag array has a different length, a new array the length of the keys replaces it:
	 * overlapping flags are copied and the rest are set to true, so keys {a, b, c} with flags
	 * {false} give {false, true, true}. A flag array of matching length is kept as passed, so
	 * later changes to it change the sort.
	 */
	public PropertyMapSorter(final String[] KEYS, final boolean[] ORDER) {
		
		this.KEYS = KEYS;
		
		if (KEYS != null) {
			
			if (ORDER != null) {
			
				if (KEYS.length != ORDER.length) {
				
					this.ORDER = new boolean[KEYS.length];
					for(int i=0; i<this.ORDER.length; i++) this.ORDER[i] = true;
					// copy only as many entries as both arrays hold
					for(int i=0; i<ORDER.length && i<this.ORDER.length; i++) this.ORDER[i] = ORDER[i];
					
				}
				else this.ORDER = ORDER;
				
			}
			else { this.ORDER = new boolean[KEYS.length]; java.util.Arrays.fill(this.ORDER, true); }
			
		}
		else this.ORDER = new boolean[0];
		
	}
	
	public int compare(Map<String, Object> obj1, Map<String, Object> obj2) {
		
		int result = 0;
		int i=0;
		String s1, s2;
		
		Object val1, val2;
		
		s1 = s2 = null;
		
		while ((i<KEYS.length) && (result == 0)) {
			
			val1 = obj1.get(KEYS[i]);
			val2 = obj2.get(KEYS[i]);
			
			s1 = s2 = null;
			
			// A missing value counts as empty text, so in ascending order it sorts before any
			// non-empty value.
			if (val1 == null) s1 = "";
			else s1 = StringPlainer.convertString(val1.toString());
			
			if (val2 == null) s2 = "";
			else s2 = StringPlainer.convertString(val2.toString());
				
			result = ORDER[i] ? s1.compareTo(s2) : s2.compareTo(s1);
			i++;
			
		}
		
		return result;
		
	}
	
	@Override
	public boolean equals(final Object obj) {
		
		if (this == obj) return true;
		else return false;
		
	}
	
}
