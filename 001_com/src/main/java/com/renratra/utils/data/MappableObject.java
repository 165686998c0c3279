package com.renratra.utils.data;

/**
 * An id with its description. Two objects with the same id and description are equal, so lists
 * loaded by different queries can be matched against each other.
 */
public class MappableObject implements Mappable {

	private final Integer id;
	private final String value;

	public MappableObject(Integer id, String value) {
		this.id = id;
		this.value = value;
	}

	@Override
	public Integer getID() {
		return id;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MappableObject)) {
			return false;
		}
		MappableObject other = (MappableObject) obj;
		return (id == null ? other.id == null : id.equals(other.id))
				&& (value == null ? other.value == null : value.equals(other.value));
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
