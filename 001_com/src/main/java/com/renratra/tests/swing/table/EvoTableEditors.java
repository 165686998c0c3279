package com.renratra.tests.swing.table;

import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.table.EvoCheckboxEditor;
import com.renratra.swing.table.EvoCheckboxRenderer;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.utils.tables.ColumnizedIDObject;
import com.renratra.utils.tables.ColumnizedObjectForUpdate;
import com.renratra.utils.tables.VectorTableModel;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

public class EvoTableEditors extends EvoPanel {

	private static final long serialVersionUID = 1L;

	private static class EvoTableColumnized implements ColumnizedIDObject, ColumnizedObjectForUpdate {
		public static final String[] COLUMNS = new String[] {"ID","String","Boolean"};
		
		private Integer rowID = null;
		private String rowText = null;
		private boolean bool = false;
		
		/**
		 * Unboxing bool throws NullPointerException if it is null.
		 */
		public EvoTableColumnized(Integer rowID, String rowText, Boolean bool) {
			this.rowID = rowID;
			this.rowText = rowText;
			this.bool = bool;
		}

		public String toString() {
			// getValue(0) is the ID again, so the ID appears twice.
			return "["+"("+getID()+") "+getValue(0)+" - "+getValue(1)+" - "+getValue(2)+" ]";
		}
		
		/**
		 * Indices de colunas que podem ser editadas
		 * @return
		 */
		public int[] getUpdateableColumns() {
			// Only index 2, the Boolean column, is editable. It must match the column given the
			// checkbox editor and renderer.
			return new int[] {2};
		}

		/**
		 * Update do valor de uma coluna editavel.
		 */
		public void setValueAt(Object o, int col) {
			System.out.println("setValueAt( "+o+", "+col+" ) : ");
			bool = (Boolean)o;
		}
		
		/**
		 * Identificador unico de cada registo. 
		 * Utilizado na listagem para indicar quais os registos marcados.
		 * 
		 * @return Identificador unico de cada registo.
		 */
		public Integer getID() {
			return rowID;
		}
		
		/**
		 * Colunas de cada registo por ordem de apresentação. <BR>
		 * A ordem das colunas é fixa.
		 * 
		 * @param col Ordem/posicao (na tabela) da coluna a devolver. 
		 * @return Object valor pretendido
		 */
		@SuppressWarnings("unchecked")
		public <OBJ_CLASS> OBJ_CLASS getValue(int col) {
			Object value = null;
			// Indices follow COLUMNS. Any other col returns null.
			switch ( col ) {
			case 0 : value = rowID;break;
			case 1 : value = rowText;break;
			case 2 : value = bool;break;
			}
			return (OBJ_CLASS) value;
		}
	}

	private final EvoTable<EvoTableColumnized> table = new EvoTable<EvoTableColumnized>(new VectorTableModel(EvoTableColumnized.COLUMNS), new EvoTableAdapter<EvoTableColumnized>() {
		public void singleSelectionChanged(
				EvoTableColumnized columnized) {	
		}}, true, false);
	
	public EvoTableEditors() {
		setupComponents();
		setupListeners();
		setupLayout();
	}

	private void setupComponents() {
		table.getModel().setEditable(true);
		table.getModel().setEnabled(true);
		// Column 2 matches getUpdateableColumns(). A checkbox editor on a column that is not
		// updateable would not take edits.
		table.setColumnEditor(2, new EvoCheckboxEditor(new JCheckBox()));
		table.setColumnRenderer(2, new EvoCheckboxRenderer(new JCheckBox()));
		populateTable();
	}

	private void setupListeners() {
	}

	private void setupLayout() {
		setLayout(new BorderLayout());
		add(table, BorderLayout.CENTER);
	}
	
	private void populateTable() {
		// Ten rows with IDs 0 to 9 and text equal to the index. Even rows start checked.
		for(int i=0; i<10; i++) {
			EvoTableColumnized row = new EvoTableColumnized(i, ""+i, new Boolean((i%2==0)));
			table.addRow(row);
		}
	}
	
	public static void main(String[] args) {
		EvoComponentTester.test(new EvoTableEditors());
	}
	
}
