/*
 * Row class for a request's history events. It uses plain id columns with no references, so
 * callers set the request and state ids directly.
 */
package com.renratra.module.pedidos.data;

import java.sql.Timestamp;

/**
 * An event of a request's history (table evo_pedidos_transicao): the state it went to, when, by
 * which user, and its description.
 */
public class EvoPedidosTransicaoData extends EvoPedidosDataObject {
	static {
		// With no reference pairs, there are no setTo... object setters.
		define(EvoPedidosTransicaoData.class, "evo_pedidos_transicao", new String[] {"pedido_id", "estado_id", "user_id", "inserted_stamp", "descricao"});
	}

	public void setPedido_id(Integer pedidoID) {
		set("pedido_id", pedidoID);
	}

	public void setEstado_id(Integer estadoID) {
		set("estado_id", estadoID);
	}

	public Integer getUser_id() {
		return (Integer) get("user_id");
	}

	public void setUser_id(Integer userID) {
		set("user_id", userID);
	}

	public Timestamp getInserted_stamp() {
		return (Timestamp) get("inserted_stamp");
	}

	/**
	 * Unlike comments, events take their stamp from whoever creates them.
	 */
	public void setInserted_stamp(Timestamp stamp) {
		set("inserted_stamp", stamp);
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	public void setDescricao(String descricao) {
		set("descricao", descricao);
	}
}
