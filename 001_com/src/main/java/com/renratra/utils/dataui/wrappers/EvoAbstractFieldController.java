/*
 * Supplies the parts every field controller shares: a list of change listeners, and validation
 * that is handed to an optional validator. Subclasses call fireDataChanged when their component's
 * data changes. Registering, removing and firing all lock the same list, so another thread cannot
 * add or remove a listener while a notification loop is running. With no validator set, every
 * value counts as valid and the description and help texts are null.
 */
package com.renratra.utils.dataui.wrappers;

import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoValidatorController;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements the functions common to Field controllers:<br>
 * <ul>
 * <li>support for data changed listeners</li>
 * <li>optional validation through an EvoValidatorController</li>
 * </ul>
 */
public abstract class EvoAbstractFieldController<OBJECT_CLASS> implements EvoFieldControllerInterface<OBJECT_CLASS> {

    /** Listeners informed of data changes */
    private final List<EvoFieldChangedListener> changeListeners = new LinkedList<EvoFieldChangedListener>();

    /** Contains the EvoValidatorController to use, if any */
    private EvoValidatorController<OBJECT_CLASS> validator;

    /**
     * Each listener receives this controller itself, so one listener can tell which of several
     * fields changed.
     */
    protected void fireDataChanged() {
        synchronized (changeListeners) {
            for (EvoFieldChangedListener l : changeListeners) {
                l.fieldDataChanged(this);
            }
        }
    }

    @Override
    public void registerControllerListener(EvoFieldChangedListener listener) {
        synchronized (changeListeners) {
            // Duplicates are not checked, so a listener added twice is notified twice per change.
            changeListeners.add(listener);
        }
    }

    @Override
    public void unregisterControllerListener(EvoFieldChangedListener listener) {
        synchronized (changeListeners) {
            // Removes only the first matching registration.
            changeListeners.remove(listener);
        }
    }

    public void setValidator(EvoValidatorController<OBJECT_CLASS> validator) {
        this.validator = validator;
    }

    public EvoValidatorController<OBJECT_CLASS> getValidator() {
        return validator;
    }

    @Override
    public boolean isValid(OBJECT_CLASS text) {
        return (validator == null ? true : validator.isValid(text));
    }

    @Override
    public String getDataDescription() {
        return (validator == null ? null : validator.getDataDescription());
    }

    @Override
    public String getDataHelp() {
        return (validator == null ? null : validator.getDataHelp());
    }

}
