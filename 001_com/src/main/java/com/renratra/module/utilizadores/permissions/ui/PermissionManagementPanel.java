/*
 * Form of three text fields laid out by the inherited form helper. It copies a permission's values
 * into the fields to show it, and copies the trimmed text back to store it.
 */
package com.renratra.module.utilizadores.permissions.ui;

import com.renratra.module.utilizadores.data.EvoUsrPermissionData;
import com.renratra.module.utilizadores.ui.EvoUsrPanel;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Form of a permission: its description, and the class and key by which the program asks for it.
 */
public class PermissionManagementPanel extends EvoUsrPanel<EvoUsrPermissionData> {
	private static final long serialVersionUID = 1L;
	final JTextField description = new JTextField(30);
	final JTextField clazz = new JTextField(30);
	final JTextField key = new JTextField(30);

	public PermissionManagementPanel() {
		// Labels and fields are paired by position, so the three labels must stay in the order of
		// the fields.
		add(form(new String[] {"Descrição:", "Classe:", "Chave:"}, description, clazz, key), BorderLayout.NORTH);
	}

	@Override
	public String validateInput() {
		// isBlank also rejects text made only of spaces; the description may be left empty.
		return clazz.getText().isBlank() || key.getText().isBlank() ? "Indique a classe e a chave da permissão." : null;
	}

	@Override
	protected EvoUsrPermissionData create() {
		return new EvoUsrPermissionData();
	}

	@Override
	protected void show(EvoUsrPermissionData value) {
		// A null value clears all three fields.
		description.setText(value == null ? "" : value.getDescription());
		clazz.setText(value == null ? "" : value.getClass_());
		key.setText(value == null ? "" : value.getKey());
	}

	@Override
	protected void store(EvoUsrPermissionData value) {
		// Trimmed, so surrounding spaces never reach the row.
		value.setDescription(description.getText().trim());
		value.setClass_(clazz.getText().trim());
		value.setKey(key.getText().trim());
	}
}
