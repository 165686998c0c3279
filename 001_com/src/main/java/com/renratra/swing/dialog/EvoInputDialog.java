/*
 * Wraps a ControllableComponent's editor in a modal dialog. fill and clear pass through to the
 * controller, and OK sets the ok flag before closing, so save returns the controller's value only
 * after OK. Listeners are told of each way out in the order they were added.
 */
package com.renratra.swing.dialog;

import com.renratra.utils.dataui.ControllableComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Modal dialog around an editing component, with OK and Cancelar. save gives the controller's value
 * once OK was pressed, and null after a cancel or a close.
 */
public class EvoInputDialog<T> extends EvoDialog {
	private static final long serialVersionUID = 1L;

	private final ControllableComponent<T> controller;
	final JButton buttonOK = new JButton("OK");
	final JButton buttonCancel = new JButton("Cancelar");
	private final List<EvoInputDialogListener> listeners = new LinkedList<EvoInputDialogListener>();
	/**
	 * Set only by OK and never reset, so save keeps returning the edited value afterwards.
	 */
	private boolean ok = false;

	public EvoInputDialog(String title, ControllableComponent<T> controller, Component content, Frame owner) {
		super(owner);
		this.controller = controller;
		setTitle(title);
		setModal(true);
		// The close control disposes the dialog without setting ok, so save then returns null.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(buttonOK);
		buttons.add(buttonCancel);
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.PAGE_END);
		// Enter inside the content presses OK.
		getRootPane().setDefaultButton(buttonOK);
		buttonOK.addActionListener(e -> {
			// ok is set before dispose and before the listeners run, so a listener that calls save
			// in onOk gets the value.
			ok = true;
			dispose();
			for(EvoInputDialogListener l : listeners) l.onOk();
		});
		buttonCancel.addActionListener(e -> {
			dispose();
			for(EvoInputDialogListener l : listeners) l.onCanceled();
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Fires only for the window's close control; OK and Cancelar call dispose
				// directly, which does not reach this method.
				for(EvoInputDialogListener l : listeners) l.onClose();
			}
		});
		// Sized once here for the initial content; packAndCenterLater sizes it again after the
		// content changes.
		pack();
		setLocationRelativeTo(owner);
	}

	public void addEvoInputDialogListener(EvoInputDialogListener listener) {
		listeners.add(listener);
	}

	public void fill(T value) {
		if(controller != null) controller.fill(value);
	}

	public void clear() {
		if(controller != null) controller.clear();
	}

	/**
	 * The edited value, or null when OK was not pressed or there is no controller.
	 */
	public T save() {
		return ok && controller != null ? controller.save() : null;
	}

	/**
	 * A disabled dialog shows the value read-only: the component is disabled and OK with it, while
	 * Cancelar still closes.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if(controller != null) controller.setEnabled(enabled);
		// super.setEnabled is not called, so the window itself keeps taking input.
		buttonOK.setEnabled(enabled);
	}

	/**
	 * Packs and centers on the owner on the event thread, after a fill has changed the content's size.
	 */
	public void packAndCenterLater() {
		SwingUtilities.invokeLater(() -> {
			pack();
			setLocationRelativeTo(getOwner());
		});
	}
}
