/*
 * Manual check against a JDBC database: it creates a table, tries an insert while the manager is
 * read-only, counts the rows, inserts again with writes allowed, counts again and drops the table.
 */
package com.renratra.utils.db;

import com.renratra.utils.Singleton;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

public class Test {
	public static void main( String[] args ) throws DBException, InterruptedException {
		JDBCManager manager1 = new JDBCManager( "jdbc:postgresql://dbhost.example/test", "postgres", "", 1, 1, null );
		Executer exe = manager1.getSharedExecuter( new Object());

		// This USERNAME value turns on SQL echo in SQLExecuter.
		Singleton.setInstance( "USERNAME", "userexp" );

		exe.executeQuery( new Update( "CREATE TABLE tabela_teste ( id SERIAL NOT NULL, val VARCHAR( 255 ) )" ));
		
		manager1.setReadOnly( true );
		
		// Runner.executeUpdate sends no update query while the manager is read-only and only
		// releases the retriever, so the first count is expected to leave out this row.
		exe.executeQuery( new Update( "INSERT INTO tabela_teste (val) VALUES ( 'teste' )" ));

		Virtual2DArray result = exe.executeQuery( new Select( "SELECT COUNT(*) FROM tabela_teste" ));
		
		System.out.println( "COUNT RO: "+result.get( 0, 0 ) );
		
		manager1.setReadOnly( false );
		exe.executeQuery( new Update( "INSERT INTO tabela_teste (val) VALUES ( 'teste2' )" ));
		

		result = exe.executeQuery( new Select( "SELECT COUNT(*) FROM tabela_teste" ));
		
		System.out.println( "COUNT RW: "+result.get( 0, 0 ) );
		
		exe.executeQuery( new Update( "DROP TABLE tabela_teste" ));
		
		// Runner threads are daemons; the pause gives queued work and echo output time before main
		// returns.
		Thread.sleep( 5000 );
	}
}
