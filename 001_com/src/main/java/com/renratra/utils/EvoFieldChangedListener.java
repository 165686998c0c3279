/*
 * The changed field is passed in, so one listener can serve several fields.
 */
package com.renratra.utils;

import com.renratra.ui.component.EvoFieldControllerInterface;

public interface EvoFieldChangedListener {
	public void fieldDataChanged(EvoFieldControllerInterface<?> sourceController);
}
