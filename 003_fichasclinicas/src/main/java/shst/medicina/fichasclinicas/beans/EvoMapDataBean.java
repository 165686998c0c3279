/*
 * Copies a bean's instance fields to and from a map keyed by field name, using reflection. Both
 * directions walk one field list, gathered from the concrete class up to but not including Object.
 * It therefore covers a subclass's columns and the id declared here.
 */
package shst.medicina.fichasclinicas.beans;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * Base of the beans that carry table rows to and from the client. The bean's fields are the row's
 * columns: the JSON provider reads and writes them directly, and setMapData and getMapData copy
 * them from and to a map of column names, such as an entity's getPropertiesValues.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public abstract class EvoMapDataBean {
	private Integer id;

	public Integer getId() {
		return id;
	}

	/**
	 * Fields whose column is not in the map keep their values.
	 */
	public void setMapData(Map<String, Object> map) {
		try {
			for (Field field : fields()) {
				if (map.containsKey(field.getName())) {
					// The value is set as it is; a value whose type does not fit the field makes
					// Field.set throw IllegalArgumentException, which is not caught.
					field.set(this, map.get(field.getName()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Every column, null or not.
	 */
	public Map<String, Object> getMapData() {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			for (Field field : fields()) {
				// A name declared at two levels is put twice, and the value of the higher class,
				// put last, is the one kept.
				map.put(field.getName(), field.get(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return map;
	}

	private List<Field> fields() {
		List<Field> fields = new LinkedList<Field>();
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					// Needed because the fields are private; redone on every call, as the list is
					// rebuilt each time.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
