/*
 * Shows a modal dialog that lists objects from a ListEditorProvider in a one-column table and lets
 * the user pick, create or delete one. updateTable fills the table from provider.loadObjects().
 * Selecting a row copies its id and text into the description widget, a single-line field or a
 * text area. "Novo" plus OK saves through provider.saveObject; "Apagar" deletes through
 * provider.deleteObject and reloads. After the dialog closes, the caller reads the outcome from
 * getID and getIsNew.
 */
package com.renratra.utils.ui.editor;

import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.text.EvoScrollableTextArea;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.tables.ColumnizedMappable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.CustomJDialog;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.text.CopyPasteHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class ListEditorDialog extends CustomJDialog implements ActionListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The title is this prefix followed by the object name, for example "Escolher " plus objecto
	 * when selectOnly is set.
	 */
	private static final String DEFAULT_TITLE_EDIT= "Criar/Editar ";
	private static final String DEFAULT_TITLE_RO= "Escolher ";
	private ListEditorProvider provider;
	private EvoTable<ColumnizedMappable> evoTable;
	
	private final JButton okButton = new JButton("OK");
	private final JButton cancelarButton = new JButton("Cancelar");
	private final JButton novoButton = new JButton("Novo");
	private final JButton apagarButton = new JButton("Apagar");
	private final JButton limparButton = new JButton("Limpar");
	
	private final JTextField descricaoText = new JTextField();

	/**
	 * oldID is the id preselected through setSelected; Cancel restores id to it. id tracks the
	 * current selection or the id returned by a save.
	 */
	private Integer oldID = null;
	private Integer id;
	/**
	 * Set by "Novo" and not cleared afterwards, so getIsNew stays true after a save.
	 */
	private boolean isNew = false;
	private String objecto;
	private boolean editEnabled = true;
	private boolean selectOnly = false;
	private boolean search = false;

	private String title;

	private EvoScrollableTextArea textArea = new EvoScrollableTextArea();
	
	/**
	 * Chooses the description widget: false uses descricaoText, true uses textArea. Every method
	 * branches on it the same way.
	 */
	private boolean useTextArea= false;

	public ListEditorDialog(Window parent, String _objecto, ListEditorProvider ll) throws Exception {
		this(parent, _objecto, ll, false, false);
	}

	public ListEditorDialog(Window parent, String _objecto, ListEditorProvider ll, boolean selectOnly, boolean search) throws Exception {
		this(parent, _objecto, ll, selectOnly, search, selectOnly ? DEFAULT_TITLE_RO : DEFAULT_TITLE_EDIT);
	}

	public ListEditorDialog(Window parent, String _objecto, ListEditorProvider ll, boolean selectOnly, boolean search, String title) throws Exception {
		this(parent, _objecto, ll, selectOnly, search, title, false);
	}

	/**
	 * setupComponents loads the provider's objects, so a loading failure escapes from every
	 * constructor.
	 */
	public ListEditorDialog(Window parent, String _objecto, ListEditorProvider ll, boolean selectOnly, boolean search, String title, boolean useTextArea) throws Exception {
		super(parent, true);

		objecto = _objecto;
		provider = ll;
		this.selectOnly = selectOnly;
		this.search = search;
		this.title = title;
		this.useTextArea = useTextArea;

		setupComponents();

		if (parent!=null)
			centerSuper();
		else
			center();
	}

	private void setupComponents() throws Exception {
		// The window has a fixed 600x300 size, and the table is held at 300x200 by equal minimum,
		// maximum and preferred sizes.
		this.setSize(600, 300);
		this.setResizable(false);
		this.setTitle(title + objecto);
		this.centerSuper();

		//create table objects
		evoTable = new EvoTable<ColumnizedMappable>(new VectorTableModel(new String[]{objecto}), new EvoTableAdapter<ColumnizedMappable>(){
			@Override
			public void singleSelectionChanged(ColumnizedMappable selected) {
				changeSelect();
			}

		}, true, search);
		evoTable.setMinimumSize(new Dimension(300, 200));
		evoTable.setMaximumSize(new Dimension(300, 200));
		evoTable.setPreferredSize(new Dimension(300, 200));
		evoTable.setSize(new Dimension(300, 200));

		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBorder(BorderFactory.createEtchedBorder());
		tablePanel.add(evoTable, BorderLayout.CENTER);

		okButton.addActionListener(this);
		cancelarButton.addActionListener(this);
		novoButton.addActionListener(this);
		apagarButton.addActionListener(this);
		limparButton.addActionListener(this);
		descricaoText.setEnabled(false);
		descricaoText.setColumns(20);
		textArea.getTextArea().setEditable(false);

		JPanel textPanel = new JPanel();
		textPanel.setBorder(BorderFactory.createEtchedBorder());

		JLabel descricaoLabel = new JLabel("Designação");

		if (!useTextArea) {
			textPanel.setLayout(new MigLayout("fill, wrap", "[]", "[fill, grow][][][fill, grow]"));
			textPanel.add(new JPanel(), "growx 100, growy 100, wrap");
			textPanel.add(descricaoLabel, "split 2, wrap");
			textPanel.add(descricaoText, "growx 100, wrap");
		} else {
			textPanel.setLayout(new MigLayout("fill, wrap", "[]", "[][fill, grow]"));
			textPanel.add(descricaoLabel, "split 2, wrap");
			textPanel.add(textArea, "growy 100, growx 100, wrap");
		}

		JPanel upperPanel = new JPanel(new MigLayout("fill, wrap", "[fill, grow][fill, grow]", "[][]"));
		upperPanel.add(tablePanel, "growy 100");
		upperPanel.add(textPanel, "growy 100, growx 100, wrap");
		
		// In select-only mode "Novo" and "Apagar" are never added, so no object can be created or
		// deleted.
		if (!selectOnly) {
			upperPanel.add(novoButton, "spanx 2, split 5, align right,");
			upperPanel.add(okButton, "");
			upperPanel.add(cancelarButton, "");
			upperPanel.add(limparButton, "");
			upperPanel.add(apagarButton, "");
		} else {
			upperPanel.add(okButton, "spanx 2, split 3, align right");
			upperPanel.add(cancelarButton, "");
			upperPanel.add(limparButton, "");
		}


		this.setLayout(new BorderLayout());
		this.getContentPane().add(upperPanel, BorderLayout.CENTER);

		if (!useTextArea)
			new CopyPasteHandler(descricaoText);
		else
			new CopyPasteHandler(textArea.getTextArea());

		updateTable();

		// Nothing is selected yet, so Clear and Delete start disabled.
		apagarButton.setEnabled(false);
		limparButton.setEnabled(false);
	}

	/**
	 * Each loaded object becomes a row keyed by getID() and displayed with toString();
	 * changeSelect later reads that text back as column 0.
	 */
	private void updateTable() throws Exception {
		IDObject[] produtos = provider.loadObjects();

		List<ColumnizedMappable> values = new ArrayList<ColumnizedMappable>();
		for (int n=0; n<produtos.length; n++) {
			values.add(new ColumnizedMappable(produtos[n].getID(), produtos[n].toString()));
		}
		evoTable.setValues(values);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A new entry must pass save() before the dialog closes; a failed save leaves it open.
		// Otherwise the dialog closes with the currently selected id.
		if (e.getSource().equals(okButton)) {
			boolean valid = true;
			if (isNew) valid = save();

			if (valid) close();
		} else if (e.getSource().equals(cancelarButton)) {
			// Cancel discards any selection made in the dialog by restoring the id given to
			// setSelected, or null.
			id = oldID;
			close();
		} else if (e.getSource().equals(novoButton)) {
			evoTable.clearSelection();
			if (!useTextArea) {
				descricaoText.setText("");
				descricaoText.setEnabled(true);
			} else {
				textArea.fill("");
				textArea.setEnabled(true);
			}

			id = null;
			isNew = true;
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
			okButton.setText("Guardar");
		} else if (e.getSource().equals(apagarButton)) {
			apagar();
		} else if (e.getSource().equals(limparButton)) {
			id = null;
			if (!useTextArea) {
				descricaoText.setText("");
			} else {
				textArea.fill("");
			}
			evoTable.clearSelection();
			evoTable.updateUI();
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
		}
	}

	/**
	 * A null selection only disables Clear and Delete and leaves id as it was.
	 */
	private void changeSelect() {
		ColumnizedMappable selected = evoTable.getSelectedRow();

		if (selected == null) {
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
			return;
		}

		id = selected.getID();
		String descricao = (String)selected.getValue(0);
		if (!useTextArea) {
			descricaoText.setText(descricao);
			// The tooltip shows the full text wrapped at 100 characters. The caret moves to 0 so a
			// long description shows its start.
			descricaoText.setToolTipText(insertHTMLBreak(descricao, 100));
			descricaoText.setCaretPosition(0);
		} else {
			textArea.fill(descricao);
			textArea.setToolTipText(insertHTMLBreak(descricao, 100));
			textArea.getTextArea().setCaretPosition(0);
		}
		limparButton.setEnabled(true);
		// Delete is enabled only when editing is allowed.
		apagarButton.setEnabled(editEnabled);
	}

	@Override
	public void valueChanged(ListSelectionEvent listSelectionEvent) {
		ColumnizedMappable selected = evoTable.getSelectedRow();

		if (selected == null) {
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
			return;
		}

		id = selected.getID();
		String descricao = (String)selected.getValue(0);
		if (!useTextArea) {
			descricaoText.setText(descricao);
			descricaoText.setToolTipText(insertHTMLBreak(descricao, 100));
			descricaoText.setCaretPosition(0);
		} else {
			textArea.fill(descricao);
			textArea.setToolTipText(insertHTMLBreak(descricao, 100));
			textArea.getTextArea().setCaretPosition(0);
		}
		limparButton.setEnabled(true);
		apagarButton.setEnabled(editEnabled);
	}

	private void close() {
		setVisible(false);
		dispose();
	}

	public boolean getIsNew() {
		return this.isNew;
	}

	public Integer getID() {
		return id;
	}

	/**
	 * The text is trimmed, so whitespace-only input counts as empty. Returning false keeps the
	 * dialog open for a correction.
	 */
	private boolean save () {
		String descricao = (useTextArea ? textArea.save():descricaoText.getText()).trim();

		if (descricao.isEmpty()) {
			JOptionPane.showMessageDialog(this, "A descrição não pode ser vazia.", "Erro...", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			// After "Novo", id is null here; the provider returns the id to keep, which getID
			// later reports.
			id = provider.saveObject(id, descricao);
			if (!useTextArea)
				descricaoText.setEnabled(false);
			else
				textArea.setEnabled(false);
			updateTable();
			System.out.println("id: " + id);
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a gravar...", false);
			return false;
		}

		return true;
	}

	/**
	 * Deletes the object with the current id. The row is removed and the table then reloaded from
	 * the provider, and on failure an error dialog is shown and false returned.
	 */
	private boolean apagar() {
		try {
			provider.deleteObject(id);
			id = null;

			//limpar tabela, desligar botões
			evoTable.removeRow(evoTable.getSelectedRow());
			limparButton.setEnabled(false);
			apagarButton.setEnabled(false);
			if (!useTextArea) {
				descricaoText.setText("");
				descricaoText.setEnabled(false);
			} else {
				textArea.fill("");
				textArea.setEnabled(false);
			}

			updateTable();

			return true;
		} catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a apagar...", true);
			return false;
		}
	}

	/**
	 * Enables "Novo" at once. "Apagar" takes effect on the next selection, because changeSelect
	 * and setSelected read the flag.
	 */
	public void editEnabled(boolean e) {
		editEnabled = e;
		refreshButtons();
	}

	private void refreshButtons() {
		novoButton.setEnabled(editEnabled);
	}

	/**
	 * Null clears the selection, text, id and oldID. Otherwise the first table row whose ID equals
	 * the argument is selected and recorded as oldID; with no match nothing changes.
	 */
	public void setSelected(Integer id) {
		if (id==null) {
			evoTable.clearSelection();
			if (!useTextArea) {
				descricaoText.setText("");
			} else {
				textArea.fill("");
			}
			this.id= null;
			this.oldID= null;
			return;
		}

		for (int i=0; i<evoTable.getValues().size(); i++) {
			if (evoTable.getValues().get(i).getID().equals(id)) {
				evoTable.setSelectedRow(evoTable.getValues().get(i));
				oldID= id;
				limparButton.setEnabled(true);
				apagarButton.setEnabled(editEnabled);
				break;
			}
		}
	}

	/**
	 * Wraps long text in HTML, breaking at the first space after each run of more than lineSize characters.
	 */
	private static String insertHTMLBreak(String uncut, int lineSize) {
		// A null input gives an empty string, and text no longer than lineSize is returned
		// unchanged.
		StringBuilder html= new StringBuilder();

		if (uncut==null)
			return html.toString();

		List<Integer> indexes= new LinkedList<Integer>();

		if (uncut.length()>lineSize) {
			html.append("<html><body>");

			int count=0;
			for (int i=0; i<uncut.length(); i++) {
				if (uncut.charAt(i)==' ') {
					// count is reset at a space once it exceeds lineSize. For example, with
					// lineSize 100 and spaces at indexes 50 and 105, only index 105 is recorded,
					// since count is 50 and then 105.
					if (count>lineSize) {
						indexes.add(i);
						count=0;
					}
				}
				count++;
			}

			int start= 0;

			if (indexes.size()!=0) {
				for (Integer integer : indexes) {
					html.append(uncut.substring(start, integer)+"<br>");
					// The space at each break index is dropped: the text before it is followed by
					// "<br>", and the next piece starts one past it.
					start= integer+1;
				}

				html.append(uncut.substring(start, uncut.length()));
			} else {
				html.append(uncut);
			}

			html.append("</body></html>");

		} else {
			html.append(uncut);
		}

		return html.toString();
	}
}
