/*
 * Checks for pending updates through an Updater, shows their progress in a modal text log and
 * applies them on a background thread. update() reads the current version and the update list and
 * makes the dialog visible when there is work or a failure. It then waits through the Updater's
 * waitUpdateDone. Showing the dialog fires windowActivated, which starts one worker thread running
 * doUpdates. close() hides and disposes the dialog on the event thread and signals completion to
 * the Updater, and errors stored by the worker are rethrown by update() after the wait.
 */
package com.renratra.module.updater;

import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.db.DBException;
import com.renratra.utils.error.ErrorLogger;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class UpdateWindow extends EvoDialog implements ActionListener {

    private static final long serialVersionUID = 6164437949267663028L;
    private JTextArea logText;
    private JButton closeButton;
    /**
     * Filled by update() and read by the worker thread; a failed check clears it so the worker
     * finds nothing to run.
     */
    private final List<AbstractUpdate> updates = new LinkedList<AbstractUpdate>();
    private final Updater updater;
    /**
     * Whether the dialog stays visible while updates run; update() still shows it first so that
     * activation starts the worker.
     */
    private boolean showWindow = false;
    /**
     * When set, a failed run becomes an exception thrown from update().
     */
    private boolean haltOnError = false;
    /**
     * Once true, the worker no longer closes the dialog itself, so the user must press the close
     * button.
     */
    private boolean keep = false;
    private double version = 0;
    /**
     * Written by the worker thread and read by update()'s caller after the wait, hence volatile.
     */
    private volatile Exception error = null;
    /**
     * Set after a successful run so later activations skip the work.
     */
    private boolean ok = false;
    /**
     * Keeps a second worker from starting when the dialog is activated again while one is still
     * running.
     */
    private volatile boolean running = false;

    protected UpdateWindow(Updater updater) {
        this.updater = updater;
        setupComponents();
    }

    private void setupComponents() {
        // frame
        setTitle("Actualização do Software");
        setSize(800, 600);

        // components
        logText = new JTextArea();
        logText.setLineWrap(true);
        logText.setWrapStyleWord(true);
        logText.setEditable(true);
        JScrollPane scp = new JScrollPane(logText,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        closeButton = new JButton("Fechar");

        // layout
        setLayout(new BorderLayout());
        add(scp, BorderLayout.CENTER);
        add(closeButton, BorderLayout.SOUTH);

        // logic
        closeButton.setEnabled(false);
        closeButton.addActionListener(this);
        // Closing from the window frame is ignored until the worker enables the close button, see
        // windowClosing.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocationRelativeTo(null);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (closeButton != null && closeButton.isEnabled()) {
                    close();
                }
            }

            public void windowActivated(WindowEvent e) {
                // The updates run in their own thread, so the window keeps drawing the log meanwhile.
                if (running) {
                    return;
                }
                // Set before the thread starts so that a quick second activation returns at the
                // check above.
                running = true;
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Activation can happen many times; after a stored error or a
                            // successful run nothing is done again.
                            if (error == null && !ok) {
                                if (!updates.isEmpty()) {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            // Hides the dialog again when showWindow is false,
                                            // while the work continues in this thread.
                                            setVisible(showWindow);
                                        }
                                    });
                                    keep = true;
                                    // Picks singular or plural wording; with two updates the log
                                    // reads "Existem 2 actualizações... ".
                                    log("Existe" + (updates.size() > 1 ? "m " : " ") + updates.size()
                                            + " actualiza" + (updates.size() > 1 ? "ções... " : "ão\n"));
                                    UpdateWindow.this.notifyUpdateStarted();
                                    // doUpdates stops at the first failing update and then returns
                                    // false.
                                    ok = UpdateWindow.this.doUpdates(version);
                                    if (ok) {
                                        log("**** Actualizações terminadas ****\n");
                                    } else {
                                        log("**** Actualizações abortadas ****\n");
                                        log("\nPode favor contacte a RENRATRA\n");
                                        if (haltOnError) {
                                            error = new Exception("Erro ao correr as actualizações!");
                                        }
                                    }
                                }

                                // With nothing to do and no failed check, the dialog closes
                                // itself.
                                if (!keep) {
                                    close();
                                }
                            }
                        } catch (Exception ex) {
                            error = ex;
                        }
                        finally {
                            // Runs for every outcome, so the user can always dismiss the dialog
                            // and a later activation may start a worker.
                            closeButton.setEnabled(true);
                            running = false;
                        }
                    }
                }).start();
            }
        });

        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source.equals(closeButton)) {
            close();
        }
    }

    public void close() {
        // Hiding, disposing and signalling the Updater happen together on the event thread, after
        // any queued log appends.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setVisible(false);
                dispose();
                UpdateWindow.this.notifyUpdateDone();
            }
        });
    }

    /**
     * Runs the check on the calling thread, leaves applying the updates to the worker started on
     * activation, and rethrows its stored error once the wait ends.
     */
    protected void update(boolean showWindow, boolean haltOnError) throws Exception {
        this.showWindow = showWindow;
        this.haltOnError = haltOnError;

        log("A verificar a existência de actualizações...\n");

        try {
            version = updater.getCurrentVersion();
            log("Versão actual: " + version + "\n");
            updates.addAll(updater.getUpdates());
        } catch (Exception ex) {
            // keep holds the dialog open so the error stays readable, and clearing the list means
            // the worker runs nothing.
            keep = true;
            log("Erro a verificar actualizações!!!");
            ErrorLogger.logException(ex);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setVisible(true);
                }
            });
            updates.clear();
        }

        if (updates.isEmpty()) {
            // Nothing to run, so completion is signalled at once and the dialog is never shown.
            notifyUpdateDone();
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setVisible(true);
                }
            });
        }

        updater.waitUpdateDone();
        if (error != null){
            throw error;
        }
    }

    /**
     * Safe to call from any thread because the append is queued on the event thread, which keeps
     * messages in call order.
     */
    private void log(final String newLog) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                logText.append(newLog);
            }
        });
    }

    /**
     * Applies the collected updates in list order and returns false as soon as one throws; the
     * remaining updates are not attempted.
     */
    private boolean doUpdates(double last) throws DBException {

        boolean updateOK = true;
        log("**** A realizar actualizações... **** \n");

        for (int n = 0; updateOK && n < updates.size(); n++) {

            AbstractUpdate update = updates.get(n);
            // This check only logs; the update still goes on to the version test. An
            // UpdateModuleVersionChecker may have equal start and end versions.
            if (update.getStartVersion() >= update.getEndVersion() && !(update instanceof UpdateModuleVersionChecker && update.getStartVersion() == update.getEndVersion())) {
                ErrorLogger.logException(new Exception("start version >= end version ( " + update.toString() + " )"));
            }
            // Runs the update only if its start version is at least the version recorded for its
            // module; for example, start 2.0 with recorded 2.0 runs, but recorded 3.0 skips it.
            if (update.getStartVersion() >= UpdaterLogic.getInstance().getModuleVersion(update)) {
                String msg = "  " + update + "... \n";
                String[] changes = update.listChanges();
                for (int c = 0; c < changes.length; c++) {
                    msg += "     " + changes[c] + "\n";
                }
                log(msg);
                try {
                    update.doUpdate();
                    last = update.getEndVersion();
                    // Recording the version after each success lets a later run skip updates
                    // already applied.
                    UpdaterLogic.getInstance().setVersion(update);
                } catch (Exception ex) {
                    updateOK = false;
                    log("ERRO ! ! !\nA abortar actualizações\n");
                    String errorToLog = "";
                    ErrorLogger.logException(ex, Level.SEVERE);
                    ex.printStackTrace(System.out);
                    if (ex.getStackTrace() != null) {
                        // Puts the stack trace into the dialog as well, so the user sees it next
                        // to the abort message.
                        for (StackTraceElement el : ex.getStackTrace()) {
                            errorToLog += el.toString() + "\n";
                        }
                    }
                    log(errorToLog);
                }
            }
        }
        return updateOK;
    }

    private void notifyUpdateStarted() {
        updater.notifyUpdateStarted();
    }

    private void notifyUpdateDone() {
        updater.notifyUpdateDone();
    }
}
