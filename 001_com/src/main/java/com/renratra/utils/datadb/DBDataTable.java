/*
 * Describes one database table: its name, its columns, the columns that point to parent ("super")
 * tables, and its own ID column. Each list has a load view and a save view, chosen by operation
 * code 0 or 1; any other code returns null. Load column names are qualified as "table.column",
 * while save names stay bare. Parents are linked after construction with setSuperTable, and
 * disableField drops columns from one view. The insert, update and delete flags start true and can
 * only be switched off.
 */
package com.renratra.utils.datadb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBDataTable
{
	private final String NAME;
	
	private final String[] FIELDS;
	
	private String[] LOAD_FIELDS;
	
	private String[] SAVE_FIELDS;
	
	private final String[] SUPER_IDS;

	private String[] LOAD_SUPER_IDS;

	private String[] SAVE_SUPER_IDS;
	
	private final DBDataTable[] SUPER_TABLES;
	
	private final Map< Object, Object > SUPER_TABLES_FIELD_HASH;
	
	private DBDataTable[] LOAD_SUPER_TABLES;
	
	private DBDataTable[] SAVE_SUPER_TABLES;
	
	/**
	 * Maps a parent table's name to the column on this table that holds the parent's ID.
	 * SUPER_TABLES_FIELD_HASH maps the same name to the matching column on the parent.
	 */
	private final Map< Object, Object > SUPER_HASH = new HashMap<Object, Object>();
	
	private final String ID;
	
	private final String IDField;
	
	private boolean allowInsert = true;
	
	private boolean allowUpdate = true;
	
	private boolean allowDelete = true;
	
	public DBDataTable( String name, String[] fields,
		String[] superIDFields, String ID )
	{
		NAME = name;
		
		IDField = ID;
		
		if( fields == null )
		{
			fields = new String[ 0 ];
		}
		
		// FIELDS and LOAD_FIELDS share the caller's array, and the loop below rewrites it in
		// place. SAVE_FIELDS is cloned first, so for table "user" with {"id","name"} loads see
		// {"user.id","user.name"} and saves keep {"id","name"}.
		FIELDS = fields;
		
		LOAD_FIELDS = FIELDS;
		
		SAVE_FIELDS = FIELDS.clone();
		
		for( int n = 0; n < FIELDS.length; n++ )
		{
			FIELDS[ n ] = new StringBuilder( String.valueOf( NAME ) )
				.append( "." ).append( FIELDS[ n ] ).toString();
		}
		
		if( superIDFields == null )
		{
			superIDFields = new String[ 0 ];
		}
		
		SUPER_IDS = superIDFields;
		
		LOAD_SUPER_IDS = SUPER_IDS;
		
		SAVE_SUPER_IDS = SUPER_IDS;
		
		// The slots line up with SUPER_IDS and stay null until setSuperTable fills them.
		SUPER_TABLES = new DBDataTable[ SUPER_IDS.length ];
		
		SUPER_TABLES_FIELD_HASH = new HashMap< Object, Object >();
		
		LOAD_SUPER_TABLES = SUPER_TABLES;
		
		SAVE_SUPER_TABLES = SUPER_TABLES;
		
		// ID holds the qualified form, such as "user.id"; IDField keeps the bare name that was
		// passed in.
		this.ID = ( ID == null ) ? null : new StringBuilder( String.valueOf( NAME ) )
			.append( "." ).append( ID ).toString();
	}
	
	public void setSuperTable( String fieldOnMe, DBDataTable superTable )
	{
		// The parent's column defaults to the parent's qualified ID, or to this table's column
		// name when the parent has no ID.
		String fieldOnSuper = superTable.getIDField();
		
		if( fieldOnSuper == null )
		{
			fieldOnSuper = fieldOnMe;
		}
		
		setSuperTable( fieldOnMe, superTable, fieldOnSuper );
	}
	
	public void setSuperTable( String fieldOnMe, DBDataTable superTable,
		String fieldOnSuper )
	{
		// fieldOnMe must match one of the bare super ID names given to the constructor, or the
		// loop ends at the exception. Both maps are keyed by the parent's name, so linking the
		// same parent again replaces the earlier entry.
		for( int n = 0; n < SUPER_IDS.length; n++ )
		{
			if( SUPER_IDS[ n ].equals( fieldOnMe ) )
			{
				SUPER_TABLES[ n ] = superTable;
				
				SUPER_TABLES_FIELD_HASH.put( superTable
					.getName(), fieldOnSuper );
				
				SUPER_HASH.put( superTable.getName(), fieldOnMe );
				
				return;
			}
		}
		
		throw new RuntimeException( new StringBuilder( "SuperIDField " )
			.append( fieldOnMe ).append( " doesn't exist in table " )
			.append( NAME ).toString() );
	}
	
	public void disableField( int operation, String field )
	{
		if( operation == 0 )
		{
			// Load fields are qualified, so the name is prefixed to match them; super IDs are
			// matched by the bare name. New arrays replace the views, so the shared FIELDS array
			// is left unchanged.
			String bareField = field;
			
			field = new StringBuilder( String.valueOf( NAME ) ).append( "." )
				.append( field ).toString();
			
			
			List< Object > fields = new ArrayList< Object >
				( Arrays.asList( LOAD_FIELDS ) );
			
			fields.remove( field );
			
			// toArray allocates a fresh array when the one passed in is too small for the list, so
			// the length given here only sizes a hint.
			LOAD_FIELDS = fields.toArray( new String[ LOAD_FIELDS.length - 1 ] );
			
			fields = new ArrayList< Object >
				( Arrays.asList( LOAD_SUPER_IDS ) );
			
			fields.remove( bareField );
			
			LOAD_SUPER_IDS = fields.toArray( new String[ 
			    	LOAD_SUPER_IDS.length == 0 ? 0 : LOAD_SUPER_IDS.length - 1 ] );
			
			List< Object > tables = new ArrayList< Object >
				( Arrays.asList( LOAD_SUPER_TABLES ) );
			
			tables.remove( field );
			
			LOAD_SUPER_TABLES = tables.toArray( new DBDataTable[ 
			    	LOAD_SUPER_TABLES.length == 0 ? 0 : LOAD_SUPER_TABLES.length - 1 ] );
		}
		
		if( operation == 1 )
		{
			// Save names are bare, so the field is matched exactly as given.
			List< Object > fields = new ArrayList< Object >
				( Arrays.asList( SAVE_FIELDS ) );
			
			fields.remove( field );
			
			SAVE_FIELDS = fields.toArray( new String[ 
			    	SAVE_FIELDS.length == 0 ? 0 : SAVE_FIELDS.length - 1 ] );
			
			fields = new ArrayList< Object >( Arrays.asList( SAVE_SUPER_IDS ) );
			
			fields.remove( field );
			
			SAVE_SUPER_IDS = fields.toArray( new String[ 
			    	SAVE_SUPER_IDS.length == 0 ? 0 : SAVE_SUPER_IDS.length - 1 ] );
			
			List< Object > tables = new ArrayList< Object >
				( Arrays.asList( SAVE_SUPER_TABLES ) );
			
			tables.remove( field );
			
			SAVE_SUPER_TABLES = tables.toArray( new DBDataTable[ 
			    	SAVE_SUPER_TABLES.length == 0 ? 0 : SAVE_SUPER_TABLES.length - 1 ] );
		}
	}
	
	protected String getSuperFieldFromSuper( String tableName )
	{
		return ( String ) SUPER_HASH.get( tableName );
	}
	
	protected String getFieldOnSuper( String tableName )
	{
		return ( String ) SUPER_TABLES_FIELD_HASH.get( tableName );
	}

	public DBDataTable[] getSuperTables( int operation )
	{
		if( operation == 0 )
		{
			return LOAD_SUPER_TABLES;
		}
		else if( operation == 1 )
		{
			return SAVE_SUPER_TABLES;
		}
		
		return null;
	}
	
	public String getName()
	{
		return NAME;
	}
	
	public String[] getFields( int operation )
	{
		if( operation == 0 )
		{
			return LOAD_FIELDS;
		}
		else if( operation == 1 )
		{
			return SAVE_FIELDS;
		}
		
		return null;
	}
	
	public String[] getSuperIDFields( int operation )
	{
		if( operation == 0 )
		{
			return LOAD_SUPER_IDS;
		}
		else if( operation == 1 )
		{
			return SAVE_SUPER_IDS;
		}
		
		return null;
	}
	
	public String getIDField()
	{
		return ID;
	}
	
	/**
	 * For load, this returns the qualified ID only while it is still a load field. For save, it
	 * returns the bare IDField while updates are allowed; otherwise it returns the qualified ID if
	 * the bare name is still a save field.
	 */
	public String getIDField( int op )
	{
		if( op == 0 )
		{
			return Arrays.asList( LOAD_FIELDS ).contains( ID ) ? ID : null;
		}
		else if( op == 1 )
		{
			if( canUpdate() )
			{
				return IDField;
			}
			
			return Arrays.asList( SAVE_FIELDS ).contains( IDField ) ? ID : null;
		}
		
		return null;
	}
	
	public void disableInsert()
	{
		allowInsert = false;
	}
	
	public boolean canInsert()
	{
		return allowInsert;
	}
	
	public void disableUpdate()
	{
		allowUpdate = false;
	}
	
	public boolean canUpdate()
	{
		return allowUpdate;
	}
	
	public void disableDelete()
	{
		allowDelete = false;
	}
	
	public boolean canDelete()
	{
		return allowDelete;
	}
	
	@Override
	public String toString()
	{
		return NAME;
	}
}
