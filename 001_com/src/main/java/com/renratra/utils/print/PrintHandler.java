/*
 * Builds and prints a paginated document from an array of rows as soon as it is constructed. On
 * the print system's first callback, rows whose columns split into two pieces are broken into
 * extra rows, then the rows are cut into pages by body height, with PageBreak rows ending a page;
 * only then is the page count known. Each page is drawn as header, body and footer with 1-based
 * page numbers. The one shared PrintPage gets its header and footer distances reset per page both
 * during layout and painting.
 */
package com.renratra.utils.print;

import com.renratra.utils.strings.StringBreaker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *Prints a LineToPrint[] array
 */

public class PrintHandler extends AbstractPrintHandler{
  public static final boolean WITH_DIALOG = true;
  public static final boolean WITHOUT_DIALOG = false;

  private final PrintPage iPage;

  private HeaderPrinter iHeaderPrinter;
  private FooterPrinter iFooterPrinter;
  private LineToPrint[] iLines;
  private int iFirstHeader, iFirstFooter, iHeader, iFooter;
  
  protected int iCurrentPage;
  /**
   * Null means the lines have not been laid out yet; createPagesIfNeeded relies on that to lay
   * them out once.
   */
  protected List<LineToPrint[]> iPages = null;
  /**
   * Cursor into iLines shared by createPages and createPage, so each page picks up where the
   * previous one stopped.
   */
  protected int index;

  /**
   * Constructor
   * @param page PrintPage: The printing page
   * @param headerPrinter HeaderPrinter
   * @param footerPrinter FooterPrinter
   * @param lines LineToPrint[]
   * @param firstHeader int the distance on the first page
   * @param firstFooter int the distance on the first page
   * @param header int the distance on subsequent pages
   * @param footer int the distance on subsequent pages
   * @param showDialog boolean: whether to show the printer dialog or not
   * @throws Exception
   */
  public PrintHandler(PrintPage page,
                      HeaderPrinter headerPrinter,
                      FooterPrinter footerPrinter,
                      LineToPrint[] lines,
                      int firstHeader,
                      int firstFooter,
                      int header,
                      int footer,
                      boolean showDialog
                      ) throws Exception
  {
    super(page,showDialog);

    iPage = page;

    iHeaderPrinter = headerPrinter;
    iFooterPrinter = footerPrinter;
    iLines = lines;
    iFirstHeader = firstHeader;
    iFirstFooter = firstFooter;
    iHeader = header;
    iFooter = footer;

    // With UNKNOWN_NUMBER_OF_PAGES the print system keeps asking for pages until
    // NO_SUCH_PAGE; the real count is set on the first callback.
    setNumberOfPages( UNKNOWN_NUMBER_OF_PAGES );

    // Printing runs from here, so every field above is assigned first; the print callbacks read
    // them.
    print();
  }

  /**
   * Constructor
   * @param headerPrinter HeaderPrinter
   * @param footerPrinter FooterPrinter
   * @param lines LineToPrint[]
   * @param firstHeader int the distance on the first page
   * @param firstFooter int the distance on the first page
   * @param header int the distance on subsequent pages
   * @param footer int the distance on subsequent pages
   * @param showDialog boolean: whether to show the printer dialog or not
   * @throws Exception
   */
  public PrintHandler(HeaderPrinter headerPrinter,
                      FooterPrinter footerPrinter,
                      LineToPrint[] lines,
                      int firstHeader,
                      int firstFooter,
                      int header,
                      int footer,
                      boolean showDialog
                      ) throws Exception
  {
    this(new A4Page(),
         headerPrinter,
         footerPrinter,
         lines,
         firstHeader,
         firstFooter,
         header,
         footer,
         showDialog
         );
  }

  /**
   * Each createPage call consumes at least one line, a PageBreak or the first row of an empty
   * page, so the loop ends; no lines means no pages.
   */
  protected void createPages(){
    iPages = new ArrayList<LineToPrint[]>();
    index=0;
    int n = 0;

    while(index<iLines.length){
      LineToPrint[] page = createPage(n);
      iPages.add(page);
      n++;
    }

    System.out.println("PAGES: "+iPages.size());
  }

  private LineToPrint[] createPage(int pageNumber){
    PrintPage pageFormat = iPage;

    // Page 0 uses the first-page distances, which changes the body height read below.
    if(pageNumber==0){
      pageFormat.setHeader(iFirstHeader);
      pageFormat.setFooter(iFirstFooter);
    }
    else{
      pageFormat.setHeader(iHeader);
      pageFormat.setFooter(iFooter);
    }

    double height = pageFormat.getBodyHeight();
    List<LineToPrint> page = new ArrayList<LineToPrint>();

    while(index<iLines.length){
      int lineHeight = iLines[index].getFullHeight();

      if(iLines[index] instanceof PageBreak){
        index++;
        break;
      }

      // A row that does not fit goes to the next page, except on an empty page where it is placed
      // anyway so an oversize row cannot stall pagination. Example: body 100 with rows of 40, 40
      // and 30 leaves 20 after two rows, so the 30 starts the next page.
      if(height>=lineHeight || page.isEmpty()){
        page.add(iLines[index]);
        height -= lineHeight;
        index++;
      }
      else
        break;
    }

    LineToPrint[] lines = new LineToPrint[page.size()];

    for(int n=0; n<lines.length; n++)
      lines[n] = page.get(n);

    return lines;
  }

  private void printHeader(Graphics g, PrintPage pf, int pageIndex){
    if(iHeaderPrinter!=null)
      iHeaderPrinter.printHeader(g, pf, pageIndex);
  }

