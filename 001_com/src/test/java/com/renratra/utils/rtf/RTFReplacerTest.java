/*
 * Checks that RTFReplacer.replace puts the map value in place of every %%key%% marker, repeated
 * ones included, and leaves markers whose key is not in the map untouched.
 */
package com.renratra.utils.rtf;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class RTFReplacerTest {

	@Test
	public void replacesEveryMarker () {
		Map<String, String> values = new HashMap<String, String>();
		values.put("nome", "Ana");
		values.put("idade", "30");
		assertEquals("{\\rtf1 Ana, 30 anos. Ana %%outro%%}",
				RTFReplacer.replace("{\\rtf1 %%nome%%, %%idade%% anos. %%nome%% %%outro%%}", values));
	}
}
