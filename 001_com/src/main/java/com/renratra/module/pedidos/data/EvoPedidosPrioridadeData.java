/*
 * Row class for request priorities, listed in the editor's priority combo.
 */
package com.renratra.module.pedidos.data;

import com.renratra.ui.icon.EvoIcon;

/**
 * A priority of the requests (table evo_pedidos_prioridade); shown by its description.
 */
public class EvoPedidosPrioridadeData extends EvoPedidosDataObject {
	static {
		define(EvoPedidosPrioridadeData.class, "evo_pedidos_prioridade", new String[] {"codigo", "descricao", "icone"});
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	public EvoIcon getIcon() {
		return icon((String) get("icone"));
	}

	@Override
	public String toString() {
		// The combo shows this text; a missing description gives null.
		return getDescricao();
	}
}
