/*
 * A Swing window that converts OpenDocument files to XSL-FO and then writes an XSL template,
 * writes a PDF, or prints. The user lists input files, picks output paths, and presses Process or
 * Print. Each press re-reads every listed file through OpenOfficeFileReader and combines them into
 * one FO document with OpenOffice2FoConverter. The table model and the paths vector are parallel
 * lists: row i shows the file name and paths[i] holds its full path, so adding and removing must
 * keep them aligned by index. Selection changes enable or disable the remove and test buttons.
 */
package com.renratra.fo.openoffice;

import com.renratra.fo.openoffice.xsl.XSLTemplateCreator;
import com.renratra.utils.fop.FOPPrinter;
import com.renratra.utils.fop.PDFCreator;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.VectorTableModel;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OpenOffice2FoWindow extends JFrame implements ActionListener, ListSelectionListener
{
	private static final long serialVersionUID = 1L;
	
	protected static final String[] FILE_NAMES = {"styles.xml", "content.xml"};
	
	protected JButton addInputButton;
	protected JButton removeInputButton;
	protected JButton testInputButton;
	/**
	 * Shows only file names; the full path for the same row index lives in paths.
	 */
	protected BaseTable inputsTable;
	protected VectorTableModel<String> inputsModel;
	
	protected JButton chooseOutputButton;
	protected JTextField outputText;
	protected JTextField baseMatchText;
	protected JCheckBox pageRegionsToTableCheck;
	
	protected JButton choosePDFOutputButton;
	protected JTextField pdfOutputText;
	
	protected JButton processButton;
	protected JButton printButton;

	protected JFileChooser chooser;
	
	/**
	 * Full paths in table-row order; testInput, print and process look up paths by the selected or
	 * iterated row index.
	 */
	protected Vector<String> paths = new Vector<String>();

	public static void main(String[] args)
	{
		OpenOffice2FoWindow window = new OpenOffice2FoWindow();
		// Without this listener, closing the frame would only hide it, which is the JFrame
		// default, and the process would keep running.
		window.addWindowListener(new WindowAdapter()
		{

			@Override
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
			
		});
		window.setVisible(true);
	}
	
	public OpenOffice2FoWindow()
	{
		setupComponents();
	}

	
	/**
	 * Lays out an input panel and an output panel side by side in a 1x2 grid. Remove and test
	 * start disabled until valueChanged sees a selected row.
	 */
	private void setupComponents()
	{
		this.inputsModel = new VectorTableModel<String>(new String[]{"path"});
		this.inputsTable = new BaseTable(inputsModel);
		this.inputsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.inputsTable.getSelectionModel().addListSelectionListener(this);
		
		JScrollPane inputsScroll = new JScrollPane(this.inputsTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		this.addInputButton = new JButton("Acrescentar");
		this.addInputButton.addActionListener(this);
		
		this.removeInputButton = new JButton("Remover");
		this.removeInputButton.addActionListener(this);
		this.removeInputButton.setEnabled(false);
		
		this.testInputButton = new JButton("Testar");
		this.testInputButton.addActionListener(this);
		this.testInputButton.setEnabled(false);
		
		JPanel inputsPanel = new JPanel();
		
		this.chooseOutputButton = new JButton("xsl-fo");
		this.chooseOutputButton.addActionListener(this);
		this.outputText = new JTextField();
		JLabel baseMatchLabel = new JLabel("Elemento raiz");
		this.baseMatchText = new JTextField();
		this.pageRegionsToTableCheck = new JCheckBox("Transformar regiões do documento em Tabela");
		
		this.choosePDFOutputButton = new JButton("PDF");
		this.choosePDFOutputButton.addActionListener(this);
		this.pdfOutputText = new JTextField();
		
		this.processButton = new JButton("Processar");
		this.processButton.addActionListener(this);
		
		this.printButton = new JButton("Imprimir");
		this.printButton.addActionListener(this);
		
		JPanel outputsPanel = new JPanel();
		
		getContentPane().setLayout(new GridLayout(1,2));
		getContentPane().add(inputsPanel);
		getContentPane().add(outputsPanel);
		
		inputsPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Inputs"));
		
		double[] cols = {TableLayout.FILL, TableLayout.FILL, TableLayout.FILL};
		double[] rows = {TableLayout.FILL, 3 * TableLayout.FILL};
		TableLayout inputsLayout = new TableLayout(cols, rows);
		inputsLayout.setHGap(2);
		inputsLayout.setVGap(2);
		inputsPanel.setLayout(inputsLayout);
		
		// Row 0 holds the table spanning all three columns; row 1 holds the three buttons, one per
		// column.
		inputsPanel.add(inputsScroll, new TableLayoutConstraints(0,0,2,0));
		inputsPanel.add(this.addInputButton, new TableLayoutConstraints(0,1));
		inputsPanel.add(this.removeInputButton, new TableLayoutConstraints(1,1));
		inputsPanel.add(this.testInputButton, new TableLayoutConstraints(2,1));
		
		outputsPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Outputs"));
		
		cols =
		new double[]{3 * TableLayout.FILL, TableLayout.FILL, 3 * TableLayout.FILL, TableLayout.FILL};
		rows =
		new double[]{3 * TableLayout.FILL, 3 * TableLayout.FILL, 3 * TableLayout.FILL, 3 * TableLayout.FILL, TableLayout.FILL, 3 * TableLayout.FILL};
		TableLayout outputsLayout = new TableLayout(cols,rows);
		outputsLayout.setHGap(2);
		outputsLayout.setVGap(2);
		outputsPanel.setLayout(outputsLayout);
		
		outputsPanel.add(this.chooseOutputButton, new TableLayoutConstraints(0,0));
		outputsPanel.add(this.outputText, new TableLayoutConstraints(1,0,3,0));
		
		outputsPanel.add(baseMatchLabel, new TableLayoutConstraints(0,1));
		outputsPanel.add(this.baseMatchText, new TableLayoutConstraints(1,1,3,1));
		
		outputsPanel.add(this.pageRegionsToTableCheck, new TableLayoutConstraints(0,2,3,2));
		
		outputsPanel.add(this.choosePDFOutputButton, new TableLayoutConstraints(0,3));
		outputsPanel.add(this.pdfOutputText, new TableLayoutConstraints(1,3,3,3));
		
		// No component is placed in row 4, so it acts as a gap above the Process and Print
		// buttons.
		outputsPanel.add(this.processButton, new TableLayoutConstraints(0,5,1,5));
		outputsPanel.add(this.printButton, new TableLayoutConstraints(2,5,3,5));
		
		setTitle("Converter ODF em XSL-FO");
		setSize(1024, 700);
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Compares the event source with each button in turn; a source that matches none of them
		// does nothing.
		if (source.equals(this.addInputButton))
		{
			String[] fileInfo = chooseFile();
			if (fileInfo != null)
			{
				// Appends at the end of both the model and paths, so the new row and its path
				// share the same index.
				this.inputsModel.insertRowAt(fileInfo[0], this.inputsTable.getRowCount());
				this.paths.add(fileInfo[1]);
			}
			
		}
		else if (source.equals(this.removeInputButton))
		{
			int selected = this.inputsTable.getSelectedRow();
			if (selected >= 0)
			{
				// Clearing first fires valueChanged with no selection, which disables remove and
				// test. The same index is then dropped from the model and from paths so they stay
				// aligned.
				this.inputsTable.clearSelection();
				this.inputsModel.removeRowAt(selected);
				this.paths.remove(selected); 
			}

		}
		else if (source.equals(this.testInputButton))
		{
			testInput();
		}
		else if (source.equals(this.chooseOutputButton))
		{
			String[] fileInfo = chooseFile();
			if (fileInfo != null)
			{
				// The full path goes into the field, and process reads the field text, so a path
				// typed by hand is used the same way.
				this.outputText.setText(fileInfo[1]);
			}
		}
		else if (source.equals(this.choosePDFOutputButton))
		{
			String[] fileInfo = chooseFile();
			if (fileInfo != null)
			{
				this.pdfOutputText.setText(fileInfo[1]);
			}
		}
		else if (source.equals(this.processButton))
		{
			process();
		}
		else if (source.equals(this.printButton))
		{
			print();
		}
	}
	
	
	/**
	 * A file counts as valid only if the reader returns a non-null result without throwing. With
	 * no row selected, ok stays false and the dialog reports the file as invalid.
	 */
	protected void testInput()
	{
		boolean ok = false;
		
		try
		{
			int selected = this.inputsTable.getSelectedRow();
			if (selected >= 0)
			{
				String path = this.paths.get(selected);
				OpenOfficeFile ooFile = OpenOfficeFileReader.read(path);
				ok = ooFile != null; 
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		JOptionPane.showMessageDialog(
			this, 
			"O ficheiro " + (ok ? "" : "não ") + "é válido.", 
			ok ? "Válido" : "Inválido", 
			ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Reads every listed path in order, converts all of them into one FO byte array using the
	 * checkbox flag, and sends it to FOPPrinter. Failures are only printed to stderr; the user
	 * sees no dialog.
	 */
	public void print()
	{
		try
		{
			OpenOfficeFile[] ooFiles = new OpenOfficeFile[this.paths.size()];
			for (int f = 0; f < ooFiles.length; f++)
			{
				ooFiles[f] = OpenOfficeFileReader.read(this.paths.get(f));
			}
			
			byte[] fo = new OpenOffice2FoConverter().convertToFo(ooFiles, this.pageRegionsToTableCheck.isSelected());
			
			ByteArrayInputStream in = new ByteArrayInputStream(fo);
			FOPPrinter.getFOPPrinter().printFO(in, false, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Converts in the same way as print, then writes each output only when its field is non-blank.
	 * If both fields are blank, the FO is built and discarded. An exception while writing the XSL
	 * file skips the PDF too.
	 */
	public void process()
	{
		try
		{
			OpenOfficeFile[] ooFiles = new OpenOfficeFile[this.paths.size()];
			for (int f = 0; f < ooFiles.length; f++)
			{
				ooFiles[f] = OpenOfficeFileReader.read(this.paths.get(f));
			}
			
			byte[] fo = new OpenOffice2FoConverter().convertToFo(ooFiles, this.pageRegionsToTableCheck.isSelected());
			
			if (this.outputText.getText().trim().length() > 0)
			{
				createXSLFile(fo);
			}
			
			if (this.pdfOutputText.getText().trim().length() > 0)
			{
				createPDFFile(fo);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * A blank root-element field falls back to "renratra" as the match passed to the template
	 * creator.
	 */
	public void createXSLFile(byte[] fo) throws Exception
	{
		String baseMatch = this.baseMatchText.getText().trim();
		if (baseMatch.length() == 0)
		{
			baseMatch = "renratra";
		}
		// Builds the template from the FO bytes and the match value, then writes it to the path in
		// outputText, replacing any existing file.
		byte[] xsl = new XSLTemplateCreator().createTemplate(fo, baseMatch);
		
		FileOutputStream fos = new FileOutputStream(this.outputText.getText());
		fos.write(xsl);
		fos.close();
	}
	
	public void createPDFFile(byte[] fo) throws Exception
	{
		// Renders the whole PDF in memory, then writes it to the path in pdfOutputText, truncating
		// any existing file.
		byte[] pdf = PDFCreator.getPDFCreator().createPdfFromFo(fo);
		FileOutputStream fos = new FileOutputStream(this.pdfOutputText.getText());
		fos.write(pdf);
		fos.close();
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips intermediate events during a mouse drag, so the buttons update once, for the final
		// selection.
		if (e.getValueIsAdjusting()) return;
		
		int selected = this.inputsTable.getSelectedRow();
		this.removeInputButton.setEnabled(selected >= 0);
		this.testInputButton.setEnabled(selected >= 0);
	}
	
	/**
	 * Creates one chooser lazily and reuses it, so later dialogs open in the last directory. It
	 * shows hidden files and allows only a single file to be chosen.
	 */
	private void initChooser()
	{
		if (this.chooser == null)
		{
			this.chooser = new JFileChooser();
			this.chooser.setFileHidingEnabled(false);
			this.chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			this.chooser.setMultiSelectionEnabled(false);
			this.chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			this.chooser.setDialogTitle("Escolha um ficheiro:");
		}
	}
	
	/**
	 * Devolve um array de strings onde o 1º elemento é o nome do ficheiro
	 * escolhido e o 2º é a path completa.
	 */
	public String[] chooseFile()
	{
		String name = null;
		String path = null;
		
		initChooser();
		
		if (this.chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			File file = this.chooser.getSelectedFile();
			name = file.getName();
			path = file.getPath();
		}
		
		// Returns null when the dialog is cancelled or closed; every caller checks for null before
		// using the array.
		return path != null ? new String[]{name, path} : null;
	}

}
