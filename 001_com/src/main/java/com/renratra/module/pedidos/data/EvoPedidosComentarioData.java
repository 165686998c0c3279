/*
 * Row class for comments. Its static block registers the table's columns and the reference from
 * pedido_id to a request, so a comment can be tied to an EvoPedidosData object.
 */
package com.renratra.module.pedidos.data;

import java.sql.Timestamp;

/**
 * A comment on a request (table evo_pedidos_comentario), by a user; the database stamps when it was
 * made.
 */
public class EvoPedidosComentarioData extends EvoPedidosDataObject {
	static {
		// The reference pair adds the object field toPedido_id beside the pedido_id column.
		define(EvoPedidosComentarioData.class, "evo_pedidos_comentario", new String[] {"pedido_id", "user_id", "comentario", "inserted_stamp"},
				"pedido_id", EvoPedidosData.class);
	}

	/**
	 * Per the base class, setting the request object clears pedido_id until save fills it in.
	 */
	public void setToPedido_id(EvoPedidosData pedido) {
		set("toPedido_id", pedido);
	}

	public Integer getUser_id() {
		return (Integer) get("user_id");
	}

	public void setUser_id(Integer userID) {
		set("user_id", userID);
	}

	public String getComentario() {
		return (String) get("comentario");
	}

	public void setComentario(String comentario) {
		set("comentario", comentario);
	}

	/**
	 * No setter exists: the value is read back as stored.
	 */
	public Timestamp getInserted_stamp() {
		return (Timestamp) get("inserted_stamp");
	}
}
