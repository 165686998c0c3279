/*
 * Adds six audit columns to a row type. A subclass builds its column names and classes with
 * columns and classes, which append the audit names and types in matching order. The typed getters
 * and setters then read and write those columns through the inherited get and set.
 */
package shst.medicina.fichasclinicas.data;

import java.sql.Timestamp;
import java.util.Arrays;

/**
 * Row of a fichas table that records who created it and, when soft-deleted, who deleted it.
 */
public abstract class EvoAuditedRowData extends EvoRowData {
	private static final String[] AUDIT_FIELDS = {"created_stamp", "created_user_id", "created_user_name", "deleted_stamp", "deleted_user_id", "deleted_user_name"};
	/**
	 * Paired with AUDIT_FIELDS by position, so both arrays must change together.
	 */
	private static final Class<?>[] AUDIT_CLASSES = {Timestamp.class, Integer.class, String.class, Timestamp.class, Integer.class, String.class};

	protected EvoAuditedRowData(String table, String[] columns, Class<?>[] columnClasses, Object... references) {
		super(table, columns, columnClasses, references);
	}

	/**
	 * The table's own columns followed by the audit columns.
	 */
	protected static String[] columns(String... own) {
		// Own names come first, then the audit ones, so columns("a", "b") gives eight names, with
		// created_stamp at index 2.
		String[] result = Arrays.copyOf(own, own.length + AUDIT_FIELDS.length);
		System.arraycopy(AUDIT_FIELDS, 0, result, own.length, AUDIT_FIELDS.length);
		return result;
	}

	protected static Class<?>[] classes(Class<?>... own) {
		Class<?>[] result = Arrays.copyOf(own, own.length + AUDIT_CLASSES.length);
		// Must get the same number of own entries as columns, so that names and classes line up.
		System.arraycopy(AUDIT_CLASSES, 0, result, own.length, AUDIT_CLASSES.length);
		return result;
	}

	public Timestamp getCreated_stamp() {
		// The cast follows the Timestamp class listed for this column.
		return (Timestamp) get("created_stamp");
	}

	public String getCreated_user_name() {
		return (String) get("created_user_name");
	}

	public void setCreated_user_id(Integer created_user_id) {
		set("created_user_id", created_user_id);
	}

	public void setCreated_user_name(String created_user_name) {
		set("created_user_name", created_user_name);
	}

	public Timestamp getDeleted_stamp() {
		return (Timestamp) get("deleted_stamp");
	}

	public void setDeleted_stamp(Timestamp deleted_stamp) {
		set("deleted_stamp", deleted_stamp);
	}

	public void setDeleted_user_id(Integer deleted_user_id) {
		set("deleted_user_id", deleted_user_id);
	}

	public void setDeleted_user_name(String deleted_user_name) {
		set("deleted_user_name", deleted_user_name);
	}
}
