package com.renratra.utils.jdo;

import com.renratra.entity.PrimaryKey;
import com.renratra.entity.ProviderInterface;
import com.renratra.entity.utils.ObjectPrimaryKey;
import com.renratra.utils.Singleton;
import com.renratra.utils.data.DefaultPropertyObject;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.ui.DialogException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Implementacao de um Persistent que tem por objetivo encapsular a interface operacional
 * do objeto-datamodel enquanto elimina a necessidade de lidar com a persistencia do objeto,
 * obtenção de dados e try-catchs.
 * O objetivo deve ser persistir no datastore, via jdo, a classe JDOInnerObject contendo o data
 * do objeto e utiliza esta JDOObject explicitamente para se obter o que deve ser persistido.
 */
public abstract class JDOObject extends DefaultPropertyObject implements Persistent<PrimaryKey> {

	/**
	 * Array onde e armazenadas as implementacoes de JDOOperationHandler para realizar
	 * determinadas acoes sobre este objeto
	 */
	private static final List<JDOOperationHandlerInterface> genericOperationHandlers = new Vector<>();

	/**
	 * Array onde sao armazenadas as ClassOperationHandlers. Permite adicionar determinadas
	 * rotinas para serem realizadas antes, depois ou ao invés do salvamento/exclusao do objeto.
	 * Aqui cada lista armazena o handler para uma dterminada classe de JDOObject
	 */
	private static final Map<Class, List<JDOOperationHandlerInterface>> classOperationHandlers = new HashMap<>();

	/**
	 * A JDOInnerObject que encapsula este objeto e que eh utilizada para persiencia no JDO
	 */
	private JDOInnerObject innerObject;
	/**
	 * O JDOPROvider que realiza a persistencia de objetos neste. Pode estar setado via Singleton
	 * na aplicacao e atribuido automaticamente aqui ou pode ser atribuido por um dos JDOObjects
	 * e passado por referencia para os demais
	 */
	private JDOProvider JDO_PROVIDER;

	/**
	 * Contrutor padrao
	 */
	public JDOObject(){
		super();
		initJDOProvider();
	}

	/**
	 * seta o Provider do JDO como o default ou se ja estiver setado nao faz nada.
	 */
	protected void initJDOProvider(){
		if(JDO_PROVIDER == null){
			JDO_PROVIDER = (JDOProvider)Singleton.getInstance("DEFAULT_JDO_PROVIDER");
		}
	}

	/**
	 * Metodo para setar o JDOProvider manualmente, caso necessario
	 * @param provider o jdoprovider
	 */
	public void setJDOProvider(JDOProvider provider){
		JDO_PROVIDER = provider;
	}

	/**
	 * Sobrecarga de metodo necessario para casting do Provider generico para o JDOProvider
	 * @param provider
	 */
	@Override
	public void setProvider(ProviderInterface provider){
		setJDOProvider((JDOProvider)provider);
	}

	/**
	 * Metodo para obter o JDO provider deste JDOObject
	 * @return o JDOProvider deste JDOObject
	 */
	public JDOProvider getJDOProvider(){
		return JDO_PROVIDER;
	}

