/*
 * Draws a movable window inside the master frame's canvas and hands every placement, z-order and
 * visibility decision to EvoMasterFrame. The constructor styles the parts, lays them out, wires
 * the listeners and then sizes the panel to its preferred size, in that order. The maximized flag
 * is shared by the title-bar drag handler, the canvas resize listener and toggleMaximized.
 * Minimizing and opening are passed to the master, while closing is decided by the supplied
 * listener.
 */
package com.renratra.swing.frame.masterframe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * A window drawn inside the main window's canvas: a title bar (icon, title, minimize, maximize and
 * close buttons), the module's menu when it has one, and the content. Dragging the title bar moves
 * it; double-clicking it maximizes or restores it. A maximized frame follows the canvas' size.
 */
public class EvoInnerFrame extends JPanel {
	private static final long serialVersionUID = 1L;
	private static final Color COLOR_TITLE = new Color(60, 80, 110);
	private static final Insets BUTTON_MARGIN = new Insets(0, 4, 0, 4);

	/**
	 * All moves, front-most tracking and canvas refreshes go through the master; the frame never
	 * repaints the canvas itself.
	 */
	private final EvoMasterFrame master;
	private final EvoInnerFrameClosedListener closedListener;
	private final JPanel panelTitle = new JPanel(new BorderLayout(5, 0));
	private final JLabel labelTitle;
	private final JButton buttonMinimize = new JButton("_");
	private final JButton buttonMaximize = new JButton("□");
	private final JButton buttonClose = new JButton("X");
	/**
	 * Read by the drag handler, which ignores drags while this is true, and by the canvas resize
	 * listener, which re-fills the canvas while it is true.
	 */
	private boolean maximized = false;
	/**
	 * Press point in title-bar coordinates. It is overwritten on every press and read while
	 * dragging.
	 */
	private Point dragStart = null;

	public EvoInnerFrame(
			EvoMasterFrame master,
			String title,
			Container content,
			JMenuBar menu,
			Icon icon,
			EvoInnerFrameClosedListener closedListener) {
		
		super(new BorderLayout());
		this.master = master;
		this.closedListener = closedListener;
		this.labelTitle = new JLabel(title, icon, JLabel.LEADING);
		// The master must already be assigned, because setupListeners reads its canvas. Sizing
		// comes last so the preferred size includes the title bar, the menu and the content.
		setupComponents();
		setupLayout(content, menu);
		setupListeners();
		setSize(getPreferredSize());
	}

	private void setupComponents() {
		setBorder(BorderFactory.createLineBorder(COLOR_TITLE, 2));
		panelTitle.setBackground(COLOR_TITLE);
		panelTitle.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 2));
		labelTitle.setForeground(Color.WHITE);
		labelTitle.setFont(labelTitle.getFont().deriveFont(Font.BOLD));
		buttonMinimize.setToolTipText("Minimizar");
		buttonMaximize.setToolTipText("Maximizar / restaurar");
		buttonClose.setToolTipText("Fechar");
		for(JButton button:new JButton[] {buttonMinimize, buttonMaximize, buttonClose}) {
			button.setMargin(BUTTON_MARGIN);
			button.setFocusable(false);
		}
	}

	private void setupLayout(Container content, JMenuBar menu) {
		JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		panelButtons.setOpaque(false);
		panelButtons.add(buttonMinimize);
		panelButtons.add(buttonMaximize);
		panelButtons.add(buttonClose);
		panelTitle.add(labelTitle, BorderLayout.CENTER);
		panelTitle.add(panelButtons, BorderLayout.LINE_END);
		
		JPanel panelTop = new JPanel(new BorderLayout());
		panelTop.add(panelTitle, BorderLayout.PAGE_START);
		if(menu != null) panelTop.add(menu, BorderLayout.PAGE_END);
		add(panelTop, BorderLayout.PAGE_START);
		if(content != null) add(content, BorderLayout.CENTER);
	}

	private void setupListeners() {
		MouseAdapter titleListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Every press on the title bar is reported to the master before any drag starts.
				master.touch(EvoInnerFrame.this);
				dragStart = e.getPoint();
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if(!maximized && dragStart != null) {
					// Only the offset from the press point counts, so the title panel's position
					// inside the border cancels out. Example: the frame is at x=100, was pressed
					// at title x=20, and the mouse is now at 35, so the new x is 100+35-20=115.
					// The frame then moves under the cursor, and the next event measures from the
					// new position again.
					master.moveInnerFrame(
							EvoInnerFrame.this, 
							getX() + e.getX() - dragStart.x, 
							getY() + e.getY() - dragStart.y);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// A single click also reaches this method with a count of 1, and only a count of
				// exactly 2 toggles; a triple click does not toggle back.
				if(e.getClickCount() == 2) toggleMaximized();
			}
		};
		panelTitle.addMouseListener(titleListener);
		panelTitle.addMouseMotionListener(titleListener);
		
		buttonMinimize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				minimize();
			}
		});
		buttonMaximize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				toggleMaximized();
			}
		});
		buttonClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// Each frame adds its own listener to the shared canvas. Only maximized frames react;
		// restored frames keep their bounds when the canvas changes size.
		master.getPanelCanvas().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if(maximized) maximize();
			}
		});
	}

	/**
	 * Fills the whole canvas.
	 */
	public void maximize() {
		maximized = true;
		Dimension desktop = master.getDesktopSize();
		// Example: a desktop of 800x600 gives bounds (0, 0, 800, 600).
		setBounds(0, 0, desktop.width, desktop.height);
		master.refresh();
	}

	/**
	 * Back to the content's own size (at most the canvas' size), centered on the canvas.
	 */
	public void restore() {
		maximized = false;
		Dimension desktop = master.getDesktopSize();
		Dimension size = getPreferredSize();
		size.width = Math.min(size.width, desktop.width);
		size.height = Math.min(size.height, desktop.height);
		// Example: a desktop of 800x600 and a preferred size of 500x700 clamp to 500x600, placed
		// at ((800-500)/2, 0) = (150, 0).
		setBounds((desktop.width - size.width) / 2, (desktop.height - size.height) / 2, size.width, size.height);
		master.refresh();
	}

	private void toggleMaximized() {
		if(maximized) restore();
		else maximize();
	}

	/**
	 * Brings the frame back, maximized and in front.
	 */
	public void open() {
		master.open(this);
	}

	public void minimize() {
		master.minimize(this);
	}

	/**
	 * Hides the frame when its listener allows it, and then tells the listener.
	 */
	public void close() {
		// When the listener refuses, nothing changes. The frame is hidden before closed is called,
		// so the listener already sees it as not visible.
		if(closedListener.canClose(this)) {
			setVisible(false);
			closedListener.closed(this);
		}
	}
}
