/*
 * Exercises UpdaterLogic on the tests' database: finding a module's new updates, running them in
 * order and recording the version, and reading versions after a failed update. Each test registers
 * a JDBCManager as DEFAULT_DBMANAGER only when none is set yet, since another test in the process
 * may have set one.
 */
package com.renratra.module.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renratra.sql.postgresql.backups.updates.EvoPGSQLBackupUpdate1;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.db.SQLRetriever;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class UpdaterLogicTest {

	@Test
	public void runsModuleUpdatesInOrderAndRecordsTheVersion() throws Exception {
		if (Singleton.getInstance("DEFAULT_DBMANAGER") == null) {
			Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres", 4, 2, null));
		}
		UpdaterLogic logic = UpdaterLogic.getInstance();
		// With no version row the module reads as -1, so both updates below count as new.
		UpdaterProvider.getInstance().getExecuter().executeQuery(new Update("DELETE FROM version WHERE module_name = 'BACKUPS_TESTE'"));
		assertEquals(-1, logic.getModuleVersion("BACKUPS_TESTE"), 0);
		// the 0->1 update needs the table that the -1->0 install creates
		AbstractUpdate conf = new AbstractUpdate("BACKUPS_TESTE", 0, 1, "Intervalo de aviso") {
			@Override
			public void doUpdate() throws Exception {
				executeQuery(new Update("INSERT INTO evo_backup_conf (key, value, created_user_id) VALUES ('WARNING_INTERVAL', '7', 1)"));
			}
		};
		// The 0 to 1 update is listed first, so sorting must move the -1 to 0 install ahead of it.
		AbstractUpdate[] updates = {conf, new EvoPGSQLBackupUpdate1("BACKUPS_TESTE", -1, 0)};
		List<AbstractUpdate> todo = logic.getNewUpdatesFrom(updates);
		Collections.sort(todo);
		for (int n = 0; n < todo.size(); n++) {
			// Positions are passed counting from 1, out of the total.
			logic.executeUpdate(false, n + 1, todo.size(), todo.get(n));
		}
		assertEquals(1, logic.getModuleVersion("BACKUPS_TESTE"), 0);
		assertEquals("7", conf.getExecuter().executeQuery(new Select("SELECT value FROM evo_backup_conf")).get(0, 0));
		// Once version 1 is recorded, neither update counts as new.
		assertTrue(logic.getNewUpdatesFrom(updates).isEmpty());
	}

	@Test(timeout = 60000)
	public void versionsAreReadAgainAfterAFailedUpdate() throws Exception {
		if (Singleton.getInstance("DEFAULT_DBMANAGER") == null) {
			Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres", 4, 2, null));
		}
		UpdaterLogic logic = UpdaterLogic.getInstance();
		AbstractUpdate falha = new AbstractUpdate("FALHA_TESTE", 0, 1, "Falha a meio") {
			@Override
			public void doUpdate() throws Exception {
				throw new Exception("falha");
			}
		};
		try {
			logic.executeUpdate(false, 1, 1, falha);
			fail();
		} catch (Exception e) {
		}
		SQLRetriever retriever = new SQLRetriever();
		logic.getVersion(retriever);
		// waitForResults blocks until getVersion has filled the retriever, and the timeout bounds
		// the test if that never happens.
		retriever.waitForResults();
		assertEquals(1, retriever.getResults().rowCount());
	}
}
