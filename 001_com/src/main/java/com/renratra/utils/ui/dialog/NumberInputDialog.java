/*
 * Shows a modal on-screen keypad that builds a number in a text field and returns it as a string.
 * Digit and decimal buttons append to the field through actionPerformed, and the installed
 * NumberDocument can refuse a change. OK or X only set the ok flag and hide the dialog. getValue
 * installs the document, blocks while the dialog is shown, then reads and resets the field and
 * toggles. Optional ">" and "<" toggles add one column to the keypad, and their state becomes a ">
 * " or "< " prefix on the result.
 */
package com.renratra.utils.ui.dialog;

import com.renratra.utils.documents.NumberDocument;
import com.renratra.utils.ui.CustomJDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.WindowConstants;

public class NumberInputDialog extends CustomJDialog implements ActionListener {
	
private static final long serialVersionUID = 1L;

	/**
	 * True when either toggle is shown. The keypad, decimal, OK and X columns then shift right by
	 * one, leaving column 0 for the toggle and padding cells.
	 */
	protected boolean includeGreaterAndLess;
	protected boolean includeGreater;
	protected boolean includeLess;
    protected char decimalChar;
    protected JButton enterButton;
    protected JButton cancelButton;
    protected JButton decimalButton;
    protected JButton [] numberButtons;
    protected JTextField numberText;
    protected JToggleButton greaterButton;
    protected JToggleButton lessButton;
    /**
     * Set true only by the OK button and false by X or by closing the window; getValue reads it
     * after the modal show returns.
     */
    public boolean ok;
    
    public NumberInputDialog(JFrame parent) {
    	this(parent, '.');
    }
    
    public NumberInputDialog(JFrame parent, char dChar, boolean incGreatLess) {
    	super(parent, true);
    	decimalChar = dChar;
    	includeGreaterAndLess = incGreatLess;
    	includeGreater = incGreatLess;
    	includeLess = incGreatLess;
    	if (parent!=null) centerSuper();
    	else center();
    	setupComponents();
    }

    public NumberInputDialog(JFrame parent, char dChar, boolean incGreat, boolean incLess) {
    	super(parent, true);
    	decimalChar = dChar;
    	includeGreaterAndLess = incGreat || incLess;
    	includeGreater = incGreat;
    	includeLess = incLess;
    	if (parent!=null) centerSuper();
    	else center();
    	setupComponents();
    }

    /**
     * Leads to the three-argument constructor with no ">" or "<" toggles.
     */
    public NumberInputDialog(JFrame parent, char d) {
    	this(parent, d, false);
    }

    public void setDocument(NumberDocument doc) {
    	numberText.setDocument(doc);
    }
    
