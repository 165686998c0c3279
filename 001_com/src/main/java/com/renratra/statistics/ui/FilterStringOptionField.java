/*
 * Offers an editable combo of option names as a string filter. It keeps a map from each option's
 * toString text to its ID, so the chosen text can be turned back into an ID. It adds no table
 * joins, and each change in the combo calls filterChanged.
 */
package com.renratra.statistics.ui;

import com.renratra.statistics.provider.TableRelation;
import com.renratra.swing.combobox.EvoCombo;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.data.IDObject;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class FilterStringOptionField extends AbstractFilterFieldPanel< String > {

	private static final long serialVersionUID = 1L;
	
	private final Map< String, Integer > ids = new HashMap< String, Integer >();
	
	private final EvoCombo< String > fieldOption = new EvoCombo< String >();
	
	public FilterStringOptionField( String filterName ) {
		super( filterName );
		setupComponents();
		setupLayout();
		setupListeners();
	}

	public void setOptions( List< ? extends IDObject > options ) {
		
		fieldOption.clearValues();
		
		if ( options == null ) {
			return;
		}
		
		List< String > values = new LinkedList< String >();
		for( IDObject o : options ) {
			// Options with the same text share one key, so the last one's ID wins.
			ids.put( o.toString(), o.getID() );
			values.add( o.toString() );
		}
		fieldOption.setValues( values );
		
	}
	
	private void setupComponents() {
		
		// The combo is editable, so the user can type a value as well as pick one.
		fieldOption.setEditable( true );
		registerController( name, fieldOption );
		
	}
	
	private void setupLayout() {
		
		setLayout( new BorderLayout( 5, 5 ) );
		
		add( fieldOption );
		
	}
	
	@Override
	public void filterChanged() {
		
	}

	@Override
	public TableRelation[] getTableRelations() {
		return null;
	}
	
	public Integer getSelectedID() {
		// The lookup goes by the combo's text, so a typed value that matches no option name gives
		// null.
		return ids.get( save() );
	}
	
	private void setupListeners() {
		fieldOption.registerControllerListener( new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged( EvoFieldControllerInterface< ? > sourceController ) {
				FilterStringOptionField.this.filterChanged();
			}
		} );
	}

	@Override
	public void fill( String value ) {
		fieldOption.fill( value );
	}

	@Override
	public String save() {
		return fieldOption.save();
	}
	
}
