/*
 * Row class for requests. Its static block maps the ten columns and four references (state, type,
 * priority and technical validation), which the setTo... setters fill with objects. archive stamps
 * and saves in one step. getFicheiros queries the files table for the request's own attachments.
 */
package com.renratra.module.pedidos.data;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.utils.sql.Field;

import java.sql.Timestamp;
import java.util.List;

/**
 * A request (table evo_pedidos): its title and description, type, state, priority and technical
 * validation, when and by whom it was made, when it was archived, and whether a change of it was
 * asked for after its submission.
 */
public class EvoPedidosData extends EvoPedidosDataObject {
	static {
		// Four reference pairs give the fields toEstado, toTipo_id, toPrioridade_id and
		// toValidacao_tecnica_id.
		define(EvoPedidosData.class, "evo_pedidos", new String[] {"titulo", "descricao", "tipo_id", "estado", "prioridade_id",
				"validacao_tecnica_id", "data_criacao", "criado_user_id", "arquivado_stamp", "pedido_edicao"},
				"estado", EvoPedidosEstadoData.class, "tipo_id", EvoPedidosTipoData.class, "prioridade_id", EvoPedidosPrioridadeData.class,
				"validacao_tecnica_id", EvoPedidosEstadoValidacaoTecnicaData.class);
	}

	public String getTitulo() {
		return (String) get("titulo");
	}

	public void setTitulo(String titulo) {
		set("titulo", titulo);
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}

	public void setToTipo_id(EvoPedidosTipoData tipo) {
		set("toTipo_id", tipo);
	}

	/**
	 * The id of the state.
	 */
	public Integer getEstado() {
		// After setToEstado and before save, this can read null, since setting the object clears
		// the id.
		return (Integer) get("estado");
	}

	public void setToEstado(EvoPedidosEstadoData estado) {
		set("toEstado", estado);
	}

	public void setToPrioridade_id(EvoPedidosPrioridadeData prioridade) {
		set("toPrioridade_id", prioridade);
	}

	public void setToValidacao_tecnica_id(EvoPedidosEstadoValidacaoTecnicaData validacao) {
		set("toValidacao_tecnica_id", validacao);
	}

	public Timestamp getData_criacao() {
		return (Timestamp) get("data_criacao");
	}

	public void setData_criacao(Timestamp data) {
		set("data_criacao", data);
	}

	public Integer getCriado_user_id() {
		return (Integer) get("criado_user_id");
	}

	public void setCriado_user_id(Integer userID) {
		set("criado_user_id", userID);
	}

	public Timestamp getArquivado_stamp() {
		return (Timestamp) get("arquivado_stamp");
	}

	public Boolean getPedido_edicao() {
		return (Boolean) get("pedido_edicao");
	}

	/**
	 * The primitive is boxed on set, so a value set here never reads back null.
	 */
	public void setPedido_edicao(boolean pedido) {
		set("pedido_edicao", pedido);
	}

	/**
	 * Stamps the request as archived now and saves it.
	 */
	public void archive() throws EvoDataException {
		set("arquivado_stamp", new Timestamp(System.currentTimeMillis()));
		// save writes the whole row, so any unsaved edits are stored together with the stamp.
		save();
	}

	/**
	 * The files given with the request itself, not with its comments.
	 */
	public List<EvoPedidosFicheirosData> getFicheiros() throws EvoDataException {
		// Files attached to comments also carry a pedido_id or are linked otherwise, so the null
		// comentario_id filter keeps only the request's own files, ordered by id.
		return fromReference(EvoPedidosFicheirosData.class, new Field("pedido_id").isEqual(getId()).and(new Field("comentario_id").isEqual(null)), "id");
	}
}
