/*
 * Maps one database row onto an EvoDataObject keyed by an Integer id. A subclass passes the table,
 * its columns with their Java classes in the same order, and pairs of key column and referenced
 * class. From these the constructor builds one name array, one class array and one value array,
 * all aligned by index. Public get and set run the inherited prepare or preProcess step before the
 * raw array access. The method referring finds the rows of another class whose column holds this
 * row's id.
 */
package shst.medicina.fichasclinicas.data;

import com.renratra.entity.evo.EvoDataException;
import com.renratra.entity.evo.EvoDataObject;
import com.renratra.entity.utils.IntegerPrimaryKey;
import com.renratra.utils.arrays.Virtual2DArray;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Row of a table whose key is the serial column id. Each key column of a reference (e.g.
 * empresa_id) also has the property "to_" + column (to_empresa_id) holding the referenced row,
 * loaded on first read and saved before this row.
 */
public abstract class EvoRowData extends EvoDataObject<IntegerPrimaryKey> {
	/**
	 * The key is kept in the id field, apart from values, so it is never in fields and
	 * getFieldIndex gives null for it.
	 */
	public static final String PRIMARY_KEY_NAME = "id";

	private final String table;
	/**
	 * Holds the columns in their given order, then one "to_" property per reference pair; classes,
	 * values and dirtyProperties are aligned with it, so an index from getFieldIndex is valid in
	 * all four.
	 */
	private final String[] columns;
	private final String[] fields;
	private final Class<?>[] classes;
	private final Object[] values;
	private Integer id = null;

	/**
	 * references alternates a key column and the entity class it refers to.
	 */
	protected EvoRowData(String table, String[] columns, Class<?>[] columnClasses, Object... references) {
		super();
		this.table = table;
		this.columns = columns;
		// For EstabelecimentosData the 4 columns plus the pair ("empresa_id", EmpresasData.class)
		// give 4 + 2/2 = 5 fields, with fields[4] = "to_empresa_id" and classes[4] =
		// EmpresasData.class once the loop fills the null padding; columnClasses must have the
		// same length and order as columns.
		fields = Arrays.copyOf(columns, columns.length + references.length / 2);
		classes = Arrays.copyOf(columnClasses, fields.length);
		// references must have even length: with an odd count, references[i + 1] runs past the end
		// and throws.
		for (int i = 0; i < references.length; i += 2) {
			fields[columns.length + i / 2] = "to_" + references[i];
			classes[columns.length + i / 2] = (Class<?>) references[i + 1];
			// Calls the overridable getClassIdentifier during construction, which works because
			// getClass() already gives the subclass.
			register(getClassIdentifier(), (String) references[i], "to_" + references[i]);
		}
		values = new Object[fields.length];
		// Sized to fields, so the to_ properties get dirty flags too.
		dirtyProperties = new boolean[fields.length];
	}

	@Override
	protected String getClassIdentifier() {
		return getClass().getName();
	}

	/**
	 * Loads give the names prefixed with the table ("empresas.nome"); the prefix is dropped.
	 */
	private String field(String name) {
		// "estabelecimentos.nome" becomes "nome"; a name without the table prefix, or null, is
		// returned unchanged.
		return name != null && name.startsWith(table + ".") ? name.substring(table.length() + 1) : name;
	}

	@Override
	protected void rawSet(String name, Object value) {
		String field = field(name);
		if (PRIMARY_KEY_NAME.equals(field)) {
			// Any Number, such as a Long or BigDecimal from a load, is narrowed to Integer; a
			// non-number value throws ClassCastException.
			id = value == null ? null : ((Number) value).intValue();
		} else {
			Integer index = getFieldIndex(field);
			// A name that is neither the key nor a known field is silently ignored.
			if (index != null) values[index] = value;
		}
	}

	@Override
	protected Object rawGet(String name) {
		String field = field(name);
		Integer index = getFieldIndex(field);
		return PRIMARY_KEY_NAME.equals(field) ? id : index == null ? null : values[index];
	}

	@Override
	public Object get(String name) {
		try {
			prepare(name);
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
		return rawGet(name);
	}

	@Override
	public void set(String name, Object value) {
		try {
			preProcess(name, value);
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
		rawSet(name, value);
	}

	/**
	 * The rows of clazz whose column refers to this row; none while this row is not saved.
	 */
	protected <T extends EvoRowData> List<T> referring(Class<T> clazz, String column) {
		try {
			// An unsaved row returns a new empty list without any lookup; otherwise rows of clazz
			// whose column equals this id are fetched.
			return getId() == null ? new LinkedList<T>() : fromReference(clazz, getId(), column, PRIMARY_KEY_NAME);
		} catch (EvoDataException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Null for a row not saved yet.
	 */
	@Override
	public IntegerPrimaryKey getPrimaryKey() {
		IntegerPrimaryKey result = null;
		if (id != null) {
			// A new key object is built on every call, so callers cannot change the stored id
			// through it.
			result = new IntegerPrimaryKey(table, PRIMARY_KEY_NAME);
			result.setValue(id);
		}
		return result;
	}

	@Override
	public String getPrimaryKeyName() {
		return PRIMARY_KEY_NAME;
	}

	@Override
	public String[] getPrimaryKeyNames() {
		return new String[]{PRIMARY_KEY_NAME};
	}

	@Override
	protected void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column) {
		Object value = array.get(row, column);
		id = value == null ? null : ((Number) value).intValue();
	}

	@Override
	public String[] getFieldNames() {
		// Returns a copy so callers cannot alter the internal name order that the indexes depend
		// on.
		return fields.clone();
	}

	@Override
	public String[] getFieldNamesFull() {
		return getDBFieldNamesFull();
	}

	@Override
	public String[] getDBFieldNames() {
		return columns.clone();
	}

	@Override
	public String[] getDefaultLoadSet() {
		// Only the real columns are loaded by default; the to_ properties are never part of this
		// set.
		return columns.clone();
	}

	@Override
	public void initLazyLoadFields() {
	}

	@Override
	public Integer getFieldIndex(String propertyName) {
		// A linear search over fields after the prefix is stripped; both "nome" and "table.nome"
		// resolve to the same index.
		int index = Arrays.asList(fields).indexOf(field(propertyName));
		return index < 0 ? null : index;
	}

	@Override
	public Class<?> getFieldClass(String propertyName) {
		Integer index = getFieldIndex(propertyName);
		return PRIMARY_KEY_NAME.equals(field(propertyName)) ? Integer.class : index == null ? null : classes[index];
	}

	@Override
	public String getTableName() {
		return table;
	}

	@Override
	public boolean isPropertyLoaded(String propertyName) {
		// Every property is reported as loaded, so the base class never holds a read back waiting
		// for a partial load.
		return true;
	}

	public Integer getId() {
		// Goes through get, not rawGet, so the prepare step runs for the key as well.
		return (Integer) get(PRIMARY_KEY_NAME);
	}
}
