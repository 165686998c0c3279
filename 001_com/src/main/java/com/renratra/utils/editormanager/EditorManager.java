/*
 * Drives one editor slot, picked by index, through four states and switches the Editor's
 * components and six action flags for that slot. Managers form a tree: each one holds its sub
 * managers and gets a main manager when its parent's constructor registers it. Opening a new or
 * edited item locks every manager above it (UP) and below it (DOWN) by raising their lockCount,
 * and save or cancel releases them again. Selecting an item or saving one enables the subs, while
 * unselect, delete and disable push the subs back down.
 */
package com.renratra.utils.editormanager;

import com.renratra.utils.error.ErrorLogger;

public class EditorManager implements EditorManagerInterface {

    /**
     * Directions for lock and unlock: UP walks to the main manager and on to its mains, DOWN goes
     * to every sub manager and on to their subs.
     */
    public static final boolean UP   = true;
    public static final boolean DOWN = false;
    
    /**
     * The codes are only compared for equality. NEW and EDIT count as editing, SELECT means an
     * item is loaded and UNSELECT means none is; UNSELECT is both the starting state and the one
     * disable restores.
     */
    protected static final int STATE_NEW          = 0;
    protected static final int STATE_EDIT         = 1;
    protected static final int STATE_SELECT       = 5;
    protected static final int STATE_UNSELECT     = 6;
    
    protected final Editor editor;
    protected final int    index;
    /**
     * Set by the parent's constructor through registerMain and left null for the top manager, so
     * every upward call checks for null first.
     */
    protected       EditorManagerInterface mainManager   = null;
    /**
     * Fixed at construction: the plain constructor passes an empty array, so a manager without
     * subs simply skips every loop below.
     */
    protected final EditorManagerInterface[] subManager; 
    //  State
    protected       int     state     = STATE_UNSELECT;
    protected       boolean enabled   = true;
    /**
     * Counts the locks placed on this manager that are still outstanding; while it is above zero
     * the slot's components and actions stay off.
     */
    protected       int     lockCount = 0;
    
    
// ---------------------------------------------------------------------------    
    
    private static final EditorManagerFactory FACTORY = new EditorManagerFactory() {

            @Override
            public EditorManagerInterface createEditorManager(Editor editor, int index) {
                return new EditorManager(editor, index);
            }

            @Override
            public EditorManagerInterface createEditorManager(Editor editor, int index, EditorManagerInterface subMan) {
                return new EditorManager(editor, index, subMan);
            }

            @Override
            public EditorManagerInterface createEditorManager(Editor editor, int index, EditorManagerInterface[] subMan) {
                return new EditorManager(editor, index, subMan);
            }
    };
    
    
    /**
     * Returns one shared, stateless factory whose three methods map straight onto the three
     * constructors.
     */
    public static EditorManagerFactory getEditorManagerFactory () {
        return FACTORY;
    }
    
// ---------------------------------------------------------------------------    
    
    public EditorManager (Editor editor, int index) {
        this(editor, index, new EditorManagerInterface[0]);
    }
    
    public EditorManager (Editor editor, int index, EditorManagerInterface subMan) {
        this(editor, index, new EditorManagerInterface[] {subMan});
    }
    
    /**
     * Each sub learns its main before enable runs; because the starting state is UNSELECT, enable
     * then clears this slot and disables every sub.
     */
    public EditorManager (Editor editor, 
                           int    index,
                           EditorManagerInterface[] subMan) {
        this.editor      = editor;
        this.index       = index;
        this.subManager  = subMan;
        for (int j =0; j < subManager.length; j++) {
            subManager[j].registerMain(this);
        }
        enable();
    }
    
// ---------------------------------------------------------------------------    
    
    @Override
    public boolean isEditing () {
        if (state == STATE_NEW || state == STATE_EDIT) {
            return true;
        }
        return false;
    }
    
    
    @Override
    public void registerMain (EditorManagerInterface mainManager) {
        this.mainManager = mainManager;
    }

// ---------------------------------------------------------------------------    
    @Override
    public void enable () {
        // In SELECT the loaded item and the enabled subs are kept; otherwise the slot is cleared
        // and each sub is disabled, which cascades through its own subs.
        if (state != STATE_SELECT) {
            editor.clear(index);
            for (int j =0; j < subManager.length; j++) {
                subManager[j].disable();
            }
        }
        // Components stay off in both cases, and the actions get the same pattern an unselected
        // slot uses; the state field is left unchanged.
        editor.enableComponents(index, false);
        editor.actions(index, true, false, false, false, false, true);
        enabled = true;
    }

