package com.renratra.utils.address.ui;

import com.renratra.utils.address.logic.AddressPanelLogic;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.ui.DialogException;

import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

/**
 * Address picker: a postal code (cp4-cp3) with a find button and the locality that the code
 * carries, then the lists of distritos, concelhos, localidades, streets and postal codes. Picking
 * in a list fills the next one through AddressPanelLogic; the first four lists have a filter
 * field. A list with a single entry has it picked.
 */
public class AddressPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final String[] LABELS = {"Distrito", "Concelho", "Localidade", "Rua", "Códigos postais"};
	private static final String[] NAMES = {"distritos", "concelhos", "localidades", "ruas", "codigosPostais"};

	private final AddressPanelLogic logic;
	private final JTextField cp4 = new JTextField(4);
	private final JTextField cp3 = new JTextField(3);
	private final JButton find = new JButton("Procurar");
	private final JLabel localidadeCP = new JLabel();
	@SuppressWarnings("unchecked")
	private final JComboBox<IDObject>[] lists = new JComboBox[LABELS.length];
	private final JTextField[] filters = new JTextField[LABELS.length - 1];
	private boolean filling = false;

	public AddressPanel(AddressPanelLogic logic, Icon findIcon) {
		super(new MigLayout("wrap 3", "[][grow, fill][120!, fill]"));
		this.logic = logic;
		find.setIcon(findIcon);
		find.setToolTipText("Procurar o código postal");
		find.setName("procurar");
		find.addActionListener(e -> run(() -> logic.searchByCodigoPostal(cp4.getText().trim(), cp3.getText().trim())));
		cp4.setName("cp4");
		cp3.setName("cp3");
		cp4.addActionListener(e -> find.doClick());
		cp3.addActionListener(e -> find.doClick());
		cp4.getDocument().addDocumentListener(listener(text -> updateEnables()));
		JPanel code = new JPanel(new MigLayout("insets 0"));
		code.add(cp4);
		code.add(new JLabel("-"));
		code.add(cp3);
		code.add(find);
		add(new JLabel("Código postal"));
		add(code);
		add(localidadeCP);
		for(int n = 0; n < lists.length; n++) {
			final int level = n;
			lists[n] = new JComboBox<IDObject>();
			lists[n].setName(NAMES[n]);
			lists[n].addActionListener(e -> {
				if(!filling) {
					picked(level);
				}
			});
			add(new JLabel(LABELS[n]));
			add(lists[n], n < filters.length ? "" : "wrap");
			if(n < filters.length) {
				filters[n] = new JTextField();
				filters[n].setName("filtro_" + NAMES[n]);
				filters[n].setToolTipText("Filtrar");
				filters[n].getDocument().addDocumentListener(listener(text -> filter(level, text)));
				add(filters[n]);
			}
		}
	}

	private interface Search {
		void run() throws Exception;
	}

	private static void run(Search search) {
		try {
			search.run();
		} catch(Exception e) {
			DialogException.showException(e);
		}
	}

	private static DocumentListener listener(Consumer<String> changed) {
		return new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				try {
					changed.accept(e.getDocument().getText(0, e.getDocument().getLength()));
				} catch(javax.swing.text.BadLocationException ex) {
					throw new IllegalStateException(ex);
				}
			}
		};
	}

	/**
	 * The entry picked in a list fills the list below it.
	 */
	private void picked(int level) {
		IDObject item = (IDObject) lists[level].getSelectedItem();
		Integer id = item == null ? null : item.getID();
		switch(level) {
			case 0: run(() -> logic.searchByDistrito(id)); break;
			case 1: run(() -> logic.searchByConcelho(id)); break;
			case 2: run(() -> logic.searchByLocalidade(id)); break;
			case 3: run(() -> logic.searchByRua(id)); break;
			default: updateEnables();
		}
	}

	private void filter(int level, String text) {
		switch(level) {
			case 0: logic.filterDistritos(text); break;
			case 1: logic.filterConcelhos(text); break;
			case 2: logic.filterLocalidades(text); break;
			default: logic.filterRuas(text);
		}
	}

	private void fill(int level, IDObject[] items) {
		filling = true;
		lists[level].setModel(new DefaultComboBoxModel<IDObject>(items));
		lists[level].setSelectedIndex(items.length == 1 ? 0 : -1);
		filling = false;
		picked(level);
	}

	public void setDistritos(IDObject[] distritos) {
		fill(0, distritos);
	}

	public void setConcelhos(IDObject[] concelhos) {
		fill(1, concelhos);
	}

	public void setLocalidades(IDObject[] localidades) {
		fill(2, localidades);
	}

	public void setRuas(IDObject[] ruas) {
		fill(3, ruas);
	}

	public void setCodigosPostais(IDObject[] codigosPostais) {
		fill(4, codigosPostais);
	}

	public void setLocalidadeCodigoPostal(String localidade) {
		localidadeCP.setText(localidade);
	}

	/**
	 * Find needs the four digits of cp4, or none to list every distrito again; a list and its filter
	 * need entries to choose from.
	 */
	public void updateEnables() {
		find.setEnabled(cp4.getText().trim().matches("(\\d{4})?"));
		for(int n = 0; n < lists.length; n++) {
			boolean any = lists[n].getItemCount() > 0;
			lists[n].setEnabled(any);
			if(n < filters.length) {
				filters[n].setEnabled(any || filters[n].getText().length() > 0);
			}
		}
	}

	public IDObject getDistrito() {
		return (IDObject) lists[0].getSelectedItem();
	}

	public IDObject getConcelho() {
		return (IDObject) lists[1].getSelectedItem();
	}

	public IDObject getLocalidade() {
		return (IDObject) lists[2].getSelectedItem();
	}

	public IDObject getRua() {
		return (IDObject) lists[3].getSelectedItem();
	}

	public IDObject getCodigoPostal() {
		return (IDObject) lists[4].getSelectedItem();
	}
}
