/*
 * Pair value with abstract left and right parts that subclasses supply; equality, hashing,
 * ordering and text are built from those two parts. compareTo orders by left first and by right
 * only on a tie, and both go through compare, so nulls come first and mixed types fall back to
 * text. For example, compare(1, "1") compares "1" with "1" and returns 0.
 */
package com.renratra.adt;

public abstract class AbstractPair<CARCLASS,CDRCLASS> implements Comparable<AbstractPair<? extends CARCLASS,? extends CDRCLASS>>
{
	public abstract CARCLASS getLeft();
	public abstract CDRCLASS getRight();

	@Override
	public boolean equals(Object obj)
	{
		boolean result = obj!=null;
		if(result)
		{
			// Equality holds only for a Pair whose left and right each equal this one's, with null
			// matching only null.
			if(obj instanceof Pair)
			{
				result = (this.getLeft() == null) ? ((AbstractPair<?,?>)obj).getLeft() == null : this.getLeft().equals(((AbstractPair<?,?>)obj).getLeft());
				result = result& ((this.getRight()==null) ? ((AbstractPair<?,?>)obj).getRight() == null : this.getRight().equals(((AbstractPair<?,?>)obj).getRight()));
			}
			else
				result = false;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(AbstractPair<? extends CARCLASS, ? extends CDRCLASS> pair)
	{
		// A null argument is treated as a pair whose two parts are both null.
		int result = compare(this.getLeft(), pair==null ? null : pair.getLeft());
		if(result==0)
			result = compare(this.getRight(), pair==null ? null : pair.getRight());
		return result;
	}
	
	
	private int compare(Object a, Object b)
	{
		// Null sorts before any non-null value; when both are non-null this 0 is replaced below.
		int result = a==null ? (b==null ? 0 : -1) : (b==null ? 1 : 0);
		if(a!=null && b!=null)
		{
			if(a.getClass().equals(b.getClass()) && a instanceof Comparable)
				result = ((Comparable)a).compareTo(b);
			else
				result = compare(a.toString(), b.toString());
		}
		return result;
	}

	/**
	 * XOR of both parts' hashes when both are set, the single non-null part's hash when only one
	 * is, and the identity-based hash only when both are null.
	 */
	@Override
	public int hashCode()
	{
		int result = super.hashCode();
		if(getLeft()!=null)
		{
			result = getLeft().hashCode();
			if(getRight()!=null)
			{
				result = result ^ getRight().hashCode();
			}
		}
		else
		{
			if(getRight()!=null)
			{
				result = getRight().hashCode();
			}
		}
		return result;
	}
	
	@Override
	public String toString()
	{
		// Renders as "<left,right>", printing "null" for a missing part.
		return new StringBuilder("<").append(getLeft()).append(",").append(getRight()).append(">").toString();
	}
}