	@Override
	public void save() throws Exception{
		Object sessionID = JDO_PROVIDER.begin();
		try{
			if(getInnerObject() == null){
				// Created lazily on the first save; getInnerClass must return a concrete class
				// with a no-arg constructor.
				innerObject = getInnerClass().newInstance();
			}
			String[] allFieldNames = getAllFieldNames();
			// BEFORE handlers see the inner object but run before any field is copied into it.
			doHandlers(JDOOperationHandlerInterface.OP_SAVE, JDOOperationHandlerInterface.MOMENT_BEFORE);
			for(int n = 0; n < allFieldNames.length; n++){
				// The stored value is decoded from Unicode so it compares against the plain
				// in-memory value.
				Object oldObject = innerObject.getField(allFieldNames[n]);
				if(oldObject != null && oldObject instanceof String){
					oldObject = (com.renratra.utils.strings.UnicodeChecker.parseFromUnicode(((String)oldObject)));
				}
				Object newObject = get(allFieldNames[n]);
				// A nested JDOObject is saved first, in its own session, and its inner object is
				// stored, so the reference points at persisted data.
				if(newObject instanceof JDOObject){
					((JDOObject)newObject).save();
					newObject = ((JDOObject)newObject).getInnerObject();
				}
				// Null is always written; otherwise a field is written only when identity and
				// equals both say it changed.
				if(newObject == null || ((newObject != oldObject) && !newObject.equals(oldObject))){
					if(newObject != null && newObject instanceof String){
                        // The double-slash setting is global, so it is switched off only for this
                        // encoding and restored afterwards.
                        boolean uses = com.renratra.utils.strings.UnicodeChecker.getUseDoubleSlash();
                        if(uses){
                            com.renratra.utils.strings.UnicodeChecker.setUseDoubleSlash(false);
                        }
                        newObject = (com.renratra.utils.strings.UnicodeChecker.parseToUnicode(((String)newObject)));
						if(uses){
							com.renratra.utils.strings.UnicodeChecker.setUseDoubleSlash(true);
						}

					}
					if (newObject != null && newObject instanceof java.util.Date){
						java.util.Date date = (java.util.Date) newObject;
						Class<? extends JDOInnerObject> innerClass = getInnerClass();
						// The field must be declared directly on the inner class under this exact
						// name, or NoSuchFieldException aborts the save.
						Field field = innerClass.getDeclaredField(allFieldNames[n]);
						if (!field.getType().equals(newObject.getClass())){
							System.out.println("JDOObject.save() - Converting "+newObject.getClass()+" "+allFieldNames[n]+" to an instance of " + field.getType());
							// The target type needs a public constructor taking a long; the epoch
							// millis are passed unchanged, e.g. a Date at 1000 ms becomes new
							// Timestamp(1000L) for a java.sql.Timestamp field.
							Constructor constructor = field.getType().getConstructor(new Class[]{Long.TYPE});
							Object targetObject = constructor.newInstance(new Object[]{date.getTime()});
                            newObject = targetObject;
						}
					}
					innerObject.setField(allFieldNames[n], newObject);
				}
			}
			// If any INSTEAD handler returns true, makePersistent is skipped.
			if (!doHandlers(JDOOperationHandlerInterface.OP_SAVE, JDOOperationHandlerInterface.MOMENT_INSTEAD)){
				JDO_PROVIDER.makePersistent(this);
			}
			// Re-reads every field from the inner object, so this object holds the decoded,
			// wrapped values.
			setInnerObject(innerObject);
			// AFTER handlers run before commit, so an exception there still triggers recover.
			doHandlers(JDOOperationHandlerInterface.OP_SAVE, JDOOperationHandlerInterface.MOMENT_AFTER);
			JDO_PROVIDER.commit(sessionID);
		}catch(Exception ex){
			JDO_PROVIDER.recover();
			throw ex;
		}finally{
			// Rollback runs on every path, after a successful commit too.
			JDO_PROVIDER.rollback(sessionID);
		}
	}

	@Override
	public void delete() throws Exception{
		Object sessionID = JDO_PROVIDER.begin();
		try{
			doHandlers(JDOOperationHandlerInterface.OP_DELETE, JDOOperationHandlerInterface.MOMENT_BEFORE);
			// If any INSTEAD handler returns true, the provider delete is skipped.
			if(!doHandlers(JDOOperationHandlerInterface.OP_DELETE, JDOOperationHandlerInterface.MOMENT_INSTEAD)){
				JDO_PROVIDER.delete(this, null);
			}
			doHandlers(JDOOperationHandlerInterface.OP_DELETE, JDOOperationHandlerInterface.MOMENT_AFTER);
			JDO_PROVIDER.commit(sessionID);
		}catch(Exception ex){
			JDO_PROVIDER.recover();
			throw ex;
		}finally{
			JDO_PROVIDER.rollback(sessionID);
		}
	}

	@Override
	public Object get(String fieldName) {
		if(fieldName == null){
			throw new RuntimeException("null field name");
		}
		Object value;
		try {
			value = innerGet(fieldName);
		} catch(Exception ex) {
			// Checked exceptions from innerGet surface as unchecked ones.
			throw new RuntimeException(ex);
		}
		if (value != null && value instanceof String){
			return value;
		}
		return value;
	}

