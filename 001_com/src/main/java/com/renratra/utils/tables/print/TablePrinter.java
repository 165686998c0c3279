/*
 * Shows a titled grid of cells as a print preview. print builds an XML tree of title, subtitle,
 * headers and rows, and transforms it with an XSL stylesheet loaded from a resource path into FO
 * output held in memory. It then opens those bytes in a preview window. The stylesheet path
 * defaults to DEFAULT_FILE_PATH and can be replaced before printing.
 */
package com.renratra.utils.tables.print;

import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.fop.FOPCreator;
import com.renratra.utils.fop.FOPPreviewWindow;
import com.renratra.utils.xml.SimpleXMLElement;

import java.io.ByteArrayOutputStream;

public class TablePrinter {
	public static final String DEFAULT_FILE_PATH="com/renratra/utils/tables/print/impressao_tabela.xsl";
	protected String filePath=DEFAULT_FILE_PATH;

	private boolean debug=false;

	/**
	 * Prints a sample table of two rows and three columns.
	 */
	public static void main(String[] args) throws Exception {
		String title="TESTE";
		String[] h={"","1","2"};
		Object[][] data={
				{"Nome","Joana","Pedro"},
				{"Morada","Casa","Casa tb"}
			};
		new TablePrinter().print(title,"",h,data);
	}

	public void setDebug(boolean debug){
		this.debug=debug;
	}

	public void print(String title,String subtitle,String[] columnHeaders,Object[][] data) throws Exception{
		// Only the first row's width is compared with the header count, so data needs at least one
		// row.
		if (columnHeaders.length!=data[0].length)
			throw new Exception("Invalid number of columns: "+columnHeaders.length+"!="+data[0].length);

		SimpleXMLElement table=new SimpleXMLElement("TABLE");
		table.addContent(new SimpleXMLElement("TITLE",title));
		table.addContent(new SimpleXMLElement("SUBTITLE",subtitle));

		SimpleXMLElement columnHeader=new SimpleXMLElement("COLUMN_HEADER");
		for (int n=0;n<columnHeaders.length;n++){
			columnHeader.addContent(new SimpleXMLElement("COLUMN_NAME",columnHeaders[n]));
		}
		table.addContent(columnHeader);

		SimpleXMLElement tableData=new SimpleXMLElement("TABLE_DATA");
		for (int r=0;r<data.length;r++){
			SimpleXMLElement tableRow=new SimpleXMLElement("TABLE_ROW");
			for (int c=0;c<data[r].length;c++){
				// Null cells become empty strings; other cells use toString.
				tableRow.addContent(new SimpleXMLElement("TABLE_CELL",(data[r][c]!=null)?data[r][c].toString():""));
			}
			tableData.addContent(tableRow);
		}
		table.addContent(tableData);

		// Debug mode writes the XML and then the FO output to standard output.
		if (debug) System.out.println("TABLE DATA: "+table);

		ByteArrayOutputStream out=new ByteArrayOutputStream();
		FOPCreator creator = FOPCreator.getFOPCreator();
		creator.createFOfromXML(table,EvoResourceLoader.loadResource(getXSLFilePath()),out);

		if (debug) System.out.println("FO: "+out);

		FOPPreviewWindow prevWindow = new FOPPreviewWindow(out.toByteArray(),true,null);
		prevWindow.setVisible(true);
	}

	public String getXSLFilePath(){
		return filePath;
	}

	public void setXSLFilePath(String path){
		filePath=path;
	}

}