    @Override
    public void disable () {
        // Disabling is recursive and resets the state to UNSELECT, so a later enable on this
        // manager takes the clearing path.
        editor.clear(index);
        editor.enableComponents(index, false);
        editor.actions(index, false, false, false, false, false,false);
        for (int j =0; j < subManager.length; j++) {
            subManager[j].disable();
        }
        enabled =  false;
        state    = STATE_UNSELECT;
    }
    
// ---------------------------------------------------------------------------    
    @Override
    public void lock (boolean direction) {
        // An editing manager neither counts a lock nor passes it on, so its own controls and the
        // managers beyond it are left as they are.
        if (state == STATE_NEW || state == STATE_EDIT) return;
        // Each call adds one, so locks from several descendants need as many unlocks: if two
        // editors below B each start a new item, B's count reaches 2, and B's controls come back
        // only after both have released it.
        lockCount++;
        if (direction == UP) {
            if (mainManager != null) {
                mainManager.lock(UP);
            }
        } 
        else if (direction == DOWN) {
            for (int j = 0; j < subManager.length; j++) {
                subManager[j].lock(DOWN);
            }
        }
        editor.enableComponents(index, false);
        editor.actions(index, false, false, false, false, false, false);
    }
    
    @Override
    public void unlock (boolean direction) {
        // The count never drops below zero. Every unlock propagates, as every lock did; only the
        // one that brings the count to zero, or an unlock at zero, restores the controls.
        if (lockCount > 0) {
            lockCount--;
        }
        if (direction == UP) {
            if (mainManager != null) {
                mainManager.unlock(UP);
            }
        }
        else if (direction == DOWN) {
            for (int j = 0; j < subManager.length; j++) {
                subManager[j].unlock(DOWN);
            }
        }
        if (lockCount > 0) {
            return;
        }
        // After the last unlock the components stay off and only the actions return, chosen by
        // whether an item is selected; a disabled manager keeps every action off.
        editor.enableComponents(index, false);
        if (enabled) {
            if (state == STATE_UNSELECT) {    
                editor.actions(index, true, false, false, false, false, true);
            }
            else {
                editor.actions(index, true, true, false, false, true, true);
            }
        }
    }

// ---------------------------------------------------------------------------    
    @Override
    public void select () {
        // A select while locked or editing is reported through ErrorLogger and on standard output,
        // together with a stack trace.
        if (lockCount > 0 
            || 
            state == STATE_NEW || state == STATE_EDIT) {
            String msg            =  "EditorManager: select called while locked or editing" +
                                      " - main is null? " + (mainManager == null) + 
                                      " - has subs ? " + (subManager.length > 0) + 
                                      " - STATE: " + state + 
                                      " - locks: " + lockCount;
            
            RuntimeException ex = new RuntimeException(msg);
            ErrorLogger.logException(ex);
            System.out.println("EditorManager: select called while locked or editing");
            new Exception ("EditorManager").printStackTrace();
            // If the manager is editing and holds no locks, the call ends here and nothing
            // changes. If it is locked, the count is forced to zero and the select goes ahead, so
            // later unlocks find zero and do not lower it further.
            if (lockCount == 0) return;
            lockCount = 0;
        }
        editor.actions(index, true, true, false, false, true, true);
        state  = STATE_SELECT;
        // Selecting enables every sub; each sub's enable clears its slot and disables its own subs
        // unless that sub is itself in SELECT.
        for (int j = 0; j < subManager.length; j++) {
            subManager[j].enable();
        }
    }
    
    @Override
    public void unselect () {
        if (lockCount > 0 
            || 
            state == STATE_NEW || state == STATE_EDIT) {
            
            String msg            =  "EditorManager: unselect called while locked or editing" +
                                      " - main is null? " + (mainManager == null) + 
                                      " - has subs ? " + (subManager.length > 0) + 
                                      " - STATE: " + state + 
                                      " - locks: " + lockCount;
            
            RuntimeException ex = new RuntimeException(msg);
            ErrorLogger.logException(ex);
            System.out.println("EditorManager: unselect called while locked or editing");
            new Exception ("EditorManager").printStackTrace();
            // Unlike select, a locked unselect goes ahead without touching the lock count, so the
            // manager still counts as locked afterwards.
            if (lockCount == 0) return;
        }
        editor.actions(index, true, false, false, false, false, true);
        state  = STATE_UNSELECT;
        // The unselect is passed down, and each sub runs the same guard before it resets.
        for (int j = 0; j < subManager.length; j++) {
            subManager[j].unselect();
        }
    }
    
// ---------------------------------------------------------------------------    
    
