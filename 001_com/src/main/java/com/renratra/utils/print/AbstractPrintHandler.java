package com.renratra.utils.print;

import com.renratra.utils.error.ErrorLogger;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;

/**
 * Handler to print graphics in a one step (from graphics to the page to be printed) process
 *
 */
public abstract class AbstractPrintHandler
  implements Printable,
             Pageable
{
  private final PageFormat PAGE_FORMAT;
  private final boolean SHOW_DIALOG;
  /**
   * Page count starts at 1; getPageFormat and getPrintable reject any index at or past it.
   */
  private int pages = 1;

  /**
   * Constructor
   * @param pageFormat PageFormat: the format of all pages to be printed
   * @param showDialog boolean: whether to show the printer dialog or not
   */
  public AbstractPrintHandler(PageFormat pageFormat, boolean showDialog) {
    PAGE_FORMAT = pageFormat;
    SHOW_DIALOG = showDialog;
  }

  /**
   * Starts the printing by optionally showing the printer dialog and then starting the printing proper
   * @throws Exception
   */
  public void print() throws Exception {

    // With a PAGEABLE flavor the print service calls back into this object's Pageable and
    // Printable methods to render each page.
    DocFlavor docFlavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
    PrintRequestAttributeSet prs = new HashPrintRequestAttributeSet();
    PrintService printService = PrintServiceLookup.lookupDefaultPrintService();

    //tenta ler a impressora defaut do sistema.
    String passedDefaultPrinter = System.getProperty("evutils.defaultprinter");
    System.out.println("\n*****DEFAULT*******\n\n\nPROP: "+passedDefaultPrinter);
    // The evutils.defaultprinter property replaces the system default only when a service name
    // matches it exactly; otherwise the looked-up default stays.
    if(passedDefaultPrinter!=null){
      System.out.println("\n************\n\n\nPROP: "+passedDefaultPrinter);
      PrintService[] services =  PrinterJob.lookupPrintServices();
      for(int i=0; i<services.length; i++) {
        if(passedDefaultPrinter.equals(services[i].getName())) {
          printService = services[i];
          break;
        }
      }
    }
    
    if(SHOW_DIALOG) {
      PrintService[] services =  PrinterJob.lookupPrintServices();
      if ( services != null && services.length > 0) {
        try {
          // A cancelled dialog returns null, so nothing is printed.
          printService = ServiceUI.printDialog(null, 200, 200, services,printService,docFlavor, prs);
        }
        catch(IllegalArgumentException e){
          // ServiceUI rejects a default service absent from the list; the dialog is reopened with
          // no preselected service.
          if(e.getMessage().contains("services must contain defaultService"))
          {
            printService = ServiceUI.printDialog(null, 200, 200, services,null,docFlavor, prs);
            ErrorLogger.log("Recover from invalid defaultService:"+printService);
          }
          else
            throw(e);
        }
      }
      else {
        // Printing below still goes ahead if a default service was found.
        JOptionPane.showMessageDialog(null, "Nao ha impressoras disponiveis");
      }
    }

    // A null service, from no printers or a cancelled dialog, ends the call without printing.
    if(printService!=null) {
      DocPrintJob docPrintJob = printService.createPrintJob();
      Doc document = new SimpleDoc(this, docFlavor, null);
      docPrintJob.print(document, prs);
    }
  }

  /**
   * This method is here to perform the actual printing
   * Comes from the java.awt.print.Printable interface
   * @param g Graphics
   * @param pageFormat PageFormat
   * @param pageIndex int the zero based number of the page to be printed
   * @throws PrinterException
   * @return int 0 when there is a page to print; 1 otherwise
   */
  public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
    int printStatus = PAGE_EXISTS;

    // Runs on every page callback, before the range check, so a subclass can settle the page count
    // once a Graphics is available.
    computePages(g,pageFormat);

    if(pageIndex<getNumberOfPages()){
      paintGraphics(g, pageFormat, pageIndex);
    }
    else {
      printStatus = NO_SUCH_PAGE;
    }

    return printStatus;
  }

  protected void setNumberOfPages(int pages){
    this.pages = pages;
  }

  public int getNumberOfPages()
  {
    return pages;
  }

  public PageFormat getPageFormat(int pageIndex) throws IndexOutOfBoundsException {
    if(pageIndex>=pages) throw new IndexOutOfBoundsException(pageIndex+">="+pages);
    return PAGE_FORMAT;
  }

  public Printable getPrintable(int pageIndex) throws IndexOutOfBoundsException {
    if(pageIndex>=pages) throw new IndexOutOfBoundsException(pageIndex+">="+pages);
    return this;
  }

  /**
   * Default keeps whatever count setNumberOfPages last set.
   */
  protected void computePages(Graphics g, PageFormat pageFormat){
  }

  protected abstract void paintGraphics(Graphics g, PageFormat pageFormat, int pageIndex);
  }
