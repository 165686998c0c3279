/*
 * Transparent base panel for the field components, typed by the data class it edits. It adds an
 * optional validator and a list of change listeners. Each constructor forwards to the matching
 * EvoPanel constructor and then sets the panel to non-opaque. Validation calls go to the validator
 * when one is set. Without one, every value is valid and the description and help are null.
 */
package com.renratra.swing.component;

import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoValidatorController;

import java.awt.Color;
import java.awt.LayoutManager;
import java.util.LinkedList;
import java.util.List;

public abstract class EvoSwingFieldComponent<DATA_CLASS> extends EvoPanel
	implements EvoFieldControllerInterface<DATA_CLASS> {

    // //////
    // Attributos //
    // //////

    private static final long serialVersionUID = 1L;
    private final List<EvoFieldChangedListener> changeListeners = new LinkedList<EvoFieldChangedListener>();
    /**
     * Default text colors made available to subclasses.
     */
    protected Color disabledTextColor = Color.GRAY;
    protected Color defaultTextColor = Color.BLACK;
    private EvoValidatorController<DATA_CLASS> validator;

    // //////////////////
    // Construtor(es) //
    // //////////////////

    public EvoSwingFieldComponent() {
	super();
	setOpaque(false);
    }

    public EvoSwingFieldComponent(boolean isDoubleBuffered) {
	super(isDoubleBuffered);
	setOpaque(false);
    }

    public EvoSwingFieldComponent(LayoutManager layout, boolean isDoubleBuffered) {
	super(layout, isDoubleBuffered);
	setOpaque(false);
    }

    public EvoSwingFieldComponent(LayoutManager layout) {
	super(layout);
	setOpaque(false);
    }

    public EvoSwingFieldComponent(String label) {
	super(label);
	setOpaque(false);
    }

    // ////////////////////
    // Métodos Validacao //
    // ////////////////////

    public void setValidator(EvoValidatorController<DATA_CLASS> validator) {
	this.validator = validator;
    }

    @Override
    public boolean isValid(DATA_CLASS text) {
	// Without a validator every value is accepted, including null.
	return validator == null ? true : validator.isValid(text);
    }

    @Override
    public String getDataDescription() {
	return validator == null ? null : validator.getDataDescription();
    }

    @Override
    public String getDataHelp() {
	return validator == null ? null : validator.getDataHelp();
    }

    // ///////
    // Getters //
    // ///////
    public EvoValidatorController<DATA_CLASS> getValidator() {
	return validator;
    }

    // ////////////////////////////////
    // Suporte para garantir listeners //
    // ////////////////////////////////
    protected void fireDataChanged() {
	// Listeners are notified in registration order with this component as the source. The lock is
	// the one used by register and unregister.
	synchronized (changeListeners) {
	    for (EvoFieldChangedListener listener : changeListeners) {
		listener.fieldDataChanged(this);
	    }
	}
    }

    @Override
    public void registerControllerListener(EvoFieldChangedListener listener) {
	synchronized (changeListeners) {
	    // Duplicates are kept, so a listener registered twice is notified twice.
	    changeListeners.add(listener);
	}
    }

    @Override
    public void unregisterControllerListener(EvoFieldChangedListener listener) {
	synchronized (changeListeners) {
	    // Removes only the first occurrence of a listener registered more than once.
	    changeListeners.remove(listener);
	}
    }

}
