/*
 * Carries one row of a worker's ficha list to the client; it is filled through setters and
 * serialized from its fields.
 */
package shst.medicina.fichasclinicas.beans;

import java.sql.Timestamp;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * One ficha in a worker's list: when and by whom it was made, its kind, and whether it is
 * concluded and may still be changed.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class FichaResumeBean {
	private Integer id;
	private Timestamp data;
	private String tipo;
	/**
	 * The id of the ficha's kind, beside its text in tipo.
	 */
	private Integer tipo_id;
	private String responsavel;
	/**
	 * A Boolean that may stay null, unlike concluido, a primitive that is false until set.
	 */
	private Boolean editable;
	private boolean concluido;

	public void setId(Integer id) {
		this.id = id;
	}

	public void setData(Timestamp data) {
		this.data = data;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setTipo_id(Integer tipo_id) {
		this.tipo_id = tipo_id;
	}

	public void setResponsavel(String responsavel) {
		this.responsavel = responsavel;
	}

	public void setEditable(Boolean editable) {
		this.editable = editable;
	}

	public void setConcluido(boolean concluido) {
		this.concluido = concluido;
	}
}
