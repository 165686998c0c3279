/*
 * Row class for the request states. It has no references, and it reads its icon through the shared
 * per-path cache.
 */
package com.renratra.module.pedidos.data;

import com.renratra.ui.icon.EvoIcon;

/**
 * A state of the requests (table evo_pedidos_estado), found by its code (ELABORACAO, AVALIACAO...),
 * with how far the request has got (0 to 100); a final state ends the request.
 */
public class EvoPedidosEstadoData extends EvoPedidosDataObject {
	static {
		// No reference pairs, so the fields are just these five columns.
		define(EvoPedidosEstadoData.class, "evo_pedidos_estado", new String[] {"codigo", "descricao", "icone", "completude_percentual", "final"});
	}

	public String getCodigo() {
		return (String) get("codigo");
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	public EvoIcon getIcon() {
		return icon((String) get("icone"));
	}

	public Integer getCompletude_percentual() {
		return (Integer) get("completude_percentual");
	}

	public boolean isFinal() {
		// A null or false value both read as not final.
		return Boolean.TRUE.equals(get("final"));
	}
}