    @Override
    public void newItem () {
        // Clearing comes before the components open, so a new item starts empty; editItem skips
        // this step and works on the loaded item.
        editor.clear(index);
        editor.enableComponents(index, true);
        editor.actions(index, false, false, true, true, false, false);
        state = STATE_NEW;
        // State is already NEW when the locks go up through every main and down through every sub;
        // saveItem or cancelItem releases them.
        if (mainManager != null) {
            mainManager.lock(UP);
        }
        for (int j = 0; j < subManager.length; j++) {
            subManager[j].lock(DOWN);
        }
    }
   
    @Override
    public void editItem () {
        editor.enableComponents(index, true);
        editor.actions(index, false, false, true, true, false, false);
        state = STATE_EDIT;
        if (mainManager != null) {
            mainManager.lock(UP);
        }
        for (int j = 0; j < subManager.length; j++) {
            subManager[j].lock(DOWN);
        }
    }
    
    @Override
    public void cancelItem () {
        boolean firedUnlock = false;
        // Cancelling a new item discards it and returns to UNSELECT; cancelling an edit reloads
        // the stored item and returns to SELECT.
        if (state == STATE_NEW) {
            editor.clear(index);
            editor.enableComponents(index, false);
            editor.actions(index, true,false,false,false,false,true);
            state = STATE_UNSELECT;
            // Nothing is selected any more, so the subs that newItem locked are released and
            // disabled.
            for (int j = 0; j < subManager.length; j++) {
                subManager[j].unlock(DOWN);
                subManager[j].disable();
            }
        }
        else if (state == STATE_EDIT) {
            // Subs get unlock(DOWN) here and again after the main has been released; with the
            // single lock from editItem, the second call finds a count of zero and only reapplies
            // each sub's actions.
            for (int j = 0; j < subManager.length; j++) {
                subManager[j].unlock(DOWN);
            }
            firedUnlock = true;
            editor.reload(index);
            editor.enableComponents(index, false);
            editor.actions(index, true, true, false, false, true, true);
            state = STATE_SELECT;
        }
        // The main gets unlock(UP) in every case, including when the state was neither NEW nor
        // EDIT.
        if (mainManager != null) {
            mainManager.unlock(UP);
        }
        if (firedUnlock) {
            for (int j = 0; j < subManager.length; j++) {
                subManager[j].unlock(DOWN);
            }
        }
    }
    
    @Override
    public void saveItem () {
        // A refused save returns at once and leaves the state, the open components and every lock
        // as they were.
        if (!editor.save (index)) return;
        editor.enableComponents(index, false);
        editor.actions(index, true, true, false, false, true, true);
        state = STATE_SELECT;
        if (mainManager != null) {
            mainManager.unlock(UP);
        }
        for (int j = 0; j < subManager.length; j++) {
            subManager[j].unlock(DOWN);
        }
        // Subs are enabled only after all of them are unlocked, and postSave runs last, once the
        // whole chain has been released.
        for (int j = 0; j < subManager.length; j++) {
            subManager[j].enable();
        }
        editor.postSave(index);
    }
    
    @Override
    public void deleteItem () {
        // Only a confirmed delete clears the slot and disables the subs; locks are not touched,
        // and on false nothing changes.
        if (editor.delete(index)) {
            editor.clear(index);
            editor.enableComponents(index, false);
            editor.actions(index, true, false, false, false, false, true);
            state = STATE_UNSELECT;
            // Disable editors
            for (int j =0; j < subManager.length; j++) {
                subManager[j].disable();
            }
        }
    }
   
    
    @Override
    public void refresh() {
            // Only the controls are applied again: the locks that this manager holds or placed on
            // the chain stay counted as they are.
            if (lockCount > 0) {
                // While locked, every control is forced off, the same way lock leaves them.
                editor.enableComponents(index, false);
                editor.actions(index, false, false, false, false, false, false);
                return;
            }
            // A disabled manager is disabled again, which also clears its slot and cascades to its
            // subs.
            if (!enabled) {
                disable();
                return;
            }
            switch(state) {
                case STATE_NEW:
                case STATE_EDIT:
                    editor.enableComponents(index, true);
                    editor.actions(index, false, false, true, true, false, false);
                    break;
                // From SELECT, select passes its guard because there are no locks and no edit, so
                // it re-enables every sub; from UNSELECT, enable clears the slot and disables the
                // subs.
                case STATE_SELECT :
                    editor.enableComponents(index, false);
                    select();
                    break;
                case STATE_UNSELECT:
                    enable();
                    break;
            }
    }
}
