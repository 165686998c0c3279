/*
 * Presents the rows of a wrapped table model in a sorted order without changing that model. The
 * originalIndexes array maps each shown row to a row of the wrapped model, and getValueAt reads
 * through it. After setTable, each single click on a header cycles that column through ascending,
 * descending and unsorted; the column clicked last sorts first. Every click or change in the
 * wrapped model rebuilds the mapping by snapshotting the sorted columns of each row and sorting
 * those snapshots with the comparator.
 */
package com.renratra.swing.table.model;

import com.renratra.adt.ColumnizedObjectHashmap;
import com.renratra.adt.Pair;
import com.renratra.swing.table.EvoSortableTableHeaderRenderer;
import com.renratra.swing.table.EvoTableHeaderColumnIconed;
import com.renratra.utils.strings.StringPlainer;
import com.renratra.utils.tables.models.AbstractTableModelHandler;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

@Deprecated
public class EvoSortableTableModel extends AbstractTableModelHandler<TableModel> {

	/**
	 * Sort state of one column: toString gives a sign, and iconPath names an icon resource under
	 * ICON_BASE.
	 */
	private enum SORT_TYPE {
		
		ASCENDING("+", ICON_BASE + "ascending.png"),
		
		DESCENDING("-", ICON_BASE + "descending.png"),
		
		UNSORTED("", ICON_BASE + "unsorted.png");
		
		private final String toString;
		
		private final String iconPath;
		
		private SORT_TYPE(String aToString, String anIconPath){
			
			toString = aToString;
			
			iconPath = anIconPath;
			
		}
		
		@Override
		public String toString(){
			
			return toString;
			
		}
		
		public String getIconPath(){
			
			return iconPath;
			
		}
		
	}
	
	private static final long serialVersionUID = 1L;

	/**
	 * Base directory of icons
	 */
	private static final String ICON_BASE = "com/renratra/swing/table/icons/";
	
	/**
	 * Shared by every instance; orders strings by Portuguese (Portugal) collation rules.
	 */
	private static Collator localeOrderer = Collator.getInstance(new Locale("pt", "PT"));
	
	/**
	 * Index is the shown row, value the wrapped model row; after a sort giving [2, 0, 1], shown
	 * row 0 reads model row 2.
	 */
	private int originalIndexes[];
	
	/**
	 * Keyed by model column index; a column clicked to UNSORTED keeps its entry here but leaves
	 * sortPriority.
	 */
	private final Map<Integer, SORT_TYPE> sortingColumns = new HashMap<Integer, EvoSortableTableModel.SORT_TYPE>();
	
	/**
	 * The head is the most recently sorted column; each later column only breaks ties of the
	 * earlier ones.
	 */
	private final List<Integer> sortPriority = new LinkedList<Integer>();
	
	private JTable table = null;
	
	/**
	 * Walks sortPriority and returns the first non-zero cell comparison, or 0 when all are equal
	 * or no column is sorted.
	 */
	private final Comparator<ColumnizedObjectHashmap<Integer, Integer>> comparator = new Comparator<ColumnizedObjectHashmap<Integer,Integer>>() {
		
		@Override
		public int compare(ColumnizedObjectHashmap<Integer, Integer> aRow1,
				ColumnizedObjectHashmap<Integer, Integer> aRow2) {
			
			int result = 0;
			
			for (Integer col : sortPriority) {
				
				Object value1 = aRow1.getValue(col);
				Object value2 = aRow2.getValue(col);
				
				result = compareCells(value1, value2, sortingColumns.get(col));
				
				if (result != 0){
					
					break;
					
				}
				
			}
			
			return result;
			
		}
	};
	
