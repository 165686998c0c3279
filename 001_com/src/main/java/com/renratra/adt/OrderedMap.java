/*
 * Table in which each key owns a row, a list of values, and the rows keep the order in which their
 * keys were first added. order holds the row sequence and map holds the values, and every method
 * that adds or removes a key updates both. The order methods sort the keys by the text of one
 * column and break ties with later columns.
 */
package com.renratra.adt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class OrderedMap<KeyClass> implements Iterable<KeyClass>
{
	/**
	 * Keeps the row sequence; each key appears here once.
	 */
	private List<KeyClass> order = new ArrayList<KeyClass>();
	/**
	 * Row values per key; a key is in map exactly when it is in order, so lookups by row index go
	 * through order first.
	 */
	private HashMap<KeyClass, List<Object>> map = new HashMap<KeyClass, List<Object>>();
	
	public OrderedMap()
	{}
	
	public OrderedMap(Collection<KeyClass> allPrestadores)
	{
		// Each element becomes its own key and also the first value of its row.
		Iterator<KeyClass> iterator = allPrestadores.iterator();
		while (iterator.hasNext())
		{
			KeyClass keyClass = iterator.next();
			putLast(keyClass, keyClass);
		}
	}
	
	public List<Object> getRow(int row)
	{
		return map.get(order.get(row));
	}
	
	public List<Object> getValues(KeyClass key)
	{
		return map.get(key);
	}
	
	public int rows()
	{
		return order.size();
	}

	public KeyClass getKeyForValue(Object value)
	{
		// Walks keys in hash order, not row order, so when several rows hold the value, which key
		// is returned is not fixed; a match is either the whole row list or any single element.
		Iterator iterator = map.keySet().iterator();
		while (iterator.hasNext())
		{
			KeyClass key = (KeyClass) iterator.next();
			List<Object> values = map.get(key);
			
			if(value.equals(values))
				return key;
			
			Iterator iterator2 = values.iterator();
			while (iterator2.hasNext())
			{
				Object object = iterator2.next();
				if(value.equals(object))
					return key;
			}
		}
		
		return null;
	}
	
	public int columns()
	{
		// Width of the widest row; rows may differ in length.
		int result = 0;
		
		for(KeyClass key: order)
			result = map.get(key).size() > result ? map.get(key).size() : result;
		
		return result;
	}
	
	public List<Object> getColumn(int i)
	{
		List<Object> result = new ArrayList<Object>();
		if(order!=null && order.size()>0)
		{
			for(KeyClass key : order)
			{
				List<Object> row = map.get(key);
				
				// Rows shorter than column i contribute null, so the result always has one entry
				// per row.
				if(row!=null && row.size()>i)
					result.add(row.get(i));
				else
					result.add(null);
			}
		}
		
		return result;
	}

	public KeyClass getFirst()
	{
		return order.isEmpty() ? null : order.get(0);
	}

	@Override
	public Iterator<KeyClass> iterator()
	{
		return order.iterator();
	}

	public boolean containsKey(KeyClass key)
	{
		return map.containsKey(key);
	}

	public Object getValueAt(int row, int column)
	{
		Object result = null;
		// Out-of-range row or column gives null rather than an exception.
		if(row< order.size())
		{
			List<Object>  line = map.get(order.get(row));
			if(column<line.size())
				result = line.get(column);
		}
			
		return result;
	}

	public void putLast(KeyClass key, Object... values)
	{
		// A null array adds nothing; each element goes through the single-value overload in turn.
		if(values!=null)
		{
			for(Object currentValue : values)
				putLast(key, currentValue);
		}
	}

	public void putLast(KeyClass key, Object value)
	{
		List<Object> list;
		
		// The key is added to order only when it is first seen, so repeated calls keep its row
		// position and grow its row.
		if(map.containsKey(key))
			list = map.get(key);
		else
		{
			list = new ArrayList<Object>();
			order.add(key);
		}
		
		list.add(value);
		
		map.put(key, list);
	}

	public List<Object> remove(Object key)
	{
		order.remove(key);
		return map.remove(key);
	}
	
	public void order()
	{
		order(0);
	}
	
	public void order(int columnNumber)
	{
		order(new int[] {columnNumber}, 0, 0, order.size()-1, order);
	}

	public void order(int[] colNumbers)
	{
		order(colNumbers, 0, 0, order.size()-1, order);
	}

	/**
	 * Ordena as chaves pelo texto da coluna corrente; as entradas com valores iguais
	 * são ordenadas recursivamente pela coluna seguinte de colNumbers.
	 * @param colNumbers - Números das colunas a serem ordenadas.
	 * @param currentColumnIndex - Qual a coluna corrente a ser ordenada apartir da ordem atual
	 * @param fromLineNumber - Número da linha inicial da ordenação
	 * @param toLineNumber - Número da Linha final da ordenação
	 * @param order - A coleção de objetos para ordenação
	 */
	private void order(int[] colNumbers, int currentColumnIndex, int fromLineNumber, int toLineNumber, List<KeyClass> order)
	{
		// Needs at least two rows in range and a column left in colNumbers; otherwise order is
		// left as it is.
		if(colNumbers!=null && currentColumnIndex>=0 && fromLineNumber<toLineNumber && toLineNumber<order.size() && currentColumnIndex<colNumbers.length)
		{
			int columnNumber = colNumbers[currentColumnIndex];
			
			if(order!=null && order.size()>0)
			{
				List<Pair<String, KeyClass>> sortedList = new ArrayList<Pair<String,KeyClass>>();
				
				for(int i = fromLineNumber; i<order.size() && i<toLineNumber+1; i++)
				{
					KeyClass key = order.get(i);
					List<Object> row = map.get(key);
					String value = "";
			
					// Missing or null cells sort as "", so they come before any text.
					if(row!=null && row.size()>columnNumber && row.get(columnNumber)!=null)
					{
						value = row.get(columnNumber).toString();
					}
					sortedList.add(new Pair<String, KeyClass>(value, key));
				}
				
				// Sorts by the text first; equal texts are then ordered by the key through
				// AbstractPair.compareTo.
				Collections.sort(sortedList);
				
				List<Pair<String, KeyClass>> equalEntries = new ArrayList<Pair<String,KeyClass>>();
				
				for(int i=0; i<sortedList.size(); i++)
				{
					Pair<String,KeyClass> entry = sortedList.get(i);
					
					// Starts a group of equal texts; the last entry is never opened as a new group
					// because nothing can follow it.
					if(equalEntries.isEmpty() && i<sortedList.size()-1)
						equalEntries.add(entry);
					else
					{
						Pair<String, KeyClass> previousEntry = equalEntries.get(0);
						if(previousEntry.getLeft().equals(entry.getLeft()))
						{
							if(i<sortedList.size()-1)
							{
								equalEntries.add(entry);
								continue;
							}
							else
							{
								// When the last entry ends a group, i is moved past the end so the
								// write-back below covers the final positions.
								equalEntries.add(entry);
								i++;
							}
						}

						if(equalEntries.size()>1)
						{
							List<KeyClass> toSubOrder = new ArrayList<KeyClass>();
							List<String> DEBUGLIST = new ArrayList<String>();
							
							for(Pair<String,KeyClass> pair : equalEntries)
							{
								toSubOrder.add(pair.getRight());
								DEBUGLIST.add(pair.getLeft()); // DEBUG INFO
							}
							
							// Each run of equal texts is sorted again by the next column, e.g.
							// column-0 texts "b","a","a" give "a","a","b", and the two "a" rows
							// are then ordered by colNumbers[1].
							order(colNumbers, currentColumnIndex+1, 0, toSubOrder.size()-1, toSubOrder);
							
							for(int j=0; j<toSubOrder.size(); j++)
								sortedList.set(i-toSubOrder.size()+j, new Pair<String,KeyClass>("", toSubOrder.get(j)));
						}
						equalEntries.clear();
						if(i<sortedList.size()-1)
							equalEntries.add(entry);
					}
				}
				
				for(int i = 0; i<sortedList.size(); i++)
				{
					Pair<String, KeyClass> value = sortedList.get(i);
					// Writes the sorted keys back from index 0, which matches the range used by
					// the public callers and by the recursive calls.
					order.set(i, value.getRight());
				}
			}
		}
	}

	public void addRow(KeyClass key, List<Object> grupo)
	{
		if(key!=null && grupo!=null)
		{
			// An existing key keeps its position and its whole row is replaced; the given list
			// itself is stored, so later changes to it show in the table.
			if(!map.containsKey(key))
				order.add(key);
			map.put(key, grupo);
		}
	}

	public void clear()
	{
		order.clear();
		map.clear();
	}

	public void deleteRow(int row)
	{
		if(row<order.size())
		{
			KeyClass key = order.get(row);
			order.remove(row);
			map.remove(key);
		}
	}

	public KeyClass getKeyForRow(int row)
	{
		KeyClass result = null;
		if(row < order.size())
			result = order.get(row);
		
		return result;
	}

	public void setValueAt(int row, int col, Object obj)
	{
		if(row<order.size())
		{
			List<Object> line = map.get(order.get(row));
			// Only overwrites an existing cell; it never extends a row.
			if(col<line.size())
				line.set(col, obj);
		}
	}

	public Object getFirstValue(KeyClass key)
	{
		return getValue(key, 0);
	}
	public Object getValue(KeyClass key, int i)
	{
		Object result = null;
		// The order.contains check is a linear scan over all keys.
		if(key!=null && order.contains(key))
		{
			List<Object> row = map.get(key);
			if(row!=null && row.size()>i)
				result = row.get(i);
		}
		
		return result;
	}
}
