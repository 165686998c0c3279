/*
 * Maps month numbers 1 to 12 to combo indexes, moved along by one when setNull has put a no-month
 * entry at index 0; hasNull is the only state, and fill and save both depend on it.
 */
package com.renratra.swing.combobox;

import javax.swing.JComboBox;

/**
 * Combo of the months, numbered 1 (Janeiro) to 12 (Dezembro), optionally led by an entry for no month.
 */
public class EvoMonthCombo extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	private static final String[] MONTHS = { "Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho", "Julho",
			"Agosto", "Setembro", "Outubro", "Novembro", "Dezembro" };

	private boolean hasNull = false;

	public EvoMonthCombo() {
		super(MONTHS);
	}

	/**
	 * Shows the text as a first entry that stands for no month; a null text takes that entry away.
	 */
	public void setNull(String text) {
		// The old entry is removed first, so repeated calls never leave two no-month entries
		// stacked at the top.
		if(hasNull) removeItemAt(0);
		hasNull = text != null;
		if(hasNull) insertItemAt(text, 0);
	}

	/**
	 * A month out of 1 to 12, or null, selects the no-month entry, or nothing when there is none.
	 */
	public void fill(Integer month) {
		int offset = hasNull ? 1 : 0;
		// Example: with the no-month entry, month 3 selects index 3, and 13 or null selects index
		// 0; without it, month 3 selects index 2 and 13 clears the selection.
		setSelectedIndex(month != null && month >= 1 && month <= 12 ? month - 1 + offset : hasNull ? 0 : -1);
	}

	/**
	 * The month from 1 to 12, or null when no month is selected.
	 */
	public Integer save() {
		// Index 0 with the no-month entry, or -1 with nothing selected, gives a negative value and
		// so null.
		int month = getSelectedIndex() - (hasNull ? 1 : 0);
		return month < 0 ? null : month + 1;
	}
}
