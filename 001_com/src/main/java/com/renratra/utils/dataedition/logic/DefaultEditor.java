/*
 * A generic Swing controller that drives an edition panel through the new, edit, save, undo,
 * remove and find cycle by enabling and disabling six UIActions, which also make up the "Ficheiro"
 * action group. object is the record being edited and oldObject the last record found, selected or
 * saved; reload copies oldObject back into object and refills the panel. Editors form a tree
 * through setParent: entering edit mode locks every ancestor and descendant by disabling its
 * actions, and leaving it restores them through setTrySelected. When the panel is a
 * SimpleListedEditionPanel the editor is "listed", and selecting a row in its table loads that
 * record through setObject. setComponent must run before any action, because every action uses
 * component.
 */
package com.renratra.utils.dataedition.logic;

import com.renratra.entity.ProviderInterface;
import com.renratra.utils.Singleton;
import com.renratra.utils.actions.UIAction;
import com.renratra.utils.actions.UIActionConstants;
import com.renratra.utils.actions.UIActionGroup;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataedition.ui.AbstractEditionPanel;
import com.renratra.utils.dataedition.ui.SimpleListedEditionPanel;
import com.renratra.utils.dataedition.ui.loading.LoadAction;
import com.renratra.utils.dataedition.ui.loading.LoadingDialog;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.jdo.JDOProvider;
import com.renratra.utils.tables.ColumnizedObjectArray;
import com.renratra.utils.ui.DialogException;
import com.renratra.utils.ui.panel.IncompletePersistentObjectException;
import com.renratra.utils.ui.search.SearchDialog;
import com.renratra.utils.ui.search.SearchExecuter;
import com.renratra.utils.ui.tables.SimpleTableWrapper;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Subclasses supply the record lookup (getObjectByID), the first-focus and later-focus loads
 * (init, refresh) and the hooks around persisting, loading and deleting.
 */
public abstract class DefaultEditor<OBJECT_CLASS extends Persistent, COMPONENT_CLASS extends AbstractEditionPanel<OBJECT_CLASS>> implements SearchExecuter {
    public static final String DEFAULT_LOADING_MESSAGE = "A carregar dados, por favor aguarde...";

    private static final String ACTION_REMOVE_CONFIRM_TEXT = "Tem a certeza que deseja remover o item seleccionado?";
    private static final String ACTION_REMOVE_CONFIRM_TITLE = "Confirmar remoção";

	private UIActionGroup editionActions;
    protected COMPONENT_CLASS component;

    /**
     * Stays null unless setComponent receives a SimpleListedEditionPanel.
     */
    private SimpleTableWrapper<ColumnizedObjectArray> objectList;
    private Class listClass;

    protected OBJECT_CLASS object;

    /**
     * Holds the same reference as object after a find, setObject or save, not a copy; reload and
     * actionUndo restore from it.
     */
    protected OBJECT_CLASS oldObject;

    /**
     * Raw selection from the search shown before New; it is null when that search is cancelled.
     */
    protected Object preSearchObject;

    protected Class<OBJECT_CLASS> objectClass;

    protected boolean listed = false;

    protected DefaultEditor<? extends Persistent,? extends EditableComponent<? extends Persistent>> parent;

	public DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>> getParent() {
		return parent;
	}

	public SimpleTableWrapper<ColumnizedObjectArray> getObjectList() {
		return objectList;
	}

	public OBJECT_CLASS getObject() {
		return object;
	}

	private List<DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>>> children = new Vector<DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>>>();

    protected final UIAction actionFind = new UIAction(null, "Procurar", "Procurar", UIAction.getIcon("find", UIActionConstants.ICON_SIZE.MEDIUM), new Runnable() {
        @Override
		public void run() {
            actionFind();
        }
    });
    protected final UIAction actionRemove = new UIAction(null, "Remover", "Remover", UIAction.getIcon("delete", UIActionConstants.ICON_SIZE.MEDIUM), new Runnable() {
        @Override
		public void run() {
            actionRemove();
        }
    });

    protected final UIAction actionUndo = new UIAction(null, "Reverter", "Reverter", UIAction.getIcon("undo", UIActionConstants.ICON_SIZE.MEDIUM), new Runnable() {
        @Override
		public void run() {
            actionUndo();
        }
    });
    protected final UIAction actionSave = new UIAction(null, "Guardar", "Guardar", UIAction.getIcon("save", UIActionConstants.ICON_SIZE.MEDIUM), new Runnable() {
        @Override
		public void run() {
            actionSave();
        }
    });
    protected final UIAction actionEdit = new UIAction(null, "Editar", "Editar", UIAction.getIcon("edit", UIActionConstants.ICON_SIZE.MEDIUM), new Runnable() {
        @Override
		public void run() {
            actionEdit();
        }
    });

