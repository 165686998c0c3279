/*
 * Reduces a string to its digits and parses them as a Long, returning null for null or digit-free
 * input; main prints 123456789RTOS becoming 123456789.
 */
package com.renratra.sns;

public class NumeroUtenteSNS {
	public static String cleanAsString(String sns){
		String newSns=null ;
		if(sns!=null){
			 newSns=sns.replaceAll("[^0-9]*", "");
		}
		
		return newSns;
	}
	public static Number clean(String sns){
		Long l=null;
		sns=cleanAsString(sns);
		if(sns!=null && !sns.isEmpty())	 l=new Long(sns);
		return l;
	}
	
	public static void main(String[] arg){
		String  sns="123456789RTOS";
		System.out.println(sns+"->"+clean(sns));
	}
}
