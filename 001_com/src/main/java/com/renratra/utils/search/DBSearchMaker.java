package com.renratra.utils.search;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 *  vraca uslov pretrage za prosledjene parametre
 */
public class DBSearchMaker implements DBSearchMakerInterface
{
    /**
     *  slaze NITI za jedan entitet vise pretraga
     *
     *  @param search - niz Stringova dobijenih preko iteratora iz strojem za pretragu
     *  @return - spojene pretrage
     */
	public String groupSearch( String[] search )
	{
		// search[0] is always appended, while later null entries are skipped. Example: {"A", null,
		// "B"} gives "( A ) UNION ( B ) ORDER BY 1".
		StringBuffer buff = new StringBuffer( "( " );
		buff.append( search[0] );
		for( int i=1; i<search.length; i++ )
		{
			if( search[i] == null ) continue;
			buff.append( " ) UNION ( " );
			buff.append( search[i] );
		}
		buff.append( " ) ORDER BY 1" );
		return buff.toString();
	}

	/**
	 *  vraca podupit za pretragu u zadatoj tabeli
	 *
	 *  @param table - DBTable tabela u kojoj se pretrazuje
	 *  @param data - podaci po kojima se pretrazuje tabela
	 *  @param selectField - naziv polja po kojima vracamo rezultate pretrage
	 */
	public String makeSearchSelectInTable( DBTable table, Object[] data, String selectField )
	{
		return makeSearchSelectInTable( table, "", data, selectField );
	}

	/**
	 *  vraca podupit za pretragu u zadatoj tabeli
	 *
	 *  @param table - DBTable tabela u kojoj se pretrazuje
     *  @param join - join koji se ubacuje u query
	 *  @param data - podaci po kojima se pretrazuje tabela
	 *  @param selectField - naziv polja po kojima vracamo rezultate pretrage
	 */
	public String makeSearchSelectInTable( DBTable table, String join, Object[] data, String selectField )
	{
		String[] fields	= table.getSearchFields();
		int[] types		= table.getSearchTypes();

		return makeSearchSelectInTable( table.TABLE_NAME, join, fields, types, data, selectField );
	}

	
	/**
	 *  vraca podupit za pretragu u zadatoj tabeli
	 *
	 *  !!! ukoliko je polje u fields u obliku FUNCTION( COL1 | COL2 ...)
	 *  TABLE_NAME. se dodaje ispred
	 *  !!!
	 *
	 *  @param table - naziv tabele u kojoj se pretrazuje
	 *  @param join - join koji se ubacuje u query
	 *  @param fields - imena polja u kojima se pretrazuje
	 *  @param types - tipovi podataka polja, onih po kojima se pretrazuje
	 *  @param data - podaci po kojima se pretrazuje tabela
	 *  @param selectField - naziv polja po kojima vracamo rezultate pretrage
	 */
	@Override
	public String makeSearchSelectInTable( String table, String join, String[] fields, int[] types, Object[] data, String selectField )
	{
		// A null join becomes empty so the FROM clause does not get the text "null".
		if( join == null ) join = "";

		StringBuffer buff = new StringBuffer( "SELECT DISTINCT " );
		buff.append( selectField + " FROM "+table+" "+join+" WHERE " + "( " );
		boolean started = false;
		boolean valid = false;

		// Every field is tried against every data value, and the conditions are joined by OR.
		// Example: 2 fields and 3 values give up to 6 conditions.
		for( int i=0; i<fields.length; i++ )
		{
			for( int j=0; j<data.length; j++ )
			{
				// A null value becomes IS NULL for every field, whatever the field's type.
				if( data[j] == null )
				{
					if( started ) buff.append(" OR ");
					// The table prefix is added only for the function form, a field containing
					// both "|" and "(".
					if( table != null && fields[i].indexOf("|") != -1 && fields[i].indexOf("(") != -1 )
					{
						buff.append( table );
						buff.append( "." );
					}
					buff.append( fields[i] );
					buff.append( " IS NULL" );
				}
				else
				{
					switch( types[i] )
					{
						// The continue skips setting started and valid, so a value of the wrong
						// type adds neither a condition nor an OR.
						case 0: // integer
							if( data[j] instanceof Integer )
							{
								if( started ) buff.append(" OR ");
								addField( buff, table, fields[i], " = ", data[j] );
							}
							else continue;
						break;
						case 1: // numeric
							if( data[j] instanceof Number )
							{
								if( started ) buff.append(" OR ");
								addField( buff, table, fields[i], " = ", data[j] );
							}
							else continue;
						break;
						case 2: // date
							if( data[j] instanceof Date )
							{
								if( started ) buff.append(" OR ");
								// addField turns the Date into a to_date expression.
								addField( buff, table, fields[i], " = ", data[j] );
							}
							else continue;
						break;
						// Any value type is accepted here. Dates are formatted, other values use
						// toString(), and single quotes are doubled.
						case 3: // like
						{
							if( started )
							{
								buff.append(" OR ");
							}
							
							String s;
							if( data[j] instanceof Date )
							{
								s = DateFormat.getDateInstance( DateFormat.SHORT ).format( data[j] );
							}
							else
							{
								s = data[j].toString();
							}
							
							buff.append("plain_like( ");
							// Unlike the other cases, the prefix is added whenever a table name is
							// given.
							if( table != null )
							{
								buff.append(table);
								buff.append(".");
							}
							buff.append( fields[i] );
							buff.append(", '");
							buff.append( s.replace( "'", "''" ) );
							buff.append("' ) ");
						}
						break;
						default:
						break;
					}
				}
				started = true;
				valid = true;
			}
		}
		buff.append( ") " );
		// The result is null when no field and value pair got past the type checks, for example
		// when fields or data is empty.
		return valid ? buff.toString() : null;
	}

