/*
 * Checks, when constructed, whether the local machine is the configured database server and, if
 * so, whether PostgreSQL is present, installing it when it is missing. Detection queries the
 * Windows registry or runs whereis on Linux. Installation acts only on Windows: an archive for the
 * machine's architecture is downloaded to the user's home folder and unzipped there, then its
 * INSTALL.bat is run with CAMINHOPG pointing at the unpacked folder. Process output is echoed to
 * standard output and written to ErrorLogger, and failures in detection and installation are
 * logged rather than thrown.
 */
package com.renratra.module.updater;

import com.renratra.properties.EvoDefaultPropertiesLoader;
import com.renratra.utils.EvoZipUtils;
import com.renratra.utils.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

public class PGInstall {
    public PGInstall() {
        checkInstall();
    }
    /**
     * verifica se é necessário instalar o postgres (se é o servidor de base de dados), 
     * e se o postgres (necessário) está instalado
     * 
     */
    private boolean checkInstall() {
        boolean installed = false;
        // The local host name is compared case-insensitively with this property. An address
        // written as an IP, or as a name that differs from getHostName, does not match, so nothing
        // is checked or installed.
        String serverName = EvoDefaultPropertiesLoader.getInstance()
                .findProperty("jnlp.resources.property.server.address");

        try {
            InetAddress i = InetAddress.getLocalHost();
            // se o servidor de base de dados é a máquina local 
            if (i.getHostName().equalsIgnoreCase(serverName)) {
                //se não está instalado... 
                if (!checkPGInstall()) {
                    try { //instalar
                        installPG();
                        // Set whenever installPG returns without throwing.
                        installed = true;
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                } else {
                    installed = true;
                }
            }
        } catch (UnknownHostException e) {
            ErrorLogger.logException(e);
        }
        return installed;
    }
    /**
     * instala o postgres conforme o SO (apenas MS Windows é suportado)
     */
    private void installPG() throws Exception {
        if (System.getProperty("os.name").contains("Windows")) {
            installPGWindows();
        } else if (System.getProperty("os.name").contains("Linux")) {
        } else if (System.getProperty("os.name").contains("Mac")) {
        }
    }
    /**
     * Instala a versão adequada (arquitectura) no windows
     * @throws Exception 
     */
    private void installPGWindows() throws Exception {
        ProcessBuilder pb = null;
        // An os.arch containing 64, e.g. amd64, selects the 64-bit package; every other value gets
        // the 32-bit one.
        if (System.getProperty("os.arch").contains("64")) {
            // faz download do bat de instalação e classes necessárias, e descompacta
            EvoZipUtils.unzip(download(new URL("http://downloads.example/pg_install_64")),
                    System.getProperty("user.home"));
            
            //nome do ficheiro de instalação
            pb = new ProcessBuilder(System.getProperty("user.home")
                    + "\\pg_install_64\\" + "INSTALL.bat");
            Map<String, String> env = pb.environment();
            // INSTALL.bat receives the unpacked folder through the CAMINHOPG environment variable.
            env.put("CAMINHOPG", System.getProperty("user.home") + "\\pg_install_64");
        }
        else {
            // faz download do bat de instalação e classes necessárias, e descompacta
            EvoZipUtils.unzip(download(new URL("http://downloads.example/pg_install_32")),
                    System.getProperty("user.home"));
            
            //nome do ficheiro de instalação
            pb = new ProcessBuilder(System.getProperty("user.home")
                    + "\\pg_install_32\\" + "INSTALL.bat");
            Map<String, String> env = pb.environment();
            env.put("CAMINHOPG", System.getProperty("user.home") + "\\pg_install_32");            
        }
        // Merging stderr into stdout lets one reader drain all of the output, so the child cannot
        // block on a full error pipe.
        pb.redirectErrorStream(true);
        Process pr = pb.start();
        
        InputStream in = pr.getInputStream();
        int temp;
        StringBuilder log = new StringBuilder();
        // Each byte is cast straight to char, so the output is treated as single-byte text. The
        // loop ends when the process closes its output, before waitFor is reached.
        while ((temp = in.read()) != -1) { 
            log.append((char) temp);
            System.out.print((char) temp);
        }
        pr.waitFor();
        in.close();
        
        //loga o output da instalação
        ErrorLogger.log(log.toString());
        
    }

    private String download(URL url) throws Exception {
        // Copies the URL's content in 8 KB chunks to pginstall.zip in the user's home, overwriting
        // any earlier file, and returns that file's absolute path for unzipping.
        byte[] buffer = new byte[8192];
        InputStream is = url.openStream();
        File batzip = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "pginstall.zip");
        FileOutputStream fos = new FileOutputStream(batzip);
        int r = is.read(buffer);
        while (r != -1) {
            fos.write(buffer, 0, r);
            r = is.read(buffer);
        }
        fos.close();
        return batzip.getAbsolutePath();
    }
    
    private boolean checkPGInstall() {
        boolean isInstalled = false;
        if (System.getProperty("os.name").contains("Windows")) {
            isInstalled = checkPGInstallWindows();
        } else if (System.getProperty("os.name").contains("Linux")) {
            isInstalled = checkPGInstallLinux();
        } else if (System.getProperty("os.name").contains("Mac")) {
        }
        return isInstalled;
    }
    private boolean checkPGInstallLinux() {
        boolean isInstalled = false;
        try {
            Runtime rt = Runtime.getRuntime();
            // whereis prints the searched name and then any paths it found, so a first line longer
            // than five characters (more than "psql:") counts as installed.
            Process pr = rt.exec("whereis psql");
            BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            String line = input.readLine();
            if (line.length() > 5) {
                isInstalled = true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return isInstalled;
    }
    private boolean checkPGInstallWindows() {
        boolean isInstalled = false;
        try {
            Runtime rt = Runtime.getRuntime();
            // Asks for the Location value under the PostgreSQL registry key; the process is waited
            // for before its output is read.
            Process pr = rt.exec("cmd /c reg query \"hklm\\software\\postgresql global development group\\postgresql\" /v Location");
            pr.waitFor();
            BufferedReader input = new BufferedReader(new InputStreamReader(pr.getInputStream()));
            String temp = input.readLine();
            String line = "";
            while (temp != null) {
                line += temp;
                temp = input.readLine();
            }
            // All output lines are concatenated; output that is empty or contains Erro counts as
            // not installed.
            if (line.contains("Erro") || line == null || line.length() <= 0) {
                isInstalled = false;
            } else {
                isInstalled = true;
            }
            return isInstalled;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return isInstalled;
    }

    /**
     * Standalone run of a batch file with CAMINHOPG set, which collects the merged output and
     * prints it; it does not go through checkInstall.
     */
    public static void main(String[] args) {
        try {
            ProcessBuilder pb = new ProcessBuilder("c:\\teste.bat");
            Map<String, String> env = pb.environment();
            env.put("CAMINHOPG", "c:\\BSSolar");
            pb.redirectErrorStream(true);
            Process pr = pb.start();
            int temp;
            InputStream input = pr.getInputStream();
            String log = "";
            while ((temp = input.read()) != -1) {
               log += (char)temp;
            }
            System.out.println(log);
            input.close();
            pr.waitFor();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        
        
    }

}
