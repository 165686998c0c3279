/*
 * Base panel for listing filters. It gathers its input controls in a ComponentsMap keyed by name
 * and itself acts as one field controller. Subclasses register each control with
 * registerController. A change in any control makes the map fire, and the relay set up in the
 * constructor passes that change on to this panel's own listeners, with the panel as the source.
 * Subclasses turn the entered values into the filter's condition and joins.
 */
package com.renratra.statistics.ui;

import com.renratra.statistics.provider.TableRelation;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.ui.component.EvoFieldControllerInterface;
import com.renratra.utils.EvoFieldChangedListener;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.dataui.wrappers.EvoAbstractFieldController;
import com.renratra.utils.sql.Expression;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base of the listing filters: a named panel whose field controllers are kept by key. It tells its
 * listeners when any of them changes, and gives the filter's condition and the joins it needs.
 */
public abstract class AbstractFilterFieldPanel<T> extends EvoControllablePanel<T> implements EvoFieldControllerInterface<T> {
	private static final long serialVersionUID = 1L;

	protected final String name;

	protected final boolean showLabel;

	private final ComponentsMap components = new ComponentsMap();

	private final List<EvoFieldChangedListener> listeners = new LinkedList<>();

	public AbstractFilterFieldPanel(String name) {
		this(name, true);
	}

	/**
	 * showLabel tells the group holding this filter to show the name above it.
	 */
	public AbstractFilterFieldPanel(String name, boolean showLabel) {
		this.name = name;
		this.showLabel = showLabel;
		// Registered once per panel, so every control change reaches the panel's listeners through
		// this single relay.
		components.registerControllerListener(source -> {
			// Iterates over a copy so that a listener may register or unregister during
			// notification without a ConcurrentModificationException.
			for (EvoFieldChangedListener l : new LinkedList<>(listeners)) {
				l.fieldDataChanged(this);
			}
		});
	}

	/**
	 * A second call with the same key replaces the control stored under that key in the map.
	 */
	protected void registerController(String key, EvoFieldControllerInterface<?> controller) {
		components.put(key, controller);
	}

	protected ComponentsMap getComponentsMap() {
		return components;
	}

	public abstract void filterChanged();

	/**
	 * The joins this filter needs, or null for none.
	 */
	public abstract TableRelation[] getTableRelations();

	/**
	 * The condition this filter puts on the listing, or null for none.
	 */
	public abstract Expression getExpression();

	@Override
	public void clear() {
		components.clear();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		components.setEnabled(enabled);
	}

	@Override
	public boolean isValid(T value) {
		return true;
	}

	@Override
	public String getDataDescription() {
		return name;
	}

	@Override
	public String getDataHelp() {
		return null;
	}

	@Override
	public void registerControllerListener(EvoFieldChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	public void unregisterControllerListener(EvoFieldChangedListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Field controllers by key, handled together as one map of values; a change in any of them is
	 * passed on to this map's listeners.
	 */
	public static class ComponentsMap extends EvoAbstractFieldController<Map<String, Object>> {
		/**
		 * A linked map, so fill, clear and setEnabled visit the controls in registration order.
		 */
		private final Map<String, EvoFieldControllerInterface<?>> controllers = new LinkedHashMap<>();

		void put(String key, EvoFieldControllerInterface<?> controller) {
			controllers.put(key, controller);
			// A change in any control makes the whole map report a change, whichever key the
			// control is under.
			controller.registerControllerListener(source -> fireDataChanged());
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void fill(Map<String, Object> values) {
			for (Map.Entry<String, EvoFieldControllerInterface<?>> e : controllers.entrySet()) {
				((ControllableComponent) e.getValue()).fill(values == null ? null : values.get(e.getKey()));
			}
		}

		@Override
		public Map<String, Object> save() {
			// A plain HashMap, so the saved values lose the registration order; every registered
			// key is present even when its value is null.
			Map<String, Object> result = new HashMap<>();
			for (Map.Entry<String, EvoFieldControllerInterface<?>> e : controllers.entrySet()) {
				result.put(e.getKey(), e.getValue().save());
			}
			return result;
		}

		@Override
		public void clear() {
			for (EvoFieldControllerInterface<?> c : controllers.values()) {
				c.clear();
			}
		}

		@Override
		public void setEnabled(boolean enabled) {
			for (EvoFieldControllerInterface<?> c : controllers.values()) {
				c.setEnabled(enabled);
			}
		}
	}
}