    protected final UIAction actionNew = new UIAction(null, "Novo", "Novo", UIAction.getIcon("new", UIActionConstants.ICON_SIZE.MEDIUM), new Runnable() {
        @Override
		public void run() {
            actionNew();
        }
    });

    private SearchExecuter customExecutor = null;

    private EditableComponent<Persistent> customSearchComponent = null;

    /**
     * Starts with only Find and New enabled, since no record is loaded yet.
     */
    public DefaultEditor(Class<OBJECT_CLASS> objectClass) {
        super();
        this.objectClass = objectClass;
        editionActions = createDefaultActionGroup();

		actionEdit.setEnabled(false);
		actionFind.setEnabled(true);
		actionNew.setEnabled(true);
		actionRemove.setEnabled(false);
		actionSave.setEnabled(false);
		actionUndo.setEnabled(false);

	}

	protected UIActionGroup createDefaultActionGroup() {
		UIActionGroup result = new UIActionGroup("Ficheiro");
        result.add(actionNew);
        result.add(actionEdit);
        result.add(actionSave);
        result.addSeparator();
        result.add(actionUndo);
        result.add(actionRemove);
        result.addSeparator();
        result.add(actionFind);
		return result;
	}

	/**
	 * With up set, the call first recurses to the topmost ancestor and then disables or restores
	 * each ancestor on the way back down. Otherwise it walks every descendant depth-first.
	 * Unlocking runs setTrySelected rather than plainly enabling, so each editor's buttons match
	 * whether it has a record loaded.
	 */
	private void setLock(boolean up, boolean lock) {
		if (up) {
			if (parent != null) {
				parent.setLock(up, lock);
				if (lock) {
					parent.disableAllActions();
				} else {
					parent.setTrySelected();
				}
			}
		} else {
			for (DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>> child : children) {
				child.setLock(up, lock);
				if (lock) {
					child.disableAllActions();
				} else {
					child.setTrySelected();
				}
			}				
		}
	}

	/**
	 * Only setEdit enables Undo, so Undo's state doubles as the edit-mode flag.
	 */
	public boolean isEditing(){
		return actionUndo.isEnabled();
	}

	/**
	 * Enters edit mode: only Save and Undo stay usable and the panel becomes editable. The list
	 * table is disabled because its selection listener calls setObject, which would replace the
	 * record being edited.
	 */
	protected void setEdit() {
		actionEdit.setEnabled(false);
		actionFind.setEnabled(false);
		actionNew.setEnabled(false);
		actionRemove.setEnabled(false);
		actionSave.setEnabled(true);
		actionUndo.setEnabled(true);
		if (listed) {
			((SimpleListedEditionPanel)component).getDataTable().setEnabled(false);
		}
		
		setComponentsEnabled(true);
		// Both directions are locked, so no other editor in the tree can act while this one edits.
		setLock(true, true);
		setLock(false, true);
	}

	/**
	 * Re-enables the list table and applies the selected state. When no object is loaded, edit and
	 * remove are then turned off again, the ancestors unlocked and every descendant cleared.
	 */
	protected void setTrySelected() {
		if (listed) {
			((SimpleListedEditionPanel)component).getDataTable().setEnabled(true);
		}
		setSelected();
		if (object == null) {
			actionEdit.setEnabled(false);
	    	actionRemove.setEnabled(false);
			setLock(true, false);
			clearAllChildren();
		}
	}

	/**
	 * Record-shown state: the panel is read-only, Save and Undo are off, and each child moves to
	 * the parent-selected state so it can add or find but not edit.
	 */
	protected void setSelected() {
		actionEdit.setEnabled(true);
		actionFind.setEnabled(true);
		actionNew.setEnabled(true);
        actionRemove.setEnabled(true);
		actionSave.setEnabled(false);
		actionUndo.setEnabled(false);
		setComponentsEnabled(false);
		
        for (DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>> child : children) {
			child.setParentSelected();
		}
	}
	
	/**
	 * Clears depth-first, so grandchildren are emptied before their parent child.
	 */
	private void clearAllChildren() {
        for (DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>> child : children) {
        	child.clearAllChildren();
			child.clear();
			child.disableAllActions();
		}
	}

	protected void setParentSelected() {
		actionEdit.setEnabled(false);
		actionFind.setEnabled(true);
		actionNew.setEnabled(true);
        actionRemove.setEnabled(false);
		actionSave.setEnabled(false);
		actionUndo.setEnabled(false);
		setComponentsEnabled(false);
	}
	
