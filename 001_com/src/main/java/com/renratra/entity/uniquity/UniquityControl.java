/*
 * Maps each persisted entity to the one instance kept for its row, using the entity as its own
 * key, so lookups rely on EvoDataObject's equals and hashCode. Loads pass through getUniqueObject,
 * which either registers the object or copies its freshly loaded values into the held one.
 * deleteObject forgets a row. All access is synchronized on this instance.
 */
package com.renratra.entity.uniquity;

import com.renratra.entity.evo.EvoDataObject;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Identity map of entities: one instance per class and primary key. It holds at most capacity
 * instances and forgets the least recently used one beyond that.
 */
public class UniquityControl {
	private final Map<EvoDataObject<?>, EvoDataObject<?>> objects;

	public UniquityControl(final int capacity) {
		// The true flag orders entries by access, so get moves an entry to the end and
		// removeEldestEntry drops the least recently used one. With capacity 2, after A, B, get(A)
		// and then C, the map holds A and C.
		objects = new LinkedHashMap<EvoDataObject<?>, EvoDataObject<?>>(16, 0.75f, true) {
			private static final long serialVersionUID = 1L;

			@Override
			protected boolean removeEldestEntry(Map.Entry<EvoDataObject<?>, EvoDataObject<?>> eldest) {
				return size() > capacity;
			}
		};
	}

	public <T extends EvoDataObject<?>> T getUniqueObject(T object) {
		return getUniqueObject(object, false);
	}

	/**
	 * Returns the instance already held for the object's row, or registers the object when there
	 * is none. The held instance takes the loaded values of the given object when it is not locked
	 * for refresh, or always with forceRefresh. Objects without a primary key are not registered.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends EvoDataObject<?>> T getUniqueObject(T object, boolean forceRefresh) {
		// A new object has no row yet, so it is returned without being held.
		if (object == null || object.isNew()) {
			return object;
		}
		T held = (T) objects.get(object);
		if (held == null) {
			held = object;
			objects.put(object, object);
		} else if (held != object && (forceRefresh || !held.isLockedForRefresh())) {
			held.rawSetHashData(object.getPropertiesValues(getLoadedNames(object)));
		}
		// On every lookup, the held instance is stamped with the current time in milliseconds,
		// whether it was just registered or already held.
		held.setLastAccess(System.currentTimeMillis());
		return held;
	}

	public synchronized void deleteObject(EvoDataObject<?> object) {
		if (object != null && !object.isNew()) {
			objects.remove(object);
		}
	}

	/**
	 * The properties a load reads from the database: the default load set and the primary key.
	 */
	private static String[] getLoadedNames(EvoDataObject<?> object) {
		List<String> names = new LinkedList<String>(Arrays.asList(object.getDefaultLoadSet()));
		names.addAll(Arrays.asList(object.getPrimaryKeyNames()));
		return names.toArray(new String[names.size()]);
	}
}
