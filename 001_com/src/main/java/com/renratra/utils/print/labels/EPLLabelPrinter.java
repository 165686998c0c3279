/*
 * Builds a short label program with one barcode and two text lines and sends it to a printer the
 * user picks in the standard Java print dialog. print shows the dialog and reads back the copy
 * count the dialog leaves in the attribute set. getCommandToPrint then lays everything out from
 * axisOrig and the other layout fields.
 */
package com.renratra.utils.print.labels;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

public class EPLLabelPrinter {
	
	private Point axisOrig = null;
	private Integer narrowBarWidth = null;
	private Integer wideBarWidth = null;
	private Integer barCodeheight = null;
	private String humanReadable = null;
	private Integer font = null;
	private Integer horizontalMultiplier = null;
	private Integer verticalMultiplier = null;
	
	private Component component;
	
	public EPLLabelPrinter(Component component){
		// Defaults: barcode origin (210,10), bar widths 2 and 5, height 75, human-readable flag
		// "B", font 2 and both multipliers 1.
		this(component, new Point(210, 10), Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(75), "B",
				Integer.valueOf(2), Integer.valueOf(1), Integer.valueOf(1));
	}
	
	public EPLLabelPrinter(Component component, Point axisOrig, Integer narrowBarWidth,
			Integer wideBarWidth, Integer barCodeheight, String humanReadable,
			Integer font, Integer horizontalMultiplier, Integer verticalMultiplier){
		this.axisOrig = axisOrig;
		this.narrowBarWidth = narrowBarWidth;
		this.wideBarWidth = wideBarWidth;
		this.barCodeheight = barCodeheight;
		this.humanReadable = humanReadable;
		this.font = font;
		this.horizontalMultiplier = horizontalMultiplier;
		this.verticalMultiplier = verticalMultiplier;
		this.component = component;
	}
	
	/**
	 * Does nothing when the user cancels, since printDialog then returns null. The component must
	 * be non-null because its graphics configuration places the dialog. Print failures go only to
	 * standard error and are never thrown.
	 */
	public void print(String productInternalCode, String name, String date, int count){
		
		DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;

		PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
		
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		

		PrintService[] services = PrintServiceLookup.lookupPrintServices(flavor, attributes);

		 Toolkit toolkit = Toolkit.getDefaultToolkit();
		 Dimension dim = toolkit.getScreenSize();
		 // Places the dialog a quarter of the way across and down the screen, e.g. at (480,270) on
		 // a 1920x1080 screen.
		 int x = dim.width/4;
		 int y = dim.height/4;		
		
		PrintService printService = ServiceUI.printDialog(component.getGraphicsConfiguration(), 
				x , 
				y, 
				services, 
				defaultService, 
				flavor, 
				attributes);
		
		if (printService != null) {
				DocPrintJob job = printService.createPrintJob();
				// printDialog writes the user's copy count into attributes; its text is parsed
				// back to an int and becomes the P line of the program.
				String att = attributes.get(Copies.class).toString();            
				String commandString = this.getCommandToPrint(productInternalCode, name, date, new Integer(att));

				// Uses the platform default charset, so how non-ASCII name or date text comes out
				// depends on the machine.
				byte[] commandBytes = commandString.getBytes();
		            
				ByteArrayInputStream input = new ByteArrayInputStream(commandBytes);

				// create doc
				Doc doc = new SimpleDoc(input, flavor, null);

				// print to printer 
				try {
					job.print(doc, null);
				} catch (PrintException e) {
					e.printStackTrace();
				}
		}
		
	}
	
	/**
	 * With the defaults this yields lines N, B210,10,0,3,2,5,75,B,"code",
	 * A210,120,0,2,1,1,N,"name", A210,150,0,2,1,1,N,"date", then P and the count.
	 */
	private String getCommandToPrint(String productInternalCode, String name, String date, int count){
		String barcodeToPrint = this.getCode39Command(productInternalCode, this.axisOrig, this.narrowBarWidth,
				this.wideBarWidth, this.barCodeheight, this.humanReadable);
		
		// aux is a new Point, so moving it 110 and then 140 below the origin never shifts axisOrig
		// itself.
		Point aux = new Point(this.axisOrig.x, this.axisOrig.y + 110);
		String nameToPrint = this.getTextCommand(this.convertString(name), aux, this.font, 
				this.horizontalMultiplier, this.verticalMultiplier);
		
		aux.y += 30;
		String dateToPrint = this.getTextCommand(this.convertString(date), aux, this.font, 
				this.horizontalMultiplier, this.verticalMultiplier);
		
		return "N\n" + barcodeToPrint +
			"\n" + nameToPrint + 
			"\n" + dateToPrint +
			"\n" + "P" + count +
			"\n";
	}
	
	/**
	 * Text of 36 or more characters gets the font number minus one, e.g. font 2 becomes 1 for a
	 * 40-character name. The text is wrapped in double quotes, so callers escape embedded quotes
	 * first.
	 */
	private String getTextCommand(String text, Point origin, Integer fontInteger,
			Integer horiInteger, Integer vertInteger){
		String output = null;
		
		if (text.length() < 36)
			output = "A" + origin.x + "," + origin.y + ",0," + fontInteger + "," + horiInteger + "," + vertInteger + ",N" + ",\"" + text + "\"";
		else
			output = "A" + origin.x + "," + origin.y + ",0," + (fontInteger.intValue() - 1) + "," + horiInteger + "," + vertInteger + ",N" + ",\"" + text + "\"";
			
		return output;
	}
	
	
	private String getCode39Command(String productInternalCode, Point origin, Integer narrowBarWidth,
			Integer wideBarWidth, Integer barCodeheight, String humanReadable){
		String output = null;
		
		output = "B" + origin.x + "," + origin.y + "," + "0,3," + narrowBarWidth + "," + wideBarWidth + 
			"," + barCodeheight + "," + humanReadable + ",\"" + productInternalCode + "\"";
		
		return output;
	}
	
	/**
	 * Escapes each double quote with a backslash, so ab"c becomes ab\"c. The replacement needs
	 * four backslashes in source because it goes through both string and regex escaping.
	 */
	private String convertString(String text){
		String quote = "\"";
		return text.replaceAll(quote, "\\\\\"");
	}
	
	
	public Point getAxisOrig() {
		return axisOrig;
	}

	public void setAxisOrig(Point axisOrig) {
		this.axisOrig = axisOrig;
	}

	public Integer getNarrowBarWidth() {
		return narrowBarWidth;
	}

	public void setNarrowBarWidth(Integer narrowBarWidth) {
		this.narrowBarWidth = narrowBarWidth;
	}

	public Integer getWideBarWidth() {
		return wideBarWidth;
	}

	public void setWideBarWidth(Integer wideBarWidth) {
		this.wideBarWidth = wideBarWidth;
	}

	public Integer getBarCodeheight() {
		return barCodeheight;
	}

	public void setBarCodeheight(Integer barCodeheight) {
		this.barCodeheight = barCodeheight;
	}

	public String getHumanReadable() {
		return humanReadable;
	}

	public void setHumanReadable(String humanReadable) {
		this.humanReadable = humanReadable;
	}

}
