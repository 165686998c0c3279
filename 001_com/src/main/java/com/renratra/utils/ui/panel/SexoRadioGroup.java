/*
 * Shows two radio buttons, not joined in a ButtonGroup, and maps them to the stored codes "m" and
 * "f". actionPerformed keeps the choice exclusive by unselecting the other buttons, then notifies
 * registered ItemListeners; fill and save convert between a code and the selected button.
 */
package com.renratra.utils.ui.panel;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SexoRadioGroup extends JPanel implements
			ControllableComponent<Object>, ActionListener, ItemSelectable {

    private static final long serialVersionUID = 1L;

	/**
	 * OPTIONS_DB and OPTIONS_SHOW are parallel by index: radios[i] shows OPTIONS_SHOW[i] and saves
	 * OPTIONS_DB[i], so both arrays need the same length and order.
	 */
	private static final String[] OPTIONS_DB = {"m","f"};
	private static final String[] OPTIONS_SHOW = {"Masculino","Feminino"};

    private final JRadioButton[] radios;

	private final Vector<ItemListener> listeners = new Vector<ItemListener>();

    public SexoRadioGroup(){
    	super();

    	radios = new JRadioButton[OPTIONS_SHOW.length];
    	for(int i = 0; i < OPTIONS_SHOW.length; i++){
    		radios[i] = new JRadioButton(OPTIONS_SHOW[i]);
    		radios[i].addActionListener(this);
    	}

    	setupComponents();
    }

    private void setupComponents(){
    	final FlowLayout flow = new FlowLayout();
    	flow.setVgap(0);
		this.setLayout(flow);

		for(final JRadioButton radio : radios)
			add(radio);
    }

	@Override
	public void setEnabled(final boolean enable){
		for(final JRadioButton radio : radios)
			radio.setEnabled(enable);
	}

	@Override
	public void clear() {
		for(int i = 0; i < OPTIONS_SHOW.length; i++)
			radios[i].setSelected(false);
	}

	@Override
	public void fill(final Object value) {
		// A value matching neither code, such as "M" (equals is case-sensitive), leaves both
		// buttons unselected, the same as null.
		if(value == null)
			clear();
		else{
			// the radios are not grouped, so the other options are unselected here
			for(int i = 0; i < radios.length; ++i)
				radios[i].setSelected(OPTIONS_DB[i].equals(value));
		}
	}

	@Override
	public Object save() {
		// Returns the code of the first selected button, or null when none is selected.
		String res = null;
		for(int i = 0; i < radios.length; ++i)
			if(radios[i].isSelected()){
				res = OPTIONS_DB[i];
				break;
			}
		return res;
	}

	/* (non-Javadoc)
	 * @see java.awt.ItemSelectable#addItemListener(java.awt.event.ItemListener)
	 */
	@Override
	public void addItemListener(final ItemListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// The event is always SELECTED, and its item is the clicked button rather than the stored
		// code.
		final ItemEvent itemEvent = new ItemEvent(this, e.getID(), e.getSource(), ItemEvent.SELECTED);
		for(final JRadioButton radio : radios)
			if(radio != e.getSource())
				radio.setSelected(false);
		for(final ItemListener listener : listeners)
			listener.itemStateChanged(itemEvent);
	}

	@Override
	public Object[] getSelectedObjects() {
		// Returns an empty array, not null, when nothing is selected.
		final Object o = save();
		Object[] sels = null;
		if(o != null)
			sels = new Object[]{o};
		else
			sels = new Object[0];
		return sels;
	}

	@Override
	public void removeItemListener(final ItemListener listener) {
		this.listeners.remove(listener);
	}

}