	/**
	 * Walks the action group and skips entries that are not UIAction. An action missing from the
	 * group returned by createDefaultActionGroup keeps its state.
	 */
	private void disableAllActions() {
		for (int i = 0; i < editionActions.getCount(); i++) {
			if (editionActions.getAt(i) instanceof UIAction) {
                ((UIAction) editionActions.getAt(i)).setEnabled(false);
			}
		}
	}

    /**
     * Nothing changes if the pre-new search is cancelled. Setting object to null makes
     * updateObject create a fresh instance on save. oldObject is left untouched, so Undo
     * afterwards brings back the record shown before New.
     */
    protected void actionNew() {
        if(searchBeforeNew()){
            object = null;
            clear();
            setEdit();
            postSetEdit();
            List<DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>>> lista = getChildren();
            for(DefaultEditor<?, ?> editor : lista){
            	if(editor.isListed()){
            		editor.clearTable();
            	}
            }
        }

    }

    /**
     * Hook run right after setEdit by both actionNew and actionEdit.
     */
    protected void postSetEdit() {

    }

    /**
     * Returns true when no custom executor is set. Otherwise it returns true only when the user
     * picks something. That pick is resolved through getObjectByID and filled into the custom
     * component when it is Persistent.
     */
    private boolean searchBeforeNew() {
        boolean result = true;

        if (customExecutor != null) {
            Object selected = new SearchDialog(customExecutor).getSelected();
            result = selected != null;
            preSearchObject = selected;
            if (result && customSearchComponent != null) {
                selected = getObjectByID(selected);
                if (selected != null && selected instanceof Persistent) {
                    customSearchComponent.fill((Persistent) selected);
                }
            }
        }

        return result;
    }

    protected void setPreSearchForActionNew(SearchExecuter customExecuter, EditableComponent<Persistent> customSearchComponent) {
        this.customExecutor = customExecuter;
        this.customSearchComponent = customSearchComponent;
    }

	protected void actionEdit() {
		setEdit();
		postSetEdit();
	}

	/**
	 * On success, oldObject becomes the saved object so later undo or reload keep it, ancestors
	 * are unlocked, and a listed table is reloaded; table errors are logged, not shown. On failure
	 * the editor stays in edit mode. The cursor is reset in finally even if something throws.
	 */
	protected void actionSave() {
		try{
			component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if (saveComponent()) {
				oldObject = object;
				reload();
				setTrySelected();
				setLock(true, false);
				if(listed){
					try {
						loadTable();
					} catch (Exception ex) {
						ErrorLogger.logException(ex);
					}
				}
			}
		}finally {
			component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
		}
	}
	
	/**
	 * The steps run in this order: updateObject, then prePersist (which may veto), then persist,
	 * then postPersist. The method returns false when the panel returns null, when prePersist
	 * refuses, when required fields are missing (an error dialog is shown) or when any other
	 * exception occurs (shown through DialogException).
	 */
	protected boolean saveComponent(){
		boolean saved = false;
		try {
			component.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			if(updateObject()) {
				if(prePersist(object)){
					persist(object);
					postPersist(object);
					saved = true;
				}
			}
		} catch (IncompletePersistentObjectException e) {
            JOptionPane.showMessageDialog(getComponent(), "Por favor preencha os campos obrigatórios.", "Erro", JOptionPane.ERROR_MESSAGE);
            saved = false;
		} catch(Exception e){
			DialogException.showException(e);
		}finally {
			component.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
		}
		return saved;
	}

	/**
	 * Restores oldObject, the object captured by the last find, setObject or save, and refills the
	 * panel from it. Values typed into the panel are dropped; oldObject is read again from its store
	 * first, since a failed save may already have written them into it.
	 */
	public void actionUndo() {
		if (oldObject != null) {
			try {
				oldObject.refresh();
			} catch (Exception e) {
				DialogException.showException(e);
			}
		}
		reload();
		setTrySelected();
		setLock(true, false);
	}

	/**
	 * After a successful delete, object is null, so setTrySelected turns off Edit and Remove,
	 * unlocks ancestors and clears every descendant.
	 */
	private void actionRemove() {
		if (delete()) {
			clear();
			setTrySelected();
			if(listed){
                reloadTable();
			}
			postDelete();
		}
	}
	
	public abstract void postDelete();

    /**
     * Listed children reload their tables even when the search is cancelled.
     */
    private void actionFind() {
        Object selected = new SearchDialog(this).getSelected();
        if (selected != null) {
            object = getObjectByID(selected);
            oldObject = object;
            reload();
            setTrySelected();
        }
        List<DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>>> lista = getChildren();
        for(DefaultEditor<?, ?> editor : lista){
        	if(editor.isListed()){
        		try {
					editor.loadTable();
				} catch (Exception ex) {
					ErrorLogger.logException(ex);
				}
        	}
        }
    }
    
