/*
 * A controllable component that also reports the JDOObject class it edits and the object it
 * currently holds.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.jdo.JDOObject;

public interface JDOObjectControllableInterface extends ControllableComponent {

	public Class<? extends JDOObject> getDataClass();
	public JDOObject getCurrentJDOObject();
}
