/*
 * Builds a three-row legend from PedidosDataProvider: states, priorities and technical
 * validations. The constructor calls line to append a left-flowing row with a title to this
 * panel's one-column grid, then fills that row through add with one label per value, pairing its
 * small icon with its description, so rows appear in the order they are asked for.
 */
package com.renratra.module.pedidos.ui;

import com.renratra.module.pedidos.data.EvoPedidosEstadoData;
import com.renratra.module.pedidos.data.EvoPedidosEstadoValidacaoTecnicaData;
import com.renratra.module.pedidos.data.EvoPedidosPrioridadeData;
import com.renratra.module.pedidos.provider.PedidosDataProvider;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.ui.icon.EvoIcon;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The legend of the requests' icons: each state, priority and technical validation, with its
 * description.
 */
public class EvoRequestLegendPanel extends EvoPanel {
	private static final long serialVersionUID = 1L;

	public EvoRequestLegendPanel(String title) throws Exception {
		super(title);
		// Zero rows and one column: the grid grows by one full-width row for each panel added.
		setLayout(new GridLayout(0, 1));
		PedidosDataProvider provider = PedidosDataProvider.getProvider();
		JPanel line = line("Estados:");
		for(EvoPedidosEstadoData estado : provider.getAll(EvoPedidosEstadoData.class)) add(line, estado.getIcon(), estado.getDescricao());
		line = line("Prioridades:");
		for(EvoPedidosPrioridadeData prioridade : provider.getAllPriorities()) add(line, prioridade.getIcon(), prioridade.getDescricao());
		line = line("Validação técnica:");
		for(EvoPedidosEstadoValidacaoTecnicaData validacao : provider.getAll(EvoPedidosEstadoValidacaoTecnicaData.class)) {
			add(line, validacao.getIcon(), validacao.getDescricao());
		}
	}

	private JPanel line(String title) {
		JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line.add(new JLabel(title));
		add(line);
		return line;
	}

	private static void add(JPanel line, EvoIcon icon, String text) {
		// A value with no icon still gets a label, showing its description and no image.
		line.add(new JLabel(text, icon == null ? null : icon.getIcon(EvoIcon.EvoIconSize.SMALL), JLabel.LEFT));
	}
}
