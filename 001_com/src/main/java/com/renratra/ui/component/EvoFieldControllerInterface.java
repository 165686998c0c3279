/*
 * Joins ControllableComponent and EvoValidatorController for one value type and adds registration
 * of EvoFieldChangedListeners, which receive this field as the source of the change.
 */
package com.renratra.ui.component;

import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.EvoValidatorController;
import com.renratra.utils.dataui.ControllableComponent;

/**
 * A field that checks its value and tells its listeners when the user changes it.
 */
public interface EvoFieldControllerInterface<T> extends ControllableComponent<T>, EvoValidatorController<T> {
	public void registerControllerListener(EvoFieldChangedListener listener);

	public void unregisterControllerListener(EvoFieldChangedListener listener);
}