  private void printFooter(Graphics g, PrintPage pf, int pageIndex){
    if(iFooterPrinter!=null)
      iFooterPrinter.printFooter(g, pf, pageIndex);
  }

  private void printBody(Graphics g, PrintPage pf, int pageIndex){
    // pageIndex is 1-based here, so page 1 matches createPage's page 0; the distances must be set
    // before getBodyY, which depends on them.
    if(pageIndex==1){
      pf.setHeader(iFirstHeader);
      pf.setFooter(iFirstFooter);
    }
    else{
      pf.setHeader(iHeader);
      pf.setFooter(iFooter);
    }

    int realIndex = pageIndex-1;
    LineToPrint[] lines = iPages.get(realIndex);
    double currentPosition = pf.getBodyY();

    for(int n=0; n<lines.length; n++)
      currentPosition = printLine(currentPosition,lines[n], g, pf);
  }

  private double printLine(double position, LineToPrint line, Graphics g, PrintPage pf){
    if(line.getUpperDistance()!=null)
      position += line.getUpperDistance();

    // Adding the row height before drawing puts y on the text baseline, as drawString expects.
    position += line.getHeight();

    for(int n=0; n<line.getColumnCount(); n++){
      ColumnToPrint column = line.getColumn(n);
      double printPosition = position;
      // The column offset moves only this column's text, not the running position.
      if(column.getVPosition()!=null)
        printPosition += column.getVPosition();

      g.setFont(column.getFont());
      String text = column.getText();

      if(text==null||text.length()==0)
        text = " ";

      // Text is cut one character at a time until it fits end-start pixels, then again until it
      // fits the imageable width right of the column start; start 50 in a 450-wide area leaves
      // 400.
      if(column.getEnd()>column.getStart()){
        int span = column.getEnd() - column.getStart();
        while(text.length()>0 && g.getFontMetrics().stringWidth(text)>span)
          text = text.substring(0,text.length()-1);
      }

      int availableWidth = ((int)pf.getImageableWidth()) - column.getStart();
      while(text.length()>0 && g.getFontMetrics().stringWidth(text)>availableWidth)
        text = text.substring(0,text.length()-1);

      if(text.length()>0)
        g.drawString(text, column.getStart()+(int)pf.getImageableX(), (int)printPosition);
    }

    if(line.getLowerDistance()!=null)
      position += line.getLowerDistance();

    return position;
  }

  private LineToPrint[] preprocessLines(LineToPrint[] lines, Graphics g, PageFormat pf){
    List<LineToPrint> lineList = new ArrayList<LineToPrint>();
    lineList.addAll(Arrays.asList(lines));

    // The list grows while walked: a split row's clone is inserted right after it and visited
    // next, so a remainder is split again until no column yields two pieces.
    for(int i=0; i<lineList.size(); i++){
      LineToPrint current = lineList.get(i);
      LineToPrint currentClone = (LineToPrint)current.clone();

      if(current instanceof PageBreak){
        continue;
      }

      int count = current.getColumnCount();
      boolean divided = false;

      for(int j=0; j<count; j++){
        ColumnToPrint original = current.getColumn(j);
        ColumnToPrint copy = currentClone.getColumn(j);

        String text = original.getText();

        if(text!=null && text.length()>0){
          String[] textPieces;

          if(current.getWrap()){
            int end = original.getEnd();

            // An end of 0 means the column runs to the imageable width.
            if(end==0)
            end = (int)pf.getImageableWidth();

            g.setFont(original.getFont());

            textPieces = StringBreaker.breakStringFromWidth(text,end-original.getStart(),g.getFontMetrics(), true, 2);
          }
          else{
            textPieces = StringBreaker.breakMultipleLines(text,2);
          }

          // With no second piece the clone's column is blanked, so that text prints only on the
          // original row; otherwise the original keeps the first piece and the clone the rest,
          // changing the caller's rows in place.
          if(textPieces.length<2){
            copy.setText("");
          }
          else{
            copy.setText(textPieces[1]);
            original.setText(textPieces[0]);
            divided = true;
          }
        }
      }//for each column

      if(divided){
        // Drops the gap between the halves: no lower distance on the first, no upper distance on
        // the second.
        if(current.getIntelligentSpacing()){
          current.setLowerDistance(null);
          currentClone.setUpperDistance(null);
        }

        lineList.add(i+1, currentClone);
      }
    }

    return lineList.toArray(new LineToPrint[lineList.size()]);
  }

  /**
   * Layout needs a Graphics for font metrics, so it runs on the first print callback rather than
   * in the constructor; later calls only refresh the page count.
   */
  protected void createPagesIfNeeded(Graphics g, PageFormat pf){
    if (iPages == null) {
      iLines = preprocessLines(iLines,g,pf);
      createPages();
    }
    setNumberOfPages(iPages.size());
  }
  
  /**
   * No bounds check here, unlike the base class, because the count stays unknown until layout.
   */
  public Printable getPrintable(int pageIndex)
  {
    return this;
  }
  
  public PageFormat getPageFormat(int pageIndex)
  {
    return iPage;
  }
  
  protected void computePages(Graphics g, PageFormat pf){
    createPagesIfNeeded(g,pf);
  }
  
  /**
   * The casts require the format to be a PrintPage.
   */
  protected void paintGraphics(Graphics g, PageFormat pf, int index){
    g.setColor(Color.black);

    printHeader(g,(PrintPage)pf,index+1);
    printBody(g,(PrintPage)pf, index+1);
    printFooter(g,(PrintPage)pf,index+1);
  }

}
