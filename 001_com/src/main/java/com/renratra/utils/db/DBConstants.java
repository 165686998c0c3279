package com.renratra.utils.db;

/**
 * Marker for the classes that work on the databases that DBParticulars knows.
 */
public interface DBConstants {
}
