/*
 * Row class for request types, listed in the editor's type combo.
 */
package com.renratra.module.pedidos.data;

/**
 * A type of request (table evo_pedidos_tipo); shown by its description.
 */
public class EvoPedidosTipoData extends EvoPedidosDataObject {
	static {
		define(EvoPedidosTipoData.class, "evo_pedidos_tipo", new String[] {"codigo", "descricao"});
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	@Override
	public String toString() {
		// The combo's display text.
		return getDescricao();
	}
}
