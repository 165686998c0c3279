/*
 * Base for persistent entities that track changed properties, save through a provider inside
 * transactions, and pair each foreign-key property with the property holding the referenced
 * object. Static registries keyed by class identifier link those pairs both ways. preProcess
 * clears the partner when one side changes, and prepare fills an empty side from the other. save()
 * opens a transaction, saves dirty referenced objects first through save(Object), then this
 * object, commits and notifies listeners. Subclasses supply raw property access, field indexes and
 * the primary key. Equality and hashing use the key when it has values, otherwise the property
 * map.
 */
package com.renratra.entity.evo;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.ProviderRegistry;
import com.renratra.entity.uniquity.UniqueObjectInterface;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.data.IDObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.sql.Expression;
import com.renratra.utils.tables.ColumnizedObject;
import com.renratra.xml.Xmlable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

public abstract class EvoDataObject <IDClass extends PrimaryKey<?>>
implements Persistent<IDClass>, UniqueObjectInterface, Comparable<EvoDataObject<IDClass>>, ColumnizedObject, IDObject, Xmlable {
	/**
	 * Per class identifier, maps a key property to the property holding the referenced object;
	 * OBJECTS_TO_FOREIGN_KEYS holds the reverse mapping, and both are shared by all instances.
	 */
	private static final Map<String, Map<String, String>> FOREIGN_KEYS_TO_OBJECTS = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, String>> OBJECTS_TO_FOREIGN_KEYS = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, String>> XML_FIELDS_TO_OBJECTS = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, String>> OBJECTS_TO_XML_FIELDS = new HashMap<String, Map<String, String>>();
	private static final Set<String> XML_FIELDS = new HashSet<String>();
	private EvoDataProvider provider = null;
	/**
	 * Indexed by getFieldIndex; it must be non-null before clearDirtyFlags, preProcess or prepare
	 * run, as they index into it without a check.
	 */
	protected boolean[] dirtyProperties;
	/**
	 * Starts true, so a newly built object counts as dirty and is written by save until
	 * clearDirtyFlags runs.
	 */
	protected boolean dirty = true;
	/**
	 * True right after save inserted a new object; the next prepare or preProcess then calls
	 * refresh once and resets it.
	 */
	protected boolean generatedColumnsNotLoaded = false;
	/**
	 * Created when the object goes from clean to dirty, so its stack trace shows where the first
	 * change since the last clear came from.
	 */
	private Exception lastDirtyStack = null;
	protected Long lastAccess = null;
	/**
	 * Transaction of the latest save or delete; nested saves, delete(), lazy loads in prepare and
	 * fromReference reuse it.
	 */
	protected Object lastTransactionKey = null;
	/**
	 * Marks a save in progress on this object, so a nested save() joins the open transaction
	 * instead of beginning a new one.
	 */
	protected boolean saving = false;
	protected Comparator<EvoDataObject<? extends PrimaryKey<?>>> comparator;
	private final List<ObjectSavedInterface> listeners = new LinkedList<ObjectSavedInterface>();

	/**
	 * Both maps are created together, keeping the rule that OBJECTS_TO_FOREIGN_KEYS has an entry
	 * whenever FOREIGN_KEYS_TO_OBJECTS does; preProcess and prepare rely on it when they call get
	 * without a check. Registering a name again overwrites the earlier pairing.
	 */
	protected static void register(String classIdentifier, String propertyName, String referencedPropertyName){
		if(!FOREIGN_KEYS_TO_OBJECTS.containsKey(classIdentifier)){
			FOREIGN_KEYS_TO_OBJECTS.put(classIdentifier, new HashMap<String, String>());
			OBJECTS_TO_FOREIGN_KEYS.put(classIdentifier, new HashMap<String, String>());
		}
		FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).put(propertyName, referencedPropertyName);
		OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).put(referencedPropertyName, propertyName);
	}

	/**
	 * Same two-way pairing as register, for XML properties and their source properties.
	 */
	protected static void registerXml(String classIdentifier, String propertyName, String originalPropertyName){
		if(!XML_FIELDS_TO_OBJECTS.containsKey(classIdentifier)){
			XML_FIELDS_TO_OBJECTS.put(classIdentifier, new HashMap<String, String>());
			OBJECTS_TO_XML_FIELDS.put(classIdentifier, new HashMap<String, String>());
		}
		XML_FIELDS_TO_OBJECTS.get(classIdentifier).put(propertyName, originalPropertyName);
		OBJECTS_TO_XML_FIELDS.get(classIdentifier).put(originalPropertyName, propertyName);
	}
	
	protected abstract String getClassIdentifier();
	protected abstract void rawSet(String name, Object value);
	protected abstract Object rawGet(String name);
	/**
	 * Only a null key object counts as new; a key whose array is empty does not.
	 */
	public boolean isNew(){
		if(getPrimaryKey()==null){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Mirrors the dirty flag; revert uses it to decide whether to reload.
	 */
	public boolean isLockedForRefresh(){
		return isDirty();
	}
	
	@Deprecated
	public void setLockedForRefresh(boolean lock) {
		
	}
	
	public Exception getLastDirtyStack(){
		return lastDirtyStack;
	}
	
	public Long getLastAccess() {
		return lastAccess;
	}

	public void setLastAccess(Long lastAccess) {
		this.lastAccess = lastAccess;
	}
	
	/**
	 * Only the outermost call begins, commits and notifies listeners; a nested call while saving
	 * reuses lastTransactionKey and leaves commit and notification to the outer call.
	 */
	public synchronized void save() throws EvoDataException{
		boolean clearSaveOnExit = false;
		Object transactionIdentifier = null;
		try{
			if(!saving){
				saving = true;
				clearSaveOnExit = true;
				// Cleared before begin, so a failing begin leaves no key from an earlier
				// transaction.
				lastTransactionKey = null;
				transactionIdentifier = getProvider().begin();
			}
			else{
				transactionIdentifier = lastTransactionKey;
			}
			save(transactionIdentifier);
			if(clearSaveOnExit){
				saving = false;
				// A failure in commit propagates, and listeners are then not notified.
				getProvider().commit(transactionIdentifier);
				fireObjectSaved();
			}
		}
		finally{
			// The commit and the listener calls happen only when save(transactionIdentifier)
			// returned normally; the flag is cleared in any case.
			if(clearSaveOnExit){
				saving = false;
			}
		}
	}
	
	/**
	 * Each referenced object that is dirty or has dirty descendants takes this object's provider
	 * and is saved recursively in the same transaction before this object; this object is written
	 * only if it is dirty.
	 */
	public synchronized void save(Object transactionIdentifier) throws EvoDataException{
		boolean clearSaveOnExit = false;
		if(!saving){
			saving = true;
			clearSaveOnExit = true;
		}
		// Kept so later lazy loads and delete() run in the same transaction.
		lastTransactionKey = transactionIdentifier;
		try{
			//First save the referenced objects
			String classID = getClassIdentifier();
			if(OBJECTS_TO_FOREIGN_KEYS.containsKey(classID)){
				for(String fkProperty : OBJECTS_TO_FOREIGN_KEYS.get(classID).keySet()){
					EvoDataObject<?> object = (EvoDataObject<?>)rawGet(fkProperty);
					if(object!=null && (object.isDirty() || object.areChildrenDirty())){
						// If the referenced object had a different provider, setProvider clears
						// that provider's cache for its class.
						object.setProvider(provider);
						object.save(transactionIdentifier);
					}
				}
			}
			if(isDirty()){
				// Read before the provider call so that generatedColumnsNotLoaded is set only
				// after an insert, and reset after an update.
				boolean insert = isNew();
				getProvider().save(this, transactionIdentifier);
				generatedColumnsNotLoaded = insert;
			}
		}finally{
			if(clearSaveOnExit){
				saving = false;
			}
		}
	}
	
	/**
	 * Depth-first over the registered object properties through rawGet, so nothing is lazily
	 * loaded; stops at the first dirty object found.
	 */
	private boolean areChildrenDirty(){
		boolean dirty = false;
		String classID = getClassIdentifier();
		if(OBJECTS_TO_FOREIGN_KEYS.containsKey(classID)){
			for(String fkProperty : OBJECTS_TO_FOREIGN_KEYS.get(classID).keySet()){
				EvoDataObject<?> object = (EvoDataObject<?>)rawGet(fkProperty);
				if(object!=null && (object.isDirty() || object.areChildrenDirty())){
					dirty = true;
					break;
				}
			}
		}
		return dirty;
	}
	
	public boolean getGeneratedColumnsNotLoaded(){
		return generatedColumnsNotLoaded;
	}
	
	protected void clearDirtyFlags(){
		dirty = false;
		for(int n=0; n<dirtyProperties.length; n++){
			dirtyProperties[n] = false;
		}
		lastDirtyStack = null;
	}
	
	public void delete() throws EvoDataException{
		delete(lastTransactionKey);
	}
	
	public void delete(Object transactionKey) throws EvoDataException{
		lastTransactionKey = transactionKey;
		getProvider().delete(this, transactionKey);
	}
	
	@SuppressWarnings("unchecked")
	public void setProvider(ProviderInterface<? extends Persistent<?>, ? extends Exception> prov){
		setProvider((EvoDataProvider)prov);
	}
	
	/**
	 * First assignment, or assigning the same provider, clears nothing; only a switch clears the
	 * old provider's cache for this class.
	 */
	protected void setProvider(EvoDataProvider prov){
		if(provider!=null && provider!=prov){
			provider.clearCache((Class<? extends Persistent<?>>) this.getClass());
		}
		provider = prov;
	}
	
	protected boolean hasProvider(){
		if(provider!=null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Looked up once from the registry by runtime class; a failure is logged and rethrown
	 * unchecked, so callers declaring EvoDataException may still get a RuntimeException.
	 */
	public EvoDataProvider getProvider(){
		if(provider==null){
			try {
				provider = (EvoDataProvider)ProviderRegistry.getProvider(null, getClass());
			} catch (Exception e) {
				ErrorLogger.logException(e);
				throw new RuntimeException(e);
			} 
		}
		return provider;
	}
	
	/**
	 * Compares the new value with the current raw value: old "a" and new "a", or null and null,
	 * count as unchanged; null and 5 count as changed and set the field's dirty flag.
	 */
	protected void preProcess(String name, Object value) throws EvoDataException{
		checkGeneratedColumns();
		Object oldValue = rawGet(name);
		boolean changed = oldValue==null?value!=null:!oldValue.equals(value);
		// Captured only on the clean-to-dirty transition, so later changes keep the first trace.
		if(changed && dirty==false){
			lastDirtyStack = new Exception("Dirty is TRUE at "+System.currentTimeMillis());
		}
		dirty |= changed;
		Integer index = getFieldIndex(name);
		if(index!=null){
			dirtyProperties[index] |= changed;
		}
		
		// A changed key invalidates the cached referenced object and vice versa
		String classIdentifier = this.getClassIdentifier();
		// The partner is cleared when the value changed or is null; for example changing a key
		// from 3 to 4 empties the object property and marks it dirty, so the next prepare loads
		// the object for key 4. The partner is set through rawSet, bypassing this check.
		if(FOREIGN_KEYS_TO_OBJECTS.containsKey(classIdentifier) && (changed || value==null)){
			if(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).containsKey(name)){
				rawSet(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name), null);
				
				index = getFieldIndex(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name));
				if(index!=null){
					dirtyProperties[index] = true;
				}
			}
			else if(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).containsKey(name)){
				rawSet(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name), null);

				index = getFieldIndex(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name));
				if(index!=null){
					dirtyProperties[index] = true;
				}
			}
		}
	}
	
	private void checkGeneratedColumns() throws EvoDataException{
		if(generatedColumnsNotLoaded){
			refresh();
			generatedColumnsNotLoaded = false;
		}
	}
	
	/**
	 * Fills an empty property from its partner before it is read: a key takes the first component
	 * of the referenced object's primary key (null when that key is null), and an object is loaded
	 * by the provider in lastTransactionKey. The filled property's dirty flag is ORed with its
	 * partner's; both must have field indexes, as they are unboxed without a check.
	 */
	protected void prepare(String name) throws EvoDataException{
		checkGeneratedColumns();
		String classIdentifier = getClassIdentifier();
		Integer index1;
		Integer index2;
		
		// Fill a missing key from its referenced object, or load a missing referenced object from its key
		if(FOREIGN_KEYS_TO_OBJECTS.containsKey(classIdentifier) && rawGet(name)==null){
			if(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).containsKey(name) &&
					rawGet(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name))!=null){
				Object object = get(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name));
				PrimaryKey<?> pk = ((EvoDataObject)object).getPrimaryKey();
				rawSet(
						name,
						pk!=null?pk.get(0):null
					);
				index1 = getFieldIndex(name);
				index2 = getFieldIndex(FOREIGN_KEYS_TO_OBJECTS.get(classIdentifier).get(name));
				dirtyProperties[index1] = dirtyProperties[index1] | dirtyProperties[index2];
			}else if(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).containsKey(name) && 
					rawGet(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name))!=null){
				Class<?> referencedClass = getFieldClass(name);
				try {
					rawSet(
						 name,
						 getProvider().load((Class<? extends EvoDataObject<?>>) referencedClass, rawGet(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name)),lastTransactionKey)
					);
					index1 = getFieldIndex(name);
					index2 = getFieldIndex(OBJECTS_TO_FOREIGN_KEYS.get(classIdentifier).get(name));
					dirtyProperties[index1] = dirtyProperties[index1] | dirtyProperties[index2];
				} catch (InstantiationException iex) {
					throw new EvoDataException(iex);	
				} catch (IllegalAccessException iaex) {
					throw new EvoDataException(iaex);	
				}
			}
		}
		
		// Same pairing for registered XML properties: the empty side is filled and takes its
		// partner's dirty flag.
		if(XML_FIELDS_TO_OBJECTS.containsKey(classIdentifier) && rawGet(name)==null){
			if(XML_FIELDS_TO_OBJECTS.get(classIdentifier).containsKey(name) &&
					rawGet(XML_FIELDS_TO_OBJECTS.get(classIdentifier).get(name))!=null){
				String xml = ""; // placeholder value, no conversion is done
				rawSet(
					name,
					xml
				);
				index1 = getFieldIndex(name);
				index2 = getFieldIndex(XML_FIELDS_TO_OBJECTS.get(classIdentifier).get(name));
				dirtyProperties[index1] = dirtyProperties[index1] | dirtyProperties[index2];
			}else if(OBJECTS_TO_XML_FIELDS.get(classIdentifier).containsKey(name) && 
					rawGet(OBJECTS_TO_XML_FIELDS.get(classIdentifier).get(name))!=null){
				Object xmlObject = null; // placeholder value, no conversion is done
				rawSet(
					 name,
					 xmlObject
				);
				index1 = getFieldIndex(name);
				index2 = getFieldIndex(OBJECTS_TO_XML_FIELDS.get(classIdentifier).get(name));
				dirtyProperties[index1] = dirtyProperties[index1] | dirtyProperties[index2];
			}
		}
	}
	
	/**
	 * Never returns null: the finally block turns a null result into an empty list, while an
	 * exception still propagates. Reflection errors are wrapped in EvoDataException.
	 */
	protected <RETURN_TYPE extends EvoDataObject<?>> List<RETURN_TYPE> fromReference(Class<RETURN_TYPE> clazz, Expression where, String ... order) throws EvoDataException{
		List<RETURN_TYPE> result = null;
		try{
			result = getProvider().listLoad(clazz, where, order, lastTransactionKey);
		} catch (InstantiationException e) {
			throw new EvoDataException(e);
		} catch (IllegalAccessException e) {
			throw new EvoDataException(e);
		}finally{
			result = result==null?new ArrayList<RETURN_TYPE>():result;
		}
		return result;
	}

	/**
	 * Loads objects whose referingProperty equals id, ordered by the given properties, in the last
	 * transaction.
	 */
	protected <RETURN_TYPE extends EvoDataObject<?>> List<RETURN_TYPE> fromReference(Class<RETURN_TYPE> clazz, Object id, String referingProperty, String ... order) throws EvoDataException{
		List<RETURN_TYPE> result = null;
		try{
			result = getProvider().listLoad(clazz, new Object[]{id}, new String[]{referingProperty}, order, lastTransactionKey);
		} catch (InstantiationException e) {
			throw new EvoDataException(e);
		} catch (IllegalAccessException e) {
			throw new EvoDataException(e);
		}finally{
			result = result==null?new ArrayList<RETURN_TYPE>():result;
		}
		return result;
	}
	
	public abstract IDClass getPrimaryKey();
	public abstract Object get(String name);
	public abstract String[] getFieldNames();
	public abstract String[] getFieldNamesFull();
	public abstract String[] getDBFieldNames();
	/**
	 * Prefixes each column with the table name: table "T" with columns a and b gives "T.a" and
	 * "T.b".
	 */
	public String[] getDBFieldNamesFull(){
		String[] fieldNames = getDBFieldNames();
		String[] result = new String[fieldNames.length];
		for(int i=0; i<result.length; i++){
			result[i] = this.getTableName()+"."+fieldNames[i];
		}
		return result;
	}
	public abstract String[] getDefaultLoadSet();
	public abstract void initLazyLoadFields();
	public abstract Integer getFieldIndex(String propertyName);
	public abstract Class<?> getFieldClass(String propertyName);
	public abstract String getTableName();
	
	@Deprecated
	public Map<String, Object> getHashData(){
		return getPropertiesValues(getFieldNames());
	}

	/**
	 * Duplicate names collapse into one map entry.
	 */
	public Map<String, Object> getPropertiesValues(String[] props){
		Map<String, Object> map = new HashMap<String, Object>();
		for(String property: props){
			map.put(property, get(property));
		}
		return map;
	}
	
	public abstract void set(String name, Object value);
	
	public void setHashData(Map<String, Object> map){
		for(String property : map.keySet()){
			set(property, map.get(property));
		}
	}
	/**
	 * Uses rawSet, so unlike setHashData it does not pass through the subclass's set.
	 */
	public void rawSetHashData(Map<String, Object> map){
		for(String property : map.keySet()){
			rawSet(property, map.get(property));
		}
	}
	
	protected abstract void setPrimaryKeyFromVirtual2DArray(Virtual2DArray array, int row, int column);
	public boolean isDirty(){
		return dirty;
	}
	/**
	 * A negative index counts as dirty, an unknown field (null index) as clean; otherwise the
	 * stored flag decides.
	 */
	public boolean isFieldDirty(String fieldName){
		Integer index = getFieldIndex(fieldName);
		boolean d = index!=null && index<0;
		if(!d && index!=null){
			d = dirtyProperties[index];
		}
		return d;
	}
	
	/**
	 * Requires the same runtime class. If this object has a non-empty key, keys are compared; if
	 * both keys are null or empty, the property maps are compared; if only the other object has a
	 * key, the result is false.
	 */
	public final boolean equals(Object obj){
		boolean eq = this.getClass().equals(obj==null?null:obj.getClass());
		if(eq){
			if(getPrimaryKey()!=null && getPrimaryKey().getArray().length>0){
				eq = getPrimaryKey().equals(((EvoDataObject<IDClass>)obj).getPrimaryKey());
			}else if(((EvoDataObject<IDClass>)obj).getPrimaryKey()==null || ((EvoDataObject<IDClass>)obj).getPrimaryKey().getArray().length==0){
				eq = getHashData().equals(((EvoDataObject<IDClass>)obj).getHashData());
			}else{
				eq = false;
			}
		}
		return eq;
	} 
	
	/**
	 * Follows the same branches as equals, so an object without a key changes its hash as its
	 * properties change, and again once it gets a key.
	 */
	public final int hashCode(){
		int hash = 0;
		IDClass pk = getPrimaryKey();
		if(pk!=null && pk.getArray().length>0){
			hash = pk.hashCode() + this.getClass().hashCode();
		}else{
			hash = getHashData().hashCode() + this.getClass().hashCode();
		}
		return hash;
	}
	
	/**
	 * Without a comparator the string forms are compared; a null argument makes String.compareTo
	 * throw NullPointerException.
	 */
	public int compareTo(EvoDataObject<IDClass> object){
		if(comparator==null){
			return toString().compareTo(object==null?null:object.toString());
		}else{
			return comparator.compare(this, object);
		}
	}
	
	public void copyTo(@SuppressWarnings("rawtypes") Persistent object){
		object.setHashData(getPropertiesValues(getFieldNames()));
	}
	
	/**
	 * Does nothing when no provider is set yet, since it does not look one up through getProvider.
	 */
	public void refresh() throws EvoDataException{
		if(provider!=null){
			try {
				provider.refresh(this);
			} catch (InstantiationException ie) {
				throw new EvoDataException(ie);
			} catch (IllegalAccessException iae) {
				throw new EvoDataException(iae);
			}
		}
	}
	
	public Comparator<? extends EvoDataObject<? extends PrimaryKey<?>>> getComparator() {
		return comparator;
	}

	public void setComparator(Comparator<EvoDataObject<? extends PrimaryKey<?>>> comparator) {
		this.comparator = comparator;
	}
	
	/**
	 * Null listeners are ignored.
	 */
	public void registerListener(ObjectSavedInterface listener){
		if(listener!=null){
			synchronized(listeners){
				listeners.add(listener);
			}
		}
	}
	
	public void removeListener(ObjectSavedInterface listener){
		synchronized(listeners){
			listeners.remove(listener);
		}
	}
	
	private void fireObjectSaved(){
		synchronized(listeners){
			// Iterates over a copy, so a listener can remove itself during the callback; an
			// exception from one listener is logged and the rest are still called.
			for(ObjectSavedInterface listener : new LinkedList<ObjectSavedInterface>(listeners)){
				if(listener!=null){
					try{
						listener.objectSaved(this);
					}catch(Exception e){
						ErrorLogger.logException(e);
					}
				}
			}
		}
	}
	
	/**
	 * Primary key values come first, marked with a primaryKey attribute, then every non-null
	 * field; referenced objects are nested recursively under an element marked foreignKey.
	 */
	@Override
	public Element toXML() {
		Element root = new Element(getTableName());
		for(String pk : getPrimaryKeyNames()){
			Object o = get(pk);
			if(o!=null) {
				Element xmlProp = new Element(pk);
				xmlProp.setAttribute("primaryKey", "true");
				xmlProp.setText(o.toString());
				root.addContent(xmlProp);
			}
		}
		for(String prop : getFieldNames()){
			Object o = get(prop);
			if(o != null){
				if(!(o instanceof EvoDataObject)){
					Element xmlProp = new Element(prop);
					xmlProp.setText(o.toString());
					root.addContent(xmlProp);
				}else{
					EvoDataObject toObj = (EvoDataObject)o;
					Element xmlProp = new Element(prop);
					xmlProp.setAttribute("foreignKey", "true");
					xmlProp.addContent(toObj.toXML());
					root.addContent(xmlProp);
				}
			}
		}
		return root;
	}
	
	public abstract boolean isPropertyLoaded(String propertyName);
	
	@SuppressWarnings("unchecked")
	@Override
	public <OBJECT_CLASS> OBJECT_CLASS getValue(int col){
		return (OBJECT_CLASS) get(getFieldNames()[col]);
	}
	@Override
	public Integer getID() {
		return (Integer)(getPrimaryKey()==null?null:getPrimaryKey().get(0));
	}
	
	/**
	 * Reloads only when the object is dirty.
	 */
	public void revert() throws Exception {
		if(this.isLockedForRefresh()){
			getProvider().refresh(this, true);
		}
	}
	
	/**
	 * Clears only the referenced-object properties, through rawSet and without dirty tracking; the
	 * key values stay, so prepare can reload the objects later.
	 */
	public void clearForeignObjects() {
		Map<String, String> referencedKeys = OBJECTS_TO_FOREIGN_KEYS.get(getClassIdentifier());
		if(referencedKeys!=null) {
			for(String fkName : referencedKeys.keySet()) {
				rawSet(fkName, null);
			}
		}
	}
	
	public boolean isFieldXml(String field) {
		return XML_FIELDS.contains(field);
	}
}
