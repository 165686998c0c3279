/*
 * Immutable major.minor.build version with a project name and a timestamp string; the timestamp
 * takes part in equality, ordering and toString. Equality ignores the name, while ordering needs
 * the names to match.
 */
package com.renratra.project;

import java.util.Objects;

public class SoftwareVersion implements Comparable<SoftwareVersion>{

	private final String name;
	private final int build;
	private final int minor;
	private final int major;
	private final String timestamp;
	
	public SoftwareVersion(String name, int major, int minor, int build,String timestamp) {
		this.name = name;		
		this.build = build;
		this.minor = minor;
		this.major = major;
		this.timestamp = timestamp;
	}
	
	public String getName() {
		return name;
	}
	
	public int getBuild() {
		return build;
	}
	
	public int getMinor() {
		return minor;
	}
	
	public int getMajor() {
		return major;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	@Override
	public String toString() {		
		// Produces, for example, "1.2.3 " followed by the timestamp, or "1.2.3 null" when there is
		// no timestamp.
		return major + "." + minor + "." + build + " " + timestamp;
	}

	@Override
	public boolean equals(Object obj) {
		if ( obj != null && obj instanceof SoftwareVersion ) {
			// The name is not compared. Objects.equals lets two null timestamps count as equal.
			if ( major == ( (SoftwareVersion) obj ).getMajor() 
					&& minor == ( (SoftwareVersion) obj ).getMinor() 
					&& build == ( (SoftwareVersion) obj ).getBuild() 
						&& Objects.equals( timestamp, ( (SoftwareVersion) obj ).getTimestamp() ) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int compareTo(SoftwareVersion o) {
		// Stays -1 when o is null or the names differ, so versions with different names each
		// compare as less than the other.
		int result = -1;
		if ( o != null && name.equals( o.getName() ) ) {
			result = new Integer(major).compareTo( o.getMajor() );
			if ( result == 0 ) {
				result = new Integer(minor).compareTo( o.getMinor() );
				if ( result == 0 ) {
					result = new Integer(build).compareTo( o.getBuild() );
					if(result == 0){
						// Timestamps are only reached when all three numbers tie, and they are
						// compared as strings. For example, "9" sorts after "10", so the order
						// follows time only when the strings share a fixed-width format.
						result = timestamp.compareTo(o.getTimestamp());
					}
				}
			}
		}
		return result;
	}
	
	
}
