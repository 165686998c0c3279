/*
 * Joins several selects into one UNION query, optionally ordered by result column positions. It
 * runs either through the default statement executer or through a provider's executer. The text is
 * rebuilt on each toString(), after this query's backend is passed to every select.
 */
package com.renratra.utils.sql;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.ExecuterProvider;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.backend.Backend;

public class Union
	implements SQLQuery
{
	protected Select[] selects;	// The selects to union
	protected int[] order;			// Sort order
	private Virtual2DArray res = null;
	private Backend backend = null;
	
	public Union ( final Select[] selects, final int[] order )
	{
		this.selects = selects;
		this.order = order;
	}

	public String toString()
	{
		// Requires at least one select; an order of {2, 1} appends " ORDER BY 2, 1" after the
		// closing parenthesis.
		selects[0].setBackend(backend);
		String sql = "( "+selects[0].toString();
		for(int n=1; n<selects.length; n++) {
			selects[n].setBackend(backend);
			sql+=" UNION "+selects[n].toString();
		}
		sql+=" )";
		if (order!=null && order.length>0) {
			sql += " ORDER BY "+order[0];
			for(int n=1; n<order.length; n++)
				sql += ", "+order[n];
		}	
		return sql;
	}

	public void execute () throws Exception
	{
		res = StatementExecuterFactory.executeSelectStatementWithCursor(toString(), this);
	}

	@Override
	public void execute(ExecuterProvider provider) throws Exception {
		res = provider.getExecuter().executeQuery(this);
	}



	public Virtual2DArray getCursorObjects()
	{
		return res;
	}
	
	public Object[][] getObjects()
	{
		// Needs one of the execute methods to have run first.
		return res.getObjects();	
	}

	@Override
	public void setBackend(Backend backend) {
		this.backend = backend;
		
	}
}