	@Override
	public void set(String fieldName, Object value){
		if (value != null && value instanceof String){
		}
		if(fieldName == null){
			throw new RuntimeException("null field name");
		}
		try{
			innerSet(fieldName, value);
		}catch (InvocationTargetException ite){
			ite.getCause().printStackTrace();
			// The cause of the reflective call is printed before wrapping.
			throw new RuntimeException("Field: "+fieldName+" Value: "+value, ite);
		}catch(Exception ex){
			throw new RuntimeException("Field: "+fieldName+" Value: "+value, ex);
		}
	}

	/**
	 * Abstract innerGet method to obtain the value of the field bythe specified relation name
	 * @param fieldName the fieldName
	 * @throws java.lang.Exception when occurs an error
	 * @return the value for the field
	 */
	abstract protected java.lang.Object innerGet(String fieldName) throws Exception;

	/**
	 * Abstract innerSet method to set the value of the field name to the specified value
	 * @param fieldName the field name
	 * @param value the value
	 * @throws java.lang.Exception when occurs an error
	 */
	abstract protected void innerSet(String fieldName, Object value) throws Exception;

	/**
	 * Metodo que deve retornar a classe interna que eh utilizada para persistir
	 * a informacao deste objeto no datastore via jdo
	 * @return a classe da innerObject
	 */
	public Class<? extends JDOInnerObject> getInnerClass(){
		// Default returns the interface itself, which cannot be instantiated; save needs an
		// override.
		return JDOInnerObject.class;
	}

	/**
	 * Metodo que retorna a JDOInnerObject para persistir os dados deste objeto
	 * no data-store via jdo
	 * @return a JDOInnerObject que retem tais dados para persistencia
	 * ou null caso nao exista
	 */
	public JDOInnerObject getInnerObject(){
		return innerObject;
	}

	/**
	 * Metodo para atribuir uma JDOInnerObject como a JDOInnerObject
	 * deste objeto
	 * @param innerObject a innerObject que retem os dados sendo persistidos para este
	 * objeto via jdo e que deve ser utilizada para obtenção e modificacao dos dados
	 */
	public void setInnerObject(JDOInnerObject innerObject){
		Object sessionID = null;
		try{
			sessionID = JDO_PROVIDER.begin();
			// Assigned before the loop so the fields are read from the new inner object.
			this.innerObject = innerObject;
			String[] allFieldNames = getAllFieldNames();
			for(int n = 0; n < allFieldNames.length; n++){
				Object value = innerObject.getField(allFieldNames[n]);
				if (value instanceof JDOInnerObject){
					try{
						// Nested inner objects are wrapped in a new instance of their outer class;
						// on failure the raw inner object is passed to set.
						JDOObject object = (JDOObject)((JDOInnerObject)value).getOuterClass().newInstance();
						object.setInnerObject(((JDOInnerObject)value));
						value = object;
					}catch (Exception ex){
						ErrorLogger.logException(ex);
					}
				}
				if(value != null && value instanceof String){
					value = (com.renratra.utils.strings.UnicodeChecker.parseFromUnicode(((String)value)));
				}
				if (value != null && value instanceof java.util.Date){
					// Cloned so edits on this object do not change the Date held by the inner
					// object.
					value = ((java.util.Date)value).clone();
				}
				set(allFieldNames[n], value);
			}
			JDO_PROVIDER.commit(sessionID);
		}catch(Exception ex){
			// Errors are shown and swallowed; callers such as save and refresh never see them.
			DialogException.showException(ex);
			try {
				JDO_PROVIDER.rollback(sessionID);
			} catch (Exception jdoex) {
				ErrorLogger.logException(jdoex);
			}
		}
	}

	/**
	 * Metodo para obter a lista com todos os nomes dos campos do objeto
	 * que sao, necessariamente, os campos de data da JDOInnerObject
	 * A localizacao destes campos eh vinculada a JDOInnerObject utilizada e portanto
	 * a local onde esta informacao se encontra vai depender da implementacao.
	 *
	 * @return a lista com os nomes dos campos deste objeto e consequentemente
	 * da JDOInnerObject
	 */
	protected String[] getAllFieldNames(){
		// An empty array makes save copy nothing and setInnerObject set nothing.
		return new String[]{};
	}