    public abstract void postLoad();

    private List<DefaultEditor<? extends Persistent, ?extends EditableComponent<? extends Persistent>>> getChildren(){
        return children;
    }

    /**
     * Moves this editor from the old parent's children to the new one's; passing null detaches it.
     * Under a parent with no record, all actions start disabled.
     */
    public void setParent(DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>> parent) {
        if (this.parent != null) {
            this.parent.getChildren().remove(this);
        }
		this.parent = parent;
        if (parent != null) {
            parent.getChildren().add(this);
        }
        if (parent != null && parent.object == null) {
            disableAllActions();
        }
        
    }

    public UIActionGroup getEditionActions() {
        return editionActions;
    }

    /**
     * The panel starts read-only. The row-selection listener is registered and the table loaded
     * only for a listed panel.
     */
    public void setComponent(COMPONENT_CLASS component) {
        this.component = component;
		this.component.setEnabled(false);
		if(this.component instanceof SimpleListedEditionPanel){
			listed = true;
			objectList = ((SimpleListedEditionPanel)this.component).getDataTable();
            listClass = ((SimpleListedEditionPanel)this.component).getListClass();
		}

		if(objectList!=null){
	        objectList.addListSelectionListener(new ListSelectionListener() {
	            @Override
				public void valueChanged(ListSelectionEvent e) {
                    // The provider is fetched from the Singleton registry on every selection
                    // event.
                    ProviderInterface provider = (ProviderInterface) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
	                // Adjusting events fire during mouse drags; only the final selection loads a
	                // record.
	                if(!e.getValueIsAdjusting()){
                        int row = objectList.getTable().getSelectedRow();
                        if (row > -1) {
                            // The view row is translated to the model row because the table can be
                            // sorted; for example, view row 0 may be model row 3 after sorting.
                            ColumnizedObjectArray rowData = objectList.getModel().getRowAt(objectList.getSortableModel().translateRow(row));
                            int id = rowData.getID();
                            try{
                                // The record is loaded as listClass and cast to OBJECT_CLASS; a
                                // load failure is only printed, and the previous record stays
                                // shown.
                                OBJECT_CLASS value = (OBJECT_CLASS) provider.load(listClass, id);
                                setObject(value);
                                reloadChildren();
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }
	                }
					
				}
	        });
		}

        addListeners(this.component);

        if(listed){
    		try {
				loadTable();
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
		}

    }
    
    /**
     * reloadTable on each child calls reloadChildren again, so the whole subtree is reloaded.
     */
    public void reloadChildren() {
        for (DefaultEditor<? extends Persistent, ?extends EditableComponent<? extends Persistent>> child : children) {
        	child.reloadTable();
		}
	}

    /**
     * The first focus event runs init and every later one runs refresh.
     */
    private boolean initComplete = false;

    /**
     * The load runs inside a LoadingDialog showing DEFAULT_LOADING_MESSAGE; any Throwable is
     * logged, not rethrown.
     */
    private void addListeners(COMPONENT_CLASS component) {
        component.addPropertyChangeListener("EVENT_FOCUS", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                LoadingDialog load = new LoadingDialog(LoadingDialog.getOwner(DefaultEditor.this.component), DEFAULT_LOADING_MESSAGE, new LoadAction() {
                    @Override
                    public void run() throws Exception {
                        if(!initComplete){
                            init();
                            initComplete = true;
                        }else{
                            refresh();
                        }
                    }
                });
                try {
                    load.doLoading();
                } catch (Throwable e) {
                    ErrorLogger.logException(e);
                }
            }
        });
    }

    public COMPONENT_CLASS getComponent() {
		return component;
	}

	/**
	 * Recursive: each child's clear also clears that child's own children.
	 */
	protected void clear() {
		this.component.clear();
        for (DefaultEditor<? extends Persistent, ? extends EditableComponent<? extends Persistent>> editor : children) {
			editor.clear();
		}
	}

