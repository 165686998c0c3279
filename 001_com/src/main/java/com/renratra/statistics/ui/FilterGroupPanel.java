/*
 * Stacks several filter panels and merges their output: their join relations without duplicates,
 * and their filter expressions joined with AND. getQuery then builds a grouped, ordered Select2
 * over every table touched by those relations and by the requested fields, and wraps it with the
 * fields in a ListingQuery. Each child is registered as a controller under its name, and any
 * change in a child calls this group's filterChanged.
 */
package com.renratra.statistics.ui;

import com.renratra.statistics.provider.ListingQuery;
import com.renratra.statistics.provider.TableField;
import com.renratra.statistics.provider.TableRelation;
import com.renratra.swing.layout.TableLayoutUtils;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilterGroupPanel extends AbstractFilterFieldPanel< Map< String, Object > > {

	private static final long serialVersionUID = 1L;

	private final List< AbstractFilterFieldPanel< ? > > filters;
	
	public FilterGroupPanel( String groupName, AbstractFilterFieldPanel<?> ... filters ) {
		super( groupName, false );
		
		this.filters = Arrays.asList( filters );
		
		setupComponents();
		setupLayout();
		setupListeners();
	}
	
	private void setupComponents() {
		for( AbstractFilterFieldPanel<?> f : this.filters ) {
			registerController( f.name, f );
		}
		getComponentsMap().registerControllerListener( new EvoFieldChangedListener() {
			@Override
			public void fieldDataChanged( EvoFieldControllerInterface< ? > sourceController ) {
				FilterGroupPanel.this.filterChanged();
			} } );
		
		if ( name != null ) {
			setLabel( name );
		}
		
	}

	private void setupLayout() {
		
		double[] cols = new double[]{ TableLayout.FILL };
		double[] rows = new double[ this.filters.size() ];
		Arrays.fill( rows, TableLayout.MINIMUM );
		TableLayoutUtils.getInstance().setupLayout( this, cols, rows );
		
		int row = 0;
		for( AbstractFilterFieldPanel< ? > f : this.filters ) {
			
			JPanel cont = new JPanel( new BorderLayout( 0, 0 ) );
			// A child's name is shown as a heading above it only when its showLabel is set.
			if ( f.showLabel ) {
				cont.add( new JLabel( f.name ), BorderLayout.NORTH );
			}
			// Nested groups take the whole row width. Other filters keep their preferred width at
			// the line start, and a transparent pad takes the rest of the row.
			if ( f instanceof FilterGroupPanel ) {
				cont.add( f );
			}
			else {
				cont.add( f, BorderLayout.BEFORE_LINE_BEGINS );
				JPanel pad = new JPanel();
				pad.setOpaque( false );
				cont.add( pad );
			}
			
			cont.setOpaque( false );
			
			TableLayoutUtils.getInstance().add( this, cont, 0, row++ );
			
		}
		
	}

	private void setupListeners() {
		
	}
	
	@Override
	public void filterChanged() {
		
	}

	@Override
	public void fill( Map< String, Object > value ) {
		
	}

	@Override
	public Map< String, Object > save() {
		
		return null;
		
	}

	@Override
	public TableRelation[] getTableRelations() {
		
		List< TableRelation > rels = new LinkedList< TableRelation >();
		
		for ( AbstractFilterFieldPanel< ? > f : this.filters ) {
			TableRelation[] trs = f.getTableRelations();
			if ( trs != null ) {
				for( TableRelation tr : trs ) {
					// TableRelation.equals decides what counts as a duplicate here, so two
					// children that join the same tables on the same fields add only one join.
					if ( !rels.contains( tr ) ) {
						rels.add( tr );
					}
				}
			}
		}
		
		return rels.toArray( new TableRelation[ rels.size() ] );
		
	}


	@Override
	public Expression getExpression() {
		
		Expression result = null;

		for( AbstractFilterFieldPanel< ? > f : this.filters ) {
			
			Expression exp = f.getExpression();
			
			// Null expressions are skipped: with children giving null, e1 and e2 the result is
			// e1.and(e2), and if all are null the group has no filter.
			result = result == null ? exp : exp == null ? result : result.and( exp );

		}

		return result;
		
	}

	public final ListingQuery getQuery( TableField ... fields ) {
		
		TableRelation[] fks = getTableRelations();
		fks = fks == null ? new TableRelation[0] : fks;
		
		Integer[] joinTypes = new Integer[ fks.length ];
		
		Expression[] joinRules = new Expression[ fks.length ];

		List< String > tables = new LinkedList< String >();
		List< String > groupBy = new LinkedList< String >();
		List< String > orderBy = new LinkedList< String >();
		
		for( int i = 0; i < fks.length; i++ ) {
			TableRelation rel = fks[ i ];
			// A relation with no join type defaults to an inner join, and one with no expression
			// joins on fieldFrom equal to fieldTo.
			joinTypes[ i ] = rel.joinType == null ? Select2.JOIN_INNER : rel.joinType;
			Expression x = rel.joinExpression;
			if ( x == null ) {
				x = new Field( rel.fieldFrom ).isEqual( new Field( rel.fieldTo ) );
			}
			joinRules[ i ] = x;
			// Tables are collected without repeats in first-seen order, with relation tables first
			// and then field tables.
			if ( !tables.contains( rel.tableFrom ) ) {
				tables.add( rel.tableFrom );
			}
			if ( !tables.contains( rel.tableTo ) ) {
				tables.add( rel.tableTo );
			}
		}
		
		String[] columns = new String[ fields.length ];
		for( int i = 0; i < columns.length; i++ ) {
			columns[ i ] = fields[ i ].fieldName;
			if ( !tables.contains( fields[ i ].tableName ) ) {
				tables.add( fields[ i ].tableName );
			}
			if ( !fields[ i ].isAggregate ) {
				// Every non-aggregate column is grouped on, so aggregate columns can sit beside
				// plain ones.
				groupBy.add( fields[ i ].fieldName );
			}
			// Rows are ordered by column position, so three fields give order by 1, 2, 3.
			orderBy.add( ( i + 1 ) + "" );
		}
		
		return new ListingQuery(
				new Select2( tables.toArray( new String[ tables.size() ] )
										, joinTypes
										, joinRules
										, columns
										, getExpression()
										, orderBy.toArray( new String[ orderBy.size() ] )
										, groupBy.toArray( new String[ groupBy.size() ] )
										, null
										, null
										)
					, fields );
		
	}
	
}
