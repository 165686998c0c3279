/*
 * Immutable pair of two values, left and right, set once in the constructor and returned by the
 * overrides of AbstractPair.
 */
package com.renratra.adt;

/**
 * Par imutável de dois valores.
 */
public class Pair<CARCLASS,CDRCLASS> extends AbstractPair<CARCLASS,CDRCLASS>
{
	private final CARCLASS left;
	private final CDRCLASS right;

	public Pair(CARCLASS left, CDRCLASS right)
	{
		this.left = left;
		this.right = right;
	}

	@Override
	public CARCLASS getLeft()
	{
		return left;
	}

	@Override
	public CDRCLASS getRight()
	{
		return right;
	}
}
