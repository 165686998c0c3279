/*
 * Maps one evo_usr_prefs row to typed setters over the inherited column store; only valor can be
 * read back here, and the other columns are written when a preference is created or changed.
 */
package com.renratra.module.utilizadores.data;

import com.renratra.module.utilizadores.data.inner.EvoUsrDataObject;

import java.sql.Timestamp;

/**
 * A preference of a user (table evo_usr_prefs): a value under a key (chave), with who created and
 * last changed it.
 */
public class EvoUsrPrefsData extends EvoUsrDataObject {
	/**
	 * Index for index with FIELD_CLASSES: user_id, created_user and updated_user are Integer ids,
	 * updated_stamp is a Timestamp, and the rest are Strings.
	 */
	private static final String[] FIELD_NAMES = {"user_id", "chave", "valor", "descricao", "created_user", "updated_stamp", "updated_user"};
	private static final Class<?>[] FIELD_CLASSES = {Integer.class, String.class, String.class, String.class, Integer.class, Timestamp.class, Integer.class};

	public EvoUsrPrefsData() {
		super("evo_usr_prefs", FIELD_NAMES, FIELD_CLASSES);
	}

	public void setUser_id(Integer user_id) {
		set("user_id", user_id);
	}

	public void setChave(String chave) {
		set("chave", chave);
	}

	public String getValor() {
		// The cast holds because FIELD_CLASSES gives valor the type String.
		return (String) get("valor");
	}

	public void setValor(String valor) {
		set("valor", valor);
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}

	public void setCreated_user(Integer created_user) {
		set("created_user", created_user);
	}

	public void setUpdated_stamp(Timestamp updated_stamp) {
		set("updated_stamp", updated_stamp);
	}

	public void setUpdated_user(Integer updated_user) {
		set("updated_user", updated_user);
	}
}
