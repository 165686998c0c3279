/*
 * Text field for a 9-digit fiscal number, with an icon and tooltip beside it that report its
 * state. Every caret update runs check, which shows the help hint for empty text and otherwise the
 * valid or invalid state. Validation needs 9 digits, a first digit from FIRST_DIGITS and a
 * matching mod-11 check digit. The invalid state turns the text red, and the valid state restores
 * the color captured at construction.
 */
package com.renratra.swing.component;

import com.renratra.swing.EvoSwingIcon;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.IntegerDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class EvoNIFComponent extends EvoSwingFieldComponent<String> implements
	ControllableComponent<String> {

    // ////////
    // Constantes //
    // ////////
    private static final long serialVersionUID = 1L;
    private static final Color ERROR_COLOR = Color.RED;
    /**
     * Used both as the required length and, minus one, as the index of the check digit.
     */
    private static final Integer LAST_INDEX = 9;

    // ////////
    // Mensagens //
    // ////////
    private static final Icon ICON_HELP = EvoSwingIcon.help
	    .getIcon(EvoIcon.EvoIconSize.SMALL);
    private static final Icon ICON_VALID = EvoSwingIcon.check
	    .getIcon(EvoIcon.EvoIconSize.SMALL);
    private static final Icon ICON_INVALID = EvoSwingIcon.warning
	    .getIcon(EvoIcon.EvoIconSize.SMALL);
    private static final String TITLE_TEXT = "<b>Número de Identificação Fiscal</b><br>";
    private static final String TIP_TEXT = "Deve ter 9 algarismos<br>( O primeiro algarismo deve ser 1, 2, 5, 6, 8 ou 9 )";
    private static final String VALID_TEXT = "<b><font color='#109910'>Número válido</font></b><br>";
    private static final String INVALID_TEXT = "<b><font color='#FF0000'>Número inválido</font></b><br>";

    // ////////
    // Listas //
    // ////////
    private static final List<Integer> FIRST_DIGITS = new ArrayList<Integer>(
	    Arrays.asList(1, 2, 5, 6, 8, 9));

    // /////////////
    // Componentes //
    // /////////////
    private final Color defaultColor;
    private JTextField fieldNIF;
    private JLabel fieldHelper;

    // ///////////////////
    // Construtor(es) + Init //
    // ///////////////////
    public EvoNIFComponent() {
	super();
	setupComponents();
	setupListeners();
	setupLayout();
	// Captured after setup, before any check can turn the text red, so setValid can restore the
	// original color.
	defaultColor = fieldNIF.getForeground();
    }

    private void setupComponents() {
	fieldNIF = new JTextField(9);
	// Limits the field to 9 digits, the same length the validation requires.
	fieldNIF.setDocument(new IntegerDocument(9, 0, false));

	fieldHelper = new JLabel(ICON_INVALID);
	fieldHelper.setIcon(ICON_HELP);
	fieldHelper
		.setToolTipText("<html>" + TITLE_TEXT + TIP_TEXT + "</html>");

    }

    private void setupListeners() {
	// Caret updates fire on every edit as well as on caret moves, so the state icon follows the
	// text as the user types.
	fieldNIF.addCaretListener(new CaretListener() {

	    @Override
	    public void caretUpdate(CaretEvent e) {
		check();
	    }
	});
    }

    private void setupLayout() {
	setLayout(new BorderLayout(0, 0));
	add(fieldNIF, BorderLayout.CENTER);
	add(fieldHelper, BorderLayout.AFTER_LINE_ENDS);
    }

    private void check() {
	String nif = fieldNIF.getText();
	// Empty text shows the neutral help hint instead of flagging the field as invalid.
	if (nif.isEmpty()) {
	    setHelp();
	} else {
	    if (isNifValid(nif)) {
		setValid();
	    } else {
		setInvalid();
	    }
	}
    }

    private void setHelp() {
	fieldHelper.setIcon(ICON_HELP);
	fieldHelper
		.setToolTipText("<html>" + TITLE_TEXT + TIP_TEXT + "</html>");
    }

    private void setValid() {
	fieldHelper.setIcon(ICON_VALID);
	fieldHelper.setToolTipText("<html>" + TITLE_TEXT + VALID_TEXT
		+ "</html>");
	fieldNIF.setForeground(defaultColor);
    }

    private void setInvalid() {
	fieldHelper.setIcon(ICON_INVALID);
	fieldHelper.setToolTipText("<html>" + TITLE_TEXT + INVALID_TEXT
		+ "</html>");
	fieldNIF.setForeground(ERROR_COLOR);
    }

    private boolean isNifValid(String nif) {
	boolean valid = true;
	// The length test runs first, so charAt(0) is only reached for 9-character text.
	if (nif.length() != 9 || !FIRST_DIGITS.contains(new Integer(nif.charAt(0) + ""))
		|| !checkControllDigit(nif)) {
	    valid = false;
	}
	return valid;
    }

    // Weighted sum (9 down to 2) of the first 8 digits, mod 11 check digit
    private boolean checkControllDigit(String nif) {
	// For 123456789 the weighted sum is 1·9+2·8+3·7+4·6+5·5+6·4+7·3+8·2 = 156. 156 mod 11 = 2, so
	// control = 11−2 = 9, which matches the last digit.
	boolean valid = false;
	if (nif.length() == LAST_INDEX) {
	    int soma = 0, peso = 9;
	    for (int i = 0; i < nif.length() - 1; i++) {
		Integer digit = new Integer(nif.charAt(i) + "");
		soma += digit * peso;
		peso--;
	    }

	    Integer control = soma % 11;
	    // Remainders 0 and 1 both require a check digit of 0.
	    if (control < 2) {
		control = 0;
	    } else {
		control = 11 - control;
	    }

	    Integer controlDigit = new Integer(nif.charAt(LAST_INDEX - 1) + "");
	    valid = control.equals(controlDigit);
	    return valid;
	} else {
	    return valid;
	}
    }

    // ////////////////////
    // Métodos Controlaveis //
    // ////////////////////

    @Override
    public void clear() {
	fieldNIF.setText("");
    }

    @Override
    public void fill(String value) {
	fieldNIF.setText(value);
	// The valid state set here is then replaced by whatever check() finds for the filled text.
	fieldHelper.setIcon(ICON_VALID);
	fieldHelper.setToolTipText("<html>" + TITLE_TEXT + VALID_TEXT
		+ "</html>");
	check();
    }

    @Override
    public String save() {
	// Returns the raw text, including an empty string, with no validation.
	return fieldNIF.getText() != null ? fieldNIF.getText() : null;
    }

    @Override
    public void setEnabled(boolean enable) {
	// Only the text field is disabled; the help icon stays active, so its tooltip can still be
	// read.
	fieldNIF.setEnabled(enable);
    }
}
