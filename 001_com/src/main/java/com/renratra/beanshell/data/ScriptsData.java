/*
 * Maps a row of the scripts table onto EvoRowObject, with typed getters and setters that read and
 * write its three text fields by name through get and set.
 */
package com.renratra.beanshell.data;

import com.renratra.entity.evo.EvoRowObject;

/**
 * Row of table scripts, the BeanShell scripts of the workbench: key id, a name, a description and
 * the script's text.
 */
public class ScriptsData extends EvoRowObject {
	public static final String TABLE_NAME = "scripts";
	private static final String[] FIELD_NAMES = {"nome", "descricao", "script"};

	public ScriptsData() {
		// The type array matches FIELD_NAMES position by position, and all three fields are
		// String.
		super(TABLE_NAME, FIELD_NAMES, new Class<?>[]{String.class, String.class, String.class});
	}

	public String getNome() {
		return (String) get("nome");
	}

	public void setNome(String nome) {
		set("nome", nome);
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}

	public String getScript() {
		return (String) get("script");
	}

	public void setScript(String script) {
		set("script", script);
	}
}
