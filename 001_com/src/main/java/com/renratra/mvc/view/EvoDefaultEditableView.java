/*
 * Marks the edited fields of a Swing form by recolouring their foreground, and reports edits to
 * data-changed listeners. Setting a root walks its component tree and attaches one shared
 * DocumentListener to every text component's document. Any edit then calls
 * setContentsChanged(true), which paints enabled editable descendants red and calls
 * fireDataChanged. setContentsChanged(false) restores the saved colours. The isListening flag
 * gates both the listener and the fire, so fields can be filled from code with listening off
 * without being marked as changed.
 */
package com.renratra.mvc.view;

import com.renratra.ui.component.EvoComponentStash;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class EvoDefaultEditableView<COMPONENT_CLASS extends java.awt.Component, STASH_CLASS extends EvoComponentStash<?>>
		extends EvoDefaultAWTView<COMPONENT_CLASS, STASH_CLASS> 
		implements EvoViewBlinkingListener {

	/**
	 * Types that count as editable; subclasses also match, because isEditable uses
	 * isAssignableFrom.
	 */
	private static final List<Class<? extends Component>> editableComponents = new LinkedList<>();
	
	static {
		editableComponents.add( JTextComponent.class );
		editableComponents.add( JCheckBox.class );
		editableComponents.add( JRadioButton.class );
	}
	
	/**
	 * Original foreground of each marked component, recorded only on the first marking so that
	 * marking again cannot store the red colour as the original. Entries are never removed on
	 * restore and are cleared only when the root changes.
	 */
	private final Map<Component, Color> oldColor = new HashMap<>();
	private final Color COLOR_CHANGED = new Color( 200,50,50);
	
	private boolean isListening = true;
	private final DocumentListener listener = 
			new DocumentListener() {

				@Override
				public void removeUpdate(DocumentEvent e) {
					if ( isListening() ) {
						setContentsChanged( true );
					}
				}

				@Override
				public void insertUpdate(DocumentEvent e) {
					if ( isListening() ) {
						setContentsChanged( true );
					}
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
					if ( isListening() ) {
						setContentsChanged( true );
					}
				}
	};
	
	public EvoDefaultEditableView(STASH_CLASS stash, Component rootComponent) {
		setComponentStash( stash );
		setRootUIComponent( rootComponent );
	}

	@Override
	public void setRootUIComponent(Component rootComponent) {
		// The listener is detached from the old tree before the new root is stored, because
		// getRootUIComponent still returns the old root at this point. If there is no root yet,
		// null fails both instanceof checks and nothing happens.
		oldColor.clear();
		listeningToComponent( (Component) getRootUIComponent(), false );
		super.setRootUIComponent( (COMPONENT_CLASS) rootComponent );
		listeningToComponent( rootComponent, true );
	}

	private void listeningToComponent(Component component, boolean isListening) {
		// A text component's children are not visited; any other Container is searched
		// recursively. Only documents present at the time of the call are covered.
		if ( component instanceof JTextComponent ) {
			JTextComponent text = (JTextComponent) component;
			if ( text.getDocument() != null ) {
				if ( isListening ) {
					text.getDocument().addDocumentListener( listener );
				} else {
					text.getDocument().removeDocumentListener( listener );
				}
			}
		} else if ( component instanceof Container ) {
			Container container = (Container) component;
			for ( Component child : container.getComponents() ) {
				listeningToComponent( child, isListening );
			}
		}
	}

	@Override
	public void setContentsChanged(boolean changed) {
		if ( getRootUIComponent() != null ) {
			setContentsChanged( (Component) getRootUIComponent(), changed );
		}
		if ( isListening() ) {
			fireDataChanged();
		}
	}

	/**
	 * Null or disabled components are never editable. For example, a disabled JCheckBox keeps its
	 * colour when setContentsChanged(true) runs.
	 */
	private boolean isEditable(Component component) {
		boolean result = false;
		if ( component != null && component.isEnabled() ) {
			for ( Class<? extends Component> validClass : editableComponents ) {
				result |= validClass.isAssignableFrom( component.getClass() );
			}
			return result;
		}
		return result;
	}
	
	private void setContentsChanged(Component component, boolean changed) {
		// Components that are not editable go through loadColor even when changed is true, so a
		// component that was marked and later disabled gets its saved colour back.
		if ( changed && isEditable( component ) ) {
			saveColor( component );
			component.setForeground( COLOR_CHANGED );
		} else {
			loadColor( component );
		}
		// The walk goes into every Container, including text components, since JTextComponent is
		// itself a Container.
		if ( component instanceof Container ) {
			Container container = (Container) component;
			for ( Component child : container.getComponents() ) {
				setContentsChanged( child, changed );
			}
		}
	}
	
	private void saveColor(Component component) {
		if ( !oldColor.containsKey( component ) ) {
			oldColor.put( component, component.getForeground() );
		}
	}

	private void loadColor(Component component) {
		if ( oldColor.containsKey( component ) ) {
			component.setForeground( oldColor.get( component ) );
		}
	}

	@Override
	public boolean isListening() {
		return isListening;
	}

	@Override
	public void setListening(boolean isListening) {
		this.isListening = isListening;
	}
	
}
