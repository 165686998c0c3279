/*
 * Lays out a two-field form for the sample object and converts between the text fields and its
 * NOME and NUMERO properties. fill copies the properties into the fields and clear empties them.
 * save checks both fields before it touches the object, so a refused save leaves the object
 * unchanged.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.utils.dataedition.ui.AbstractEditionPanel;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edition panel of a SamplePersistent: its name and its number. Saving into null makes a new
 * object.
 */
public class PersistentSamplePanel extends AbstractEditionPanel<SamplePersistent> {
	private static final long serialVersionUID = 1L;

	private final JTextField nome = new JTextField(20);
	private final JTextField numero = new JTextField(6);

	public PersistentSamplePanel() {
		// Labels and fields sit in two one-column grids side by side, so each label lines up with
		// its field by its position in the grid.
		JPanel labels = new JPanel(new GridLayout(0, 1, 5, 5));
		labels.add(new JLabel("Nome:"));
		labels.add(new JLabel("Número:"));
		JPanel fields = new JPanel(new GridLayout(0, 1, 5, 5));
		fields.add(nome);
		fields.add(numero);
		JPanel form = new JPanel(new BorderLayout(5, 5));
		form.add(labels, BorderLayout.WEST);
		form.add(fields, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(form, BorderLayout.NORTH);
	}

	@Override
	public void fill(SamplePersistent object) {
		nome.setText((String) object.get(SamplePersistent.NOME));
		numero.setText(String.valueOf(object.get(SamplePersistent.NUMERO)));
	}

	/**
	 * The name is mandatory and the number must be a whole number.
	 */
	@Override
	public SamplePersistent save(SamplePersistent object) throws IncompletePersistentObjectException {
		if (nome.getText().trim().isEmpty()) {
			throw new IncompletePersistentObjectException("Preencha o nome.");
		}
		Integer value;
		try {
			// Trimmed first, so " 42 " parses to 42; text such as "4.5", or an empty field, throws
			// and is reported as not a whole number.
			value = Integer.valueOf(numero.getText().trim());
		} catch (NumberFormatException e) {
			throw new IncompletePersistentObjectException("O número tem de ser um número inteiro.");
		}
		// Given null, a new sample is made, and both typed values then overwrite its constructor
		// defaults.
		SamplePersistent result = object == null ? new SamplePersistent() : object;
		result.set(SamplePersistent.NOME, nome.getText().trim());
		result.set(SamplePersistent.NUMERO, value);
		return result;
	}

	@Override
	public void clear() {
		nome.setText("");
		numero.setText("");
	}
}
