/*
 * Checks DefaultTableRowAndColumnFormatter with two presets chosen by number, and with a custom
 * table of value pairs in which IN_WILD catches every value not listed.
 */
package com.renratra.utils.tables.formatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.ImageIcon;

import org.junit.Test;

public class DefaultTableRowAndColumnFormatterTest {

	@Test
	public void mapsValuesNullsAndWildcards() {
		// Preset 1 maps "y" to "Sim" and null to "-"; a value it does not know gives null.
		DefaultTableRowAndColumnFormatter yesNo = new DefaultTableRowAndColumnFormatter(1);
		assertEquals("Sim", yesNo.format("y"));
		assertEquals("-", yesNo.format(null));
		assertNull(yesNo.format("x"));

		// Preset 2 turns known values into icons and passes unknown ones through unchanged.
		DefaultTableRowAndColumnFormatter icons = new DefaultTableRowAndColumnFormatter(2);
		assertTrue(icons.format("n") instanceof ImageIcon);
		assertEquals("x", icons.format("x"));

		DefaultTableRowAndColumnFormatter other = new DefaultTableRowAndColumnFormatter(0, new Object[][] {
				{ 1, "um" }, { TableCellsFormatterConstants.IN_WILD, "?" } });
		assertEquals("um", other.format(1));
		assertEquals("?", other.format(2));
		// The wildcard catches null as well.
		assertEquals("?", other.format(null));
	}
}