	/**
	 * Requires a loaded object and OK in the confirmation. If the delete throws, the stack trace
	 * is printed, false is returned and object is kept.
	 */
	protected boolean delete() {
        boolean result = false;
        if (object != null && confirmDelete()) {
			try {
				object.delete();
                object = null;
                oldObject = null;
                result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        return result;
	}

	/**
	 * Only OK counts; Cancel or closing the dialog returns false.
	 */
	private boolean confirmDelete() {
		return JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null, ACTION_REMOVE_CONFIRM_TEXT, ACTION_REMOVE_CONFIRM_TITLE ,JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
	}

	private void setComponentsEnabled(boolean enable) {
		this.component.setEnabled(enable);
	}

	protected void persist(OBJECT_CLASS object) throws Exception{
		object.save();
	}

	/**
	 * With no oldObject the panel is just emptied and object is left as it was. postLoad runs
	 * before fill.
	 */
	protected void reload() {
		clear();
		if (oldObject != null) {
			object = oldObject;
			postLoad();
			this.component.fill(object);
		}
	}

	protected abstract boolean prePersist(OBJECT_CLASS object) throws Exception;

	protected abstract void postPersist(OBJECT_CLASS object);

	/**
	 * A new record is built with the no-argument constructor. component.save writes the panel
	 * values into object, and a null return means the panel produced nothing to save. The new
	 * instance stays in object even when false is returned.
	 */
	protected boolean updateObject() throws InstantiationException, IllegalAccessException, IncompletePersistentObjectException {
		if (object == null) {
			object = objectClass.newInstance();
		}
		OBJECT_CLASS updatedObject = component.save(object);
		if(updatedObject == null){
			return false;
		}
		return true;
	}

	public abstract OBJECT_CLASS getObjectByID(Object selected);

	public abstract void init();
	public abstract void refresh();

    protected void setObject(OBJECT_CLASS value) {
            this.object = value;
            oldObject = value;
            reload();
            setTrySelected();
    }
    
    protected void clearTable(){
    	if(listed){
    		this.getObjectList().getModel().clearAll();
    	}
    }
    
    /**
     * Children are reloaded even when this editor is not listed.
     */
    protected void reloadTable(){
    	if(listed){
    		clearTable();
			try {
				loadTable();
			} catch (Exception ex) {
				ErrorLogger.logException(ex);
			}
    	}
    	reloadChildren();
    }
    
	/**
	 * Each row holds the record's primary key followed by one string per column, with the field
	 * found through columnFieldsMap; null values become "". For example, column "Nome" mapped to
	 * "nome" gives [key, "nome teste"]. Nothing loads when the map is null.
	 */
	public void loadTable()throws Exception{
		if(listed){
            SimpleListedEditionPanel listEP = (SimpleListedEditionPanel) component;
			String[] sortFields = listEP.getSortFields();
			Map<String, String> columnFieldsMap = listEP.getColumnFieldsMap();
			if(columnFieldsMap!=null){
				Collection<OBJECT_CLASS> allObjects = loadTableData(sortFields);
				Vector<ColumnizedObjectArray> values = new Vector<ColumnizedObjectArray>();
				Iterator<OBJECT_CLASS> iter = allObjects.iterator();
				while(iter.hasNext()){
					// This local shadows the field object, so the record being edited is not
					// touched.
					OBJECT_CLASS object = iter.next();
					List<Object> line = new ArrayList();
					line.add(object.getPrimaryKey());
					for(String column:listEP.getColumns()){
						Object columnObj = object.get(columnFieldsMap.get(column));
						line.add(columnObj!=null?columnObj.toString():"");
					}
					ColumnizedObjectArray rowData = new ColumnizedObjectArray(line.toArray(), true);
					values.add(rowData);
				}
				objectList.getModel().setValues(values);
			}
		}
	}
	
	/**
	 * Without sort fields, every listClass record is loaded. Otherwise loadSet gets a null filter,
	 * empty parameters and the sort fields.
	 */
	protected Collection<OBJECT_CLASS> loadTableData(String[] sortFields)throws Exception{
		JDOProvider jdoP = (JDOProvider)Singleton.getInstance("DEFAULT_JDO_PROVIDER");
		Collection<OBJECT_CLASS> allObjects;
		if(sortFields==null){
			allObjects = jdoP.loadCollection(listClass);
		}else{
			Map<String, Object> parameters = new HashMap<String, Object>();
			allObjects = jdoP.loadSet(listClass,null,parameters,sortFields);
		}
		return allObjects;
	}

	public UIAction getActionFind() {
		return actionFind;
	}

	public UIAction getActionRemove() {
		return actionRemove;
	}

	public UIAction getActionUndo() {
		return actionUndo;
	}

	public UIAction getActionSave() {
		return actionSave;
	}

	public UIAction getActionEdit() {
		return actionEdit;
	}

    public UIAction getActionNew() {
        return actionNew;
    }

    public boolean isListed() {
        return listed;
    }

    public void setListed(boolean listed) {
        this.listed = listed;
    }

    public void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(getComponent(), message, "Erro", JOptionPane.ERROR_MESSAGE);
    }
}
