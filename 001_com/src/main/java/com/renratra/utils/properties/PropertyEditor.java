/*
 * A Swing window that edits a properties file as a two-column table. Choosing a file sets the
 * format, directory and base name on the shared handler and loads the entries as rows. Saving sets
 * the same handler state again, gathers the non-blank rows into a Properties object and writes it
 * through the handler. editPropertyName decides whether loaded rows allow renaming keys; the blank
 * rows added for new entries always do.
 */
package com.renratra.utils.properties;

import com.renratra.swing.initializer.EvoSoberPlafInitializer;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.data.MappableObject;
import com.renratra.utils.tables.BaseTable;
import com.renratra.utils.tables.ObjectProducer;
import com.renratra.utils.tables.VectorTableModel;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.window.CustomJFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PropertyEditor
extends 
	CustomJFrame
implements
	ActionListener
{
	private static final long serialVersionUID = 1L;
	protected JButton fileButton;
	protected JComboBox formatCombo;
	protected JTextField commentText;
	protected BaseTable table;
	protected VectorTableModel<PropertyColumnizedForUpdate> model;
	protected JButton okButton;
	protected JButton cancelButton;
	
	protected File file;
	/**
	 * Keeps format, path, name and comment between calls, so load and save use whatever chooseFile
	 * or save last set.
	 */
	protected final PropertyHandler handler = new PropertyHandler();
	
	
	/**
	 * False by default, so loaded property names are read-only unless the boolean constructor says
	 * otherwise.
	 */
	private boolean editPropertyName = false;
	
	
	
	
	/**
	 * If the look and feel fails to apply, the error is printed and the editor still opens.
	 */
	public static void main(final String[] args) {
		try{
			EvoSoberPlafInitializer x = new EvoSoberPlafInitializer();
				x.doInit();
		}	
		catch(Exception e){
			e.printStackTrace(System.out);
		}
		PropertyEditor ep = new PropertyEditor();
		ep.setVisible(true);
	}
	
	public PropertyEditor(){
		this.setupComponents();
	}
	
	public PropertyEditor(boolean editPropertyName){
		this.editPropertyName = editPropertyName;
		this.setupComponents();
	}
	
	private void setupComponents(){
		setTitle("Edit Properties");
		setSize(600, 500);
		
		this.fileButton = new JButton("Choose file...");
		this.fileButton.addActionListener(this);
		JLabel formatLabel = new JLabel("Format");
		this.formatCombo = new JComboBox();
		// Plain is added first, so the combo starts on Plain even though the handler's own default
		// is XML.
		this.formatCombo.addItem(new MappableObject(new Integer(PropertyHandler.FORMAT_PLAIN),"Plain"));
		this.formatCombo.addItem(new MappableObject(new Integer(PropertyHandler.FORMAT_XML),"XML"));
		JLabel commentLabel = new JLabel("Comment");
		this.commentText = new JTextField();
		this.model = new VectorTableModel<PropertyColumnizedForUpdate>(new String[]{"property","value"},null,true,new ObjectProducer<PropertyColumnizedForUpdate>() {
			public PropertyColumnizedForUpdate getNewObject(){return new PropertyColumnizedForUpdate("","",true);}
		});
		this.table = new BaseTable(model);
		this.model.setEditable(true);
		this.model.setChangeable(true);
		
		JScrollPane scp = new JScrollPane(this.table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		this.okButton = new JButton("Gravar");
		this.okButton.addActionListener(this);
		this.cancelButton = new JButton("Cancelar");
		this.cancelButton.addActionListener(this);
		
		GridBagLayout gridbag = new GridBagLayout();
		getContentPane().setLayout(gridbag);
		// GridBagLayout copies the constraints on each setConstraints call, so one object is
		// reused and changed between components. Rows follow the add order: the file button alone,
		// format, comment, the table filling the remaining space, then cancel and OK.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(1,1,1,1);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		gridbag.setConstraints(formatLabel,constraints);
		gridbag.setConstraints(commentLabel,constraints);
		constraints.weightx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(fileButton,constraints);
		gridbag.setConstraints(formatCombo,constraints);
		gridbag.setConstraints(commentText,constraints);
		constraints.weighty = 0;
		constraints.weightx = 0.5;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.gridwidth = 1;
		gridbag.setConstraints(cancelButton,constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(okButton,constraints);
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 1;
		constraints.weightx = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(scp,constraints);
		
		getContentPane().add(this.fileButton);
		getContentPane().add(formatLabel);
		getContentPane().add(this.formatCombo);
		getContentPane().add(commentLabel);
		getContentPane().add(this.commentText);
		getContentPane().add(scp);
		getContentPane().add(this.cancelButton);
		getContentPane().add(this.okButton);
		
		// Closing the window ends the whole JVM.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(final WindowEvent e) {
				System.exit(0);
			}
		});
	}

	/**
	 * If the dialog is cancelled, any previously chosen file is loaded again.
	 */
	private void chooseFile(){
		JFileChooser chooser = new JFileChooser();
		chooser.setFileHidingEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setDialogTitle("Ficheiro ...");
		if(chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
			this.file = chooser.getSelectedFile();
			this.fileButton.setText(this.file.toString());
		}
		if(this.file != null && this.file.exists()){
			int format = ((IDObject)this.formatCombo.getSelectedItem()).getID();
			String path = this.file.getParent();
			String fileName = this.file.getName();
			// Drops the text after the last dot, so app.config.xml becomes app.config, and a name
			// with no dot becomes empty. The handler then adds the selected format's extension, so
			// picking x.properties with XML selected loads x.xml.
			String[] split = fileName.split("[.]");
			fileName = "";
			for(int n=0;n<split.length-1;n++){
				fileName += split[n]+(n<split.length-2?".":"");
			}
			this.handler.setFormat(format);
			this.handler.setPath(path);
			this.handler.setName(fileName);
			Properties props = this.handler.load();
			Enumeration<?> propNames = props.propertyNames();
			List<PropertyColumnizedForUpdate> values = new LinkedList<PropertyColumnizedForUpdate>();
			while(propNames.hasMoreElements()){
				String propName = (String)propNames.nextElement();
				values.add(new PropertyColumnizedForUpdate(propName,props.getProperty(propName),this.editPropertyName));
			}
			
			// If the handler finds no file under that name, values is empty; either way a blank
			// editable row is appended for new entries.
			this.model.setValues(values);
			this.model.insertRowAt(new PropertyColumnizedForUpdate("","",true), this.model.getRowCount());
		}
	}
	
	public void actionPerformed(final ActionEvent e) {
		Object source = e.getSource();
		if(source.equals(this.fileButton)){
			this.chooseFile();
		}
		else if(source.equals(this.okButton)){
			this.save();
		}
		else if(source.equals(this.cancelButton)){
			this.cancel();
		}
	}
	
	protected void save(){
		// Commits any cell still being edited so its text reaches the model before the rows are
		// read.
		if(this.table.isEditing()) this.table.getCellEditor().stopCellEditing();
		if(this.file==null){
			JOptionPane.showMessageDialog(this,"Must choose file","No file",JOptionPane.ERROR_MESSAGE);
			return;
		}
		String comment = this.commentText.getText();
		int format = ((IDObject)this.formatCombo.getSelectedItem()).getID();
		String path = this.file.getParent();
		String fileName = this.file.getName();
		// The extension is stripped only for an existing file; a new file keeps its whole name and
		// gets the format extension added.
		if(this.file.exists()){
			String[] split = fileName.split("[.]");
			fileName = "";
			for(int n=0;n<split.length-1;n++){
				fileName += split[n]+(n<split.length-2?".":"");
			}
		}
		// A blank comment leaves the handler's current comment in place, which after a load is the
		// default one.
		if(comment.trim().length()>0) this.handler.setComment(comment);
		this.handler.setFormat(format);
		this.handler.setPath(path);
		this.handler.setName(fileName);
		Properties props = new Properties();
		for(int n=0;n<this.table.getRowCount();n++){
			PropertyColumnizedForUpdate row = this.model.getRowAt(n);
			String propName = row.getProperty();
			String propValue = row.getValue();
			// Skips rows with a blank name or a null value; for a repeated name, the last row's
			// value wins.
			if(propName!=null && propName.trim().length()>0 && propValue!=null){
				props.setProperty(propName, propValue);
			}
		}
		try{
			this.handler.save(props);
		}
		catch (Exception ex) {
			DialogException.showExceptionMessage(ex, "Erro a gravar", true);
		}
	}
	
	/**
	 * Resets to no file and a single blank row; the handler keeps its last settings.
	 */
	protected void cancel(){
		this.file = null;
		this.fileButton.setText("Choose file...");
		this.model.clearAll();
		this.model.insertRowAt(new PropertyColumnizedForUpdate("", "",true), 0);
		this.commentText.setText("");
	}
}
