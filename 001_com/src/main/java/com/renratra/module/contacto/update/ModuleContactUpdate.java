/*
 * Contacts module update step between versions from and to. IF NOT EXISTS on each column lets it
 * run again on a table that already has them.
 */
package com.renratra.module.contacto.update;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.sql.Update;

/**
 * Acrescenta a morada e as observações aos contactos (tabela evo_contacto, criada por
 * ModuleContactUpdate0).
 */
public class ModuleContactUpdate extends AbstractUpdate {

	public ModuleContactUpdate(String module, double from, double to) {
		// One description per change that doUpdate makes.
		super(module, from, to, new String[]{
				"Contactos: morada",
				"Contactos: observações"
		});
	}

	@Override
	public void doUpdate() throws Exception {
		executeQuery(new Update("ALTER TABLE evo_contacto ADD COLUMN IF NOT EXISTS morada CHARACTER VARYING( 256 );"));
		executeQuery(new Update("ALTER TABLE evo_contacto ADD COLUMN IF NOT EXISTS observacoes TEXT;"));
	}
}