    /**
     *  vraca podupit za pretragu u ZADATIM tabelama po zadatim poljima
     *
	 *  DOPUNA : ukoliko je polje u fields u obliku FUNCTION( COL1 | COL2 )
     *  DOPUNA : i TABLE_NAME je naveden -> dodati sve ispred
     *
     *  @param table - String naziv tabele u kojoj se pretrazuje
     *  @param fields - Stringovi ZA koje tacno polje tabele se pretrazuju zadati podaci
     *  @param data - podaci po kojima se pretrazuje tabela
     *  @param operator - string operator jednakosti ili nejednakosti
     *  @param selectField - naziv polja za koja pretrazuju podaci u tabeli
     */
	@Override
	public String makeSearchSelectInColumns( String table, String[] fields, Object[] data, String[] operator, String selectField )
	{
		// fields, data and operator are read by the same index, so data and operator need at least
		// fields.length entries. An empty fields array returns null.
		if( fields.length > 0 )
		{
			StringBuffer buff = new StringBuffer( "SELECT " );
			buff.append( selectField + " FROM "+table+" WHERE " );
			int i=0;
			// The last field is added after the loop so AND only goes between conditions. Example:
			// {a, b} gives "a op0 x AND b op1 y".
			for( i=0; i<fields.length-1; i++ )
			{
				addField( buff, table, fields[i], operator[i], data[i] );
				buff.append(" AND ");
			}
			addField( buff, table, fields[i], operator[i], data[i] );

			return buff.toString();
		}
		return null;
	}

