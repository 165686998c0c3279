/*
 * Shows the progress and outcome of a run of updates in one modeless, non-resizable dialog that is
 * created on first use and shown later. setCurrentUpdate refreshes the version labels, the
 * description and the total progress bar before each update. setCompleted turns the dialog into a
 * report with an enabled close button and an optional auto-continue countdown. setError shows the
 * failed update and its stack trace and turns the close button into an exit button. Closing always
 * goes through close, which notifies the Updater only after a successful run.
 */
package com.renratra.module.updater;

import com.renratra.module.updater.ui.UpdaterPanel;
import com.renratra.project.ProjectTools;
import com.renratra.swing.dialog.EvoDialog;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageIconLoader;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class UpdaterDialog extends EvoDialog{
	private static final long serialVersionUID = 1L;
	private static UpdaterDialog instance = null;
	/**
	 * Synchronized, so concurrent first callers share one dialog. Only the first call configures
	 * the dialog and schedules it to be shown; later calls return the same object as it stands.
	 */
	protected static synchronized UpdaterDialog getInstance(){
		if(instance == null){
			instance = new UpdaterDialog();
			instance.setModalityType(Dialog.ModalityType.MODELESS);
			instance.setResizable(false);
			instance.showPackAndCenterLater();
		}
		return instance;
	}
	
	private UpdaterPanel panel;
	/**
	 * Countdown used by updateContinueButton, which decrements before displaying. The first tick
	 * therefore shows 58, and the dialog closes on the tick that reaches 0, about 58 seconds
	 * later.
	 */
	private int autoContinueSeconds = 59;
	
	private UpdaterDialog(){
		super();
		this.setTitle(ProjectTools.getInstance().getProjectName()+" - Actualiza"+(char)231+(char)245+"es");
		this.panel = new UpdaterPanel();
		// The window's close button is ignored by Swing itself, so the listener below can refuse
		// to close until setCompleted or setError has enabled the dialog's own close button.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if(panel.getButtonClose().isEnabled()){
					close();
				}
			}
		});
		this.setContentPane(this.panel);
	}
	
	/**
	 * May be reached from the countdown's timer thread, so the work is posted to the Swing event
	 * thread. The Updater is notified before the dialog is hidden and disposed, and only when the
	 * run succeeded.
	 */
	private void close(){
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if(ok){
					Updater.getInstance().notifyUpdateDone();
				}
				setVisible(false);
				dispose();
			}
		});
	}
	
	/**
	 * Set to true by setCompleted and to false by setError. close reads it to decide whether to
	 * report completion.
	 */
	private boolean ok = false;
	protected void setCurrentUpdate(int current, int total, AbstractUpdate update){
		String processing = "...a calcular actualiza"+(char)231+(char)245+"es a aplicar";
		String from = update == null?"?":update.getStartVersion()+"";
		String to = update == null?"?":update.getEndVersion()+"";
		String description = update == null?processing:update.getDescription("\n");
		// The bar counts updates already finished, so current-1 is used. For example, current 3 of
		// total 8 gives 2*100/8 = 25% with integer division. When current-1 exceeds total, the
		// text shows the processing message instead.
		String percentage = (current-1 > total) ? processing : ((((current-1)*100)/total) + "%");
		
		this.panel.getUpdaterProgressPanel().getTextDescription().fill(description);
		this.panel.getUpdaterProgressPanel().getLabelFromVersion().setText(from);
		this.panel.getUpdaterProgressPanel().getLabelToVersion().setText(to);
		this.panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setMaximum(total);
		this.panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setValue(current-1);
		this.panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setString(percentage);
		this.panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setStringPainted(true);
	}
	
	public void setCompleted(int howMany, double finalVersion, List<AbstractUpdate> updates){
		this.ok = true;
		// Reuses the progress refresh with a null update, which fills the labels with "?". The
		// texts set just below then overwrite the description and the bar text.
		this.setCurrentUpdate(howMany, howMany, null);
		
		this.panel.getButtonClose().setEnabled(true);
		this.panel.getUpdaterProgressPanel().setBorder(BorderFactory.createTitledBorder("Relat"+(char)243+"rio de Actualiza"+(char)231+(char)227+"o "));
		this.panel.getUpdaterProgressPanel().getTextDescription().fill(getRelat(updates));
		
		this.panel.getUpdaterProgressPanel().getLabelFrom().setText("Vers"+(char)227+"o actual: "+finalVersion);
		this.panel.getUpdaterProgressPanel().getLabelFromVersion().setVisible(false);
		this.panel.getUpdaterProgressPanel().getLabelTo().setVisible(false);
		this.panel.getUpdaterProgressPanel().getLabelToVersion().setVisible(false);
		this.panel.getUpdaterProgressPanel().getProgress().setVisible(false);
		this.panel.getUpdaterProgressPanel().getLabelWait().setVisible(false);
		this.panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setMaximum(howMany);
		this.panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setValue(howMany);
		this.panel.getUpdaterProgressPanel().getPanelTotal().getProgressTotal().setString(howMany+" actualiza"+(char)231+(char)245+"es aplicadas com sucesso.");
		this.panel.getButtonClose().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// Any toggle of the checkbox disables it, so auto-continue can be cancelled only once.
		// Unchecking it sends the next tick into the branch that stops the countdown.
		this.panel.getCheckClose().addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				panel.getCheckClose().setEnabled(false);
				updateContinueButton();
			}
		});
		// Starts the countdown at once if the checkbox is already selected. Otherwise it only
		// resets the button label.
		this.updateContinueButton();
	}
	
	/**
	 * update must not be null because its description is read. Hiding the checkbox prevents
	 * auto-continue, and clearing ok keeps close from reporting a successful run.
	 */
	public void setError(int number, int total, AbstractUpdate update, Exception e){
		this.ok = false;
		this.panel.getUpdaterProgressPanel().setBorder(BorderFactory.createTitledBorder("Relat"+(char)243+"rio de Actualiza"+(char)231+(char)227+"o "));
		this.panel.getUpdaterProgressPanel().getTextDescription().fill("Contacte a Renratra!\nErro ao aplicar a seguinte actualiza"+(char)231+(char)227+"o:\n    "+update.getDescription("\n    ")+"\nDetalhes:\n"+ErrorLogger.convertThrowableToString(e));
		this.panel.getUpdaterProgressPanel().getProgress().setVisible(false);
		this.panel.getUpdaterProgressPanel().getLabelWait().setText("...erro!");
		this.panel.getUpdaterProgressPanel().getLabelWait().setForeground(Color.RED);
		this.panel.getCheckClose().setVisible(false);
		
		this.panel.getButtonClose().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		this.panel.getButtonClose().setText("Sair");
		this.panel.getButtonClose().setToolTipText("Sair da aplica"+(char)231+(char)227+"o");
		this.panel.getButtonClose().setEnabled(true);
		this.panel.getButtonClose().setIcon(ImageIconLoader.loadImageIconSilent("com/renratra/module/updater/ui/icons/exit.png"));
	}
	
	/**
	 * Builds the report text in list order: a separator, the version range and the indented
	 * description for each update. The lowest version is the first update's start version; the
	 * highest is the largest end version. For example, 1.0→1.1 then 1.1→1.3 reports 1.0 to 1.3. An
	 * empty list reports 0 updates and "?" for both versions.
	 */
	private String getRelat(List<AbstractUpdate> updates){
		String separator = "- - - - - - - - - - - - - - - -";
		String result = "Hist"+(char)243+"rico de actualiza"+(char)231+(char)245+"es aplicadas\n\n";
		AbstractUpdate aux;
		Double minVersion = null;
		Double maxVersion = null;
		for (Iterator<AbstractUpdate> iterator = updates.iterator(); iterator.hasNext();) {
			aux = iterator.next();
			if(minVersion == null) minVersion = aux.getStartVersion();
			if(maxVersion == null || maxVersion < aux.getEndVersion()) maxVersion = aux.getEndVersion();
			
			result += separator + "\n";
			result += "Vers"+(char)227+"o "+aux.getStartVersion()+" para "+aux.getEndVersion();
			result += "\n    "+aux.getDescription("\n    ") + "\n";
		}

		String minVersionString = minVersion == null ? "?" : minVersion.toString();
		String maxVersionString = maxVersion == null ? "?" : maxVersion.toString();
		
		result += separator+"\n\n";
		result += "Aplicadas "+updates.size()+" actualiza"+(char)231+(char)245+"es\n";
		result += "Aplica"+(char)231+(char)227+"o actualizada da vers"+(char)227+"o "+minVersionString+" para a "+maxVersionString;
		
		return result;
	}
	
	/**
	 * Each selected tick schedules a single task on a new daemon Timer one second later, so the
	 * countdown re-arms itself without keeping the JVM alive. Once the checkbox is unselected, no
	 * further task is scheduled.
	 */
	private void updateContinueButton(){
		if(this.panel.getCheckClose().isSelected()) {
			--this.autoContinueSeconds;
			this.panel.getButtonClose().setText("Continuar ("+autoContinueSeconds+")");
			this.panel.getButtonClose().setToolTipText("<html>A aplica"+(char)231+(char)227+"o inicializar-se-"+(char)225+" autom"+(char)225+"ticamente<br>dentro de <b>"+autoContinueSeconds+"</b> segundos</html>");
			if(this.autoContinueSeconds < 1){
				this.close();
			} else {
				new Timer("Auto-continue Updater Timer", true).schedule(new TimerTask() {
					public void run() {
						updateContinueButton();
					}
				}, 1000);
			}
		} else {
			this.panel.getCheckClose().setEnabled(false);
			this.panel.getButtonClose().setText("Continuar");
			this.panel.getButtonClose().setToolTipText(null);
		}
	}
	
}
