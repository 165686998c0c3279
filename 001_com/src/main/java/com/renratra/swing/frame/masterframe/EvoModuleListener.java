/*
 * A callback interface for module events. Every method receives the module concerned, and
 * implementations must accept a null module.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.application.module.EvoAbstractAWTModule;

/**
 * Told by the main window when a module is opened and when its inner frame comes to the front or
 * is closed. The module is null for inner frames that have none.
 */
public interface EvoModuleListener {

	void moduleOpened(EvoAbstractAWTModule<?> module);

	void focusGained(EvoAbstractAWTModule<?> module);

	void focusLost(EvoAbstractAWTModule<?> module);
}
