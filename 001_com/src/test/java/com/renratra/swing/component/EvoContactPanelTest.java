/*
 * Runs EvoContactPanel against a PostgreSQL test database after the database and the contact
 * module are set up. It creates a contact, edits it and saves again, starts a new form, then
 * searches by the upper-cased name and selects the first result. The whole sequence runs on the
 * event dispatch thread, and the one-element array carries the panel out for the assertions.
 */
package com.renratra.swing.component;

import static org.junit.Assert.assertEquals;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.module.contacto.update.ModuleContactUpdate;
import com.renratra.module.contacto.update.ModuleContactUpdate0;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class EvoContactPanelTest {

	@Test
	public void addsChangesAndFindsAContact() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		new ModuleContactUpdate0("CONTACTOS", -1, 0).doUpdate();
		new ModuleContactUpdate("CONTACTOS", 0, 1).doUpdate();
		// The nanoTime suffix makes the name unique per run, so the search finds exactly one
		// contact even when earlier runs left rows behind.
		final String nome = "Maria Teste " + System.nanoTime();
		final EvoContactPanel[] panel = new EvoContactPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			EvoContactPanel p = panel[0] = new EvoContactPanel();
			p.buttonNovo.doClick();
			p.textNome.setText(nome);
			p.textTelefone.setText("210000000");
			p.buttonGravar.doClick();
			p.textTelefone.setText("219999999");
			p.textMorada.setText("Rua Direita, 1");
			p.buttonGravar.doClick();
			p.buttonNovo.doClick();
			// The search text is upper-cased, so the search is expected to ignore case.
			p.textProcurar.setText(nome.toUpperCase());
			p.buttonProcurar.doClick();
			p.listResultados.setSelectedIndex(0);
		});
		assertEquals(1, panel[0].modelResultados.size());
		assertEquals("1 contacto(s) encontrado(s).", panel[0].labelEstado.getText());
		// A single result holding the second save's values shows that the second Gravar updated
		// the same contact instead of adding one.
		assertEquals("219999999", panel[0].textTelefone.getText());
		assertEquals("Rua Direita, 1", panel[0].textMorada.getText());
	}
}
