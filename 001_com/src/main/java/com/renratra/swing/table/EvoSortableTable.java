/*
 * Shows a table in a panel with up and down arrow buttons that move the selected row one place
 * within its model. Both constructors build the table first, then lay out the components, then
 * attach the listeners, because the listeners need the buttons created during layout. Each move
 * removes the row and reinserts it at the neighbouring index. It then fires a CHANGE_ORDER
 * property change carrying the old and new indices, and reselects the moved row.
 */
package com.renratra.swing.table;

import com.renratra.utils.images.ImageIconLoader;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.tables.SimpleTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class EvoSortableTable<ROW_CLASS>  extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The alignment constants end in a comma so they can be prefixed to further MigLayout
	 * constraints, e.g. CENTER plus "split 2" gives "align center,split 2".
	 */
	public static final String CENTER="align center,";
	public static final String LEFT = "align left,";
	public static final String RIGHT = "align right,";
	
	/**
	 * Property name fired by both move buttons; listeners get the row's previous index as the old
	 * value and its new index as the new value.
	 */
	public static final String CHANGE_ORDER="change_order";

	private SimpleTable<ROW_CLASS> table;
	private JButton up;
	private JButton down;
	
	private String title;
	
	public EvoSortableTable(String[] colNames, String title) {
		table = new SimpleTable<ROW_CLASS>(colNames);
		this.title=title;
		setupComponents(CENTER);
		setupListeners();
	}
	
	public EvoSortableTable(VectorTableModel<ROW_CLASS> vectorModel, String title, String align) {
		table = new SimpleTable<ROW_CLASS>(vectorModel);
		this.title=title;
		setupComponents(align);
		setupListeners();
	}


	
	private void setupComponents(String align) {
		table.setPreferredSize(new Dimension(400,200));
		try {
		up = new JButton(ImageIconLoader.loadImageIcon("images/16/arrow_up_green.png"));
		down = new JButton(ImageIconLoader.loadImageIcon("images/16/arrow_down_green.png"));
		} catch (Exception e) {
			DialogException.showException(e);
		}
		// One growing column; the table sits in the first row, the two buttons share the second,
		// and the third row fills and grows.
		MigLayout layout = new MigLayout("fill, wrap","[grow 100]","[][][fill, grow 100]");
		setLayout(layout);
		if (title !=null) {
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),title));
		}
		add(table,"growx 100, wrap");
		add(up,align+"split 2");
		add(down,"wrap");
		
	}
	
	private void setupListeners() {
	
		
		up.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				int rowIdx = table.getTable().getSelectedRow();
				// Row 0 and a negative index (no selection) cannot move up; e.g. selected row 3 is
				// taken out and reinserted at index 2.
				if (rowIdx >0) {
				int newIdx = rowIdx-1;
				ROW_CLASS row = table.getModel().getRowAt(rowIdx);
				table.getModel().removeRowAt(rowIdx);
				table.getModel().insertRowAt(row, newIdx);
				firePropertyChange(CHANGE_ORDER, rowIdx, newIdx);
				// Reselecting keeps the moved row highlighted, so repeated clicks keep moving the
				// same row.
				table.getTable().setRowSelectionInterval(newIdx, newIdx);
				}
				
			}
		});
		
		down.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				int rowIdx = table.getTable().getSelectedRow();
				// The last row cannot move down: with 5 rows, only indices 0 to 3 pass this check.
				if (rowIdx >= 0 && (rowIdx < (table.getTable().getRowCount()-1))) {
					int newIdx = rowIdx+1;
					ROW_CLASS row = table.getModel().getRowAt(rowIdx);
					table.getModel().removeRowAt(rowIdx);
					table.getModel().insertRowAt(row, newIdx);
					firePropertyChange(CHANGE_ORDER, rowIdx, newIdx);
					table.getTable().setRowSelectionInterval(newIdx, newIdx);
					}
				
			}
		});
		
	}

	
	public BaseTable getTable() {
		return table.getTable();
	}
	public VectorTableModel<ROW_CLASS> getModel() {
		return table.getModel();
	}
	
	
	public void addRowToModel(Vector<ROW_CLASS> data) {
		table.getModel().addRow(data);
	}
	
	public void addDataToModel(List<ROW_CLASS> data) {
		table.getModel().setValues(data);
	}

	public void removeRowFromMode(int idx) {
		table.getModel().removeRow(idx);
	}
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.add(new EvoSortableTable(new String[]{"1","2","3"},null));
		frame.pack();
		frame.setVisible(true);
		
	}
	
}
