/*
 * onOk and onCanceled follow disposal; onClose arrives as the window closes.
 */
package com.renratra.swing.dialog;

/**
 * Told by an EvoInputDialog how it was closed: OK, Cancelar or the window's close.
 */
public interface EvoInputDialogListener {
	public void onOk();

	public void onCanceled();

	public void onClose();
}
