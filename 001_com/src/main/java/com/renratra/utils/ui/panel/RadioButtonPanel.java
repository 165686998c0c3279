package com.renratra.utils.ui.panel;

import com.renratra.swing.component.EvoSwingFieldComponent;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.error.ErrorLogger;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Radio buttons laid out with TableLayout inside iPanel, optionally wrapped in a scroll pane. It
 * notifies ListSelectionListeners on user clicks and RadioButtonSelectionChangedListeners on any
 * selection.
 */
public class RadioButtonPanel extends EvoSwingFieldComponent<Integer> implements ActionListener, ItemListener {
	private static final long serialVersionUID 		= 1L;
	
	/** orientation value */
	public static final int ORIENTATION_HORIZONTAL 	= 0;
	/** orientation value */
	public static final int ORIENTATION_VERTICAL 	= 1;
	
	/**
	 * Reported to listeners when no choice is selected; it differs from the initial lastSelected
	 * of -1.
	 */
	private static final int NULL_ID = -2;
	
	/** shown choices */
	private final IDObject[] iData;

	private final JRadioButton[] iRadioButtons;
	private final ButtonGroup group = new ButtonGroup(); 
	
	private final int dataSize;

	private final JRadioButton noneRadioButton;
	/**
	 * Holds every button; setupComponents adds it directly, or as the scroll pane's viewport.
	 */
	private final JPanel iPanel = new JPanel();
	private final int iRows;
	private final int iCols;
	private final int iOrientation;
	private final boolean noneEnabled;
	
	private boolean isEnabled = true;
	private boolean isEditable = true;

	private final List<ListSelectionListener> listeners = new ArrayList<ListSelectionListener>();
	private final List<RadioButtonSelectionChangedListener> itemListeners = 
		new ArrayList<RadioButtonSelectionChangedListener>();
	
	private int lastSelected = -1;
	
	private JScrollPane scrollPane;
	private boolean scrollable = true;

	/**
	 * Constructs a radio button panel with a maximum of one column
	 * @param data the object data
	 */
	public RadioButtonPanel(IDObject[] data) {
		this(data, 0, 1, ORIENTATION_VERTICAL, true, null, true);
	}

	/**
	 * The same as RadioButtonPanel(data, 0, 1, ORIENTATION_VERTICAL, canSelectNone)
	 * @param data the object data
	 * @param canSelectNone true if it has a null selection radioButton
	 */
	public RadioButtonPanel(IDObject[] data, boolean canSelectNone) {
		this(data, 0, 1, ORIENTATION_VERTICAL, canSelectNone, null, true);
	}

	/**
	 * The same as RadioButtonPanel(data, 0, 1, ORIENTATION_VERTICAL, canSelectNone, scrollable)
	 * @param data the object data
	 * @param canSelectNone true if it has a null selection radioButton
	 * @param scrollable if it has scrollbars
	 */
	public RadioButtonPanel(IDObject[] data, boolean canSelectNone, boolean scrollable) {
		this(data, 0, 1, ORIENTATION_VERTICAL, canSelectNone, null, scrollable);
	}

	/**
	 * The same as RadioButtonPanel(data, rows, cols, orientation, canSelectNone, null, true)
	 * @param data the object data
	 * @param rows rows to display
	 * @param cols columns to display
	 * @param orientation ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL
	 * @param canSelectNone true if it has a null selection radioButton
	 */
	public RadioButtonPanel(IDObject[] data, int rows, int cols,
			int orientation, boolean canSelectNone) {
		this(data, rows, cols, orientation, canSelectNone, null, true);
	}

	/**
	 * Creates a radio button panel, with rows mandatory rows and cols mandatory columns.
	 * @param data the object data
	 * @param rows rows to display (mandatory), 0 for not mandatory
	 * @param cols columns to display (mandatory), 0 for not mandatory
	 * @param orientation ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL
	 * @param canSelectNone true if it has a null selection radioButton
	 * @param scrollable if it has scrollbars
	 */
	public RadioButtonPanel(IDObject[] data, int rows, int cols,
			int orientation, boolean canSelectNone, boolean scrollable) {
		this(data, rows, cols, orientation, canSelectNone, null, scrollable);
	}
	
	/**
	 * The same as RadioButtonPanel(data, rows, cols, orientation, canSelectNone, noneText, false)
	 * @param data the object data
	 * @param rows rows to display
	 * @param cols columns to display
	 * @param orientation ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL
	 * @param canSelectNone true if it has a null selection radioButton
	 * @param noneText the text of the null selection radio button, null for Nenhum
	 */
	public RadioButtonPanel(IDObject[] data, int rows, int cols,
			int orientation, boolean canSelectNone, String noneText) {
		this(data, rows, cols, orientation, canSelectNone, noneText, false);
	}

