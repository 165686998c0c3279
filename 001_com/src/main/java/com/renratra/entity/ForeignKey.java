/*
 * Describes one join between two persistent classes: a source class with its foreign key property,
 * a destination class with an optional destination property, a join type and an optional join
 * condition. getJoinExpression returns the condition set by the caller, or else builds one that
 * equates the source property with the destination field.
 */
package com.renratra.entity;

import com.renratra.entity.evo.EvoDataObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.sql.Field;
import com.renratra.utils.sql.Select2;

public class ForeignKey {
	private final Class<? extends Persistent<?>> sourceObject;
	private final String sourceProperty;
	private final Class<? extends Persistent<?>> destinyObject;
	private final String destinyProperty;
	/**
	 * Maps each join kind to the matching Select2 join constant, which getType returns.
	 */
	public enum JOIN{
		INNER(Select2.JOIN_INNER),
		OUTER(Select2.JOIN_LEFT_OUTER),
		CROSS(Select2.JOIN_CROSS);
		
		private final int type;
		
		private JOIN(int type){
			this.type = type;
		}
		
		public int getType(){
			return type;
		}
	}
	/**
	 * Joins are inner unless setJoin picks another kind.
	 */
	private JOIN join = JOIN.INNER;
	private Expression joinExpression;
	
	public ForeignKey(Class<? extends Persistent<?>> sourceObject, String sourceProperty, Class<? extends Persistent<?>> destinyObject) {
		// A null destination property makes the default join condition use the destination's
		// primary key.
		this(sourceObject, sourceProperty, destinyObject, null);
	}
	
	public ForeignKey(Class<? extends Persistent<?>> sourceObject, String sourceProperty, Class<? extends Persistent<?>> destinyObject, String destinyProperty) {
		this.sourceObject = sourceObject;
		this.sourceProperty = sourceProperty;
		this.destinyObject = destinyObject;
		this.destinyProperty = destinyProperty;
	}
	
	public void setJoin(JOIN join){
		this.join = join;
	}

	public JOIN getJoin() {
		return join;
	}
	
	/**
	 * Builds a new condition on every call by instantiating the destination class. That class
	 * therefore needs an accessible no-argument constructor and must be an EvoDataObject; any
	 * failure is logged and null is returned.
	 */
	private Expression createDefaultJoinExpression(){
		Expression result = null;
		try {
			String fkProperty = getSourceProperty();
			String destinyField = getDestinyProperty();
			EvoDataObject<?> destinyObject = (EvoDataObject<?>) getDestinyObject().newInstance();
			String destinyTableName = destinyObject.getTableName();
			if (destinyField == null){
				// For example, a table client with primary key id gives client.id as the
				// right-hand field.
				destinyField = destinyTableName + "." + destinyObject.getPrimaryKeyName();
			}
			result = new Field(fkProperty).isEqual(new Field(destinyField));	
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		return result;
				
	}
	
	public void setJoinExpression(Expression joinExpression){
		this.joinExpression = joinExpression;
	}

	public Expression getJoinExpression(){
		return joinExpression==null ? createDefaultJoinExpression() : joinExpression;
	}
	
	public Class<? extends Persistent<?>> getSourceObject() {
		return sourceObject;
	}

	public String getSourceProperty() {
		return sourceProperty;
	}

	public Class<? extends Persistent<?>> getDestinyObject() {
		return destinyObject;
	}

	public String getDestinyProperty() {
		return destinyProperty;
	}
	


}