    /**
     *  vraca podupit za pretragu u ZADATIM tabelama po zadatim poljima
     *
     *  @see makeSearchSelectInColumns
     *  razlika samo u tome sto u ovoj metodi podaci koji nisu zadati se ne upisuju u upit
     */
    @Override
    public String makeSearchSelectInColumnsNotNull( String table, String[] fields, Object[] data, String[] operator, String selectField )
    {
        // The arrays are copied into lists because Arrays.asList is fixed-size and cannot remove
        // elements.
        List<String> fieldList = new ArrayList<String>();
        fieldList.addAll( Arrays.asList( fields ) );
        List<Object> dataList = new ArrayList<Object>();
        dataList.addAll( Arrays.asList( data ) );
        List<String> operatorList = new ArrayList<String>();
        operatorList.addAll( Arrays.asList( operator ) );

        // A null value drops the field and operator at the same index. The i-- rechecks the
        // element that shifted into slot i.
        for( int i=0; i<dataList.size(); i++ )
            if( dataList.get(i) == null )
            {
                fieldList.remove(i);
                dataList.remove(i);
                operatorList.remove(i);
                i--;
            }

        // The arrays are replaced only if something was removed. If every value is null, fields
        // becomes empty and the result is null.
        if( dataList.size() != data.length )
        {
            fields = fieldList.toArray( new String[fieldList.size()] );
            data = dataList.toArray( new Object[dataList.size()] );
            operator = operatorList.toArray( new String[operatorList.size()] );
        }

        return makeSearchSelectInColumns( table, fields, data, operator, selectField );
    }

	/**
	 *  dodaje fields u select pretrage
	 *
	 *  @param buffer - StringBuffer u koji se upisuje sve
	 *  @param table - ime tabele u kojoj se pretrazuju podaci
	 *  @param field - ime polja koje se pretrazuje
	 *  @param operator - operator za pretragu
	 *  @param data - podatak koji se stavlja u pretragu
	 */
	private static void addField( StringBuffer buffer, String table, String field, String operator, Object data )
	{
		// This uses the same function-form prefix rule as makeSearchSelectInTable.
		if( table != null && field.indexOf("|") != -1 && field.indexOf("(") != -1 )
		{
			buffer.append( table );
			buffer.append( "." );
		}
		buffer.append( field );
		if( data != null )
		{
			buffer.append( operator );
			if( data instanceof String )
			{
				// A String always becomes a contains pattern '%...%' with its quotes doubled.
				buffer.append( "'%"+((String)data).replace( "'", "''" )+"%'" );
			}
			else if( data instanceof Object[] )
			{
				// An array needs at least two elements and gives the pair "d[0] AND d[1]". A null
				// bound gives IS NULL instead.
				Object[] d = (Object[])data;
                if( data == null || d[0] == null || d[1] == null )
                {
                    buffer.setLength( buffer.length() - operator.length() );
                    buffer.append(" IS NULL ");
                }
                else
                {
                    String[] s = new String[2];
                    // Only d[0] picks the date branch, so d[1] is formatted the same way.
                    if( d[0] instanceof Date )
                    {
                        s[0] = new SimpleDateFormat( "dd/MM/yyyy" ).format( d[0] );
                        s[1] = new SimpleDateFormat( "dd/MM/yyyy" ).format( d[1] );
                        buffer.append( " to_date( '" + s[0] + "', 'DD/MM/YY' ) " + " AND " + " to_date( '" + s[1] + "', 'DD/MM/YY' ) " );
                    }
                    else
                    {
                        s[0] = toLiteral( d[0] );
                        s[1] = toLiteral( d[1] );
                        buffer.append( " "+s[0]+" AND "+s[1]+" " );
                    }
                }
            }
            else if( data instanceof Date )
            {
				String s = new SimpleDateFormat( "dd/MM/yyyy" ).format( data );
                buffer.append( " to_date( '" + s + "', 'DD/MM/YY' ) " );
            }
			else buffer.append( data );
		}
        else buffer.append("IS NULL ");
	}

	private static String toLiteral( Object value )
	{
		// Numbers and booleans are left unquoted. Anything else is quoted with its quotes doubled,
		// so O'Brien becomes 'O''Brien'.
		if( value instanceof Number || value instanceof Boolean )
		{
			return value.toString();
		}
		return "'" + value.toString().replace( "'", "''" ) + "'";
	}
}
