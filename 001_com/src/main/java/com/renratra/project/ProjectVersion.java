/*
 * Immutable major.minor.build version carrying a project name. Equality ignores the name, while
 * ordering needs the names to match.
 */
package com.renratra.project;

public class ProjectVersion implements Comparable<ProjectVersion> {

	private final String name;
	private final int build;
	private final int minor;
	private final int major;
	
	public ProjectVersion(String name, int major, int minor, int build) {
		this.name = name;		
		this.build = build;
		this.minor = minor;
		this.major = major;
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
	
	@Override
	public String toString() {		
		return major + "." + minor + "." + build;
	}

	@Override
	public boolean equals(Object obj) {
		// Only the three numbers are compared, so "a 1.0.0" equals "b 1.0.0".
		if ( obj != null && obj instanceof ProjectVersion ) {
			if ( major == ( (ProjectVersion) obj ).major 
					&& minor == ( (ProjectVersion) obj ).minor 
					&& build == ( (ProjectVersion) obj ).build ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int compareTo(ProjectVersion o) {
		// Stays -1 when o is null or the names differ, so "a 2.0.0" and "b 1.0.0" each compare as
		// less than the other.
		int result = -1;
		if ( o != null && name.equals( o.getName() ) ) {
			// Compares numerically from major down to build. For example, 1.2.9 against 1.3.0
			// stops at minor and gives a negative result.
			result = new Integer(major).compareTo( o.major );
			if ( result == 0 ) {
				result = new Integer(minor).compareTo( o.minor );
				if ( result == 0 ) {
					result = new Integer(build).compareTo( o.build );
				}
			}
		}
		return result;
	}
	
	
}
