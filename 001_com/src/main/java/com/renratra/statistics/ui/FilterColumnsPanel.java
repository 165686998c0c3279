/*
 * Shows one check box per available field in a scrolling single-column list and tracks which
 * fields are ticked. The box listeners change the selected list in place, fill replaces it, and
 * save reads it back in the order of the full field array.
 */
package com.renratra.statistics.ui;

import com.renratra.statistics.provider.TableField;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.swing.panel.EvoControllablePanel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FilterColumnsPanel extends EvoControllablePanel< List< TableField > > {

	private static final long serialVersionUID = 1L;

	private final JPanel contents = new JPanel();
	
	private final JScrollPane scroll = new JScrollPane( this.contents );
	
	private List< TableField > selected;
	
	private final TableField[] all;
	
	public FilterColumnsPanel( List< TableField > preSelected, TableField ... allFields ) {
		super( new BorderLayout() );
		
		this.all = allFields;
		// The given list itself is kept, and the check boxes add to it or remove from it, so the
		// caller's list changes along with the panel.
		this.selected = preSelected == null ? new LinkedList< TableField >() : preSelected;
		
		double[] cols = new double[]{ TableLayout.MINIMUM };
		// There is one MINIMUM row per field, so each box takes only its preferred height.
		double[] rows = new double[ allFields.length ];
		Arrays.fill( rows, TableLayout.MINIMUM );
		TableLayoutUtils.getInstance().setupLayout( contents, cols, rows );
		
		for( int i = 0; i < allFields.length ; i++ ) {
			final TableField field = allFields[ i ];
			
			JCheckBox cb = new JCheckBox( allFields[ i ].fieldDescription );
			if ( this.selected.contains( field ) ) {
				cb.setSelected( true );
			}
			cb.addItemListener( new ItemListener() {
				@Override
				public void itemStateChanged( ItemEvent e ) {
					// The contains check stops a field from being added twice.
					if ( ItemEvent.SELECTED == e.getStateChange() ) {
						if ( !FilterColumnsPanel.this.selected.contains( field ) ) {
							FilterColumnsPanel.this.selected.add( field );
						}
					}
					else {
						FilterColumnsPanel.this.selected.remove( field );
					}
				}});
			
			TableLayoutUtils.getInstance().add( this.contents, cb, 0, i );
			
		}
		
		add( scroll );
		
	}
	
	@Override
	public void fill( List< TableField > selected ) {
		this.selected = selected == null ? new LinkedList< TableField >() : selected;
		int i = 0;
		// The boxes were added in the order of all, so the counter, which advances only on check
		// boxes, maps each box back to its field.
		for( Component c : this.contents.getComponents() ) {
			if ( c instanceof JCheckBox ) {
				( ( JCheckBox ) c ).setSelected( this.selected.contains( this.all[ i++ ] ) );
			}
		}
	}

	@Override
	public List< TableField > save() {
		List< TableField > result = new LinkedList< TableField >();
		// For example, with all = {A, B, C} and B then A ticked, the result is [A, B].
		for( TableField f : this.all ) {
			if ( this.selected.contains( f ) ) {
				result.add( f );
			}
		}
		return result;
	}

}
