package com.renratra.utils.print;

/**
 * A line with no columns that ends the page it falls on.
 */
public class PageBreak extends LineToPrint {
}
