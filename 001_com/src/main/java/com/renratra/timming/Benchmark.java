/*
 * Times ten million isEmpty() and then size() calls on an empty and a one-element LinkedList,
 * ArrayList and Vector, printing elapsed wall-clock time for each batch. Each pair of runs shares
 * a label, so the empty and the filled list are told apart only by their order in the output.
 */
package com.renratra.timming;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class Benchmark {

	public static void main(String[] args) {
		
		// Number of calls per measured batch.
		final int times = 10000000;
		
		final List< Object > list1 = new LinkedList< Object >();
		final List< Object > list2 = new LinkedList< Object >();
		list2.add( new Object() );
		
		final List< Object > list3 = new ArrayList< Object >();
		final List< Object > list4 = new ArrayList< Object >();
		list4.add( new Object() );
		
		final List< Object > list5 = new Vector< Object >();
		final List< Object > list6 = new Vector< Object >();
		list6.add( new Object() );
		
		// Each Runnable throws the call's result away; only the time spent on the calls is
		// measured.
		run( "linked" , new Runnable() {
			@Override
			public void run() {
				list1.isEmpty();
			}
		}, times );
		run( "linked" , new Runnable() {
			@Override
			public void run() {
				list2.isEmpty();
			}
		}, times );
		run( "arrayList" , new Runnable() {
			@Override
			public void run() {
				list3.isEmpty();
			}
		}, times );
		run( "arrayList" , new Runnable() {
			@Override
			public void run() {
				list4.isEmpty();
			}
		}, times );
		run( "vector" , new Runnable() {
			@Override
			public void run() {
				list5.isEmpty();
			}
		}, times );
		run( "vector" , new Runnable() {
			@Override
			public void run() {
				list6.isEmpty();
			}
		}, times );
		
		run( "linked" , new Runnable() {
			@Override
			public void run() {
				list1.size();
			}
		}, times );
		
		run( "linked" , new Runnable() {
			@Override
			public void run() {
				list2.size();
			}
		}, times );
		
		run( "arrayList" , new Runnable() {
			@Override
			public void run() {
				list3.size();
			}
		}, times );
		
		run( "arrayList" , new Runnable() {
			@Override
			public void run() {
				list4.size();
			}
		}, times );
		
		run( "vector size" , new Runnable() {
			@Override
			public void run() {
				list5.size();
			}
		}, times );
		
		run( "vector size" , new Runnable() {
			@Override
			public void run() {
				list6.size();
			}
		}, times );
		
	}
	
	/**
	 * Returns elapsed milliseconds for times calls of run; the figure includes loop and Runnable
	 * dispatch overhead, and its resolution is that of currentTimeMillis.
	 */
	public static long run( String label , Runnable run , int times ){
		
		long l = System.currentTimeMillis();
		
		for( int i = 0; i < times; i++ ){
			run.run();
		}
		
		// E.g. a start of 1000 and an end of 1042 give 42, printed as "TIME: 42ms for 10000000
		// label: linked".
		l = System.currentTimeMillis() -l;
		System.out.println("TIME: " + l + "ms for " + times + " label: " + label );
		
		return l;
	}

}