	// Se operationType for 0 é save, 1 delete
	// Se o moment for 0 é antes, 1 é ao invés, 2 é depois
	// Se o handler retornar true, se ele estiver setado para ser ao invés e sobrepor
	// a operacao padrao, realizara -apenas- o handler e nao as demais operacoes padrao.

	/**
	 * Registra um operation handler gerico de forma que ele seja realizado
	 * em todas as operacoes dos JDOObjects, antes, depois, ou ao invés.
	 */
	public void registerOperationHandler(JDOOperationHandlerInterface handler){
		// Although an instance method, this registers into the static list used by every
		// JDOObject.
		registerOperationHandlerForClass(handler, null);
	}

	/**
	 * Registra um classOperationHandler para uma classe de JDOObjects.
	 * Sendo registrado para uma determinada classe, apenas os JDOObjects dessa classe
	 * executarao os handlers. Ha ainda a possibilidade de registrar um handler atraves
	 * do metodo registerOperationHandler, isto eh, para qualquer jdoobject.
	 * handlers registrados para classes especificas sao realizados junto com os gerais
	 */
	public static void registerOperationHandlerForClass(JDOOperationHandlerInterface handler, Class theClass){
		// Null class means the handler applies to all JDOObjects; duplicates are kept and run
		// twice.
		if (theClass == null){
			genericOperationHandlers.add(handler);
		}else{
			List<JDOOperationHandlerInterface> classHandlers = classOperationHandlers.get(theClass);
			if (classHandlers == null){
				classHandlers = new Vector<>();
				classOperationHandlers.put(theClass, classHandlers);
			}
			classHandlers.add(handler);
		}
	}

	/**
	 * utiliza os operationHandlers existentes (gerais e da classe deste objeto) e realiza
	 * as operacoes adicionais de acordo com o operationType e o moment.
	 * @return true se algum handler retornar true
	 * @throws java.lang.Exception
	 */
	protected boolean doHandlers(int operationType, int moment) throws Exception{
		boolean valid = false;
		// Lookup is by exact runtime class, so handlers registered for a superclass do not run
		// here.
		Class<? extends JDOObject> theClass = (Class<? extends JDOObject>)this.getClass();
		List<JDOOperationHandlerInterface> classHandlers = classOperationHandlers.get(theClass);
		for(JDOOperationHandlerInterface handler : genericOperationHandlers){
			// |= does not short-circuit, so every handler runs even after one returns true;
			// generic handlers run before class ones.
			valid |= handler.handle(this, operationType, moment);
		}
		if (classHandlers != null){
			for(JDOOperationHandlerInterface handler : classHandlers){
				valid |= handler.handle(this, operationType, moment);
			}
		}
		return valid;
	}

	@Override
	public void refresh() throws Exception {
		Object sessionID = JDO_PROVIDER.begin();
		try{
			JDO_PROVIDER.refresh(this);
			JDO_PROVIDER.commit(sessionID);
		}finally{
			JDO_PROVIDER.rollback(sessionID);
		}
		// Copies the reloaded inner fields back into this object.
		this.setInnerObject(getInnerObject());
	}

	@Override
	public void copyTo(Persistent object) {
		object.setHashData(this.getHashData());
	}

	@Override
	public String getPrimaryKeyName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String[] getPrimaryKeyNames() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public abstract Object getJDOPrimaryKey();

	@Override
	public PrimaryKey getPrimaryKey() {
		// The class name and the "_id" column form the key; the value comes from getJDOPrimaryKey.
		ObjectPrimaryKey pk = new ObjectPrimaryKey(getClass().getName(), "_id");
		pk.setValue(getJDOPrimaryKey());
		return (PrimaryKey)pk;
	}

	/**
	 * Obtem a lista dos nomes do campos identificadores do objeto ou seja
	 * que deve ser todos os field END OBJECT utilizados em primary key NESTA
	 * ORDEM. Ou ainda, cada atributo deve corresponder a um atributo
	 * na JDOInnerObject;
	 *
	 * @return os nome do campo
	 */
	public String[] getIDFieldNames() {
		throw new RuntimeException("metodo nao implementado");
	}

	/**
	 * Obtem o nome da tabela onde o conjunto de dados eh utilizado.
	 *
	 * @return o nome da tabela
	 */
	public String getTableName() {
		throw new RuntimeException("metodo nao implementado");
	}

}
