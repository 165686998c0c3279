/*
 * Checks that EvoBackupLogic warns when the newest backup record is older than the configured
 * interval. The test sets a 7-day interval and records a backup created 8 days ago. It then runs
 * checkBackupWarning while a second thread watches for the option dialog, records its message and
 * closes it.
 */
package com.renratra.sql.postgresql.backups.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.sql.postgresql.backups.updates.EvoPGSQLBackupUpdate1;
import com.renratra.utils.Singleton;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.sql.Update;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

public class EvoBackupLogicTest {

	@Test
	public void warnsWhenTheLastBackupIsOlderThanTheInterval() throws Exception {
		// A JDBC manager is installed only when none is registered, so one set by an earlier test
		// is reused.
		if (Singleton.getInstance("DEFAULT_DBMANAGER") == null) {
			Singleton.setInstance("DEFAULT_DBMANAGER", new JDBCManager("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres", 4, 2, null));
		}
		// Applies the backup update before the inserts below write to its configuration and backup
		// tables.
		new EvoPGSQLBackupUpdate1(-1, 0).doUpdate();
		Executer executer = ((DBManager) Singleton.getInstance("DEFAULT_DBMANAGER")).getSharedExecuter(this);
		executer.executeQuery(new Update("INSERT INTO evo_backup_conf (key, value, created_user_id) VALUES ('WARNING_INTERVAL', '7', 1)"));
		executer.executeQuery(new Update("INSERT INTO evo_backup (user_id, created_stamp, hostname, ip, filename, started_stamp, end_stamp, filesize, md5)"
				+ " VALUES (1, now() - interval '8 days', 'vm', '127.0.0.1', 'evotest.sql.zip', now(), now(), 1, 'x')"));
		final List<Object> shown = new ArrayList<Object>();
		Thread closer = new Thread() {
			public void run() {
				// Polls up to 100 times at 100 ms each, about ten seconds in all, and stops as
				// soon as a message is recorded.
				for (int i = 0; i < 100 && shown.isEmpty(); i++) {
					for (Window w : Window.getWindows()) {
						// Only showing dialogs are examined, and the option pane is expected as
						// the first child of the content pane.
						Object pane = w.isShowing() && w instanceof JDialog ? ((JDialog) w).getContentPane().getComponent(0) : null;
						if (pane instanceof JOptionPane) {
							shown.add(((JOptionPane) pane).getMessage());
							w.dispose();
						}
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		};
		// The closer is started before the check, so it is already watching when the dialog
		// appears.
		closer.start();
		EvoBackupLogic.getInstance().checkBackupWarning((java.awt.Container) null);
		closer.join();
		assertEquals(1, shown.size());
		// The assertion's failure message prints the dialog text.
		assertTrue(shown.get(0).toString(), shown.get(0).toString().contains("Último backup: "));
	}
}
