/*
 * An AWT module named "Contacto" whose UI is a single EvoContactPanel, created when first asked
 * for. It supplies two installation updates under the CONTACTOS update name, and main runs it
 * standalone through the component tester.
 */
package com.renratra.module.contacto;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.module.contacto.update.ModuleContactUpdate;
import com.renratra.module.contacto.update.ModuleContactUpdate0;
import com.renratra.module.updater.AbstractUpdate;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.component.EvoContactPanel;

public class EvoContactoModule extends EvoAbstractAWTModule<EvoContactPanel>{
	public static final String MODULE_UPDATE_NAME = "CONTACTOS"; 
	private EvoContactPanel panel = null;
	public EvoContactoModule() {
		super("Contacto",(String)null,(String)null);
	}
	
	@Override
	public EvoContactPanel getUIMainComponent() {
		// The same panel is returned on every later call.
		if(this.panel == null) {
			this.panel = new EvoContactPanel();
		}
		return this.panel;
	}
	@Override
	public AbstractUpdate[] getInstalationUpdates() {
		// The updates are listed in order. The second one's first number equals the first one's
		// last number.
		return new AbstractUpdate[] {
				new ModuleContactUpdate0(MODULE_UPDATE_NAME, -1, 0),
				new ModuleContactUpdate(MODULE_UPDATE_NAME, 0, 1)
		};
	}
	public static void main(String[] args) {
		EvoComponentTester.test(new EvoContactoModule().launch(null));
	}
}
