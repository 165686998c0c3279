/*
 * The overloads differ only in the sub managers handed over: none, one, or an array; the index
 * names the editor slot.
 */
package com.renratra.utils.editormanager;

/**
 * Makes the manager of an editor slot, with no, one or several sub managers.
 */
public interface EditorManagerFactory {

	EditorManagerInterface createEditorManager(Editor editor, int index);

	EditorManagerInterface createEditorManager(Editor editor, int index, EditorManagerInterface subManager);

	EditorManagerInterface createEditorManager(Editor editor, int index, EditorManagerInterface[] subManagers);
}
