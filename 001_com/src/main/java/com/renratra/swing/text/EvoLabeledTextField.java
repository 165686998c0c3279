/*
 * Puts a JLabel and a JTextField in one BorderLayout panel and maps the text to the
 * fill/save/clear calls of EvoSwingFieldComponent for String values.
 */
package com.renratra.swing.text;

import com.renratra.swing.component.EvoSwingFieldComponent;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Text field with a label (text and icon) before or after it. An empty field saves as null.
 */
public class EvoLabeledTextField extends EvoSwingFieldComponent<String> {
	private static final long serialVersionUID = 1L;

	private final JTextField textField;

	public EvoLabeledTextField(String label, Icon icon, int columns, boolean labelBefore) {
		// A 5-pixel horizontal gap separates the label from the field.
		super(new BorderLayout(5, 0));
		textField = new JTextField(columns);
		// The field sits in the center, so it takes the spare width while the label keeps its
		// preferred size on the chosen side.
		add(new JLabel(label, icon, JLabel.LEADING), labelBefore ? BorderLayout.WEST : BorderLayout.EAST);
		add(textField, BorderLayout.CENTER);
	}

	public JTextField getTextField() {
		return textField;
	}

	@Override
	public void fill(String value) {
		textField.setText(value);
	}

	@Override
	public String save() {
		// Only text of length zero gives null. A value of spaces is returned as it is.
		return textField.getText().isEmpty() ? null : textField.getText();
	}

	@Override
	public void clear() {
		textField.setText("");
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Only the text field changes state; the label is left as it is.
		textField.setEnabled(enabled);
	}
}
