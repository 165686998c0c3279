package com.renratra.utils.tables;

import com.renratra.utils.data.IDObject;

/**
 * A table row that also carries the ID of its record.
 */
public interface ColumnizedIDObject extends ColumnizedObject, IDObject {
}
