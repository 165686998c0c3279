/*
 * Contract for producing an element's text at a given tabCount, either returned or appended to a
 * buffer.
 */
package com.renratra.utils.xml;

public interface XMLElement {

  public String toString(int tabCount);
  
  public void toString(int tabCount, StringBuffer buffer);
  
}
