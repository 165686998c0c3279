/*
 * Sends a text-only label to a printer over a TCP socket. On a non-Linux machine with no address,
 * it instead only checks that a local driver class loads. print calls connect, then writes one
 * label between ^XA and ^XZ, placing each column of each line as a field, and ends with the copy
 * count. Every connect resets the shared socket and stream, so each print opens its own
 * connection.
 */
package com.renratra.utils.print.labels;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.print.ColumnToPrint;
import com.renratra.utils.print.LineToPrint;
import com.renratra.utils.print.barcode.Barcode;
import com.renratra.utils.print.barcode.BarcodeNotSuportedException;
import com.renratra.utils.ui.DialogException;

import java.awt.Point;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

public class ZebraLabelPrinter implements com.renratra.utils.print.labels.LabelPrinter {
	private final static String	CONNECT_ADDRESS	= "localhost";
	private final static int	CONNECT_PORT	= 4999;
	private final static Point	DEFAULT_ORIG	= new Point(30, 30);
	private final static String	LINUX			= "Linux";
	
	private InetAddress				iAddr	= null;
	private int						iPort	= CONNECT_PORT;
	private Point					axisOrig;
	private final boolean			iLocal;
	private Socket					s		= null;
	private PrintStream				out		= null;
	/**
	 * Static, so every instance shares it, and each constructor writes the same six entries again.
	 */
	private static final Map<Barcode, String> codes = new HashMap<Barcode, String>();

	
	public ZebraLabelPrinter(){
		this(null, CONNECT_PORT, DEFAULT_ORIG);
	}
	
	public ZebraLabelPrinter(InetAddress addr, int port, Point orig){
		
		ZebraLabelPrinter.codes.put(Barcode.BARCODES[0], "^BKN,N,120,N,N,A,A");
		ZebraLabelPrinter.codes.put(Barcode.BARCODES[1], "^B3");
		ZebraLabelPrinter.codes.put(Barcode.BARCODES[2], "^B1");
		ZebraLabelPrinter.codes.put(Barcode.BARCODES[3], "^BB");
		ZebraLabelPrinter.codes.put(Barcode.BARCODES[4], "^B8");
		ZebraLabelPrinter.codes.put(Barcode.BARCODES[5], "^BE");

		this.iAddr = addr;
		this.iPort = port;
		
		if(orig == null){
			this.axisOrig = DEFAULT_ORIG;
		}else{
			this.axisOrig = orig;
		}
		
		// Local mode applies only when no address is given and os.name is not exactly Linux; any
		// other case goes over the network.
		this.iLocal = !System.getProperty("os.name").equals(ZebraLabelPrinter.LINUX) && (addr == null);		
	}
	
	public void setAxisOrig(int x, int y) {
		this.axisOrig = new Point(x, y);
	}
	
	/**
	 * In local mode no socket or stream is opened, and a failure to load the driver class is shown
	 * in a dialog rather than thrown. In network mode a missing address falls back to localhost,
	 * and the stream uses the IBM850 charset without autoflush.
	 */
	protected void connect() throws IOException{
		this.s = null;
		this.out = null;
		if (this.iLocal) {
			String drivername = "com.sun.comm.Win32Driver";
			try {
				Class<?> driverClass = Class.forName(drivername);

			    if(driverClass == null){
			    	 JOptionPane.showMessageDialog(null, "Não é possível imprimir etiquetas neste computador", "Erro", JOptionPane.ERROR_MESSAGE);		    	
			    }
			    
			} catch(Exception ex){
				DialogException.showExceptionMessage(ex, "Não é possível imprimir etiquetas neste computador.", true);		    	
			}
		} else {	
			if (this.iAddr == null) {
				this.iAddr = InetAddress.getByName(ZebraLabelPrinter.CONNECT_ADDRESS);
			}
			try{
				this.s = new Socket(this.iAddr, this.iPort);
				this.out = new PrintStream(this.s.getOutputStream(), false, "IBM850");
			}catch(NoRouteToHostException ex){
				ErrorLogger.log("NoRouteToHost connecting to: "+this.iAddr+"/"+this.iPort);
				throw ex;
			}
		}
	}

	@Override
	public void print(LineToPrint[] lines, int copies) throws IOException, BarcodeNotSuportedException {
		this.connect();
		
		this.out.println("^XA");
		
		this.out.println("^LH" + axisOrig.x + "," + axisOrig.y);
		
		// Each line moves the field y down 30, so the first line sits at 30 and the third at 90. A
		// column's x is its start plus 5 per column index plus 50, e.g. column 2 starting at 100
		// lands at 160.
		int h = 0;
		for (int l = 0; l < lines.length; l++) {
			h += 30;
			int count = lines[l].getColumnCount();
			for (int c = 0; c < count; c++) {
				ColumnToPrint column = lines[l].getColumn(c);
				out.println("^AE,N,3,1");
				out.println("^FO"+(column.getStart()+(c*5)+50)+","+h+"^FD"+ZebraLabelPrinter.correct(column.getText())+"^FS");
			}
		}
		out.println("^PQ" + copies);
		out.println("^XZ");
		
		// Closing the stream first flushes the buffered commands before the socket is closed.
		if (!this.iLocal) {
			this.out.close();
			this.s.close();
		}
	}
	/**
	 * Turns the listed accented and ordinal characters into plain letters; every other character
	 * passes through unchanged.
	 */
	private static String correct(String text){
		text = text.replace('ã', 'a');
		text = text.replace('À', 'A');
		text = text.replace('Á', 'A');
		text = text.replace('Â', 'A');
		text = text.replace('Ã', 'A');
		text = text.replace('Ç', 'C');
		text = text.replace('È', 'E');
		text = text.replace('É', 'E');
		text = text.replace('Ê', 'E');
		text = text.replace('Ì', 'I');
		text = text.replace('Í', 'I');
		text = text.replace('Î', 'I');
		
		
		text = text.replace('õ', 'o');
		text = text.replace('Ò', 'O');
		text = text.replace('Ó', 'O');
		text = text.replace('Ô', 'O');
		text = text.replace('Õ', 'O');
		text = text.replace('Ù', 'U');
		text = text.replace('Ú', 'U');
		
		text = text.replace('º', 'o');
		text = text.replace('ª', 'a');
		
		return text;
	}
}
