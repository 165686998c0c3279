/*
 * Holds one record spread over one or more tables, with TABLES[0] as the main table, and keeps its
 * values in iData keyed by field name. The state becomes CLEAN after load or setDBData, DIRTY when
 * fields change, CLEAN again after save, and DELETED after delete. The database work itself is
 * passed to the DBDataProvider. Parents added with addSuper are saved before this object so their
 * IDs can be copied in, and children registered through addSub are deleted before it.
 */
package com.renratra.utils.datadb;

import com.renratra.utils.error.ErrorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDBObject implements DBObject
{
	public static final int NOT_LOADED = 0;
	
	public static final int CLEAN = 1;
	
	public static final int DIRTY = 2;
	
	public static final int DELETED = 3;
	
	private final String[] PROPERTIES;
	
	private final DBDataTable[] TABLES;
	
	private DBDataTable[] LOAD_TABLES;
	
	private DBDataTable[] SAVE_TABLES;
	
	private final HashMap< String, Object > TABLES_HASH =
		new HashMap< String, Object >();
	
	private final String[] TABLES_NAME;
	
	private String[] LOAD_TABLES_NAME;
	
	private String[] SAVE_TABLES_NAME;
	
	/**
	 * Collects every property name and every load and save field of each table, each mapped to
	 * itself.
	 */
	private final HashMap< String, Object > VALID_FIELDS =
		new HashMap< String, Object >();
	
	private final DBDataProvider PROVIDER;
	
	/**
	 * supers and superIDs are parallel lists: entry n of superIDs names the field on this object
	 * that receives the ID of parent n.
	 */
	private final List< Object > supers = new ArrayList< Object >();
	
	private final List< Object > superIDs = new ArrayList< Object >();
	
	private final List< Object > subs = new ArrayList< Object >();
	
	/**
	 * When true, writes compare old and new values and mark the object DIRTY only on a real
	 * change. When false, every write marks it DIRTY.
	 */
	private boolean checkModified = false;
	
	private int state;
	
	// null keys are ignored and null values remove the entry
	private final HashMap< String, Object > iData =
		new HashMap< String, Object >()
	{
		private static final long serialVersionUID = 1L;

		// Because a null value removes the key, a field set to null reads back the same as a field
		// that was never set.
		public Object put( String key, Object value )
		{
			if( key == null )
			{
				return null;
			}
			
			if( value == null )
			{
				return remove( key );
			}
			
			return super.put( key, value );
		}
	};
	
	/**
	 * The methods below read TABLES[0], so they need at least one table.
	 */
	public DefaultDBObject( String[] properties, DBDataTable[] table,
		DBDataProvider provider )
	{
		state = NOT_LOADED;
		
		PROPERTIES = properties;
		
		TABLES = table;
		
		LOAD_TABLES = TABLES;
		
		SAVE_TABLES = TABLES;
		
		PROVIDER = provider;
		
		TABLES_NAME = new String[ TABLES.length ];
		
		for( int n = 0; n < TABLES.length; n++ )
		{
			TABLES_NAME[ n ] = TABLES[ n ].getName();
			
			TABLES_HASH.put( TABLES_NAME[ n ], TABLES[ n ] );
		}
		
		LOAD_TABLES_NAME = TABLES_NAME;
		
		SAVE_TABLES_NAME = TABLES_NAME;
		
		for( int n = 0; n < PROPERTIES.length; n++ )
		{
			VALID_FIELDS.put( PROPERTIES[ n ], PROPERTIES[ n ] );
		}
		
		for( int t = 0; t < TABLES.length; t++ )
		{
			String[] fields = TABLES[ t ].getFields( 1 );
			
			for( int n = 0; n < fields.length; n++ )
			{
				VALID_FIELDS.put( fields[ n ], fields[ n ] );
			}
			
			fields = TABLES[ t ].getFields( 0 );
			
			for( int n = 0; n < fields.length; n++ )
			{
				VALID_FIELDS.put( fields[ n ], fields[ n ] );
			}
		}
	}
	
	/**
	 * Removes the table from the chosen view by identity, since DBDataTable keeps Object's equals.
	 * New arrays replace the view, so TABLES itself is not changed.
	 */
	public void disableTable( int operation, DBDataTable table )
	{
		if( operation == 0 )
		{
			List< Object > tables = new ArrayList< Object >
				( Arrays.asList( LOAD_TABLES ) );
			
			tables.remove( table );
			
			LOAD_TABLES = tables.toArray( new DBDataTable[
			  	LOAD_TABLES.length - 1 ] );
			
			List< Object > names = new ArrayList< Object >
				( Arrays.asList( LOAD_TABLES_NAME ) );
			
			names.remove( table );
			
			LOAD_TABLES_NAME = names.toArray( new String[
			  	LOAD_TABLES_NAME.length - 1 ] );
		}
		
		if( operation == 1 )
		{
			List< Object > tables = new ArrayList< Object >
				( Arrays.asList( SAVE_TABLES ) );
			
			tables.remove( table );
			
			SAVE_TABLES = tables.toArray( new DBDataTable[
			    SAVE_TABLES.length - 1 ] );
			
			List< Object > names = new ArrayList< Object >
				( Arrays.asList( SAVE_TABLES_NAME ) );
			
			names.remove( table );
			
			SAVE_TABLES_NAME = names.toArray( new String[
			    SAVE_TABLES_NAME.length - 1 ] );
		}
	}
	
	public void checkModified( boolean check )
	{
		checkModified = check;
	}
	
	@Override
	public void delete() throws Exception
	{
		// Deleting twice does nothing. Children registered through addSuper are deleted first, and
		// then the provider deletes this object.
		if( state == DELETED )
		{
			return;
		}
		
		for( int n = 0; n < subs.size(); n++ )
		{
			( ( DBObject ) subs.get( n ) ).delete();
		}
		
		PROVIDER.delete( this );
		
		state = DELETED;
	}
	
	@Override
	public HashMap< String, Object > getDBData()
	{
		return iData;
	}
	
	@Override
	public String[] getFields( int operation )
	{
		return TABLES[ 0 ].getFields( operation );
	}
	
	@Override
	public Integer getID()
	{
		// With no own ID column, the ID comes from the first load super ID. It is read first under
		// the qualified key, for example "address.user_id", where an array value gives its first
		// element. If that is null, it is read under the bare "user_id".
		if( TABLES[ 0 ].getIDField() == null )
		{
			Object o = iData.get( new StringBuilder( String.valueOf( TABLES[ 0 ].getName() ) )
				.append( "." ).append( TABLES[ 0 ].getSuperIDFields
				( 0 )[ 0 ] ).toString() );
			
			Integer id;
			
			if( o instanceof Object[] )
			{
				id = ( ( Integer ) (( Object[] ) o)[ 0 ] );
			}
			else
			{
				id = ( Integer ) o;
			}
			
			if( id == null )
			{
				id = ( Integer ) iData.get( TABLES[ 0 ].getSuperIDFields
					( 0 )[ 0 ] );
			}
			
			return id;
		}
		
		// Reads the qualified ID key, which is the same key load writes.
		return ( Integer ) iData.get( TABLES[ 0 ].getIDField() );
	}
	
	@Override
	public String getIDField()
	{
		return TABLES[ 0 ].getIDField();
	}
	
	@Override
	public HashMap< String, Object > getPlainData()
	{
		// Loads lazily when the ID is known. A failed load is logged, the current data is
		// returned, and the state stays NOT_LOADED, so a later call tries again.
		if( state == NOT_LOADED )
		{
			final Integer id = getID();
			
			if( id != null )
			{
				try
				{
					load( id );
				}
				catch( Exception ex )
				{
					ErrorLogger.log( new StringBuilder
						( "DefaultDBObject:getPlainData() for TABLE " )
						.append( TABLES[ 0 ].getName() ).append
						( " with ID = " ).append( id ).append( "\n" )
						.append( ex.getMessage() ).toString() );
				}
			}
		}
		
		return iData;
	}
	
	@Override
	public String[] getProperties()
	{
		return PROPERTIES;
	}
	
	@Override
	public String[] getSubFields( String tableName, int operation )
	{
		return ( ( DBDataTable ) TABLES_HASH.get( tableName ) ).getFields( operation );
	}
	
	@Override
	public String getSubIDField( String tableName )
	{
		return ( ( DBDataTable ) TABLES_HASH.get( tableName ) ).getIDField();
	}
	
	@Override
	public String[] getSubTablesNames( int operation )
	{
		return TABLES_NAME;
	}
	
	@Override
	public String getTableName()
	{
		return TABLES[ 0 ].getName();
	}
	
	@Override
	public void load( Integer id ) throws Exception
	{
		// The ID is stored in iData before the provider is called: under the qualified ID key, or
		// else under the bare first load super ID.
		if( TABLES[ 0 ].getIDField() != null )
		{
			iData.put( TABLES[ 0 ].getIDField(), id );
		}
		else if( TABLES[ 0 ].getSuperIDFields
			( 0 ).length > 0 )
		{
			iData.put( TABLES[ 0 ].getSuperIDFields
				( 0 )[ 0 ], id );
		}
		else
		{
			throw new RuntimeException( new StringBuilder
				( "Can't find an ID field for table " )
				.append( TABLES[ 0 ].getName() ).toString() );
		}
		
		PROVIDER.load( this );
		
		state = CLEAN;
	}
	
	@Override
	public boolean save() throws Exception
	{
		// CLEAN and NOT_LOADED objects return true without calling the provider.
		if( state == CLEAN || state == NOT_LOADED )
		{
			return true;
		}
		
		boolean saved = false;
		
		// Each parent is saved first so its ID exists. That ID is then written under the link
		// field as given, under the parent's own ID field, and under the other form of the link
		// name. With main table "address", link "user_id" also yields "address.user_id", and
		// "address.user_id" also yields "user_id".
		for( int n = 0; n < supers.size(); n++ )
		{
			( ( DBObject ) supers.get( n ) ).save();
			
			String key = ( String ) superIDs.get( n );
			
			setField( key, ( ( DBObject ) supers.get( n ) ).getID() );
			
			DBObject dbObj = ( DBObject ) supers.get( n );
			
			setField( dbObj.getIDField(), dbObj.getID() );
			
			if( key.indexOf( "." ) == -1 )
			{
				key = new StringBuilder( String.valueOf( TABLES[ 0 ].getName() ) )
				  	.append( "." ).append( key ).toString();
			}
			else
			{
				key = key.substring( key.indexOf( "." ) + 1 );
			}
			
			setField( key, ( ( DBObject ) supers.get( n ) ).getID() );
		}
		
		saved = PROVIDER.save( this );
		
		state = CLEAN;
		
		return saved;
	}
	
	@Override
	public void setDBData( Map< String, Object > data )
	{
		// Keys missing from data become null and so are removed. The state is then set to CLEAN,
		// replacing the DIRTY that setDataPack may set.
		for( int n = 0; n < TABLES.length; n++ )
		{
			setDataPack( TABLES[ n ].getFields( 0 ), data );
		}
		
		state = CLEAN;
	}
	
	public void setDBData( DBDataTable superTable,
		Map< String, Object > data )
	{
		// superTable must be one of this object's tables, looked up by name. Only its load fields
		// are filled. Its values are then copied into the link fields of the other tables that
		// point to it, and under the ID field of each parent of superTable.
		setDataPack( ( ( DBDataTable ) TABLES_HASH.get
			( superTable.getName() ) ).getFields( 0 ), data );
		
		for( int n = 1; n < TABLES.length; n++ )
		{
			String key = TABLES[ n ].getSuperFieldFromSuper( superTable.getName() );
			
			if( key != null )
			{
				iData.put( key, iData.get( TABLES[ n ].getFieldOnSuper
					( superTable.getName() ) ) );
			}
		}
		
		DBDataTable[] superTables = superTable.getSuperTables( 0 );
		
		for( int n = 0; n < superTables.length; n++ )
		{
			if( superTables[ n ] == null )
			{
				continue;
			}
			
			String superIDField = superTable.getSuperFieldFromSuper( superTables[ n ].getName() );
			
			if( superIDField != null )
			{
				iData.put( superTables[ n ].getIDField(), iData.get( superIDField ) );
			}
		}
		
		state = CLEAN;
	}
	
	@Override
	public void setID( Integer id )
	{
		// The main table must have its own ID column. Every other table whose link to the main
		// table targets exactly that column gets the same ID in its link field.
		if( TABLES[ 0 ].getIDField() == null )
		{
			throw new RuntimeException( new StringBuilder( "There's no IDField in DefaultDBObject with TABLE[ 0 ] = " )
				.append( TABLES[ 0 ].getName() ).toString() );
		}
		else
		{
			iData.put( TABLES[ 0 ].getIDField(), id );
		}
		
		for( int n = 1; n < TABLES.length; n++ )
		{
			String str = TABLES[ n ].getFieldOnSuper( TABLES[ 0 ].getName() );
			
			if( TABLES[ 0 ].getIDField().equals( str ) )
			{
				iData.put( TABLES[ n ].getSuperFieldFromSuper
					( TABLES[ 0 ].getName() ), id );
			}
		}
	}
	
	@Override
	public void setPlainData( Map< String, Object > data )
	{
		setDataPack( PROPERTIES, data);
	}
	
	private void setDataPack( String[] keys, Map< String, Object > data )
	{
		// With checking off, modified starts true, so the object always becomes DIRTY. With
		// checking on, it turns true at the first changed value, and the remaining keys are then
		// copied without comparing.
		boolean modified = !checkModified;
		
		for( int n = 0; n < keys.length; n++ )
		{
			if( changeField( keys[ n ], data.get( keys[ n ] ), modified ) )
			{
				modified = true;
			}
		}
		
		if( modified )
		{
			state = DIRTY;
		}
	}
	
	private boolean changeField( String key, Object obj, boolean modified )
	{
		if( !checkModified )
		{
			state = DIRTY;
		}
		
		if( checkModified && !modified )
		{
			Object value = iData.get( key );
			
			// The != test treats identical references, including two nulls, as unchanged before
			// equals is used. Old Integer 5 against new Integer 5 is no change; old 5 against null
			// is a change.
			if( value != obj && ( value == null || !value.equals( obj ) ) )
			{
				modified = true;
				
				state = DIRTY;
			}
		}
		
		iData.put( key, obj );
		
		return modified;
	}
	
	/**
	 * Passing false means that, with checking on, only a real change marks the object DIRTY.
	 */
	public void setField( String key, Object obj )
	{
		changeField( key, obj, false );
	}
	
	@Override
	public DBDataTable[] getTables( int operation )
	{
		// Codes 0 and 1 give the load and save views; any other code gives all tables.
		if( operation == 0 )
		{
			return LOAD_TABLES;
		}
		
		if( operation == 1 )
		{
			return SAVE_TABLES;
		}
		
		return TABLES;
	}
	
	/**
	 * Links both ways: this object saves superObj before itself, and superObj deletes this object
	 * before itself.
	 */
	public void addSuper( DefaultDBObject superObj, String field )
	{
		superIDs.add( field );
		
		supers.add( superObj );
		
		superObj.addSub( this );
	}
	
	protected void addSub( DefaultDBObject subObj )
	{
		subs.add( subObj );
	}
	
	public String toString()
	{
		return iData.toString();
	}
	
	public int getState()
	{
		return state;
	}
	
	public void setState( int state )
	{
		this.state = state;
	}
}
