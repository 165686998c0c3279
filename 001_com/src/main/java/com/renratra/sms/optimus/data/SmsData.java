/*
 * Maps one row of table sms onto the generic row object of its base class, reading and writing
 * columns by name through get and set. A sender reads the number, text and time window, then
 * records the outcome through the setters.
 */
package com.renratra.sms.optimus.data;

import com.renratra.entity.evo.EvoRowObject;

import java.sql.Timestamp;

/**
 * A short message to send (table sms): the number, the text, the window of minutes of the day in
 * which it may go, and what became of it (enviado "y"/"n", the time sent, the gateway's error and
 * the sender that took it).
 */
public class SmsData extends EvoRowObject {
	/**
	 * Every key used by the getters and setters below is one of these names.
	 */
	private static final String[] FIELD_NAMES = {"numero", "mensagem", "hora_recomendada", "hora_limite", "enviado", "envio", "erro", "numero_errado", "sender_id"};

	@Override
	public String[] getFieldNames() {
		return FIELD_NAMES;
	}

	@Override
	public String getTableName() {
		return "sms";
	}

	public Integer getNumero() {
		// The cast throws ClassCastException if the stored value is not an Integer; a null value
		// passes through as null.
		return (Integer) get("numero");
	}

	public String getMensagem() {
		return (String) get("mensagem");
	}

	public Integer getHora_recomendada() {
		return (Integer) get("hora_recomendada");
	}

	public Integer getHora_limite() {
		return (Integer) get("hora_limite");
	}

	public String getEnviado() {
		return (String) get("enviado");
	}

	public void setEnviado(String enviado) {
		set("enviado", enviado);
	}

	public void setEnvio(Timestamp envio) {
		set("envio", envio);
	}

	public void setErro(String erro) {
		set("erro", erro);
	}

	public void setNumero_errado(String numeroErrado) {
		set("numero_errado", numeroErrado);
	}

	public void setSender_id(Integer senderId) {
		set("sender_id", senderId);
	}
}