	/**
	 * Creates a radio button panel, with rows mandatory rows and cols mandatory columns.
	 * @param data the object data
	 * @param rows rows to display (mandatory), 0 for not mandatory
	 * @param cols columns to display (mandatory), 0 for not mandatory
	 * @param orientation ORIENTATION_VERTICAL or ORIENTATION_HORIZONTAL
	 * @param canSelectNone true if it has a null selection radioButton
	 * @param noneText the text of the null selection radio button, null for Nenhum
	 * @param scrollable if it has scrollbars
	 */
	public RadioButtonPanel(IDObject[] data, int rows, int cols,
			int orientation, boolean canSelectNone, String noneText, boolean scrollable) {
		this.scrollable = scrollable;
		noneEnabled = canSelectNone;
		if(noneEnabled){
			noneRadioButton = new JRadioButton(noneText == null ? "Nenhum":noneText);
			dataSize = data.length + 1;
			group.add(noneRadioButton);
			noneRadioButton.addActionListener(this);
		}else{
			// before java 6 a hidden button is used to clear the selection
			if(!java6){
				// noneRadioButton is null only when there is no "none" option and java6 is set;
				// every use is guarded by noneEnabled or !java6.
				noneRadioButton = new JRadioButton();
			}else{
				noneRadioButton = null;
			}
			dataSize = data.length;
		}

		iData = data;

		if (rows == 0){
			// Ceiling division. For example, 4 choices plus "none" make 5 cells, and cols 2 gives
			// rows 3. When both are 0, this throws ArithmeticException.
			rows = dataSize/cols + (dataSize % cols != 0 ? 1:0);
		}
		if (cols == 0){
			cols = dataSize/rows + (dataSize % rows != 0 ? 1:0);
		}
		iRows = rows;
		iCols = cols;
		iOrientation = orientation;

		iRadioButtons = new JRadioButton[data.length];

		setupComponents();
	}

