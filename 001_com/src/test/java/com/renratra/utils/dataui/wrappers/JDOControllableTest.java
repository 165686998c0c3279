/*
 * Integration test against a local PostgreSQL database. It runs the default database initializer,
 * applies schema.sql and takes the object provider registered as a singleton. UserForm is a
 * ControllableComponent that keeps the Persistent it was filled with and moves that object's
 * e-mail through a JTextController. JDOControllable is tried in two ways, first looking the user
 * up by the username field and then by its ID. Each saved result is persisted and then read back
 * with plain SQL.
 */
package com.renratra.utils.dataui.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.renratra.application.initializer.DefaultDatabaseInitializer;
import com.renratra.entity.ProviderInterface;
import com.renratra.module.utilizadores.data.inner.EvoUsrUser;
import com.renratra.utils.Singleton;
import com.renratra.utils.dataedition.persistence.Persistent;
import com.renratra.utils.dataui.ControllableComponent;
import com.renratra.utils.documents.AsTextDocument;
import com.renratra.utils.documents.MaximumLengthDocument;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JTextField;

import org.junit.Test;

public class JDOControllableTest {

	/** A form showing a user's e-mail; save puts the edited e-mail back in the user. */
	static class UserForm implements ControllableComponent<Object> {
		/**
		 * Set only by fill, so save needs an earlier fill with a non-null value.
		 */
		Persistent<?> user;
		/**
		 * MaximumLengthDocument caps the e-mail at 128 characters.
		 */
		final JTextField email = new JTextField(new AsTextDocument(new MaximumLengthDocument(128), true, null), "", 20);
		final JTextController emailController = new JTextController(email);

		public void fill(Object value) {
			user = (Persistent<?>) value;
			// A null user clears the field instead of reading a value.
			emailController.fill(user == null ? null : user.get("email"));
		}
		public Object save() {
			user.set("email", emailController.save());
			return user;
		}
		public void clear() {
			// Clearing goes through fill(null), so it also forgets the user.
			fill(null);
		}
		public void setEnabled(boolean enabled) {
			emailController.setEnabled(enabled);
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void loadsByKeyAndSavesThroughTheDefaultProvider() throws Exception {
		new DefaultDatabaseInitializer("localhost", "5432", "evotest", "postgres", "postgres").doInit();
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/evotest", "postgres", "postgres")) {
			// The whole script is sent as a single statement.
			c.createStatement().execute(new String(getClass().getResourceAsStream("/sql/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			ProviderInterface<Persistent<?>, Exception> provider = (ProviderInterface<Persistent<?>, Exception>) Singleton.getInstance("DEFAULT_OBJECT_PROVIDER");
			// Looks up the user whose username is "jdo"; the user is created only when missing, so
			// reruns reuse the same row.
			EvoUsrUser user = provider.load(EvoUsrUser.class, "jdo", "username");
			if (user == null) {
				user = new EvoUsrUser();
				user.set("username", "jdo");
				user.set("password", "-");
				user.set("name", "Teste JDO");
				user.save();
			}

			UserForm form = new UserForm();
			// With "username" as the key field, fill takes a username rather than an ID.
			JDOControllable byName = new JDOControllable(null, EvoUsrUser.class, new String[] {"username"}, form);
			byName.fill("jdo");
			// The form must receive the very instance loaded above, not a copy.
			assertSame(user, form.user);
			form.email.setText("jdo@exemplo.pt");
			((Persistent<?>) byName.save()).save();
			PreparedStatement select = c.prepareStatement("SELECT email FROM evo_usr_user WHERE username = ?");
			select.setString(1, "jdo");
			ResultSet rows = select.executeQuery();
			rows.next();
			assertEquals("jdo@exemplo.pt", rows.getString(1));

			// With no key fields given, fill takes the object's ID.
			JDOControllable byId = new JDOControllable(null, EvoUsrUser.class, form);
			// Filling with null must leave the field empty.
			byId.fill(null);
			assertEquals("", form.email.getText());
			byId.fill(user.getID());
			assertEquals("jdo@exemplo.pt", form.email.getText());
			// An emptied field must be stored as SQL NULL, not as an empty string.
			form.email.setText("");
			((Persistent<?>) byId.save()).save();
			rows = select.executeQuery();
			rows.next();
			assertNull(rows.getString(1));
		}
	}
}
