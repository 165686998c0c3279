/*
 * Restores a PostgreSQL database by piping a SQL script into a psql process built from the
 * connection bean. The URL overload downloads to a temporary file. The File overload picks a
 * decompressor from the extension. The stream overload runs psql and feeds it. backup has no
 * behaviour.
 */
package com.renratra.sql.postgresql;

import com.renratra.db.DbConnectionBean;
import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;

public class ManagerLogic {
    
    private static final int BUFFER_SIZE = 8192;
    
    private final DbConnectionBean dbConnection;
    
    public ManagerLogic(DbConnectionBean conn) {
        this.dbConnection = conn;
    }

    public void backup(JFrame jFrame) {
        // TODO Implement.
    }

    public void restore(URL url) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream is = url.openStream();
        
        // The temp name ends in .zip, so the File overload always opens the downloaded data as a
        // zip archive.
        File tmpFile = File.createTempFile("sql", ".zip");
        tmpFile.deleteOnExit();
        
        FileOutputStream fos = new FileOutputStream(tmpFile);
        
        int r = is.read(buffer);

        while(r!=-1) {
            fos.write(buffer, 0, r);
            r = is.read(buffer);
        }
        
        // Closing before restoring ensures the whole download is on disk when the archive is read.
        fos.close();
        System.out.println("Backup downloaded.");
        
        restore(tmpFile);
        
        tmpFile.delete();
    }
    
    public void restore(File backup) throws FileNotFoundException, IOException {
        String name = backup.getName();
        InputStream is = null;
        if(name.endsWith(".zip")) {
            ZipFile zip = new ZipFile(backup);
            // Only the first entry of the archive is restored; any others are ignored.
            ZipEntry entry = zip.entries().nextElement();
            is = zip.getInputStream(entry);
        } else if(name.endsWith(".gz") || name.endsWith(".gzip")) {
            is = new GZIPInputStream(new FileInputStream(backup));
        } else {
            // Names with an unknown extension are still read as plain SQL after logging; names
            // without a dot are accepted silently.
            if(!name.endsWith(".sql") && name.indexOf(".")!=-1) {
                ErrorLogger.log("Unknown backup file extension: " + name);
            }
            is = new FileInputStream(backup);
        }
        System.out.println("Got stream.");
        restore(is);
        is.close();
    }
    
    public void restore(InputStream backupStream) throws IOException {

        String cmdPath = PostgreSQLUtils.getPsqlPath();
        
        // -n turns off readline and -w stops psql from prompting for a password, so it cannot
        // block waiting on a terminal; the script arrives on stdin.
        String[] command = {
            cmdPath,
            "-n",
            "-w",
            "-h", dbConnection.getServer(),
            "-U", dbConnection.getUsername(),
            "-p", ""+dbConnection.getPort(),
            dbConnection.getDatabase(),
        };
        
        System.out.println("Restoring: " + Arrays.asList(command));
        
        Runtime rt = Runtime.getRuntime();
        // psql output and errors go straight to this process's console, so no pipe needs draining
        // while stdin is written.
        Process pr = new ProcessBuilder(command)
                .redirectOutput(ProcessBuilder.Redirect.INHERIT)
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedOutputStream bos = new BufferedOutputStream(pr.getOutputStream());
        
        int r = backupStream.read(buffer);
        while(r!=-1) {
            bos.write(buffer,0,r);
            r = backupStream.read(buffer);
            bos.flush();
        }
        // Closing stdin sends end of input; without it psql would keep waiting and waitFor would
        // never return.
        bos.close();
        
        System.out.println("Waiting for " + cmdPath);
        try {
            int exit = pr.waitFor();
            // A non-zero exit is only logged, so callers get no exception for a failed restore.
            if(exit != 0) {
                ErrorLogger.log(cmdPath + " exited with code " + exit);
            }
        } catch (InterruptedException ex) {
            ErrorLogger.logException(ex);
        }

        System.out.println(cmdPath + " done.");
    }
}
