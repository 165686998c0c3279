/*
 * A Swing panel that asks for a password twice and reports whether the two entries match and reach
 * a minimum length. One caret listener on both fields calls refresh after every edit or caret
 * move. refresh updates the icon, tooltip and strength bar. save and canSave apply the same check
 * as refresh, so save yields the password text only when the check passes and null otherwise.
 */
package com.renratra.swing.component.password;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.EvoSwingIcon;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.dataui.ControllableComponent;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.miginfocom.swing.MigLayout;

public class EvoPasswordField extends EvoPanel implements ControllableComponent<String> {

	private static final long serialVersionUID = 1L;

	private static final Icon ICON_VALID = EvoSwingIcon.check.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final Icon ICON_INVALID = EvoSwingIcon.warning.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final Icon ICON_PASS = EvoSwingIcon.key.getIcon(EvoIcon.EvoIconSize.SMALL);
	private static final String INVALID_TEXT = "<html><b><font color='#FF0000'>Password Inválida</font></b><br></html>";
	private static final String VALID_TEXT = "<b><font color='#109910'>Password Válida</font></b><br>";
	private static final String STRENGTH_TEXT = "<b><font color='#109910'>Nível de força : </font></b>";
	/**
	 * Range 0 to 3. refresh sets it to the strength level when the entries are valid and to 0
	 * otherwise.
	 */
	private JProgressBar strength = new JProgressBar(0, 3);

	//COMPONENTES
	private JLabel passLabel;
	private JLabel confirmLabel;
	private JLabel iconLabel;
	private JPasswordField password;
	private JPasswordField confirmPassword;
	private int passwordColumns;
	/**
	 * Lower bound on password length enforced by isPassEquals.
	 */
	private int minimumPassLenght;
	private String passwordLabel;



	/**
	 * Defaults to 10 columns and a minimum length of 4.
	 */
	public EvoPasswordField() {
		this(10, 4);
	}

	public EvoPasswordField(String passwordLabel) {
		this(passwordLabel, 10, 4);
	}

	public EvoPasswordField(int passColumns, int minimumPassLenght) {
		this("Password", passColumns, minimumPassLenght);
	}

	/**
	 * The fields must be assigned before setupComponents reads them. Listeners are attached last,
	 * once both password fields exist.
	 */
	public EvoPasswordField(String passwordLabel, int passColumns, int minimumPassLenght) {
		super();
		this.passwordColumns = passColumns;
		this.minimumPassLenght = minimumPassLenght;
		this.passwordLabel = passwordLabel;
		setupComponents();
		setupLayout();
		setupListeners();
	}


	private void setupComponents() {
		passLabel = new JLabel(passwordLabel, ICON_PASS, SwingConstants.LEFT);
		confirmLabel = new JLabel("Confirmar " + passwordLabel, ICON_PASS, SwingConstants.LEFT);
		iconLabel = new JLabel(ICON_INVALID);
		strength.setString("");
		strength.setMaximumSize(new Dimension(1200, 15));
		password = new JPasswordField(passwordColumns);
		confirmPassword = new JPasswordField(passwordColumns);
	}

	private void setupLayout() {
		// Three columns: labels in column 0, fields in column 1, with the first field spanning
		// into column 2 and the status icon sitting in column 2 of the second row.
		setLayout(new MigLayout("fill", "[][][]", "[][][5]"));
		add(passLabel, "cell 0 0 ");
		add(password, "cell 1 0 2 1");
		add(confirmLabel, " cell 0 1");
		add(confirmPassword, "cell 1 1 ");
		add(iconLabel, "cell 2 1 ");
	}



	private void setupListeners() {
		// One shared listener, so editing either field re-runs the same check.
		CaretListener checkCaret = new CaretListener() {
			@Override
			public void caretUpdate(CaretEvent e) {
				EvoPasswordField.this.refresh();
			}
		};
		password.addCaretListener(checkCaret);
		confirmPassword.addCaretListener(checkCaret);

	}

	/**
	 * Strength is computed twice from the first field only, once for the tooltip text and once for
	 * the bar value.
	 */
	private void refresh() {
		if (isPassEquals()) {
			iconLabel.setIcon(ICON_VALID);
			iconLabel.setToolTipText("<html>" + VALID_TEXT + STRENGTH_TEXT + "<font color='#800517'>" +getStrength(password.getPassword()).getStrengthDescription() + "</font></html>");
			strength.setValue(getStrength(password.getPassword()).getStrengthLevel());
		}
		else {
			iconLabel.setIcon(ICON_INVALID);
			iconLabel.setToolTipText(INVALID_TEXT);
			strength.setValue(0);
		}

	}

	/**
	 * With the default minimum of 4, "abc"/"abc" fails the length test and "abcd"/"abce" fails the
	 * equality test, while "abcd"/"abcd" passes.
	 */
	private boolean isPassEquals() {
		String pass = new String(password.getPassword());
		String confirmPass = new String(confirmPassword.getPassword());
		if (pass.length() >= minimumPassLenght && pass.equals(confirmPass)) {
			return true;
		}
		return false;
	}

	public boolean canSave() {
		return isPassEquals();
	}

	@Override
	public void setEnabled(boolean enabled) {
		password.setEnabled(enabled);
		confirmPassword.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	@Override
	public void clear() {
		password.setText("");
		confirmPassword.setText("");
	}

	@Override
	public void fill(String value) {
		if (value != null) {
			password.setText(value);
			confirmPassword.setText(value);
			refresh();
		}
	}

	@Override
	public String save() {
		return isPassEquals()?new String(password.getPassword()):null;
	}

	public JLabel getPassLabel() {
		return passLabel;
	}

	public void setPassLabel(JLabel passLabel) {
		this.passLabel = passLabel;
	}

	public JLabel getConfirmLabel() {
		return confirmLabel;
	}

	public void setConfirmLabel(JLabel confirmLabel) {
		this.confirmLabel = confirmLabel;
	}

	public JLabel getIconLabel() {
		return iconLabel;
	}

	public void setIconLabel(JLabel iconLabel) {
		this.iconLabel = iconLabel;
	}

	public JPasswordField getPassword() {
		return password;
	}

	public void setPassword(JPasswordField password) {
		this.password = password;
	}

	public JPasswordField getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(JPasswordField confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	
	/**
	 * Judged only by length and independent of the minimum: null or under 3 characters is WEAK, 3
	 * to 5 is MEDIUM, and 6 or more is STRONG. For example, "abcd" is MEDIUM.
	 */
	public PasswordStrength getStrength(char[] password) {
		PasswordStrength strength = null;
	    if(password == null || password.length < 3) {
	        strength = PasswordStrength.WEAK;
	    }
	    else if(password.length < 6) {
	        strength = PasswordStrength.MEDIUM;
	    }
	    else {
	    	strength = PasswordStrength.STRONG;
	    }
	    return strength;
	}
	
	
	public static void main(String[] args) {
		EvoComponentTester.test(new EvoPasswordField());
	}


}