    /**
     * The grid has no explicit rows: each row ends at a component with REMAINDER width (the text
     * field, X or OK). The add order at the end therefore decides which row each button lands in.
     */
    private void setupComponents() {
        decimalButton = new JButton(""+decimalChar);
        decimalButton.addActionListener(this);
        enterButton = new JButton("OK");
        enterButton.addActionListener(this);
        cancelButton = new JButton("X");
        cancelButton.addActionListener(this);
        greaterButton = new JToggleButton(">");
        lessButton = new JToggleButton("<");
        
        numberButtons = new JButton[10];
        for (int n=0;n<10;n++) {
            numberButtons[n] = new JButton(""+n);
            numberButtons[n].addActionListener(this);
        }
        numberText = new JTextField();
        GridBagLayout gridbag = new GridBagLayout();
        getContentPane().setLayout(gridbag);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(1,1,1,1);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weighty = 0.2;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        gridbag.setConstraints(numberText, constraints);
        
        constraints.weightx = 0.2;
        constraints.gridwidth = 1;
        constraints.weightx = 0.2;
        constraints.gridheight = 1;
        constraints.gridx = 0;
        gridbag.setConstraints(greaterButton, constraints);
        gridbag.setConstraints(lessButton, constraints);
        
        JLabel padGL = new JLabel(" ");
        gridbag.setConstraints(padGL, constraints);
        JPanel pad1 = new JPanel();
        gridbag.setConstraints(pad1, constraints);
        JPanel pad2 = new JPanel();
        gridbag.setConstraints(pad2, constraints);
        JPanel pad3 = new JPanel();
        gridbag.setConstraints(pad3, constraints);
        
        constraints.weightx = 0.2;
        constraints.gridwidth = 1;
        constraints.weightx = 0.2;
        constraints.gridheight = 1;
        for (int n=1;n<10;n++) {
            // Maps 1..9 to columns 1,2,3. For example 7 gives 7%3=1 and 9 gives 3, minus one when
            // no toggle column exists, so 7/8/9 sit in columns 0..2 without toggles and 1..3 with
            // them.
            constraints.gridx = (n%3==0 ? 3 : n%3) - (includeGreaterAndLess ? 0 : 1);
            gridbag.setConstraints(numberButtons[n], constraints);
        }
        constraints.gridx = includeGreaterAndLess ? 3 : 2;
        gridbag.setConstraints(decimalButton, constraints);
        
        constraints.weightx = 0.2;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weighty = 0.4;
        // OK and X span two rows each: X sits beside 7-9 and 4-6, and OK beside 1-3 and the
        // 0/decimal row.
        constraints.gridheight = 2;
        constraints.gridx = includeGreaterAndLess ? 4 : 3;
        gridbag.setConstraints(enterButton, constraints);
        gridbag.setConstraints(cancelButton, constraints);
        
        constraints.weightx = 0.55;
        // Zero is two columns wide, so it fills the space under 1 and 2 next to the decimal
        // button.
        constraints.gridwidth = 2;
        constraints.weighty = 0.2;
        constraints.gridheight = 1;
        constraints.gridx = includeGreaterAndLess ? 1 : 0;
        gridbag.setConstraints(numberButtons[0], constraints);
        
        getContentPane().add(numberText);
        // With only one toggle it goes in the first keypad row; with both, ">" goes there and "<"
        // goes in the next row.
        if (includeGreater) getContentPane().add(greaterButton);
        else if (includeLess) getContentPane().add(lessButton);
        getContentPane().add(numberButtons[7]);
        getContentPane().add(numberButtons[8]);
        getContentPane().add(numberButtons[9]);
        getContentPane().add(cancelButton);
        if (includeLess && includeGreater) getContentPane().add(lessButton);
        else if (includeGreaterAndLess) getContentPane().add(padGL);
        getContentPane().add(numberButtons[4]);
        getContentPane().add(numberButtons[5]);
        getContentPane().add(numberButtons[6]);
        // Empty panels fill column 0 of the lower rows whenever the toggle column exists.
        if (includeGreaterAndLess) getContentPane().add(pad2);
        getContentPane().add(numberButtons[1]);
        getContentPane().add(numberButtons[2]);
        getContentPane().add(numberButtons[3]);
        getContentPane().add(enterButton);
        if (includeGreaterAndLess) getContentPane().add(pad3);
        getContentPane().add(numberButtons[0]);
        getContentPane().add(decimalButton);
        
        pack();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Closing the window counts as a cancel, so getValue returns null.
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosing(WindowEvent e) {
            	ok = false;
                setVisible(false);
            }
        });

    }

    /**
     * Shows the dialog with an empty title.
     */
    public String getValue(NumberDocument doc) {
    	return getValue(doc, null);
    }

    public String getValue(NumberDocument doc, String title) {
    	if (title==null) setTitle("");
    	else setTitle(title);
    	setDocument(doc);
    	// The dialog is modal, so this call blocks until OK, X or the window close hides it.
    	setVisible(true);
        dispose();
        String input = numberText.getText();
        // The field and toggles are reset before ok is checked, so the next call starts empty even
        // after a cancel.
        numberText.setText("");
        boolean selectedG = greaterButton.isSelected();
        boolean selectedL = lessButton.isSelected();
        greaterButton.setSelected(false);
        lessButton.setSelected(false);
        if (!ok) return null;
        // ">" wins if both toggles are on. For example, "12.5" with "<" selected returns "< 12.5".
        if (selectedG) input = "> "+input; 
        else if (selectedL)  input = "< "+input; 
        return input;
    }
    
    @Override
	public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // The toggles have no listener, so only the keypad, OK and X buttons reach this method.
        if (source.equals(enterButton)) {
        	ok = true;
            setVisible(false);
        } else if (source.equals(cancelButton)) {
        	ok = false;
            setVisible(false);
        } else {
        	// Each press appends one character to the current text. For example, "12" plus the
        	// decimal button gives "12." when decimalChar is '.'.
        	String oldString = numberText.getText();
        	String newString = "";
            if (!source.equals(decimalButton)) {
            	for (int n=0;n<10;n++) 
            		if (source.equals(numberButtons[n])) {
            			newString = oldString + n;
            			numberText.setText(newString);
            			break;
            		}
            } else {
            	newString = oldString + decimalChar;
            	numberText.setText(newString);
            }
            // the document may reject the new text; restore the previous value then
        	if (!newString.equals(numberText.getText())) 
        		numberText.setText(oldString);
        }
    }

}
