/*
 * Checks that EvoAWTComponentStash, on construction, registers a subclass's public component
 * fields under their field names, registers components passed to addComponent under their own
 * setName name instead, and rejects a second component under a name already taken.
 */
package com.renratra.ui.component;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class EvoAWTComponentStashTest {

	public static class Form extends EvoAWTComponentStash {
		public JTextField nome;
		public JButton ok;
		public JLabel titulo;

		@Override
		public void initComponents() {
			nome = new JTextField();
			ok = new JButton("OK");
			titulo = new JLabel("Ficha");
			titulo.setName("cabecalho");
			addComponent(titulo);
		}
	}

	@Test
	public void registersFieldsByNameAndRefusesDuplicates() {
		Form form = new Form();
		assertSame(form.nome, form.getComponent("nome"));
		assertSame(form.ok, form.getComponent("ok"));
		// A component added explicitly is reachable only under its setName name, so the field name
		// titulo finds nothing.
		assertSame(form.titulo, form.getComponent("cabecalho"));
		assertNull(form.getComponent("titulo"));
		try {
			// A name already registered must throw IllegalArgumentException; fail is reached only
			// if no exception comes.
			form.addComponent("nome", new JTextField());
			fail();
		} catch (IllegalArgumentException e) {
		}
	}
}