	public void addListSelectionListener(ListSelectionListener listener){
		listeners.add(listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener){
		listeners.remove(listener);
	}

	public void addSelectionChangedListener(RadioButtonSelectionChangedListener listener){
		itemListeners.add(listener);
	}

	public void removeItemListener(RadioButtonSelectionChangedListener listener){
		itemListeners.remove(listener);
	}

	private void setupComponents(){
		if(scrollable){
			scrollPane = new JScrollPane();
			scrollPane.setBorder(null);
			// Only vertical scrolling is allowed, so long lists scroll and rows are never cut
			// short horizontally.
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

			scrollPane.setViewportView(iPanel);
		}

		// setup the radio buttons
		for (int n = 0; n < iData.length; ++n){
			iRadioButtons[n] = new JRadioButton(iData[n].toString());
			group.add(iRadioButtons[n]);
			iRadioButtons[n].addActionListener(this);
			iRadioButtons[n].addItemListener(this);
		}

		if (iOrientation == ORIENTATION_HORIZONTAL){
			placeHorizontal();
		} else {
			placeVertical();
		}

		// A 1x1 grid makes the single child (scroll pane or iPanel) fill this component.
		setLayout(new GridLayout(1,1));
		this.getInsets().set(0, 0, 0, 0);
		iPanel.getInsets().set(0, 0, 0, 0);
		iPanel.setBackground(this.getBackground());
		
		add(scrollPane != null ? scrollPane : iPanel);
	}

	private void placeHorizontal(){
		
		// preconfigured table layout
		double[] columns = new double[iData.length + (noneEnabled ? 1 :0)];
		for(int i = 0; i < columns.length; i++){
			columns[i] = TableLayout.MINIMUM;
		}
		double[] rows = new double[iRows];
		for(int i = 0; i < rows.length; i++){
			rows[i] = TableLayout.MINIMUM;
		}

		TableLayout tableLayout = new TableLayout(columns, rows);
		tableLayout.setHGap(3);
		tableLayout.setVGap(0);
		iPanel.setLayout(tableLayout);

		int n = 0;
		for(int r = 0; r < iRows; r++){
			for(int c = 0; c < iCols; c++){
				if(n < iData.length){
					iPanel.add(iRadioButtons[n], new TableLayoutConstraints(c, r));
					n++;
				}
			}
		}
		if(noneEnabled)
			iPanel.add(noneRadioButton, new TableLayoutConstraints(iData.length, 0));
	}

	private void placeVertical(){
		double[] columns = new double[iCols];
		double[] rows = new double[iRows];
		for(int i = 0; i < rows.length; i++){
			rows[i] = TableLayout.MINIMUM;
		}
		for(int i = 0; i < columns.length; i++){
			columns[i] = TableLayout.MINIMUM;
		}
		TableLayout tableLayout = new TableLayout(columns, rows);
		tableLayout.setHGap(0);
		tableLayout.setVGap(3);
		iPanel.setLayout(tableLayout);

		// radio buttons
		for(int n = 0; n < iData.length; n++){
			// This pass stacks everything in column 0. The loop below adds the same components
			// again, and since re-adding a component removes it first, the column-major cells from
			// that loop are the ones that stand.
			iPanel.add(iRadioButtons[n], new TableLayoutConstraints(0, n));
		}
		if(noneEnabled)
			iPanel.add(noneRadioButton, new TableLayoutConstraints(0, iData.length));
		
		for(int r = 0; r < iRows; r++){
			for(int c = 0; c < iCols; c++){
				// Column-major order. With 3 rows and 2 columns, cell (r=1, c=1) holds n = 3*1 + 1
				// = 4.
				int n = iRows * c + r;
				if(n < dataSize){
					// The final cell belongs to the "none" button, which has no entry in
					// iRadioButtons.
					if(n == dataSize - 1 && noneEnabled){
						iPanel.add(noneRadioButton, new TableLayoutConstraints(c, r));
					}else{
						iPanel.add(iRadioButtons[n], new TableLayoutConstraints(c, r));
					}
				}
			}
		}
	}

	public Integer getSelected(){
		for (int n = 0; n < iRadioButtons.length; ++n){
			if (iRadioButtons[n].isSelected()){
				return iData[n].getID();
			}
		}
		return null;
	}

	public void setSelected(Integer selected){
		if(selected != null){
			// Recording the ID here means a later click on that same button fires no
			// ListSelectionListener event.
			lastSelected = selected;
			for (int n = 0; n < iRadioButtons.length; ++n){
				iRadioButtons[n].setSelected(iData[n].getID().equals(selected));
			}
		}else{
			clear();
		}
	}

	@Override
	public void clear(){
		lastSelected = NULL_ID;
		// ButtonGroup.clearSelection exists only from Java 6, so it is called only when java6 is
		// set. The "none" button, if present, is selected afterwards.
		if(java6){
			group.clearSelection();
		}
		if(noneEnabled || !java6){
			noneRadioButton.setSelected(noneEnabled);
		}
	}
	
	public void unselectAll(){
		clear();
		if(noneEnabled)
			noneRadioButton.setSelected(false);
	}

	@Override
	public void setEnabled(boolean enabled){
		// Buttons end up enabled only when both isEnabled and isEditable are true; while the other
		// flag is false, this only records the value.
		isEnabled = enabled;
		if(!isEditable)
			return;
		for (int i = 0; i < iRadioButtons.length; ++i){
			iRadioButtons[i].setEnabled(enabled);
		}
		if(noneEnabled){
			noneRadioButton.setEnabled(enabled);
		}
	}

	public void setEditable(boolean editable){
		isEditable = editable;
		if(!isEnabled)
			return;
		for (int i = 0; i < iRadioButtons.length; ++i){
			iRadioButtons[i].setEnabled(editable);
		}
		if(noneEnabled){
			noneRadioButton.setEnabled(editable);
		}
	}

	@Override
	public void fill(Integer value){
		setSelected(value);
	}

	@Override
	public Integer save(){
		return getSelected();
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Fires only on user clicks and only when the ID changes. The event's indexes carry the
		// ID, or NULL_ID.
		int selected = getSelected() == null ? NULL_ID : getSelected().intValue();
		if(selected != lastSelected){
			lastSelected = selected;
			synchronized(listeners){
				ListSelectionEvent listEvent = new ListSelectionEvent(this, selected, selected, false);
				for(int i = 0; i < listeners.size(); i++){
					(listeners.get(i)).valueChanged(listEvent);
				}
			}
		}
	}
	
	@Override
	public void itemStateChanged(ItemEvent event){
		// Only SELECTED counts, so the DESELECTED event of the previous button does not cause a
		// second call. Unlike actionPerformed, this also runs on programmatic setSelected and has
		// no lastSelected check.
		if(!event.getSource().equals(noneRadioButton) && 
				event.getStateChange() == ItemEvent.SELECTED){
			fireSelectionChangedListeners(getSelected());
		}
	}
	
	private void fireSelectionChangedListeners(Integer id){
		for(RadioButtonSelectionChangedListener listener : itemListeners){
			listener.selectionChanged(id);
		}
	}

	/**
	 * Has no effect when the panel was built without scrolling.
	 */
	public void setVerticalScrollBarPolicy(int policy){
		if(scrollPane != null){
			scrollPane.setVerticalScrollBarPolicy(policy);
		}
	}

	public void setHorizontalScrollBarPolicy(int policy){
		if(scrollPane != null){
			scrollPane.setHorizontalScrollBarPolicy(policy);
		}
	}
	
	@Override
	public void setBackground(Color bg){
		super.setBackground(bg);
		// Swing may call this from the superclass constructor, before iPanel is assigned, hence
		// the null check.
		if(iPanel != null)
			iPanel.setBackground(bg);
	}
	
	@Override
	public boolean isEnabled(){
		// Reports the stored flag, because setEnabled never updates the superclass state.
		return isEnabled;
	}

	// java 6 check:
	private static boolean java6 = false;
	static {
		// Takes the text after the first dot: "1.6" gives 6 and "1.5" gives 5. A value with no
		// dot, such as "11", is parsed whole.
		String vers = System.getProperty("java.specification.version");
		try{
			// A missing or non-numeric property is logged and leaves java6 false.
			int prefixMajorVer =	Integer.parseInt(
											vers.substring(
													vers.indexOf('.') + 1));
			if(prefixMajorVer >= 6){
				java6 = true;
			}
		}catch(Exception ex){
			ErrorLogger.logException(ex);
		}
	}
}
