/*
 * Searches and edits rows of a contacts table in a panel with a search box and result list on the
 * left and a form on the right. A search fills the list with Contacto objects built from each
 * result row, and selecting one copies it into the form and sets id. Gravar then inserts or
 * updates depending on whether id is null, so id is the state that links selecting, Novo and
 * saving. The executer is created lazily on the first search or save.
 */
package com.renratra.swing.component;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.Select2;
import com.renratra.utils.sql.Update;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Contacts of the contacts module (table evo_contacto): finds them by name, phone or e-mail, and
 * adds or changes one at a time. The database is the one of Singleton DEFAULT_DBMANAGER, looked up
 * on the first action; the table comes from the module's install updates.
 */
public class EvoContactPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String TABLE = "evo_contacto";
	/**
	 * The order matters: procurar reads each result row by position, so index 0 must be id and
	 * index 6 observacoes.
	 */
	private static final String[] FIELDS = {"id", "nome", "telefone", "telemovel", "email", "morada", "observacoes"};

	final JTextField textProcurar = new JTextField();
	final JButton buttonProcurar = new JButton("Procurar");
	final DefaultListModel<Contacto> modelResultados = new DefaultListModel<Contacto>();
	/**
	 * The list shows each Contacto through its toString.
	 */
	final JList<Contacto> listResultados = new JList<Contacto>(modelResultados);

	final JTextField textNome = new JTextField();
	final JTextField textTelefone = new JTextField();
	final JTextField textTelemovel = new JTextField();
	final JTextField textEmail = new JTextField();
	final JTextField textMorada = new JTextField();
	final JTextArea textObservacoes = new JTextArea(4, 20);
	final JButton buttonNovo = new JButton("Novo");
	final JButton buttonGravar = new JButton("Gravar");
	final JLabel labelEstado = new JLabel(" ");

	/**
	 * Null while the form holds a contact not yet saved.
	 */
	private Integer id = null;
	/**
	 * Created on first use by getExecuter and then reused for every query of this panel.
	 */
	private Executer executer = null;

	public EvoContactPanel() {
		super();
		setupComponents();
		setupLayout();
		setupListeners();
	}

	private void setupComponents() {
		listResultados.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		textObservacoes.setLineWrap(true);
		textObservacoes.setWrapStyleWord(true);
		buttonProcurar.setToolTipText("Procura contactos pelo nome, telefone, telemóvel ou e-mail");
		buttonNovo.setToolTipText("Limpa o formulário para um contacto novo");
		buttonGravar.setToolTipText("Grava o contacto");
	}

	private void setupLayout() {
		JPanel panelProcurar = new JPanel(new MigLayout("fill", "[grow, fill][]", "[][grow, fill]"));
		panelProcurar.setBorder(BorderFactory.createTitledBorder("Procurar"));
		panelProcurar.add(textProcurar, "w 150");
		panelProcurar.add(buttonProcurar, "wrap");
		panelProcurar.add(new JScrollPane(listResultados), "spanx 2, w 220, h 200");

		// Eight rows: five single-line fields, the growing notes row, the buttons row and the
		// status row; wrap 2 pairs each label with its field.
		JPanel panelContacto = new JPanel(new MigLayout("fill, wrap 2", "[right][grow, fill]", "[][][][][][grow, fill][][]"));
		panelContacto.setBorder(BorderFactory.createTitledBorder("Contacto"));
		panelContacto.add(new JLabel("Nome:"));
		panelContacto.add(textNome, "w 250");
		panelContacto.add(new JLabel("Telefone:"));
		panelContacto.add(textTelefone);
		panelContacto.add(new JLabel("Telemóvel:"));
		panelContacto.add(textTelemovel);
		panelContacto.add(new JLabel("E-mail:"));
		panelContacto.add(textEmail);
		panelContacto.add(new JLabel("Morada:"));
		panelContacto.add(textMorada);
		panelContacto.add(new JLabel("Observações:"), "top");
		panelContacto.add(new JScrollPane(textObservacoes));
		// skip leaves the label column empty, so both buttons sit right-aligned in the field
		// column; sg b gives them the same size.
		panelContacto.add(buttonNovo, "skip, split 2, right, sg b");
		panelContacto.add(buttonGravar, "sg b");
		panelContacto.add(labelEstado, "spanx 2, growx");

		setLayout(new BorderLayout());
		add(panelProcurar, BorderLayout.LINE_START);
		add(panelContacto, BorderLayout.CENTER);
	}

	private void setupListeners() {
		ActionListener procurar = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				procurar();
			}
		};
		buttonProcurar.addActionListener(procurar);
		// The same listener serves the button and Enter in the search box.
		textProcurar.addActionListener(procurar);
		buttonNovo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				novo();
			}
		});
		buttonGravar.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				gravar();
			}
		});
		listResultados.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignores events while the selection is still moving, and the null selection left
				// by clearSelection or by clearing the model, so the form is only ever filled from
				// a real contact.
				if(!e.getValueIsAdjusting() && listResultados.getSelectedValue() != null) {
					fill(listResultados.getSelectedValue());
				}
			}
		});
	}

	/**
	 * Shown alone (EvoContactoModule.main), with no database open yet, the panel opens the one of
	 * app.properties.
	 */
	private Executer getExecuter() throws Exception {
		if(executer == null) {
			// The database initializer runs only when no default manager is registered; after
			// that, the shared executer is taken from the manager, passing this panel.
			if(Singleton.getInstance("DEFAULT_DBMANAGER") == null) new DefaultDatabaseInitializer().doInit();
			executer = ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(this);
		}
		return executer;
	}

	private void novo() {
		// Clearing the selection lets the same contact be chosen again later; the null-selection
		// event this fires is ignored by the list listener.
		listResultados.clearSelection();
		// A new Contacto has every field null, so id becomes null and every text is emptied, which
		// makes the next Gravar an insert.
		fill(new Contacto());
		labelEstado.setText("Novo contacto.");
		textNome.requestFocusInWindow();
	}

	private void fill(Contacto contacto) {
		// Setting id here ties the form to a row: a non-null id turns the next Gravar into an
		// update of that row.
		id = contacto.id;
		textNome.setText(contacto.nome);
		textTelefone.setText(contacto.telefone);
		textTelemovel.setText(contacto.telemovel);
		textEmail.setText(contacto.email);
		textMorada.setText(contacto.morada);
		textObservacoes.setText(contacto.observacoes);
	}

	/**
	 * A new contact is inserted and keeps the id the database gave it, so saving again changes
	 * that row; a found contact is changed in place. The name is required.
	 */
	private void gravar() {
		// A name made only of spaces counts as empty; nothing is written and the status says why.
		if(textNome.getText().trim().isEmpty()) {
			labelEstado.setText("Indique o nome do contacto.");
			return;
		}
		// The name is saved trimmed; the other texts go through value, so blank ones are written
		// as SQL nulls.
		Assignment[] values = new Assignment[]{
				new Assignment("nome", textNome.getText().trim()),
				new Assignment("telefone", value(textTelefone.getText())),
				new Assignment("telemovel", value(textTelemovel.getText())),
				new Assignment("email", value(textEmail.getText())),
				new Assignment("morada", value(textMorada.getText())),
				new Assignment("observacoes", value(textObservacoes.getText()))
		};
		try {
			if(id == null) {
				Virtual2DArray keys = getExecuter().executeQuery(new Insert(TABLE, values));
				// Insert returns the generated keys; the first cell is read as a Number, whatever
				// numeric type comes back, and kept so that a second Gravar updates this row
				// instead of inserting it again.
				id = ((Number) keys.get(0, 0)).intValue();
			} else {
				// Only the row whose id matches is changed.
				getExecuter().executeQuery(new Update(TABLE, values, new Field("id").isEqual(id)));
			}
			labelEstado.setText("Contacto gravado.");
		} catch(Exception e) {
			// id is left as it was, so a failed insert stays an insert on the next try.
			labelEstado.setText("Erro ao gravar o contacto.");
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	/**
	 * Contacts whose name or e-mail contain the text, in any case, or whose phone numbers contain
	 * it, ordered by name. An empty text lists every contact.
	 */
	private void procurar() {
		String text = textProcurar.getText().trim();
		Expression where = null;
		if(!text.isEmpty()) {
			// Example: the text ana gives the pattern %ana%, which matches ana anywhere in the
			// name, phones or e-mail.
			String pattern = "%" + text + "%";
			where = new Field("nome").isILike(pattern)
					.or(new Field("telefone").isLike(pattern))
					.or(new Field("telemovel").isLike(pattern))
					.or(new Field("email").isILike(pattern));
		}
		// The list is emptied before the query, so a failed search leaves it empty rather than
		// showing earlier results.
		modelResultados.clear();
		try {
			// A null where selects every row; the last array orders the rows by nome, then id, so
			// equal names keep a stable order.
			Virtual2DArray array = getExecuter().executeQuery(new Select2(TABLE, where, FIELDS, new String[]{"nome", "id"}));
			for(int row = 0; row < array.rowCount(); row++) {
				Contacto contacto = new Contacto();
				// id comes back as a Number and is narrowed to int; the text columns are taken as
				// returned, in the order of FIELDS.
				contacto.id = ((Number) array.get(row, 0)).intValue();
				contacto.nome = array.get(row, 1);
				contacto.telefone = array.get(row, 2);
				contacto.telemovel = array.get(row, 3);
				contacto.email = array.get(row, 4);
				contacto.morada = array.get(row, 5);
				contacto.observacoes = array.get(row, 6);
				modelResultados.addElement(contacto);
			}
			labelEstado.setText(array.rowCount() + " contacto(s) encontrado(s).");
		} catch(Exception e) {
			labelEstado.setText("Erro ao procurar contactos.");
			ErrorLogger.logExceptionAndShow(e);
		}
	}

	/**
	 * Empty texts are stored as null.
	 */
	private static String value(String text) {
		// Example: "  912 " becomes "912", and "   " or null becomes null.
		return text == null || text.trim().isEmpty() ? null : text.trim();
	}

	/**
	 * One row of evo_contacto, listed by name and phone.
	 */
	static class Contacto {
		Integer id;
		String nome;
		String telefone;
		String telemovel;
		String email;
		String morada;
		String observacoes;

		@Override
		public String toString() {
			// Example: nome Ana with only telemovel 912 shows "Ana - 912"; with neither phone it
			// shows just "Ana".
			String phone = telefone != null ? telefone : telemovel;
			return nome + (phone == null ? "" : " - " + phone);
		}
	}
}
