/*
 * Combo box for sex, with an optional icon label, that maps the visible labels in optionsShown to
 * the stored codes in optionsValues by index. fill accepts either a label or a code, and save
 * returns the code at the selected index. mandatorySelect decides whether an empty or unknown
 * value selects the first entry or nothing.
 */
package com.renratra.swing.component;

import com.renratra.swing.label.EvoStateLabel;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

public class EvoSexField extends EvoSwingFieldComponent<String> implements
		ControllableComponent<String> {

	// //////////
	// Constantes //
	// //////////
	private static final long serialVersionUID = 1L;
	/**
	 * Index 0 pairs "N.D." with the null code, so this default entry saves as null.
	 */
	public static final String[] DEFAULT_OPTIONS_VALUES = { null, "m", "f",
			"i" };
	public static final String[] DEFAULT_OPTIONS_SHOWN = { "N.D.",
			"Masculino", "Feminino", "Indeterminado" };

	// ///////////////////
	// Outros Atributos //
	// ///////////////////
	public final String[] optionsValues;
	public final String[] optionsShown;
	private boolean showIcon = true;
	private boolean mandatorySelect = true;

	// /////////////
	// Componentes //
	// /////////////
	private final EvoStateLabel label;
	private final JComboBox combo;

	// //////////////////////////////
	// Construtor(es) + Init + Setup //
	// //////////////////////////////
	public EvoSexField() {
		// Defaults to the icon shown and a selection always forced.
		this(DEFAULT_OPTIONS_SHOWN, DEFAULT_OPTIONS_VALUES, true, true);
	}

	public EvoSexField(boolean showIcon) {
		this(DEFAULT_OPTIONS_SHOWN, DEFAULT_OPTIONS_VALUES, showIcon, true);
	}

	public EvoSexField(String[] optionsShown, boolean showIcon) {
		// Custom labels are paired with the default codes by index, so at most four labels can be
		// passed.
		this(optionsShown, DEFAULT_OPTIONS_VALUES, showIcon, true);
	}

	public EvoSexField(String[] optionsShown, String[] optionsValues,
			boolean showIcon, boolean mandatorySelect) {
		super();
		label = new EvoStateLabel();
		this.mandatorySelect = mandatorySelect;
		this.showIcon = showIcon;
		this.optionsValues = optionsValues;
		this.optionsShown = optionsShown;
		// The combo lists the labels. optionsValues is only indexed by position, so it must be at
		// least as long as optionsShown.
		this.combo = new JComboBox(optionsShown);
		label.setState(null, "Sexo",
				ImageIconLoader
						.loadImageIconSilent("com/renratra/swing/icons/sexes.png"));
		setupLayout();
	}

	private void setupLayout() {
		setLayout(new BorderLayout(5, 5));
		if (showIcon) {
			add(label, BorderLayout.WEST);
		}
		add(combo, BorderLayout.CENTER);
	}

	// ////////////////
	// Métodos Controleis //
	// ////////////////

	@Override
	public void fill(String value) {
		int index = -1;
		for (int i = 0; i < optionsShown.length; i++) {
			// A value matches either the shown text or the code, so both "f" and "Feminino" select
			// index 2.
			if (value != null
					&& (value.equals(optionsShown[i]) || value
							.equals(optionsValues[i]))) {
				index = i;
				break;
			}
		}
		// Null or unmatched values fall back to index 0 when mandatorySelect is set, otherwise to
		// no selection (−1).
		combo.setSelectedIndex(index > -1 ? index : (mandatorySelect ? 0 : -1));
	}

	@Override
	public String save() {
		// No selection (−1) saves as null.
		return combo.getSelectedIndex() > -1 ? optionsValues[combo
				.getSelectedIndex()] : null;
	}

	@Override
	public void clear() {
		combo.setSelectedIndex(mandatorySelect ? 0 : -1);
	}

	// ///////
	// Getters //
	// ///////

	public JComboBox getCombo() {
		return combo;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Both the panel and the combo are toggled, so the combo stops responding when disabled.
		combo.setEnabled(enabled);
	}
}
