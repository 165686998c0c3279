/*
 * Backs up and restores PostgreSQL databases by running pg_dump and psql as external processes,
 * through a single shared instance. getPaths locates both binaries for the current OS and stores
 * them in fields that the command builders read, so backup and restore call it first. Restore can
 * load a script straight into the target database. With a temporary database, it instead loads the
 * script into a copy, drops the original and renames the copy into place. Command arrays come from
 * PostgreSQLManagerUtils, and ProcessExecuter runs them.
 */
package com.renratra.sql.postgresql;

import com.renratra.process.ProcessExecuter;
import com.renratra.utils.EvoZipUtils;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Select;
import com.renratra.utils.sql.Update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipFile;

public class PostgreSQLManagerLogic {
    
    /**
     * getPaths fills these fields; they keep the last candidate tried even when it returns false.
     */
    private String dumpPath, psqlPath;

    private final PostgreSQLManagerUtils utils = PostgreSQLManagerUtils.getInstance();
    private final PostgreSQLManagerPathUtils pathUtils = PostgreSQLManagerPathUtils.getInstance();

    private static PostgreSQLManagerLogic INSTANCE = null;
    
    private PostgreSQLManagerLogic() {}

    /**
     * Synchronized so concurrent first calls cannot create two instances; all callers then share
     * the instance's path fields.
     */
    public static synchronized PostgreSQLManagerLogic getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new PostgreSQLManagerLogic();
        }
        return INSTANCE;
    }

    public boolean backup(String server, String port, String db, String path, String user, String password) throws Exception {

        boolean result = true;

        if(!getPaths()) {
            throw new PSQLUtilsNotFoundException();
        }

        File backupFile = utils.verifyPath(path, db + ".sql");

        // If verifyPath returns /backups/mydb.sql, the archive path is /backups/mydb.sql.zip,
        // beside the plain file.
        String zipPath = backupFile.getParent() + File.separator + backupFile.getName() + ".zip";

        path = backupFile.getAbsolutePath();

        String log = backupDB(server, port, user, password, path, db);

        // Any text returned from pg_dump is treated as an error: it is logged and thrown, and no
        // archive is made.
        if(log.length() > 0) {
            ErrorLogger.logException(new Exception(log.toString()));
            throw (new Exception(log.toString()));
        }

        EvoZipUtils.zip(Arrays.asList(new File[]{backupFile}), zipPath);

        // result is never changed, so a normal return is always true; failures surface as
        // exceptions.
        return result;

    }

    public void downloadAndRestore(
            URL url,
            String server,
            String port,
            String db,
            String user,
            String password,
            boolean useTempDb) throws Exception
    {
        InputStream is = url.openStream();
        byte[] buffer = new byte[8192];
        // The .zip suffix makes restore treat the download as an archive and unzip it.
        File tmpFile = File.createTempFile("sql", ".zip");
        FileOutputStream fos = new FileOutputStream(tmpFile);
        int r = is.read(buffer);

        while(r!=-1) {
            fos.write(buffer, 0, r);
            r = is.read(buffer);
        }
        
        fos.close();
        System.out.println("Backup downloaded.");
        restore(server, port, db, tmpFile.getAbsolutePath(), user, password, useTempDb);
        // The temp file is removed now and, should delete fail, again at JVM exit.
        tmpFile.deleteOnExit();
        tmpFile.delete();
    }

    public void restore(
            String server,
            String port,
            String db,
            String backupFilePath,
            String user,
            String password,
            boolean useTemp
    ) throws Exception
    {
        // Without a separate owner, the connecting user also owns the temporary database and
        // performs the restore into it.
        restore(server, port, db, backupFilePath, user, password, useTemp, user, password);
    }

    public void restore(
            String server,
            String port,
            String db,
            String backupFilePath,
            String user,
            String password,
            boolean useTemp,
            String owner,
            String ownerPass
    ) throws Exception
    {
        if(!getPaths()) {
            throw (new Exception("Can't find PostgreSQL utils."));
        }

        if(backupFilePath.endsWith(".zip")) {

            System.out.print("Unzipping ...");

            // Unzip it.
            try {
                // Only the first entry's name is used. The whole archive is extracted into the
                // user's home folder, and the restore then reads that entry from there, e.g.
                // dump.sql becomes <home>/dump.sql.
                String userHome = System.getProperty("user.home");
                String entryName;
                try (ZipFile zipFile = new ZipFile(backupFilePath)) {
                    entryName = zipFile.entries().nextElement().getName();
                }
                EvoZipUtils.unzip(backupFilePath, userHome);
                backupFilePath = userHome + File.separator + entryName;
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
                throw ex;
            }

            System.out.println("Done");

        }

        // The temporary name is db plus the current Date text, with spaces and colons turned into
        // underscores and then lowercased, so each run gets a distinct name down to the second.
        String dbTemp = db + "_" + Calendar.getInstance().getTime().toString().replace(
                ' ', '_'
                ).replace(':', '_').toLowerCase();

        String dbFinal = db;

        // Order matters: the existing database is dropped only after the copy has been created and
        // loaded as the owner, so a failed restore leaves it intact; the rename then gives the
        // copy the final name.
        if(useTemp) {
            createDB(server, port, user, password, dbFinal, dbTemp, owner);
            restoreDB(server, port, owner, ownerPass, dbTemp, backupFilePath);
            dropConnectionsAndDB(server, port, dbTemp, owner, ownerPass, dbFinal);
            renameDB(server, port, user, password, dbTemp, dbFinal);
        } else {
            // Without a temporary database the script runs directly against the existing one with
            // the caller's credentials.
            restoreDB(server, port, user, password, dbFinal, backupFilePath);
        }
        
    }
    
    private void dropConnectionsAndDB(String server, String port, String dbTemp, String owner, String ownerPass, String dbFinal) throws DBException {
        // It connects to the temporary database because PostgreSQL cannot drop the database a
        // session is connected to.
        String url = "jdbc:postgresql://" + server + ":" + port + "/" + dbTemp;
        System.out.println("URL: " + url);
        DBManager dbManager = new JDBCManager(
                url,
                owner,
                ownerPass,
                14,
                7,
                new SQLQuery[0]);
        Executer exec = dbManager.getSharedExecuter(this);
        System.out.println("DB final: " + dbFinal);
        // Ends every other session on the final database so the drop is not blocked; single quotes
        // are doubled to keep the name inside the SQL literal.
        Select select = new Select(
                "SELECT pg_terminate_backend(pg_stat_activity.pid) "
                + "FROM pg_stat_activity "
                + "WHERE pg_stat_activity.datname = '" + dbFinal.replace("'", "''") + "' "
                + "AND pid <> pg_backend_pid();"
                );
        Update update = new Update("drop database " + dbFinal);
        exec.executeQuery(select);
        exec.executeQuery(update);
        dbManager.close();
    }

    private String backupDB(
            String server, 
            String port, 
            String user, 
            String password, 
            String path, 
            String db
    ) throws Exception 
    {
        String[] comando = getComandoDump(server, port, db, user, password, path);
        // Uses the pg_dump binary found by getPaths, while the other helpers use psql.
        ProcessBuilder pb = utils.preparePSQLProcessBuilder(comando, password, "PGSQL", dumpPath, true);
        return ProcessExecuter.executeProcess(pb, PostgreSQLManagerConstants.keywordsErros);
    }

    /**
     * Returns the output of psql; ProcessExecuter throws it when it holds an error keyword.
     */
    private String restoreDB(String server, String port, String user, String password, String db, String backupPath) throws Exception {
        File backupFile = new File(backupPath);
        String[] comando = getComandoRestore(server, port, user, password, db, backupPath);
        // Only the first four error keywords are watched during a restore.
        String[] keywords = {
            PostgreSQLManagerConstants.keywordsErros[0],
            PostgreSQLManagerConstants.keywordsErros[1],
            PostgreSQLManagerConstants.keywordsErros[2],
            PostgreSQLManagerConstants.keywordsErros[3]};
        ProcessBuilder pb = utils.preparePSQLProcessBuilder(comando, password, "PGSQL", psqlPath, true);
        // Running from the backup's folder lets relative file references inside the script resolve
        // there.
        pb.directory(backupFile.getParentFile());
        return ProcessExecuter.executeProcess(pb, keywords);
    }

    private String createDB(String server, String port, String user, String password, String dbFinal, String dbTemp, String dbOwner) throws Exception {
        String[] comando = getComandoCreate(server, port, user, password, dbTemp, dbOwner);
        ProcessBuilder pb = utils.preparePSQLProcessBuilder(comando, password, "PGSQL", psqlPath, true);
        return ProcessExecuter.executeProcess(pb, PostgreSQLManagerConstants.keywordsErros);
    }

    private String renameDB(String server, String port, String user, String password, String dbTemp, String dbFinal) throws Exception {
        String[] comando = getComandoRename(server, port, user, password, dbTemp, dbFinal);
        ProcessBuilder pb = utils.preparePSQLProcessBuilder(comando, password, "PGSQL", psqlPath, true);
        return ProcessExecuter.executeProcess(pb, PostgreSQLManagerConstants.keywordsErros);
    }
    
    public boolean getPaths() {
        boolean out = false;

        // The os.name value picks the lookup. Windows needs both .exe files in the reported
        // folder. Linux accepts any non-empty paths found by name. macOS scans version subfolders
        // of the first known base folder. Any other system returns false.
        String osName = System.getProperty("os.name").toLowerCase();

        if(osName.contains("windows")) {
            String tempWindows = pathUtils.getPostgresPathWindows();
            if(tempWindows != null && tempWindows.length() > 0) {
                psqlPath = tempWindows + "\\psql.exe";
                dumpPath = tempWindows + "\\pg_dump.exe";
                if(new File(psqlPath).exists() && new File(dumpPath).exists()) {
                    out = true;
                }
            }
        } else if(osName.contains("linux")) {
            psqlPath = pathUtils.getPostgresPathLinux("psql");
            dumpPath = pathUtils.getPostgresPathLinux("pg_dump");
            if(psqlPath.length() > 0 && dumpPath.length() > 0) {
                out = true;
            }
        } else if(osName.contains("mac")) {
            String tempMac = pathUtils.coalescePaths(PostgreSQLManagerConstants.MAC_HARDCODED_PATHS);
            if(tempMac != null && !tempMac.isEmpty()) {
                File baseDir = new File(tempMac);
                if(baseDir.isDirectory()) {
                    // Subfolders are tried in File.list order, which is unspecified, and the first
                    // one holding both binaries wins.
                    for(String version: baseDir.list()) {
                        psqlPath = tempMac + "/" + version + "/bin/psql";
                        dumpPath = tempMac + "/" + version + "/bin/pg_dump";
                        if(
                                new File(psqlPath).exists() &&
                                new File(dumpPath).exists()
                                )
                        {
                            out = true;
                            break;
                        }
                    }
                }
            }
        }

        return out;
    }

    private String[] getComandoDump(
            String server,
            String port,
            String db, String user,
            String password,
            String backupFilePath
    ) {
        // -c makes pg_dump emit drop statements before creates, so the script can be loaded over
        // an existing database.
        return utils.getComandoPSQL(
                dumpPath,
                server,
                port,
                user,
                password,
                new String[]{"--file=\"" + backupFilePath + "\"", "-c", db});
    }

    private String[] getComandoRestore(String server, String port, String user, String password, String db, String backupPath) {
        return utils.getComandoPSQL(
                psqlPath,
                server,
                port,
                user,
                password,
                new String[]{"--file=\"" + backupPath + "\"", db});
    }

    private String[] getComandoCreate(String server, String port, String user, String password, String db, String owner) {
        // The create statement runs while connected to the postgres maintenance database, since
        // the new database does not exist yet.
        return utils.getComandoPSQL(
                psqlPath,
                server,
                port,
                user,
                password,
                new String[]{"-c \"create database " + db + " with owner " + owner + "\"", "postgres"});
    }

    private String[] getComandoRename(String server, String port, String user, String password, String dbTemp, String dbFinal) {
        return utils.getComandoPSQL(
                psqlPath,
                server,
                port,
                user,
                password,
                new String[]{"-c \"alter database " + dbTemp + " rename to " + dbFinal + "\""});
    }

    /**
     * Runs a sample restore through a temporary database against a local server.
     */
    public static void main(String[] args) {

        try {
            PostgreSQLManagerLogic l = new PostgreSQLManagerLogic();
            l.restore("localhost", "5432", "evosaude_backup", "/home/user/evosaude.sql", "postgres", "postgres", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
