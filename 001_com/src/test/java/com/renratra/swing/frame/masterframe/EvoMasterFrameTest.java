/*
 * Shows EvoMasterFrame with a one-leaf module tree, logs in through its login dialog from a helper
 * thread, opens the leaf from the menu and checks that its content lands in a maximized, selected
 * EvoInnerFrame. answerLogin must start before setVisible, because setVisible does not return
 * until the login dialog is answered. fill walks the dialog's components to set the credentials.
 * The frame is disposed in finally so a failed check leaves no window open for later tests.
 */
package com.renratra.swing.frame.masterframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renratra.swing.dialog.LoginDialog;
import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.ui.window.Connector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import org.junit.Test;

public class EvoMasterFrameTest {

	@Test(timeout = 60000)
	public void loginThenModuleMenuOpensTheLeafInAMaximizedInnerFrame() throws Exception {
		JLabel content = new JLabel("Lista de contactos");
		final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		// The leaf's content is the label, used later to find the inner frame that holds it.
		root.add(new EvoModuleLeaf("Contactos", "Contactos dos clientes", null, content, null));
		EvoMasterFrame frame = new EvoMasterFrame("Teste", new Connector() {
			@Override
			public boolean connect(String user, String password) {
				// Accepts only the pair answerLogin is given.
				return "admin".equals(user) && "segredo".equals(password);
			}

			@Override
			public MutableTreeNode getTree() {
				return root;
			}
		}) {
			private static final long serialVersionUID = 1L;
		};
		answerLogin("admin", "segredo");
		// blocks in the modal login dialog until answerLogin presses its default button
		frame.setVisible(true);
		try {
			// The single leaf is expected under the first menu, titled "Mais...".
			JMenu loose = frame.getJMenuBar().getMenu(0);
			assertEquals("Mais...", loose.getText());
			loose.getItem(0).doClick();
			while(!(content.getParent() != null && content.getParent().isShowing())) Thread.sleep(50);
			EvoInnerFrame inner = (EvoInnerFrame) SwingUtilities.getAncestorOfClass(EvoInnerFrame.class, content);
			// Maximized here means the inner frame is exactly the size of the desktop.
			assertEquals(frame.getDesktopSize(), inner.getSize());
			assertTrue(frame.amSelected(inner));
		} finally {
			frame.dispose();
		}
	}

	/** Fills the showing login dialog's text and password fields and presses its default button. */
	private static void answerLogin(final String user, final String password) {
		// Checks every window every 100 ms until a LoginDialog is showing, fills it and clicks its
		// default button once on the event thread, then ends. Exceptions are only printed, so a
		// failure shows up as the test timing out.
		new Thread() {
			@Override
			public void run() {
				try {
					while(true) {
						for(final Window w:Window.getWindows()) {
							if(w instanceof LoginDialog && w.isShowing()) {
								SwingUtilities.invokeAndWait(new Runnable() {
									@Override
									public void run() {
										fill(((JDialog) w).getContentPane(), user, password);
										JButton ok = ((JDialog) w).getRootPane().getDefaultButton();
										ok.doClick();
									}
								});
								return;
							}
						}
						Thread.sleep(100);
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Password fields are tested before text fields because JPasswordField extends JTextField; in
	 * the other order the password field would get the user name. Every other text field gets the
	 * user name.
	 */
	private static void fill(Container container, String user, String password) {
		for(Component c:container.getComponents()) {
			if(c instanceof JPasswordField) ((JPasswordField) c).setText(password);
			else if(c instanceof JTextField) ((JTextField) c).setText(user);
			else if(c instanceof Container) fill((Container) c, user, password);
		}
	}
}
