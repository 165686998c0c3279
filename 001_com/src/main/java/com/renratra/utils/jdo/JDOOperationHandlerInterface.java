/*
 * Hook that JDOObject runs before, instead of, or after each save or delete.
 */
package com.renratra.utils.jdo;

public interface JDOOperationHandlerInterface {
	public static final int OP_SAVE		= 0;
	public static final int OP_DELETE	= 1;
	public static final int MOMENT_BEFORE		= 0;
	public static final int MOMENT_INSTEAD		= 1;
	public static final int MOMENT_AFTER		= 2;

	/**
	 * A true result at MOMENT_INSTEAD skips JDOObject's own persist or delete step.
	 */
	public boolean handle(JDOObject object, int operationType, int moment) throws Exception;
}
