/*
 * Frame that shows an EvoTable of ten generated rows inside a tab, under a title label. The table
 * gets two actions: a PDF export and a test action that is enabled only when more than one row is
 * selected. Row text is random, so each run differs. The constructor's call order matters, because
 * the table field stays null until setupComponents runs.
 */
package com.renratra.tests.swing.table;

import com.renratra.swing.frame.EvoFrame;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.swing.table.EvoTable;
import com.renratra.swing.table.EvoTableAction;
import com.renratra.swing.table.EvoTableAdapter;
import com.renratra.swing.table.EvoTableExporter;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public class EvoTableTester extends EvoFrame {

	private static final long serialVersionUID = 1L;
	
	private static class EvoTableColumnized extends ColumnizedObjectArray {
		public static final String[] COLUMNS = new String[] {"ID","String","Boolean"};
		
		/**
		 * The array passed up holds rowID twice, then the text and the flag; toString reads them
		 * back through getID and getValue.
		 */
		public EvoTableColumnized(Integer rowID, String rowText, boolean bool) {
			super(new Object[] {rowID, rowID, rowText, bool}, true);
		}

		public String toString() {
			return "["+"("+getID()+") "+getValue(0)+" - "+getValue(1)+" - "+getValue(2)+" ]";
		}
	}

	private final EvoPanel panel = new EvoPanel(new BorderLayout());
	private final JTabbedPane tabPanel = new JTabbedPane();
	private EvoTable<EvoTableColumnized> table;
	
	/**
	 * The listener reads table only when the action fires, which is after the constructor has
	 * assigned it, so building this field before the table exists is fine.
	 */
	private final EvoTableAction<EvoTableColumnized> actionExport = new EvoTableAction<EvoTableColumnized>("PDF", null, null, new ActionListener() {
		// do action
		public void actionPerformed(ActionEvent e) {
			table.export(EvoTableExporter.EXPORT.PDF, true);
		}});
	
	/**
	 * setupComponents must come before setupLayout and populateTable, since both use the table it
	 * creates.
	 */
	public EvoTableTester() {
		setSize(600,480);
		setTitle("Test");
		setDefaultCloseOperation(EvoFrame.EXIT_ON_CLOSE);
		setupComponents();
		setupLayout();
		centerLater();
		populateTable();
	}
	
	private void setupComponents() {
		table = new EvoTable<EvoTableColumnized>(new VectorTableModel(EvoTableColumnized.COLUMNS), new EvoTableAdapter<EvoTableColumnized>() {
			
		},true, true);
		table.setBorder(BorderFactory.createTitledBorder("Table Listing"));
		EvoTableAction<EvoTableColumnized> tableAction2 = new EvoTableAction<EvoTableColumnized>("Action Name 2", null, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println("\nAction Listener 2!");
			}});
		// This action is greyed out unless two or more rows are selected.
		tableAction2.setEnablePolicy(EvoTableAction.ENABLE_POLICY.MORE_THAN_ONE_SELECTED_ROWS);
		table.addAction(actionExport);
		table.addAction(tableAction2);
		table.setShowActions(true);
		table.setShowContextMenu(true);
		// Columns 0 (ID) and 2 (Boolean) are pinned to 50 pixels, leaving the String column the
		// rest of the width.
		table.fixColumnWidth(0, 50);
		table.fixColumnWidth(2, 50);
	}
	
	private void setupLayout() {
		panel.add(table);
		tabPanel.add("Table", panel);

		// One column that fills the width and two rows: the label row takes its minimum height and
		// the tab pane fills the remainder.
		double size[][] = {{TableLayout.FILL}, {TableLayout.MINIMUM, TableLayout.FILL}};

		TableLayout thisLayout = new TableLayout(size);
		setLayout(thisLayout);
		add(new JLabel("Table Tester"), new TableLayoutConstraints(0, 0, 0,
				0));
		add(tabPanel, new TableLayoutConstraints(0, 1, 0, 1));
	}
	
	/**
	 * Each row's text joins 0 to 9 random 15-character pieces, so it is 0 to 135 characters long;
	 * for example, lines = 3 gives 45 characters. Even indices get true, and all rows go to the
	 * table in one setValues call.
	 */
	private void populateTable() {
		final int MAX_ROWS = 10;
		List<EvoTableColumnized> listRows = new LinkedList<EvoTableColumnized>();
		Random r = new Random(System.currentTimeMillis());
		for(int i=0; i<MAX_ROWS; i++) {
			String string = "";
			int lines = r.nextInt(10);
			for(int l=0; l<lines; l++) string += createRandomString(l);
			EvoTableColumnized col = new EvoTableColumnized(i, string, (i%2==0));
			listRows.add(col);
		}
		table.setValues(listRows);
	}
	
	/**
	 * Cria uma string aleatoria com 15 caracteres.
	 * 
	 * @param numberOfLines
	 * @return Conteudo aleatorio.
	 */
	private String createRandomString(int numberOfLines){
	    String random = "";
	    Random rn = new Random();
	    String ALL_CHARS = "abc def ghi jkl mno pqr stu vwx yz 123 456 789 0 ";
	    final int MAX_CHARS = 15;
	    for(int i=0; i<MAX_CHARS; i++) {
	    	int randomPos = rn.nextInt(ALL_CHARS.length());
	    	random += ALL_CHARS.charAt(randomPos);
	    }
	    return random;
	}
	
	public static void main(String[] args) {
		EvoTableTester f = new EvoTableTester();
		f.setVisible(true);
	}
	
}
