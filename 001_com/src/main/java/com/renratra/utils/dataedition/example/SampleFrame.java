/*
 * Demo window that shows two editor setups in tabs: a "Search dialog" tab whose
 * PersistentDataEditor finds records through a SampleSearcher, and a "List selection" tab whose
 * TablePersistentDataEditor draws rows from an in-memory data source into an EvoTable. main builds
 * each editor, wraps it in an editor manager from DefaultEditorManagerFactory, takes the toolbar
 * panel from each manager's action set and hands panels, toolbars and table to the frame. Only
 * after that are both managers enabled and the frame shown, and closing the window ends the JVM.
 */
package com.renratra.utils.dataedition.example;

import com.renratra.swing.table.EvoTable;
import com.renratra.utils.dataedition.logic.DataSourceInterface;
import com.renratra.utils.dataedition.logic.DefaultEditorManagerFactory;
import com.renratra.utils.dataedition.logic.EditorManagerInterface;
import com.renratra.utils.dataedition.logic.PersistentDataEditor;
import com.renratra.utils.dataedition.logic.TablePersistentDataEditor;
import com.renratra.utils.dataedition.logic.actions.ActionSet;
import com.renratra.utils.dataedition.logic.actions.default_actions.AbstractEditionAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SampleFrame extends JFrame
{

	private static final long serialVersionUID = 1L;

	private final PersistentSamplePanel mainPanel;
	private final PersistentSamplePanel mainPanel2;

	private final JPanel toolbarPanel;

	private final JPanel toolbarPanel2;

	private final EvoTable<SamplePersistent> table2;

	/**
	 * Takes panels and a table that are already built; the components are laid out first, then the
	 * close handler is installed.
	 */
	public SampleFrame(JPanel toolbar, PersistentSamplePanel main, JPanel toolbar2, PersistentSamplePanel main2, EvoTable<SamplePersistent> t2)
	{
		this.mainPanel = main;
		this.mainPanel2 = main2;
		this.toolbarPanel = toolbar;
		this.toolbarPanel2 = toolbar2;
		this.table2 = t2;
		setupComponents();
		setupActions();

	}

	private void setupComponents()
	{
		setTitle("Editor Framework Test Frame");
		setSize(new Dimension(800, 600));
		setLayout(new GridLayout(1, 1));

		JTabbedPane tabs = new JTabbedPane();
		add(tabs);

		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();

		tabs.addTab("Search dialog", p1);
		tabs.addTab("List selection", p2);

		// Both tabs share one arrangement, with the toolbar on top and the edit panel in the
		// centre; the second tab also puts the table on the east side.
		p1.setLayout(new BorderLayout(10, 10));
		p1.add(toolbarPanel, BorderLayout.NORTH);
		p1.add(mainPanel, BorderLayout.CENTER);

		p2.setLayout(new BorderLayout(10, 10));
		p2.add(toolbarPanel2, BorderLayout.NORTH);
		p2.add(table2, BorderLayout.EAST);
		p2.add(mainPanel2, BorderLayout.CENTER);

	}

	private void setupActions()
	{

		// The default close is disabled so that windowClosing goes through close(), which hides
		// the window and ends the JVM.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent ev)
			{
				close();
			}
		});

	}
	
	
	
	private void close()
	{
		this.setVisible(false);
		System.exit(0);
	}

	public static void main(String[] args)
	{

		System.out.println("Starting demo app");
		PersistentSamplePanel panel = new PersistentSamplePanel();

		// action codes understood by the editor manager
		int[] actions = { DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE, DefaultEditorManagerFactory.PRINT, DefaultEditorManagerFactory.SEARCH };

		SampleSearcher searcher = new SampleSearcher();
		PersistentDataEditor<SamplePersistent> simpleEditor = new PersistentDataEditor<SamplePersistent>(panel, searcher);

		// The factory builds a manager around the editor offering the listed action codes; its
		// action set supplies the toolbar later placed in the first tab.
		EditorManagerInterface manager = DefaultEditorManagerFactory.getFactory().createEditorManager(simpleEditor, actions, "Exemplo");

		ActionSet actionSet = manager.getActionSet();

		actionSet.addAction(new AbstractEditionAction("TESTE", "Test Action", null, null)
		{
			private static final long serialVersionUID = 1L;

			public void innerActionPerformed(ActionEvent e)
			{
				System.out.println("TEST ACTION EXECUTED!");
			}

			// Active only in STATE_NONE or STATE_SELECTED; any other edition state disables this
			// extra action.
			@Override
			public boolean isActiveInState(int editionState)
			{
				if (editionState == ActionSet.STATE_NONE || ActionSet.STATE_SELECTED == editionState)
					return true;
				return false;
			}
		});

		PersistentSamplePanel panel2 = new PersistentSamplePanel();

		int[] actions2 = { DefaultEditorManagerFactory.NEW, DefaultEditorManagerFactory.EDIT, DefaultEditorManagerFactory.CANCEL, DefaultEditorManagerFactory.SAVE, DefaultEditorManagerFactory.DELETE };

		EvoTable<SamplePersistent> table2 = new EvoTable<SamplePersistent>("Nome", "Numero");

		// Returns a new single-element list holding one fresh SamplePersistent on each call.
		DataSourceInterface<SamplePersistent> dataSource = new DataSourceInterface<SamplePersistent>()
		{

			@Override
			public List<SamplePersistent> getData() throws Exception
			{
				List<SamplePersistent> list = new ArrayList<SamplePersistent>();
				list.add(new SamplePersistent());
				return list;
			}
		};

		TablePersistentDataEditor<SamplePersistent> simpleEditor2;
		simpleEditor2 = new TablePersistentDataEditor<SamplePersistent>(panel2, table2, dataSource);
		// reload runs before any manager exists, and setEditorManager comes only after the factory
		// has built the manager from this editor.
		simpleEditor2.reload();

		EditorManagerInterface manager2 = DefaultEditorManagerFactory.getFactory().createEditorManager(simpleEditor2, actions2, "Exemplo2");

		simpleEditor2.setEditorManager(manager2);

		ActionSet actionSet2 = manager2.getActionSet();

		SampleFrame sampleFrame = new SampleFrame(actionSet.getToolbarPanel(), panel, actionSet2.getToolbarPanel(), panel2, table2);

		// Managers are enabled only after the frame has been built from their toolbar panels; the
		// frame becomes visible last.
		manager.enable(true);
		manager2.enable(true);
		sampleFrame.setVisible(true);

	}

}
