/*
 * Tests EvoMapNodeController, which passes each key of a Map to the child controller registered
 * for that key. TextController over a JTextField stands in as a child. MapModel stores nothing and
 * exists just so EvoMVCManager.createMVC has a model to wire with the view and controller. The
 * test fills from a map, edits the field, saves, and checks what the map then holds. It then fills
 * with null.
 */
package com.renratra.mvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.renratra.mvc.controller.EvoAbstractController;
import com.renratra.mvc.controller.EvoMapNodeController;
import com.renratra.mvc.model.EvoAbstractModel;
import com.renratra.mvc.view.EvoDefaultAWTView;
import com.renratra.ui.component.EvoAWTComponentStash;
import com.renratra.utils.sql.Expression;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class EvoMVCManagerTest {

	/** A child controller over one text field. */
	public static class TextController extends EvoAbstractController<Object> {
		private final JTextField field;

		public TextController(JTextField field) { this.field = field; }
		/**
		 * A null value blanks the field instead of showing the text null.
		 */
		public void fill(Object value) { field.setText(value == null ? "" : value.toString()); }
		public Object save() { return field.getText(); }
		public void clear() { field.setText(""); }
		public void setEnabled(boolean enabled) { field.setEnabled(enabled); }
		public void init() { }
	}

	/**
	 * Every persistence method does nothing and load returns null. The model exists only so
	 * createMVC has one to wire.
	 */
	static class MapModel extends EvoAbstractModel<Map<String, Object>> {
		protected void doInit() { }
		public Map<String, Object> createObject() { return new HashMap<String, Object>(); }
		public Collection<Map<String, Object>> load(Expression filter, String... order) { return null; }
		public boolean isValid(Map<String, Object> object) { return true; }
		public void save(Map<String, Object> object) { }
		public void remove(Map<String, Object> object) { }
		public void revert(Map<String, Object> object) { }
	}

	@Test
	public void theMapNodeFillsAndSavesItsChildrenByKey() {
		final JTextField nome = new JTextField();
		JPanel root = new JPanel();
		root.add(nome);
		EvoMapNodeController controller = new EvoMapNodeController() {
			protected void registerControllers() {
				registerController("nome", new TextController(nome));
				// A dummy entry registers the id key with no field behind it; the test shows that
				// its value comes through saving unchanged.
				registerDummyController("id");
			}
			public void init() { }
		};
		EvoAWTComponentStash stash = new EvoAWTComponentStash() {
			public void initComponents() { }
		};
		// Wiring happens here, before any fill or save call on the controller.
		EvoMVCManager.getInstance().createMVC(new MapModel(), new EvoDefaultAWTView<JPanel, EvoAWTComponentStash>(stash, root), controller);

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("nome", "Ana");
		data.put("id", 7);
		data.put("extra", "x");
		controller.fill(data);
		assertEquals("Ana", nome.getText());
		nome.setText("Rita");
		// Save writes into the same map instance that was filled, not a copy.
		assertSame(data, controller.save());
		assertEquals("Rita", data.get("nome"));
		assertEquals(7, data.get("id"));
		// Keys with no registered controller are left as they were.
		assertEquals("x", data.get("extra"));

		// Filling with null blanks the field through TextController.fill, and the save that
		// follows returns a map other than the earlier one.
		controller.fill(null);
		assertEquals("", nome.getText());
		assertNotSame(data, controller.save());
	}
}
