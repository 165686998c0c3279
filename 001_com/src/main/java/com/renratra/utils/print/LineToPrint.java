/*
 * Holds one printed row as an array of columns plus optional space above and below, and reports
 * its height as the largest column font size. Rows can be resized, deep-cloned for splitting, or
 * built from a paragraph by createLinesFromString, which wraps words to a pixel width and yields
 * one single-column row per wrapped line.
 */
package com.renratra.utils.print;

import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class LineToPrint {
  private ColumnToPrint[] iColumns;
  private Integer iUpperDistance = null;
  private Integer iLowerDistance = null;
  private boolean iWrap = false;
  private boolean iIntelligentSpacing = false;

  public LineToPrint(){
    setColumnCount(0);
  }

  public LineToPrint(int columnCount){
    setColumnCount(columnCount);
  }

  public LineToPrint(ColumnToPrint[] columns){
    iColumns = columns;
  }

  public LineToPrint(ColumnToPrint[] columns, Integer upperDistance, Integer lowerDistance)
  {
    this(columns,upperDistance,lowerDistance,false, false);
  }

  public LineToPrint(ColumnToPrint[] columns, Integer upperDistance, Integer lowerDistance, boolean wrap, boolean intelligentSpacing){
    iColumns = columns;
    iUpperDistance = upperDistance;
    iLowerDistance = lowerDistance;
    iWrap = wrap;
    iIntelligentSpacing = intelligentSpacing;
  }

  /**
   * On a fresh row this creates an empty array; otherwise it keeps the first min(old, new) columns
   * and leaves new slots null, and an unchanged size does nothing.
   */
  public void setColumnCount(int count){
    if(iColumns==null)
      iColumns = new ColumnToPrint[count];
    else if(count != iColumns.length){
      int oldCount = iColumns.length;
      ColumnToPrint[] oldColumns = iColumns;
      iColumns = new ColumnToPrint[count];

      for(int c=0; c<count && c<oldCount; c++)
        iColumns[c] = oldColumns[c];
    }
  }

  public int getColumnCount(){
    return iColumns.length;
  }

  /**
   * A position at or past the end grows the array to position+1 first, so setting column 3 on a
   * two-column row gives four columns with slot 2 null.
   */
  public void setColumn(int position, ColumnToPrint column){
    if(iColumns==null)
      return;

    if(position>=iColumns.length)
      setColumnCount(position+1);

    iColumns[position] = column;
  }

  public ColumnToPrint getColumn(int position){
    if(iColumns==null)
      return null;

    if(position>=iColumns.length)
      return null;

    return iColumns[position];
  }

  public void setUpperDistance(Integer distance){
    iUpperDistance = distance;
  }

  public Integer getUpperDistance(){
    return iUpperDistance;
  }

  public void setLowerDistance(Integer distance){
    iLowerDistance = distance;
  }

  public Integer getLowerDistance(){
    return iLowerDistance;
  }

  /**
   * Every column must be set, since each one's font is read; a row with no columns gives 0.
   */
  public int getHeight(){
    int count = getColumnCount();
    int max = 0;

    for(int n=0; n<count; n++){
      int size = iColumns[n].getFont().getSize();
      max = (max>size)?max:size;
    }

    return max;
  }

  /**
   * Example: fonts of size 10 and 12 with upper 3 and lower 2 give 12+3+2 = 17.
   */
  public int getFullHeight(){
    int count = getColumnCount();
    int max = 0;

    for(int n=0; n<count; n++){
      int size = iColumns[n].getFont().getSize();
      max = (max>size)?max:size;
    }

    if(iUpperDistance!=null) max+=iUpperDistance.intValue();
    if(iLowerDistance!=null) max+=iLowerDistance.intValue();

    return max;
  }

  /**
   * The input needs at least one word, because a token is taken before hasMoreTokens is checked.
   */
  public static LineToPrint[] createLinesFromString(Graphics g, String input, Font font, int lineSize, int start){
    List<LineToPrint> lines = new ArrayList<LineToPrint>();

    StringTokenizer tokenizer = new StringTokenizer(input," ", false);
    String currentLine = "";
    String token;

    do{
      String oldLine = currentLine;
      token = tokenizer.nextToken() + " ";
      currentLine += token;
      // Each word is appended with a trailing space; when the text passes lineSize, the text
      // before this word becomes a row and the word starts the next one. Example with 40-pixel
      // words and lineSize 100: "aa bb " is 80, adding "cc " makes 120, so "aa bb " is emitted and
      // "cc " carried on.
      if(g.getFontMetrics(font).stringWidth(currentLine)>lineSize){
        LineToPrint line = new LineToPrint(1);
        ColumnToPrint column = new ColumnToPrint(oldLine, font, start, start+lineSize);
        line.setColumn(0,column);
        lines.add(line);
        currentLine = token;
      }
    }while(tokenizer.hasMoreTokens());

    LineToPrint line = new LineToPrint(1);
    ColumnToPrint column = new ColumnToPrint(currentLine, font, start, start+lineSize);
    line.setColumn(0,column);
    lines.add(line);
    currentLine = token;

    LineToPrint[] l = new LineToPrint[ lines.size() ];
    return lines.toArray(l);
  }

  /**
   * Columns are cloned one by one so PrintHandler can change the copy's text without touching the
   * original row.
   */
  @Override
  public Object clone()
  {
    ColumnToPrint[] ctp = new ColumnToPrint[iColumns.length];
    for(int i=0; i<ctp.length;i++)
      ctp[i] = (ColumnToPrint)iColumns[i].clone();
    return new LineToPrint(ctp, iUpperDistance, iLowerDistance, iWrap, iIntelligentSpacing);
  }

  public boolean getWrap()
  {
    return iWrap;
  }

  public boolean getIntelligentSpacing()
  {
    return iIntelligentSpacing;
  }

}
