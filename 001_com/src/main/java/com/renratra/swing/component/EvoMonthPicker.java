/*
 * Month-and-year picker that pairs a month combo with a year text field and exchanges the pair as
 * a Date. The combo uses months 1–12 while Calendar uses 0–11, so fill adds one and save subtracts
 * one. Both new and cleared pickers preselect the current month. A new picker also shows the
 * current year, but clear empties the year, and save returns null until both parts parse.
 */
package com.renratra.swing.component;

import com.renratra.swing.combobox.EvoMonthCombo;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.text.EvoLabeledTextField;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.date.DateUtils;
import com.renratra.utils.documents.YearDocument;

import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;

public class EvoMonthPicker extends EvoPanel implements
		ControllableComponent<Date> {
	// ////////
	// Constantes //
	// ////////
	private static final long serialVersionUID = 1L;

	// /////////////
	// Componentes //
	// /////////////
	private final EvoMonthCombo comboMes = new EvoMonthCombo();
	private final EvoLabeledTextField fieldAno = new EvoLabeledTextField("de",
			null, 5, true);

	// ////////////////
	// Construtor(es) //
	// ////////////////
	public EvoMonthPicker() {
		super();
		setupComponents();
		setupLayout();
	}

	// /////////////////////////////////
	// Configuração dos componentes //
	// /////////////////////////////////
	private void setupComponents() {
		fieldAno.getTextField().setDocument(new YearDocument());
		// Sets the combo's null entry to null.
		comboMes.setNull(null);
		comboMes.fill(DateUtils.getCurrentMonth() + 1);
		fieldAno.fill("" + DateUtils.getCurrentYear());
	}

	private void setupLayout() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		add(comboMes);
		add(fieldAno);
	}

	// ///////////////////////////////
	// Interface Controlavel //
	// ///////////////////////////////

	@Override
	public void clear() {
		comboMes.fill(DateUtils.getCurrentMonth() + 1);
		// Clearing keeps a month selected but empties the year, so save returns null until a year
		// is typed.
		fieldAno.fill(null);
	}

	@Override
	public void fill(Date value) {
		if (value == null) {
			clear();
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(value);
			comboMes.fill(cal.get(Calendar.MONTH) + 1);
			fieldAno.fill("" + cal.get(Calendar.YEAR));
		}
	}

	@Override
	public Date save() {
		Date result = null;
		Object mesObject = comboMes.save();
		String anoObject = fieldAno.save();
		Integer mes = null, ano = null;
		try {
			// A month that is not an Integer, or a year text that does not parse, lands in the
			// catch and makes both parts null.
			mes = (Integer) mesObject;
			ano = anoObject == null ? null : new Integer(anoObject);

		} catch (Exception e) {
			ano = null;
			mes = null;
		}
		if (ano != null && mes != null) {
			// Only year and month are set, so the day and time of day come from the current
			// moment, with the day limited to the length of the chosen month.
			Calendar cal = Calendar.getInstance();
			int dia = cal.get(Calendar.DAY_OF_MONTH);
			// Setting the day to 1 before changing year and month stops the Calendar from rolling
			// over. On the 31st, choosing April would otherwise become 1 May.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.YEAR, ano);
			cal.set(Calendar.MONTH, mes - 1);
			// For example, on the 31st with February 2023 chosen, the day becomes min(31, 28) =
			// 28.
			cal.set(Calendar.DAY_OF_MONTH, Math.min(dia, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
			result = cal.getTime();
		}
		return result;
	}

	@Override
	public void setEnabled(boolean enabled) {
		fieldAno.setEnabled(enabled);
		comboMes.setEnabled(enabled);
	}

	// ////////////////////////////////
	// Main - Para efeitos de teste //
	// ////////////////////////////////

	public static void main(String[] args) {
		// Test harness: shows the picker in an input dialog and prints the Date that the dialog
		// saves.
		EvoMonthPicker p = new EvoMonthPicker();
		EvoInputDialog<Date> d = new EvoInputDialog<Date>("data", p, p, null);
		d.setVisible(true);
		System.out.println(d.save());
	}
}
