/*
 * First update of the contacts module, which creates evo_contacto. IF NOT EXISTS makes a second
 * run leave an existing table untouched.
 */
package com.renratra.module.contacto.update;

import com.renratra.module.updater.AbstractUpdate;
import com.renratra.utils.sql.Update;

/**
 * Instalação do módulo de contactos: cria a tabela evo_contacto.
 */
public class ModuleContactUpdate0 extends AbstractUpdate {

	public ModuleContactUpdate0(String module, double from, double to) {
		super(module, from, to, new String[]{
				"Instalação do módulo de contactos"
		});
	}

	/**
	 * The id comes first, so an insert's generated keys give it in the first column.
	 */
	@Override
	public void doUpdate() throws Exception {
		// nome is the only required text column. created_stamp is filled by the database with
		// now() when an insert leaves it out.
		executeQuery(new Update("CREATE TABLE IF NOT EXISTS evo_contacto ( id SERIAL NOT NULL PRIMARY KEY "
				+ ", nome CHARACTER VARYING( 128 ) NOT NULL "
				+ ", telefone CHARACTER VARYING( 32 ) "
				+ ", telemovel CHARACTER VARYING( 32 ) "
				+ ", email CHARACTER VARYING( 128 ) "
				+ ", created_stamp TIMESTAMP WITHOUT TIME ZONE NOT NULL DEFAULT now() "
				+ ");"));
	}
}
