/*
 * Row class for technical-validation states; plain columns only, with its icon taken from the
 * shared cache.
 */
package com.renratra.module.pedidos.data;

import com.renratra.ui.icon.EvoIcon;

/**
 * A state of a request's technical validation (table evo_pedidos_estado_validacao_tecnica), found by
 * its code: PENDENTE, VALIDADO or INVALIDADO.
 */
public class EvoPedidosEstadoValidacaoTecnicaData extends EvoPedidosDataObject {
	static {
		// codigo has no getter here; PedidosDataProvider finds rows by it.
		define(EvoPedidosEstadoValidacaoTecnicaData.class, "evo_pedidos_estado_validacao_tecnica", new String[] {"codigo", "descricao", "icone"});
	}

	public String getDescricao() {
		return (String) get("descricao");
	}

	public EvoIcon getIcon() {
		return icon((String) get("icone"));
	}
}