	private final MouseAdapter mouseAdapter = new MouseAdapter() {
		
		@Override
		public void mouseClicked(MouseEvent e) {
			
			// The second click of a double-click reports a count of two and leaves the sort
			// unchanged.
			if (e.getClickCount() == 1){
				
				// Converting to the model index keeps the right key when the user has reordered
				// the view columns.
				int columnIndex = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
				
				if (columnIndex > -1){
					
					SORT_TYPE type = sortingColumns.get(columnIndex);
					
					if (type == null){
						
						type = SORT_TYPE.ASCENDING;
						
					} else {
						
						switch (type){
							case ASCENDING:
								
								type = SORT_TYPE.DESCENDING;
								
								break;
								
							case DESCENDING:
								
								type = SORT_TYPE.UNSORTED;
								
								break;
								
							case UNSORTED:
								
								type = SORT_TYPE.ASCENDING;
								
								break;
						}
						
					}
					
					selectColumn(columnIndex, type);
					
					sort();
					
					// Rebuilds every header value so each column shows the icon of its new sort
					// state.
					for (int n = 0; n < table.getColumnModel().getColumnCount(); n++){
						TableColumn tColumn = table.getColumnModel().getColumn(n);
						tColumn.setHeaderValue(getValueForColumn(tColumn.getModelIndex()));
					}
					
					fireTableDataChanged();
					
				}
				
			}
		}
		
	};
	
	public EvoSortableTableModel(TableModel aModel){
		super(aModel);
		
		clearSort();
		
	}
	
	@Override
	public void setModel(TableModel newModel) {
		
		super.setModel(newModel);
		
		clearSort();
		
		// Reinstalls the header renderers and listener for the new model's columns on the same
		// table.
		if (table != null){
			
			setTable(table);
			
		}
		
	}
	
	private void clearSort(){
		
		sortingColumns.clear();
		
		sortPriority.clear();
		
		int rowCount = getModel().getRowCount();
		
		originalIndexes = new int[rowCount];

		for (int row = 0; row < rowCount; row++){
			
			originalIndexes[row] = row;
			
		}
		
	}
	
	/**
	 * Selects a column to be sorted and sets its sort type
	 * 
	 * @param columnIndex
	 * @param type
	 */
	private void selectColumn(Integer columnIndex, SORT_TYPE type){
		
		sortingColumns.put(columnIndex, type);
		
		if (sortPriority.contains(columnIndex)){
			
			sortPriority.remove(columnIndex);
			
		}
		
		if (!type.equals(SORT_TYPE.UNSORTED)){
			
			// Inserting at the head gives the latest click top priority: sorting column 3 and then
			// column 1 yields [1, 3].
			sortPriority.add(0, columnIndex);
			
		}
		
	}
	
	/**
	 * Sorts the rows
	 */
	private void sort(){
		
		List<ColumnizedObjectHashmap<Integer,Integer>> rows = getRowsToSort();
		
		// Resized to the current row count, since the wrapped model may have gained or lost rows.
		originalIndexes = new int[rows.size()];
		
		Collections.sort(rows, comparator);
		
		int i = 0;
		
		for (ColumnizedObjectHashmap<Integer, Integer> row : rows) {
			
			originalIndexes[i++] = row.getIdObject();
			
		}
		
		// Calls the handler's own tableChanged; the override below would run sort again.
		super.tableChanged(new TableModelEvent(this));
		
	}
	
	private int compareCells(Object value1, Object value2, SORT_TYPE type){
		
		int result = 0;
		
		// Columns without a state, or with UNSORTED, compare as equal, so the next column in
		// priority decides.
		if (type != null && !SORT_TYPE.UNSORTED.equals(type)){
			
			if (SORT_TYPE.DESCENDING.equals(type)){
				
				// Swapping the operands turns the ascending rules below into descending ones.
				Object temp = value1;
				value1 = value2;
				value2 = temp;
				
			}
			
			// Nulls go after values when ascending; with the swap, descending puts them first,
			// e.g. (null, "a") gives 1 ascending and -1 descending.
			result = (value1 == null ? (value2 == null ? 0 : 1) : (value2 == null ? -1 : 0));
			
			if (result == 0 && value1 != null && value2 != null){
				
				if (value1 instanceof String){
					
					// Both sides are run through StringPlainer and then collated; value2 must also
					// be a String here.
					result = localeOrderer.compare(StringPlainer.convertString((String) value1), StringPlainer.convertString((String) value2));
						
				} else if (value1 instanceof Comparable){
					
					result = ((Comparable<Object>) value1).compareTo(value2);
					
				} else {
					
					// Values that are not Comparable are compared by their text, with ASCENDING
					// because any swap has already been done.
					result = compareCells(value1.toString(), value2.toString(), SORT_TYPE.ASCENDING);
					
				}
				
			}
				
		}
		
		return result;
		
	}

