/*
 * Integer input field built from a text field and an optional state label placed to its west. Its
 * document is an IntegerDocument set up from the digit limits and the signed flag. save parses the
 * text into an Integer and returns null when the field is empty.
 */
package com.renratra.swing.component;

import com.renratra.swing.label.EvoStateLabel;
import com.renratra.ui.component.LabeledComponent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.IntegerDocument;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JTextField;

public class EvoIntegerComponent extends EvoSwingFieldComponent<Integer>
	implements ControllableComponent<Integer>,
	LabeledComponent<EvoStateLabel> {

    // //////////
    // Constantes //
    // //////////

    private static final long serialVersionUID = 1L;

    // ////////////////
    // Componentes //
    // ////////////////

    private final JTextField fieldNumber;
    private final EvoStateLabel labelIcon = new EvoStateLabel();

    // /////////////////
    // Construtor(es) //
    // /////////////////

    public EvoIntegerComponent() {
	// Defaults to at most 9 digits, no minimum and no sign.
	this(0, 9, false);
    }

    public EvoIntegerComponent(int minDigits, int maxDigits, boolean isSigned) {
	super();
	// The field's column width equals maxDigits, so the box is sized for the longest allowed
	// number.
	fieldNumber = new JTextField(new IntegerDocument(maxDigits, minDigits,
		isSigned), "", maxDigits);
	setupComponents();
	setupLayout();
    }

    // //////////////////////////////////////
    // Setup de componentes + listeners + layout //
    // //////////////////////////////////////

    private void setupComponents() {
	setOpaque(false);
	// Starts with a null label text.
	setLabel(null);
    }

    @Override
    public void setLabel(String text) {
	labelIcon.setState(text, (String) null, (Icon) null);
    }

    @Override
    public EvoStateLabel getLabel() {
	return labelIcon;
    }

    private void setupLayout() {
	setLayout(new BorderLayout(0, 0));
	add(fieldNumber, BorderLayout.CENTER);
	add(labelIcon, BorderLayout.WEST);
    }

    // //////////////////
    // Interface Controlavel //
    // //////////////////
    @Override
    public void clear() {
	fieldNumber.setText("");
    }

    @Override
    public void fill(Integer value) {
	fieldNumber.setText(value == null ? null : value.toString());
    }

    @Override
    public Integer save() {
	// Empty text gives null instead of a parse error. For example, "42" gives 42.
	return (fieldNumber.getText() != null && !fieldNumber.getText()
		.isEmpty()) ? new Integer(fieldNumber.getText()) : null;
    }

    @Override
    public void setEnabled(boolean enabled) {
	// Only the text field is toggled; the panel's own enabled state stays unchanged.
	fieldNumber.setEnabled(enabled);
    }

    // ///////
    // Getters //
    // ///////

    public JTextField getEditor() {
	return fieldNumber;
    }

}
