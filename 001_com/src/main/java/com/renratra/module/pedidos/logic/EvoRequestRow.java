/*
 * Adapts a RequestObject to a table row. Each cell reads the wrapped request on demand, so the
 * table always shows its current values.
 */
package com.renratra.module.pedidos.logic;

import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.tables.ColumnizedObject;

/**
 * A request as a row of the requests' table: state icon, priority icon, type, date, user, title,
 * progress and technical validation icon.
 */
public class EvoRequestRow implements ColumnizedObject {
	private final RequestObject object;

	public EvoRequestRow(RequestObject object) {
		this.object = object;
	}

	public RequestObject getObject() {
		return object;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getValue(int col) {
		// A column outside 0 to 7 matches no case and yields null.
		Object result = null;
		try {
			switch(col) {
			case 0: result = object.getStateIcon(); break;
			case 1: result = object.getPriorityIcon(); break;
			case 2: result = object.getType(); break;
			case 3: result = object.getDate(); break;
			case 4: result = object.getUserName(); break;
			case 5: result = object.getTitle(); break;
			case 6: result = object.getProgress(); break;
			case 7: result = object.getTecnicalValidationIcon(); break;
			}
		} catch(Exception e) {
			// A failing cell is logged and shown as empty instead of breaking the table.
			ErrorLogger.logException(e);
		}
		// The cast is unchecked: a caller expecting the wrong type gets a ClassCastException at
		// its own assignment.
		return (T) result;
	}
}