	private List<ColumnizedObjectHashmap<Integer, Integer>> getRowsToSort() {

		List<ColumnizedObjectHashmap<Integer, Integer>> result = new LinkedList<ColumnizedObjectHashmap<Integer,Integer>>();
		
		for (int row = 0; row < super.getRowCount(); row++){
			
			// The snapshot holds only the sorted columns, keyed by column, with the model row kept
			// as the id.
			Pair[] rowTuple = new Pair[sortPriority.size()];
			
			int at = 0;
			
			for (Integer col : sortPriority) {
				
				rowTuple[at++] = new Pair<Integer, Object>(col, super.getValueAt(row, col));
				
			}
			
			result.add(new ColumnizedObjectHashmap<Integer, Integer>(row, rowTuple));
			
		}
		
		return result;
		
	}
	
	@Override
	public void tableChanged(TableModelEvent e) {

		// Any change in the wrapped model re-sorts with the current priorities.
		sort();
		
	}

	@Override
	public Object getValueAt(int aRow, int aColumn) {
		
		// aRow is a shown row; it is mapped to the wrapped model row before reading.
		return getModel().getValueAt(originalIndexes[aRow], aColumn);
		
	}
	
	public void setTable(JTable newTable) {
		
		fireTableStructureChanged();
		
		if (table != null){
			
			// Moves the header listener off the old table, so clicks on it no longer change the
			// sort.
			table.getTableHeader().removeMouseListener(mouseAdapter);
			
		}
		
		newTable.setAutoCreateColumnsFromModel(true);
		
		for (int n = 0; n < newTable.getColumnModel().getColumnCount(); n++){
			
			TableColumn tColumn = newTable.getColumnModel().getColumn(n);
			
			// Wraps the column's own header renderer, or the header's default, so the icon
			// renderer decorates it.
			tColumn.setHeaderRenderer(new EvoSortableTableHeaderRenderer(tColumn.getHeaderRenderer() == null ? newTable.getTableHeader().getDefaultRenderer() : tColumn.getHeaderRenderer()));
			tColumn.setHeaderValue(getValueForColumn(n));
			
			if (table != null){
				
				// Carries over the cell renderer from the old table's column at the same position.
				TableColumn oldColumn = table.getColumnModel().getColumn(n);
				tColumn.setCellRenderer(oldColumn.getCellRenderer());
				
			}
			
		}
		
		newTable.getTableHeader().addMouseListener(mouseAdapter);
		
		table = newTable;
		
	}
	
	private EvoTableHeaderColumnIconed getValueForColumn(int n){
		
		EvoTableHeaderColumnIconed result = null;
		
		String iconPath = null;
		
		SORT_TYPE type = sortingColumns.get(n);
		
		// A column that was never clicked shows the unsorted icon.
		iconPath = (type == null ? SORT_TYPE.UNSORTED.getIconPath() : type.getIconPath());
		
		result = new EvoTableHeaderColumnIconed(getColumnName(n), iconPath);
		
		return result;
		
	}

	/**
	 * Maps a shown row, such as a selected one, back to its row in the wrapped model.
	 */
	public int translateRow(int tableIndex){
		
		return originalIndexes[tableIndex];
		
	}
	
}
