/*
 * Swing panel for writing, storing and running BeanShell scripts, with a name field, a description
 * field and a Java-highlighting editor, plus New, Open, Load, Save and Run buttons. The
 * constructor builds the components, lays them out and only then attaches listeners, since the
 * listeners are added to buttons that must already exist. currentScript is the ScriptsData the
 * form is bound to. New, Open and Load replace it, while Save copies the three fields into it and
 * hands it to BeanshellLogic. BeanshellLogic also runs the editor text.
 */
package com.renratra.beanshell;

import bsh.CallStack;
import bsh.Interpreter;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.beanshell.commands.askForParamSet;
import com.renratra.beanshell.commands.execSelect;
import com.renratra.beanshell.data.ScriptsData;
import com.renratra.beanshell.jEdit.JEditTextArea;
import com.renratra.beanshell.jEdit.JavaTokenMarker;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.panel.EvoPanel;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Beanshell extends EvoPanel
{
	private static final long serialVersionUID = -4979121537463667230L;
	
	/**
	 * Shared by Load, Save and Run; it keeps no script of its own, only the output-redirect
	 * settings.
	 */
	private BeanshellLogic logic = new BeanshellLogic();
	/**
	 * Script the form is bound to; null until New, Open, Load or the first Save creates one.
	 */
	private ScriptsData currentScript;
	
	private JButton buttonRun;
	private JButton buttonNew;
	private JButton buttonSave;
	private JButton buttonOpen;
	private JButton buttonLoad;
	
	private JEditTextArea textScript;
	private JTextField textScriptNome;
	private JTextField textScriptDesc;
	
	private JLabel labelScriptNome;
	private JLabel labelScriptDesc;
	
	public static Object[][] results = null;
	
	/**
	 * Standalone launcher: it initializes the database connection first, because Load and Save go
	 * to the database, then shows the panel through EvoComponentTester.
	 */
	public static void main( String[] args ) throws Exception
	{
		( new DefaultDatabaseInitializer( "dbserver.example" , "5432" , "beanshell" , "postgres" , "PASSWORD" , "" ) ).doInit();
		
		Beanshell beanshell = new Beanshell();
		EvoComponentTester.test( beanshell );
	}

	public Beanshell()
	{
		setupComponents();
		setupLayout();
		
		setupListeners();
	}

	private void setupComponents()
	{
		buttonRun = new JButton( "Run" );
		buttonNew = new JButton( "New" );
		buttonOpen = new JButton( "Open" );
		buttonLoad = new JButton( "Load" );
		buttonSave = new JButton( "Save" );
		buttonOpen.setToolTipText( "Open a local file" );
		buttonLoad.setToolTipText( "Load a script from the DB" );
		
		textScript = new JEditTextArea();
		textScriptNome = new JTextField( "" , 32 );
		textScriptDesc = new JTextField( "" , 32 );
		
		labelScriptNome = new JLabel( "Nome" );
		labelScriptDesc = new JLabel( "Descrição" );
		
		// The Java token marker gives the editor syntax highlighting for BeanShell source.
		textScript.setTokenMarker( new JavaTokenMarker() );
	}
	
	private void setupLayout() 
	{
		// Two columns, with labels at minimum width and fields filling the rest; five rows, where
		// the editor in row 3 takes its preferred height and the others their minimum.
		double[] layoutX = new double[] { TableLayout.MINIMUM , TableLayout.FILL };
		double[] layoutY = new double[] { TableLayout.MINIMUM , TableLayout.MINIMUM , TableLayout.MINIMUM , TableLayout.PREFERRED , TableLayout.MINIMUM };
		
		setLayout( new TableLayout( layoutX , layoutY ) );
		
		// The actions bar, editor and Run button span both columns; using layoutX.length - 1 as
		// the end column keeps that true if columns are added.
		add( getPanelActions() , new TableLayoutConstraints( 0 , 0 , layoutX.length - 1 , 0 ) );
		add( labelScriptNome , new TableLayoutConstraints( 0 , 1 ) );
		add( textScriptNome , new TableLayoutConstraints( 1 , 1 , layoutX.length - 1 , 1 ) );
		add( labelScriptDesc , new TableLayoutConstraints( 0 , 2 ) );
		add( textScriptDesc , new TableLayoutConstraints( 1 , 2 , layoutX.length - 1 , 2 ) );
		add( textScript , new TableLayoutConstraints( 0 , 3 , layoutX.length - 1 , 3 ) );
		add( buttonRun , new TableLayoutConstraints( 0 , 4 , layoutX.length - 1 , 4 ) );
	}

	
	private void setupListeners()
	{
		buttonNew.addActionListener( new ActionListener() {				
			@Override
			public void actionPerformed( ActionEvent e ) 
			{
				newScript();
			}
		} );
		
		buttonOpen.addActionListener( new ActionListener() {				
			@Override
			public void actionPerformed( ActionEvent ae ) 
			{
				openScriptFile();		
			}
		} );
		
		buttonLoad.addActionListener( new ActionListener() {				
			@Override
			public void actionPerformed( ActionEvent ae ) 
			{
				try 
				{
					// A throwaway interpreter and call stack let the BeanShell commands be called
					// straight from Java, outside any script run.
					CallStack cs = new CallStack();
					Interpreter interpreter = new Interpreter();
					
					// The query result goes to askForParamSet so the user picks one row; a null
					// result means nothing was chosen, and the form is left unchanged.
					Object out = execSelect.invoke( interpreter , cs , "select id, nome from scripts;" );
					ScriptResultsColumnizedObject obj = askForParamSet.invoke( interpreter , cs , "Script" , 1 , out );
					
					if( obj != null )
					{
						// Value 0 of the chosen row is the id column of the query, cast to Integer
						// for the provider lookup.
						currentScript = logic.load( ( Integer )obj.getValue( 0 ) );
						fill( currentScript );
					}
					
				} 
				catch ( Exception e ) 
				{
					ErrorLogger.logException( e );				
				}					
			}
		} );
		
		buttonSave.addActionListener( new ActionListener() {				
			@Override
			public void actionPerformed( ActionEvent e ) 
			{
				// Saving without New, Open or Load first creates a fresh ScriptsData; later saves
				// reuse that same object.
				if( currentScript == null )
				{
					currentScript = new ScriptsData();
				}
				
				currentScript.setScript( textScript.getText() );
				currentScript.setNome( textScriptNome.getText() );
				currentScript.setDescricao( textScriptDesc.getText() );				
				
				// save reports failure as false instead of throwing, so this dialog is the only
				// sign the user gets.
				if( !logic.save( currentScript ) )
				{
					JOptionPane.showMessageDialog( new JFrame() , "Ocorreu um erro a gravar os dados." , "Erro" , JOptionPane.ERROR_MESSAGE );
				}
			}
		} );
		
		buttonRun.addActionListener( new ActionListener() {				
			@Override
			public void actionPerformed( ActionEvent ae ) 
			{
				try 
				{
					// Runs the editor text as it stands, not the saved version; errors from the
					// script only reach standard error.
					logic.runScript( textScript.getText() );
				} catch ( Exception e ) {
					e.printStackTrace();
				}					
			}
		} );	
	}
	
	/**
	 * Copies the script, name and description of a ScriptsData into the form; used after Load and
	 * Open.
	 */
	private void fill( ScriptsData script ) 
	{
		textScript.setText( script.getScript() );
		textScriptNome.setText( script.getNome() );
		textScriptDesc.setText( script.getDescricao() );		
	}

	private JPanel getPanelActions()
	{
		JPanel panelActions = new JPanel();
		
		// Four equal FILL columns give New, Open, Load and Save the same width.
		double[] layoutX = new double[] { TableLayout.FILL , TableLayout.FILL , TableLayout.FILL , TableLayout.FILL };
		double[] layoutY = new double[] { TableLayout.MINIMUM };
		
		panelActions.setLayout( new TableLayout( layoutX , layoutY ) );
		
		panelActions.add( buttonNew , new TableLayoutConstraints( 0 , 0 ) );
		panelActions.add( buttonOpen , new TableLayoutConstraints( 1 , 0 ) );
		panelActions.add( buttonLoad , new TableLayoutConstraints( 2 , 0 ) );
		panelActions.add( buttonSave , new TableLayoutConstraints( 3 , 0 ) );
		
		return panelActions;
	}

	/**
	 * Replaces currentScript with an empty ScriptsData and clears every input, so the next Save
	 * writes to a new object rather than the previous one.
	 */
	private void newScript() 
	{
		currentScript = new ScriptsData();
		textScript.setText( "" );
		textScriptNome.setText( "" );
		textScriptDesc.setText( "" );
	}

	private void openScriptFile() 
	{
		try
		{						
			// The chooser starts in the user's home directory.
			JFileChooser chooser = new JFileChooser( System.getProperty( "user.home" ) );					
					
			int returnVal = chooser.showOpenDialog( buttonOpen );
			
			if( returnVal == JFileChooser.APPROVE_OPTION )
			{
				// Resetting first means the file's contents go into a new object, not the one
				// loaded before.
				newScript();
												
				// Bytes are decoded with the platform default charset; the file name becomes the
				// script name and the description stays empty.
				currentScript.setScript( new String ( FileUtils.getBytesFromFile( chooser.getSelectedFile() ) ) );
				currentScript.setNome( chooser.getSelectedFile().getName() );
				
				fill( currentScript );
			}
		}
		catch( Exception e )
		{
			// Errors are logged; if reading fails after newScript has run, the form is left
			// cleared.
			ErrorLogger.logException( e );
		}
	}
	
	
	
}
