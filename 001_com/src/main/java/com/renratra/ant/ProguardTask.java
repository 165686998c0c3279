/*
 * Reads one file from disk and stores its bytes, with a project name, version and file name, as a
 * new row in a PostgreSQL table. Each execute first builds the JDBC URL and opens a fresh
 * connection manager through initSimpleJDBConnection, then builds an Insert and runs it on the
 * exclusive executer kept in static state. Read and insert errors are printed, and connection
 * errors are shown in Swing dialogs, so none of them fails the build.
 */
package com.renratra.ant;

import com.renratra.utils.db.DBException;
import com.renratra.utils.db.DBManager;
import com.renratra.utils.db.Executer;
import com.renratra.utils.db.JDBCManager;
import com.renratra.utils.files.ReadFile;
import com.renratra.utils.jdbc.DBStatementExecuter;
import com.renratra.utils.jdbc.StatementExecuterFactory;
import com.renratra.utils.sql.Assignment;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Insert;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.strings.UnicodeChecker;

import java.io.File;

import javax.swing.JOptionPane;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ProguardTask extends Task {
    
    private final String SERVER = "db.example";
    private final String PORT = "5436";
    private final String DATA_BASE = "evo_logging";
    
    /**
     * Static, so the manager, URL and executer are shared by every instance of the task and are
     * replaced on each execute.
     */
    private static DBManager dbManager;
    private static String dbUrl;
    private static Executer executer;
    
    private String fileName;
    private String filePath;
    private String version;
    private String projectName;

    @Override
    public void execute() throws BuildException {
        System.out.println("EXECUTING");
        dbUrl = "jdbc:postgresql://"+this.SERVER +":"+this.PORT +"/"+this.DATA_BASE +"?prepareThreshold=2&logUnclosedConnections=true&loginTimeout=20&socketTimeout=20&tcpKeepAlive=true";
        // The connection must be set up before the insert, because the insert runs on the executer
        // this call assigns.
        initSimpleJDBConnection("postgres", "PASSWORD_PLACEHOLDER");
        
        try {
            byte[] file = ReadFile.readFileToByteArray(new File(filePath));
            // The insert runs only when the file bytes, the file name and the project name are
            // present; version may be null. Otherwise a dialog is shown instead.
            if(file != null && fileName != null && projectName != null) {
                System.out.println("VERSION: " + version);
                Insert insert = new Insert("evo_proguard_maps", 
                        new Assignment[] {new Assignment(
                                new Field("nome_projecto"), projectName), 
                            new Assignment(
                                new Field("versao"), version),
                            new Assignment(
                                new Field("nome_ficheiro"), fileName), 
                            new Assignment(
                                new Field("file"), file)
                            });
                // A failed insert is printed to the console rather than thrown, so the task still
                // ends normally.
                try {
                    executer.executeQuery(insert);
                } catch (DBException e) {
                    e.printStackTrace();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Nao foi possivel carregar o ficheiro", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    private static void initSimpleJDBConnection(String username, String password) {
        try {
            
            // The previous manager is closed before a new one replaces it, so repeated runs do not
            // keep older managers open.
            if(dbManager != null) {
                dbManager.close();
            }
            
            JDBCManager manager = new JDBCManager(dbUrl, username, password, 14, 7, new SQLQuery[0]);
            manager.setIdleSecondsLimit(180);
            // The factory is given the manager's shared executer, while this task keeps its own
            // exclusive executer for the insert.
            StatementExecuterFactory.initialize(new DBStatementExecuter(manager.getSharedExecuter(ProguardTask.class)));
            UnicodeChecker.setUseDoubleSlash(true);
            
            dbManager = manager;
            
            executer = dbManager.getExclusiveExecuter(ProguardTask.class);
            
        } catch (Exception ex) {
            // A refused connection is recognised only by this text in the exception message; every
            // other failure shows the raw message and the URL.
            if(ex.getMessage() != null && ex.getMessage().indexOf("Connection refused.") > -1) {
                JOptionPane.showMessageDialog(null, "Não foi possível obter ligação ao servidor de base de dados (" + dbUrl + ").\nVerifique que o computador se encontra ligado à rede e que o servidor está operacional.", "Erro", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, "Ocorreu um erro na ligação ao servidor.\n(" + ex.getMessage() + "\n" + dbUrl + ")", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Ant calls these setters from the task's attributes before execute runs.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
