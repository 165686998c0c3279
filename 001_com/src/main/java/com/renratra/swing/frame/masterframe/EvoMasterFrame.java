/*
 * A main application window that asks for a login through a Connector the first time it is shown
 * and then builds itself once. Each module leaf from the connector's tree becomes a menu entry,
 * and opening a leaf hosts its content in an EvoInnerFrame on a layered canvas, with a control
 * button in a module switcher laid over the bottom of the window. Four maps, keyed by leaf or by
 * inner frame, tie frames to their buttons, modules and open flags; addInnerFrame fills the first
 * three together, so open, touch and closed expect a frame that went through it. Registered
 * EvoModuleListeners are told when a module opens, gains focus or loses focus.
 */
package com.renratra.swing.frame.masterframe;

import com.renratra.application.module.EvoAbstractAWTModule;
import com.renratra.swing.dialog.LoginDialog;
import com.renratra.swing.frame.EvoFrame;
import com.renratra.ui.icon.EvoIcon;
import com.renratra.utils.Singleton;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageException;
import com.renratra.utils.tracker.EvoModuleLeaf;
import com.renratra.utils.tracker.EvoModuleNode;
import com.renratra.utils.tracker.TrackableWindow;
import com.renratra.utils.tracker.WindowTracker;
import com.renratra.utils.ui.window.Connector;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class EvoMasterFrame extends EvoFrame implements EvoInnerFrameClosedListener {
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_RESTORE_WIDTH = 1024; 
	private static final int DEFAULT_RESTORE_HEIGHT = 700; 
	/**
	 * Canvas background colour, set in setupComponents.
	 */
	protected static final Color COLOR_BACKGROUND = Color.GRAY.brighter(); 
	
	/**
	 * One inner frame per leaf, created on the first open and reused on every later open,
	 * including after the frame was closed.
	 */
	private final Map<EvoModuleLeaf, EvoInnerFrame> innerFrameForLeaf = new HashMap<EvoModuleLeaf, EvoInnerFrame>();
	private final Map<EvoInnerFrame, Boolean> openedForInnerFrame = new HashMap<EvoInnerFrame, Boolean>();
	private final Map<EvoInnerFrame, EvoFrameControlButton> controlButtonForInnerFrame = new HashMap<EvoInnerFrame, EvoFrameControlButton>();
	private JLayeredPane panelCanvas;
	private final JPanel glassPane = new JPanel();
	private final EvoStatusBar panelStatusBar = new EvoStatusBar();
	private final EvoModuleSwitcher panelModuleSwitcher = new EvoModuleSwitcher();
	private final Map<EvoInnerFrame, EvoAbstractAWTModule<?>> moduleForInnerFrame = new HashMap<EvoInnerFrame, EvoAbstractAWTModule<?>>();
	/**
	 * Guarded by synchronizing on the list itself in the register, remove and fire methods.
	 */
	private final List<EvoModuleListener> moduleListener = new LinkedList<EvoModuleListener>();  
	private final Connector connector;
	/**
	 * Together with isInited, ensures the login runs until it succeeds and the components are
	 * built only on the first successful show.
	 */
	private boolean isConnected = false;
	private boolean isInited = false; 
	private JPanel topPanel = new JPanel();
	private Image backgroundImage = null; 
 	
	protected EvoMasterFrame(
			String title,
			Connector connector) {
		
		super(title);
		this.connector = connector;
		setSize(1024, 700);
		// The canvas paints its normal content first and then draws any background image at half
		// opacity at (0,1).
		panelCanvas = new JLayeredPane() {	
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if(backgroundImage != null) {
					Graphics2D g2d = (Graphics2D)g;
					  
					Composite oldComp = g2d.getComposite();
					Composite alphaComp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
					g2d.setComposite(alphaComp);
					
					g2d.drawImage(backgroundImage, 0, 1, null);
					
					g2d.setComposite(oldComp);
				}
			}
		};
		panelCanvas.setOpaque(false);
	}
	
	/**
	 * The components come before the layout because the layout places the status bar and glass
	 * pane that setupComponents configures.
	 */
	private void init() {
		setupComponents();
		setupLayout();
		setupListeners();
		centerLater();
		refresh();
	}
	
	@Override
	public void setVisible(boolean visible) {
		// The glass pane carries the module switcher, so it is shown and hidden together with the
		// frame.
		glassPane.setVisible(visible);
		if(visible) {
			// The first call to show runs the login; once it has succeeded, later calls show the
			// frame directly.
			if(!isConnected) {
				isConnected = connect(connector);
				if(isConnected) {
					if(!isInited) {
						init();
						isInited = true;
					} 
					super.setVisible(true);
					
					// The maximize and the welcome message are queued so that they run after the
					// frame has become visible.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
							panelStatusBar.say("Bem-vindo(a)");
						}
					});
				}
				else ErrorLogger.showErrorDialog("Dados de autenticação inválidos");
			}
			else if(isConnected) super.setVisible(true);
		}
		else super.setVisible(false);
	}
	
	private boolean connect(Connector connector) {			
		// A null connector means no login is needed, and the frame counts as connected right away.
		boolean connected = connector == null;
		if(!connected) {
			LoginDialog loginDialog = new LoginDialog(
					getTitle() + " - login", 
					getIconImage(), 
					connector,
					this);
			loginDialog.setIconImage(getIconImage());
			
			loginDialog.go();
			Boolean logged = loginDialog.outcome();
			// A login that ends with a null or false outcome leads to exit, which ends the whole
			// process.
			if(logged != null && logged) connected = logged;
			else exit();
		}
		return connected;
	}
	
	private void exit() {
		System.exit(0);
	}
	
	void refresh() {
		validate();
		repaint();
	}

	/**
	 * topPanel is the panel that setupComponents places at the right end of the menu bar, so the
	 * component given here appears there.
	 */
	public void setTopPanel(Component component) {
		topPanel.setOpaque(false);
		topPanel.setLayout(new BorderLayout());
		topPanel.removeAll();
		topPanel.add(component, BorderLayout.LINE_END);
	}

	private void setupComponents() {
		// Without a connector there is no module tree, so the menu bar holds only the top panel.
		JMenuBar menuBar = connector == null ? 
				new JMenuBar() 
				: buildModuleLauncherMenu(connector.getTree()); 
		
		JPanel panelTopPlacer = new JPanel(new BorderLayout());
		panelTopPlacer.setOpaque(false);
		panelTopPlacer.add(topPanel, BorderLayout.LINE_END);
		menuBar.add(panelTopPlacer);
		
		setLoadingBarContainer(panelStatusBar.getPanelProgress());
		setJMenuBar(menuBar);
		panelCanvas.setOpaque(true);
		panelCanvas.setBackground(COLOR_BACKGROUND);
		glassPane.setOpaque(false);
	}

	/**
	 * Only direct children of the root that are EvoModuleNodes are used. Group nodes become menus
	 * on the bar, while leaves at the top level go under a "Mais..." menu; for example, a root
	 * with a group A and a leaf B gives a bar with A and "Mais...", which holds B.
	 */
	private JMenuBar buildModuleLauncherMenu(MutableTreeNode root) {
		JMenuBar result = new JMenuBar();
		List<EvoModuleNode> nodes = new LinkedList<EvoModuleNode>();
		for(int i = 0; i < root.getChildCount(); i++) {
			TreeNode node = root.getChildAt(i);
			if(node instanceof EvoModuleNode) nodes.add((EvoModuleNode) node);
		}
		List<JMenuItem> other = new LinkedList<JMenuItem>();
		for(EvoModuleNode node:nodes) {
			JMenuItem item = buildLauncherButtonForNode(node);
			if(item != null) {
				if(item instanceof JMenu) result.add(item);
				else other.add(item);
			}
		}
		if(!other.isEmpty()) {
			JMenu otherMenu = new JMenu("Mais...");
			result.add(otherMenu);
			for(JMenuItem item:other) 
				otherMenu.add(item);
		}
		return result;
	}

	/**
	 * Recursive: a leaf becomes an item that opens its inner frame off the click handler through
	 * runAsynchronously, logging any failure; any other node becomes a menu that holds the items
	 * built for its module children.
	 */
	private JMenuItem buildLauncherButtonForNode(EvoModuleNode node) {
		JMenuItem result = null;
		if(node != null) {
			if(node instanceof EvoModuleLeaf) {
				final EvoModuleLeaf leaf = (EvoModuleLeaf) node;
				JMenuItem button = new JMenuItem(node.getName());
				button.addActionListener(new ActionListener() {
				    @Override
				    public void actionPerformed(ActionEvent e) {
						runAsynchronously(new Runnable() {
							@Override
							public void run() {
								try {
									openInnerFrame(leaf);
								} catch (Exception e) {
									ErrorLogger.logException(e);
								}
							}
						});
				    }
				});
				button.setToolTipText(node.getDescription());
				button.setIcon(node.getIcon(EvoIcon.EvoIconSize.MEDIUM));
				result = button;
			}
			else {
				JMenu button = new JMenu(node.getName());
				button.setToolTipText(node.getDescription());
				button.setIcon(node.getIcon(EvoIcon.EvoIconSize.MEDIUM));
				for(int i = 0; i < node.getChildCount(); i++) {
					TreeNode leaf = node.getChildAt(i);
					if(leaf instanceof EvoModuleNode) {
						JMenuItem leafLauncher = buildLauncherButtonForNode((EvoModuleNode) leaf);
						if(leafLauncher != null) button.add(leafLauncher);
					}
				}
				result = button;
			}
		}
		return result;
	}	
	
	private void setupLayout() {
		setGlassPane(glassPane);
		glassPane.setVisible(true);
		getContentPane().setLayout(new BorderLayout(0,0));
		getContentPane().add(panelCanvas, BorderLayout.CENTER);
		getContentPane().add(panelStatusBar, BorderLayout.PAGE_END);
		glassPane.setLayout(new BorderLayout());
		glassPane.add(panelModuleSwitcher, BorderLayout.PAGE_END);
	}

	private void setupListeners() {
	}

	public void sayStatus(String message) {
		panelStatusBar.say(null, message, false);
	}
	
	/**
	 * The new size spans the bounding box of all inner frames; the width reduces to maxx - minx.
	 * For example, frames at x=50 with width 200 and at x=100 with width 300 give minx 50, maxx
	 * 400 and a width of 350.
	 */
	void recalculateInnerPanelSize() {
		int minx = panelCanvas.getWidth();
		int maxx = 0;
		int miny = panelCanvas.getHeight();
		int maxy = 0;
		for(EvoInnerFrame f:innerFrameForLeaf.values()) {
			minx = Math.min(minx, f.getLocation().x);
			maxx = Math.max(maxx, f.getLocation().x + f.getWidth());

			miny = Math.min(miny, f.getLocation().y);
			maxy = Math.max(maxy, f.getLocation().y + f.getHeight());
		}
		int w = (panelCanvas.getWidth() + (maxx - panelCanvas.getWidth())) - minx;
		int h = (panelCanvas.getHeight() + (maxy - panelCanvas.getHeight())) - miny;
		panelCanvas.setSize(new Dimension(
				w, h));
	}
	
	/**
	 * The content is resolved first: with no content, a tracked window with the leaf's name is
	 * looked up, and a JFrame found there, or a JFrame given as content, gives up its content pane
	 * and preferred size. A Dialog is then shown as is, other content is hosted in an inner frame,
	 * and a leaf that still has no content is asked to open itself.
	 */
	public void openInnerFrame(EvoModuleLeaf leaf) throws ImageException, IOException {
		Container component = leaf.getContent();
		
		if(component == null) {
			try {
				// Any failure here, including the cast of the registered instance, is logged and
				// leaves the content null, so the leaf's own open is used.
				WindowTracker windowTracker = (WindowTracker) Singleton.getInstance("TRACKER");
				if(windowTracker != null) {
					TrackableWindow window = windowTracker.getWindow(leaf.getName());
					if(window instanceof JFrame) {
						System.out.println("Extracting window content to another window!!!!!!!!");
						ErrorLogger.logException(new Exception("Extracting window content: " + leaf.getName()));
						component = ((JFrame)window).getContentPane();	
						component.setPreferredSize(((JFrame) window).getPreferredSize());
					}
				}
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		else if(component instanceof JFrame) {
			System.out.println("Extracting window content to another window!!!!!!!!");
			ErrorLogger.logException(new Exception("Extracting window content: " + component.getClass()));
			JFrame window = (JFrame) component;
			component = window.getContentPane();	
			component.setPreferredSize(window.getPreferredSize());
		}
		
		if(component instanceof Dialog) {
			((Dialog) component).setVisible(true);
		}
		else if(component != null) {
			EvoInnerFrame innerFrame = innerFrameForLeaf.get(leaf);
			if(innerFrame == null) {
				innerFrame = new EvoInnerFrame(this, leaf.getName(), component, leaf.getMenu(), leaf.getIcon(EvoIcon.EvoIconSize.SMALL), this);
				// Kept hidden until open has maximized it and brought it to the front.
				innerFrame.setVisible(false);
				addInnerFrame(
						leaf,
						innerFrame);
			}
			EvoAbstractAWTModule<?> module = leaf.getModule();
			// A leaf without a module adds no map entry, but the listeners are still notified,
			// with a null module.
			if(module != null) 
				moduleForInnerFrame.put(innerFrame, module);
			open(innerFrame);
			fireModuleOpenedListeners(module);
		}
		else if(component instanceof Window) {
			((Window)component).setVisible(true);
		}
		if(component == null) 
			leaf.open();
	}
	
	protected void minimize(EvoInnerFrame innerFrame) {
		innerFrame.setVisible(false);
		// Hiding a frame also clears every switcher selection, so no button stays pressed for a
		// hidden frame.
		panelModuleSwitcher.unselectAll();
	}

	/**
	 * Expects a frame registered by addInnerFrame, because the control button lookup would give
	 * null otherwise. The button is shown first, then the frame is raised and selected, maximized
	 * and finally made visible.
	 */
	protected void open(EvoInnerFrame innerFrame) {
		controlButtonForInnerFrame.get(innerFrame).setVisible(true);
		touch(innerFrame);
		innerFrame.maximize();
		innerFrame.setVisible(true);
	}
	
	protected boolean amSelected(EvoInnerFrame innerFrame) {
		boolean result = false;
		// Also returns false for a frame without a control button.
		if(controlButtonForInnerFrame != null && innerFrame != null) {
			JToggleButton button = controlButtonForInnerFrame.get(innerFrame);
			result = button != null && button.isSelected();
		}
		return result;
	}
	
	protected void touch(EvoInnerFrame innerFrame) {
		panelCanvas.moveToFront(innerFrame);
		controlButtonForInnerFrame.get(innerFrame).setSelected(true);
		// The module may be null for frames whose leaf had none, and the listeners receive that
		// null.
		fireModuleFocusGainedListeners(moduleForInnerFrame.get(innerFrame));
	}
	
	@Override
	public void closed(EvoInnerFrame innerFrame) {
		openedForInnerFrame.put(innerFrame, false);
		controlButtonForInnerFrame.get(innerFrame).setVisible(false);
		fireModuleFocusLostListeners(moduleForInnerFrame.get(innerFrame));
	}

	private void addInnerFrame(
			EvoModuleLeaf leaf,
			EvoInnerFrame innerFrame) {
		
		// The frame is first added with a layer constraint equal to the current component count;
		// setLayer below moves it to the default layer at position 0, the front of that layer.
		panelCanvas.add(
				innerFrame,
				new Integer(panelCanvas.getComponentCount()));
		
		// Centers the frame using the canvas size and frame size at the time it is added.
		innerFrame.setLocation(
				panelCanvas.getSize().width / 2 - innerFrame.getSize().width / 2,
				panelCanvas.getSize().height / 2 - innerFrame.getSize().height / 2);
		
		panelCanvas.setLayer(
				innerFrame, 
				JLayeredPane.DEFAULT_LAYER.intValue(),
				0);
		
		EvoFrameControlButton frameControlButton = new EvoFrameControlButton(
				innerFrame,
				leaf.getName(),
				leaf.getDescription(),
				leaf.getIcon());
		
		innerFrameForLeaf.put(leaf, innerFrame);
		openedForInnerFrame.put(innerFrame, true);
		controlButtonForInnerFrame.put(innerFrame, frameControlButton);
		// The switcher gets the button, the frame and this window, which links the button to that
		// frame.
		panelModuleSwitcher.register(
				frameControlButton,
				innerFrame,
				this);
	}

	protected void moveInnerFrame(EvoInnerFrame evoInnerFrame, int newX, int newY) {
		evoInnerFrame.setLocation(newX, newY);
	}

	/**
	 * Returns null for frames that were never added.
	 */
	protected EvoFrameControlButton getInnerFrameControlButton(EvoInnerFrame innerFrame) {
		EvoFrameControlButton result = null;
		if(controlButtonForInnerFrame.containsKey(innerFrame)) { 
			result = controlButtonForInnerFrame.get(innerFrame);
		}
		return result;
	}

	public Dimension getDesktopSize() {
		return panelCanvas.getSize();
	}

	protected JLayeredPane getPanelCanvas() {
		return panelCanvas;
	}

	@Override
	public boolean canClose(EvoInnerFrame innerFrame) {
		boolean result = true;
		EvoAbstractAWTModule<?> module = moduleForInnerFrame.get(innerFrame);
		if(module != null) result = module.canClose();
		return result;
	}

	/**
	 * Only frames with a module are checked, and hidden ones are skipped. The loop stops at the
	 * first visible module that refuses to close.
	 */
	public boolean canExit() {
		boolean result = true;
		for(EvoInnerFrame innerFrame:moduleForInnerFrame.keySet()) {
			result &= !innerFrame.isVisible() || canClose(innerFrame);
			if(!result) break;
		}
		return result;
	}

	public void setBackgroundImage(Image backgroundImage) {
		this.backgroundImage = backgroundImage;
		refresh();
	}
	
	/**
	 * Null is ignored; the same listener added twice is notified twice.
	 */
	public void registerListener(EvoModuleListener listener) {
		if(listener != null) {
			synchronized(moduleListener) { 
				moduleListener.add(listener);
			}
		}
	}
	
	public void removeListener(EvoModuleListener listener) {
		synchronized(moduleListener) { 
			moduleListener.remove(listener);
		}
	}
	
	/**
	 * Each fire method calls the listeners in registration order while holding the list lock, so
	 * other threads cannot register or remove a listener until every listener has been notified.
	 */
	private void fireModuleOpenedListeners(EvoAbstractAWTModule<?> module) {
		synchronized(moduleListener) { 
			for(EvoModuleListener listener:moduleListener) {
				listener.moduleOpened(module);
			}
		}
	}

	private void fireModuleFocusGainedListeners(EvoAbstractAWTModule<?> module) {
		synchronized(moduleListener) { 
			for(EvoModuleListener listener:moduleListener) {
				listener.focusGained(module);
			}
		}
	}

	private void fireModuleFocusLostListeners(EvoAbstractAWTModule<?> module) {
		synchronized(moduleListener) { 
			for(EvoModuleListener listener:moduleListener) {
				listener.focusLost(module);
			}
		}
	}
}
